package com.zenlatix.ds.studio.cp.applog;

import com.zenlatix.ds.common.logging.LoggerInfo;

import javax.swing.Icon;

/**
 * This class holds an instance of {@code LoggerInfo} element.
 * <p>
 * {@code ApplicationLogger} is a business object for
 * {@code ApplicationLoggerManagerTable} and its table model,
 * {@code ApplicationLoggerManagerTableModel}.
 */
class ApplicationLogger {
	
	/** The LoggerInfo value. */
	private LoggerInfo info = null;

	/** The small icon to be used for GUI display. */
	private Icon smallIcon = null;

	/**
	 * Creates an instance of {@code ApplicationLogger} using an instance of
	 * {@code LoggerInfo}.
	 * @param info
	 *            An instance of {@code LoggerInfo}.
	 * @param smallIcon
	 *            An icon image.
	 */
	ApplicationLogger(LoggerInfo info, Icon smallIcon) {
		this.info = info;
		this.smallIcon = smallIcon;
	}

	/**
	 * Returns the name of the handler.
	 * @return the name of the handler.
	 */
	String getName() {
		// The name comes from the logger's configuration, so info and its configuration must both
		// be non-null; the constructor accepts a null info without checking.
		return info.getConf().getName();
	}

	/**
	 * Returns the owner.
	 * @return the user name.
	 */
	String getOwner() {
		return info.getOwner();
	}

	/**
	 * Returns the appender type name.
	 * @return the appender type name.
	 */
	String getType() {
		// This returns the appender class name stored in the configuration, the same value the
		// config page writes from the model's appender class name.
		return info.getConf().getAppenderType();
	}

	/**
	 * Returns the small icon as a {@code Icon} instance.
	 * @return the small icon.
	 */
	Icon getSmallIcon() {
		// The icon is held as given and may be null; table renderers that draw it must allow for
		// that.
		return smallIcon;
	}
	
}
