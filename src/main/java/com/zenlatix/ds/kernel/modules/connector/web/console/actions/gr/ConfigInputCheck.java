/*
 * Validates console input values and reports each problem as a Struts ActionMessage under the
 * global message key. Each method builds and returns a fresh ActionMessages that is empty when the
 * input is acceptable, so callers can merge results and test isEmpty. The name and execution type
 * checks follow one pattern: blank input gets a "required" message and skips the file-name rule,
 * and any other input must pass FilePath.checkValidFileName.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.gr;

import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.common.io.InvalidFileNameException;

import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

class ConfigInputCheck {

    private ConfigInputCheck() {
    }

    /**
     * Yields at most one message. A null or empty name gets only the required message, because the
     * file-name check is skipped for it. A whitespace-only name is not treated as blank and goes
     * on to the file-name check.
     */
    public static ActionMessages doPoolConfNameCheck(String poolConfName) {
        ActionMessages messages = new ActionMessages();

        boolean nameNullOrBlank = false;
        if (poolConfName == null || poolConfName.equals("")) {
            ActionMessage m = new ActionMessage("gr.pool.conf.name.required");
            messages.add("org.apache.struts.action.GLOBAL_MESSAGE", m);
            nameNullOrBlank = true;
        }

        try {
            if ( ! nameNullOrBlank) {
                FilePath.checkValidFileName(poolConfName);
            }
        } catch (InvalidFileNameException ifne) {
            ActionMessage m = new ActionMessage("gr.pool.conf.name.invalid");
            messages.add("org.apache.struts.action.GLOBAL_MESSAGE", m);
        }

        return messages;
    }

    /**
     * Same rules as the name check with execution-type message keys, so an execution type must
     * also pass the file-name rule.
     */
    public static ActionMessages doExecutionTypeCheck(String executionType) {
        ActionMessages messages = new ActionMessages();

        boolean typeNullOrBlank = false;
        if (executionType == null || executionType.equals("")) {
            ActionMessage m = new ActionMessage("gr.execution.type.required");
            messages.add("org.apache.struts.action.GLOBAL_MESSAGE", m);
            typeNullOrBlank = true;
        }

        try {
            if ( ! typeNullOrBlank) {
                FilePath.checkValidFileName(executionType);
            }
        } catch (InvalidFileNameException ifne) {
            ActionMessage m = new ActionMessage("gr.execution.type.invalid");
            messages.add("org.apache.struts.action.GLOBAL_MESSAGE", m);
        }

        return messages;
    }

    //--------------------------------------------------------------------------
    // Pool Setting 들에 대해 입력 값이 잘못된 것이 있는지 검사하는 메소드
    //--------------------------------------------------------------------------
    public static ActionMessages doPoolSettingsCheck(String initialCapacityString, String maxCapacityString,
                                                     String lifetimeString, String timeoutString, boolean maxLimited) {
        ActionMessages messages = new ActionMessages();

        // Each value is checked on its own and messages accumulate, so one call can report several
        // problems. Parse failures, including a null string, land in the catch blocks because
        // Integer.parseInt and Long.parseLong throw NumberFormatException.
        int initialCapacity = 0;
        boolean initialValidNumber = false;
        try {
            initialCapacity = Integer.parseInt(initialCapacityString);
            // Zero is an accepted initial capacity; only negative values are rejected.
            if (initialCapacity >= 0) {
                initialValidNumber = true;
            } else {
                ActionMessage m = new ActionMessage("gr.initial.int.error");
                messages.add("org.apache.struts.action.GLOBAL_MESSAGE", m);
                initialValidNumber = false;
            }
        } catch (Exception e) {
            ActionMessage m = new ActionMessage("gr.initial.int.error");
            messages.add("org.apache.struts.action.GLOBAL_MESSAGE", m);
            initialValidNumber = false;
        }

        int maxCapacity = 0;
        boolean maxValidNumber = false;
        // With maxLimited false, the max capacity string is ignored and maxValidNumber stays
        // false, which also disables the comparison below.
        if (maxLimited) {
            try {
                maxCapacity = Integer.parseInt(maxCapacityString);
                if (maxCapacity >= 0) {
                    maxValidNumber = true;
                } else {
                    ActionMessage m = new ActionMessage("gr.max.int.error");
                    messages.add("org.apache.struts.action.GLOBAL_MESSAGE", m);
                    maxValidNumber = false;
                }
            } catch (Exception e) {
                ActionMessage m = new ActionMessage("gr.max.int.error");
                messages.add("org.apache.struts.action.GLOBAL_MESSAGE", m);
                maxValidNumber = false;
            }
        }

        // The comparison runs only when both capacities parsed, so a bad number is not reported
        // twice. For example, initial 10 with max 5 adds the illegal init/max message, while
        // initial 5 with max 5 passes.
        if (maxLimited                  /* max capacity 가 설정된 경우 */
                && initialValidNumber   /* initial capacity 가 제대로된 값인 경우 */
                && maxValidNumber       /* max capacity 가 제대로된 값인 경우 */
                && maxCapacity < initialCapacity) {
            ActionMessage m = new ActionMessage("gr.illegal.init.max.error");
            messages.add("org.apache.struts.action.GLOBAL_MESSAGE", m);
        }

        long lifetime = 0;
        try {
            lifetime = Long.parseLong(lifetimeString);
            // lifetime must be at least 1, whereas timeout below also accepts 0. Both are parsed
            // as long.
            if (lifetime < 1) {
                ActionMessage m = new ActionMessage("gr.lifetime.long.error");
                messages.add("org.apache.struts.action.GLOBAL_MESSAGE", m);
            }
        } catch (Exception e) {
            ActionMessage m = new ActionMessage("gr.lifetime.long.error");
            messages.add("org.apache.struts.action.GLOBAL_MESSAGE", m);
        }

        long timeout = 0;
        try {
            timeout = Long.parseLong(timeoutString);
            if (timeout < 0) {
                ActionMessage m = new ActionMessage("gr.timeout.long.error");
                messages.add("org.apache.struts.action.GLOBAL_MESSAGE", m);
            }
        } catch (Exception e) {
            ActionMessage m = new ActionMessage("gr.timeout.long.error");
            messages.add("org.apache.struts.action.GLOBAL_MESSAGE", m);
        }

        return messages;
    }

}
