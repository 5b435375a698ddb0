package com.zenlatix.ds.dp.spi;

/**
 * This put data operation factory abstract class.
 * <p>
 * load operation put data meta data.<br>
 * and operation name to put data.
 *
 */
public abstract class PutDataOperationFactory implements OperationFactory {

	/** The Constant DEFAULT_PUT_DATA_NAME. */
	public static final String DEFAULT_PUT_DATA_NAME = "put_data";
	
	/* (非 Javadoc)
	 * @see com.zenlatix.ds.dp.spi.OperationFactory#getOperationMetaData(com.zenlatix.ds.dp.spi.OperationContext)
	 */
	public OperationMetaData getOperationMetaData(OperationContext context) throws Exception {
		// Every call builds a new metadata object, which reloads the icon, then sets the label and
		// description through the LocalKeys resource keys.
		OperationMetaData meta = new OperationMetaData(this, context);
		meta.setLabel(Res.getString(LocalKeys.OPERATION_PUT_LABEL));
		meta.setDescription(Res.getString(LocalKeys.OPERATION_PUT_DESCRIPTION));
		return meta;
	}
	
	/* (非 Javadoc)
	 * @see com.zenlatix.ds.dp.spi.OperationFactory#getOperationName()
	 */
	public String getOperationName() {
		// Also names the icon file, so the factory reads META-INF/operation.put_data.icon unless a
		// subclass overrides this.
		return DEFAULT_PUT_DATA_NAME;
	}
}
