/*
 * Keeps the named custom holiday calendars in memory and on disk, and serves a read-only base
 * calendar. init must run after setModuleContext. It reads the base calendar from a properties
 * file in the module directory. Then, as root, it creates the calendar directory if needed and
 * loads each regular file in it into the name-sorted map, skipping any file that fails to load.
 * Add, update and remove hold the mutex and write or delete through the FileManager before
 * changing the map, so a failed write leaves the map as it was. write and read mirror one XML
 * layout, and Entry caches each calendar's explicit holidays as yyyy-MM-dd strings for isHoliday.
 */
package com.zenlatix.ds.kernel.modules.mgr.calendar;

import com.zenlatix.ds.common.calendar.CalendarException;
import com.zenlatix.ds.common.calendar.CustomCalendar;
import com.zenlatix.ds.common.calendar.CustomCalendarInfo;
import com.zenlatix.ds.common.calendar.HolidayCalendar;
import com.zenlatix.ds.common.calendar.HolidayPattern;
import com.zenlatix.ds.common.calendar.HolidayPeriod;
import com.zenlatix.ds.common.calendar.PeriodicHoliday;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.ResourceManager;
import com.zenlatix.ds.common.fw.log.LogAPI;
import com.zenlatix.ds.common.fw.xml.XMLUtil;
import com.zenlatix.ds.common.io.DSFile;
import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.common.kernel.ModuleComponent;
import com.zenlatix.ds.common.kernel.ModuleContext;
import com.zenlatix.ds.common.kernel.modules.CalendarManager;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Holiday calendars. The custom calendars are kept one file each in /etc/calendar; the base
 * calendar is read from base_calendar.properties in the module directory (key: date yyyy-MM-dd,
 * value: name of the holiday; calendar.name: name of the calendar).
 */
public class DataSpiderCalendarManagerImpl implements ModuleComponent, CalendarManager {

    /**
     * A path in the FileManager's file space, not on the local disk; pathOf names one file here
     * per custom calendar.
     */
    static final String CALENDAR_DIRECTORY_PATH = "/etc/calendar";

    /**
     * Resolved against the module's base directory with java.io.File, so it is read from the local
     * disk, unlike the calendar directory.
     */
    static final String BASE_CALENDAR_FILE = "base_calendar.properties";

    /**
     * Reserved key that names the base calendar; loadBaseCalendar removes it before the other keys
     * are parsed as dates.
     */
    private static final String KEY_BASE_CALENDAR_NAME = "calendar.name";
    /**
     * Used when the properties file is missing or has no calendar.name key.
     */
    private static final String DEFAULT_BASE_CALENDAR_NAME = "Base";

    private static final String FILE_SUFFIX = ".xml";
    /**
     * Shared by format and parse; it is the form of the base calendar's keys, of the stored XML
     * dates and of the strings in Entry.days.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * Element and attribute names of the XML that write produces and read parses back; renaming
     * one changes how files already on disk are read.
     */
    private static final String ELEM_CALENDAR = "calendar";
    private static final String ELEM_HOLIDAY = "holiday";
    private static final String ELEM_PERIODIC = "periodic";
    private static final String ATTR_NAME = "name";
    private static final String ATTR_MODIFIED = "modified";
    private static final String ATTR_BASE_USED = "baseCalendarUsed";
    private static final String ATTR_MONTH_PATTERN = "monthPattern";
    private static final String ATTR_DATE_BASE = "dateBase";
    private static final String ATTR_MONTH = "month";
    private static final String ATTR_DATE = "date";
    private static final String ATTR_OCCURRENCE = "occurrence";
    private static final String ATTR_DAY_OF_WEEK = "dayOfWeek";
    private static final String ATTR_START = "start";
    private static final String ATTR_END_TYPE = "endType";
    private static final String ATTR_REPETITION = "repetition";
    private static final String ATTR_END_DATE = "endDate";

    private static final LogAPI log = ResourceManager.getInstance().createLogAPI("ds.mgr");

