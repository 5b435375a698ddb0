package com.zenlatix.ds.common.fw.lang;

/**
 * A failure to be shown to the user as a warning: a title and a message.
 */
public class WarningException extends Exception {

	private static final long serialVersionUID = 2963317754630417785L;

	private final String title;

	/**
	 * The message goes to Exception and is read back with getMessage. Only the title is kept here.
	 */
	public WarningException(final String title, final String message) {
		super(message);
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
