/*
 * Holds the ResourceKey constants the SQL wizard passes to Res.getString, each implicitly public,
 * static and final as an interface field. Every key string is the constant's name lower-cased with
 * underscores turned into dots, so JOIN_PROPERTY_DIALOG_TITLE becomes "join.property.dialog.title"
 * and a constant's resource entry can be found from its name. ResourceKey objects are not
 * compile-time constants, so all of them are created together when the interface is first
 * initialized. They are grouped by name prefix: mode, icon, image, button, combo, menu, column
 * headers, tabs, wizard pages, dialogs and help ids.
 */
package com.zenlatix.ds.studio.pe.editor.sqlwizard;

import com.zenlatix.ds.common.fw.log.ResourceKey;

interface LocalKeys {

    /**
     * Two mode keys, one for SQL statements and one for update and delete.
     */
    ResourceKey PUT_MODE_SQLSTATEMENT = new ResourceKey("put.mode.sqlstatement");

    ResourceKey PUT_MODE_UPDATEDELETE = new ResourceKey("put.mode.updatedelete");

    /**
     * The icon keys cover an info and a caution marker, plus open, closed and table states for a
     * database tree.
     */
    ResourceKey ICON_INFO = new ResourceKey("icon.info");

    ResourceKey ICON_CAUTION = new ResourceKey("icon.caution");

    ResourceKey ICON_TREE_DATABASE_OPEN = new ResourceKey("icon.tree.database.open");

    ResourceKey ICON_TREE_DATABASE_CLOSE = new ResourceKey("icon.tree.database.close");

    ResourceKey ICON_TREE_TABLE = new ResourceKey("icon.tree.table");

    /**
     * The one image key in the interface, split over two lines like the other long declarations.
     */
    ResourceKey IMAGE_INPARAMETER_CONFIG_WIZARD
            = new ResourceKey("image.inparameter.config.wizard");

    /**
     * Of the button keys, only BACK, NEXT and HELP have a _MNEMONIC companion. A new button that
     * needs one should add a key following the same name pattern.
     */
    ResourceKey BUTTON_BACK = new ResourceKey("button.back");

    ResourceKey BUTTON_BACK_MNEMONIC = new ResourceKey("button.back.mnemonic");

    ResourceKey BUTTON_SUBMIT = new ResourceKey("button.submit");

    ResourceKey BUTTON_NEXT = new ResourceKey("button.next");

    ResourceKey BUTTON_NEXT_MNEMONIC = new ResourceKey("button.next.mnemonic");

    ResourceKey BUTTON_SQL_GENERATE = new ResourceKey("button.sql.generate");

    ResourceKey BUTTON_CANCEL = new ResourceKey("button.cancel");

    ResourceKey BUTTON_HELP = new ResourceKey("button.help");

    ResourceKey BUTTON_HELP_MNEMONIC = new ResourceKey("button.help.mnemonic");

    ResourceKey BUTTON_ADD_TO_CONDITION = new ResourceKey("button.add.to.condition");

    ResourceKey BUTTON_UP = new ResourceKey("button.up");

    ResourceKey BUTTON_DOWN = new ResourceKey("button.down");

    ResourceKey BUTTON_REMOVE = new ResourceKey("button.remove");

    ResourceKey BUTTON_ADD_TO_RIGHT = new ResourceKey("button.add.to.right");

    ResourceKey BUTTON_ADD_ALL_TO_RIGHT = new ResourceKey("button.add.all.to.right");

    ResourceKey BUTTON_REMOVE_FROM_RIGHT = new ResourceKey("button.remove.from.right");

    ResourceKey BUTTON_REMOVE_ALL_FROM_RIGHT = new ResourceKey("button.remove.all.from.right");

    ResourceKey BUTTON_EXECUTION = new ResourceKey("button.execution");

    ResourceKey BUTTON_INPARAMETER_CONFIG = new ResourceKey("button.inparameter.config");

    /**
     * The ORDERBY pair gives ascending and descending entries. The UPDATE triple names insert,
     * update and delete, which mirrors the UPDATE_CONFIG_NAVIGATION keys further down.
     */
    ResourceKey COMBO_ORDERBY_ASC = new ResourceKey("combo.orderby.asc");

