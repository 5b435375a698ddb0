package com.zenlatix.ds.dp.share.adapter.structuredtext.common;

import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * The <code>LocalKeys</code> interface contains the resource keys of the localized
 * messages and labels of this package.
 *
 */
interface LocalKeys {
    
    ResourceKey FIELD_TYPE_DATE = new ResourceKey("field.type.date");
    
    ResourceKey FIELD_TYPE_NUMERIC = new ResourceKey("field.type.numeric");
    
    ResourceKey FIELD_TYPE_STRING = new ResourceKey("field.type.string");
    
    ResourceKey FIELD_TYPE_TAG = new ResourceKey("field.type.tag");
    
    ResourceKey FIELD = new ResourceKey("field");
    
    ResourceKey RECORD = new ResourceKey("record");
    
    ResourceKey GROUP = new ResourceKey("group");
    
    ResourceKey TRANSACTION = new ResourceKey("transaction");
    
    /**
     * Keys for progress messages logged while parsing records, groups and transactions and their
     * next occurrences, each with a failed and a succeeded form.
     */
    ResourceKey MSG_PARSING_RECORD = new ResourceKey("msg.parsing.record");
    
    ResourceKey MSG_PARSING_RECORD_FAILED = new ResourceKey(
            "msg.parsing.record.failed");
    
    ResourceKey MSG_PARSING_RECORD_SUCCEEDED = new ResourceKey(
            "msg.parsing.record.succeeded");
    
    ResourceKey MSG_PARSING_NEXT_RECORD = new ResourceKey(
            "msg.parsing.next.record");
    
    ResourceKey MSG_PARSING_NEXT_RECORD_FAILED = new ResourceKey(
            "msg.parsing.next.record.failed");
    
    ResourceKey MSG_PARSING_NEXT_RECORD_SUCCEEDED = new ResourceKey(
            "msg.parsing.next.record.succeeded");
    
    ResourceKey MSG_PARSING_GROUP = new ResourceKey("msg.parsing.group");
    
    ResourceKey MSG_PARSING_GROUP_FAILED = new ResourceKey(
            "msg.parsing.group.failed");
    
    ResourceKey MSG_PARSING_GROUP_SUCCEEDED = new ResourceKey(
            "msg.parsing.group.succeeded");
    
    ResourceKey MSG_PARSING_NEXT_GROUP = new ResourceKey(
            "msg.parsing.next.group");
    
    ResourceKey MSG_PARSING_NEXT_GROUP_FAILED = new ResourceKey(
            "msg.parsing.next.group.failed");
    
    ResourceKey MSG_PARSING_NEXT_GROUP_SUCCEEDED = new ResourceKey(
            "msg.parsing.next.group.succeeded");
    
    ResourceKey MSG_PARSING_TRANSACTION = new ResourceKey(
            "msg.parsing.transaction");
    
    ResourceKey MSG_PARSING_TRANSACTION_FAILED = new ResourceKey(
            "msg.parsing.transaction.failed");
    
    ResourceKey MSG_PARSING_TRANSACTION_SUCCEEDED = new ResourceKey(
            "msg.parsing.transaction.succeeded");
    
    ResourceKey MSG_PARSING_NEXT_TRANSACTION = new ResourceKey(
            "msg.parsing.next.transaction");
    
    ResourceKey MSG_PARSING_NEXT_TRANSACTION_FAILED = new ResourceKey(
            "msg.parsing.next.transaction.failed");
    
    ResourceKey MSG_PARSING_NEXT_TRANSACTION_SUCCEEDED = new ResourceKey(
            "msg.parsing.next.transaction.succeeded");
    
    /**
     * Messages of invalid property exceptions.
     */
    ResourceKey MSG_INVALID_PROPERTY_EXCEPTION_DUPLICATE_GROUP_NAME = new ResourceKey(
            "msg.invalid.property.exception.duplicate.group.name");
    
    /**
     * Keys for messages raised when the defined properties are inconsistent, such as duplicate
     * names, undefined references or a loop range that cannot hold.
     */
    ResourceKey MSG_INVALID_PROPERTY_EXCEPTION_DUPLICATE_RECORD_NAME = new ResourceKey(
            "msg.invalid.property.exception.duplicate.record.name");
    
