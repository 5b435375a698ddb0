package com.zenlatix.ds.kernel.modules.connector.web.console.view.applogs;

/**
 * Form data for an NT event log appender, with the level choices taken from the shared constants.
 */
public class NtLogView {

	private final String ntLogName;
	private final String layout;
	private final String logLevel;
	private final String source;
	private final String[] logLevels;
	private final String[] logLevelsLabel;

	public NtLogView(String ntLogName, String source, String layout, String logLevel) {
		this.ntLogName = ntLogName;
		this.source = source;
		this.layout = layout;
		this.logLevel = logLevel;
		// These arrays are the shared constant arrays, so any change made through the getters
		// affects every view.
		this.logLevels = ApplogConstants.LOG_LEVELS;
		this.logLevelsLabel = ApplogConstants.LOG_LEVELS_LABEL;
	}

	/**
	 * @return Returns the name.
	 */
	public String getNtLogName() {
		return this.ntLogName;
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
	 * @return Returns the source.
	 */
	public String getSource() {
		return this.source;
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
