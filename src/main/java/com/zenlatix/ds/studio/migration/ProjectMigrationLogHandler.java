/*
 * Shows migration progress text on the progress panel. Info messages for a whole project or script
 * replace the panel message as they are, and script-component messages are prefixed with their
 * resource path in brackets. Other types, and all warnings and errors, leave the panel unchanged.
 */
package com.zenlatix.ds.studio.migration;

import com.zenlatix.ds.common.fw.Assert;

/**
 * <code>ProjectMigrationLogHandler</code> provides project migration log
 * handling capabilities.
 *
 */
class ProjectMigrationLogHandler implements MigrationLogHandler {

    private MigrationCommandProgressBarPanel progressBarPanel;

    ProjectMigrationLogHandler(MigrationCommandProgressBarPanel progressBarPanel) {
        Assert.notNull(progressBarPanel, "MigrationCommandProgressBarPanel");
        this.progressBarPanel = progressBarPanel;
    }

    public void info(String type, String resourcePath, String msg) {
        // type must be non-null, since equals is called on it.
        if (type.equals("SCRIPT") || type.equals("PROJECT")) {
            progressBarPanel.setMessage(msg);
        }

        if (type.equals("SCRIPT_COMPONENT")) {
            // For example, path main with message converted is shown as [main] converted.
            StringBuffer buf = new StringBuffer();
            buf.append("[");
            buf.append(resourcePath);
            buf.append("] ");
            buf.append(msg);

            progressBarPanel.setMessage(buf.toString());
        }
    }

    public void warn(String type, String resourcePath, String msg) {
        // Do nothing
    }

    public void warn(String type, String resourcePath, String msg, Throwable t) {
        // Do nothing
    }

    public void error(String type, String resourcePath, String msg) {
        // Do nothing
    }

    public void error(String type, String resourcePath, String msg, Throwable t) {
        // Do nothing
    }
}