    /**
     * Guards the calendars map and the file changes of add, update and remove; init fills the map
     * without taking it.
     */
    private final Object mutex = new Object();

    private ModuleContext context;
    private DataSpiderSessionManager sessionManager;
    private FileManager fileManager;
    /**
     * Set once in init and never replaced, so getBaseCalendar returns it without the mutex.
     */
    private HolidayCalendar baseCalendar;

    /** name to the stored calendar */
    private final Map<String, Entry> calendars = new TreeMap<String, Entry>();

    public void setModuleContext(ModuleContext context) throws Exception {
        this.context = context;
    }

    /**
     * A base calendar that cannot be parsed throws out of init, while a bad custom calendar file
     * is only logged and skipped. The map key is the name stored inside each file, not the file
     * name, so two files with the same inner name leave the one listed last.
     */
    public void init() throws Exception {
        sessionManager = (DataSpiderSessionManager) context.getModuleProxy(DataSpiderSessionManager.class);
        fileManager = (FileManager) context.getModuleProxy(FileManager.class);
        baseCalendar = loadBaseCalendar(new File(context.getBaseDir(), BASE_CALENDAR_FILE));

        // Directory creation and reading go through doAsRoot, so they run with root's rights in
        // the FileManager.
        sessionManager.doAsRoot(new DataSpiderSessionManager.Action() {
            public Object run() throws Exception {
                if (!fileManager.exists(CALENDAR_DIRECTORY_PATH)) {
                    fileManager.mkdir(CALENDAR_DIRECTORY_PATH, true);
                }
                DSFile[] files = fileManager.listFiles(CALENDAR_DIRECTORY_PATH);
                for (int i = 0; i < files.length; i++) {
                    // Subdirectories are skipped; any other file is parsed as a calendar, whatever
                    // its suffix.
                    if (files[i].isDirectory()) continue;
                    try {
                        InputStream in = fileManager.getInputStream(files[i].getAbsolutePath());
                        try {
                            Entry entry = read(XMLUtil.parseStream(in).getDocumentElement());
                            calendars.put(entry.calendar.getName(), entry);
                        }
                        finally {
                            // Closed in finally so the stream is released even when parsing
                            // throws.
                            in.close();
                        }
                    }
                    catch (Exception e) {
                        // A file that cannot be read or parsed, including one with a bad number or
                        // date in it, is left out; the other calendars still load.
                        log.warn("Failed to load the calendar file " + files[i].getName(), e);
                    }
                }
                return null;
            }
        });
    }

    public void destroy() throws Exception {
    }

    public CustomCalendarInfo[] getCustomCalendarInfos() throws Exception {
        synchronized (mutex) {
            List<CustomCalendarInfo> list = new ArrayList<CustomCalendarInfo>();
            // The TreeMap yields entries in name order, so the infos come back sorted by name; the
            // list is built under the mutex as a snapshot.
            for (Iterator<Entry> i = calendars.values().iterator(); i.hasNext();) {
                Entry entry = i.next();
                list.add(new CustomCalendarInfo(entry.calendar.getName(), entry.modified));
            }
            return list.toArray(new CustomCalendarInfo[list.size()]);
        }
    }

    public HolidayCalendar getBaseCalendar() throws Exception {
        return baseCalendar;
    }

    public CustomCalendar getCustomCalendar(String name) throws CalendarException, Exception {
        synchronized (mutex) {
            // get throws CalendarException for a null or unknown name; the stored instance is
            // returned, not a copy.
            return get(name).calendar;
        }
    }

    public void addCustomCalendar(CustomCalendar calendar) throws CalendarException, Exception {
        Assert.notNull(calendar, "CustomCalendar");
        Assert.notNullNorBlank(calendar.getName(), "name");
        synchronized (mutex) {
            // Names are matched exactly, with the TreeMap's natural, case-sensitive String order.
            if (calendars.containsKey(calendar.getName())) {
                throw new CalendarException("Calendar is already defined: " + calendar.getName());
            }
            store(calendar);
        }
    }

