/*
 * Defines the resource keys for the holiday and calendar settings screens as constants, one for
 * each label, mnemonic, icon, menu entry, dialog title, message and combo choice. LocalStrings
 * implements this interface, so it uses the constants unqualified and pairs each key's string with
 * its English text. A key added here therefore needs a matching row there. The keys are grouped as
 * follows: the main window's table, menu and status bar, then the calendar settings dialog, the
 * periodic holiday dialog, and the confirmation and error dialogs.
 */
package com.zenlatix.ds.studio.cp.calendar;

import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * The interface is package-private, so only classes in this package can name these keys. Interface
 * fields are implicitly public static final, so each ResourceKey is created once, when the
 * interface is initialized.
 */
interface LocalKeys {
    /**
     * Icon keys map to image file names in LocalStrings rather than to display text; for example,
     * this one maps to HolidaySettings.png.
     */
    ResourceKey ICON_HOLIDAY_SETTINGS = new ResourceKey("icon.holiday.settings");
    ResourceKey ICON_HOLIDAY_SETTINGS_SMALL = new ResourceKey(
            "icon.holiday.settings.small");
    ResourceKey ICON_CALENDAR_SMALL = new ResourceKey("icon.calendar.small");
    ResourceKey ICON_ADD_CALENDAR_SMALL = new ResourceKey(
            "icon.add.calendar.small");

    ResourceKey DESC_HOLIDAY_SETTINGS = new ResourceKey(
            "desc.holiday.settings");

    ResourceKey TITLE_HOLIDAY_SETTINGS = new ResourceKey(
            "title.holiday.settings");

    // table
    ResourceKey TABLE_COL_NAME = new ResourceKey("table.col.name");
    ResourceKey TABLE_COL_CREATED = new ResourceKey("table.col.created");
    ResourceKey TABLE_COL_MODIFIED = new ResourceKey("table.col.modified");
    ResourceKey TABLE_NEW_CALENDAR = new ResourceKey("table.new.calendar");

    // menu
    ResourceKey MENU_FILE = new ResourceKey("menu.file");
    /**
     * Each menu text key is paired with a _MNEMONIC key whose value is a single letter. In every
     * pair shown, that letter occurs in the text, e.g. Add new calendar... with A.
     */
    ResourceKey MENU_FILE_MNEMONIC = new ResourceKey("menu.file.mnemonic");
    ResourceKey MENU_FILE_ADD = new ResourceKey("menu.file.add");
    ResourceKey MENU_FILE_ADD_MNEMONIC = new ResourceKey(
            "menu.file.add.mnemonic");
    ResourceKey MENU_FILE_MODIFY = new ResourceKey("menu.file.modify");
    ResourceKey MENU_FILE_MODIFY_MNEMONIC = new ResourceKey(
            "menu.file.modify.mnemonic");
    ResourceKey MENU_FILE_DELETE = new ResourceKey("menu.file.delete");
    ResourceKey MENU_FILE_DELETE_MNEMONIC = new ResourceKey(
            "menu.file.delete.mnemonic");
    ResourceKey MENU_FILE_CLOSE = new ResourceKey("menu.file.close");
    ResourceKey MENU_FILE_CLOSE_MNEMONIC = new ResourceKey(
            "menu.file.close.mnemonic");

    /**
     * The View menu follows the same text-and-mnemonic pairing as the File menu.
     */
    ResourceKey MENU_VIEW = new ResourceKey("menu.view");
    ResourceKey MENU_VIEW_MNEMONIC = new ResourceKey("menu.view.mnemonic");
    ResourceKey MENU_VIEW_REFRESH = new ResourceKey("menu.view.refresh");
    ResourceKey MENU_VIEW_REFRESH_MNEMONIC = new ResourceKey(
            "menu.view.refresh.mnemonic");

    // status bar
    ResourceKey STATUSBAR_CALENDAR_COUNT_0_OR_1 = new ResourceKey(
            "statusbar.calendar.count.0.or.1");
    /**
     * This is the second of two status bar count texts, and both hold a {0} slot for the number.
     * By their names, counts of 0 and 1 use the singular text "{0} calendar.", while a larger
     * count such as 3 gives "3 calendars." from this key.
     */
    ResourceKey STATUSBAR_CALENDAR_COUNT_MORE_THAN_1 = new ResourceKey(
            "statusbar.calendar.count.more.than.1");

