/*
 * Defines the keys an operation reports its results under, factory methods that build input and
 * output constraints bound to those keys, and helpers for errors. addErrorConstraint declares the
 * type, message and trace outputs. setErrorResult fills those same three keys in a result map from
 * a Throwable, so the two are meant to be used together. Each factory call returns a new
 * constraint object.
 */
package com.zenlatix.ds.dp.share.adapter.common;

import com.zenlatix.ds.common.dp.constraint.IntegerOutput;
import com.zenlatix.ds.common.dp.constraint.StringOutput;
import com.zenlatix.ds.common.dp.constraint.XMLInput;
import com.zenlatix.ds.common.dp.constraint.XMLOutput;
import com.zenlatix.ds.dp.spi.OperationIO;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

public class IOConstraint {

	/**
	 * The XML input and XML output constraints share this key, so XML written as output and XML
	 * read as input meet under one name.
	 */
	public static final String DEFAULT_RESULT_KEY = "main_data";
	public static final String OUTPUT_KEY_COUNT = "count";
	public static final String OUTPUT_KEY_FILEPATH = "filePath";

	/* INSERT / UPDATE / DELETE output */
	public static final String OUTPUT_KEY_INSERT_COUNT = "insert_count";
	public static final String OUTPUT_KEY_UPDATE_COUNT = "update_count";
	public static final String OUTPUT_KEY_DELETE_COUNT = "delete_count";

	public static final String OUTPUT_KEY_ERROR_CODE = "error_code";
	/**
	 * Value of error_code that means success; no other code is defined here.
	 */
	public static final int ERRORCODE_SUCCESS = 0;
	public static final String OUTPUT_KEY_ERROR_MESSAGE = "error_message";
	public static final String OUTPUT_KEY_ERROR_TYPE = "error_type";
	public static final String OUTPUT_KEY_ERROR_TRACE = "error_trace";

	public static XMLOutput createXmlOutputConstraint() {
		return new XMLOutput(DEFAULT_RESULT_KEY);
	}

	public static XMLInput createXmlInputConstraint() {
		return new XMLInput(DEFAULT_RESULT_KEY);
	}

	public static IntegerOutput createCountOutputConstraint() {
		return new IntegerOutput(OUTPUT_KEY_COUNT);
	}
	
	public static StringOutput createFilePathOutputConstraint() {
		return new StringOutput(OUTPUT_KEY_FILEPATH);
	}

	public static IntegerOutput createInsertCountConstraint() {
		return new IntegerOutput(OUTPUT_KEY_INSERT_COUNT);
	}

	public static IntegerOutput createUpdateCountConstraint() {
		return new IntegerOutput(OUTPUT_KEY_UPDATE_COUNT);
	}

	public static IntegerOutput createDeleteCountConstraint() {
		return new IntegerOutput(OUTPUT_KEY_DELETE_COUNT);
	}

	public static IntegerOutput createErrorCodeConstraint() {
		return new IntegerOutput(OUTPUT_KEY_ERROR_CODE);
	}

	public static StringOutput createErrorMessageConstraint() {
		return new StringOutput(OUTPUT_KEY_ERROR_MESSAGE);
	}

	public static StringOutput createErrorTypeConstraint() {
		return new StringOutput(OUTPUT_KEY_ERROR_TYPE);
	}

	public static StringOutput createErrorTraceConstraint() {
		return new StringOutput(OUTPUT_KEY_ERROR_TRACE);
	}

	/**
	 * Renders the full stack trace, causes included, as printStackTrace prints it, into one
	 * string.
	 */
	public static String toTraceStrig(Throwable t) {
		StringWriter writer = null;
		try {
			writer = new StringWriter();
			PrintWriter pw = new PrintWriter(writer);
			t.printStackTrace(pw);
			writer.flush();
			return writer.toString();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException ioe) {
					// StringWriter.close declares IOException but has no effect, so this branch is
					// not expected to run.
					throw new com.zenlatix.ds.common.fw.lang.ImpossibleException(ioe);
				}
			}
		}
	}

	/**
	 * error_code is not declared here; a caller that reports it adds createErrorCodeConstraint
	 * itself.
	 */
	public static void addErrorConstraint(OperationIO io) {
		io.addOutput(createErrorTypeConstraint());
		io.addOutput(createErrorMessageConstraint());
		io.addOutput(createErrorTraceConstraint());
	}

	public static void setErrorResult(Throwable t, Map<String, Object> result) {
		// The message entry is null when the Throwable has no message.
		result.put(IOConstraint.OUTPUT_KEY_ERROR_MESSAGE, t.getMessage());
		result.put(IOConstraint.OUTPUT_KEY_ERROR_TYPE, t.getClass().getName());
		result.put(IOConstraint.OUTPUT_KEY_ERROR_TRACE, toTraceStrig(t));
	}

}
