/*
 * Builds the metadata for resources made by this factory; the rest of the resource behaviour is
 * inherited from the shared Lotus Domino server factory.
 */
package com.zenlatix.ds.dp.modules.adapter.lotusdomino50;

import com.zenlatix.ds.dp.share.adapter.lotusdomino.LotusDominoServerResourceFactory;
import com.zenlatix.ds.dp.spi.ResourceContext;
import com.zenlatix.ds.dp.spi.ResourceMetaData;

public class LotusDomino50ResourceFactory extends LotusDominoServerResourceFactory {
	public ResourceMetaData getResourceMetaData( ResourceContext resourceContext )
		throws Exception
	{
		ResourceMetaData resourceMetaData = new ResourceMetaData( this, resourceContext );
		// The label text is looked up by key through Messages, not written into the code.
		resourceMetaData.setLabel( Messages.getString("LotusDomino50ResourceFactory.0") ); //$NON-NLS-1$
		resourceMetaData.setDefaultType( "globalresource" ); //$NON-NLS-1$
		// Resources of this kind may be pooled.
		resourceMetaData.setPoolSupported( true );
		return resourceMetaData;
	}
}
