package com.zenlatix.ds.script.model;

import com.zenlatix.ds.script.runtime.RuntimeSleep;

/**
 * Sleep step whose four time parts are kept as strings in the base attributes, each defaulting to
 * "0". The execution arguments hand them to RuntimeSleep as string values. The static helpers
 * split a total in milliseconds into the same four parts.
 */
public class SleepComponent extends BusinessComponent {

    private static final long serialVersionUID = 2713520715232074503L;
    
    private final static String KEY_HOUR = "hour";
    
    private final static String KEY_MINUTE = "minutes";
    
    private final static String KEY_SECOND = "second";
    
    private final static String KEY_MILLISECOND = "millisecond";

    SleepComponent() {
    }

    SleepComponent(Script script, Memento memento) throws ScriptModelException {
        super(script, memento);
    }
    
    public String getHour() {
        return getBaseAttributes().getString(KEY_HOUR, "0");
    }
    
    public void setHour(String newHour) {
        getBaseAttributes().setString(KEY_HOUR, newHour);
    }
    
    public String getMinute() {
        return getBaseAttributes().getString(KEY_MINUTE, "0");
    }
    
    public void setMinute(String newMinute) {
        getBaseAttributes().setString(KEY_MINUTE, newMinute);
    }
    
    public String getSecond() {
        return getBaseAttributes().getString(KEY_SECOND, "0");
    }
    
    public void setSecond(String newSecond) {
        getBaseAttributes().setString(KEY_SECOND, newSecond);
    }
    
    public String getMillisecond() {
        return getBaseAttributes().getString(KEY_MILLISECOND, "0");
    }
    
    public void setMillisecond(String newMillisecond) {
        getBaseAttributes().setString(KEY_MILLISECOND, newMillisecond);
    }
    
    /**
     * Whole hours in the total; getMinute, getSecond and getMillisecond each recompute the larger
     * parts and subtract them to get the remainder.
     */
    public static int getHour(long totalTime) {
        int hour = (int)(totalTime / (1000 * 60 * 60));
        return hour;
    }
    
    public static int getMinute(long totalTime) {
        int hour = getHour(totalTime);
        int minute = (int)((totalTime - 1000*60*60*hour) / (1000 * 60));
        return minute;
    }
    
    public static int getSecond(long totalTime) {
        int hour = getHour(totalTime);
        int minute = getMinute(totalTime);
        int second = (int)((totalTime - 1000*60*60*hour - 1000*60*minute) / 1000);
        return second;
    }
    
    /**
     * For totalTime 3723004: hour 1 leaves 123004, minute 2 leaves 3004, second 3, and millisecond
     * 4.
     */
    public static int getMillisecond(long totalTime) {
        int hour = getHour(totalTime);
        int minute = getMinute(totalTime);
        int second = getSecond(totalTime);
        int millisecond = (int)(totalTime - 1000 * 60 * 60 * hour - 1000 * 60  * minute - 1000 * second);
        return millisecond;
    }

    String getRuntimeClass() {
        return RuntimeSleep.class.getName();
    }

    public Argument[] getExecutionArgs() {
        // The order is hour, minute, second, millisecond; the runtime reads the arguments by
        // position, so changing this order changes the meaning of each value.
        Argument[] args = new Argument[4];
        args[0] = new Argument(Argument.TYPE_STRING, getHour());
        args[1] = new Argument(Argument.TYPE_STRING, getMinute());
        args[2] = new Argument(Argument.TYPE_STRING, getSecond());
        args[3] = new Argument(Argument.TYPE_STRING, getMillisecond());
        return args;
    }

}
