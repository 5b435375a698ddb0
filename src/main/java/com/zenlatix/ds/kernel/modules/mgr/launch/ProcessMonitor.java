/*
 * Watches a launched OS process on its own thread. run starts two reader threads that drain the
 * process's standard output and error, optionally writes a preset stdin string, then blocks until
 * the process exits. Each reader passes chunks of output to a log hook chosen in
 * createInputStreamMonitor, which writes them to the process log and, when holdLogs is set, also
 * queues them for callers to drain with hasMoreLogs and nextLog. The mutex guards the queue and
 * the started and finished flags, and run signals on it when done so that waitFor(long) can
 * return.
 */
package com.zenlatix.ds.kernel.modules.mgr.launch;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.log.LogLevel;
import com.zenlatix.ds.common.launch.LaunchProcess;
import com.zenlatix.ds.kernel.share.modules.DataSpiderLoggingManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;

import org.apache.log4j.Level;

/**
 * 起動プロセスの終了の監視します。
 * 
 */
class ProcessMonitor extends Thread {

	/** ランチャログ出力ファイル */
	private static final String LAUNCH_LOG = "launch.log";

	/** プロセス(STDIN/STDOUT/STDERR)のログ出力ファイル */
	private static final String PROCESS_LOG = "launch_process.log";

	/**
	 * 標準入出力へのモニタです。
	 * 
	 * 
	 */
	class InputStreamMonitor extends Thread {
		/**
		 * バッファ サイズ。
		 */
		static final int BUFFER_SIZE = 1024;

		/** 引数.id */
		private final String id;

		/** 引数.in */
		private final InputStream in;

		/** 引数.type */
		private final String type;

		/** 出力バッファ */
		private ByteArrayOutputStream out = new ByteArrayOutputStream();

		/**
		 * 入出力モニタを作成します。
		 * 
		 * @param id
		 *            起動ID
		 * @param in
		 *            標準入出力のストリーム
		 * @param type
		 *            標準入出力のタイプ([STDOUT]|[STDERR]|...)
		 */
		InputStreamMonitor(String id, InputStream in, String type) {
			this.id = id;
			this.in = in;
			this.type = type;
		}

		/**
		 * 標準入出力のログを処理します。
		 * 
		 * @see java.lang.Thread#run()
		 */
		@Override
		public void run() {
			try {
				long total = 0L;
				try {
					// The stream object's toString is logged only to identify which stream this
					// reader serves.
					logManager.appendSyslog(today, LAUNCH_LOG, id,
							LogLevel.DEBUG, "STARTED|STREAM=" + in, null);
					byte[] buf = new byte[BUFFER_SIZE];
					int length = in.read(buf);
					while (length != -1) {
						total += length;
						out.write(buf, 0, length);
						// A read shorter than the buffer is taken as the end of a burst, so the
						// collected bytes go out as one message; full reads keep collecting. For
						// example, reads of 1024, 1024 and 300 bytes give one message of 2348
						// bytes.
						if (length < buf.length) {
							// 改行コードなど区切りがあるといい
							out.flush();
							log(out.toString());
							out.reset();
						}
						length = in.read(buf);
					}
					// Emits bytes still held at end of stream, as when the output ends with a full
					// 1024-byte read.
					if (out.size() > 0) {
						log(out.toString());
					}
					logManager.appendSyslog(today, LAUNCH_LOG, id,
							LogLevel.DEBUG, type + "|ENDED|TOTAL=" + total,
							null);
				} catch (Exception ex) {
					// A read failure logs only the byte count so far; collected bytes not yet
					// emitted are not logged.
					logManager.appendSyslog(today, LAUNCH_LOG, id,
							LogLevel.WARN, type + "|FAILED|TOTAL=" + total, ex);
				}
				try {
					out.close();
				} catch (Exception ex) {
					logManager.appendSyslog(today, LAUNCH_LOG, id,
							LogLevel.WARN, type + "|OUTPUT_STREAM_CLOSE_FAILED",
							ex);
				}
			} finally {
				// The process stream is closed in finally, so it is closed even if logging or
				// closing the buffer throws.
				if (in != null) {
					try {
						in.close();
					} catch (Exception ex) {
						logManager.appendSyslog(today, LAUNCH_LOG, id,
								LogLevel.WARN, type + "|CLOSE_FAILED", ex);
					}
				}
			}
		}

		/**
		 * 処理結果を出力。
		 * 
		 * @param msg
		 *            処理結果
		 */
		void log(String msg) {
		}
	}

	/** 同期用オブジェクト */
	private final Object mutex = new Object();

	/** Queue */
	private final LinkedList queue = new LinkedList();

	/** 引数.id */
	private final String id;

	/** 引数.process */
	private final Process process;

	/** true: 出力ログをキューに保持 */
	private final boolean holdLogs;

