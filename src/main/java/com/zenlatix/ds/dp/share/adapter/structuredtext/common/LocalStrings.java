/*
 * Supplies the English texts for a catalogue of labels, parser progress and error messages, and
 * configuration help texts, as a ListResourceBundle. The values table pairs each key, read from
 * the key field of a constant reached through LocalKeys, with its text. getContents hands that
 * table to the ListResourceBundle machinery, which turns it into a lookup map on first use.
 * Multi-line help texts are joined with System.getProperty("line.separator", "\n"), so the
 * separator is fixed when the class is initialized: CR+LF on Windows, LF on Unix-like systems, and
 * "\n" only if the property is unset.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * Implementing LocalKeys lets the table name each key constant, such as FIELD.key, without
 * qualification. Lookups go through the map built from getContents. A key missing from the table
 * is passed to a parent bundle if one is set; otherwise getString throws MissingResourceException.
 */
public class LocalStrings extends ListResourceBundle implements LocalKeys, Serializable {
	/**
	 * Each row is a two-element pair of key and text. Numbered placeholders follow the argument
	 * order, not the order of words in the sentence. For the max-loop message, the arguments
	 * ("G1", 2, 1) put the group name in {0}, the minimum 2 in {1} and the maximum 1 in {2}. The
	 * group-in-transaction and record-in-group messages take the enclosing transaction or group in
	 * {0} and the missing name in {1}.
	 */
	public static final String[][] values = {
			{ FIELD_TYPE_DATE.key, "Date" },
			{ FIELD_TYPE_NUMERIC.key, "Numeric" },
			{ FIELD_TYPE_STRING.key, "String" },
			{ FIELD_TYPE_TAG.key, "Tag" },
			{ FIELD.key, "Field" }, { RECORD.key, "Record" },
			{ GROUP.key, "Group" },
			{ TRANSACTION.key, "Transaction" },
			{ MSG_PARSING_RECORD.key, "Parsing data with the record \"{0}\"..." },
			{ MSG_PARSING_RECORD_FAILED.key, "Failed to parse data with the record \"{0}\"." },
			{ MSG_PARSING_RECORD_SUCCEEDED.key, "Succeeded in parsing data with the record \"{0}\"." },
			{ MSG_PARSING_NEXT_RECORD.key, "Parsing data with the next record \"{0}\"..." },
			{ MSG_PARSING_NEXT_RECORD_FAILED.key, "Failed to parse data with the next record \"{0}\".  Rewinding the previous position." },
			{ MSG_PARSING_NEXT_RECORD_SUCCEEDED.key, "Succeeded in parsing data with the next record \"{0}\".  Rewinding the previous position, and moving to the next record \"{0}\"." },
			{ MSG_PARSING_GROUP.key, "Parsing data with the group \"{0}\"..." },
			{ MSG_PARSING_GROUP_FAILED.key, "Failed to parse data with the group \"{0}\"." },
			{ MSG_PARSING_GROUP_SUCCEEDED.key, "Succeeded in parsing data with the group \"{0}\"." },
			{ MSG_PARSING_NEXT_GROUP.key, "Parsing data with the next group \"{0}\"..." },
			{ MSG_PARSING_NEXT_GROUP_FAILED.key, "Failed to parse data with the next group \"{0}\".  Rewinding the previous position." },
			{ MSG_PARSING_NEXT_GROUP_SUCCEEDED.key, "Succeeded in parsing data with the next group \"{0}\".  Rewinding the previous position, and moving to the next group \"{0}\"." },
			{ MSG_PARSING_TRANSACTION.key, "Parsing data with the transaction \"{0}\"..." },
			{ MSG_PARSING_TRANSACTION_FAILED.key, "Failed to parse data with the transaction \"{0}\"." },
			{ MSG_PARSING_TRANSACTION_SUCCEEDED.key, "Succeeded in parsing data with the transaction \"{0}\"." },
			{ MSG_PARSING_NEXT_TRANSACTION.key, "Parsing data with the next transaction \"{0}\"..." },
			{ MSG_PARSING_NEXT_TRANSACTION_FAILED.key, "Failed to parse data with the next transaction \"{0}\".  Rewinding the previous position." },
			{ MSG_PARSING_NEXT_TRANSACTION_SUCCEEDED.key, "Succeeded in parsing data with the next transaction \"{0}\".  Rewinding the previous position, and moving to the next transaction \"{0}\"." },
			{ MSG_INVALID_PROPERTY_EXCEPTION_DUPLICATE_GROUP_NAME.key, "The group name \"{0}\" is duplicated." },
			{ MSG_INVALID_PROPERTY_EXCEPTION_DUPLICATE_RECORD_NAME.key, "The record name \"{0}\" is duplicated." },
			{ MSG_INVALID_PROPERTY_EXCEPTION_DUPLICATE_TRANSACTION_NAME.key, "The transaction name \"{0}\" is duplicated." },
			{ MSG_INVALID_PROPERTY_EXCEPTION_GROUP_NAME_NOT_DEFINED.key, "The group name \"{0}\" is not defined." },
			{ MSG_INVALID_PROPERTY_EXCEPTION_GROUP_NAME_IN_TRANSACTION_NOT_DEFINED.key, "The group name \"{1}\" specified in the transaction \"{0}\" is not defined." },
			{ MSG_INVALID_PROPERTY_EXCEPTION_IMPOSSIBLE_TYPE.key, "Illegal type \"{0}\" is specified." },
			{ MSG_INVALID_PROPERTY_EXCEPTION_IMPOSSIBLE_VALUE.key, "Illegal value \"{0}\" is specified." },
			{ MSG_INVALID_PROPERTY_EXCEPTION_MAX_LOOP_LESS_THAN_MIN_LOOP.key, "The maximum number of loops({2}) of the group \"{0}\" is less than the minimum number of loops({1})." },
			{ MSG_INVALID_PROPERTY_EXCEPTION_MIN_LOOP_LESS_THAN_ZERO.key, "The number of loop of the group \"{0}\" is less than 0." },
			{ MSG_INVALID_PROPERTY_EXCEPTION_RECORD_NAME_IN_GROUP_NOT_DEFINED.key, "The record name \"{1}\" specified in the group \"{0}\" is not defined." },
			{ MSG_INVALID_PROPERTY_EXCEPTION_RECORD_NAME_NOT_DEFINED.key, "The record name \"{0}\" is not defined." },
			{ MSG_INVALID_PROPERTY_EXCEPTION_NUMBER_OF_FIELDS_EXCEED_MAX.key, "The number of fields exceed the maxiumn number of fields defined in the property." },
			{ MSG_INVALID_PROPERTY_EXCEPTION_INVALID_NUMBER_OF_FIELDS.key, "The acutual number of fields \"{0}\" is not equals to the number of fields \"{2}\" defined in the record \"{1}\". " },
			{ MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_EOF.key, "The end of file has been reached unexpectedly during input" },
			{ MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_FIELD_NOT_NUMERIC.key, "The value \"{0}\" of the field is not numeric." },
			{ MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_FIELD_NOT_DATE.key, "The value \"{0}\" of the field is not date." },
			{ MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_ILLEGAL_FIELD_TYPE.key, "The field type \"{0}\" is illegal." },
			{ MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_INVALID_TAG.key, "The specified tag \"{0}\" is not matched with the field value \"{1}\"." },
			{ MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_INVALID_RECORD_OCCURRENCE.key, "The occurrence of the record \"{0}\" is not equal to the specified value(Occurence: \"{1}\" / Specified: \"{2}\")." },
			{ MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_INVALID_GROUP_LOOP.key, "The number of loops of the group \"{0}\" is not equal to the specified value (Actual: \"{1}\" / Specified: Min: \"{2}\" Max: \"{3}\")." },
			{ MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_INVALID_TRANSACTION_OCCURRENCE.key, "The occurrence of the transaction \"{0}\" is not equal to the specified value(Occurence: \"{1}\" / Specified: \"{2}\")." },
			{ MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_FAILED_TO_APPLY_FORMAT.key, "Failed to apply the specified fomat to the text file." },
			{ MSG_UNSUPPORTED_ENCODING_EXCEPTION.key, "The specified encoding is not available in this environment." },
			{ MSG_FILE_ALREADY_EXISTED_EXCEPTION.key, "The file \"{0}\" has already existed." },
			{ MSG_WARN_CHARSET_COMPATIBILITY.key, "Enable the previous setting of character encoding \"{0}\" for backward compatibility.  Please set CHARACTER_COMPATIBILITY 'false' and specify CHARSET_NAME." },
			{ MSG_EOF_FOUND.key, "Finish reading data." },
			{ MSG_NEWLINE_NOT_FOUND.key, "Newline \"{0}\" is not found." },
			{ PROP_KEY_APPEND_MODE.key, "Please choose whether or not to append data to the existing file." + System.getProperty("line.separator", "\n")
					+ "Append: data are appended to the file." + System.getProperty("line.separator", "\n")
					+ "Overwrite: data are overwritten to the file." },
			{ PROP_KEY_DATA_FILE.key, "Please specify a filename." },
			{ PROP_KEY_ENCODING.key, "Please select the encoding of data file." },
			{ PROP_KEY_FIELD_DATE_FORMAT.key, "Please specify the format of the date field." + System.getProperty("line.separator", "\n")
												+ "To specify the format of time, use time pattern strings." + System.getProperty("line.separator", "\n")
												+ "To use time patterns, add $ before the year. Each set of the same characters following $ is regarded as a time pattern. (For $yyMMdd, only $yy is a time pattern.)" + System.getProperty("line.separator", "\n")
												+ "$ cannot be output as a character." + System.getProperty("line.separator", "\n")
												+ "" + System.getProperty("line.separator", "\n")
												+ "Year  Meaning     Representation  Example" + System.getProperty("line.separator", "\n")
												+ "---- ------------ ---------------- ---------------------" + System.getProperty("line.separator", "\n")
												+ "G    Gregorian                (Text)            AD" + System.getProperty("line.separator", "\n")
												+ "y    Year                   (Numeral)           1996" + System.getProperty("line.separator", "\n")
												+ "M    Month                  (Text and numeral)  July & 07" + System.getProperty("line.separator", "\n")
												+ "d    Day                    (Numeral)           10" + System.getProperty("line.separator", "\n")
												+ "h    Time (1-12)            (Numeral)           12" + System.getProperty("line.separator", "\n")
												+ "H    Time (0-23)            (Numeral)           0" + System.getProperty("line.separator", "\n")
												+ "m    Minute                 (Numeral)           30" + System.getProperty("line.separator", "\n")
												+ "s    Second                 (Numeral)           55" + System.getProperty("line.separator", "\n")
												+ "S    Millisecond            (Numeral)           978" + System.getProperty("line.separator", "\n")
												+ "E    Day of week            (Text)              Tuesday" + System.getProperty("line.separator", "\n")
												+ "a    AM/PM                  (Text)              PM" + System.getProperty("line.separator", "\n")
												+ "k    Time (1-24)            (Numeral)           24" + System.getProperty("line.separator", "\n")
												+ "K    Time (0-11)            (Numeral)           0" + System.getProperty("line.separator", "\n")
												+ "z    Time zone (Text)       Pacific Standard Time" + System.getProperty("line.separator", "\n")
												+ "" + System.getProperty("line.separator", "\n")
												+ "The format is determined depending on the pattern character count." + System.getProperty("line.separator", "\n")
												+ "(Test):4  or more  - The full format is used." + System.getProperty("line.separator", "\n")
												+ "Less than 4  - The short or abbreviated format (if available) is used." + System.getProperty("line.separator", "\n")
												+ "(Numeral):Minimum number of digits. If the number of digits is less than this, zeros are padded." + System.getProperty("line.separator", "\n")
												+ "The year is treated in a special manner.  If the count of \"y\" is 2, the year string is truncated to two digits." + System.getProperty("line.separator", "\n")
												+ "(Text and numeral):If the count is 3 or more, a text is used. It not, numerals are used." + System.getProperty("line.separator", "\n")
												+ "" + System.getProperty("line.separator", "\n")
												+ "[Example]" + System.getProperty("line.separator", "\n")
												+ "Format pattern                        Result" + System.getProperty("line.separator", "\n")
												+ "--------------                       -------" + System.getProperty("line.separator", "\n")
												+ "$yyyy.$MM.$dd $G at $hh:$mm:$ss $z   1996.07.10 AD at 15:08:56 PDT" + System.getProperty("line.separator", "\n")
												+ "$EEE, $MMM $d, '$yy                  Wed, July 10, '96" + System.getProperty("line.separator", "\n")
												+ "$h:$mm $a                            12:08 PM" + System.getProperty("line.separator", "\n")
												+ "$hh o'clock $a, $zzzz                12 o'clock PM, Pacific Daylight Time" + System.getProperty("line.separator", "\n")
												+ "$K:$mm $a, $z                        0:00 PM, PST" + System.getProperty("line.separator", "\n")
												+ "$yyyyy.$MMMMM.$dd $GGG $hh:$mm $aaa  1996.July.10 AD 12:08 PM" },
			{ PROP_KEY_FIELD_NAME.key, "Please specify the name of the field." + System.getProperty("line.separator", "\n")
										+ "It is used as tag name." },
			{ PROP_KEY_FIELD_NUMBER.key, "Please specify the number of the fields." },
			{ PROP_KEY_FIELD_TAG.key, "Please enter a tag string." },
			{ PROP_KEY_FIELD_TYPE.key, "Please select the type of the fields." },
			{ PROP_KEY_GROUP_MAXLOOP.key, "Please specify the maximum times the group will loop." },
			{ PROP_KEY_GROUP_MEMBER_NAME.key, "Please specify the record names in the order of appearance." },
			{ PROP_KEY_GROUP_MEMBER_NUMBER.key, "Please specify the number of records in the group." },
			{ PROP_KEY_GROUP_MINLOOP.key, "Please specify the minimum times the group will loop." },
			{ PROP_KEY_GROUP_NAME.key, "Please specify the name of the group." },
			{ PROP_KEY_GROUP_NUMBER.key, "Please specify the number of groups." + System.getProperty("line.separator", "\n")
										+ "If no transaction is defined, define groups in the order of appearance." },
			{ PROP_KEY_GROUP_SUPPORT.key, "Please specify whether you want to define groups." + System.getProperty("line.separator", "\n")
											+ "By defining groups, a series of records can be put together by the meaning." + System.getProperty("line.separator", "\n")
											+ "If not defined, the default group definition and transaction definition will be used." },
			{ PROP_KEY_NEWLINE.key, "Please select a newline code." + System.getProperty("line.separator", "\n")
										+ "AUTO: Automatic Detection" + System.getProperty("line.separator", "\n")
										+ "CR: Macintosh" + System.getProperty("line.separator", "\n")
										+ "LF: Unix" + System.getProperty("line.separator", "\n")
										+ "CR+LF: Windows" },
			{ PROP_KEY_OVERWRITE_MODE.key, "Please choose if overwriting the exisiting file is permitted." + System.getProperty("line.separator", "\n")
											+ "true: Permitted." + System.getProperty("line.separator", "\n")
											+ "false: Not permitted.  Throw com.zenlatix.dataspider.common.io.FileAlreadyExistedException if the specified file has already existed."  },
			{ PROP_KEY_RECORD_NAME.key, "Please specify the name of the record." },
			{ PROP_KEY_RECORD_NUMBER.key, "Please specify the number of types of records." + System.getProperty("line.separator", "\n")
											+ "When the default group is used (no group is defined), define records in the order of appearance." },
			{ PROP_KEY_RECORD_OCCURRENCE.key, "Please specify the number of occurrences of record." },
			{ PROP_KEY_SCHEMA_TYPE.key, "Please choose the schema type." + System.getProperty("line.separator", "\n")
										+ "DEFAULT: Normal schema is used." + System.getProperty("line.separator", "\n")
										+ "COLUMN_NAME: the name specified in FIELD_NAME becomes an element name." },
			{ PROP_KEY_TRANSACTION_MEMBER_NAME.key, "Please specify the names of groups in the order of appearance." },
			{ PROP_KEY_TRANSACTION_MEMBER_NUMBER.key, "Please specify the number of groups appearing in this transaction." },
			{ PROP_KEY_TRANSACTION_NAME.key, "Please specify the name of the transaction." },
			{ PROP_KEY_TRANSACTION_NUMBER.key, "Please specify the number of transactions." },
			{ PROP_KEY_TRANSACTION_OCCURRENCE.key, "Please specify the number of occurrences of transaction." + System.getProperty("line.separator", "\n")
													+ "If not specified, the default occurrence is infinite."  },
			{ PROP_KEY_TRANSACTION_SUPPORT.key, "Please choose if transactions are supported or not." },
			{ PROP_VALUE_NOT_SUPPORTED.key, "Not supported" },
			{ PROP_VALUE_SUPPORTED.key, "Supported" },
			{ PROP_VALUE_APPEND_ON.key, "Append" },
			{ PROP_VALUE_APPEND_OFF.key, "Overwrite" },
			{ INFINITE.key, "Infinite" },
			{ MSG_TO_STRING_GROUP_PARSER.key, "Group Name:[{0}] Min Loop:[{1}] Max Loop:[{2}]" },
			{ MSG_TO_STRING_RECORD_PARSER.key, "Record Name:[{0}] Occurrence:[{1}]" },
			{ MSG_TO_STRING_TRANSACTION_PARSER.key, "Transaction Name:[{0}] Occurrence:[{1}]" },
			{ MSG_ADD_RESULT.key, "Recording the result of parsing: No. {0}: Line No.: [{1}] Type: [{1}] Name: [{2}] Occurrence: [{3}]" },
			{ MSG_UPDATE_RESULT.key, "Updating the result of parsing: No. {0}: Line No.: [{1}] Type: [{1}] Name: [{2}] Occurrence: [{3}]" },
			{ MSG_START_RESULT.key, "Parsing starting...: Type: [{0}] Name: [{1}] Parse: [{2}] Occurrence: [{3}] Loop: [{4}]" },
			{ MSG_APPLY_RESULT.key, "The result [{0}] is applying..." },
			{ MSG_REMOVE_RESULT.key, "The result [{0}] is removed." },
			{ MSG_READ_LINE.key, "Reading {0} line..." },

			{ WIZARD_LABEL.key, "Load configuration file" },
			{ WIZARD_TITLE.key, "Open Structure Configuration File" },
			{ WIZARD_SUBTITLE.key, "Structure Configuration File(CSV Form)" },
	};

	/**
	 * Returns the shared table itself rather than a copy. ListResourceBundle reads it once, on the
	 * first lookup, and caches the result in a map, so later changes to the array are not seen by
	 * a bundle that is already loaded. While building the map, a key listed twice keeps its later
	 * text, and a null key or text makes that first lookup throw NullPointerException.
	 */
	public Object[][] getContents() {
		return values;
	}
}
