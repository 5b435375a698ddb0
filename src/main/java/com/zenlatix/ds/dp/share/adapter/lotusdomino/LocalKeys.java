/*
 * Holds, as constants, the resource keys used to look up localized labels, descriptions, property
 * names, property values and messages for the classes of this package. Every field is a
 * ResourceKey built from one literal string, and the fields fall into blocks by the prefix of that
 * string: label and desc, prop, database, a few unprefixed keys, then msg, msg.exception and
 * msg.warn. The interface is package-private, so only code in this package can name these
 * constants; nothing here runs logic or needs calls in any order.
 */
package com.zenlatix.ds.dp.share.adapter.lotusdomino;

import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * Resource keys for the localized labels and messages of this adapter.
 */
interface LocalKeys {
	/**
	 * Label and description keys come in pairs sharing the suffix after label. or desc., here
	 * get_view_data, notes_formula, search_full_text and put_form_data; these suffixes use
	 * underscores, unlike the dotted keys below, so a key string must be copied exactly rather
	 * than derived from the constant name.
	 */
	public static final ResourceKey LABEL_GET_VIEW_DATA = new ResourceKey("label.get_view_data");
	public static final ResourceKey DESC_GET_VIEW_DATA = new ResourceKey("desc.get_view_data");
	/**
	 * Interface fields are implicitly public, static and final, so the explicit modifiers change
	 * nothing; a ResourceKey created with new is not a compile-time constant, so the first read of
	 * any field here initializes the interface and creates all of these objects at once.
	 */
	public static final ResourceKey LABEL_NOTES_FORMULA = new ResourceKey("label.notes_formula");
	public static final ResourceKey DESC_NOTES_FORMULA = new ResourceKey("desc.notes_formula");
	public static final ResourceKey LABEL_SEARCH_FULL_TEXT = new ResourceKey("label.search_full_text");
	public static final ResourceKey DESC_SEARCH_FULL_TEXT = new ResourceKey("desc.search_full_text");
	public static final ResourceKey LABEL_PUT_FORM_DATA = new ResourceKey("label.put_form_data");
	public static final ResourceKey DESC_PUT_FORM_DATA = new ResourceKey("desc.put_form_data");
	
	/**
	 * Keys ending in .name form their own block beside the shorter prop keys further down; for
	 * example PROP_USER_NAME holds prop.user.name while PROP_USER holds prop.user, so the two
	 * constants are distinct keys and must not be swapped.
	 */
	public static final ResourceKey PROP_DOMINO_SERVER_NAME = new ResourceKey(
			"prop.domino.server.name");
	public static final ResourceKey PROP_PORT_NUMBER_NAME = new ResourceKey(
			"prop.port.number.name");
	/**
	 * The string writes databasename as one word, whereas PROP_DATABASE_NAME below holds
	 * prop.database.name; the two differ by more than the suffix, so neither can be rebuilt from
	 * the other.
	 */
	public static final ResourceKey PROP_DATABASENAME_NAME = new ResourceKey(
			"prop.databasename.name");
	public static final ResourceKey PROP_USER_NAME = new ResourceKey(
			"prop.user.name");
	public static final ResourceKey PROP_PASSWORD_NAME = new ResourceKey(
			"prop.password.name");
	public static final ResourceKey PROP_VIEWNAME_NAME = new ResourceKey(
			"prop.viewname.name");
	public static final ResourceKey PROP_NOTES_FORMULA_NAME = new ResourceKey(
			"prop.notes.formula.name");
	public static final ResourceKey PROP_KEYWORD_NAME = new ResourceKey(
			"prop.keyword.name");
	public static final ResourceKey PROP_MAX_DOCUMENTS_NAME = new ResourceKey(
			"prop.max.documents.name");
	public static final ResourceKey PROP_UPDATE_TYPE_NAME = new ResourceKey(
			"prop.update.type.name");
	public static final ResourceKey PROP_FORMNAME_NAME = new ResourceKey(
			"prop.formname.name");
	public static final ResourceKey PROP_DELIMITER_NAME = new ResourceKey(
			"prop.delimiter.name");
	public static final ResourceKey PROP_ATTACHMENT_DIRECTORY_NAME = new ResourceKey(
			"prop.attachment.directory.name");
	