	/** 引数.stdoutLogLevel */
	private final Level stdoutLogLevel;

	/** 引数.stderrLogLevel */
	private final Level stderrLogLevel;

	/** 引数.stdin */
	private final String stdin;

	/** 処理一覧ログ */
	private final DataSpiderLoggingManager logManager;

	/** 処理用ログ ファイル */
	private final File today;

	/** true: 監視開始済み */
	private boolean started = false;

	/** true: プロセス完了 */
	private boolean finished = false;

	/**
	 * プロセスの終了監視。
	 * 
	 * @param id
	 *            起動ID
	 * @param process
	 *            プロセス
	 * @param holdLogs
	 *            true:ログ退避
	 * @param stdoutLogLevel
	 *            Level(STDOUT)
	 * @param stderrLogLevel
	 *            Level(STDERR)
	 * @param stdin
	 *            標準入力に書き込むデータ
	 * @param logManager
	 *            ログ保存
	 * @param today
	 *            処理用ログ ファイル
	 */
	ProcessMonitor(String id, Process process, boolean holdLogs,
			String stdoutLogLevel, String stderrLogLevel, String stdin,
			DataSpiderLoggingManager logManager, File today) {
		Assert.notNull(id, "ID");
		Assert.notNull(process, "Process");
		this.id = id;
		this.process = process;
		this.holdLogs = holdLogs;
		// INFO and WARN are passed as the fallback levels for STDOUT and STDERR.
		this.stdoutLogLevel = LogLevel.toLevel(stdoutLogLevel, LogLevel.INFO);
		this.stderrLogLevel = LogLevel.toLevel(stderrLogLevel, LogLevel.WARN);
		this.stdin = stdin;
		this.logManager = logManager;
		this.today = today;
	}

	/* 標準入出力も含めたプロセス監視。標準入出力がバッファ炙れしないように別スレッドで取得 */
	public void run() {
		int exitValue = -1;
		InputStreamMonitor stdoutMonitor = null;
		InputStreamMonitor stderrMonitor = null;
		// The flags are set before any work, so waitFor stops returning false at once and starts
		// waiting for completion.
		synchronized (mutex) {
			started = true;
			finished = false;
		}
		try {
			logManager.appendSyslog(today, LAUNCH_LOG, id, LogLevel.DEBUG,
					"PROCESS_MONITOR|STARTED", null);
			// Both readers run before stdin is written and before waiting, so the child's pipes
			// are drained at the same time; otherwise a full pipe could block the child and
			// waitFor would never return.
			stdoutMonitor = createInputStreamMonitor(process.getInputStream(),
					"STDOUT_MONITOR", stdoutLogLevel, true);
			stdoutMonitor.start();
			stderrMonitor = createInputStreamMonitor(process.getErrorStream(),
					"STDERR_MONITOR", stderrLogLevel, false);
			stderrMonitor.start();
			logManager.appendSyslog(today, LAUNCH_LOG, id, LogLevel.DEBUG,
					"PROCESS_MONITOR|WAIT_FOR", null);

			// 標準入力への書き込み
			if ((stdin != null) && (stdin.length() > 0)) {
				try {
					OutputStream out = null;
					try {
						out = process.getOutputStream();
						// getBytes uses the platform default charset. Closing the stream
						// afterwards signals end of input to the child, so later write and
						// flushStdin calls act on a closed stream.
						out.write(stdin.getBytes());
						out.flush();
					} finally {
						if (out != null) {
							out.close();
						}
					}
				} catch (IOException ex) {
					// A stdin failure is only logged; the monitor still waits for the process to
					// exit.
					logManager.appendSyslog(today, LAUNCH_LOG, id,
							LogLevel.WARN, "PROCESS_MONITOR|STDIN_WRITE_FAILED",
							ex);
				}
			}
			exitValue = process.waitFor();
		} catch (InterruptedException ex) {
			// On interrupt the process is destroyed and then waited for again, so an exit value
			// can still be recorded.
			logManager.appendSyslog(today, LAUNCH_LOG, id, LogLevel.WARN,
					"PROCESS_MONITOR|INTERRUPTED", null);
			try {
				process.destroy();
				logManager.appendSyslog(today, LAUNCH_LOG, id, LogLevel.INFO,
						"PROCESS_MONITOR|DESTROYED", null);
			} catch (Throwable ex2) {
				logManager.appendSyslog(today, LAUNCH_LOG, id, LogLevel.ERROR,
						"PROCESS_MONITOR|DESTROY_FAILED", ex2);
			}
			try {
				logManager.appendSyslog(today, LAUNCH_LOG, id, LogLevel.INFO,
						"PROCESS_MONITOR|WAIT_FOR_AFTER_DESTROY", null);
				exitValue = process.waitFor();
			} catch (InterruptedException ex3) {
				logManager.appendSyslog(today, LAUNCH_LOG, id, LogLevel.WARN,
						"PROCESS_MONITOR|INTERRUPTED_AFTER_DESTROY", null);
				// A second interrupt stops waiting; the finally block still runs, and the logged
				// exit value stays -1.
				return;
			}
		} finally {
			// Reached on every path, including the early return, so waitFor callers are always
			// woken.
			synchronized (mutex) {
				finished = true;
				mutex.notifyAll();
			}
			logManager.appendSyslog(today, LAUNCH_LOG, id, LogLevel.WARN,
					"ENDED|EXIT_VALUE=" + exitValue, null);
		}
	}

