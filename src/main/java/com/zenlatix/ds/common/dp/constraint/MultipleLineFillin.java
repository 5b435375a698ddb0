package com.zenlatix.ds.common.dp.constraint;

/**
 * Fillin ememnt that has more than one lines, like textarea.
 *
 */
public class MultipleLineFillin extends Fillin {

    private static final long serialVersionUID = -1121837669433245988L;

    /**
     * Instance constant, not static. New fields start with 6 rows.
     */
    public final int DEFAULT_ROWS = 6;
    
    private int rows = DEFAULT_ROWS;


    public int getRows() {
        return rows;
    }


    public void setRows(int rows) {
        this.rows = rows;
    }

}
