package com.zenlatix.ds.common.fw.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Hands what is written on to {@link #log(String)} line by line (platform encoding,
 * line ends removed). A last line without line end is handed on by flush and close.
 */
public abstract class LogOutputStream extends OutputStream {

	private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

	private boolean skipLF = false;

	protected abstract void log(String msg);

	/**
	 * CR, LF and CR LF each end exactly one line. An LF right after a CR is skipped, so CR LF does
	 * not log an extra empty line, but two CRs do log an empty line.
	 */
	public synchronized void write(int b) throws IOException {
		if (b == '\n' && skipLF) {
			skipLF = false;
			return;
		}
		skipLF = false;
		if (b == '\r' || b == '\n') {
			skipLF = (b == '\r');
			writeLine();
		} else {
			buffer.write(b);
		}
	}

	public synchronized void flush() throws IOException {
		if (buffer.size() > 0) {
			writeLine();
		}
	}

	/**
	 * close only flushes the pending line. It releases nothing else and may be called again.
	 */
	public void close() throws IOException {
		flush();
	}

	private void writeLine() {
		String line = buffer.toString();
		buffer.reset();
		log(line);
	}
}
