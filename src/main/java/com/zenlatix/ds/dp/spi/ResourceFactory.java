package com.zenlatix.ds.dp.spi;

/**
 * This resource factory interface.
 *
 */
public interface ResourceFactory {

	/**
	 * Gets the resource name.
	 *
	 * @return the resource name
	 */
	public String getResourceName();
	
	/**
	 * Gets the resource meta data.
	 *
	 * @param context the resource context
	 * @return the resource meta data
	 * @throws Exception the exception
	 */
	public ResourceMetaData getResourceMetaData(ResourceContext context) throws Exception;

	/**
	 * Creates the resource configurator.
	 *
	 * @param conf the resource configuration
	 * @param context the resource context
	 * @return the resource configurator
	 * @throws Exception the exception
	 */
	public ResourceConfigurator createResourceConfigurator(
		ResourceConfiguration conf, 
		ResourceContext context
	) throws Exception;

	/**
	 * Creates the resource.
	 *
	 * @param conf the resource configuration
	 * @param context the resource context
	 * @return the resource
	 * @throws Exception the exception
	 */
	public Resource createResource(ResourceConfiguration conf, ResourceContext context) throws Exception;
}