    public void updateCustomCalendar(String oldName, CustomCalendar calendar) throws CalendarException, Exception {
        Assert.notNull(calendar, "CustomCalendar");
        Assert.notNullNorBlank(calendar.getName(), "name");
        // get(oldName) below is called only for its check: a null or unknown oldName throws before
        // anything is written.
        synchronized (mutex) {
            get(oldName);
            // Example: renaming A to B while B exists throws; updating A and keeping the name A
            // overwrites A's own file and entry.
            boolean renamed = !oldName.equals(calendar.getName());
            if (renamed && calendars.containsKey(calendar.getName())) {
                throw new CalendarException("Calendar is already defined: " + calendar.getName());
            }
            // The new file is written before the old one is removed, so if the write fails the old
            // calendar stays on disk and in the map.
            store(calendar);
            if (renamed) {
                fileManager.rm(pathOf(oldName));
                calendars.remove(oldName);
            }
        }
    }

    public void removeCustomCalendar(String name) throws Exception {
        synchronized (mutex) {
            get(name);
            // The file is removed first; if rm throws, the map still holds the calendar.
            fileManager.rm(pathOf(name));
            calendars.remove(name);
        }
    }

    /**
     * True when the date (its day, the time is ignored) is one of the calendar's holidays.
     */
    public boolean isHoliday(String name, Date date) throws CalendarException, Exception {
        synchronized (mutex) {
            // The date is reduced to its yyyy-MM-dd text in the default time zone, so any time of
            // that day matches, and is looked up in the days set built from getHolidays() when the
            // entry was created.
            return get(name).days.contains(format(date));
        }
    }

    private Entry get(String name) throws CalendarException {
        // A null name becomes the "not defined" error here, because a TreeMap with natural
        // ordering cannot look up null.
        Entry entry = (name == null) ? null : calendars.get(name);
        if (entry == null) {
            throw new CalendarException("Calendar is not defined: " + name);
        }
        return entry;
    }

    private static String pathOf(String name) throws Exception {
        // The name is URL-encoded to form the file name: "Main Office" gives
        // /etc/calendar/Main+Office.xml, and a '/' in a name becomes %2F.
        return new FilePath(new FilePath(CALENDAR_DIRECTORY_PATH), URLEncoder.encode(name, "UTF-8") + FILE_SUFFIX).getAbsolutePath();
    }

    /**
     * Writes the calendar in the caller's session and keeps it once written.
     */
    private void store(CustomCalendar calendar) throws Exception {
        // Each store stamps a new modification time, which getCustomCalendarInfos reports.
        Entry entry = new Entry(calendar, System.currentTimeMillis());
        Document doc = XMLUtil.createDocument();
        doc.appendChild(write(doc, entry));
        OutputStream out = fileManager.getOutputStream(pathOf(calendar.getName()));
        try {
            XMLUtil.print(out, doc);
        }
        finally {
            out.close();
        }
        // The map changes only after the stream is written and closed without error.
        calendars.put(calendar.getName(), entry);
    }