    ResourceKey COMBO_ORDERBY_DESC = new ResourceKey("combo.orderby.desc");

    ResourceKey COMBO_UPDATE_INSERT = new ResourceKey("combo.update.insert");

    ResourceKey COMBO_UPDATE_UPDATE = new ResourceKey("combo.update.update");

    ResourceKey COMBO_UPDATE_DELETE = new ResourceKey("combo.update.delete");

    /**
     * The menu keys cover remove, property and add.
     */
    ResourceKey MENU_REMOVE = new ResourceKey("menu.remove");

    ResourceKey MENU_PROPERTY = new ResourceKey("menu.property");

    ResourceKey MENU_ADD = new ResourceKey("menu.add");

    ResourceKey DATABASE_TABLE_ALL_COLUMNS = new ResourceKey("database.table.all.columns");

    /**
     * Header keys are numbered by position: three for the condition table, one for group by, two
     * for order by, and two each for the select, insert and update lists.
     */
    ResourceKey CONDITION_COLUMN_FIRST = new ResourceKey("condition.column.first");

    ResourceKey CONDITION_COLUMN_SECOND = new ResourceKey("condition.column.second");

    ResourceKey CONDITION_COLUMN_THIRD = new ResourceKey("condition.column.third");

    ResourceKey GROUPBY_COLUMN_FIRST = new ResourceKey("groupby.column.first");

    /**
     * JoinPropertyDialog is not the only reader here. ListTable resolves this key once, when its
     * static DEFAULT_COLUMNS array is initialized, and the text becomes its single header.
     */
    ResourceKey LIST_COLUMN_DEFAULT = new ResourceKey("list.column.default");

    ResourceKey ORDERBY_COLUMN_FIRST = new ResourceKey("orderby.column.first");

    ResourceKey ORDERBY_COLUMN_SECOND = new ResourceKey("orderby.column.second");

    ResourceKey SELECTED_SELECT_COLUMN_FIRST = new ResourceKey("selected.select.column.first");

    ResourceKey SELECTED_SELECT_COLUMN_SECOND = new ResourceKey("selected.select.column.second");

    ResourceKey SELECTED_INSERT_COLUMN_FIRST = new ResourceKey("selected.insert.column.first");

    ResourceKey SELECTED_INSERT_COLUMN_SECOND = new ResourceKey("selected.insert.column.second");

    ResourceKey SELECTED_UPDATE_COLUMN_FIRST = new ResourceKey("selected.update.column.first");

    ResourceKey SELECTED_UPDATE_COLUMN_SECOND = new ResourceKey("selected.update.column.second");

    /**
     * The tab names parallel the three SELECT_DETAIL navigation keys (condition, order by, group
     * by), plus tabs for the SQL statement, execution result and error.
     */
    ResourceKey TAB_CONDITION = new ResourceKey("tab.condition");

    ResourceKey TAB_ORDERBY = new ResourceKey("tab.orderby");

    ResourceKey TAB_GROUPBY = new ResourceKey("tab.groupby");

    ResourceKey TAB_SQLSTATEMENT = new ResourceKey("tab.sqlstatement");

    ResourceKey TAB_EXECUTION_RESULT = new ResourceKey("tab.execution.result");

    ResourceKey TAB_ERROR = new ResourceKey("tab.error");

    /**
     * Each wizard page has a title, a message label and a message area, with navigation keys where
     * the page offers them.
     */
    ResourceKey SELECT_BASIC_TITLE = new ResourceKey("select.basic.title");

    ResourceKey SELECT_BASIC_MESSAGE_LABEL = new ResourceKey("select.basic.message.label");

    ResourceKey SELECT_BASIC_MESSAGE_AREA = new ResourceKey("select.basic.message.area");

    /**
     * The constant name and its key string both spell bacis. Lookup goes by the string, so
     * renaming the constant alone changes nothing when the program runs.
     */
    ResourceKey SELECT_BACIS_NAVIGATION = new ResourceKey("select.bacis.navigation");

    ResourceKey SELECT_DETAIL_TITLE = new ResourceKey("select.detail.title");

    ResourceKey SELECT_DETAIL_MESSAGE_LABEL = new ResourceKey("select.detail.message.label");