	/**
	 * Shorter prop keys with no .name suffix start here; several repeat a topic from the block
	 * above under a different string, for example prop.domino.server here against
	 * prop.domino.server.name there.
	 */
	public static final ResourceKey PROP_DOMINO_SERVER = new ResourceKey(
			"prop.domino.server");
	public static final ResourceKey PROP_PORT_NUMBER = new ResourceKey(
			"prop.port.number");
	public static final ResourceKey PROP_DATABASE_NAME = new ResourceKey(
			"prop.database.name");
	public static final ResourceKey PROP_USER = new ResourceKey("prop.user");
	public static final ResourceKey PROP_PASSWORD = new ResourceKey(
			"prop.password");
	/**
	 * PROP_DB_FILENAME has no partner in the .name block above, and its string prop.db.filename is
	 * separate from the prop.database.name of PROP_DATABASE_NAME.
	 */
	public static final ResourceKey PROP_DB_FILENAME = new ResourceKey(
			"prop.db.filename");
	public static final ResourceKey PROP_FORM_NAME = new ResourceKey(
			"prop.form.name");
	
	/**
	 * The three prop.extraction keys share that prefix and end in type, document and form.
	 */
	public static final ResourceKey PROP_EXTRACTION_TYPE = new ResourceKey(
			"prop.extraction.type");
	public static final ResourceKey PROP_EXTRACTION_DOCUMENT = new ResourceKey(
			"prop.extraction.document");
	public static final ResourceKey PROP_EXTRACTION_FORM = new ResourceKey(
			"prop.extraction.form");
	public static final ResourceKey PROP_KEYWORD = new ResourceKey(
			"prop.keyword");
	public static final ResourceKey PROP_DELIMITER = new ResourceKey(
			"prop.delimiter");
	public static final ResourceKey PROP_ATTACHMENT_DIRECTORY = new ResourceKey(
			"prop.attachment.directory");
	/**
	 * Although its string ends in .name like the block above, this key sits among the shorter prop
	 * keys, so position in the file is no guide to a key's string.
	 */
	public static final ResourceKey PROP_KEY_NAME = new ResourceKey(
			"prop.key.name");
	public static final ResourceKey PROP_MAX_DOCUMENTS = new ResourceKey(
			"prop.max.documents");
	public static final ResourceKey PROP_NOTES_FORMULA = new ResourceKey(
			"prop.notes.formula");
	public static final ResourceKey PROP_NUMBER_OF_KEYS = new ResourceKey(
			"prop.number.of.keys");
	public static final ResourceKey PROP_PRELOAD_LIMIT = new ResourceKey(
			"prop.preload.limit");
	public static final ResourceKey PROP_SELECT_METHOD = new ResourceKey(
			"prop.select.method");
	public static final ResourceKey PROP_UPDATE_TYPE = new ResourceKey(
			"prop.update.type");
	/**
	 * PROP_VALUE holds the bare string prop.value, which is also the start of every prop.value.
	 * key below; they are still separate keys, since each constant carries its own full string.
	 */
	public static final ResourceKey PROP_VALUE = new ResourceKey("prop.value");
	public static final ResourceKey PROP_VIEW_NAME = new ResourceKey(
			"prop.view.name");

	/**
	 * These two generic property keys, prop.not.found and prop.illegal.value, carry no property
	 * name in their strings.
	 */
	public static final ResourceKey PROP_NOT_FOUND = new ResourceKey(
			"prop.not.found");
	public static final ResourceKey PROP_ILLEGAL_VALUE = new ResourceKey(
			"prop.illegal.value");

