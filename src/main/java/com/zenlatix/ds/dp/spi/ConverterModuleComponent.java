package com.zenlatix.ds.dp.spi;

/**
 * Abstract module component that inherits all default behaviour from
 * DataProcessingModuleComponentImpl.
 */
public abstract class ConverterModuleComponent extends DataProcessingModuleComponentImpl
{
}
