/*
 * Serializable key and constraint pair that the remote side sends, inside a marshalled object, to
 * describe one config field; the constructor rejects a null or blank key and a null constraint.
 */
package com.zenlatix.ds.common.dp.remote;

import com.zenlatix.ds.common.dp.constraint.FieldConstraint;
import com.zenlatix.ds.common.fw.Assert;

import java.io.Serializable;

public class ConfigParam implements Serializable
{
	private static final long serialVersionUID = -2978981079595534207L;
	private final String key;
	private final FieldConstraint constraint;

	public ConfigParam(String key, FieldConstraint constraint)
	{
		Assert.notNullNorBlank(key, "key");
		Assert.notNull(constraint, "Constraint");
		this.key = key;
		this.constraint = constraint;
	}

	String getKey() {
		return key;
	}
	FieldConstraint getConstraint() {
		return constraint;
	}
}
