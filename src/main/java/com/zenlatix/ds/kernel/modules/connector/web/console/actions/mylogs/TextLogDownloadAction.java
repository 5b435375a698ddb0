/*
 * Streams one script execution log to the browser as a text-file download. The form's logId holds
 * four colon-separated parts: date, execution id, service name and script name. The XML log stream
 * for the date and execution id is wrapped in a ScriptExecutionTrace. A
 * ScriptExecutionTraceTextConverter is attached to that trace and writes to the response body.
 * Replaying the trace inside the caller's DataSpider session then pushes the converted text out.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.mylogs;

import com.zenlatix.ds.client.common.log.trace.ScriptExecutionTrace;
import com.zenlatix.ds.client.common.log.trace.ScriptExecutionTraceTextConverter;
import com.zenlatix.ds.common.fw.util.CharsetUtil;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.common.kernel.modules.ProjectRepositoryManager;
import com.zenlatix.ds.common.kernel.modules.ScriptRunnerContainer;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.ScriptService;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;
import com.zenlatix.ds.script.project.LocalProjectManager;

import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class TextLogDownloadAction extends BaseAction {
    @Override
    protected ActionForward executeAction(ActionMapping mapping, ActionForm form,
            HttpServletRequest req, HttpServletResponse res) throws Exception {
        DynaActionForm textLogDownloadForm = (DynaActionForm) form;
        
        String logId = (String)textLogDownloadForm.get("logId");
        // A logId of "A:B:C:D" gives date A, execution id B, service C and script D. An id with
        // fewer than four parts throws ArrayIndexOutOfBoundsException.
        String[] array = logId.split(":");
        String yyyyMMdd = array[0];
        String executionId = array[1];
        String serviceName = array[2];
        String scriptName = array[3];
        
        ScriptService service = new ScriptService(getSessionId(req), getDataSpiderSessionManager(req),
                (ScriptRunnerContainer) getModuleProxy(ScriptRunnerContainer.class));
        
        InputStream in = service.getXMLLogStream(yyyyMMdd, executionId);
        
        LocalProjectManager lpManager = LocalProjectManager.getInstance(
                (UserManager) getModuleProxy(UserManager.class),
                (FileManager) getModuleProxy(FileManager.class),
                (ProjectRepositoryManager) getModuleProxy(ProjectRepositoryManager.class),
                (ScriptRunnerContainer) getModuleProxy(ScriptRunnerContainer.class));
        
        final ScriptExecutionTrace trace = new ScriptExecutionTrace(serviceName, scriptName, in);
        String logFileName = ScriptExecutionTraceTextConverter.createTextLogFileName(scriptName, executionId);
        
        downloadTextLog(req, res, logFileName, trace, lpManager);
        
        // Null tells Struts not to forward anywhere, because the response body has already been
        // written.
        return null;
    }

    private void downloadTextLog(final HttpServletRequest req, HttpServletResponse res,
            String logFileName, final ScriptExecutionTrace trace,
            LocalProjectManager lpManager) throws Exception {
        // Encodes the name with the default charset and reads those bytes back as ISO-8859-1, so
        // each byte becomes exactly one header character.
        String fileName = new String(logFileName.getBytes(CharsetUtil.getDefaultCharsetName()),
                "ISO-8859-1");

        res.setContentType("application/octet-stream");
        res.addHeader("Content-Disposition", "attachment; filename=\"" + fileName + "\"");
        res.addHeader("Cache-Control", "no-cache");
        res.addHeader("Pragma", "no-cache");
        res.addHeader("Expires", "0");

        OutputStream out = null;
        try {
            out = new BufferedOutputStream(res.getOutputStream());
            // The converter must be registered before replay(); replay sends events to every
            // registered player, and the converter writes them to out.
            trace.addEventPlayer(new ScriptExecutionTraceTextConverter(lpManager, out));
            // Runs the replay under the requesting user's DataSpider session rather than on an
            // unbound thread.
            getDataSpiderSessionManager(req).doWithSession(getSessionId(req),
                    new DataSpiderSessionManager.Action() {
                        @Override
                        public Object run() throws Exception {
                            trace.replay();
                            return null;
                        }
                    });
        } finally {
            if (out != null) {
                try {
                    // Closing flushes the buffered text to the response. An exception from close
                    // is ignored, so it cannot hide an earlier failure.
                    out.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
