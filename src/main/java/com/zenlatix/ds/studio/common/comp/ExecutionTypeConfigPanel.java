/*
 * Declares a public JPanel subclass that adds no fields, methods or layout.
 */
package com.zenlatix.ds.studio.common.comp;

import javax.swing.JPanel;

public class ExecutionTypeConfigPanel extends JPanel {
}