    ResourceKey SELECT_DETAIL_MESSAGE_AREA = new ResourceKey("select.detail.message.area");

    /**
     * One navigation key for each detail tab: condition, group by and order by.
     */
    ResourceKey SELECT_DETAIL_CONDITION_NAVIGATION
            = new ResourceKey("select.detail.condition.navigation");

    ResourceKey SELECT_DETAIL_GROUPBY_NAVIGATION
            = new ResourceKey("select.detail.groupby.navigation");

    ResourceKey SELECT_DETAIL_ORDERBY_NAVIGATION
            = new ResourceKey("select.detail.orderby.navigation");

    ResourceKey SELECT_EXECUTION_TITLE = new ResourceKey("select.execution.title");

    ResourceKey SELECT_EXECUTION_MESSAGE_LABEL
            = new ResourceKey("select.execution.message.label");

    ResourceKey SELECT_EXECUTION_MESSAGE_AREA
            = new ResourceKey("select.execution.message.area");

    /**
     * Titles come in WRITE and INPARAMETER variants here and in UPDATE_EXECUTION. The navigation
     * keys match the three COMBO_UPDATE entries.
     */
    ResourceKey UPDATE_CONFIG_TITLE_WRITE = new ResourceKey("update.config.title.write");

    ResourceKey UPDATE_CONFIG_TITLE_INPARAMETER
            = new ResourceKey("update.config.title.inparameter");

    ResourceKey UPDATE_CONFIG_MESSAGE_LABEL = new ResourceKey("update.config.message.label");

    ResourceKey UPDATE_CONFIG_MESSAGE_AREA = new ResourceKey("update.config.message.area");

    ResourceKey UPDATE_CONFIG_NAVIGATION_INSERT
            = new ResourceKey("update.config.navigation.insert");

    ResourceKey UPDATE_CONFIG_NAVIGATION_UPDATE
            = new ResourceKey("update.config.navigation.update");

    ResourceKey UPDATE_CONFIG_NAVIGATION_DELETE
            = new ResourceKey("update.config.navigation.delete");

    ResourceKey UPDATE_EXECUTION_TITLE_WRITE = new ResourceKey("update.execution.title.write");

    ResourceKey UPDATE_EXECUTION_TITLE_INPARAMETER
            = new ResourceKey("update.execution.title.inparameter");

    ResourceKey UPDATE_EXECUTION_MESSAGE_LABEL
            = new ResourceKey("update.execution.message.label");

    ResourceKey UPDATE_EXECUTION_MESSAGE_AREA_WRITE
            = new ResourceKey("update.execution.message.area.write");

    /**
     * UPDATE_EXECUTION splits its message area into WRITE and INPARAMETER variants as well, and
     * adds keys for a completion text and a caution label.
     */
    ResourceKey UPDATE_EXECUTION_MESSAGE_AREA_INPARAMETER
            = new ResourceKey("update.execution.message.area.inparameter");

    ResourceKey UPDATE_EXECUTION_UPDATE_COMPLETE
            = new ResourceKey("update.execution.update.complete");

    ResourceKey UPDATE_EXECUTION_CAUTION_LABEL
            = new ResourceKey("update.execution.caution.label");

    /**
     * Three numbered message keys share one title.
     */
    ResourceKey INPUT_DATA_CONFIG_TITLE = new ResourceKey("input.data.config.title");

    ResourceKey INPUT_DATA_CONFIG_MESSAGE1 = new ResourceKey("input.data.config.message1");

    ResourceKey INPUT_DATA_CONFIG_MESSAGE2 = new ResourceKey("input.data.config.message2");

    ResourceKey INPUT_DATA_CONFIG_MESSAGE3 = new ResourceKey("input.data.config.message3");

    /**
     * The table name page has a title, two numbered messages, a label and an example with its own
     * title.
     */
    ResourceKey TABLE_NAME_CONFIG_TITLE = new ResourceKey("table.name.config.title");

    ResourceKey TABLE_NAME_CONFIG_MESSAGE1 = new ResourceKey("table.name.config.message1");

    ResourceKey TABLE_NAME_CONFIG_MESSAGE2 = new ResourceKey("table.name.config.message2");

    ResourceKey TABLE_NAME_CONFIG_LABEL = new ResourceKey("table.name.config.label");

