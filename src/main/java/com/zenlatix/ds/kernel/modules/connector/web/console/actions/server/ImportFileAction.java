/*
 * Takes an uploaded archive and runs a server import from it. The upload is saved under a
 * GID-prefixed base name in the "/tmp" area of FileManager. An ImportInfo carrying that name and
 * the "project" merge flag goes to ImportManagerService inside the requester's DataSpider session.
 * The messages and error messages of the result are stored as request attributes for the "success"
 * page.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.server;

import com.zenlatix.ds.common.fw.DataSpiderSystem;
import com.zenlatix.ds.common.fw.GID;
import com.zenlatix.ds.common.fw.util.StreamUtil;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.ie.ImportInfo;
import com.zenlatix.ds.ie.ImportManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.ImportManagerService;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;

import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;
import org.apache.struts.upload.FormFile;
import org.apache.struts.validator.DynaValidatorForm;

public class ImportFileAction extends BaseAction {

    @Override
    protected ActionForward executeAction(ActionMapping mapping, ActionForm form,
            HttpServletRequest req, HttpServletResponse res) throws Exception {
        DynaActionForm bean = (DynaActionForm) form;
        final FormFile uploadedFile = (FormFile) bean.get("filename");

        // The unique GID prefix keeps two uploads of the same file from clashing. For example
        // "dir\\data.zip" gives the GID, then "_data.zip".
        final String importFilePath = GID.nextID() + "_" + baseName(uploadedFile.getFileName());

        // May be null if the form has no value; it is passed on unchanged as the merge flag.
        Boolean project = (Boolean) ((DynaValidatorForm) form).get("project");

        final ImportInfo info = new ImportInfo();
        info.setImportFilePath(importFilePath);
        info.setMergeProject(project);

        final ImportManagerService im = new ImportManagerService(
                (ImportManager) getModuleProxy(ImportManager.class));
        final FileManager fm = (FileManager) getModuleProxy(FileManager.class);
        
        final DataSpiderSessionManager dssm = getDataSpiderSessionManager(req);
        final ImportInfo[] result = new ImportInfo[1];
        
        dssm.doWithSession(getSessionId(req),
                        new DataSpiderSessionManager.Action() {
                            public Object run() throws Exception {
                        // The copy goes to "/tmp" plus SEPARATOR plus the generated name, while
                        // info holds only the generated name.
                        final String duplicateFilePath = "/tmp" + DataSpiderSystem.SEPARATOR + importFilePath;
                        
                        copy(fm, duplicateFilePath, uploadedFile);
                       
                        info.setImportFilePath(importFilePath);
                        ImportInfo imResponse = im.executeImport(info);
                        // An anonymous class cannot assign a local variable, so the result is
                        // passed out through this one-element array.
                        result[0] = imResponse;
                        return imResponse;
                    }
                });
        
        // The messages are read from the ImportInfo returned by the import.
        req.setAttribute("messages", result[0].getMessages());
        req.setAttribute("errorMessages", result[0].getErrorMessages());
        
        return mapping.findForward("success");
    }

    private static String baseName(String fileName) {
        // A null name stays null, and the import path then ends in "_null".
        if (fileName == null) {
            return null;
        }
        // Both '/' and '\\' count as separators, so "C:\\a\\b.zip" and "a/b.zip" both give
        // "b.zip". With no separator the index is -1 and the whole name is kept.
        int index = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
        String name = fileName.substring(index + 1);
        // A name of exactly ".." becomes empty, so it cannot refer to a parent directory.
        if (name.equals("..")) {
            return "";
        }
        return name;
    }

    private void copy(FileManager fileManager, String dsPath, FormFile ff) throws Exception {
        OutputStream out = null;
        InputStream in = null;
        try {
            in = ff.getInputStream();
            // The whole upload is held in memory, then written in one call.
            byte[] fileData = StreamUtil.toByteArray(in);
            out = fileManager.getOutputStream(dsPath);
            out.write(fileData);
            out.flush();
        } finally {
            if (out != null) {
                out.close();
            }
            if (in != null) {
                in.close();
            }
        }
    }

    @Override
    protected boolean isExecuteRootOnly() {
        return true;
    }
}
