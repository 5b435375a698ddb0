/*
 * Abstract base that implements ResourceFactory without adding any members.
 */
package com.zenlatix.ds.dp.spi;

public abstract class AbstractResourceFactory implements ResourceFactory
{
}
