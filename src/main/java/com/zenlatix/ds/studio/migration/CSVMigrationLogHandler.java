/*
 * Writes migration log records as comma-separated rows to one stream and stack traces to a second
 * stream. A row holds the level, type, resource path and message, each followed by a comma. The
 * message is quoted only when CSVUtil reports that quoting is needed. When a Throwable is given,
 * the row gets an extra field with a numbered error message, and the trace is written to the
 * second stream under the same number. Both writers are flushed after each record.
 */
package com.zenlatix.ds.studio.migration;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.text.CSVUtil;

import java.io.OutputStream;
import java.io.PrintWriter;

public class CSVMigrationLogHandler implements MigrationLogHandler 
{
	private static final String DELIMITTER = ",";
	private static final String STACKTRACE_INDEX = "[STACKTRACE] No. ";
	
	private final PrintWriter pw;
	private final PrintWriter stpw;
	/**
	 * Running number that ties a row's error field to its trace; it starts at 1 and rises once per
	 * logged Throwable.
	 */
	private int errorIndex = 1;
	
	public CSVMigrationLogHandler(OutputStream out, OutputStream stackTraceOut)
	{
		Assert.notNull(out, "OutputStream");
		pw = new PrintWriter(out);
		// Only the main stream is asserted non-null; the trace writer is written to only when a
		// Throwable is logged.
		stpw = new PrintWriter(stackTraceOut);
	}
	
	public void info(String type, String resourcePath, String msg)
	{
		pw.print("INFO");
		pw.print(DELIMITTER);
		pw.print(type);
		pw.print(DELIMITTER);
		pw.print(resourcePath);
		pw.print(DELIMITTER);
		pw.print(toQuotedString(msg));
		pw.print(DELIMITTER);
		pw.println();
		pw.flush();
	}

	public void warn(String type, String resourcePath, String msg)
	{
		warn(type, resourcePath, msg, null);
	}
	
	public void warn(String type, String resourcePath, String msg, Throwable t)
	{
		pw.print("WARN");
		pw.print(DELIMITTER);
		pw.print(type);
		pw.print(DELIMITTER);
		pw.print(resourcePath);
		pw.print(DELIMITTER);
		pw.print(toQuotedString(msg));
		pw.print(DELIMITTER);
		if (t != null) {
			printStackTrace(t);
		}
		pw.println();
		pw.flush();
	}
	
	public void error(String type, String resourcePath, String msg)
	{
		error(type, resourcePath, msg, null);
	}
	
	public void error(String type, String resourcePath, String msg, Throwable t)
	{
		pw.print("ERROR");
		pw.print(DELIMITTER);
		pw.print(type);
		pw.print(DELIMITTER);
		pw.print(resourcePath);
		pw.print(DELIMITTER);
		pw.print(toQuotedString(msg));
		pw.print(DELIMITTER);
		if (t != null) {
			printStackTrace(t);
		}
		pw.println();
		pw.flush();
	}	
	
	private void printStackTrace(Throwable t) 
	{
		pw.print(toQuotedString(ResourceManager.getString(Res.PW_ERROR_NO, 
				String.valueOf(errorIndex), t.getMessage())));
		stpw.println(ResourceManager.getString(Res.STPW_ERROR_NO, String.valueOf(errorIndex)));
		t.printStackTrace(stpw);
		stpw.println();
		stpw.flush();
		// Incremented after both writes so the row and its trace carry the same number, e.g. the
		// first pair uses 1 and the next uses 2.
		errorIndex++;
	}
		
	private static String toQuotedString(String text)
	{
		if (CSVUtil.isQuoteNeeded(text)) {
			return CSVUtil.toQuotedString(text);
		} else {
			return text;
		}
	}
}
