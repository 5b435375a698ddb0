/*
 * Writes each log event to standard output using the appender's layout, or the rendered message
 * when no layout is set, and then prints the attached throwable's string form on its own line.
 */
package com.zenlatix.ds.common.fw.log;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.log4j.spi.ThrowableInformation;

/**
 * コンソール用アペンダ。ブート中に利用する
 */
public class DataSpiderConsoleAppender extends AppenderSkeleton {

	/**
	 * カレントコンテキストを閉じる。このアペンダは何も行わない。
	 */
	public void close() {
	}

	/**
	 * このアペンダがLayout必須かどうか。
	 *
	 * @return true
	 */
	public boolean requiresLayout() {
		return true;
	}

	/**
	 * ログイベントをコンソールに出力する
	 */
	protected void append(LoggingEvent event) {
		// print adds no newline, so line breaks come only from the layout pattern.
		System.out.print(toString(event));

		ThrowableInformation tinfo = event.getThrowableInformation();
		if (tinfo != null) {
			System.out.println(tinfo.getThrowable());
		}
	}

	private String toString(LoggingEvent event) {
		if (layout == null) {
			return event.getRenderedMessage();
		}
		return layout.format(event);
	}
}
