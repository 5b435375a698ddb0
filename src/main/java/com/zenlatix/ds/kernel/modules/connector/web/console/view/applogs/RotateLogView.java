package com.zenlatix.ds.kernel.modules.connector.web.console.view.applogs;

/**
 * Form data for a size-based rolling file appender; the size and backup count are kept as raw
 * strings.
 */
public class RotateLogView {

	private final String rotateLogName;
	private final String layout;
	private final String logLevel;
	private final String[] logLevels;
	private final String[] logLevelsLabel;
	private final String file;
	private final String maxFileSize;
	private final String maxBackupIndex;

	public RotateLogView(String rotateLogName, String file, String maxFileSize, String maxBackupIndex, String layout,
			String logLevel) {
		this.rotateLogName = rotateLogName;
		this.file = file;
		this.maxFileSize = maxFileSize;
		this.maxBackupIndex = maxBackupIndex;
		this.layout = layout;
		this.logLevel = logLevel;
		// These arrays are shared with ApplogConstants, so callers must not change their contents.
		this.logLevels = ApplogConstants.LOG_LEVELS;
		this.logLevelsLabel = ApplogConstants.LOG_LEVELS_LABEL;
	}

	/**
	 * @return Returns the name.
	 */
	public String getRotateLogName() {
		return this.rotateLogName;
	}

	/**
	 * @return Returns the layout.
	 */
	public String getLayout() {
		return this.layout;
	}

	/**
	 * @return Returns the logLevel.
	 */
	public String getLogLevel() {
		return this.logLevel;
	}

	/**
	 * @return Returns the file.
	 */
	public String getFile() {
		return this.file;
	}

	/**
	 * @return Returns the maxBackupIndex.
	 */
	public String getMaxBackupIndex() {
		return this.maxBackupIndex;
	}

	/**
	 * @return Returns the maxFileSize.
	 */
	public String getMaxFileSize() {
		return this.maxFileSize;
	}

	/**
	 * @return Returns the logLevels.
	 */
	public String[] getLogLevels() {
		return this.logLevels;
	}

	/**
	 * @return Returns the logLevelsLabel.
	 */
	public String[] getLogLevelsLabel() {
		return this.logLevelsLabel;
	}

}
