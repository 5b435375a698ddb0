package com.zenlatix.ds.dp.spi;

import com.zenlatix.ds.common.dp.constraint.ResourceConstraint;
import com.zenlatix.ds.common.fw.Assert;

/**
 * This resource constraint factory implements class.
 *
 */
public class ResourceConstraintFactoryImpl implements ResourceConstraintFactory {

	/** The constraint. */
	private final ResourceConstraint constraint;
	
	/**
	 * Instantiates a new resource constraint factory impl.
	 *
	 * @param constraint the constraint
	 * @throws NullPointerException input constraint is null
	 */
	public ResourceConstraintFactoryImpl(ResourceConstraint constraint) {
		// Rejected here so that createConstraint never returns null.
		Assert.notNull(constraint, "constraint");
		this.constraint = constraint;
	}
	
	/* (非 Javadoc)
	 * @see com.zenlatix.ds.dp.spi.ResourceConstraintFactory#createConstraint(com.zenlatix.ds.dp.spi.Configurator)
	 */
	public ResourceConstraint createConstraint(Configurator configurator) {
		// Returns the same constraint instance on every call and ignores the configurator, so
		// configurator settings never change the result.
		return this.constraint;
	}

}