	/**
	 * ログ出力用の入出力モニタを作成します。
	 * 
	 * @param in
	 *            標準入出力のストリーム
	 * @param type
	 *            標準入出力のタイプ
	 * @param logLevel
	 *            ログレベル
	 * @param stdout
	 *            true: 標準出力
	 * @return 入出力モニタ
	 */
	private InputStreamMonitor createInputStreamMonitor(final InputStream in,
			final String type, final Level logLevel, final boolean stdout) {
		final boolean logEnabled = true;
		InputStreamMonitor mon;
		// With holdLogs each message is logged untrimmed and queued with a flag marking STDOUT or
		// STDERR; without it, the message is only logged, trimmed.
		if (holdLogs) {
			if (logEnabled) {
				mon = new InputStreamMonitor(id, in, type) {
					void log(String msg) {
						logManager.appendSyslog(today, PROCESS_LOG, id,
								logLevel, msg, null);
						// The queue is read by nextLog on other threads, so additions take the
						// same mutex.
						synchronized (mutex) {
							queue
									.addLast(new LaunchProcess.Log(msg, stdout));
						}
					}
				};
			} else {
				mon = new InputStreamMonitor(id, in, type) {
					void log(String msg) {
						synchronized (mutex) {
							queue.addLast(new LaunchProcess.Log(msg.trim(),
									stdout));
						}
					}
				};
			}
		} else {
			if (logEnabled) {
				mon = new InputStreamMonitor(id, in, type) {
					void log(String msg) {
						logManager.appendSyslog(today, PROCESS_LOG, id,
								logLevel, msg.trim(), null);
					}
				};
			} else {
				mon = new InputStreamMonitor(id, in, type);
			}
		}
		return mon;
	}

	/**
	 * 起動IDの取得。
	 * 
	 * @return 起動ID
	 */
	public String getID() {
		return id;
	}

	/**
	 * プロセス開始の取得。
	 * 
	 * @return true:プロセス開始
	 */
	public boolean isStarted() {
		synchronized (mutex) {
			return started;
		}
	}

	/**
	 * 完了を待ちます。
	 * 
	 * @param timeout
	 *            	タイムアウトを指定します。単位はミリ秒。0以下の場合タイムアウトしません。
	 * @return		プロセスが完了した場合にはtrue。完了していない場合にはfalse。
	 * @throws IOException	IO例外
	 * @throws InterruptedException 割り込みが発生しました。
	 */
	public boolean waitFor(long timeout) throws IOException,
			InterruptedException {
		synchronized (mutex) {
			// A finished monitor answers true at once; one whose run has not yet begun answers
			// false without waiting.
			if (finished) {
				return true;
			} else if (!started) {
				return false;
			}
			// A timeout of zero or less waits with no limit. After a single wait the current flag
			// is returned, so a timeout gives false.
			if (timeout > 0) {
				mutex.wait(timeout);
			} else {
				mutex.wait();
			}
			return finished;
		}
	}

	/**
	 * 終了コードの取得。
	 * 
	 * @return 終了コード
	 */
	public int getExitValue() {
		// Process.exitValue throws IllegalThreadStateException while the process is still running.
		return process.exitValue();
	}

	/**
	 * 出力ログの有無を取得。
	 * 
	 * @return true:残っている.false:無し
	 */
	public boolean hasMoreLogs() {
		synchronized (mutex) {
			return !queue.isEmpty();
		}
	}

	/**
	 * ログを取得。
	 * 
	 * @return ログ
	 */
	public LaunchProcess.Log nextLog() {
		synchronized (mutex) {
			// LinkedList.removeFirst throws NoSuchElementException on an empty queue, so check
			// hasMoreLogs first.
			return (LaunchProcess.Log) queue.removeFirst();
		}
	}

	/**
	 * 標準入力にデータを書き出します。
	 * 
	 * @param stdin データ
	 * @throws IOException IOエラー
	 */
	public void write(byte[] stdin) throws IOException {
		// Bytes are written without flushing; call flushStdin to push them to the child.
		process.getOutputStream().write(stdin);
	}

	/**
	 * 標準入力をフラッシュします。
	 * 
	 * @throws IOException IOエラー
	 */
	public void flushStdin() throws IOException {
		process.getOutputStream().flush();
	}
}
