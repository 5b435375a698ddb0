/*
 * Supplies the English texts of a Lotus Domino adapter as a Java resource bundle, pairing each key
 * constant's key field with the label, help text, option value, progress message or error message
 * shown for it. All pairs live in one static two-column array that is built once, when the class
 * initializes. The lines that span several rows, such as the HVD and preload-level help texts and
 * the invalid-input-type error, are joined with the JVM's line.separator property, falling back to
 * "\n" when that property is absent. Many entries hold numbered placeholders such as {0} and {1},
 * which this class leaves unfilled. The database display name template places its six arguments in
 * the order 0, 4, 1, 2, 5, 3.
 */
package com.zenlatix.ds.dp.share.adapter.lotusdomino;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 *
 * This class holds all message strings of Lotus Domino.
 */
public class LocalStrings extends ListResourceBundle implements LocalKeys, Serializable {
    /**
     * Pairs of message keys and message strings.
     */
    public static final String[][] values = {
        /** get view data property names and values */
        { LocalStrings.LABEL_GET_VIEW_DATA.key, "View" },
        { LocalStrings.DESC_GET_VIEW_DATA.key, "View" },

        /** get notes formula property names and values */
        { LocalStrings.LABEL_NOTES_FORMULA.key, "Notes Formula" },
        { LocalStrings.DESC_NOTES_FORMULA.key, "Notes Formula" },

        /** search full text property names and values */
        { LocalStrings.LABEL_SEARCH_FULL_TEXT.key, "FullText Search" },
        { LocalStrings.DESC_SEARCH_FULL_TEXT.key, "FullText Search" },

        /** put form data property names and values */
        { LocalStrings.LABEL_PUT_FORM_DATA.key, "Form" },
        { LocalStrings.DESC_PUT_FORM_DATA.key, "Form" },

        /** set setting property name */
        { LocalStrings.PROP_DOMINO_SERVER_NAME.key, "Host Name"},
        { LocalStrings.PROP_PORT_NUMBER_NAME.key, "Number of Port"},
        { LocalStrings.PROP_DATABASENAME_NAME.key, "Name of Database"},
        { LocalStrings.PROP_USER_NAME.key, "User Name"},
        { LocalStrings.PROP_PASSWORD_NAME.key, "Password"},
        { LocalStrings.PROP_VIEWNAME_NAME.key, "Name of view"},
        { LocalStrings.PROP_NOTES_FORMULA_NAME.key, "Notes Formula"},
        { LocalStrings.PROP_KEYWORD_NAME.key, "Keyword"},
        { LocalStrings.PROP_MAX_DOCUMENTS_NAME.key, "Max of documents"},
        { LocalStrings.PROP_UPDATE_TYPE_NAME.key, "Type of update"},
        { LocalStrings.PROP_FORMNAME_NAME.key, "Name of form"},
        { LocalStrings.PROP_DELIMITER_NAME.key, "Delimiter"},
        { LocalStrings.PROP_ATTACHMENT_DIRECTORY_NAME.key, "Directory of attachment"},


        /** set setting property description */
        { LocalStrings.PROP_DOMINO_SERVER.key, "Please specify a Domino server name.  Example: dominoserver" },
        { LocalStrings.PROP_PORT_NUMBER.key, "Please specify a Domino server's port.  Example: 8080" },
        { LocalStrings.PROP_DATABASE_NAME.key, "Please specify a database name. Example: names.nsf" },
        { LocalStrings.PROP_USER.key, "Please specify a user name." },
        { LocalStrings.PROP_PASSWORD.key, "Plese specify a password." },
        { LocalStrings.PROP_DB_FILENAME.key, "Pelase select a databse filename." },
        { LocalStrings.PROP_FORM_NAME.key, "Please choose a form name." },
        { LocalStrings.PROP_EXTRACTION_TYPE.key, "Please choose which types would you like to be extracted." },
        { LocalStrings.PROP_EXTRACTION_DOCUMENT.key, "Extract Document" },
        { LocalStrings.PROP_EXTRACTION_FORM.key, "Extract Form" },
        { LocalStrings.PROP_KEYWORD.key, "Please specify a keyword." },
        { LocalStrings.PROP_DELIMITER.key, "Please specify a delimiter." },
        { LocalStrings.PROP_ATTACHMENT_DIRECTORY.key, "Please specify the directory of attachment." },
        { LocalStrings.PROP_KEY_NAME.key, "Please specify the column name which is used as key to identify documents." },
        { LocalStrings.PROP_MAX_DOCUMENTS.key, "Please specify the max number of selected documents to get." },
        { LocalStrings.PROP_NOTES_FORMULA.key, "Please input a Notes Formula." },
        { LocalStrings.PROP_NUMBER_OF_KEYS.key, "Please input the number of keys." },
        { LocalStrings.PROP_PRELOAD_LIMIT.key, "Please specify the number of databases preloaded to reduce memory usage and extraction time." },
        { LocalStrings.PROP_SELECT_METHOD.key, "Please select the method to get documents." },
        { LocalStrings.PROP_UPDATE_TYPE.key, "Please select the way of selecting data." },
        { LocalStrings.PROP_VALUE.key, "Please specify the value of the key.  You can select " +
          "documents with the value for the key." },
        { LocalStrings.PROP_VIEW_NAME.key, "Please specify a view name." },

        /** property error messages */
        { LocalStrings.PROP_NOT_FOUND.key, "The property \"{0}\" is not found." },
        { LocalStrings.PROP_ILLEGAL_VALUE.key, "The value of the property \"{0}\" is illegal: \"{1}\"" },

        /** property values */
        { LocalStrings.PROP_VALUE_SELECT_WITH_FULL_TEXT_SEARCH.key, "Full Text Search" },
        { LocalStrings.PROP_VALUE_SELECT_WITH_NOTES_FORMULA.key, "Notes Formula" },
        { LocalStrings.PROP_VALUE_SELECT_WITH_VIEW.key, "View" },
        { LocalStrings.PROP_VALUE_UPDATE_TYPE_INSERT.key, "Insert" },
        { LocalStrings.PROP_VALUE_UPDATE_TYPE_UPDATE.key, "Insert/Update" },
        { LocalStrings.PROP_VALUE_UPDATE_TYPE_DELETE.key, "Delete" },
        /** set setting key description */
        {
            LocalStrings.PROP_KEY_HVD.key,
            (new StringBuilder())
                .append("Please select HVD method. ").append(System.getProperty(
                    "line.separator",
                    "\n"
                )).append(
                "true: Using HVD method. All data will be saved in hard disk.").append(System.getProperty(
                "line.separator",
                "\n"
            )).append(
                "false: Data will not be saved in hard disk but be processed in memory.").toString()
        },
        { LocalStrings.PROP_KEY_HVD_DIVISION.key, "Please specify the division number." },
        {
            LocalStrings.PROP_KEY_PRELOAD_LEVEL.key,
            (new StringBuilder())
                .append("Please choose a preload level.  This enables you to select names from a list.  Please notice that it takes a very long " +
                    "time when you select levels except for \"Title and Filename\".  ").append(System.getProperty(
                    "line.separator",
                    "\n"
                )).append(
                "None:").append(System.getProperty("line.separator",
                "\n"
            )).append("\tNo data is preloaded.").append(System.getProperty(
                "line.separator",
                "\n"
            )).append(
                "Title and Filename:").append(System.getProperty("line.separator",
                "\n"
            )).append("\tPreload the title and filename of databases.").append(System.getProperty(
                "line.separator",
                "\n"
            )).append(
                "Form Name:").append(System.getProperty("line.separator",
                "\n"
            )).append("\tPreload the form name of databases in addition to the title and filename.").append(System.getProperty(
                "line.separator",
                "\n"
            )).append(
                "View Name:").append(System.getProperty("line.separator", "\n")).append("\tPreload the view name of databases in addition to the title and filename.").append(System.getProperty(
                "line.separator",
                "\n"
            )).append(
                "Field Name:").append(System.getProperty("line.separator",
                "\n"
            )).append("\tPreload the form and form field name of databases in addition to the title and filename.").append(System.getProperty(
                "line.separator",
                "\n"
            )).append(
                "Column Name:").append(System.getProperty("line.separator",
                "\n"
            )).append(
                "\tPreload the view and view column name of databases in addition to the title and filename.").toString()
        },

        /** set settings property values */
        { LocalStrings.PROP_VALUE_PRELOAD_LEVEL_NONE.key, "None" },
        { LocalStrings.PROP_VALUE_PRELOAD_LEVEL_NAME.key, "Title and Filename" },
        { LocalStrings.PROP_VALUE_PRELOAD_LEVEL_FORM.key, "Form Name" },
        { LocalStrings.PROP_VALUE_PRELOAD_LEVEL_VIEW.key, "View Name" },
        { LocalStrings.PROP_VALUE_PRELOAD_LEVEL_FORM_FIELD.key, "Field Name" },
        { LocalStrings.PROP_VALUE_PRELOAD_LEVEL_VIEW_COLUMN.key, "Column Name" },

        /** set settings */
        { LocalStrings.PROP_KEY_VALIDATION.key, "Please choose document is validated by Domino server before inserted/updated." },


        /**
         * message formats of the database display name
         */
        { LocalStrings.DATABASE_DISPLAY_NAME.key, "{0}{4}{1}{2}{5}{3}" },
        { LocalStrings.DATABASE_TITLE_START_CHAR.key, "\"" },
        { LocalStrings.DATABASE_TITLE_END_CHAR.key, "\"" },
        { LocalStrings.DATABASE_FILENAME_START_CHAR.key, "(" },
        { LocalStrings.DATABASE_FILENAME_END_CHAR.key, ")" },

        /**
         * messages
         * {0}: file attachment name
         * {1}: file attachment size
         */
        {
            LocalStrings.EXTRACT_FILE_ATTACHMENT.key,
            "Extracting an file attachment \"{0}\"({1} byte(s))..."
        },
        /**
         * messages
         * {0}: document number
         * {1}: name of the document
         */
        { LocalStrings.EXTRACT_DOCUMENT.key, "Extracting No. {0} document \"{1}\"..." },
        /**
         * messages
         * {0}: name of the document
         * {1}: number of file attachments
         */
        {
            LocalStrings.FINISH_EXTRACT_DOCUMENT.key,
            "Finish extracting the document \"{0}\" with {1} file atttachment(s)."
        },
        { LocalStrings.DONE.key, "done." },
        /**
         * messages
         * {0}: String: DB File name
         * {1}: String: Keyword
         * {2}: Integer: Found documents
         */
        {
            LocalStrings.DOCUMENTS_FOUND_WITH_FULL_TEXT_SEARCH.key,
            "Full-text search with keyword \"{1}\" in the database file \"{0}\" results in {2} document(s)"
        },
        /**
         * messages
         * {0}: String: DB File name
         * {1}: String: Notes Formula
         * {2}: Integer: Found documents
         */
        {
            LocalStrings.DOCUMENTS_FOUND_WITH_NOTES_FORMULA.key,
            "Search with Notes formula \"{1}\" in the database file \"{0}\" results in {2} document(s)."
        },
        {
               LocalStrings.WRONG_PASSWORD_OR_USER.key,
               "Wrong user or password is specified."
           },
        /**
         * Exception Schema parameter name
         * {0}: element name
         */
        { LocalStrings.INVALID_SCHEMA_ELEMENT.key, "The element \"{0}\" is not found." },
        /**
         * Exception Schema parameter name
         * {0}: element name
         * {1}: attribute name
         */
        {
            LocalStrings.INVALID_SCHEMA_ATTRIBUTE.key,
            "The attribute \"{1}\" of the element \"{0}\" is not found."
        },
        { LocalStrings.MSG_COPYRIGHT.key, "Lotus, Domino, and Notes are trademarks of Lotus Development Corporation." },
        /** {0}: int: The count of extracted documents. */
        { LocalStrings.MSG_DOCUMENTS_EXTRACTED.key, "The {0} document(s) are extracted." },
        /** {0}: String: DB File name */
        { LocalStrings.MSG_DOCUMENTS_NOT_EXIST.key, "no document in the database file \"{0}\"." },
        /** {0}: String: DB File name */
        { LocalStrings.MSG_EXCEPTION_DB_FILE_NOT_FOUND.key, "The database file \"{0}\" is not found." }, { LocalStrings.MSG_EXCEPTION_DB_NAME_IS_NULL.key, "The specified database name is null." },
        /** {0}: String: property name */
        /** {1}: String: Key name */
        { LocalStrings.MSG_EXCEPTION_DUPLICATE_KEY_FOUND.key, "The key name \"{1}\" specified at the property \"{0}\" is duplicated." },
        /** {0}: String: Form name */
        { LocalStrings.MSG_EXCEPTION_FORM_NOT_FOUND.key, "The form \"{0}\" is not found." }, { LocalStrings.MSG_EXCEPTION_INPUT_DATA_NOT_FOUND.key, "Input data is not found." },        /** {0}: String: valid value type */
        /** {1}: String: input value type */
        { LocalStrings.MSG_EXCEPTION_INVALID_INPUT_TYPE.key, "The adapter can not process input data." + System.getProperty("line.separator", "\n") +
          "\tPlease verify that the input was correct." + System.getProperty("line.separator", "\n") +
          "\t[Valid input type(Requested)]:{0}" + System.getProperty("line.separator", "\n") +
          "\t[Input type(Actual)]{1}:" },        /** {0}: String: Key name */
        { LocalStrings.MSG_EXCEPTION_KEY_NAME_NOT_FOUND.key, "The key name \"{0}\" is not found." }, { LocalStrings.MSG_EXCEPTION_SAVE_FAILED.key, "Failed to save a document." },        /** {0}: String: View name */
        { LocalStrings.MSG_EXCEPTION_VIEW_NOT_FOUND.key, "The view \"{0}\" is not found." },        /**
         * Exception Notes
         * {0}: dbFile name
         */
        { LocalStrings.MSG_EXCEPTION_CANT_OPEN_DB.key, "Can't open the database \"{0}\"." },
        /**
         * Exception Notes
         * {0}: field name.
         */
        { LocalStrings.MSG_EXCEPTION_INVALID_FIELD_TYPE.key, "The type of the field \"{0}\" is invalid." },
        /**
         * Exception Notes
         * {0}: table
         * {1}: column
         */
        {
            LocalStrings.MSG_EXCEPTION_MISMATCH_COUNT_TABLEDATA_AND_COLUMN.key,
            "Mismatch count between table {0} and column {1}."
        },
        /**
         * Exception Notes
         * {0}: fieldName
         * {1}: value
         */
        {
            LocalStrings.MSG_EXCEPTION_INVALID_FIELD_VALUE.key,
            "Invalid field value. FieldName={0}, Value={1}"
        },
        /**
         * Open test message.
         * {0}: notes version
         */
        { LocalStrings.MSG_OPEN_TEST_NOTES_VERSION.key, "Version: {0}" },
        /**
         * Open test message.
         * {0}: server
         */
        { LocalStrings.MSG_OPEN_TEST_SERVER.key, "Server: {0}" },
        /**
         * Open test message.
         * {0}: user
         */
        { LocalStrings.MSG_OPEN_TEST_USER.key, "User: {0}" },
        /**
         * Progress Message
         */
        { LocalStrings.MSG_CREATE_NEW_DOCUMENT.key, "Creating a new document..." },
        { LocalStrings.MSG_DELETE_DOCUMENT.key, "Deleting the document..." },
        /**
         * Progress Message
         * {0}: documentID
         */
        { LocalStrings.MSG_EXTRACT_DOCUMENT.key, "Extracting the document {0}..." },
        /**
         * Progress Message
         * {0}: documentID
         */
        { LocalStrings.MSG_UPDATE_DOCUMENT.key, "Updating the document {0}..." },
        /**
         * Progress Message
         * {0}: field name
         */
        { LocalStrings.MSG_EXTRACT_FIELD.key, "Extracting the {0} field..." },
        /**
         * Progress Message
         * {0}: field name
         */
        { LocalStrings.MSG_UPDATE_FIELD.key, "Updating the {0} field..." },

        { LocalStrings.MSG_SUCCEEDED.key, "Succeeded." },
        { LocalStrings.MSG_FAILED.key, "Failed." },
        /**
         * Message
         * {0}: document index.
         */
        { LocalStrings.MSG_DOCUMENT.key, "Document{0}:" },
        /**
         * Message
         * {0}: document UNID.
         */
        { LocalStrings.MSG_UNID.key, "Universal ID: [{0}]" },
        /**
         * Message
         * {0}: document noteID.
         */
        { LocalStrings.MSG_NOTEID.key, "Note ID: [{0}]" },
        /**
         * Message
         * {0}: document parent UNID.
         */
        { LocalStrings.MSG_PUNID.key, "Parent Universal ID: [{0}]" },
        /**
         * Message
         * {0}: field index.
         * {1}: field value.
         */
        { LocalStrings.MSG_FIELD_VALUE.key, "Value{0}: [{1}]" },
        /**
         * Message
         * {0}: field name.
         */
        { LocalStrings.MSG_FIELD_NAME.key, "Name: [{0}]" },
        /**
         * Message
         * {0}: field type.
         */
        { LocalStrings.MSG_FIELD_TYPE.key, "Type: [{0}]" },
        { LocalStrings.MSG_NOT_SPECIFIED.key, "Not Specified" },
        /**
         * Message
         * {0}: Notes formula.
         */
        { LocalStrings.MSG_FORMULA.key, "Note Formula: [{0}]" },


        /** Warning Messages */
        /** {0}: field index. */
        { LocalStrings.MSG_WARN_FIELD_NAME_NOT_SPECIFIED.key, "The name of the {0} field is not specified." + "  Ignored." },
        /** {0}: field index. */
        /** {1}: field name. */
        { LocalStrings.MSG_WARN_FIELD_NAME_STARTS_WITH_DOLLER.key, "The name {1} of the {0} field starts with '$'." + "  Ignored." },
        /** {0}: document index. */
        /** {1}: key name. */
        { LocalStrings.MSG_WARN_FIELD_NOT_FOUND.key, "The field corresponds with the key \"{1}\" is not found in the {0} document." },
        /** {0}: field index. */
        { LocalStrings.MSG_WARN_FIELD_TYPE_NOT_SPECIFIED.key, "Type type of the {0} field is not specified." + "  Ignored." }
    };

    /**
     * returns All messages of Lotus Domino.
     * @return Object[][]
     */
    @Override
    public Object[][] getContents() {
        // ListResourceBundle calls this method when it builds its key-to-object table, and reads
        // each row as a key in column 0 and its object in column 1. The method returns the same
        // static values array on every call, so any entry added to that array becomes visible
        // through the bundle with no change here. Each row must hold exactly a key and a value.
        return values;
    }
}