    ResourceKey MSG_INVALID_PROPERTY_EXCEPTION_DUPLICATE_TRANSACTION_NAME = new ResourceKey(
            "msg.invalid.property.exception.duplicate.transaction.name");
    
    ResourceKey MSG_INVALID_PROPERTY_EXCEPTION_GROUP_NAME_NOT_DEFINED = new ResourceKey(
            "msg.invalid.property.exception.group.name.not.defined");
    
    ResourceKey MSG_INVALID_PROPERTY_EXCEPTION_GROUP_NAME_IN_TRANSACTION_NOT_DEFINED = new ResourceKey(
            "msg.invalid.property.exception.group.name.in.transaction.not.defined");
    
    ResourceKey MSG_INVALID_PROPERTY_EXCEPTION_IMPOSSIBLE_TYPE = new ResourceKey(
            "msg.invalid.property.exception.impossible.type");
    
    ResourceKey MSG_INVALID_PROPERTY_EXCEPTION_IMPOSSIBLE_VALUE = new ResourceKey(
            "msg.invalid.property.exception.impossible.value");
    
    /**
     * Pairs with MSG_INVALID_PROPERTY_EXCEPTION_MIN_LOOP_LESS_THAN_ZERO to report an invalid
     * minimum and maximum loop count.
     */
    ResourceKey MSG_INVALID_PROPERTY_EXCEPTION_MAX_LOOP_LESS_THAN_MIN_LOOP = new ResourceKey(
            "msg.invalid.property.exception.max.loop.less.than.min.loop");
    
    ResourceKey MSG_INVALID_PROPERTY_EXCEPTION_MIN_LOOP_LESS_THAN_ZERO = new ResourceKey(
            "msg.invalid.property.exception.min.loop.less.than.zero");
    
    ResourceKey MSG_INVALID_PROPERTY_EXCEPTION_RECORD_NAME_IN_GROUP_NOT_DEFINED = new ResourceKey(
            "msg.invalid.property.exception.record.name.in.group.not.defined");
    
    ResourceKey MSG_INVALID_PROPERTY_EXCEPTION_RECORD_NAME_NOT_DEFINED = new ResourceKey(
            "msg.invalid.property.exception.record.name.not.defined");
    
    ResourceKey MSG_INVALID_PROPERTY_EXCEPTION_NUMBER_OF_FIELDS_EXCEED_MAX = new ResourceKey(
            "msg.invalid.property.exception.number.of.fields.exceed.max");
    
    ResourceKey MSG_INVALID_PROPERTY_EXCEPTION_INVALID_NUMBER_OF_FIELDS = new ResourceKey(
            "msg.invalid.property.exception.invalid.number.of.fields");
    
    /**
     * Keys for messages raised when the input text does not match the format, such as an early end
     * of file or a field of the wrong type.
     */
    ResourceKey MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_EOF = new ResourceKey(
            "msg.structuredtext.parse.exception.eof");
    
    ResourceKey MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_FIELD_NOT_NUMERIC = new ResourceKey(
            "msg.structuredtext.parse.exception.field.not.numeric");
    
    ResourceKey MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_FIELD_NOT_DATE = new ResourceKey(
            "msg.structuredtext.parse.exception.field.not.date");
    
    ResourceKey MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_ILLEGAL_FIELD_TYPE = new ResourceKey(
            "msg.structuredtext.parse.exception.illegal.field.type");
    
    ResourceKey MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_INVALID_TAG = new ResourceKey(
            "msg.structuredtext.parse.exception.invalid.tag");
    
    ResourceKey MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_INVALID_RECORD_OCCURRENCE = new ResourceKey(
            "msg.structuredtext.parse.exception.invalid.record.occurrence");
    
    ResourceKey MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_INVALID_GROUP_LOOP = new ResourceKey(
            "msg.structuredtext.parse.exception.invalid.group.loop");
    
    ResourceKey MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_INVALID_TRANSACTION_OCCURRENCE = new ResourceKey(
            "msg.structuredtext.parse.exception.invalid.transaction.occurrence");
    
