package com.zenlatix.ds.dp.spi;

import com.zenlatix.ds.common.dp.constraint.ResourceConstraint;

/**
 * This resource parameter class.
 */
public class ResourceParameter extends ParameterObject {
	
	/** Serial Version UID. */
	private static final long serialVersionUID = 6656817753156351990L;
	/** resource constraint. */
	private final ResourceConstraint constraint;
	
	/**
	 * Constructs a new resource parameter.
	 *
	 * @param key the parameter key
	 * @param constraint the constraint
	 * @throws NullPointerException key is null
	 */
	public ResourceParameter(String key, ResourceConstraint constraint) {
		super(key);
		// The constraint is not checked here and may be null.
		this.constraint = constraint;
	}
	
	/**
	 * Gets the resource constraint.
	 *
	 * @return resource constraint
	 */
	public ResourceConstraint getConstraint() {
		return constraint;
	}
	
	/**
	 * Gets the current value.
	 *
	 * @return get parameter value
	 */
	public String getCurrentValue() {
		// Returns null until a configuration is attached through setConfiguration.
		Configuration conf = getConfiguration();
		if (conf == null) {
			return null;
		} 
		// Reads the value stored under this parameter's own key and converts it to a string with
		// toString.
		return conf.getValue(getKey()).toString();
	}
}
