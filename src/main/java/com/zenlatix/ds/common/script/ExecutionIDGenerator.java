/*
 * Produces execution IDs by reflectively invoking a static, argument-free method that returns a
 * String. The Method is either injected through setGenerateMethod or looked up by name on first
 * use and then cached. Both synchronized accessors share that cache, and a failed lookup leaves it
 * null, so the next call retries.
 */
package com.zenlatix.ds.common.script;

import java.lang.reflect.Method;

public class ExecutionIDGenerator {

	private static final String DEFAULT_ID_GENERATOR =
			"com.zenlatix.ds.common.fw.GID";
	private static final String DEFAULT_ID_GENERATE_METHOD =
			"nextID";

	private static Method generateMethod;

	public static synchronized void setGenerateMethod(Method generateMethod) {
		ExecutionIDGenerator.generateMethod = generateMethod;
	}

	public static synchronized Method getGenerateMethod() throws Exception {
		if (generateMethod == null) {
			generateMethod = loadDefaultGenerateMethod();
		}
		return generateMethod;
	}

	public static String nextID() {
		try {
			return (String)getGenerateMethod().invoke(null, null);
		}catch (Exception e) {
			// Any lookup, access, invocation or cast failure surfaces as an unchecked
			// IllegalStateException, with the original exception kept as its cause.
			IllegalStateException ise =
					new IllegalStateException("ExecutionID generation failed.");
			ise.initCause(e);
			throw ise;
		}
	}

	private static Method loadDefaultGenerateMethod() throws Exception {
		Class generatorClass = Class.forName(
				DEFAULT_ID_GENERATOR, true, ExecutionIDGenerator.class.getClassLoader());
		return generatorClass.getDeclaredMethod(DEFAULT_ID_GENERATE_METHOD);
	}
}
