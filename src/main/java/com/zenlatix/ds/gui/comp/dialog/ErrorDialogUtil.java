/*
 * Shortcuts that build and show an ErrorDialog: a plain message with no detail toggle, or one
 * offering a throwable's stack trace.
 */
package com.zenlatix.ds.gui.comp.dialog;

import java.awt.Component;

public class ErrorDialogUtil {

    public static void showDialog(Component owner, String title, String msg) {
        new ErrorDialog(owner, title, msg, null, false).show();
    }

    public static void showDialog(Component owner, String title, String msg,
                                  Throwable e) {
        new ErrorDialog(owner, title, msg, e, true).show();
    }

}
