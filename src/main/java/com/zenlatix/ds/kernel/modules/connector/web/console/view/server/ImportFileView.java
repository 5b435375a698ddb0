package com.zenlatix.ds.kernel.modules.connector.web.console.view.server;

import org.apache.struts.upload.FormFile;

public class ImportFileView {

    private final FormFile file;
    private final boolean project;

    /**
     * The boolean argument is stored in the project field, and getDeleteResult returns it.
     */
    public ImportFileView(FormFile file, boolean deleteResult) {
        this.file = file;
        this.project = deleteResult;
    }
    
    public FormFile getFile() {
		return file;
	}

	public boolean getDeleteResult() {
        return project;
    }
}
