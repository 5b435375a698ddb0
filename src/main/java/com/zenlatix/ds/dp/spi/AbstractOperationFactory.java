/*
 * Abstract base that implements OperationFactory without adding any members.
 */
package com.zenlatix.ds.dp.spi;

public abstract class AbstractOperationFactory implements OperationFactory
{
}
