/*
 * Supplies the English text for the keys in LocalKeys as a ListResourceBundle whose contents are a
 * single static two-column table. Each row holds a key string, taken from the ResourceKey
 * constant's key field, and the value for that key. The value is display text, a one-letter
 * mnemonic, or an icon file name such as Calendar_small.png. Implementing LocalKeys lets the rows
 * name the constants without qualification.
 */
package com.zenlatix.ds.studio.cp.calendar;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * As a ListResourceBundle base-name class, it supplies the fallback text that ResourceBundle uses
 * when no locale-specific variant has a key. Looking up a key that has no row here through
 * ResourceBundle.getString throws MissingResourceException.
 */
public class LocalStrings extends ListResourceBundle implements LocalKeys,
        Serializable {
    /**
     * Row order does not affect lookup, and texts containing {0} expect one argument to be
     * formatted in. Java string escapes apply, so the invalid-character message displays \ / : ; *
     * ? ' " < > | ~ with a single backslash and a plain double quote. The trailing comma after the
     * last row is legal in a Java array initializer.
     */
    public static final String[][] values = {
            {ICON_HOLIDAY_SETTINGS.key, "HolidaySettings.png"},
            {ICON_HOLIDAY_SETTINGS_SMALL.key, "HolidaySettings_small.png"},
            {ICON_CALENDAR_SMALL.key, "Calendar_small.png"},
            {ICON_ADD_CALENDAR_SMALL.key, "AddCalendar_small.png"},
            
            {DESC_HOLIDAY_SETTINGS.key,
    				"Enables you to create a holiday calendar, which is used as conditions to fire Schedule Triggers."},
            {TITLE_HOLIDAY_SETTINGS.key, "Holiday Settings"},
            
    		// table
    		{TABLE_COL_NAME.key, "Name"},
    		{TABLE_COL_CREATED.key, "Created"},
    		{TABLE_COL_MODIFIED.key, "Modified"},
    		{TABLE_NEW_CALENDAR.key, "Create new calendar"},
    		
    		// menu
			{MENU_FILE.key, "File"},
			{MENU_FILE_MNEMONIC.key, "F"},
			{MENU_FILE_ADD.key, "Add new calendar..."},
			{MENU_FILE_ADD_MNEMONIC.key, "A"},
			{MENU_FILE_MODIFY.key, "Modify/Show calendar settings..."},
			{MENU_FILE_MODIFY_MNEMONIC.key, "M"},
			{MENU_FILE_DELETE.key, "Delete"},
			{MENU_FILE_DELETE_MNEMONIC.key, "D"},
			{MENU_FILE_CLOSE.key, "Close"},
			{MENU_FILE_CLOSE_MNEMONIC.key, "C"},
			{MENU_VIEW.key, "View"},
			{MENU_VIEW_MNEMONIC.key, "V"},
			{MENU_VIEW_REFRESH.key, "Refresh"},
			{MENU_VIEW_REFRESH_MNEMONIC.key, "R"},
			
			// status bar
			{STATUSBAR_CALENDAR_COUNT_0_OR_1.key, "{0} calendar."},
			{STATUSBAR_CALENDAR_COUNT_MORE_THAN_1.key, "{0} calendars."},
    		
    		{TITLE_CALENDAR_SETTINGS.key, "Calendar Settings"},
    		{LABEL_BASE_CALENDAR_TEXT.key, "Base calendar"},
    		{LABEL_BASE_CALENDAR_MNEMONIC.key, "B"},
    		{COMBO_BASE_CALENDAR_NO_HOLIDAYS.key, "Plain"},
    		{BORDER_TITLE_CALENDAR.key, "Calendar"},
    		{BORDER_TITLE_PERIODIC.key, "Periodic Holidays"},
    		{ACTION_HOLIDAY.key, "Set as holiday"},
    		{ACTION_HOLIDAY_MNEMONIC.key, "H"},
    		{ACTION_WORKDAY.key, "Set as workday"},
    		{ACTION_WORKDAY_MNEMONIC.key, "W"},
    		{ACTION_ADD.key, "Add..."},
    		{ACTION_ADD_MNEMONIC.key, "A"},
    		{ACTION_MODIFY.key, "Modify..."},
    		{ACTION_MODIFY_MNEMONIC.key, "M"},
    		{ACTION_DETAILS.key, "Details..."},
    		{ACTION_DETAILS_MNEMONIC.key, "E"},
    		{ACTION_DELETE.key, "Delete"},
    		{ACTION_DELETE_MNEMONIC.key, "D"},
    		{ACTION_IMPORT.key, "Import..."},
    		{ACTION_RESET.key, "Clear user defined holidays"},
    		{ACTION_OK.key, "OK"},
    		{ACTION_CANCEL.key, "Cancel"},

    		{TITLE_RESET.key, "Clear user defined holidays"},
    		{MESSAGE_RESET.key, 
    			"This will remove all user defined holidays and restore the calendar to its base calendar.  Are you sure?"},
    		
    		{NAME_ERROR_EMPTY.key, "Please enter a name."},
    		{NAME_ERROR_DUPLICATE.key, "This calendar name is already in use."},
    		{NAME_ERROR_INVALID_CHAR.key, "The following characters cannot be used for a calendar name. \\ / : ; * ? ' \" < > | ~"},
    		
    		{TITLE_PERIODIC_HOLIDAY_SETTINGS.key, "Periodic Holiday Settings"},
    		{LABEL_NAME_TEXT.key, "Name"},
    		{LABEL_NAME_MNEMONIC.key, "N"},
    		{LABEL_EVERY_TEXT.key, "Every"},
    		{LABEL_MONTH_TEXT.key, "month(s),"},
    		{LABEL_DAY_TEXT.key, "th Day"},
    		{LABEL_START_DATE_TEXT.key, "Start date"},
    		{LABEL_START_DATE_MNEMONIC.key, "S"},
    		{LABEL_TIMES_TEXT.key, "times"},
    		{RADIO_MONTH_TEXT.key, "Month"},
    		{RADIO_MONTH_MNEMONIC.key, "M"},
    		{RADIO_YEAR_TEXT.key, "Yeah"},
    		{RADIO_YEAR_MNEMONIC.key, "Y"},
    		{RADIO_DATE_TEXT.key, "Date"},
    		{RADIO_DATE_MNEMONIC.key, "D"},
    		{RADIO_DAYOFWEEK_TEXT.key, "Day Of Week"},
    		{RADIO_DAYOFWEEK_MNEMONIC.key, "W"},
    		{RADIO_FOR_UNLIMITED_TIMES_TEXT.key, "For unlimited times"},
    		{RADIO_FOR_UNLIMITED_TIMES_MNEMONIC.key, "U"},
    		{RADIO_FOR_TEXT.key, "For"},
    		{RADIO_FOR_MNEMONIC.key, "F"},
    		{RADIO_END_DATE_TEXT.key, "End date"},
    		{RADIO_END_DATE_MNEMONIC.key, "E"},
    		
    		{COMBO_DAYOFWEEK_MON.key, "Monday"},
    		{COMBO_DAYOFWEEK_TUE.key, "Tuesday"},
    		{COMBO_DAYOFWEEK_WED.key, "Wednesday"},
    		{COMBO_DAYOFWEEK_THU.key, "Thursday"},
    		{COMBO_DAYOFWEEK_FRI.key, "Friday"},
    		{COMBO_DAYOFWEEK_SAT.key, "Saturday"},
    		{COMBO_DAYOFWEEK_SUN.key, "Sunday"},
    		{COMBO_OCCURRENCE_1ST.key, "1st"},
    		{COMBO_OCCURRENCE_2ND.key, "2nd"},
    		{COMBO_OCCURRENCE_3RD.key, "3rd"},
    		{COMBO_OCCURRENCE_4TH.key, "4th"},
    		{COMBO_OCCURRENCE_5TH.key, "5th"},
    		{COMBO_MONTH_JAN.key, "January"},
    		{COMBO_MONTH_FEB.key, "February"},
    		{COMBO_MONTH_MAR.key, "March"},
    		{COMBO_MONTH_APR.key, "April"},
    		{COMBO_MONTH_MAY.key, "May"},
    		{COMBO_MONTH_JUN.key, "June"},
    		{COMBO_MONTH_JUL.key, "July"},
    		{COMBO_MONTH_AUG.key, "August"},
    		{COMBO_MONTH_SEP.key, "September"},
    		{COMBO_MONTH_OCT.key, "October"},
    		{COMBO_MONTH_NOV.key, "November"},
    		{COMBO_MONTH_DEC.key, "December"},
    		
    		{BORDER_TITLE_PATTERN.key, "Pattern"},
    		{BORDER_TITLE_PERIOD.key, "Period"},
    		
    		{DIALOG_TITLE_DELETE_CALENDAR.key, "Delete Calendar"},
    		{DIALOG_TITLE_DELETE_HOLIDAY.key, "Delete Holiday"},
    		{DIALOG_MESSAGE_DELETE.key, "Are you sure you want to delete \"{0}\"?"},
    		{DIALOG_TITLE_ROOT_REQUIRED.key, "Root Required"},
    		{DIALOG_MESSAGE_ROOT_REQUIRED.key, "You are not authorized to create a new calendar."},
    		
    		{ERROR_TITLE.key, "Error Occurred"},
    		{ERROR_MESSAGE.key, "Error occurred."},

    };

    /**
     * ListResourceBundle reads this array to answer key lookups. The same array object is returned
     * on every call, not a copy.
     */
    @Override
    public Object[][] getContents() {
        return values;
    }
}