    /**
     * Calendar settings dialog keys. COMBO_BASE_CALENDAR_NO_HOLIDAYS supplies the base-calendar
     * choice whose text is Plain.
     */
    ResourceKey TITLE_CALENDAR_SETTINGS = new ResourceKey("title.calendar.settings");
    ResourceKey LABEL_BASE_CALENDAR_TEXT = new ResourceKey("label.base.calendar.text");
    ResourceKey LABEL_BASE_CALENDAR_MNEMONIC = new ResourceKey("label.base.calendar.mnemonic");
    ResourceKey COMBO_BASE_CALENDAR_NO_HOLIDAYS = new ResourceKey("combo.base.calendar.no.holidays");
    ResourceKey BORDER_TITLE_CALENDAR = new ResourceKey("border.title.calendar");
    ResourceKey BORDER_TITLE_PERIODIC = new ResourceKey("border.title.periodic");
    /**
     * Action keys come in text and mnemonic pairs, e.g. Set as holiday with H, and Details... uses
     * E, a letter from inside its text. Import, reset, OK and cancel have no mnemonic key.
     */
    ResourceKey ACTION_HOLIDAY = new ResourceKey("action.holiday");
    ResourceKey ACTION_HOLIDAY_MNEMONIC = new ResourceKey("action.holiday.mnemonic");
    ResourceKey ACTION_WORKDAY = new ResourceKey("action.workday");
    ResourceKey ACTION_WORKDAY_MNEMONIC = new ResourceKey("action.workday.mnemonic");
    ResourceKey ACTION_ADD = new ResourceKey("action.add");
    ResourceKey ACTION_ADD_MNEMONIC = new ResourceKey("action.add.mnemonic");
    ResourceKey ACTION_MODIFY = new ResourceKey("action.modify");
    ResourceKey ACTION_MODIFY_MNEMONIC = new ResourceKey("action.modify.mnemonic");
    ResourceKey ACTION_DETAILS = new ResourceKey("action.details");
    ResourceKey ACTION_DETAILS_MNEMONIC = new ResourceKey("action.details.mnemonic");
    ResourceKey ACTION_DELETE = new ResourceKey("action.delete");
    ResourceKey ACTION_DELETE_MNEMONIC = new ResourceKey("action.delete.mnemonic");
    ResourceKey ACTION_IMPORT = new ResourceKey("action.import");
    ResourceKey ACTION_RESET = new ResourceKey("action.reset");
    ResourceKey ACTION_OK = new ResourceKey("action.ok");
    ResourceKey ACTION_CANCEL = new ResourceKey("action.cancel");

    /**
     * Title and confirmation text for clearing user-defined holidays; the message asks the user to
     * confirm restoring the base calendar.
     */
    ResourceKey TITLE_RESET = new ResourceKey("title.reset");
    ResourceKey MESSAGE_RESET = new ResourceKey("message.reset");

    /**
     * Validation messages for a calendar name that is empty, already in use, or contains a
     * forbidden character. The forbidden set is spelled out only in the text in LocalStrings.
     */
    ResourceKey NAME_ERROR_EMPTY = new ResourceKey("name.error.empty");
    ResourceKey NAME_ERROR_DUPLICATE = new ResourceKey("name.error.duplicate");
    ResourceKey NAME_ERROR_INVALID_CHAR = new ResourceKey("name.error.invalid.char");

    /**
     * Periodic holiday dialog keys. _TEXT keys carry plain text and _MNEMONIC keys a letter, and
     * only the name and start date labels have a mnemonic.
     */
    ResourceKey TITLE_PERIODIC_HOLIDAY_SETTINGS = new ResourceKey("title.periodic.holiday.settings");
    ResourceKey LABEL_NAME_TEXT = new ResourceKey("label.name.text");
    ResourceKey LABEL_NAME_MNEMONIC = new ResourceKey("label.name.mnemonic");
    ResourceKey LABEL_EVERY_TEXT = new ResourceKey("label.every.text");
    ResourceKey LABEL_MONTH_TEXT = new ResourceKey("label.month.text");
    ResourceKey LABEL_DAY_TEXT = new ResourceKey("label.day.text");
    ResourceKey LABEL_START_DATE_TEXT = new ResourceKey("label.start.date.text");
    ResourceKey LABEL_START_DATE_MNEMONIC = new ResourceKey("label.start.date.mnemonic");
    ResourceKey LABEL_TIMES_TEXT = new ResourceKey("label.times.text");
    /**
     * Every radio button text key here is paired with a mnemonic key.
     */
    ResourceKey RADIO_MONTH_TEXT = new ResourceKey("radio.month.text");
    ResourceKey RADIO_MONTH_MNEMONIC = new ResourceKey("radio.month.mnemonic");
    ResourceKey RADIO_YEAR_TEXT = new ResourceKey("radio.year.text");
    ResourceKey RADIO_YEAR_MNEMONIC = new ResourceKey("radio.year.mnemonic");
    ResourceKey RADIO_DATE_TEXT = new ResourceKey("radio.date.text");
    ResourceKey RADIO_DATE_MNEMONIC = new ResourceKey("radio.date.mnemonic");
    ResourceKey RADIO_DAYOFWEEK_TEXT = new ResourceKey("radio.dayofweek.text");
    ResourceKey RADIO_DAYOFWEEK_MNEMONIC = new ResourceKey("radio.dayofweek.mnemonic");
    ResourceKey RADIO_FOR_UNLIMITED_TIMES_TEXT = new ResourceKey("radio.for.unlimited.times.text");
    ResourceKey RADIO_FOR_UNLIMITED_TIMES_MNEMONIC = new ResourceKey("radio.for.unlimited.times.mnemonic");
    ResourceKey RADIO_FOR_TEXT = new ResourceKey("radio.for.text");
    ResourceKey RADIO_FOR_MNEMONIC = new ResourceKey("radio.for.mnemonic");
    ResourceKey RADIO_END_DATE_TEXT = new ResourceKey("radio.end.date.text");
    ResourceKey RADIO_END_DATE_MNEMONIC = new ResourceKey("radio.end.date.mnemonic");

