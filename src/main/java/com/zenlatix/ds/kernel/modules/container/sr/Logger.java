/*
 * Records script execution events twice: once through the Res.exec() logger and once as a syslog
 * line appended to exec.log in today's log directory. It also reserves a per-execution XML file
 * and a dump directory under today's execution subdirectory. Every event method builds one
 * pipe-separated message and sends the same text to both destinations.
 */
package com.zenlatix.ds.kernel.modules.container.sr;

import com.zenlatix.ds.common.auth.DSUser;
import com.zenlatix.ds.common.fw.log.LogLevel;
import com.zenlatix.ds.common.script.DuplicatedExecutionIDException;
import com.zenlatix.ds.common.script.ScriptPK;
import com.zenlatix.ds.kernel.share.modules.DataSpiderLoggingManager;

import java.io.File;
import java.io.IOException;

/**
 * Runtimeコンポーネント用の実行ログを担当します。
 */
class Logger
{
	// Constants
	private static final String EXECUTION_LOG_DIR = "execution";
	static final String EXEC_LOG_FILE = "exec.log";
	/**
	 * Layout for exec.log lines: a pipe, a left-aligned date-time padded to 19 characters, another
	 * pipe, then the message and a line break.
	 */
	static final String EXEC_LOG_PATTERN = "|%-19d{yyyy/MM/dd HH:mm:ss}|%m%n";
	
	// Variables
	private final DataSpiderLoggingManager		logManager;
	/**
	 * This is the parent of today's execution directory, and it is passed as the directory
	 * argument of every appendSyslog call.
	 */
	private final File							date;
	private final File							execDir;

	/**
	 * ロガーを生成します。
	 * @param logManager
	 * @throws IOException
	 */
	Logger(DataSpiderLoggingManager logManager) throws IOException 
	{
		this.logManager = logManager;
		// The directory is resolved once, when the logger is built, so files keep going to that
		// day's directory for as long as this instance is used.
		this.execDir = logManager.getTodaysSubDir(EXECUTION_LOG_DIR);
		this.date = execDir.getParentFile();
	}

	/**
	 * パラメータがnullです。
	 */
	void paramIsNull() 
	{
		Res.exec().error("N|PARAM_IS_NULL");
		this.logManager.appendSyslog(this.date, EXEC_LOG_FILE, "", LogLevel.ERROR, "N|PARAM_IS_NULL", null);
	}

	/**
	 * PKがnullです。
	 */
	void pkIsNull() 
	{
		Res.exec().error("N|PARAM_KEY_IS_NULL");
		this.logManager.appendSyslog(this.date, EXEC_LOG_FILE, "", LogLevel.ERROR, "N|PARAM_KEY_IS_NULL", null);
	}

	/**
	 * 実行開始に失敗しました。
	 * @param t 例外
	 */
	void startFailed(Throwable t)
	{
		Res.exec().error("N|START_FAILED", t);
		this.logManager.appendSyslog(this.date, EXEC_LOG_FILE, "", LogLevel.ERROR, "N|START_FAILED", t);
	}
	
	/** 
	 * スクリプトの実行開始をロギングします。
	 * @param executionID
	 * @param owner
	 * @param pk
	 * @param type
	 */
	void started(String executionID, DSUser owner, ScriptPK pk, String type)
	{
		// owner and pk are dereferenced without checks, so both must be non-null. With type
		// "manual" the line reads -|ID=e1|OWNER=u1|PROJECT=p|SCRIPT=s|TYPE=manual; with a null
		// type the TYPE part is left off.
		StringBuilder builder = new StringBuilder();
		builder.append("-|ID=" + executionID);
		builder.append("|OWNER=" + owner.getName());
		builder.append("|PROJECT=" + pk.getProjectName());
		builder.append("|SCRIPT=" + pk.getScriptName());
		if (type != null) {
			builder.append("|TYPE=" + type);
		}

		Res.exec().finfo(builder.toString());
		this.logManager.appendSyslog(this.date, EXEC_LOG_FILE, "", LogLevel.INFO, builder.toString(), null);
		
	}
	
	/**
	 * スクリプトの実行完了をロギングします。
	 * @param executionID
	 * @param exitStatus
	 * @param total
	 */
	void completed(String executionID, int exitStatus, long total)
	{
		// A zero or positive status is prefixed 0 and sent to the error-free info log. A negative
		// one, such as -1, gives 1|ID=e1|TOTAL=250|EXIT_STATUS=-1 and goes to Res.exec().error.
		if (exitStatus >= 0) {
			String log = "0|ID=" + executionID + "|TOTAL=" + total + "|EXIT_STATUS=" + exitStatus;
			Res.exec().info(log);
			this.logManager.appendSyslog(this.date, EXEC_LOG_FILE, "", LogLevel.INFO, log, null);
		} else {
			String log = "1|ID=" + executionID + "|TOTAL=" + total + "|EXIT_STATUS=" + exitStatus;
			Res.exec().error(log);
			this.logManager.appendSyslog(this.date, EXEC_LOG_FILE, "", LogLevel.INFO, log, null);
		}
	}

	/**
	 * 実行ログファイルを作成します。
	 * @param executionID
	 * @return 実行ログファイル
	 * @throws IOException
	 * @throws DuplicatedExecutionIDException
	 */
	File createExecutionLogFile(String executionID) throws IOException, DuplicatedExecutionIDException
	{
		File file = new File(this.execDir, executionID + ".xml");
		// createNewFile returns false if the file already exists, so an execution ID already used
		// that day is rejected instead of overwriting its log.
		if (file.createNewFile() == false) {
			throw new DuplicatedExecutionIDException(executionID);
		}
		return file;
	}
	
	/**
	 * ダンプログディレクトリを作成します。
	 * @param executionID
	 * @return ダンプログディレクトリ
	 * @throws IOException
	 * @throws DuplicatedExecutionIDException
	 */
	File createDumpLogDir(String executionID) throws IOException, DuplicatedExecutionIDException 
	{
		File dir = new File(this.execDir, executionID);
		// mkdirs returns false both when the directory already exists and when it cannot be
		// created; either case stops here with an IllegalStateException.
		if (dir.mkdirs() == false) {
			throw new IllegalStateException("DumpLogDir create failed.");
		}
		return dir;
	}
}
