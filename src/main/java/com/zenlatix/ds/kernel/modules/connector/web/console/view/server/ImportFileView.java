package com.zenlatix.ds.kernel.modules.connector.web.console.view.server;

import org.apache.struts.upload.FormFile;

public class ImportFileView {

    private final FormFile file;
    private final boolean deleteResult;

    /**
     * The boolean argument is stored in the deleteResult field, and getDeleteResult returns it.
     */
    public ImportFileView(FormFile file, boolean deleteResult) {
        this.file = file;
        this.deleteResult = deleteResult;
    }
    
    public FormFile getFile() {
		return file;
	}

	public boolean getDeleteResult() {
        return deleteResult;
    }
}
