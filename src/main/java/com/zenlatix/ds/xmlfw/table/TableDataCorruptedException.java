package com.zenlatix.ds.xmlfw.table;

/**
 * <code>TableDataCorruptedException</code>
 */
public class TableDataCorruptedException extends Exception {

    /**
     * Fixed so serialized forms stay compatible across builds of this class.
     */
    private static final long serialVersionUID = 3793395739205687227L;

    /**
     * Construct a <code>TableDataCorruptedException</code> from an error message.
     * @param message
     */
    public TableDataCorruptedException(String message) {
        super(message);
    }


    /**
     * Construct a <code>TableDataCorruptedException</code>.
     */
    public TableDataCorruptedException() {
    }

}
