package com.zenlatix.ds.studio.cp.applog;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.common.kernel.modules.LoggingManager;
import com.zenlatix.ds.common.kernel.modules.SystemManager;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.comp.selection.SelectionService;
import com.zenlatix.ds.gui.comp.selection.SelectionServiceImpl;
import com.zenlatix.ds.gui.core.ServicesImpl;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.SingleWindowLauncher;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.studio.StudioServiceImpl;
import com.zenlatix.ds.studio.service.StudioService;

/**
 * This controller class represents the component which manages the application
 * loggers.
 */
public class ApplicationLoggerManagerLauncher extends SingleWindowLauncher {

	private final LaunchManager launchManager;
	

	/**
	 * Creates an instance of {@code ApplicationLoggerManagerLauncher} with three
	 * service implementation instances.
	 * @param studioManager
	 *            the studio manager implementation.
	 * @param launchManager
	 *            the launch manager implementation.
	 * @param context
	 *            the studio context implementation.
	 */
	public ApplicationLoggerManagerLauncher(StudioManager studioManager,
			LaunchManager launchManager, StudioContext context) {
		
		// The title comes from the resource bundle and is handed to the single-window launcher
		// before any field of this class is set.
		super(ResourceManager.getString(Res.TITLE_APPLOGGERMGR), studioManager, 
				launchManager, context);
		// The launch manager is kept here so createInternalFrame can pass it on to
		// ApplicationLoggerManager.
		this.launchManager = launchManager;

		setIcon(ResourceManager.getImage(Res.ICON_APPLOGGERMGR));
		setSmallIcon(ResourceManager.getImage(Res.ICON_APPLOGGERMGR_SMALL));
		setLongDescription(ResourceManager.getString(Res.DESC_APPLOGGERMGR));
	}

	/**
	 * Returns an instance of {@code DataSpiderInternalFrame} which manages
	 * the application loggers.
	 * @return the {@code DataSpiderInternalFrame}.
	 * @exception Exception
	 */
	@Override
	protected DataSpiderInternalFrame createInternalFrame() throws Exception {
	    StudioContext context = getStudioContext();
	    LoggingManager loggingManager = (LoggingManager) context.getShell()
	            .getProxy(LoggingManager.class);
	    UserManager userManager = (UserManager) context.getShell()
	        .getProxy(UserManager.class);
	    FileManager fileManager = (FileManager) context.getShell()
		.getProxy(FileManager.class);

	    // setup action area
		ServicesImpl services = new ServicesImpl();
		services.register(SelectionService.class, new SelectionServiceImpl());
		// StudioService is built from the launcher's own studio manager, context and launch
		// manager, so actions in the manager window share this launcher's studio state.
		services.register(StudioService.class, new StudioServiceImpl(
				getStudioManager(), getStudioContext(), getLaunchManager()));
		
		SystemManager systemManager = (SystemManager) context.getShell()
		        .getProxy(SystemManager.class);
		
		// Event log support is decided once, when the frame is created, from the os.name property
		// that the SystemManager proxy reports, not from the local JVM.
		boolean supportNTEventLog = supportsNTEventLog(systemManager);
	    ApplicationLoggerManager manager = new ApplicationLoggerManager(
	    		getStudioManager(), fileManager, loggingManager, userManager, launchManager,
	    		services, supportNTEventLog);

	    return manager;
	}
	
	
	/**
	 * Checks whether the NT event log is supported on this platform.
	 * @return <code>true</code> if the NT event log is supported;
	 *         <code>false</code> otherwise.
	 */
	private boolean supportsNTEventLog(SystemManager systemManager) {
		final String OS_NAME_KEY = "os.name";
		final String OS_NAME_WIN_PREFIX = "windows";
		String osName = systemManager.getProperties().getProperty(OS_NAME_KEY);
		// A null or blank os.name fails the assertion here, before toLowerCase could throw a
		// NullPointerException.
		Assert.notNullNorBlank(osName, "System.getProperty(\"os.name\")");

		// The test ignores case and only checks the prefix, so "Windows 10" and "windows server"
		// both count as Windows.
		boolean isWindows = osName.toLowerCase().startsWith(OS_NAME_WIN_PREFIX);
		if(!isWindows) {
			// On any other OS this is only logged at finest level, and the method returns false.
			Res.studio().finest("NTEventLog isnot supported on this operation system.[" + osName + "]");
		}
		
		return isWindows;
	}

}
