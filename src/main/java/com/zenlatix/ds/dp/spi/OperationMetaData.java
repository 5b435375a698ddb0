package com.zenlatix.ds.dp.spi;

import com.zenlatix.ds.common.dp.OperationInfo;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.util.StreamUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * This operation meta data class.
 * <p>
 * operation meta data is load operation icon.<br>
 * and has operation information.
 */
public class OperationMetaData {

	/** The operation factory. */
	private final OperationFactory factory;
	
	/** The operation context. */
	private final OperationContext context;
	
	/** The operation info. */
	private final OperationInfo info;
	
	/**
	 * Instantiates a new operation meta data.
	 * <li>load operation icon from operation name and module.
	 *
	 * @param factory the operation factory
	 * @param context the operation context
	 * @throws NullPointerException factory is null or context is null
	 */
	public OperationMetaData(OperationFactory factory, OperationContext context) {
		Assert.notNull(factory, "factory");
		Assert.notNull(context, "context");
		this.factory = factory;
		this.context = context;
		this.info = new OperationInfo(context.getModuleName(), factory.getOperationName());
		// The icon loads during construction and needs factory and context assigned first. A
		// missing or unreadable icon leaves the attribute null instead of failing.
		this.info.setBinaryAttribute("operation.icon", loadOperationIcon());
	}
	
	/**
	 * Load operation icon.
	 *
	 * @return the operation icon data
	 */
	private byte[] loadOperationIcon() {
		InputStream in = null;
		try {
			in = MetaDataUtil.getMetaFileInputStream(context.getModuleDir(), "operation." + factory.getOperationName() + ".icon");
			byte[] bytes = StreamUtil.toByteArray(in);
			return bytes;
		} catch (Exception e) {
			// Any failure, including a missing file, is printed and swallowed so the metadata
			// still gets built.
			e.printStackTrace();
			// ignore
		} finally {
			// The stream is null when opening failed, so only a stream that was actually opened is
			// closed.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
		// Reached only after an exception; callers read a null value as no icon.
		return null;
	}
	
	/**
	 * Gets the label.
	 *
	 * @return the label
	 */
	public String getLabel() {
		return info.getStringAttribute("operation.label");
	}
	
	/**
	 * Sets the label.
	 *
	 * @param newLabel the new label
	 */
	public void setLabel(String newLabel) {
		info.setStringAttribute("operation.label", newLabel);
	}
	
	/**
	 * Sets the base name.
	 *
	 * @param baseName the new base name
	 */
	public void setBaseName(String baseName) {
		info.setStringAttribute("operation.basename", baseName);
	}
	
	/**
	 * Gets the base name.
	 *
	 * @return the base name
	 */
	public String getBaseName() {
		return info.getStringAttribute("operation.basename");
	}
	
	/**
	 * Sets the edits the schema support.
	 *
	 * @param value the new edits the schema support
	 */
	public void setEditSchemaSupported(boolean value) {
		info.setBooleanAttribute("edit.schema.supported", value);
	}
	
	/**
	 * Checks if is edits the schema supported.
	 *
	 * @return true, if is edits the schema supported
	 */
	public boolean isEditSchemaSupported() {
		return info.getBooleanAttribute("edit.schema.supported");
	}
	
	/**
	 * Sets the psp support.
	 *
	 * @param value the new psp support
	 */
	public void setPSPSupported(boolean value) {
		info.setBooleanAttribute("operation.supports.psp", value);
	}
	
	/**
	 * Checks if is PSP supported.
	 *
	 * @return true, if is PSP supported
	 */
	public boolean isPSPSupported() {
		return info.getBooleanAttribute("operation.supports.psp");
	}
	
	/**
	 * Gets the description.
	 *
	 * @return the description
	 */
	public String getDescription() {
		return info.getStringAttribute("operation.description");
	}
	
	/**
	 * Sets the description.
	 *
	 * @param newDescription the new description
	 */
	public void setDescription(String newDescription) {
		info.setStringAttribute("operation.description", newDescription);
	}
	
	/**
	 * Gets the info.
	 *
	 * @return the info
	 */
	public OperationInfo getInfo() {
		return info;
	}
}
