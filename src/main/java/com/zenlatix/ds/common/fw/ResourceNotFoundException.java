/*
 * Checked IOException subclass with a message, usable from methods that already declare
 * IOException.
 */
package com.zenlatix.ds.common.fw;

import java.io.IOException;

/**
 * Resourceが見つからないときに発行される例外
 *
 */
public class ResourceNotFoundException extends IOException {

    private static final long serialVersionUID = 3144921999417220318L;

    public ResourceNotFoundException(String msg) {
        super(msg);
    }

}