    /**
     * Seven weekday keys, declared from Monday through Sunday.
     */
    ResourceKey COMBO_DAYOFWEEK_MON = new ResourceKey("combo.dayofweek.mon");
    ResourceKey COMBO_DAYOFWEEK_TUE = new ResourceKey("combo.dayofweek.tue");
    ResourceKey COMBO_DAYOFWEEK_WED = new ResourceKey("combo.dayofweek.wed");
    ResourceKey COMBO_DAYOFWEEK_THU = new ResourceKey("combo.dayofweek.thu");
    ResourceKey COMBO_DAYOFWEEK_FRI = new ResourceKey("combo.dayofweek.fri");
    ResourceKey COMBO_DAYOFWEEK_SAT = new ResourceKey("combo.dayofweek.sat");
    ResourceKey COMBO_DAYOFWEEK_SUN = new ResourceKey("combo.dayofweek.sun");
    /**
     * Five occurrence keys, 1st through 5th. Five is enough for any weekday in a month, because a
     * month of at most 31 days holds a given weekday at most five times (31 = 4 weeks + 3 days).
     */
    ResourceKey COMBO_OCCURRENCE_1ST = new ResourceKey("combo.occurrence.1st");
    ResourceKey COMBO_OCCURRENCE_2ND = new ResourceKey("combo.occurrence.2nd");
    ResourceKey COMBO_OCCURRENCE_3RD = new ResourceKey("combo.occurrence.3rd");
    ResourceKey COMBO_OCCURRENCE_4TH = new ResourceKey("combo.occurrence.4th");
    ResourceKey COMBO_OCCURRENCE_5TH = new ResourceKey("combo.occurrence.5th");
    /**
     * Twelve month keys in calendar order, January to December.
     */
    ResourceKey COMBO_MONTH_JAN = new ResourceKey("combo.month.jan");
    ResourceKey COMBO_MONTH_FEB = new ResourceKey("combo.month.feb");
    ResourceKey COMBO_MONTH_MAR = new ResourceKey("combo.month.mar");
    ResourceKey COMBO_MONTH_APR = new ResourceKey("combo.month.apr");
    ResourceKey COMBO_MONTH_MAY = new ResourceKey("combo.month.may");
    ResourceKey COMBO_MONTH_JUN = new ResourceKey("combo.month.jun");
    ResourceKey COMBO_MONTH_JUL = new ResourceKey("combo.month.jul");
    ResourceKey COMBO_MONTH_AUG = new ResourceKey("combo.month.aug");
    ResourceKey COMBO_MONTH_SEP = new ResourceKey("combo.month.sep");
    ResourceKey COMBO_MONTH_OCT = new ResourceKey("combo.month.oct");
    ResourceKey COMBO_MONTH_NOV = new ResourceKey("combo.month.nov");
    ResourceKey COMBO_MONTH_DEC = new ResourceKey("combo.month.dec");

    ResourceKey BORDER_TITLE_PATTERN = new ResourceKey("border.title.pattern");
    ResourceKey BORDER_TITLE_PERIOD = new ResourceKey("border.title.period");

    /**
     * Deleting a calendar and deleting a holiday use different titles but share one message with a
     * {0} slot for the item name, e.g. Are you sure you want to delete "Default"?
     */
    ResourceKey DIALOG_TITLE_DELETE_CALENDAR = new ResourceKey("dialog.title.delete.calendar");
    ResourceKey DIALOG_TITLE_DELETE_HOLIDAY = new ResourceKey("dialog.title.delete.holiday");
    ResourceKey DIALOG_MESSAGE_DELETE = new ResourceKey("dialog.message.delete");
    ResourceKey DIALOG_TITLE_ROOT_REQUIRED = new ResourceKey("dialog.title.root.required");
    ResourceKey DIALOG_MESSAGE_ROOT_REQUIRED = new ResourceKey("dialog.message.root.required");

    /**
     * Generic error title and message; neither text has a placeholder for details.
     */
    ResourceKey ERROR_TITLE = new ResourceKey("error.title");
    ResourceKey ERROR_MESSAGE = new ResourceKey("error.message");

}