	/**
	 * Keys whose strings start with prop.value. are grouped by their next words: select.with for
	 * three keys, update.type for three and preload.level for six.
	 */
	public static final ResourceKey PROP_VALUE_SELECT_WITH_FULL_TEXT_SEARCH = new ResourceKey(
			"prop.value.select.with.full.text.search");
	public static final ResourceKey PROP_VALUE_SELECT_WITH_NOTES_FORMULA = new ResourceKey(
			"prop.value.select.with.notes.formula");
	public static final ResourceKey PROP_VALUE_SELECT_WITH_VIEW = new ResourceKey(
			"prop.value.select.with.view");
	public static final ResourceKey PROP_VALUE_UPDATE_TYPE_INSERT = new ResourceKey(
			"prop.value.update.type.insert");
	public static final ResourceKey PROP_VALUE_UPDATE_TYPE_UPDATE = new ResourceKey(
			"prop.value.update.type.update");
	public static final ResourceKey PROP_VALUE_UPDATE_TYPE_DELETE = new ResourceKey(
			"prop.value.update.type.delete");
	/**
	 * Besides prop.key.name above, four keys start with prop.key.: hvd, hvd.division,
	 * preload.level and validation.
	 */
	public static final ResourceKey PROP_KEY_HVD = new ResourceKey(
			"prop.key.hvd");
	public static final ResourceKey PROP_KEY_HVD_DIVISION = new ResourceKey(
			"prop.key.hvd.division");
	/**
	 * This key uses prop.key.preload.level while the six keys after it use
	 * prop.value.preload.level, so the two prefixes must not be mixed when adding a level.
	 */
	public static final ResourceKey PROP_KEY_PRELOAD_LEVEL = new ResourceKey(
			"prop.key.preload.level");
	public static final ResourceKey PROP_VALUE_PRELOAD_LEVEL_NONE = new ResourceKey(
			"prop.value.preload.level.none");
	public static final ResourceKey PROP_VALUE_PRELOAD_LEVEL_NAME = new ResourceKey(
			"prop.value.preload.level.name");
	public static final ResourceKey PROP_VALUE_PRELOAD_LEVEL_FORM = new ResourceKey(
			"prop.value.preload.level.form");
	public static final ResourceKey PROP_VALUE_PRELOAD_LEVEL_VIEW = new ResourceKey(
			"prop.value.preload.level.view");
	/**
	 * FORM_FIELD and VIEW_COLUMN extend the form and view strings by one more dotted word, so
	 * prop.value.preload.level.form is a prefix of prop.value.preload.level.form.field.
	 */
	public static final ResourceKey PROP_VALUE_PRELOAD_LEVEL_FORM_FIELD = new ResourceKey(
			"prop.value.preload.level.form.field");
	public static final ResourceKey PROP_VALUE_PRELOAD_LEVEL_VIEW_COLUMN = new ResourceKey(
			"prop.value.preload.level.view.column");
	public static final ResourceKey PROP_KEY_VALIDATION = new ResourceKey(
			"prop.key.validation");

	/**
	 * The database. keys cover a display name plus start and end characters for a title and a file
	 * name, and carry no prop or msg prefix.
	 */
	public static final ResourceKey DATABASE_DISPLAY_NAME = new ResourceKey(
			"database.display.name");
	public static final ResourceKey DATABASE_TITLE_START_CHAR = new ResourceKey(
			"database.title.start.char");
	public static final ResourceKey DATABASE_TITLE_END_CHAR = new ResourceKey(
			"database.title.end.char");
	public static final ResourceKey DATABASE_FILENAME_START_CHAR = new ResourceKey(
			"database.filename.start.char");
	public static final ResourceKey DATABASE_FILENAME_END_CHAR = new ResourceKey(
			"database.filename.end.char");
	
