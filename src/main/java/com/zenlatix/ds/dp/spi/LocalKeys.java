package com.zenlatix.ds.dp.spi;

import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * This local key interface.
 * <p>
 * this has the local strings key.
 *
 */
/* package */ interface LocalKeys {

	/** The group default label. */
	public static final ResourceKey GROUP_DEFAULT_LABEL = new ResourceKey("group.default.label");
	/** The operation get label. */
	public static final ResourceKey OPERATION_GET_LABEL = new ResourceKey("operation.get.label");
	/** The operation get description. */
	public static final ResourceKey OPERATION_GET_DESCRIPTION = new ResourceKey("operation.get.description");
	/** The operation put label. */
	public static final ResourceKey OPERATION_PUT_LABEL = new ResourceKey("operation.put.label");
	/** The operation put description. */
	public static final ResourceKey OPERATION_PUT_DESCRIPTION = new ResourceKey("operation.put.description");
	/** The operation convert label. */
	public static final ResourceKey OPERATION_CONVERT_LABEL = new ResourceKey("operation.convert.label");
	/** The operation convert description. */
	public static final ResourceKey OPERATION_CONVERT_DESCRIPTION = new ResourceKey("operation.convert.description");
}
