/*
 * Writes each replayed trace as UTF-8 text: start writes a header line with the project and script
 * names, play writes one line per entry plus one indented line per child text, and finish flushes.
 * Output goes through a buffered PrintWriter that is never closed here, so the caller owns the
 * stream and gets the full text only once finish has run.
 */
package com.zenlatix.ds.client.common.log.trace;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.script.project.LocalProjectManager;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * 実行トレースをテキスト(UTF-8)で書きます。先頭にプロジェクト名とスクリプト名、続いてエントリごとに
 * 1行(時刻、エントリ名、属性、テキスト)と、子要素のテキストを字下げして書きます。例:
 * <pre>2024/01/02 10:00:00.123 start id=c1 name=Read CSV</pre>
 */
public class ScriptExecutionTraceTextConverter implements ScriptExecutionTraceEventPlayer {

	/**
	 * Falls back to "\n" when the property is unset.
	 */
	private static final String LINE_SEPARATOR = System.getProperty("line.separator", "\n");

	private final PrintWriter out;
	/**
	 * Times are formatted in the default time zone.
	 */
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");

	/**
	 * @param lpManager トレースを見るユーザのローカルプロジェクトマネージャ。名前はログに書かれているので、
	 *                  テキストにするのにプロジェクトは読みません。
	 * @param out       書き出し先。finish でフラッシュし、閉じません。
	 */
	public ScriptExecutionTraceTextConverter(LocalProjectManager lpManager, OutputStream out) {
		Assert.notNull(out, "OutputStream");
		this.out = new PrintWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));
	}

	/**
	 * スクリプト実行のテキストログのファイル名です。例: "script1_12345.log"
	 */
	public static String createTextLogFileName(String scriptName, String executionId) {
		// For example, ("script1", "12345") gives "script1_12345.log"; neither part is escaped.
		return scriptName + "_" + executionId + ".log";
	}

	public void start(ScriptExecutionTrace trace) {
		println("project=" + trace.getProjectName() + " script=" + trace.getScriptName());
	}

	public void play(ScriptExecutionTrace trace, ScriptExecutionTraceEvent event) {
		StringBuilder line = new StringBuilder();
		long time = event.getTime();
		// Entries without a time attribute (getTime returns -1) get no timestamp prefix.
		if (time >= 0) {
			line.append(format.format(new Date(time))).append(' ');
		}
		line.append(event.getName());
		for (Map.Entry<String, String> e : event.getAttributes().entrySet()) {
			// time is already shown as the timestamp, so it is left out of the key=value list.
			// Values are not quoted, so "name=Read CSV" holds a space.
			if (!"time".equals(e.getKey())) {
				line.append(' ').append(e.getKey()).append('=').append(e.getValue());
			}
		}
		// Trimming drops the whitespace the parser collected between child elements.
		String text = event.getText().trim();
		if (text.length() > 0) {
			line.append(" : ").append(text);
		}
		println(line.toString());
		for (Map.Entry<String, String> e : event.getChildren().entrySet()) {
			// For example, a log entry with a msg child adds the line "    msg: file not found".
			println("    " + e.getKey() + ": " + e.getValue());
		}
	}

	public void finish(ScriptExecutionTrace trace) {
		// Flushes without closing, because the caller owns the stream.
		out.flush();
	}

	private void println(String s) {
		out.print(s);
		out.print(LINE_SEPARATOR);
	}
}
