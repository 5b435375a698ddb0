/*
 * Checks that a value's text parses as an int between min and max, both inclusive, and reports in
 * its message which check failed.
 */
package com.zenlatix.ds.gui.core.model.field;

import com.zenlatix.ds.gui.core.Status;

import java.text.MessageFormat;

public class IntFieldValidator extends FieldValueValidator {

	private final Status NG = new Status(Status.ERROR);
	/**
	 * Default bounds span the whole int range, so the no-argument constructor checks only that the
	 * value parses.
	 */
	private int max = Integer.MAX_VALUE;
	private int min = Integer.MIN_VALUE;

	public IntFieldValidator() {
	}

	public IntFieldValidator(int max, int min) {
		this.max = max;
		this.min = min;
	}

	/**
	 * 値が最小値から最大値の範囲の整数かどうかを判定します。
	 * 
	 * @param newValue
	 * @return Status
	 */
	public Status validate(Object newValue) {
		// Only null or an empty String counts as no input; any other object goes on to parse its
		// toString.
		if (newValue == null || newValue.equals("")) {
			return new Status(Status.ERROR, Messages.getString("IntFieldValidator.NoInputValue"));
		}

		int newIntFieldValue = 0;
		try {
			// Example: with min 1 and max 3, "5" parses and then fails the max check, while "abc"
			// fails here with the text appended to the message.
			newIntFieldValue = Integer.parseInt(newValue.toString());
		} catch (NumberFormatException num) {
			return new Status(Status.ERROR, Messages
					.getString("IntFieldValidator.InvalidNumericValue")
					+ newValue.toString());
		}

		if (newIntFieldValue < min) {
			return new Status(Status.ERROR, MessageFormat.format(Messages
					.getString("IntFieldValidator.SmallerThanMinimum"), new Object[] { Integer
					.valueOf(min) }));
		}

		if (newIntFieldValue > max) {
			return new Status(Status.ERROR, MessageFormat.format(Messages
					.getString("IntFieldValidator.LargerThanMaximum"), new Object[] { Integer
					.valueOf(max) }));
		}
		return Status.STATUS_OK;
	}
}
