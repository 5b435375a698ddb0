/*
 * Writes an old-server directory of properties files to a temp folder and points the
 * ds15.standin.dir system property at it, then checks what DS15Shell reads back. users.properties
 * gives each user a password, a main group and optional extra groups. holidays.properties gives a
 * default setting and per-user settings keyed as user.setting. The tests cover sorted user and
 * group lists, a user's group order and home directory, holiday counts and calendar names. They
 * also cover an AuthenticationException for a wrong password.
 */
package com.zenlatix.ds.studio.migration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenlatix.dataspider.common.auth.DSUser;
import com.zenlatix.dataspider.common.trigger.schedule.HolidaySetting;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.naming.AuthenticationException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The wizard logs in to the old server as root through JNDI with the hashed password and reads its
 * users, groups and holiday settings; the settings become calendars named after user and setting.
 */
public class DS15ShellTest {

    private static Path dir;

    @BeforeClass
    public static void oldServer() throws Exception {
        dir = Files.createTempDirectory("ds15");
        // Each line maps a user to a password, a main group and optional comma-separated extra
        // groups, as the assertions on alice below show.
        Files.write(dir.resolve("users.properties"),
                "root=rootpw:admin\nalice=secret:staff:dev,ops\n".getBytes(StandardCharsets.ISO_8859_1));
        // default has one date; alice.office is alice's setting "office" with two dates.
        Files.write(dir.resolve("holidays.properties"),
                "default=2007-01-01\nalice.office=2007-05-03,2007-05-04\n".getBytes(StandardCharsets.ISO_8859_1));
        // Creates alice's home so getFileFor("/home/alice") finds a directory.
        Files.createDirectories(dir.resolve("files/home/alice"));
        System.setProperty("ds15.standin.dir", dir.toString());
    }

    @AfterClass
    public static void clear() {
        // Cleared so later classes in the same JVM do not read this directory.
        System.clearProperty("ds15.standin.dir");
    }

    @Test
    public void usersGroupsAndHolidaysAreReadFromTheOldServer() throws Exception {
        DS15Shell shell = new DS15Shell("127.0.0.1", 8888, "rootpw");

        // Users come back sorted, not in file order. Groups are every group named by any user,
        // once each and sorted.
        assertEquals(Arrays.asList("alice", "root"), shell.users());
        assertEquals(Arrays.asList("admin", "dev", "ops", "staff"), shell.groups());
        DSUser alice = shell.getUser("alice");
        assertEquals("staff", alice.getMainGroup());
        // getGroups lists the main group first, then the extra groups in file order.
        assertArrayEquals(new String[] { "staff", "dev", "ops" }, alice.getGroups());
        assertTrue(shell.getFileFor("/home/alice").isDirectory());

        HolidaySetting def = shell.getDefaultHolidaySetting();
        assertTrue(HolidaySettingUtil.isDefaultHolidaySetting(def));
        assertEquals(1, def.getAllHolidays().length);
        HolidaySetting[] all = shell.getAllHolidaySettings();
        HolidaySetting office = all[0];
        assertEquals("office", office.getName());
        assertEquals(2, office.getAllHolidays().length);
        // The calendar name joins the owning user and the setting name with an underscore:
        // alice.office becomes alice_office.
        assertEquals("alice_office", HolidaySettingUtil.toCalendarName(office));
    }

    @Test
    public void wrongPasswordIsRefusedAndDefaultHasNoCalendarName() throws Exception {
        try {
            new DS15Shell("127.0.0.1", 8888, "wrong");
            fail();
        } catch (AuthenticationException expected) {
        }
        try {
            // The default setting is refused with IllegalArgumentException rather than given a
            // calendar name.
            HolidaySettingUtil.toCalendarName(new DS15Shell("127.0.0.1", 8888, "rootpw").getDefaultHolidaySetting());
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
