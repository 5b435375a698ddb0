/*
 * Copies an input stream on its own thread, writing each chunk to an optional output stream or,
 * without one, just reading and discarding the data until end of stream. The output may be given
 * in the constructor or once through setOutputStream before start, and the buffer size must be set
 * before start because run allocates the buffer when it begins. When reading ends, both streams
 * are closed, whichever output stream was supplied.
 */
package com.zenlatix.ds.common.fw.util;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * スレッドを利用してInputStreamを読み出し、書き出す。
 * 出力無しで単に読み出すことも可能
 */
public class InputStreamMonitor extends Thread {

	/** デフォルトのバッファサイズ */
	public static final int DEFAULT_BUFFER_SIZE = 1024;
	/** バッファサイズ */
	private int bufSize;
	/** 入力ソース */
	private final InputStream in;
	/** 出力先 */
	private OutputStream out;

	public InputStreamMonitor(InputStream in) {
		this.bufSize = DEFAULT_BUFFER_SIZE;
		this.in = in;
	}

	public InputStreamMonitor(InputStream in, OutputStream out) {
		this.bufSize = DEFAULT_BUFFER_SIZE;
		this.in = in;
		this.out = out;
	}

	/** バッファサイズを取得する */
	public int getBufferSize() {
		return bufSize;
	}

	/** バッファサイズを設定する */
	public void setBufferSize(int v) {
		bufSize = v;
	}

	/**
	 * 出力先を設定する。
	 * コンストラクタで出力先を設定していない場合のみ利用可能
	 */
	public void setOutputStream(OutputStream out) {
		if (this.out != null) {
			throw new IllegalStateException("OutputStream cannot be set twice.");
		}

		if (this.isAlive()) {
			throw new IllegalStateException("Monitor is already running.");
		}

		this.out = out;
	}

	public void run() {
		byte buf[] = new byte[bufSize];

		try {
			for (int length = in.read(buf); length != -1; length = in.read(buf)) {
				if (out != null) {
					out.write(buf, 0, length);
					// A short read usually means no more data is waiting, so the output is flushed
					// then rather than after every full buffer.
					if (length < buf.length) {
						out.flush();
					}
				}
				// Interruption is checked only after a read returns, so a thread blocked in read
				// keeps waiting.
				if (isInterrupted()) {
					break;
				}
			}
		}  catch (Exception e) {
			if (out != null) {
				e.printStackTrace(new PrintStream(out));
			} else {
				e.printStackTrace();
			}
		}

		//out を閉じる
		if (out != null) {
			try {
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// in を閉じる
		try {
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void main(String args[]) throws Exception {
		Process process = Runtime.getRuntime().exec(
				"java -cp C:\\home\\java\\classes Echo");

		new InputStreamMonitor(process.getInputStream(), System.out).start();
		new InputStreamMonitor(process.getErrorStream()).start();

		System.out.println(process.waitFor());
	}
}
