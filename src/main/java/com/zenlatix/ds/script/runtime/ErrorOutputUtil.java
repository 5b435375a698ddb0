/*
 * Writes a throwable's class name, message and printed stack trace onto a component as the string
 * values error_type, error_message and error_trace, which RuntimeComponent's get_error_* accessors
 * read.
 */
package com.zenlatix.ds.script.runtime;

import java.io.PrintWriter;
import java.io.StringWriter;

class ErrorOutputUtil {

	private ErrorOutputUtil() {
	}

	static void  setErrorOutput(RuntimeComponent c, Throwable t) {
		c.setValue("error_type", new RuntimeValueObject_string(t.getClass().getName()));
		// getMessage can be null and is wrapped as given.
		c.setValue("error_message", new RuntimeValueObject_string(t.getMessage()));
		c.setValue("error_trace", new RuntimeValueObject_string(generateTrace(t)));
	}

	private static String generateTrace(Throwable t) {
		StringWriter stringWriter = null;
		PrintWriter printWriter = null;
		try {
			stringWriter = new StringWriter();
			printWriter = new PrintWriter(stringWriter);
			t.printStackTrace(printWriter);
			return stringWriter.getBuffer().toString();
		} catch (Exception ignore) {
			// If printing the trace fails, an empty string is stored instead.
			return "";
		} finally {
			if (printWriter != null) {
				try {
					printWriter.close();
				} catch (Exception ignore) {
				}
			}
			if (stringWriter != null) {
				try {
					stringWriter.close();
				} catch (Exception ignore) {
				}
			}
		}
	}
}
