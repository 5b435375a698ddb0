/*
 * Tests the calendar manager against files under a per-test temporary root. Each call to start()
 * builds a fresh manager over that same root, so calling it again acts as a restart: what an
 * earlier instance stored must be read back by the new one. The tests follow one calendar through
 * create, query, reload, rename under a new name and removal. They also check that duplicate names
 * and unknown names are refused without changing the stored calendars, and that the base calendar
 * comes from the module directory.
 */
package com.zenlatix.ds.kernel.modules.mgr.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenlatix.ds.common.calendar.CalendarException;
import com.zenlatix.ds.common.calendar.CustomCalendar;
import com.zenlatix.ds.common.calendar.CustomCalendarInfo;
import com.zenlatix.ds.common.calendar.HolidayPattern;
import com.zenlatix.ds.common.calendar.HolidayPeriod;
import com.zenlatix.ds.common.calendar.PeriodicHoliday;
import com.zenlatix.ds.kernel.modules.mgr.ModuleDoubles;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DataSpiderCalendarManagerImplTest {

    /**
     * TemporaryFolder gives every test its own empty root and deletes it afterwards, so calendars
     * stored by one test never show up in another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File root;

    @Before
    public void setUp() throws Exception {
        root = tmp.getRoot();
        // Every manager a test starts uses this root, so the etc subdirectory exists before the
        // first init runs.
        new File(root, "etc").mkdir();
    }

    /** the module directory shipped in the home tree */
    private DataSpiderCalendarManagerImpl start() throws Exception {
        DataSpiderCalendarManagerImpl manager = new DataSpiderCalendarManagerImpl();
        // The module directory is a relative path and resolves against the working directory, so
        // these tests only find the shipped calendar when run from the directory that holds home/.
        manager.setModuleContext(ModuleDoubles.fileContext(new File("home/system/kernel/modules/calendar_manager"), root));
        // The context must be set before init, because init is the call that reads the module and
        // its stored state.
        manager.init();
        return manager;
    }

    private static Date date(String text) throws Exception {
        // A new SimpleDateFormat is built on each call and parses in the default time zone, so
        // "2026-12-29 15:30" is that afternoon in local time.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text);
    }

    /**
     * A holiday calendar is created, queried for a date (any time of the day), found again after a
     * restart with its periodic holiday, renamed and removed.
     */
    @Test
    public void calendarIsCreatedQueriedAndRemoved() throws Exception {
        DataSpiderCalendarManagerImpl manager = start();
        CustomCalendar calendar = new CustomCalendar("office");
        calendar.setHolidays(new Date[] { date("2026-12-29 00:00"), date("2026-12-30 00:00") });
        PeriodicHoliday closing = new PeriodicHoliday();
        closing.setName("closing day");
        HolidayPattern pattern = new HolidayPattern(true, true);
        pattern.setDefinition(new HolidayPattern.DateBaseDefinition(1, 25));
        closing.setHolidayPattern(pattern);
        HolidayPeriod period = new HolidayPeriod(date("2026-01-01 00:00"));
        HolidayPeriod.EndCondition end = new HolidayPeriod.EndCondition(1);
        // The repetition of 12 is what the count of calculated holidays must equal after the
        // reload.
        end.setRepetition(12);
        period.setEndCondition(end);
        closing.setHolidayPeriod(period);
        calendar.setPeriodicHolidays(new PeriodicHoliday[] { closing });
        manager.addCustomCalendar(calendar);

        // A query at 15:30 on a holiday date still answers true, so the manager compares days
        // rather than exact instants; the day before is not a holiday.
        assertTrue(manager.isHoliday("office", date("2026-12-29 15:30")));
        assertFalse(manager.isHoliday("office", date("2026-12-28 15:30")));

        // The first manager is simply dropped and a second one starts over the same root, so
        // everything checked next comes from storage.
        manager = start();
        CustomCalendarInfo[] infos = manager.getCustomCalendarInfos();
        assertEquals(1, infos.length);
        assertEquals("office", infos[0].getName());
        assertTrue(manager.isHoliday("office", date("2026-12-30 09:00")));
        PeriodicHoliday loaded = manager.getCustomCalendar("office").getPeriodicHolidays()[0];
        assertEquals("closing day", loaded.getName());
        // Twelve calculated holidays after the reload show that the pattern and end condition were
        // stored as well as the name, not only the fixed dates.
        assertEquals(12, loaded.getCalculatedHolidays().length);

        CustomCalendar renamed = new CustomCalendar("office/2027");
        renamed.setHolidays(new Date[] { date("2027-01-04 00:00") });
        // The update is addressed by the old name and carries a new name, so it both renames the
        // calendar and replaces its contents; the count stays at 1.
        manager.updateCustomCalendar("office", renamed);
        manager = start();
        assertEquals(1, manager.getCustomCalendarInfos().length);
        assertTrue(manager.isHoliday("office/2027", date("2027-01-04 23:59")));
        // 2026-12-29 was a holiday of the old definition, so false here shows the update replaced
        // the holidays instead of merging them.
        assertFalse(manager.isHoliday("office/2027", date("2026-12-29 00:00")));

        manager.removeCustomCalendar("office/2027");
        // Removal is checked through a freshly started manager, so it must reach storage and not
        // only the in-memory state.
        assertEquals(0, start().getCustomCalendarInfos().length);
    }

    @Test
    public void unknownOrDuplicateCalendarsAreRefused() throws Exception {
        DataSpiderCalendarManagerImpl manager = start();
        manager.addCustomCalendar(new CustomCalendar("a"));
        manager.addCustomCalendar(new CustomCalendar("b"));
        try {
            manager.addCustomCalendar(new CustomCalendar("a"));
            fail();
        } catch (CalendarException expected) {
        }
        try {
            // Updating "a" under the name "b" collides with the calendar already called "b", so a
            // rename to a taken name is refused.
            manager.updateCustomCalendar("a", new CustomCalendar("b"));
            fail();
        } catch (CalendarException expected) {
        }
        try {
            manager.isHoliday("none", new Date());
            fail();
        } catch (CalendarException expected) {
        }
        try {
            manager.removeCustomCalendar("none");
            fail();
        } catch (CalendarException expected) {
        }
        // Two calendars remain after all four refusals, so a refused call leaves the stored set
        // unchanged.
        assertEquals(2, manager.getCustomCalendarInfos().length);
    }

    /**
     * The base calendar is the one shipped in the module directory.
     */
    @Test
    public void baseCalendarIsReadFromTheModuleDirectory() throws Exception {
        // The base calendar's first holiday must be January 1.
        Date[] holidays = start().getBaseCalendar().getHolidays();
        assertTrue(holidays.length > 0);
        Calendar cal = Calendar.getInstance();
        cal.setTime(holidays[0]);
        assertEquals(Calendar.JANUARY, cal.get(Calendar.MONTH));
        assertEquals(1, cal.get(Calendar.DAY_OF_MONTH));
        // Each holiday must fall strictly before the next, so the list is sorted and holds no
        // duplicate dates.
        for (int i = 1; i < holidays.length; i++) {
            assertTrue(holidays[i - 1].before(holidays[i]));
        }
    }
}
