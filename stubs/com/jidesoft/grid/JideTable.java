/*
 * Stand-in for com.jidesoft.grid.JideTable of the commercial JIDE Grids (not in jide-oss).
 * The callers use it as a plain table, which JTable is.
 */
package com.jidesoft.grid;

import javax.swing.JTable;

public class JideTable extends JTable {

    public JideTable() {
        super();
    }
}