	/**
	 * These keys have no group prefix; DONE uses the single word done as its whole string.
	 */
	public static final ResourceKey EXTRACT_FILE_ATTACHMENT = new ResourceKey(
			"extract.file.attachment");
	public static final ResourceKey EXTRACT_DOCUMENT = new ResourceKey(
			"extract.document");
	public static final ResourceKey FINISH_EXTRACT_DOCUMENT = new ResourceKey(
			"finish.extract.document");
	public static final ResourceKey DONE = new ResourceKey(
			"done");
	/**
	 * The documents.found.with keys end in full.text.search and notes.formula, the same endings as
	 * two of the prop.value.select.with keys above.
	 */
	public static final ResourceKey DOCUMENTS_FOUND_WITH_FULL_TEXT_SEARCH = new ResourceKey(
			"documents.found.with.full.text.search");
	public static final ResourceKey DOCUMENTS_FOUND_WITH_NOTES_FORMULA = new ResourceKey(
			"documents.found.with.notes.formula");
	/**
	 * wrong.password.or.user and the two invalid.schema keys also stand outside the msg. prefix
	 * used from here on.
	 */
	public static final ResourceKey WRONG_PASSWORD_OR_USER = new ResourceKey(
			"wrong.password.or.user");
	public static final ResourceKey INVALID_SCHEMA_ELEMENT = new ResourceKey(
			"invalid.schema.element");
	public static final ResourceKey INVALID_SCHEMA_ATTRIBUTE = new ResourceKey(
			"invalid.schema.attribute");
	
	/**
	 * The first three msg keys carry neither exception nor warn in their strings.
	 */
	public static final ResourceKey MSG_COPYRIGHT = new ResourceKey(
			"msg.copyright");
	public static final ResourceKey MSG_DOCUMENTS_EXTRACTED = new ResourceKey(
			"msg.documents.extracted");
	public static final ResourceKey MSG_DOCUMENTS_NOT_EXIST = new ResourceKey(
			"msg.documents.not.exist");
	/**
	 * The msg.exception block runs to MSG_EXCEPTION_INVALID_FIELD_VALUE; its first nine strings
	 * are in alphabetical order and the last four are not.
	 */
	public static final ResourceKey MSG_EXCEPTION_DB_FILE_NOT_FOUND = new ResourceKey(
			"msg.exception.db.file.not.found");
	public static final ResourceKey MSG_EXCEPTION_DB_NAME_IS_NULL = new ResourceKey(
			"msg.exception.db.name.is.null");
	public static final ResourceKey MSG_EXCEPTION_DUPLICATE_KEY_FOUND = new ResourceKey(
			"msg.exception.duplicate.key.found");
	public static final ResourceKey MSG_EXCEPTION_FORM_NOT_FOUND = new ResourceKey(
			"msg.exception.form.not.found");
	public static final ResourceKey MSG_EXCEPTION_INPUT_DATA_NOT_FOUND = new ResourceKey(
			"msg.exception.input.data.not.found");
	public static final ResourceKey MSG_EXCEPTION_INVALID_INPUT_TYPE = new ResourceKey(
			"msg.exception.invalid.input.type");
	public static final ResourceKey MSG_EXCEPTION_KEY_NAME_NOT_FOUND = new ResourceKey(
			"msg.exception.key.name.not.found");
	public static final ResourceKey MSG_EXCEPTION_SAVE_FAILED = new ResourceKey(
			"msg.exception.save.failed");
	public static final ResourceKey MSG_EXCEPTION_VIEW_NOT_FOUND = new ResourceKey(
			"msg.exception.view.not.found");
	public static final ResourceKey MSG_EXCEPTION_CANT_OPEN_DB = new ResourceKey(
			"msg.exception.cant.open.db");
	public static final ResourceKey MSG_EXCEPTION_INVALID_FIELD_TYPE = new ResourceKey(
			"msg.exception.invalid.field.type");
	/**
	 * The string writes tabledata as one word, matching TABLEDATA in the constant name.
	 */
	public static final ResourceKey MSG_EXCEPTION_MISMATCH_COUNT_TABLEDATA_AND_COLUMN = new ResourceKey(
			"msg.exception.mismatch.count.tabledata.and.column");
	public static final ResourceKey MSG_EXCEPTION_INVALID_FIELD_VALUE = new ResourceKey(
			"msg.exception.invalid.field.value");
	