    ResourceKey MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_FAILED_TO_APPLY_FORMAT = new ResourceKey(
            "msg.structuredtext.parse.exception.failed.to.apply.format");
    
    /**
     * Message of an unsupported encoding.
     */
    ResourceKey MSG_UNSUPPORTED_ENCODING_EXCEPTION = new ResourceKey("msg.unsupported.encoding.exception");
    
    /**
     * Message used if specified file already existed when creating it.
     */
    ResourceKey MSG_FILE_ALREADY_EXISTED_EXCEPTION = new ResourceKey("msg.file.already.existed.exception");
    
    /**
     * Keys for warnings on charset compatibility, an end of file, or a missing newline.
     */
    ResourceKey MSG_WARN_CHARSET_COMPATIBILITY = new ResourceKey("msg.warn.charset.compatibility");
    
    ResourceKey MSG_EOF_FOUND = new ResourceKey("msg.eof.found");
    
    ResourceKey MSG_NEWLINE_NOT_FOUND = new ResourceKey("msg.newline.not.found");
    
    /**
     * Message key of the property of APPEND MODE.
     */
    ResourceKey PROP_KEY_APPEND_MODE = new ResourceKey("prop.key.append.mode");
    
    /**
     * Message key of the property of Datafile.
     */
    ResourceKey PROP_KEY_DATA_FILE = new ResourceKey("prop.key.data.file");
    
    /**
     * Message key of the property of Encoding.
     */
    ResourceKey PROP_KEY_ENCODING = new ResourceKey("prop.key.encoding");
    
    /**
     * Message key of the property of Format.
     */
    ResourceKey PROP_KEY_FIELD_DATE_FORMAT = new ResourceKey("prop.key.field.date.format");
    
    /**
     * Message key of the property of Field Name.
     */
    ResourceKey PROP_KEY_FIELD_NAME = new ResourceKey("prop.key.field.name");
    
    /**
     * Message key of the property of Field Number.
     */
    ResourceKey PROP_KEY_FIELD_NUMBER = new ResourceKey("prop.key.field.number");
    
    /**
     * Message key of the property of Field Tag.
     */
    ResourceKey PROP_KEY_FIELD_TAG = new ResourceKey("prop.key.field.tag");
    
    /**
     * Message key of the property of Field Type.
     */
    ResourceKey PROP_KEY_FIELD_TYPE = new ResourceKey("prop.key.field.type");
    
    /**
     * Message key of the property of group loop maximum.
     */
    ResourceKey PROP_KEY_GROUP_MAXLOOP = new ResourceKey("prop.key.group.maxloop");
    
    /**
     * Message key of the property of group member name.
     */
    ResourceKey PROP_KEY_GROUP_MEMBER_NAME = new ResourceKey("prop.key.group.member.name");
    
    /**
     * Message key of the property of group member number.
     */
    
    ResourceKey PROP_KEY_GROUP_MEMBER_NUMBER = new ResourceKey("prop.key.group.member.number");
    
    /**
     * Message key of the property of group loop minimum.
     */
    ResourceKey PROP_KEY_GROUP_MINLOOP = new ResourceKey("prop.key.group.minloop");
    
    /**
     * Message key of the property of group name.
     */
    ResourceKey PROP_KEY_GROUP_NAME = new ResourceKey("prop.key.group.name");
    
    /**
     * Message key of the property of group number.
     */
    ResourceKey PROP_KEY_GROUP_NUMBER = new ResourceKey("prop.key.group.number");
    
    /**
     * Message key of the property of group support.
     */
    ResourceKey PROP_KEY_GROUP_SUPPORT = new ResourceKey("prop.key.group.support");
    
    /**
     * Message key of the property of New Line.
     */
    ResourceKey PROP_KEY_NEWLINE = new ResourceKey("prop.key.newline");
    
    /**
     * Message key of the property of OverWrite Mode.
     */
    ResourceKey PROP_KEY_OVERWRITE_MODE = new ResourceKey("prop.key.overwrite.mode");
    
