/*
 * Turns an array of logger descriptions into display rows for the application-log list screen. The
 * constructor does all the work once. For each logger it maps the appender class name to a
 * localized type label and stores name, label and owner in an ApplicationLog at the same index.
 * getLoggerInfos then hands back that array, whose length and order match the input.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view.applogs;

import com.zenlatix.ds.common.logging.LoggerInfo;

public class ApplicationLogView {

	private final ApplicationLog[] loggerInfos;

	public ApplicationLogView(LoggerInfo[] loggerInfos) {
		this.loggerInfos = new ApplicationLog[loggerInfos.length];
		for (int i = 0; i < loggerInfos.length; i++) {
			String type = loggerInfos[i].getConf().getAppenderType();
			// typeString stays null when the appender class matches none of the four log4j class
			// names, so that row's type is null rather than a label.
			String typeString = null;
			// Matching is by exact string equality against the fully qualified class names in
			// ApplogConstants, so any other appender class falls through to null.
			if (type.equals(ApplogConstants.APPENDER_CLASS_FQN_NT)) {
				typeString = Messages.getString("ApplicationLogView.ntevent.type.name");
			} else if (type.equals(ApplogConstants.APPENDER_CLASS_FQN_SYS)) {
				typeString = Messages.getString("ApplicationLogView.syslog.type.name");
			} else if (type.equals(ApplogConstants.APPENDER_CLASS_FQN_ROTATE)) {
				typeString = Messages.getString("ApplicationLogView.rollingfile.type.name");
			} else if (type.equals(ApplogConstants.APPENDER_CLASS_FQN_SCHE)) {
				typeString = Messages.getString("ApplicationLogView.schedulefile.type.name");
			}
			// The name comes from the logger's configuration, while the owner is read from the
			// LoggerInfo itself.
			this.loggerInfos[i] = new ApplicationLog(loggerInfos[i].getConf().getName(), typeString,
													 loggerInfos[i].getOwner());
		}
	}

	/**
	 * @return Returns the loggerInfos.
	 */
	public ApplicationLog[] getLoggerInfos() {
		// Returns the internal array itself, so changing its elements changes this view.
		return loggerInfos;
	}

	/**
	 * Immutable row of three strings; type may be null when the appender class was not recognised.
	 */
	public static class ApplicationLog {

		private final String name;
		private final String type;
		private final String owner;

		public ApplicationLog(String name, String type, String owner) {
			this.name = name;
			this.type = type;
			this.owner = owner;
		}

		/**
		 * @return Returns the name.
		 */
		public String getName() {
			return this.name;
		}

		/**
		 * @return Returns the owner.
		 */
		public String getOwner() {
			return this.owner;
		}

		/**
		 * @return Returns the type.
		 */
		public String getType() {
			return this.type;
		}

	}

}
