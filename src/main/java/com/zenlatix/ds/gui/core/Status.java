/*
 * Represents an outcome as one of three severity levels plus an optional message. Severity levels
 * are ranked by a power number: OK 0, WARNING 1, ERROR 2. The OK outcome must be the shared
 * STATUS_OK instance, because the two-argument constructor rejects OK. equals compares severities
 * by identity, since Severity does not override equals, and compares messages with a null-safe
 * check.
 */
package com.zenlatix.ds.gui.core;

import com.zenlatix.ds.common.fw.Assert;

import java.io.Serializable;

/**
 * The class contains Status information. Field's value is immutable due to thread-safe.
 */
public final class Status implements Serializable {
	public static final Severity OK = new Severity("OK", 0);
	public static final Severity WARNING = new Severity("WARNING", 1);
	public static final Severity ERROR = new Severity("ERROR", 2);
	
	/**
	 * Built with the one-argument constructor because the two-argument one throws for OK.
	 */
	public static final Status STATUS_OK = new Status(Status.OK);
	public static final Status STATUS_NOT_SUPPORTED = new Status(Status.ERROR, Messages.getString("Status.Error.UnsupportedOperation"));
	
	private final Severity severity;
	private final String message;
	
	public Status(Severity severity, String message) {
		Assert.notNull(severity, "Severity");
		// Keeps OK from appearing with a message.
		if (severity == Status.OK) {
			throw new IllegalArgumentException("You should not create Status.OK instance. You must use Status.STATUS_OK.");
		}
		this.severity = severity;
		this.message = message;
	}
	
	/**
	 * Checks neither null nor OK, so it is the only path to STATUS_OK.
	 */
	public Status(Severity severity) {
		this.severity = severity;
		this.message = null;
	}
	
	public String toString() {
		if (getMessage() != null) {
			return "[" + getSeverity() + "]" + getMessage();
		} else {
			return "[" + getSeverity() + "]";
		}
	}
	
	public boolean equals(Object object) {
		if (object == null) return false;
		if (!(object instanceof Status)) return false;
		Status status = (Status) object;
		if (!status.getSeverity().equals(getSeverity())) return false;
		if (getMessage() == null) {
			if (status.getMessage() != null) return false;
		} else {
			if (!getMessage().equals(status.getMessage())) return false;
		}
		return true;
	}

	public String getMessage() {
		return message;
	}
	
	public Severity getSeverity() {
		return severity;
	}

	public static class Severity implements Serializable {
		private String severity;
		private int power;
		
		/**
		 * Private, so callers outside Status cannot create new levels.
		 */
		private Severity(String severity, int power) {
			this.severity = severity;
			this.power = power;
		}
		
		public String toString() {
			return severity;
		}
		
		/**
		 * Strictly greater: ERROR over WARNING gives 1 < 2, true, while WARNING against WARNING
		 * gives false.
		 */
		public boolean isStrongerThan(Severity severity) {
			return severity.power < this.power;
		}
	}
}