    /**
     * The root carries the name, modified time and base flag as attributes. Each holiday is a
     * child element with its date as text, and each periodic holiday is an empty element holding
     * all its settings as attributes. A null holidays or periodic array writes no children.
     */
    private static Element write(Document doc, Entry entry) {
        CustomCalendar calendar = entry.calendar;
        Element root = doc.createElement(ELEM_CALENDAR);
        root.setAttribute(ATTR_NAME, calendar.getName());
        root.setAttribute(ATTR_MODIFIED, String.valueOf(entry.modified));
        root.setAttribute(ATTR_BASE_USED, String.valueOf(calendar.isBaseCalendarUsed()));

        Date[] holidays = calendar.getHolidays();
        for (int i = 0; holidays != null && i < holidays.length; i++) {
            Element elem = doc.createElement(ELEM_HOLIDAY);
            elem.appendChild(doc.createTextNode(format(holidays[i])));
            root.appendChild(elem);
        }

        PeriodicHoliday[] periodics = calendar.getPeriodicHolidays();
        for (int i = 0; periodics != null && i < periodics.length; i++) {
            PeriodicHoliday periodic = periodics[i];
            Element elem = doc.createElement(ELEM_PERIODIC);
            elem.setAttribute(ATTR_NAME, periodic.getName());

            HolidayPattern pattern = periodic.getHolidayPattern();
            elem.setAttribute(ATTR_MONTH_PATTERN, String.valueOf(pattern.isMonthPattern()));
            elem.setAttribute(ATTR_DATE_BASE, String.valueOf(pattern.isDateBase()));
            elem.setAttribute(ATTR_MONTH, String.valueOf(pattern.getDefinition().getMonth()));
            // The definition's class decides which attributes are written, while read chooses by
            // the dateBase attribute, so isDateBase and the definition type must agree.
            if (pattern.getDefinition() instanceof HolidayPattern.DateBaseDefinition) {
                HolidayPattern.DateBaseDefinition def = (HolidayPattern.DateBaseDefinition) pattern.getDefinition();
                elem.setAttribute(ATTR_DATE, String.valueOf(def.getDate()));
            }
            else {
                HolidayPattern.DayOfWeekBaseDefinition def = (HolidayPattern.DayOfWeekBaseDefinition) pattern.getDefinition();
                elem.setAttribute(ATTR_OCCURRENCE, String.valueOf(def.getOccurrence()));
                elem.setAttribute(ATTR_DAY_OF_WEEK, String.valueOf(def.getDayOfWeek()));
            }

            HolidayPeriod period = periodic.getHolidayPeriod();
            elem.setAttribute(ATTR_START, format(period.getStartDate()));
            HolidayPeriod.EndCondition end = period.getEndCondition();
            elem.setAttribute(ATTR_END_TYPE, String.valueOf(end.getType()));
            // End type 1 stores a repetition count; every other type stores an end date, which
            // format needs to be non-null.
            if (end.getType() == 1) {
                elem.setAttribute(ATTR_REPETITION, String.valueOf(end.getRepetition()));
            }
            else {
                elem.setAttribute(ATTR_END_DATE, format(end.getEndDate()));
            }
            root.appendChild(elem);
        }
        return root;
    }

    /**
     * Rebuilds a calendar from an element made by write. A missing boolean attribute reads as
     * false, while a missing or malformed number or date throws, which init turns into a skipped
     * file.
     */
    private static Entry read(Element root) throws ParseException {
        CustomCalendar calendar = new CustomCalendar(root.getAttribute(ATTR_NAME));
        calendar.setBaseCalendarUsed(Boolean.valueOf(root.getAttribute(ATTR_BASE_USED)).booleanValue());

        // getElementsByTagName searches all descendants in document order, so holidays come back
        // in the order they were written.
        NodeList list = root.getElementsByTagName(ELEM_HOLIDAY);
        Date[] holidays = new Date[list.getLength()];
        for (int i = 0; i < holidays.length; i++) {
            holidays[i] = parse(list.item(i).getTextContent());
        }
        calendar.setHolidays(holidays);

        list = root.getElementsByTagName(ELEM_PERIODIC);
        PeriodicHoliday[] periodics = new PeriodicHoliday[list.getLength()];
        for (int i = 0; i < periodics.length; i++) {
            Element elem = (Element) list.item(i);
            PeriodicHoliday periodic = new PeriodicHoliday();
            periodic.setName(elem.getAttribute(ATTR_NAME));

            // dateBase alone chooses which definition is built, mirroring write's instanceof test.
            boolean dateBase = Boolean.valueOf(elem.getAttribute(ATTR_DATE_BASE)).booleanValue();
            HolidayPattern pattern = new HolidayPattern(
                    Boolean.valueOf(elem.getAttribute(ATTR_MONTH_PATTERN)).booleanValue(), dateBase);
            int month = Integer.parseInt(elem.getAttribute(ATTR_MONTH));
            if (dateBase) {
                pattern.setDefinition(new HolidayPattern.DateBaseDefinition(month,
                        Integer.parseInt(elem.getAttribute(ATTR_DATE))));
            }
            else {
                pattern.setDefinition(new HolidayPattern.DayOfWeekBaseDefinition(month,
                        Integer.parseInt(elem.getAttribute(ATTR_OCCURRENCE)),
                        Integer.parseInt(elem.getAttribute(ATTR_DAY_OF_WEEK))));
            }
            periodic.setHolidayPattern(pattern);

            HolidayPeriod period = new HolidayPeriod(parse(elem.getAttribute(ATTR_START)));
            HolidayPeriod.EndCondition end = new HolidayPeriod.EndCondition(Integer.parseInt(elem.getAttribute(ATTR_END_TYPE)));
            if (end.getType() == 1) {
                end.setRepetition(Integer.parseInt(elem.getAttribute(ATTR_REPETITION)));
            }
            else {
                end.setEndDate(parse(elem.getAttribute(ATTR_END_DATE)));
            }
            period.setEndCondition(end);
            periodic.setHolidayPeriod(period);
            periodic.calculate();
            periodics[i] = periodic;
        }
        calendar.setPeriodicHolidays(periodics);

        // The modified time stored in the file is kept, not the time of loading.
        return new Entry(calendar, Long.parseLong(root.getAttribute(ATTR_MODIFIED)));
    }

