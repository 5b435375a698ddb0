/*
 * Hands an import request to the ImportManager given at construction and returns the ImportInfo it
 * produces unchanged.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.service;

import com.zenlatix.ds.ie.ImportInfo;
import com.zenlatix.ds.ie.ImportManager;

public class ImportManagerService {
    private final ImportManager im;

    public ImportManagerService(ImportManager im) {
        this.im = im;
    }

    public ImportInfo executeImport(ImportInfo info) {
        return im.executeImport(info);
    }

}
