/*
 * Builds a DataProcessingModuleInfo for one module. The name comes from the context,
 * implementation and specification attributes come from the component class's package, and
 * category, label and visibility come from properties that MetaDataUtil loads from the module
 * directory. setLabel and setVisible let callers override those entries afterwards.
 */
package com.zenlatix.ds.dp.spi;

import com.zenlatix.ds.common.dp.DataProcessingModuleInfo;
import com.zenlatix.ds.common.fw.Assert;

import java.util.Properties;

public class DataProcessingModuleComponentMetaData
{
	private static final String KEY_CATEGORY = "module.category";
	private static final String KEY_LABEL = "module.label";
	private static final String KEY_VISIBLE = "module.visible";

	private final DataProcessingModuleInfo info;

	public DataProcessingModuleComponentMetaData( final DataProcessingModuleComponent moduleComponent,
			final DataProcessingModuleContext moduleContext )
	{
		Assert.notNull( moduleComponent, "moduleComponent" );
		Assert.notNull( moduleContext, "moduleContext" );

		info = new DataProcessingModuleInfo( moduleContext.getModuleName() );
		final Package pkg = moduleComponent.getClass().getPackage();
		// getPackage can return null, and then the package attributes are skipped; any individual
		// getter may also return null, which is passed through unchanged.
		if ( pkg != null )
		{
			info.setStringAttribute( "implementation.title", pkg.getImplementationTitle() );
			info.setStringAttribute( "implementation.vendor", pkg.getImplementationVendor() );
			info.setStringAttribute( "implementation.version", pkg.getImplementationVersion() );
			info.setStringAttribute( "specification.version", pkg.getSpecificationVersion() );
			info.setStringAttribute( "specification.title", pkg.getSpecificationTitle() );
			info.setStringAttribute( "specification.vendor", pkg.getSpecificationVendor() );
		}

		final Properties props = MetaDataUtil.loadModulesProperties( moduleContext.getModuleDir() );

		// Values are trimmed and set only if non-empty, so a missing key or one set to "  " leaves
		// no category or label attribute.
		final String category = props.getProperty( KEY_CATEGORY, "" ).trim();
		if ( 0 != category.length() )
			info.setStringAttribute( "category", category );

		final String label = props.getProperty( KEY_LABEL, "" ).trim();
		if ( 0 != label.length() )
			info.setStringAttribute( "label", label );

		// Visibility defaults to true when the key is missing; parseBoolean is true only for
		// "true" in any case, so a value such as "yes" makes the module invisible.
		final String visible = props.getProperty( KEY_VISIBLE, "true" ).trim();
		info.setBooleanAttribute( "visible", Boolean.parseBoolean( visible ) );
	}

	public DataProcessingModuleInfo getInfo()
	{
		return info;
	}

	public void setLabel( final String label )
	{
		// An empty label is ignored, keeping the earlier value; the label must not be null, since
		// equals is called on it.
		if ( !label.equals( "" ) )
			info.setStringAttribute( "label", label );
	}

	public void setVisible( final boolean visible )
	{
		info.setBooleanAttribute( "visible", visible );
	}
}
