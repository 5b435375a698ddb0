/*
 * Checked exception that VariableParser throws for a malformed variable reference, with the
 * offending text as its message.
 */
package com.zenlatix.ds.common.fw.var;

/**
 * 無効な変数名
 *
 *
 */

public class InvalidVariableNameException extends java.lang.Exception {

	/** serialVersionUID */
	private static final long serialVersionUID = -7478170524208152341L;

    public InvalidVariableNameException(String invalidVariableName) {
        super(invalidVariableName);
    }

}
