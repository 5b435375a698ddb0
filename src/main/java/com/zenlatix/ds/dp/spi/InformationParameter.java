package com.zenlatix.ds.dp.spi;

import com.zenlatix.ds.common.dp.constraint.InformationConstraint;

/**
 * Parameter definition pairing a key, held by ParameterObject, with an InformationConstraint;
 * Configurator registers it through addInformationParameter.
 */
public class InformationParameter extends ParameterObject
{
	private static final long serialVersionUID = 8832554003073096630L;

	private final InformationConstraint constraint;

	public InformationParameter( final String key, final InformationConstraint constraint )
	{
		super( key );
		this.constraint = constraint;
	}

	public InformationConstraint getConstraint()
	{
		return constraint;
	}
}
