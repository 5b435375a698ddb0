/*
 * Stand-in for the Lotus Domino Java API (lotus.domino), which no registry serves: a Notes date
 * and time. Its text form is "yyyy/MM/dd HH:mm:ss", which @TextToTime reads back.
 */
package lotus.domino;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTime {

    private static final String FORMAT = "yyyy/MM/dd HH:mm:ss";

    private final Date date;

    DateTime(Date date) {
        this.date = date;
    }

    public Date toJavaDate() throws NotesException {
        return date;
    }

    public String toString() {
        return new SimpleDateFormat(FORMAT).format(date);
    }

    static Date parse(String text) throws NotesException {
        String[] formats = { FORMAT, "yyyy/MM/dd", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" };
        for (String f : formats) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(f);
                sdf.setLenient(false);
                return sdf.parse(text.trim());
            } catch (ParseException e) {
                // next format
            }
        }
        throw new NotesException(4045, "Unable to interpret time or date: " + text);
    }
}
