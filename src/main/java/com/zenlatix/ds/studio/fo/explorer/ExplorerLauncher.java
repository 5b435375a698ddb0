package com.zenlatix.ds.studio.fo.explorer;

import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.studio.AbstractLauncher;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;

/**
 * Launcher of DataSpiderExplorers.
 * 
 */
public class ExplorerLauncher extends AbstractLauncher
{

	/**
	 * Constructor.
	 * 
	 * @param studioManager
	 *            The StudioManager using this Launcher.
	 * @param launchManager
	 *            LaunchManager controlling this plugin.
	 * @param context
	 *            StudioContext passed to LaunchManager.
	 */
	public ExplorerLauncher( StudioManager studioManager, LaunchManager launchManager,
			StudioContext context )
	{
		super( ResourceManager.getString( Res.TITLE_EXPLORER ), studioManager, launchManager,
				context );

		setIcon( ResourceManager.getImage( Res.ICON_EXPLORER ) );
		setSmallIcon( ResourceManager.getImage( Res.ICON_EXPLORER_SMALL ) );
	}



	/**
	 * Create a new DataSpiderExplorer, opened at the path given as user object if any.
	 * 
	 * @return New DataSpiderExplorer.
	 */
	protected DataSpiderInternalFrame createInternalFrame() throws Exception
	{
		Object userObject = getUserObject();
		// A non-null user object must be a String path, or the cast throws ClassCastException;
		// null opens the explorer without a start path.
		String path = (userObject != null) ? (String) userObject : null;

		return new DataSpiderExplorer( getStudioManager(), path );
	}



	/**
	 * Get the id to locate the help content.
	 * 
	 * @return The id to locate the help document.
	 */
	public String getHelpContentId()
	{
		// Fixed id under which the help content for this launcher is looked up.
		return "studio.explorer";
	}

}
