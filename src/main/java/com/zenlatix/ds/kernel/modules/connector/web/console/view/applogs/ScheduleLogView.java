package com.zenlatix.ds.kernel.modules.connector.web.console.view.applogs;

/**
 * Form data for a date-scheduled file appender, holding the current schedule and the matched
 * pattern and label arrays.
 */
public class ScheduleLogView {

	private final String scheLogName;
	private final String layout;
	private final String logLevel;
	private final String[] logLevels;
	private final String[] logLevelsLabel;
	private final String file;
	private final String schedule;
	private final String[] schedules;
	private final String[] schedulesLabel;

	public ScheduleLogView(String scheLogName, String file, String schedule, String layout, String logLevel) {
		this.scheLogName = scheLogName;
		this.file = file;
		// The schedule is expected to be one of SCHE_PATTERN, such as "yyyy-MM-dd", so that it
		// matches an entry in the choice list.
		this.schedule = schedule;
		this.layout = layout;
		this.logLevel = logLevel;
		// Patterns and labels come from ApplogConstants and are matched by index.
		this.schedules = ApplogConstants.SCHE_PATTERN;
		this.schedulesLabel = ApplogConstants.SCHE_LABELS;
		this.logLevels = ApplogConstants.LOG_LEVELS;
		this.logLevelsLabel = ApplogConstants.LOG_LEVELS_LABEL;
	}

	/**
	 * @return Returns the name.
	 */
	public String getScheLogName() {
		return this.scheLogName;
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
	 * @return Returns the schedule.
	 */
	public String getSchedule() {
		return this.schedule;
	}

	/**
	 * @return Returns the schedules.
	 */
	public String[] getSchedules() {
		return this.schedules;
	}

	/**
	 * @return Returns the schedulesLabel.
	 */
	public String[] getSchedulesLabel() {
		return this.schedulesLabel;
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