	/**
	 * The msg.open.test keys end in notes.version, server and user.
	 */
	public static final ResourceKey MSG_OPEN_TEST_NOTES_VERSION = new ResourceKey(
			"msg.open.test.notes.version");
	public static final ResourceKey MSG_OPEN_TEST_SERVER = new ResourceKey(
			"msg.open.test.server");
	public static final ResourceKey MSG_OPEN_TEST_USER = new ResourceKey(
			"msg.open.test.user");
	/**
	 * Four keys pair an action with document: create.new, delete, extract and update; two more
	 * further on pair extract and update with field.
	 */
	public static final ResourceKey MSG_CREATE_NEW_DOCUMENT = new ResourceKey(
			"msg.create.new.document");
	public static final ResourceKey MSG_DELETE_DOCUMENT = new ResourceKey(
			"msg.delete.document");
	public static final ResourceKey MSG_EXTRACT_DOCUMENT = new ResourceKey(
			"msg.extract.document");
	public static final ResourceKey MSG_UPDATE_DOCUMENT = new ResourceKey(
			"msg.update.document");
	public static final ResourceKey MSG_EXTRACT_FIELD = new ResourceKey(
			"msg.extract.field");
	public static final ResourceKey MSG_UPDATE_FIELD = new ResourceKey(
			"msg.update.field");
	/**
	 * msg.succeeded and msg.failed differ only in their last word.
	 */
	public static final ResourceKey MSG_SUCCEEDED = new ResourceKey(
			"msg.succeeded");
	public static final ResourceKey MSG_FAILED = new ResourceKey(
			"msg.failed");
	public static final ResourceKey MSG_DOCUMENT = new ResourceKey(
			"msg.document");
	/**
	 * unid, noteid and punid are each a single word after msg. and must be used as written.
	 */
	public static final ResourceKey MSG_UNID = new ResourceKey(
			"msg.unid");
	public static final ResourceKey MSG_NOTEID = new ResourceKey(
			"msg.noteid");
	public static final ResourceKey MSG_PUNID = new ResourceKey(
			"msg.punid");
	/**
	 * These three strings start with msg.field., while the warn keys below insert warn before
	 * field, so the two groups do not share a prefix.
	 */
	public static final ResourceKey MSG_FIELD_VALUE = new ResourceKey(
			"msg.field.value");
	public static final ResourceKey MSG_FIELD_NAME = new ResourceKey(
			"msg.field.name");
	public static final ResourceKey MSG_FIELD_TYPE = new ResourceKey(
			"msg.field.type");
	public static final ResourceKey MSG_NOT_SPECIFIED = new ResourceKey(
			"msg.not.specified");
	public static final ResourceKey MSG_FORMULA = new ResourceKey(
			"msg.formula");
	
	/**
	 * The four msg.warn.field keys close the interface: name not specified, name starts with
	 * doller, not found and type not specified.
	 */
	public static final ResourceKey MSG_WARN_FIELD_NAME_NOT_SPECIFIED = new ResourceKey(
			"msg.warn.field.name.not.specified");
	/**
	 * The string keeps the spelling doller used in the constant name, so any text looking this key
	 * up must use that same spelling.
	 */
	public static final ResourceKey MSG_WARN_FIELD_NAME_STARTS_WITH_DOLLER = new ResourceKey(
			"msg.warn.field.name.starts.with.doller");
	public static final ResourceKey MSG_WARN_FIELD_NOT_FOUND = new ResourceKey(
			"msg.warn.field.not.found");
	public static final ResourceKey MSG_WARN_FIELD_TYPE_NOT_SPECIFIED = new ResourceKey(
			"msg.warn.field.type.not.specified");
}
