/*
 * Carries a single boolean deletion outcome, set once in the constructor and read back through
 * getDeleteResult.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view.server;

public class DeleteTmpDirView {
    private final boolean deleteResult;

    public DeleteTmpDirView(boolean deleteResult) {
        this.deleteResult = deleteResult;
    }
    
    public boolean getDeleteResult() {
        return deleteResult;
    }
}
