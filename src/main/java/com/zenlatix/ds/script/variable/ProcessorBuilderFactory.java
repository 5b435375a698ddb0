/*
 * Creates a ProcessorBuilder by loading one of two implementation classes by name at runtime, with
 * a system property choosing between them.
 */
package com.zenlatix.ds.script.variable;

public class ProcessorBuilderFactory {
	private static final String BUILDER_IMPL = 
			"com.zenlatix.ds.vp.impl.ProcessorBuilderImpl";
	private static final String COMPAT_BUILDER_IMPL = 
			"com.zenlatix.ds.vp_compat.impl.ProcessorBuilderImpl";
	
	/**
	 * Boolean.getBoolean is true only when the property is set to "true", ignoring case, so an
	 * unset or misspelled property yields the default implementation.
	 */
	public static ProcessorBuilder createBuilder() throws Exception {
		// the system property selects the compatibility implementation
		String impl = Boolean.getBoolean("vp.compatibility.233.numeric")
				? COMPAT_BUILDER_IMPL
				: BUILDER_IMPL;
		Class clazz = Class.forName(impl);
		return (ProcessorBuilder)clazz.newInstance();
	}
}
