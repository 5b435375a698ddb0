/*
 * Supplies the English messages and labels for the Lotus Domino adapter as a list-based resource
 * bundle. A single static table pairs each key string, read from the key field of a constant
 * inherited through LocalKeys, with its text. getContents hands that table to the
 * ListResourceBundle machinery, which answers getString and getObject lookups from it. The texts
 * cover configuration property prompts, display labels for selectable values, progress and result
 * messages, and error and warning messages. Many of them carry numbered placeholders in braces for
 * values a caller supplies.
 */
package com.zenlatix.ds.dp.share.adapter.lotusdomino.compat;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * Implementing LocalKeys lets the table name its key constants, such as PROP_USER or DONE, without
 * qualification, and each row reads the key field of one of them. Because the class extends
 * ListResourceBundle, it must provide getContents. The inherited lookup methods return the text
 * paired with a given key string, or throw MissingResourceException when no row carries that key.
 */
public class LocalStrings extends ListResourceBundle implements LocalKeys, Serializable {

	/**
	 * The declared return type is Object[][], and the String[][] table satisfies it through Java
	 * array covariance, so no conversion is needed. ListResourceBundle expects every row to hold
	 * exactly two entries: a String key at index 0 and its value at index 1. A null key or value
	 * in any row makes loading the bundle fail with a NullPointerException.
	 */
	public Object[][] getContents() {
		// Returns the static table itself rather than a copy, so every instance of this bundle
		// reads the same rows.
		return values;
	}

