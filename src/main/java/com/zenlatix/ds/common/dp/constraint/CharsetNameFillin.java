package com.zenlatix.ds.common.dp.constraint;

/**
 * A normal text input for java character set names.
 */
public class CharsetNameFillin extends Fillin {

    private static final long serialVersionUID = -4935097015388930611L;

    /**
     * Key name under which a charset name value is stored.
     */
    public static final String KEY_NAME = "CHARSET_NAME";

    private boolean isEncDecl;

    /**
     * Constructor.
     */
    @Deprecated
    public CharsetNameFillin() {
    }

}