    /**
     * A missing file gives a calendar named Base with no holidays. Only the keys are used: after
     * the name key is removed, each key is parsed as a date and the values are not read. The
     * TreeMap orders the dates by key text, and a key that is not a valid date throws out to init.
     */
    private static HolidayCalendar loadBaseCalendar(File file) throws Exception {
        Properties props = new Properties();
        if (file.exists()) {
            InputStream in = new FileInputStream(file);
            try {
                props.load(in);
            }
            finally {
                in.close();
            }
        }
        else {
            log.info("The base calendar " + file + " is not found; it has no holidays.");
        }
        String name = props.getProperty(KEY_BASE_CALENDAR_NAME, DEFAULT_BASE_CALENDAR_NAME);
        props.remove(KEY_BASE_CALENDAR_NAME);

        Map<String, Date> dates = new TreeMap<String, Date>();
        for (Iterator<Object> i = props.keySet().iterator(); i.hasNext();) {
            String key = (String) i.next();
            dates.put(key, parse(key));
        }
        return new HolidayCalendar(name, dates.values().toArray(new Date[dates.size()]));
    }

    private static String format(Date date) {
        // A new SimpleDateFormat is made per call because instances are not thread-safe and these
        // helpers also run outside the mutex, in init; it uses the default time zone.
        return new SimpleDateFormat(DATE_FORMAT).format(date);
    }

    private static Date parse(String text) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
        // Strict parsing rejects impossible days, such as a 30th of February, instead of rolling
        // them into the next month; surrounding spaces are trimmed first.
        format.setLenient(false);
        return format.parse(text.trim());
    }

    /**
     * A stored calendar, its modification time and its holidays as yyyy-MM-dd.
     */
    private static class Entry {
        /**
         * modified is in milliseconds, either from System.currentTimeMillis in store or read back
         * from the file.
         */
        final CustomCalendar calendar;
        final long modified;
        /**
         * Filled once at construction, so later changes to the calendar's holiday array do not
         * show in isHoliday.
         */
        final Set<String> days = new HashSet<String>();

        Entry(CustomCalendar calendar, long modified) {
            this.calendar = calendar;
            this.modified = modified;
            Date[] holidays = calendar.getHolidays();
            // A null holidays array leaves the set empty.
            for (int i = 0; holidays != null && i < holidays.length; i++) {
                days.add(format(holidays[i]));
            }
        }
    }
}
