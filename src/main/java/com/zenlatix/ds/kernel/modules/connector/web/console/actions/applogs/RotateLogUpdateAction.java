/*
 * Saves an edited rotating-file logger. executeAction validates the form through
 * RotateLogInputCheck and, if any check failed, forwards to "error" with the messages. Otherwise
 * it builds a LoggerConf for a log4j RollingFileAppender with a PatternLayout and replaces the
 * logger recorded under the session's previous name. It then forwards to "success" with a
 * refreshed logger list.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.applogs;

import com.zenlatix.ds.common.kernel.modules.LoggingManager;
import com.zenlatix.ds.common.logging.LoggerConf;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.ApplicationLogService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.applogs.ApplicationLogView;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.DynaActionForm;

public class RotateLogUpdateAction extends BaseAction {
    
    @Override
    protected ActionForward executeAction(ActionMapping mapping, ActionForm form,
            HttpServletRequest req, HttpServletResponse res) throws Exception {
        
        DynaActionForm rotaForm = (DynaActionForm)form;
        ActionMessages ms = RotateLogInputCheck.validate(req, rotaForm);
        if (! ms.isEmpty()) {
            saveErrors(req, ms);
            return mapping.findForward("error");
        }
        
        String name = (String)rotaForm.get("rotateLogName");
        // conf and the other values used inside the anonymous Action are final because that inner
        // class captures them.
        final LoggerConf conf = new LoggerConf(name);
        setRotateLogConf(rotaForm, conf);
        
        // The name from before editing comes from the session, so a changed name in the form
        // removes the old entry instead of leaving it beside the new one.
        final String oldName = (String)req.getSession().getAttribute("RotateLogUpdateLoggerConfName");
        final ApplicationLogService service = new ApplicationLogService(
                (LoggingManager)getModuleProxy(LoggingManager.class));
        final DataSpiderSessionManager dssm = getDataSpiderSessionManager(req);
        dssm.doWithSession(getSessionId(req), new DataSpiderSessionManager.Action() { 
            public Object run() throws Exception {
                // The old definition is removed before the new one is added, and both steps run
                // within a single doWithSession call.
                service.undefineLogger(oldName);
                service.defineLogger(conf);
                return null;
            }
        });

        // The view is built after doWithSession returns, so the list already reflects the replaced
        // logger.
        ApplicationLogView view = 
            new ApplicationLogView(service.getLoggerInfos());
        
        req.setAttribute("applog-view", view);
        req.getSession().removeAttribute("rotateLogFormSession");
        // With the previous name removed, a repeated submission no longer finds it in the session.
        req.getSession().removeAttribute("RotateLogUpdateLoggerConfName");
        
        return mapping.findForward("success");
    }
    
    /**
     * ローテート・ログのファイル設定情報をセットする。<br>
     */
    private void setRotateLogConf(DynaActionForm rotaForm, LoggerConf conf) {

        String file = (String)rotaForm.get("file");
        String maxFileSize = (String)rotaForm.get("maxFileSize");
        String maxBackupIndex = (String)rotaForm.get("maxBackupIndex");
        String layout = (String)rotaForm.get("layout");
        String logLevel = (String)rotaForm.get("logLevel");

        Properties prop = new Properties();
        Properties layoutProp = new Properties();
        
        prop.setProperty("File", file);
        prop.setProperty("MaxFileSize", maxFileSize);
        prop.setProperty("MaxBackupIndex", maxBackupIndex);
        layoutProp.setProperty("ConversionPattern", layout);
        conf.setAppenderProps(prop);
        conf.setAppenderType("org.apache.log4j.RollingFileAppender");
        conf.setLayoutProps(layoutProp);
        conf.setLayoutType("org.apache.log4j.PatternLayout");
        // RotateLogInputCheck does not examine logLevel, so a non-numeric level makes
        // Integer.parseInt throw NumberFormatException out of executeAction.
        conf.setThreshold(Integer.parseInt(logLevel));
    }
    

}
