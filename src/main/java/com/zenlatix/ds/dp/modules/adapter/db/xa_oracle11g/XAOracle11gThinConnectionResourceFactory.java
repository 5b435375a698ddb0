/*
 * Registers the Oracle 11g XA thin-connection resource type. Connection handling comes from the
 * parent factory, and this class supplies only the resource metadata.
 */
package com.zenlatix.ds.dp.modules.adapter.db.xa_oracle11g;

import com.zenlatix.ds.dp.share.adapter.db.oracle.resource.OracleXAThinConnectionResourceFactory;
import com.zenlatix.ds.dp.spi.DataProcessingModuleContext;
import com.zenlatix.ds.dp.spi.ResourceContext;
import com.zenlatix.ds.dp.spi.ResourceMetaData;

/**
 * <code>XAOracle11gThinConnectionResourceFactory</code>
 *
 */
public class XAOracle11gThinConnectionResourceFactory extends
		OracleXAThinConnectionResourceFactory {

	public XAOracle11gThinConnectionResourceFactory(
			DataProcessingModuleContext context) throws Exception {
		super(context);
	}

	@Override
	public ResourceMetaData getResourceMetaData(ResourceContext rc)
			throws Exception {

		// Builds fresh metadata on each call, tied to this factory and the given resource context.
		ResourceMetaData rmd = new ResourceMetaData(this, rc);
		rmd.setLabel(Messages.getString("XAOracle11gThinConnectionResourceFactory.0")); //$NON-NLS-1$
		// Resources of this type default to being global resources.
		rmd.setDefaultType("globalresource"); //$NON-NLS-1$
		// Lets the framework pool connections created by this factory.
		rmd.setPoolSupported(true);
		return rmd;
	}

}
