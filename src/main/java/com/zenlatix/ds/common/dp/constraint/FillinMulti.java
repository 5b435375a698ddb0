package com.zenlatix.ds.common.dp.constraint;

/**
 * A normal text input with a list box which contains multiple predefined 
 * strings so that input text can be selected from text on the list box.
 */
public class FillinMulti extends Multi {

    private static final long serialVersionUID = 7184409155985820189L;

    /**
     * Each string becomes one item, which is the value shown in the list.
     */
    public FillinMulti(final String[] items) {
        super(items);
    }

    public FillinMulti() {
    }

}
