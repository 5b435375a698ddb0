/*
 * Empty base type for the models used by root and group tables.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import javax.swing.table.AbstractTableModel;

public abstract class RootGroupCommonTableModel extends AbstractTableModel {
}
