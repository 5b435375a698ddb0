/*
 * Declares the ResourceKey constants used by the compat Res class. Res implements this interface,
 * so its code can name the constants without a prefix. Each constant wraps one dotted key string,
 * which Res passes through the key field to its string lookup. The key string is always the
 * constant name in lower case with dots in place of underscores, so a renamed constant needs a
 * matching key string. As interface fields, the constants are implicitly public, static and final,
 * and they are created once when the interface initializes.
 */
package com.zenlatix.ds.dp.share.adapter.lotusdomino.compat;

import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * Keys of the texts in LocalStrings; each key has one row there.
 */
interface LocalKeys {

    /**
     * Keys under prop. named for the connection settings and the database file name.
     */
    ResourceKey PROP_DOMINO_SERVER = new ResourceKey("prop.domino.server");
    ResourceKey PROP_USER = new ResourceKey("prop.user");
    ResourceKey PROP_PASSWORD = new ResourceKey("prop.password");
    ResourceKey PROP_DB_FILENAME = new ResourceKey("prop.db.filename");
    ResourceKey PROP_FORM_NAME = new ResourceKey("prop.form.name");
    /**
     * Extraction keys: one for the type and two named for document and form extraction.
     */
    ResourceKey PROP_EXTRACTION_TYPE = new ResourceKey("prop.extraction.type");
    ResourceKey PROP_EXTRACTION_DOCUMENT = new ResourceKey("prop.extraction.document");
    ResourceKey PROP_EXTRACTION_FORM = new ResourceKey("prop.extraction.form");
    /**
     * Further prop. keys named for keyword, key name, maximum documents, Notes formula, number of
     * keys, preload limit, select method, update type, value and view name.
     */
    ResourceKey PROP_KEYWORD = new ResourceKey("prop.keyword");
    ResourceKey PROP_KEY_NAME = new ResourceKey("prop.key.name");
    ResourceKey PROP_MAX_DOCUMENTS = new ResourceKey("prop.max.documents");
    ResourceKey PROP_NOTES_FORMULA = new ResourceKey("prop.notes.formula");
    ResourceKey PROP_NUMBER_OF_KEYS = new ResourceKey("prop.number.of.keys");
    ResourceKey PROP_PRELOAD_LIMIT = new ResourceKey("prop.preload.limit");
    ResourceKey PROP_SELECT_METHOD = new ResourceKey("prop.select.method");
    ResourceKey PROP_UPDATE_TYPE = new ResourceKey("prop.update.type");
    ResourceKey PROP_VALUE = new ResourceKey("prop.value");
    ResourceKey PROP_VIEW_NAME = new ResourceKey("prop.view.name");
    /**
     * Keys named for a property that is not found and a property value that is illegal.
     */
    ResourceKey PROP_NOT_FOUND = new ResourceKey("prop.not.found");
    ResourceKey PROP_ILLEGAL_VALUE = new ResourceKey("prop.illegal.value");
    /**
     * Three prop.value.select keys, named for full text search, Notes formula and view.
     */
    ResourceKey PROP_VALUE_SELECT_WITH_FULL_TEXT_SEARCH = new ResourceKey("prop.value.select.with.full.text.search");
    ResourceKey PROP_VALUE_SELECT_WITH_NOTES_FORMULA = new ResourceKey("prop.value.select.with.notes.formula");
    ResourceKey PROP_VALUE_SELECT_WITH_VIEW = new ResourceKey("prop.value.select.with.view");
    /**
     * Three prop.value.update.type keys, named insert, update and delete.
     */
    ResourceKey PROP_VALUE_UPDATE_TYPE_INSERT = new ResourceKey("prop.value.update.type.insert");
    ResourceKey PROP_VALUE_UPDATE_TYPE_UPDATE = new ResourceKey("prop.value.update.type.update");
    ResourceKey PROP_VALUE_UPDATE_TYPE_DELETE = new ResourceKey("prop.value.update.type.delete");
    /**
     * Keys under prop.key named hvd and hvd division, followed by the preload level key.
     */
    ResourceKey PROP_KEY_HVD = new ResourceKey("prop.key.hvd");
    ResourceKey PROP_KEY_HVD_DIVISION = new ResourceKey("prop.key.hvd.division");
    ResourceKey PROP_KEY_PRELOAD_LEVEL = new ResourceKey("prop.key.preload.level");
    /**
     * Six prop.value.preload.level keys: none, name, form, view, form field and view column.
     */
    ResourceKey PROP_VALUE_PRELOAD_LEVEL_NONE = new ResourceKey("prop.value.preload.level.none");
    ResourceKey PROP_VALUE_PRELOAD_LEVEL_NAME = new ResourceKey("prop.value.preload.level.name");
    ResourceKey PROP_VALUE_PRELOAD_LEVEL_FORM = new ResourceKey("prop.value.preload.level.form");
    ResourceKey PROP_VALUE_PRELOAD_LEVEL_VIEW = new ResourceKey("prop.value.preload.level.view");
    ResourceKey PROP_VALUE_PRELOAD_LEVEL_FORM_FIELD = new ResourceKey("prop.value.preload.level.form.field");
    ResourceKey PROP_VALUE_PRELOAD_LEVEL_VIEW_COLUMN = new ResourceKey("prop.value.preload.level.view.column");
    /**
     * Validation key, also under prop.key but placed after the preload values.
     */
    ResourceKey PROP_KEY_VALIDATION = new ResourceKey("prop.key.validation");
    /**
     * Keys under database. for the display name and for start and end characters named for the
     * title and the file name.
     */
    ResourceKey DATABASE_DISPLAY_NAME = new ResourceKey("database.display.name");
    ResourceKey DATABASE_TITLE_START_CHAR = new ResourceKey("database.title.start.char");
    ResourceKey DATABASE_TITLE_END_CHAR = new ResourceKey("database.title.end.char");
    ResourceKey DATABASE_FILENAME_START_CHAR = new ResourceKey("database.filename.start.char");
    ResourceKey DATABASE_FILENAME_END_CHAR = new ResourceKey("database.filename.end.char");
    /**
     * Keys named for extracting attachments and documents and for finishing extraction; DONE has
     * no prefix.
     */
    ResourceKey EXTRACT_FILE_ATTACHMENT = new ResourceKey("extract.file.attachment");
    ResourceKey EXTRACT_DOCUMENT = new ResourceKey("extract.document");
    ResourceKey FINISH_EXTRACT_DOCUMENT = new ResourceKey("finish.extract.document");
    ResourceKey DONE = new ResourceKey("done");
    /**
     * Keys named for documents found by full text search and by Notes formula.
     */
    ResourceKey DOCUMENTS_FOUND_WITH_FULL_TEXT_SEARCH = new ResourceKey("documents.found.with.full.text.search");
    ResourceKey DOCUMENTS_FOUND_WITH_NOTES_FORMULA = new ResourceKey("documents.found.with.notes.formula");
    /**
     * Unprefixed keys named for a wrong password or user and for an invalid schema element or
     * attribute.
     */
    ResourceKey WRONG_PASSWORD_OR_USER = new ResourceKey("wrong.password.or.user");
    ResourceKey INVALID_SCHEMA_ELEMENT = new ResourceKey("invalid.schema.element");
    ResourceKey INVALID_SCHEMA_ATTRIBUTE = new ResourceKey("invalid.schema.attribute");
    ResourceKey MSG_COPYRIGHT = new ResourceKey("msg.copyright");
    ResourceKey MSG_DOCUMENTS_EXTRACTED = new ResourceKey("msg.documents.extracted");
    ResourceKey MSG_DOCUMENTS_NOT_EXIST = new ResourceKey("msg.documents.not.exist");
    /**
     * Eleven keys under msg.exception, from a database file not found through an invalid field
     * type.
     */
    ResourceKey MSG_EXCEPTION_DB_FILE_NOT_FOUND = new ResourceKey("msg.exception.db.file.not.found");
    ResourceKey MSG_EXCEPTION_DB_NAME_IS_NULL = new ResourceKey("msg.exception.db.name.is.null");
    ResourceKey MSG_EXCEPTION_DUPLICATE_KEY_FOUND = new ResourceKey("msg.exception.duplicate.key.found");
    ResourceKey MSG_EXCEPTION_FORM_NOT_FOUND = new ResourceKey("msg.exception.form.not.found");
    ResourceKey MSG_EXCEPTION_INPUT_DATA_NOT_FOUND = new ResourceKey("msg.exception.input.data.not.found");
    ResourceKey MSG_EXCEPTION_INVALID_INPUT_TYPE = new ResourceKey("msg.exception.invalid.input.type");
    ResourceKey MSG_EXCEPTION_KEY_NAME_NOT_FOUND = new ResourceKey("msg.exception.key.name.not.found");
    ResourceKey MSG_EXCEPTION_SAVE_FAILED = new ResourceKey("msg.exception.save.failed");
    ResourceKey MSG_EXCEPTION_VIEW_NOT_FOUND = new ResourceKey("msg.exception.view.not.found");
    ResourceKey MSG_EXCEPTION_CANT_OPEN_DB = new ResourceKey("msg.exception.cant.open.db");
    ResourceKey MSG_EXCEPTION_INVALID_FIELD_TYPE = new ResourceKey("msg.exception.invalid.field.type");
    /**
     * Three msg.open.test keys, named for the Notes version, the server and the user.
     */
    ResourceKey MSG_OPEN_TEST_NOTES_VERSION = new ResourceKey("msg.open.test.notes.version");
    ResourceKey MSG_OPEN_TEST_SERVER = new ResourceKey("msg.open.test.server");
    ResourceKey MSG_OPEN_TEST_USER = new ResourceKey("msg.open.test.user");
    /**
     * Keys named for four document actions: create, delete, extract and update.
     */
    ResourceKey MSG_CREATE_NEW_DOCUMENT = new ResourceKey("msg.create.new.document");
    ResourceKey MSG_DELETE_DOCUMENT = new ResourceKey("msg.delete.document");
    ResourceKey MSG_EXTRACT_DOCUMENT = new ResourceKey("msg.extract.document");
    ResourceKey MSG_UPDATE_DOCUMENT = new ResourceKey("msg.update.document");
    /**
     * Field-level extract and update keys, followed by the succeeded and failed outcome keys.
     */
    ResourceKey MSG_EXTRACT_FIELD = new ResourceKey("msg.extract.field");
    ResourceKey MSG_UPDATE_FIELD = new ResourceKey("msg.update.field");
    ResourceKey MSG_SUCCEEDED = new ResourceKey("msg.succeeded");
    ResourceKey MSG_FAILED = new ResourceKey("msg.failed");
    /**
     * Keys named document, unid, noteid and punid, then field value, field name and field type.
     */
    ResourceKey MSG_DOCUMENT = new ResourceKey("msg.document");
    ResourceKey MSG_UNID = new ResourceKey("msg.unid");
    ResourceKey MSG_NOTEID = new ResourceKey("msg.noteid");
    ResourceKey MSG_PUNID = new ResourceKey("msg.punid");
    ResourceKey MSG_FIELD_VALUE = new ResourceKey("msg.field.value");
    ResourceKey MSG_FIELD_NAME = new ResourceKey("msg.field.name");
    ResourceKey MSG_FIELD_TYPE = new ResourceKey("msg.field.type");
    /**
     * Keys named not specified and formula.
     */
    ResourceKey MSG_NOT_SPECIFIED = new ResourceKey("msg.not.specified");
    ResourceKey MSG_FORMULA = new ResourceKey("msg.formula");
    /**
     * Four keys under msg.warn, about field names, fields not found and field types not specified.
     */
    ResourceKey MSG_WARN_FIELD_NAME_NOT_SPECIFIED = new ResourceKey("msg.warn.field.name.not.specified");
    ResourceKey MSG_WARN_FIELD_NAME_STARTS_WITH_DOLLER = new ResourceKey("msg.warn.field.name.starts.with.doller");
    ResourceKey MSG_WARN_FIELD_NOT_FOUND = new ResourceKey("msg.warn.field.not.found");
    ResourceKey MSG_WARN_FIELD_TYPE_NOT_SPECIFIED = new ResourceKey("msg.warn.field.type.not.specified");

}
