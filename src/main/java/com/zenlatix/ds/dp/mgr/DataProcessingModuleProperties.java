/*
 * Reads a module's META-INF/module.properties from its base directory once, at construction, and
 * answers the component class name and display name from the loaded values.
 */
package com.zenlatix.ds.dp.mgr;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class DataProcessingModuleProperties
{
	private static final String KEY_COMPONENT_CLASS_NAME = "component.class";
	private static final String KEY_DISPLAY_NAME = "display.name";

	private final Properties props;
	private final File baseDir;

	public DataProcessingModuleProperties(File baseDir) throws IOException, DataProcessingModulePropertiesNotFoundException
	{
		props = new Properties();
		this.baseDir = baseDir;

		InputStream in = null;
		try
		{
			in = new FileInputStream(new File(baseDir, "./META-INF/module.properties"));

			props.load(in);
		}
		catch(FileNotFoundException e)
		{
			DataProcessingModulePropertiesNotFoundException exp = new DataProcessingModulePropertiesNotFoundException("./META-INF/module.properties");
			exp.initCause(e);
			throw exp;
		}
		finally
		{
			if(in != null)
				in.close();
		}
	}

	public String getModuleComponentClassName() throws DataProcessingModulePropertiesException
	{
		// Missing, empty and whitespace-only values all trim to "" and raise the exception naming
		// the key.
		String cls = props.getProperty(KEY_COMPONENT_CLASS_NAME, "").trim();
		if(cls.equals(""))
			throw new DataProcessingModulePropertiesException(KEY_COMPONENT_CLASS_NAME);

		return cls;
	}

	public String getDisplayName()
	{
		// Falls back to the base directory's absolute path when display.name is absent.
		return props.getProperty(KEY_DISPLAY_NAME, baseDir.getAbsolutePath());
	}
}
