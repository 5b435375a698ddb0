/*
 * Registers the migration wizard as a studio dialog launcher with its title and icons, and builds
 * a new MigrationWizard on each createDialog call, parented to the JFrame held as the launcher's
 * user object.
 */
package com.zenlatix.ds.studio.migration;

import com.zenlatix.ds.studio.DialogLauncher;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * A launcher class for the migration wizard.
 */
public class MigrationWizardLauncher extends DialogLauncher {

    public MigrationWizardLauncher(StudioManager studioManager,
            LaunchManager launchManager, StudioContext context) {
        super(ResourceManager.getString(Res.TITLE_MIGRATION),
                studioManager, launchManager, context);
        setIcon(ResourceManager.getMigrationIcon());
        setSmallIcon(ResourceManager.getMigrationSmallIcon());
    }

    /**
     * Any exception from the wizard constructor, such as failing to open its log files, propagates
     * to the caller.
     */
    protected JDialog createDialog() throws Exception {
        JFrame parentFrame = (JFrame) getUserObject();
        return new MigrationWizard(parentFrame, getStudioManager(), getLaunchManager());
    }
}