    /**
     * Message key of the property of Record Name.
     */
    ResourceKey PROP_KEY_RECORD_NAME = new ResourceKey("prop.key.record.name");
    
    /**
     * Message key of the property of record number.
     */
    ResourceKey PROP_KEY_RECORD_NUMBER = new ResourceKey("prop.key.record.number");
    
    /**
     * Message key of the property or record occurrence.
     */
    ResourceKey PROP_KEY_RECORD_OCCURRENCE = new ResourceKey("prop.key.record.occurrence");
    
    /**
     * Message key of the property of SchemaType
     */
    ResourceKey PROP_KEY_SCHEMA_TYPE = new ResourceKey("prop.key.schema.type");
    
    /**
     * Message key of the property of transaction member name.
     */
    ResourceKey PROP_KEY_TRANSACTION_MEMBER_NAME = new ResourceKey("prop.key.transaction.member.name");
    
    /**
     * Message key of the property of transaction member number.
     */
    
    ResourceKey PROP_KEY_TRANSACTION_MEMBER_NUMBER = new ResourceKey("prop.key.transaction.member.number");
    
    /**
     * Message key of the property of transaction name.
     */
    ResourceKey PROP_KEY_TRANSACTION_NAME = new ResourceKey("prop.key.transaction.name");
    
    /**
     * Message key of the property of transaction number.
     */
    ResourceKey PROP_KEY_TRANSACTION_NUMBER = new ResourceKey("prop.key.transaction.number");
    
    /**
     * Message key of the property of transcation occurrence.
     */
    ResourceKey PROP_KEY_TRANSACTION_OCCURRENCE = new ResourceKey("prop.key.transaction.occurrence");
    
    /**
     * Message key of the property of transcation support.
     */
    ResourceKey PROP_KEY_TRANSACTION_SUPPORT = new ResourceKey("prop.key.transaction.support");
    
    /**
     * Property value of Not Supported.
     */
    ResourceKey PROP_VALUE_NOT_SUPPORTED = new ResourceKey("prop.value.not.supported");
    
    /**
     * Property value of Supported.
     */
    ResourceKey PROP_VALUE_SUPPORTED = new ResourceKey("prop.value.supported");
    
    /**
     * Property value of append ON.
     */
    ResourceKey PROP_VALUE_APPEND_ON = new ResourceKey("prop.value.append.on");
    
    /**
     * Property value of append OFF
     */
    ResourceKey PROP_VALUE_APPEND_OFF = new ResourceKey("prop.value.append.off");
    
    /**
     * String representation of an infinite value used for properties.
     */
    ResourceKey INFINITE = new ResourceKey("infinite");
    
    /**
     * Keys for the text used when describing parsers and for messages reporting add, update,
     * start, apply and remove results.
     */
    ResourceKey MSG_TO_STRING_GROUP_PARSER = new ResourceKey("msg.to.string.group.parser");
    
    ResourceKey MSG_TO_STRING_RECORD_PARSER = new ResourceKey("msg.to.string.record.parser");
    
    ResourceKey MSG_TO_STRING_TRANSACTION_PARSER = new ResourceKey("msg.to.string.transaction.parser");
    
    ResourceKey MSG_ADD_RESULT = new ResourceKey("msg.add.result");
    
    ResourceKey MSG_UPDATE_RESULT = new ResourceKey("msg.update.result");
    
    ResourceKey MSG_START_RESULT = new ResourceKey("msg.start.result");

    ResourceKey MSG_APPLY_RESULT = new ResourceKey("msg.apply.result");
    
    ResourceKey MSG_REMOVE_RESULT = new ResourceKey("msg.remove.result");
    
    /**
     * Key for the message logged for a line read from the input.
     */
    ResourceKey MSG_READ_LINE = new ResourceKey("msg.read.line");

    /**
     * Keys for the label, title and subtitle of the wizard.
     */
    ResourceKey WIZARD_LABEL = new ResourceKey("wizard.label");

    ResourceKey WIZARD_TITLE = new ResourceKey("wizard.title");

    ResourceKey WIZARD_SUBTITLE = new ResourceKey("wizard.subtitle");
}
