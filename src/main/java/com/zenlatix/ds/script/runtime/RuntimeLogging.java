/*
 * Writes one message to a named logger through the LoggingManager proxy loaded from the runtime
 * context, and rejects a null or empty logger name before any lookup.
 */
package com.zenlatix.ds.script.runtime;

import com.zenlatix.ds.common.dp.InvalidPropertyConfigurationException;
import com.zenlatix.ds.common.kernel.modules.LoggingManager;

public class RuntimeLogging extends RuntimeBusinessComponent {

    private static final long serialVersionUID = 7445688468666681777L;

    public RuntimeLogging(RuntimeScript script, String id) {
        super(script, id);
    }

    public RuntimeLogging(RuntimeScript script, String id, String name) {
        super(script, id, name);
    }

    public void execute(
        String logger, String category, String level, String message,
        RuntimeContext context) throws Throwable {
        if (logger == null || "".equals(logger)) {
            throw new InvalidPropertyConfigurationException(Messages.getString("RuntimeLogging.NO_LOGGER_SPECIFIED"));  // $NON-NLS-1$
        }
        LoggingManager manager = (LoggingManager)
            context.loadProxy(LoggingManager.class);
        // The level arrives as text and is parsed as a decimal int, so a non-numeric or empty
        // level throws NumberFormatException here, after the proxy has been loaded.
        manager.appendMessage(logger, category, Integer.parseInt(level), message);
    }
}
