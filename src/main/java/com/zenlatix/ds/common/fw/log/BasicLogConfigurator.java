/*
 * Holds the settings for a log4j setup (root level name, rolling log file path, layout pattern,
 * size limit and backup count) and applies them in configure, which first discards any existing
 * log4j configuration. configure attaches one rolling file appender to the root logger and a
 * console appender to the "ds.boot" logger, so the setters only take effect if they are called
 * before configure. isDebug and setDebug work on the log4j.configDebug system property, so that
 * setting is shared by the whole JVM.
 */
package com.zenlatix.ds.common.fw.log;

import com.zenlatix.ds.common.fw.LocalSystem;

import java.io.IOException;

import org.apache.log4j.Appender;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

/**
 * Apache Log4jの設定用クラス<br>
 * 下記の設定を行う。
 * <ul>
 * <li>ロガーレベル：デフォルト「FINFO」（ルートロガーへ設定）</li>
 * <li>出力ファイル：デフォルト「(ログディレクトリ)/dataspider.log」（ファイルアペンダへ設定）</li>
 * <li>ファイル出力用ロガーレイアウト：デフォルト「%-14d{MM/dd HH:mm:ss}|%p|%c{2}|%m%n」（ファイルアペンダへ設定）</li>
 * <li>ファイル最大サイズ：デフォルト「2MB」</li>
 * <li>ローテートバックアップインデックス：デフォルト「5」</li>
 * </ul>
 */
public class BasicLogConfigurator {

	private boolean debug;

	private String level								= "FINFO";

	private String file									= LocalSystem.getLogsDir() + "/dataspider.log";

	private String layout								= "%-14d{MM/dd HH:mm:ss}|%p|%c{2}|%m%n";

	private String maxFileSize							= "2MB";

	private int maxBackupIndex							= 5;

	protected BasicLogConfigurator() {
	}

	/**
	 * Log4j のデバッグ表示設定
	 */
	public boolean isDebug() {
		return Boolean.getBoolean("log4j.configDebug");
	}

	/**
	 * Log4j のデバッグ表示設定
	 */
	public void setDebug(boolean newDebug) {
		System.setProperty("log4j.configDebug", String.valueOf(newDebug));
	}

	/**
	 * ルートロガーのレベル
	 */
	public String getLevel() {
		return level;
	}

	/**
	 * ルートロガーの設定
	 */
	public void setLevel(String newLevel) {
		level = newLevel;
	}

	/**
	 * ルートロガーのLogアペンダのファイル
	 */
	public String getFile() {
		return file;
	}

	/**
	 * ルートロガーのLogアペンダの設定
	 */
	public void setFile(String newFile) {
		file = newFile;
	}

	/**
	 * ルートロガーのLogアペンダのレイアウト
	 */
	public String getLayout() {
		return layout;
	}

	/**
	 * ルートロガーのLogアペンダの設定
	 */
	public void setLayout(String newLayout) {
		layout = newLayout;
	}

	/**
	 * ファイルの最大サイズ
	 */
	public String getMaxFileSize() {
		return maxFileSize;
	}

	/**
	 * ファイルの最大サイズの設定
	 */
	public void setMaxFileSize(String newMaxFileSize) {
		maxFileSize = newMaxFileSize;
	}

	/**
	 * ローテートバックアップインデックス
	 */
	public int getMaxBackupIndex() {
		return maxBackupIndex;
	}

	/**
	 * ローテートバックアップインデックス設定
	 */
	public void setMaxBackupIndex(int newMaxBackupIndex) {
		maxBackupIndex = newMaxBackupIndex;
	}

	/**
	 * Log4j の設定を行う。<br>
	 * 既存の設定は初期化される。
	 */
	public synchronized void configure() {
		// Resetting first removes the appenders added by earlier calls, so calling configure twice
		// does not write each line twice.
		try {

			// 初期化
			LogManager.resetConfiguration();

			// 通常のロガー設定
			Logger root = Logger.getRootLogger();

			// ログアペンダ生成・設定
			root.addAppender(createFileAppender());

			// Unrecognised names fall back to FINFO: "finest" gives LogLevel.FINEST, "debug" is
			// resolved by log4j's Level to DEBUG, and "xyz" yields FINFO.
			root.setLevel(LogLevel.toLevel(level, LogLevel.FINFO));

			// ブート用のロガー設定
			Logger boot = Logger.getLogger("ds.boot");

			// コンソールアペンダ生成・設定
			boot.addAppender(createBootAppender());
		} catch (IOException e) {
			// ここに到達することは、ないはず
			e.printStackTrace();
		}
	}

	private Appender createFileAppender() throws IOException {
		RollingFileAppender appender = new RollingFileAppender();
		appender.setName("rootAppender");
		appender.setLayout(new PatternLayout(layout));
		appender.setFile(file);
		appender.setMaxFileSize(maxFileSize);
		appender.setMaxBackupIndex(maxBackupIndex);
		// activateOptions opens the file with the options set above, so every setter must run
		// before it; log4j parses the size string such as "2MB" and keeps at most maxBackupIndex
		// rolled backups.
		appender.activateOptions();
		return appender;
	}

	private Appender createBootAppender() throws IOException {
		DataSpiderConsoleAppender appender = new DataSpiderConsoleAppender();
		appender.setName("consoleAppender");
		// The console pattern prints only the level and the message, e.g. "--- [INFO] started".
		appender.setLayout(new PatternLayout("--- [%p] %m%n"));
		
		return appender;
	}
}