    ResourceKey TABLE_NAME_CONFIG_EXAMPLE = new ResourceKey("table.name.config.example");

    ResourceKey TABLE_NAME_CONFIG_EXAMPLE_TITLE
            = new ResourceKey("table.name.config.example.title");

    /**
     * The column name page keeps separate label and example keys for a default case and a column
     * name case, and adds statement and parameter labels.
     */
    ResourceKey COLUMN_NAME_CONFIG_TITLE = new ResourceKey("column.name.config.title");

    ResourceKey COLUMN_NAME_CONFIG_MESSAGE = new ResourceKey("column.name.config.message");

    ResourceKey COLUMN_NAME_CONFIG_EXAMPLE_TITLE
            = new ResourceKey("column.name.config.example.title");

    ResourceKey COLUMN_NAME_CONFIG_EXAMPLE_LABEL_DEFAULT
            = new ResourceKey("column.name.config.example.label.default");

    ResourceKey COLUMN_NAME_CONFIG_EXAMPLE_LABEL_COLUMN_NAME
            = new ResourceKey("column.name.config.example.label.column.name");

    ResourceKey COLUMN_NAME_CONFIG_EXAMPLE_DEFAULT
            = new ResourceKey("column.name.config.example.default");

    ResourceKey COLUMN_NAME_CONFIG_EXAMPLE_COLUMN_NAME
            = new ResourceKey("column.name.config.example.column.name");

    ResourceKey COLUMN_NAME_CONFIG_STATEMENT_LABEL
            = new ResourceKey("column.name.config.statement.label");

    ResourceKey COLUMN_NAME_CONFIG_PARAMETER_LABEL
            = new ResourceKey("column.name.config.parameter.label");

    /**
     * JoinPropertyDialog passes the title to its superclass constructor and uses the label above
     * its radio buttons.
     */
    ResourceKey JOIN_PROPERTY_DIALOG_TITLE = new ResourceKey("join.property.dialog.title");

    ResourceKey JOIN_PROPERTY_DIALOG_LABEL = new ResourceKey("join.property.dialog.label");

    ResourceKey JOIN_PROPERTY_DIALOG_RADIO_INNER
            = new ResourceKey("join.property.dialog.radio.inner");

    /**
     * Filled with {left table, right table} by JoinPropertyDialog.
     */
    ResourceKey JOIN_PROPERTY_DIALOG_RADIO_LEFT
            = new ResourceKey("join.property.dialog.radio.left");

    /**
     * Filled with {right table, left table}, the reverse of RADIO_LEFT, so the first placeholder
     * receives a different table in each label.
     */
    ResourceKey JOIN_PROPERTY_DIALOG_RADIO_RIGHT
            = new ResourceKey("join.property.dialog.radio.right");

    /**
     * Two numbered messages share one title, as on the input data page.
     */
    ResourceKey TABLE_NAME_INPUT_DIALOG_TITLE
            = new ResourceKey("table.name.input.dialog.title");

    ResourceKey TABLE_NAME_INPUT_DIALOG_MESSAGE1
            = new ResourceKey("table.name.input.dialog.message1");

    ResourceKey TABLE_NAME_INPUT_DIALOG_MESSAGE2
            = new ResourceKey("table.name.input.dialog.message2");

    /**
     * One shared title with three message keys, for database errors, XML parsing errors and a
     * table that does not exist.
     */
    ResourceKey ERROR_DIALOG_TITLE = new ResourceKey("error.dialog.title");

    ResourceKey ERROR_DIALOG_MESSAGE_DATABASE
            = new ResourceKey("error.dialog.message.database");

    ResourceKey ERROR_DIALOG_MESSAGE_PARSING_XML
            = new ResourceKey("error.dialog.message.parsing.xml");

    ResourceKey ERROR_DIALOG_MESSAGE_TABLE_NOT_EXISTING
            = new ResourceKey("error.dialog.message.table.not.existing");

    /**
     * One help id each for the select and update wizard families, matching the SELECT_ and UPDATE_
     * page prefixes.
     */
    ResourceKey HELP_SELECT_ID = new ResourceKey("help.select.id");

    ResourceKey HELP_UPDATE_ID = new ResourceKey("help.update.id");
}
