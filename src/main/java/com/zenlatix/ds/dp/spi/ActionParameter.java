/*
 * Parameter definition pairing a key, held by ParameterObject, with an ActionConstraint;
 * Configurator registers it through addActionParameter.
 */
package com.zenlatix.ds.dp.spi;

import com.zenlatix.ds.common.dp.constraint.ActionConstraint;

public class ActionParameter extends ParameterObject
{
	private static final long serialVersionUID = 8832554003073096630L;

	private final ActionConstraint constraint;

	public ActionParameter( final String key, final ActionConstraint constraint )
	{
		super( key );
		this.constraint = constraint;
	}

	public ActionConstraint getConstraint()
	{
		return constraint;
	}
}
