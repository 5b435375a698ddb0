package com.zenlatix.ds.dp.spi;

import com.zenlatix.ds.common.dp.ResourceInfo;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.util.StreamUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * This resource meta data class.
 * <p>
 * resource icon is load and set.<br>
 * this has setting information.
 *
 */
public class ResourceMetaData {

	/** The resource factory. */
	private final ResourceFactory factory;
	
	/** The resource context. */
	private final ResourceContext context;
	
	/** The resource info. */
	private final ResourceInfo info;
	
	/**
	 * Instantiates a new resource meta data.
	 * <li>load icon and set default type, set pool supported.
	 *
	 * @param factory the resource factory
	 * @param context the resource context
	 * @throws NullPointerException factory is null or context is null
	 */
	public ResourceMetaData(ResourceFactory factory, ResourceContext context) {
		Assert.notNull(factory, "factory");
		Assert.notNull(context, "context");
		this.factory = factory;
		this.context = context;
		this.info = new ResourceInfo(context.getModuleName(), factory.getResourceName());
		// The icon is read from META-INF/resource.<name>.icon in the module directory. If it is
		// absent or unreadable the attribute is set to null and construction continues.
		this.info.setBinaryAttribute("resource.icon", loadResourceIcon());
		// Defaults are applied after the icon loads: the type is globalresource and pooling is
		// off. Callers may overwrite both through the setters.
		setDefaultType("globalresource");
		setPoolSupported(false);
	}
	
	/**
	 * Load resource icon.
	 *
	 * @return the bytes
	 */
	private byte[] loadResourceIcon() {
		InputStream in = null;
		try {
			in = MetaDataUtil.getMetaFileInputStream(context.getModuleDir(), "resource." + factory.getResourceName() + ".icon");
			byte[] bytes = StreamUtil.toByteArray(in);
			return bytes;
		} catch (Exception e) {
			// Failures are printed and swallowed so a missing icon never stops metadata creation.
			e.printStackTrace();
			// ignore
		} finally {
			// The stream is null when opening failed, so only an opened stream is closed, and any
			// failure while closing is ignored.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
		// Reached only after an exception; a null value means no icon.
		return null;
	}
	
	/**
	 * Gets the label.
	 *
	 * @return the label
	 */
	public String getLabel() {
		return info.getStringAttribute("resource.label");
	}
	
	/**
	 * Sets the label.
	 *
	 * @param newLabel the new label
	 */
	public void setLabel(String newLabel) {
		info.setStringAttribute("resource.label", newLabel);
	}
	
	/**
	 * Gets the default type.
	 *
	 * @return the default type
	 */
	public String getDefaultType() {
		return info.getStringAttribute("resource.defaulttype");
	}
	
	/**
	 * Sets the default type.
	 *
	 * @param type the new default type
	 */
	public void setDefaultType(String type) {
		info.setStringAttribute("resource.defaulttype", type);
	}
	
	/**
	 * Gets the description.
	 *
	 * @return the description
	 */
	public String getDescription() {
		return info.getStringAttribute("resource.description");
	}
	
	/**
	 * Sets the description.
	 *
	 * @param newDescription the new description
	 */
	public void setDescription(String newDescription) {
		info.setStringAttribute("resource.description", newDescription);
	}
	
	/**
	 * Checks if is pool supported.
	 *
	 * @return true, if is pool supported
	 */
	public boolean isPoolSupported() {
		return info.getBooleanAttribute("pool.supported");
	}
	
	/**
	 * Sets the pool supported.
	 *
	 * @param supportsPool the new pool supported
	 */
	public void setPoolSupported(boolean supportsPool) {
		info.setBooleanAttribute("pool.supported", supportsPool);
	}
	
	/**
	 * Gets the pool disabled.
	 *
	 * @return the pool disabled
	 */
	public boolean getPoolDisabled() {
		// This is separate from pool.supported. The constructor sets only pool.supported, so
		// pool.disabled, the lifetime, the capacities and the timeout hold whatever ResourceInfo
		// returns for an attribute that was never set.
		return info.getBooleanAttribute("pool.disabled");
	}
	
	/**
	 * Sets the pool disabled.
	 *
	 * @param poolDisabled the new pool disabled
	 */
	public void setPoolDisabled(boolean poolDisabled) {
		info.setBooleanAttribute("pool.disabled", poolDisabled);
	}
	
	/**
	 * Gets the pool life time.
	 *
	 * @return the pool life time
	 */
	public long getPoolLifeTime() {
		return info.getLongAttribute("pool.lifetime");
	}
	
	/**
	 * Sets the pool life time.
	 *
	 * @param newSetting the new setting
	 */
	public void setPoolLifeTime(long newSetting) {
		info.setLongAttribute("pool.lifetime", newSetting);
	}
	
	/**
	 * Gets the pool inital capacity.
	 *
	 * @return the pool inital capacity
	 */
	public int getPoolInitalCapacity() {
		return info.getIntegerAttribute("pool.initialCapacity");
	}
	
	/**
	 * Sets the pool inital capacity.
	 *
	 * @param initialCapacity the new pool inital capacity
	 */
	public void setPoolInitalCapacity(int initialCapacity) {
		info.setIntegerAttribute("pool.initialCapacity", initialCapacity);
	}

	/**
	 * Gets the pool max capacity.
	 *
	 * @return the pool max capacity
	 */
	public int getPoolMaxCapacity() {
		return info.getIntegerAttribute("pool.maxCapacity");
	}
	
	/**
	 * Sets the pool max capacity.
	 *
	 * @param maxCapacity the new pool max capacity
	 */
	public void setPoolMaxCapacity(int maxCapacity) {
		info.setIntegerAttribute("pool.maxCapacity", maxCapacity);
	}
	
	/**
	 * Gets the pool timeout.
	 *
	 * @return the pool timeout
	 */
	public int getPoolTimeout() {
		return info.getIntegerAttribute("pool.timeout");
	}
	
	/**
	 * Sets the pool timeout.
	 *
	 * @param newTimeout the new pool timeout
	 */
	public void setPoolTimeout(int newTimeout) {
		info.setIntegerAttribute("pool.timeout", newTimeout);
	}
	
	/**
	 * Gets the info.
	 *
	 * @return the info
	 */
	public ResourceInfo getInfo() {
		return info;
	}
}
