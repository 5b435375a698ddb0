/*
 * Stand-in for the DataSpider 1.5 client API (com.zenlatix.dataspider.*) that the studio's migration
 * wizard talks to. The old server cannot be had; this stand-in serves users, files, settings and
 * holidays from a local folder (system property "ds15.standin.dir", see DataSpiderShell).
 */
package com.zenlatix.dataspider.common.shell;

import com.zenlatix.dataspider.common.auth.DSUser;
import com.zenlatix.dataspider.common.io.DataSpiderFile;
import com.zenlatix.dataspider.common.io.MountInfo;
import com.zenlatix.dataspider.common.kernel.ManagerNotFoundException;
import com.zenlatix.dataspider.common.trigger.file.FileTriggerTask;
import com.zenlatix.dataspider.common.trigger.schedule.HolidaySetting;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

/**
 * Shell of the old server, served from a folder:
 * <ul>
 * <li>users.properties: {@code <user>=<password>:<main group>[:<group>,<group>...]}</li>
 * <li>files/: the old file system, "/" being this folder; files.properties gives
 * {@code <path>=<owner>:<group>:<octal mode>} (default root:root, 755 / 644)</li>
 * <li>env.properties: environment variables</li>
 * <li>holidays.properties: {@code <user>.<setting name>=yyyy-MM-dd,yyyy-MM-dd...} ("default" is the
 * default setting, which has an empty user and name)</li>
 * <li>repository: if this file exists the old server has a repository database</li>
 * </ul>
 * The root of the old file system is a system mount: the repository (DBFS) when the server has one,
 * else an LFS whose device is the files/ folder.
 */
public class DataSpiderShell {

    private final File dir;

    public DataSpiderShell(File dir) {
        this.dir = dir;
    }

    /** The stand-in folder named by the system property "ds15.standin.dir". */
    public static File getStandInDirectory() {
        String path = System.getProperty("ds15.standin.dir");
        return path == null ? null : new File(path);
    }

    public int getCurrentRepositoryConnectionSize() throws Exception {
        if (!new File(dir, "repository").exists()) {
            throw new ManagerNotFoundException("DataSpiderRepositoryManager");
        }
        return 1;
    }

    public List<String> users() throws Exception {
        return new ArrayList<String>(new TreeSet<String>(load("users.properties").stringPropertyNames()));
    }

    public List<String> groups() throws Exception {
        Set<String> groups = new TreeSet<String>();
        for (String user : users()) {
            groups.addAll(Arrays.asList(getUser(user).getGroups()));
        }
        return new ArrayList<String>(groups);
    }

    public DSUser getUser(String userID) throws Exception {
        String value = load("users.properties").getProperty(userID);
        if (value == null) {
            throw new IllegalArgumentException("No such user: " + userID);
        }
        String[] parts = value.split(":", -1);
        String mainGroup = parts.length > 1 ? parts[1] : userID;
        Set<String> groups = new LinkedHashSet<String>();
        groups.add(mainGroup);
        if (parts.length > 2 && parts[2].length() > 0) {
            groups.addAll(Arrays.asList(parts[2].split(",")));
        }
        return new DSUser(userID, parts[0], mainGroup, groups.toArray(new String[0]));
    }

    public MountInfo[] getMountInfo() throws Exception {
        if (new File(dir, "repository").exists()) {
            return new MountInfo[] { new MountInfo("", getFileFor("/"), "DBFS", true) };
        }
        return new MountInfo[] { new MountInfo(filesDir().getAbsolutePath(), getFileFor("/"), "LFS", true) };
    }

    public List<DataSpiderFile> ls(String path) throws Exception {
        File f = toFile(path);
        List<DataSpiderFile> list = new ArrayList<DataSpiderFile>();
        String[] names = f.list();
        if (names == null) {
            return list;
        }
        Arrays.sort(names);
        String base = path.endsWith("/") ? path : path + "/";
        for (String name : names) {
            list.add(getFileFor(base + name));
        }
        return list;
    }

    public DataSpiderFile getFileFor(String path) throws Exception {
        File f = toFile(path);
        if (!f.exists()) {
            throw new FileNotFoundException(path);
        }
        String value = load("files.properties").getProperty(path);
        String owner = "root";
        String group = "root";
        int mode = f.isDirectory() ? 0755 : 0644;
        if (value != null) {
            String[] parts = value.split(":");
            owner = parts[0];
            group = parts[1];
            mode = Integer.parseInt(parts[2], 8);
        }
        return new DataSpiderFile(path, f, owner, group, mode);
    }

    public InputStream getInputStream(String path) throws Exception {
        return new FileInputStream(toFile(path));
    }

    public Properties getEnvironmentVariables() throws Exception {
        return load("env.properties");
    }

    /**
     * Calls a manager of the old server by name: the schedule manager's holiday settings and the
     * file trigger manager's tasks (none are kept by this stand-in).
     */
    public Object invoke(String managerName, String methodName) throws Exception {
        if ("DataSpiderScheduleManager".equals(managerName)) {
            Properties holidays = load("holidays.properties");
            if ("getDefaultHolidaySetting".equals(methodName)) {
                return toHolidaySetting("default", holidays.getProperty("default", ""));
            }
            if ("getAllHolidaySettings".equals(methodName)) {
                List<HolidaySetting> list = new ArrayList<HolidaySetting>();
                for (String name : new TreeSet<String>(holidays.stringPropertyNames())) {
                    list.add(toHolidaySetting(name, holidays.getProperty(name)));
                }
                return list.toArray(new HolidaySetting[0]);
            }
        }
        if ("DataSpiderFileTriggerManager".equals(managerName) && "getAllTasks".equals(methodName)) {
            return new FileTriggerTask[0];
        }
        throw new ManagerNotFoundException(managerName + "." + methodName);
    }

    private HolidaySetting toHolidaySetting(String key, String dates) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        List<Date> list = new ArrayList<Date>();
        for (String s : dates.split(",")) {
            if (s.trim().length() > 0) {
                list.add(format.parse(s.trim()));
            }
        }
        if ("default".equals(key)) {
            return new HolidaySetting("", "", list.toArray(new Date[0]));
        }
        int dot = key.indexOf('.');
        return new HolidaySetting(key.substring(0, dot), key.substring(dot + 1), list.toArray(new Date[0]));
    }

    private File filesDir() {
        return new File(dir, "files");
    }

    private File toFile(String path) {
        return "/".equals(path) ? filesDir() : new File(filesDir(), path);
    }

    private Properties load(String name) throws IOException {
        Properties props = new Properties();
        File f = new File(dir, name);
        if (f.exists()) {
            InputStream in = new FileInputStream(f);
            try {
                props.load(in);
            } finally {
                in.close();
            }
        }
        return props;
    }
}
