/*
 * Checks SearchConditionUtil.putInputValues and SearchConditionInputCheck.doInputCheck together.
 * fill turns name/value pairs into a request-style parameter map and copies it into a fresh
 * condition, and each test then counts the messages the check reports. The second argument of
 * doInputCheck is the list of names already in use.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.mylogs;

import static org.junit.Assert.assertEquals;

import com.zenlatix.ds.kernel.modules.connector.web.console.view.mylogs.SearchCondition;

import java.util.HashMap;
import java.util.Map;

import org.apache.struts.action.ActionMessages;
import org.junit.Test;

/**
 * Rules of the log search condition form: request values are copied into the condition, then
 * names, date/time ranges and the exit status are checked.
 */
public class SearchConditionInputCheckTest {

    /**
     * Arguments are name, value, name, value and so on, and each value is wrapped in a one-element
     * array as request parameters are; an odd count makes pairs[i + 1] throw
     * ArrayIndexOutOfBoundsException.
     */
    private static SearchCondition fill(String... pairs) {
        Map<String, String[]> params = new HashMap<String, String[]>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], new String[] {pairs[i + 1]});
        }
        // Constructed with the original name old, which the last test shows is kept after the form
        // values are copied in.
        SearchCondition condition = new SearchCondition("old");
        SearchConditionUtil.putInputValues(condition, params);
        return condition;
    }

    @Test
    public void rangeNeedsDateAndTimeShapes() {
        // Two malformed fields, fromDate 2024/1 and toTime xx:00:00, give the two expected
        // messages, while the well-formed fromTime and toDate add none.
        SearchCondition c = fill("name", "c1", "timeConditionUsed", "", "timeConditionType", "range",
            "fromDate", "2024/1", "fromTime", "10:00:00", "toDate", "2024/02/01", "toTime", "xx:00:00");
        // The range type is stored as 4.
        assertEquals(4, c.getTimeConditionType());
        assertEquals(2, SearchConditionInputCheck.doInputCheck(c, new String[0]).size());
    }

    @Test
    public void periodIsNotCheckedForDates() {
        // Period maps to type 2, and only timeNumber and unit are supplied; no date fields are
        // given, yet no messages are reported.
        SearchCondition c = fill("name", "c1", "timeConditionUsed", "", "timeConditionType", "period",
            "timeNumber", "3", "unit", "1");
        assertEquals(2, c.getTimeConditionType());
        assertEquals(0, SearchConditionInputCheck.doInputCheck(c, new String[0]).size());
    }

    @Test
    public void duplicateNameAndBadExitStatusAreReported() {
        // The name taken appears in the existing-names list passed below, and the exit status abc
        // is not a number, so each yields one message.
        SearchCondition c = fill("name", "taken", "resultConditionUsed", "", "resultFailed", "",
            "exitStatusSpecified", "", "exitStatus", "abc");
        ActionMessages messages = SearchConditionInputCheck.doInputCheck(c, new String[] {"taken"});
        assertEquals(2, messages.size());
        // Copying the form values sets the new name but leaves the original name old in place.
        assertEquals("old", c.getOriginalName());
    }
}
