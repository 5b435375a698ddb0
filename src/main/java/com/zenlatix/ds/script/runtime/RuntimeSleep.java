/*
 * Pauses the current thread for a length given as optional hour, minute, second and millisecond
 * strings. It first logs the length split into units when finfo logging is enabled; the
 * single-string form sleeps for whole seconds.
 */
package com.zenlatix.ds.script.runtime;

import com.zenlatix.ds.script.model.SleepComponent;

import java.text.MessageFormat;

public final class RuntimeSleep extends RuntimeBusinessComponent {

    private static final long serialVersionUID = -6629823064364358640L;

    public RuntimeSleep(
        RuntimeScript script, String id, String name) {

        super(script, id, name);
    }

    public void execute(String secondString, RuntimeContext context)
        throws InterruptedException {

        execute(null, null, secondString, null, context);
    }

    public void execute( 
        String hourString, String minuteString, String secondString, 
        String millisecString, RuntimeContext context)
        throws InterruptedException {

        // Null or empty parts count as zero, and each part is parsed as a decimal long; for
        // example hours "1" and seconds "30" give 3600000 + 30000 = 3630000 ms.
        long time = 0;

        if (hourString != null && hourString.length() != 0) {
            time += Long.parseLong(hourString) * 60 * 60 * 1000;
        }

        if (minuteString != null && minuteString.length() != 0) {
            time += Long.parseLong(minuteString) * 60 * 1000;
        }

        if (secondString != null && secondString.length() != 0) {
            time += Long.parseLong(secondString) * 1000;
        }

        if (millisecString != null && millisecString.length() != 0) {
            time += Long.parseLong(millisecString);
        }

        // The log shows units that SleepComponent derives from the total, not the strings as
        // entered.
        long hour = SleepComponent.getHour(time);
        long minute = SleepComponent.getMinute(time);
        long second = SleepComponent.getSecond(time);
        long millisec = SleepComponent.getMillisecond(time);

        if (context.isFinfoEnabled()) {
            context.finfo(MessageFormat.format(
                Messages.getString("RuntimeSleep.StartLog"), // $NON-NLS-1$
                new Object[] {
                    String.valueOf(hour),
                    String.valueOf(minute),
                    String.valueOf(second),
                    String.valueOf(millisec)
                }));
        }

        // A negative total makes Thread.sleep throw IllegalArgumentException, and an interrupt
        // ends the pause with InterruptedException.
        Thread.sleep(time);
    }
}