	/**
	 * Each inner array is one key and its text, and a trailing comma after the text is legal in a
	 * Java array initializer and adds no third element. Each System.getProperty call in the
	 * multi-line texts runs once, when the class is initialized, inserting the platform line
	 * separator or "\n" if the property is absent. The DATABASE_DISPLAY_NAME pattern emits its
	 * arguments out of positional order: given A, B, C, D, E, F as arguments 0 to 5, it yields
	 * AEBCFD. The four DATABASE_..._CHAR rows supply a double quote for both title delimiters and
	 * parentheses for the filename.
	 */
	public static final String[][] values = {
		{PROP_DOMINO_SERVER.key, "Please specify a Domino server name.  Example: dominoserver:8080",},
		{PROP_USER.key, "Please specify a user name.",},
		{PROP_PASSWORD.key, "Plese specify a password.",},
		{PROP_DB_FILENAME.key, "Pelase select a databse filename.",},
		{PROP_FORM_NAME.key, "Please choose a form name.",},
		{PROP_EXTRACTION_TYPE.key, "Please choose which types would you like to be extracted.",},
		{PROP_EXTRACTION_DOCUMENT.key, "Extract Document",},
		{PROP_EXTRACTION_FORM.key, "Extract Form",},
		{PROP_KEYWORD.key, "Please specify a keyword.",},
		{PROP_KEY_NAME.key, "Please specify the column name which is used as key to identify documents.",},
		{PROP_MAX_DOCUMENTS.key, "Please specify the max number of selected documents to get.",},
		{PROP_NOTES_FORMULA.key, "Please input a Notes Formula.",},
		{PROP_NUMBER_OF_KEYS.key, "Please input the number of keys.",},
		{PROP_PRELOAD_LIMIT.key, "Please specify the number of databases preloaded to reduce memory usage and extraction time.",},
		{PROP_SELECT_METHOD.key, "Please select the method to get documents.",},
		{PROP_UPDATE_TYPE.key, "Please select the way of selecting data.",},
		{PROP_VALUE.key, "Please specify the value of the key.  You can select documents with the value for the key.",},
		{PROP_VIEW_NAME.key, "Please specify a view name.",},
		{
			PROP_NOT_FOUND.key,
			"The property \"{0}\" is not found.",
		},
		{
			PROP_ILLEGAL_VALUE.key,
			"The value of the property \"{0}\" is illegal: \"{1}\"",
		},
		{
			PROP_VALUE_SELECT_WITH_FULL_TEXT_SEARCH.key,
			"Full Text Search",
		},
		{
			PROP_VALUE_SELECT_WITH_NOTES_FORMULA.key,
			"Notes Formula",
		},
		{
			PROP_VALUE_SELECT_WITH_VIEW.key,
			"View",
		},
		{
			PROP_VALUE_UPDATE_TYPE_INSERT.key,
			"Insert",
		},
		{
			PROP_VALUE_UPDATE_TYPE_UPDATE.key,
			"Insert/Update",
		},
		{
			PROP_VALUE_UPDATE_TYPE_DELETE.key,
			"Delete",
		},
		{
			PROP_KEY_HVD.key,
			"Please select HVD method. "
				+ System.getProperty("line.separator", "\n")
				+ "true: Using HVD method. All data will be saved in hard disk."
				+ System.getProperty("line.separator", "\n")
				+ "false: Data will not be saved in hard disk but be processed in memory.",
		},
		{
			PROP_KEY_HVD_DIVISION.key,
			"Please specify the division number.",
		},
		{
			PROP_KEY_PRELOAD_LEVEL.key,
			"Please choose a preload level.  "
				+ "This enables you to select names from a list.  "
				+ "Please notice that it takes a very long time when "
				+ "you select levels except for "
				+ "\"Title and Filename\".  "
				+ System.getProperty("line.separator", "\n")
				+ "None:"
				+ System.getProperty("line.separator", "\n")
				+ "\tNo data is preloaded."
				+ System.getProperty("line.separator", "\n")
				+ "Title and Filename:"
				+ System.getProperty("line.separator", "\n")
				+ "\tPreload the title and filename of databases."
				+ System.getProperty("line.separator", "\n")
				+ "Form Name:"
				+ System.getProperty("line.separator", "\n")
				+ "\tPreload the form name of databases in addition to the title and filename."
				+ System.getProperty("line.separator", "\n")
				+ "View Name:"
				+ System.getProperty("line.separator", "\n")
				+ "\tPreload the view name of databases in addition to the title and filename."
				+ System.getProperty("line.separator", "\n")
				+ "Field Name:"
				+ System.getProperty("line.separator", "\n")
				+ "\tPreload the form and form field name of databases "
				+ "in addition to the title and filename."
				+ System.getProperty("line.separator", "\n")
				+ "Column Name:"
				+ System.getProperty("line.separator", "\n")
				+ "\tPreload the view and view column name of databases "
				+ "in addition to the title and filename.",
		},
		{
			PROP_VALUE_PRELOAD_LEVEL_NONE.key,
			"None",
		},
		{
			PROP_VALUE_PRELOAD_LEVEL_NAME.key,
			"Title and Filename",
		},
		{
			PROP_VALUE_PRELOAD_LEVEL_FORM.key,
			"Form Name",
		},
		{
			PROP_VALUE_PRELOAD_LEVEL_VIEW.key,
			"View Name",
		},
		{
			PROP_VALUE_PRELOAD_LEVEL_FORM_FIELD.key,
			"Field Name",
		},
		{
			PROP_VALUE_PRELOAD_LEVEL_VIEW_COLUMN.key,
			"Column Name",
		},
		{
			PROP_KEY_VALIDATION.key,
			"Please choose document is validated by Domino server before inserted/updated."
		},
		{
			DATABASE_DISPLAY_NAME.key,
			"{0}{4}{1}{2}{5}{3}",
		},
		{
			DATABASE_TITLE_START_CHAR.key,
			"\"",
		},
		{
			DATABASE_TITLE_END_CHAR.key,
			"\"",
		},
		{
			DATABASE_FILENAME_START_CHAR.key,
			"(",
		},
		{
			DATABASE_FILENAME_END_CHAR.key,
			")",
		},
		{
			EXTRACT_FILE_ATTACHMENT.key,
			"Extracting an file attachment \"{0}\"({1} byte(s))...",
		},
		{
			EXTRACT_DOCUMENT.key,
			"Extracting No. {0} document \"{1}\"...",
		},
		{
			FINISH_EXTRACT_DOCUMENT.key,
			"Finish extracting the document \"{0}\" "
				+ "with {1} file atttachment(s).",
		},
		{
			DONE.key,
			"done.",
		},
		{
			DOCUMENTS_FOUND_WITH_FULL_TEXT_SEARCH.key,
			"Full-text search with keyword \"{1}\" "
				+ "in the database file \"{0}\" "
				+ "results in {2} document(s)",
		},
		{
			DOCUMENTS_FOUND_WITH_NOTES_FORMULA.key,
			"Search with Notes formula \"{1}\""
				+ " in the database file \"{0}\" "
				+ "results in {2} document(s).",
		},
		{
			WRONG_PASSWORD_OR_USER.key,
			"Wrong user or password is specified.",
		},
		{
			INVALID_SCHEMA_ELEMENT.key,
			"The element \"{0}\" is not found.",
		},
		{
			INVALID_SCHEMA_ATTRIBUTE.key,
			"The attribute \"{1}\" of the element \"{0}\" is not found.",
		},
		{
			MSG_COPYRIGHT.key,
			"Lotus, Domino, and Notes are trademarks of Lotus Development Corporation.",
		},
		{
			MSG_DOCUMENTS_EXTRACTED.key,
			"The {0} document(s) are extracted.",
		},
		{
			MSG_DOCUMENTS_NOT_EXIST.key,
			"no document in the database file \"{0}\".",
		},
		{
			MSG_EXCEPTION_DB_FILE_NOT_FOUND.key,
			"The database file \"{0}\" is not found.",
		},
		{
			MSG_EXCEPTION_DB_NAME_IS_NULL.key,
			"The specified database name is null.",
		},
		{
			MSG_EXCEPTION_DUPLICATE_KEY_FOUND.key,
			"The key name \"{1}\" specified at the property \"{0}\" is duplicated.",
		},
		{
			MSG_EXCEPTION_FORM_NOT_FOUND.key,
			"The form \"{0}\" is not found.",
		},
		{
			MSG_EXCEPTION_INPUT_DATA_NOT_FOUND.key,
			"Input data is not found.",
		},
		{
			MSG_EXCEPTION_INVALID_INPUT_TYPE.key,
			"The adapter can not process input data."
			+ System.getProperty("line.separator", "\n")
			+ "\tPlease verify that the input was correct."
			+ System.getProperty("line.separator", "\n")
			+ "\t[Valid input type(Requested)]:{0}"
			+ System.getProperty("line.separator", "\n")
			+ "\t[Input type(Actual)]{1}:",
		},
		{
			MSG_EXCEPTION_KEY_NAME_NOT_FOUND.key,
			"The key name \"{0}\" is not found.",
		},
		{
			MSG_EXCEPTION_SAVE_FAILED.key,
			"Failed to save a document.",
		},
		{
			MSG_EXCEPTION_VIEW_NOT_FOUND.key,
			"The view \"{0}\" is not found.",
		},
		{
			MSG_EXCEPTION_CANT_OPEN_DB.key,
			"Can't open the database \"{0}\".",
		},
		{
			MSG_EXCEPTION_INVALID_FIELD_TYPE.key,
			"The type of the field \"{0}\" is invalid.",
		},
		{
			MSG_OPEN_TEST_NOTES_VERSION.key,
			"Version: {0}",
		},
		{
			MSG_OPEN_TEST_SERVER.key,
			"Server: {0}",
		},
		{
			MSG_OPEN_TEST_USER.key,
			"User: {0}",
		},
		{
			MSG_CREATE_NEW_DOCUMENT.key,
			"Creating a new document...",
		},
		{
			MSG_DELETE_DOCUMENT.key,
			"Deleting the document...",
		},
		{
			MSG_EXTRACT_DOCUMENT.key,
			"Extracting the document {0}...",
		},
		{
			MSG_UPDATE_DOCUMENT.key,
			"Updating the document {0}...",
		},
		{
			MSG_EXTRACT_FIELD.key,
			"Extracting the {0} field...",
		},
		{
			MSG_UPDATE_FIELD.key,
			"Updating the {0} field...",
		},
		{
			MSG_SUCCEEDED.key,
			"Succeeded.",
		},
		{
			MSG_FAILED.key,
			"Failed.",
		},
		{
			MSG_DOCUMENT.key,
			"Document{0}:",
		},
		{
			MSG_UNID.key,
			"Universal ID: [{0}]",
		},
		{
			MSG_NOTEID.key,
			"Note ID: [{0}]",
		},
		{
			MSG_PUNID.key,
			"Parent Universal ID: [{0}]",
		},
		{
			MSG_FIELD_VALUE.key,
			"Value{0}: [{1}]",
		},
		{
			MSG_FIELD_NAME.key,
			"Name: [{0}]",
		},
		{
			MSG_FIELD_TYPE.key,
			"Type: [{0}]",
		},
		{
			MSG_NOT_SPECIFIED.key,
			"Not Specified",
		},
		{
			MSG_FORMULA.key,
			"Note Formula: [{0}]",
		},
		{
			MSG_WARN_FIELD_NAME_NOT_SPECIFIED.key,
			"The name of the {0} field is not specified.  Ignored.",
		},
		{
			MSG_WARN_FIELD_NAME_STARTS_WITH_DOLLER.key,
			"The name {1} of the {0} field starts with '$'.  Ignored.",
		},
		{
			MSG_WARN_FIELD_NOT_FOUND.key,
			"The field corresponds with the key \"{1}\" "
				+ "is not found in the {0} document.",
		},
		{
			MSG_WARN_FIELD_TYPE_NOT_SPECIFIED.key,
			"Type type of the {0} field is not specified.  Ignored.",
		},
	};
}
