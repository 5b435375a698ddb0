/*
 * Fans each migration log message out to every registered MigrationLogHandler and keeps running
 * totals of warnings and errors. Callers register handlers with addHandler, then call info, warn
 * or error with a type, a resource path and a message, optionally with a Throwable. Each call
 * forwards to the same-level method of each handler, in the order the handlers were added. warn
 * and error raise their counters before dispatching, while info is never counted.
 */
package com.zenlatix.ds.studio.migration;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 移行中の他クラスから呼び出される基本的なログ出力クラスです。
 * 登録されたMigrationLogHandlerへログを渡し、
 * エラー件数と警告件数を数えます。
 */
public class MigrationLogger implements MigrationLogTypes {

	/**
	 * INFOログのレベル名です。
	 */
	public static final String LOG_LEVEL_INFO = "INFO";
	
	/**
	 * WARNログのレベル名です。
	 */
	public static final String LOG_LEVEL_WARN = "WARN";
	
	/**
	 * ERRORログのレベル名です。
	 */
	public static final String LOG_LEVEL_ERROR = "ERROR";
	
	/**
	 * Holds handlers in registration order, which is also the dispatch order; nothing stops the
	 * same handler being added twice, in which case it receives every message twice.
	 */
	private final List logHandlerList = new ArrayList();
	
	/**
	 * Both counters only grow; no method resets them, so the totals are cumulative for the life of
	 * this logger.
	 */
	private int errorCount = 0;
	private int warningCount = 0;
	
	/**
	 * MigrationLogHandlerを追加します。この利用者は、このメソッドで
	 * MigrationLogHandlerを追加することで、独自のログ処理を行うことができます。
	 * @param handler
	 */
	public void addHandler(MigrationLogHandler handler) {
		logHandlerList.add(handler);
	}
	
	public void info(String type, String resourcePath, String msg) {
		// Copies the list into an array first, so a handler that registers another handler during
		// dispatch does not disturb this loop; the new handler only sees later messages.
		MigrationLogHandler[] handlers = (MigrationLogHandler[])logHandlerList.toArray(new MigrationLogHandler[0]);
		for (int i = 0; i < handlers.length; i++) {
			handlers[i].info(type, resourcePath, msg);
		}
	}
	
	public void warn(String type, String resourcePath, String msg) {
		// Counted before dispatch, so the total includes this call even if a handler throws.
		warningCount++;
		
		MigrationLogHandler[] handlers = (MigrationLogHandler[])logHandlerList.toArray(new MigrationLogHandler[0]);
		for (int i = 0; i < handlers.length; i++) {
			handlers[i].warn(type, resourcePath, msg);
		}
	}

	/**
	 * Same as the three-argument warn but hands the Throwable to each handler; both overloads feed
	 * the single warningCount.
	 */
	public void warn(String type, String resourcePath, String msg, Throwable t) {
		warningCount++;
		
		MigrationLogHandler[] handlers = (MigrationLogHandler[])logHandlerList.toArray(new MigrationLogHandler[0]);
		for (int i = 0; i < handlers.length; i++) {
			handlers[i].warn(type, resourcePath, msg, t);
		}
	}

	public void error(String type, String resourcePath, String msg) {
		errorCount++;

		MigrationLogHandler[] handlers = (MigrationLogHandler[])logHandlerList.toArray(new MigrationLogHandler[0]);
		for (int i = 0; i < handlers.length; i++) {
			handlers[i].error(type, resourcePath, msg);
		}
	}
	
	public void error(String type, String resourcePath, String msg, Throwable t) {
		errorCount++;
		
		MigrationLogHandler[] handlers = (MigrationLogHandler[])logHandlerList.toArray(new MigrationLogHandler[0]);
		for (int i = 0; i < handlers.length; i++) {
			handlers[i].error(type, resourcePath, msg, t);
		}
	}
	
	/**
	 * Sums both error overloads: for example, one error with a Throwable and two without give 3.
	 */
	public int getErrorCount() {
		return errorCount;
	}

	public int getWarningCount() {
		return warningCount;
	}
	
	public static void main(String[] args) throws Exception {
		// Sample run that writes through a CSV handler built on standard output and standard
		// error.
		CSVMigrationLogHandler csvHandler = new CSVMigrationLogHandler(System.out, System.err);
		
		MigrationLogger logger = new MigrationLogger();
		logger.addHandler(csvHandler);
		logger.info("REPOSITORY", "/home/root/test1.txt",   "/dses15/home/root/test1.txt に移行しました。");
		logger.error("REPOSITORY", "/home/root/test2.txt", "ファイルが読み込めませんでした。", new FileNotFoundException("アクセス権がありません。"));
		logger.info("REPOSITORY", "/home/root/test2.txt",   "/dses15/home/root/test3.txt に移行しました。");
		// Summary lines also go through warn, so each one raises warningCount; after this line
		// getWarningCount would return 1.
		logger.warn("REPOSITORY", "リポジトリの移行が完了しました。", "エラー件数: 1, 警告: 0");

		logger.info("USER", "root",   "root に移行しました。");
		logger.warn("USER", "root",   "権限の情報の移行に失敗しました。");
		logger.warn("USER", "ユーザーの移行が完了しました。", "エラー件数: 0, 警告: 1");
		
		logger.info("PROJECT", "/home/root/test.zip",   "プロジェクトの移行を開始します。");
		logger.info("SCRIPT", "/テスト/テストスクリプト1",   "スクリプトの移行を開始します。");
		logger.info("SCRIPT_COMPONENT", "Start",   "アイコンの移行を開始します。");
		logger.info("SCRIPT_COMPONENT", "Start",   "アイコンの移行に成功しました。");
		logger.info("SCRIPT_COMPONENT", "CSV読み込み",   "アイコンの移行を開始します。");
		logger.info("SCRIPT_COMPONENT", "CSV読み込み",   "アイコンの移行に成功しました。");
		logger.info("SCRIPT_COMPONENT", "CSV→Excel変換",   "アイコンの移行を開始します。");
		logger.info("SCRIPT_COMPONENT", "CSV→Excel変換",   "アイコンの移行に成功しました。");
		logger.info("SCRIPT_COMPONENT", "Excel書き込み",   "アイコンの移行を開始します。");
		logger.error("SCRIPT_COMPONENT", "Excel書き込み", "アイコンの移行に失敗しました。", new Exception("アダプタ [com.zenlatix.ds.adapter.excel.ExcelAdapter] が見つかりません。"));
		logger.info("SCRIPT_COMPONENT", "End",   "アイコンの移行を開始します。");
		logger.info("SCRIPT_COMPONENT", "End",   "アイコンの移行に成功しました。");
		logger.info("SCRIPT", "/テスト/テストスクリプト1",   "スクリプトの移行が完了しました。");
		logger.warn("SCRIPT", "/テスト/テストスクリプト1",   "エラー件数: 1, 警告: 0");
		logger.info("PROJECT", "/home/root/test.zip",   "プロジェクトの移行が完了しました。");
		
		logger.warn("PROJECT", "/home/root/test.zip",   "エラー件数: 1, 警告: 0");
		logger.warn("PROJECT", "プロジェクトの移行が完了しました。", "エラー件数: 1, 警告: 0");
	}

}
