package com.zenlatix.ds.studio.cp.tm;

import javax.swing.JPanel;

/**
 * The panel has a subject to be monitoring.
 * 
 */
abstract class TaskManagerPanel extends JPanel {

    /** Starts the monitoring for its subject. */
    abstract void startMonitoring();

    /** Stops the monitoring for its subject. */
    abstract void stopMonitoring();

}
