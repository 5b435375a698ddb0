package com.zenlatix.ds.client.common.log.trace;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.script.project.LocalProjectManager;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

/**
 * Writes a script execution trace as text, one line per entry: time, entry name and the
 * entry's attributes, followed by its texts, for example
 * <pre>2024/01/02 10:00:00.123 start id=c1 name=Read CSV</pre>
 */
public class ScriptExecutionTraceTextConverter implements ScriptExecutionTraceEventPlayer {

	private static final String LINE_SEPARATOR = System.getProperty("line.separator", "\n");

	private final LocalProjectManager lpManager;
	private final PrintWriter out;
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");

	/**
	 * @param lpManager the local project manager of the user the trace is shown for
	 * @param out       the stream the text is written to in UTF-8; it is flushed, not closed
	 */
	public ScriptExecutionTraceTextConverter(LocalProjectManager lpManager, OutputStream out) {
		Assert.notNull(out, "OutputStream");
		this.lpManager = lpManager;
		try {
			this.out = new PrintWriter(new OutputStreamWriter(out, "UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e.toString());
		}
	}

	/**
	 * The file name for the text log of a script run, for example "script1_12345.log".
	 */
	public static String createTextLogFileName(String scriptName, String executionId) {
		return scriptName + "_" + executionId + ".log";
	}

	public LocalProjectManager getLocalProjectManager() {
		return lpManager;
	}

	public void play(ScriptExecutionTrace trace, ScriptExecutionTraceEvent event) {
		StringBuffer line = new StringBuffer();
		long time = event.getTime();
		if (time >= 0) {
			line.append(format.format(new Date(time))).append(' ');
		}
		line.append(event.getName());
		for (Iterator it = event.getAttributes().entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			if (!"time".equals(e.getKey())) {
				line.append(' ').append(e.getKey()).append('=').append(e.getValue());
			}
		}
		String text = event.getText().trim();
		if (text.length() > 0) {
			line.append(" : ").append(text);
		}
		out.print(line.toString());
		out.print(LINE_SEPARATOR);
		for (Iterator it = event.getChildren().entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			out.print("    " + e.getKey() + ": " + e.getValue());
			out.print(LINE_SEPARATOR);
		}
	}

	public void finish(ScriptExecutionTrace trace) {
		out.flush();
	}
}
