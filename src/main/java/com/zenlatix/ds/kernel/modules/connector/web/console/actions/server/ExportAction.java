/*
 * Builds a server export archive and sends it to the browser as a download. Seven boolean form
 * fields choose which kinds of content go into the ExportInfo. doExport runs under root:
 * ExportManager writes the archive to a server temp path, download streams it into the response,
 * and FileManager then deletes it. Exceptions are carried out of the root action and rethrown, so
 * failures still reach the caller.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.server;

import com.zenlatix.ds.common.fw.util.StreamUtil;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.ie.ExportInfo;
import com.zenlatix.ds.ie.ExportManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.SessionContainer;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class ExportAction extends BaseAction{
	
	@Override
	protected ActionForward executeAction(ActionMapping mapping, ActionForm form, HttpServletRequest req,
			final HttpServletResponse res) throws Exception {
        
		DynaActionForm bean = (DynaActionForm)form;
		// Each cast unboxes a Boolean, so a form that leaves any of the seven fields null throws
		// NullPointerException here.
		boolean deployed  =  (Boolean) bean.get("deployed");		
		boolean gdr       =  (Boolean) bean.get("gdr");
		boolean env       =  (Boolean) bean.get("env");
		boolean trigger   =  (Boolean) bean.get("trigger");
		boolean calendar  =  (Boolean) bean.get("calendar");
		boolean project   =  (Boolean) bean.get("project");
        boolean applog    =  (Boolean) bean.get("applog");

		final ExportInfo info = new ExportInfo();		
		info.setExportsDeployed(deployed);
		info.setExportsGdr(gdr);
		info.setExportsEnv(env);
		info.setExportsTrigger(trigger);
		info.setExportsCalendar(calendar);
		info.setExportsProject(project);
		info.setExportsApplog(applog);
        
        HttpSession session = req.getSession();
        SessionContainer container = (SessionContainer) session.getAttribute("SESSION_CONTAINER_KEY");
        final DataSpiderSessionManager dssm = container.getDataSpiderSessionManager();

        // Runs as root rather than in the user's session. Exceptions from the export are returned
        // as the result and also kept, then rethrown here once doAsRoot returns.
        final Exception[] failure = new Exception[1];
        dssm.doAsRoot(new DataSpiderSessionManager.Action(){
            @Override
            public Object run() throws Exception {
                try {
                    doExport(res, info, dssm);
                } catch (Exception e) {
                    // Keeps the exception so it can be rethrown below, whatever doAsRoot does with
                    // the returned value.
                    failure[0] = e;
                    return e;
                }
                return null;
            }       
        });
        if (failure[0] != null) {
            throw failure[0];
        }
        
        // Null return because the archive bytes are already in the response.
        return null;
	}
	
	private void doExport(HttpServletResponse res, ExportInfo info, DataSpiderSessionManager dssm) throws Exception {
	    ExportManager em = (ExportManager) getModuleProxy(ExportManager.class);
        // The returned ExportInfo supplies the temp path of the archive that was written.
        ExportInfo exportResponse = em.executeExport(info);
        FileManager fm = (FileManager) getModuleProxy(FileManager.class);
        download(res, fm, exportResponse.getExportServerTmpPath());
        // The temp file is removed only after download returns normally.
        fm.rm(exportResponse.getExportServerTmpPath());
	}
	
    private void download(HttpServletResponse res, FileManager fileManager, String exportFilePath) throws Exception {
        res.setContentType("application/octet-stream");
        // The greedy regex removes everything up to the last '/', so "/tmp/x/export.zip" becomes
        // "export.zip". A path without '/' is left as it is.
        String filename = exportFilePath.replaceAll(".*/", "");
        res.addHeader("Content-Disposition", "attachment; filename=\"" + filename + "\"");
        res.addHeader("Cache-Control", "no-cache");
        res.addHeader("Pragma", "no-cache");
        res.addHeader("Expires", "0");

        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(fileManager.getInputStream(exportFilePath));
            // Reads the whole archive into memory before any byte is written to the response.
            byte[] fileData = StreamUtil.toByteArray(in);
            out = new BufferedOutputStream(res.getOutputStream());
            out.write(fileData);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
            if (out != null) {
                try {
                    // Closing flushes the buffered output. Close failures for both streams are
                    // ignored.
                    out.close();
                } catch (Exception e) {

                }
            }
        }
    }
	
    @Override
    protected boolean isExecuteRootOnly() {
        return true;
    }
}
