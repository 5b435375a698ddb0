/*
 * Supplies the English text, icon and image file names, and help identifiers that the SQL wizard
 * displays, as a Java resource bundle keyed by constants taken from LocalKeys. The base
 * ListResourceBundle calls getContents to get the key/value pairs and answers getString and
 * getObject lookups from them. Nothing changes after class loading: the table is built once during
 * static initialization, including the line separators read from system properties at that moment.
 * Placeholders such as {0} and {1} stay as literal text, and filling them is left to the code that
 * reads an entry.
 */
package com.zenlatix.ds.studio.pe.editor.sqlwizard;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * Each row's key is the key field of a constant that is reachable here without qualification
 * because the class implements LocalKeys. A constant added to that interface has no text until a
 * matching row is added to values, and looking up such a key throws MissingResourceException
 * unless a parent bundle supplies it. As a public ListResourceBundle subclass with the implicit
 * public no-argument constructor, it can be created by class name through
 * ResourceBundle.getBundle.
 */
public class LocalStrings extends ListResourceBundle
                          implements LocalKeys, Serializable {

    /**
     * Gives the base class the shared values table. A String[][] can be returned as Object[][]
     * because Java arrays are covariant, so each inner pair reads as a key followed by its value.
     * ListResourceBundle reads this array when it builds its lookup map on the first lookup, and a
     * null key or value in any pair makes that build throw NullPointerException.
     */
    public Object[][] getContents() {
      // Because values is public and static, other code can read the same pairs directly without
      // going through a bundle. The icon and image rows hold only file names, and resolving them
      // to actual resources is left to the caller. JOIN_PROPERTY_DIALOG_RADIO_LEFT and
      // JOIN_PROPERTY_DIALOG_RADIO_RIGHT have identical text, so on screen they differ only by the
      // table names that are filled into {0} and {1}.
      return values;
    }

    /**
     * Rows are grouped by screen in this order: put modes, icons, image, button labels with their
     * mnemonic letters, combo items, menus, table headers, tabs, then titles, labels and messages
     * for each wizard page and dialog, and finally help identifiers. For example, BUTTON_BACK's
     * label "< Back(B)" pairs with the mnemonic "B". Several values are joined with
     * System.getProperty("line.separator", "\n"), which is evaluated once when the class
     * initializes, and "\n" is used only when that property is absent. Where the separator is
     * "\r\n", UPDATE_EXECUTION_UPDATE_COMPLETE becomes "{0} record(s) was updated.", then two
     * "\r\n" pairs forming a blank line, then the rollback sentence.
     */
    public static final String[][] values = {

        // i18n

        { PUT_MODE_SQLSTATEMENT.key                       , "SQL STATEMENT" },
        { PUT_MODE_UPDATEDELETE.key                       , "UPDATE/DELETE"},

        // Icon

        { ICON_INFO.key                                   , "infoIcon.gif"                         },
        { ICON_CAUTION.key                                , "cautionIcon.gif"                      },
        { ICON_TREE_DATABASE_OPEN.key                     , "databaseIcon.gif"                     },
        { ICON_TREE_DATABASE_CLOSE.key                    , "databaseIcon.gif"                     },
        { ICON_TREE_TABLE.key                             , "tableIcon.gif"                        },

        // Image

        { IMAGE_INPARAMETER_CONFIG_WIZARD.key             , "inParameterWizard.jpg"               },

        // Button Label

        { BUTTON_BACK.key                                 , "< Back(B)"                            },
        { BUTTON_BACK_MNEMONIC.key                        , "B"                                    },
        { BUTTON_SUBMIT.key                               , "OK"                                      },
        { BUTTON_NEXT.key                                 , "Next(N) >"                            },
        { BUTTON_NEXT_MNEMONIC.key                        , "N"                                    },
        { BUTTON_SQL_GENERATE.key                         , "Generate SQL Statement"               },
        { BUTTON_CANCEL.key                               , "Cancel"                               },
        { BUTTON_HELP.key                                 , "Help"                                 },
        { BUTTON_HELP_MNEMONIC.key                        , "H"                                    },
        { BUTTON_ADD_TO_CONDITION.key                     , "Add to Condition"                     },

        { BUTTON_UP.key                                   , "Up"                                   },
        { BUTTON_DOWN.key                                 , "Down"                                 },
        { BUTTON_REMOVE.key                               , "Remove"                               },

        { BUTTON_ADD_TO_RIGHT.key                         , ">"                                    },
        { BUTTON_ADD_ALL_TO_RIGHT.key                     , ">>"                                   },
        { BUTTON_REMOVE_FROM_RIGHT.key                    , "<"                                    },
        { BUTTON_REMOVE_ALL_FROM_RIGHT.key                , "<<"                                   },

        { BUTTON_EXECUTION.key                            , "Execute Statement"                    },

        { BUTTON_INPARAMETER_CONFIG.key                   , "In-Parameter Setting"                 },

        // Combo Box Label

        { COMBO_ORDERBY_ASC.key                           , "ASC"                                  },
        { COMBO_ORDERBY_DESC.key                          , "DESC"                                 },

        { COMBO_UPDATE_INSERT.key                         , "INSERT"                               },
        { COMBO_UPDATE_UPDATE.key                         , "UPDATE"                               },
        { COMBO_UPDATE_DELETE.key                         , "DELETE"                               },

        // Popup Menu

        { MENU_REMOVE.key                                 , "Remove"                                 },
        { MENU_PROPERTY.key                               , "Property"                              },
        { MENU_ADD.key                                    , "Add"                              },
        
        // Database Table

        { DATABASE_TABLE_ALL_COLUMNS.key                  , "* (All Columns)"                      },

        // Table Headers

        { CONDITION_COLUMN_FIRST.key                      , "Condition Column"                     },
        { CONDITION_COLUMN_SECOND.key                     , "Value"                                },
        { CONDITION_COLUMN_THIRD.key                      , "AND/OR"                               },
        
        { GROUPBY_COLUMN_FIRST.key                        , "Grouping"                             },

        { LIST_COLUMN_DEFAULT.key                         , "Column to Extract"                    },

        { ORDERBY_COLUMN_FIRST.key                        , "Column to Sort"                       },
        { ORDERBY_COLUMN_SECOND.key                       , "Sort Order"                           },

        { SELECTED_SELECT_COLUMN_FIRST.key                , "Column to Extract"                    },
        { SELECTED_SELECT_COLUMN_SECOND.key               , "Alias"                                },
        { SELECTED_INSERT_COLUMN_FIRST.key                , "Column to Insert"                     },
        { SELECTED_INSERT_COLUMN_SECOND.key               , "Insert Value"                         },
        { SELECTED_UPDATE_COLUMN_FIRST.key                , "Column to Update"                     },
        { SELECTED_UPDATE_COLUMN_SECOND.key               , "Update Value"                         },


        // Tab

        { TAB_CONDITION.key                               , "Condition"                            },
        { TAB_ORDERBY.key                                 , "Sort"                                 },
        { TAB_GROUPBY.key                                 , "Grouping"                             },

        { TAB_SQLSTATEMENT.key                            , "SQL Statement"                        },
        { TAB_EXECUTION_RESULT.key                        , "Execution Result"                    },
        { TAB_ERROR.key                                   , "Error"                                },

        // Select Basic

        { SELECT_BASIC_TITLE.key                          , "SQL Wizard - Get (SQL STATEMENT)"         },
        { SELECT_BASIC_MESSAGE_LABEL.key                  , "Basic Configuration"                  },
        { SELECT_BASIC_MESSAGE_AREA.key                   , "Please specify tables, columns to extract, and join conditions to create an SQL Statement." },
        { SELECT_BACIS_NAVIGATION.key                     , "Drag & drop the table from the table list tree, then set the column checkboxes on that you would like to extract.  To specify join conditions, you need to draw a line between two columns by drag & drop." },

        // Select Detail

        { SELECT_DETAIL_TITLE.key                         , "SQL Wizard - Get (SQL STATEMENT)"         },
        { SELECT_DETAIL_MESSAGE_LABEL.key                 , "Detail Configuration"                 },
        { SELECT_DETAIL_MESSAGE_AREA.key                  , "Here, you can set detail configuration for result data, ie. aditional conditions and sort order.  If you do not need these configuration, proceed to the next step by clicking the [Next] button." },

        { SELECT_DETAIL_CONDITION_NAVIGATION.key          , "Please select the column to use for condition, and click the [Add to Condition] button.  You need to fill in operators and values to define a condition."},
        { SELECT_DETAIL_GROUPBY_NAVIGATION.key            , "Please specify the column to use for grouping.  The record extracted will be put together by grouping, if the column has same values.", },
        { SELECT_DETAIL_ORDERBY_NAVIGATION.key            , "Please select and add the column to use for sorting, and then specify the sort order.", },

        // Select Execution

        { SELECT_EXECUTION_TITLE.key                      , "SQL Wizard - Get (SQL STATEMENT)"         },
        { SELECT_EXECUTION_MESSAGE_LABEL.key              , "Generated SQL Statement and Test Execution"  },
        { SELECT_EXECUTION_MESSAGE_AREA.key               , "The generated SQL statement are shown below.  You can also edit the statement here." },

        // Update Config
        
        { UPDATE_CONFIG_TITLE_WRITE.key                   , "SQL Wizard - Put (SQL STATEMENT)"          },
        { UPDATE_CONFIG_TITLE_INPARAMETER.key             , "SQL Wizard - Put (UPDATE/DELETE)" },
        { UPDATE_CONFIG_MESSAGE_LABEL.key                 , "Update Configuration"                 },
        { UPDATE_CONFIG_MESSAGE_AREA.key                  , "Please specify settings to insert/update/delete data."},

        { UPDATE_CONFIG_NAVIGATION_INSERT.key             , "Drag & drop the table from the table list tree, then set the column checkboxes on that you would like to insert into."},
        { UPDATE_CONFIG_NAVIGATION_UPDATE.key             , "Drag & drop the table from the table list tree, then set the column checkboxes on that you would like to update.  To specify conditions, you need to select columns and click the [Add to Condition] button."},
        { UPDATE_CONFIG_NAVIGATION_DELETE.key             , "Drag & drop the table from the table list tree.  To specify conditions, you need to select columns and click the [Add to Condition] button."},

        // Update Execution
        
        { UPDATE_EXECUTION_TITLE_WRITE.key                , "SQL Wizard - Put (SQL STATEMENT)"          },
        { UPDATE_EXECUTION_TITLE_INPARAMETER.key          , "SQL Wizard - Put (UPDATE/DELETE)" },
        { UPDATE_EXECUTION_MESSAGE_LABEL.key              , "Generated SQL Statement and Test Execution"   },
        { UPDATE_EXECUTION_MESSAGE_AREA_WRITE.key         , "The generated SQL statement are shown below.  You can also edit the statement here.  Updated data by clicking [Execute Statement] will be rolled back." },
        { UPDATE_EXECUTION_MESSAGE_AREA_INPARAMETER.key   , "The generated SQL statement are shown below.  You can also edit the statement here.", },

        { UPDATE_EXECUTION_UPDATE_COMPLETE.key            , "{0} record(s) was updated." + System.getProperty("line.separator", "\n") + System.getProperty("line.separator", "\n") + "Updated record(s) was successfully rolled back."},

        { UPDATE_EXECUTION_CAUTION_LABEL.key              , "{0} In-Parameter(s) are not set."},

        // Input Data Config

        { INPUT_DATA_CONFIG_TITLE.key                     , "In-Parameter Setting - Input Data Setting"},
        { INPUT_DATA_CONFIG_MESSAGE1.key                  , "This wizard will set In-Parameters ('?' characters in the generated SQL statement)."},
        { INPUT_DATA_CONFIG_MESSAGE2.key                  , "If you printed a temporary xml file in advance, please specify the file path (the temporary file must conform to the schema of /schema/db.xml)."},
        { INPUT_DATA_CONFIG_MESSAGE3.key                  , "If you didn't printed, or you don't use a temporary xml file, please proceed to the next setting by clicking [Next] button."},

        // Table Name Config

        { TABLE_NAME_CONFIG_TITLE.key                     , "In-Parameter Setting - Table Name Setting"},
        { TABLE_NAME_CONFIG_MESSAGE1.key                  , "Please specify the table name of xml that you are going to use as input data.  This must be the value of the name attribute of the table element."},
        { TABLE_NAME_CONFIG_MESSAGE2.key                  , "If you use an xml that contains related table information, you need to determine which table information to use as In-Parameters."},
        { TABLE_NAME_CONFIG_LABEL.key                     , "Table name in the input xml"},
        { TABLE_NAME_CONFIG_EXAMPLE.key                   , "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + System.getProperty("line.separator", "\n") + "<tables dbtype=\"YOUR_DBMS\" schematype=\"DEFAULT\">" + System.getProperty("line.separator", "\n") + "  <table name=\"YOUR_TABLE\">" + System.getProperty("line.separator", "\n") + "    <tablestructure>"},
        { TABLE_NAME_CONFIG_EXAMPLE_TITLE.key             , "example"},

        // Column Name Config

        { COLUMN_NAME_CONFIG_TITLE.key                    , "In-Parameter Setting - Column Name Setting"},
        { COLUMN_NAME_CONFIG_MESSAGE.key                  , "Please specify the column name(s) in the input xml, which will be assigned for the In-Parameter(s)."},
        { COLUMN_NAME_CONFIG_EXAMPLE_TITLE.key            , "example"},
        { COLUMN_NAME_CONFIG_EXAMPLE_LABEL_DEFAULT.key    , "In case of schematype=\"DEFAULT\""},
        { COLUMN_NAME_CONFIG_EXAMPLE_LABEL_COLUMN_NAME.key, "In case of schematype=\"COLUMN_NAME\""},
        { COLUMN_NAME_CONFIG_EXAMPLE_DEFAULT.key          , "<row rowid=\"1\">" + System.getProperty("line.separator", "\n") + "  <column name=\"YOUR_COLUMN\" nativetype=\"VARC"},
        { COLUMN_NAME_CONFIG_EXAMPLE_COLUMN_NAME.key      , "<row rowid=\"1\">" + System.getProperty("line.separator", "\n") + "  <YOUR_COLUMN nativetype=\"VARCHAR\" sqltype=\""},
        { COLUMN_NAME_CONFIG_STATEMENT_LABEL.key          , "Generated SQL Statement" },
        { COLUMN_NAME_CONFIG_PARAMETER_LABEL.key          , "In-Parameter {0}" },

        // Join Property
        { JOIN_PROPERTY_DIALOG_TITLE.key                  , "Join Property" },
        { JOIN_PROPERTY_DIALOG_LABEL.key                  , "Please select join property from below." },
        { JOIN_PROPERTY_DIALOG_RADIO_INNER.key            , "Fetches rows only if the column values of both tables are identical (DEFAULT)." },
        { JOIN_PROPERTY_DIALOG_RADIO_LEFT.key             , "Fetches all rows from {0}, even if {1} does not contain a matching row" },
        { JOIN_PROPERTY_DIALOG_RADIO_RIGHT.key            , "Fetches all rows from {0}, even if {1} does not contain a matching row" },

        // Table Name Input
        { TABLE_NAME_INPUT_DIALOG_TITLE.key               , "Add Table" },
        { TABLE_NAME_INPUT_DIALOG_MESSAGE1.key            , "You can add a table to the table list tree." + System.getProperty("line.separator", "\n") +"This operation does not create a table in database." },
        { TABLE_NAME_INPUT_DIALOG_MESSAGE2.key            , "Please specify the name of database table." },

        // Error Dialog
        { ERROR_DIALOG_TITLE.key                          , "Error Occurred" },
        { ERROR_DIALOG_MESSAGE_DATABASE.key               , "Error occurred when accessing the database." },
        { ERROR_DIALOG_MESSAGE_PARSING_XML.key            , "Error occurred when trying parsing xml." },
        { ERROR_DIALOG_MESSAGE_TABLE_NOT_EXISTING.key     , "The table you specified does not exist in database." },

        // Help
        { HELP_SELECT_ID.key                              , "designer.sqlwizard.select" },
        { HELP_UPDATE_ID.key                              , "designer.sqlwizard.update" },
    };

}
