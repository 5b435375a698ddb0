/*
 * Migrates the selected project files and script files by reading each one through the 2.0 file
 * manager and handing it to a migrator class loaded by name. A designer mediator is built
 * reflectively once, and its services object is shared by every migrate call. Projects run first,
 * then scripts; a failure on one file is logged and skipped so the rest still run. Progress
 * summaries go to the panel directly, and info messages logged during the run reach it through a
 * log handler added at the start.
 */
package com.zenlatix.ds.studio.migration;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.swing.JFrame;

/**
 * A command of the project migration.
 */
class ProjectMigrationCommand extends AbstractMigrationCommand {

    private final JFrame parentFrame;

    private final StudioManager studioManager;

    private final StudioContext studioContext;

    private final LaunchManager launchManager;

    private final String[] projectPaths;

    private final String[] scriptPaths;

    private final DataSpiderShell ds20Shell;

    private final MigrationLogger logger;

    private final MigrationCommandProgressBarPanel progressBarPanel;

    /**
     * Resolved lazily from the 2.0 shell on first use and reused for every file.
     */
    private FileManager fileManager;

    ProjectMigrationCommand(JFrame parentFrame, StudioManager studioManager, StudioContext studioContext, LaunchManager launchManager,
            String[] projectPaths, String[] scriptPaths, DataSpiderShell ds20Shell,
            MigrationLogger logger,
            MigrationCommandProgressBarPanel progressBarPanel) {
        Assert.notNull(parentFrame, "Parent frame");
        Assert.notNull(studioManager, "StudioManager");
        Assert.notNull(studioContext, "StudioContext");
        Assert.notNull(launchManager, "LaunchManager");
        Assert.notNull(projectPaths, "Project paths");
        Assert.notNull(scriptPaths, "Script paths");
        Assert.notNull(ds20Shell, "DataSpiderShell");
        Assert.notNull(logger, "MigrationLogger");
        Assert.notNull(progressBarPanel, "MigrationCommandProgressBarPanel");

        this.parentFrame = parentFrame;
        this.studioManager = studioManager;
        this.studioContext = studioContext;
        this.launchManager = launchManager;
        this.projectPaths = projectPaths;
        this.scriptPaths = scriptPaths;
        this.ds20Shell = ds20Shell;
        this.logger = logger;
        this.progressBarPanel = progressBarPanel;
    }

    protected void doExecute() throws Exception {
        // Sends info messages logged during the rest of this run to the progress panel, alongside
        // the logger's existing handlers.
        logger.addHandler(new ProjectMigrationLogHandler(progressBarPanel));

        // Load classes by Class.forName()
        Class modeClass = Class.forName("com.zenlatix.ds.designer.Mode");
        Field designerField = modeClass.getField("DESIGNER");
        // DESIGNER is read as a static int, hence getInt(null); its value becomes the mediator's
        // mode argument.
        int modeDesigner = designerField.getInt(null);

        Class mediatorClass = Class.forName("com.zenlatix.ds.designer.Mediator");
        Constructor mediatorConstructor = mediatorClass.getConstructor(new Class[] {
            Integer.TYPE, JFrame.class, StudioManager.class, StudioContext.class, LaunchManager.class
        });
        Object mediatorObject = mediatorConstructor.newInstance(new Object[] {
            new Integer(modeDesigner), parentFrame, studioManager, studioContext, launchManager
        });
        // The services object obtained here is passed unchanged to every project and script
        // migration.
        Method getServicesMethod = mediatorClass.getMethod("getServices", (Class[]) null);
        Object servicesObject = getServicesMethod.invoke(mediatorObject, (Object[]) null);

        Class migratorClass = Class.forName("com.zenlatix.ds.migration.project.ProjectMigrator");
        Object migratorObject = migratorClass.newInstance();
        Method migrateMethod = migratorClass.getMethod("migrate", new Class[] {
            Services.class, InputStream.class, String.class, MigrationLogger.class
        });

        int projectCount = projectPaths.length;
        for (int i = 0; i < projectCount; i++) {
            String projectPath = projectPaths[i];
            InputStream in = null;
            try {
                in = getFileManager().getInputStream(projectPath);

                String projectName = getFileName(projectPath);
                // Counts from one: the second of three projects is reported as 2 of 3.
                progressBarPanel.setSummary(ResourceManager.getString(Res.MSG_PROJECT_MIGRATING,
                        String.valueOf(i + 1), String.valueOf(projectCount),
                        projectName));

                migrateMethod.invoke(migratorObject, new Object[] {
                    servicesObject, in, projectPath, logger
                });
            } catch (Exception e) {
                // Exceptions thrown inside migrate arrive wrapped in an InvocationTargetException
                // from the reflective invoke; either way the failure is logged as an error for
                // this path and the next project continues.
                logger.error("PROJECT", projectPath, ResourceManager.getString(Res.LOG_MSG_PROJECT_MIGRATION_FAILED), e);
            } finally {
                // The stream is null only if opening failed; a failed close is logged only as a
                // warning and does not count as a failed project.
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                        logger.warn("PROJECT", projectPath,
                                ResourceManager.getString(Res.LOG_MSG_PROJECT_IN_CLOSE_FAILED), e);
                    }
                }
            }
        }

        // Scripts follow the same pattern with their own migrator and the same services object; an
        // empty array skips the loop, but the migrator is still loaded.
        migratorClass = Class.forName("com.zenlatix.ds.migration.project.ScriptMigrator");
        migratorObject = migratorClass.newInstance();
        migrateMethod = migratorClass.getMethod("migrate", new Class[] {
            Services.class, InputStream.class, String.class, MigrationLogger.class
        });

        int scriptCount = scriptPaths.length;
        for (int i = 0; i < scriptCount; i++) {
            String scriptPath = scriptPaths[i];
            InputStream in = null;
            try {
                in = getFileManager().getInputStream(scriptPath);

                String scriptName = getFileName(scriptPath);
                progressBarPanel.setSummary(ResourceManager.getString(Res.MSG_SCRIPT_MIGRATING,
                        String.valueOf(i + 1), String.valueOf(scriptCount),
                        scriptName));

                migrateMethod.invoke(migratorObject, new Object[] {
                    servicesObject, in, scriptPath, logger
                });
            } catch (Exception e) {
                logger.error("SCRIPT", scriptPath, ResourceManager.getString(Res.LOG_MSG_SCRIPT_MIGRATION_FAILED), e);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                        logger.warn("SCRIPT", scriptPath,
                                ResourceManager.getString(Res.LOG_MSG_SCRIPT_IN_CLOSE_FAILED), e);
                    }
                }
            }
        }
    }

    private FileManager getFileManager() throws Exception {
        if (fileManager == null) {
            fileManager = (FileManager) ds20Shell.getProxy(FileManager.class);
        }
        return fileManager;
    }

    private String getFileName(String path) throws Exception {
        // The name is that of the File the 2.0 file manager maps the path to, which is its last
        // path element.
        return getFileManager().getFileFor(path).getName();
    }
}
