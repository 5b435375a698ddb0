/*
 * Saves an edited date-rolling file logger. executeAction builds a LoggerConf for a log4j
 * DailyRollingFileAppender with a PatternLayout from the form. Inside the user's session it
 * undefines the logger under the name stored in the session before editing, then defines the new
 * configuration. It forwards to "success" with a fresh logger list and clears both session
 * attributes used by the edit; this action runs no explicit input check.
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
import org.apache.struts.validator.DynaValidatorForm;

public class ScheduleLogUpdateAction extends BaseAction {
    
    @Override
    protected ActionForward executeAction(ActionMapping mapping, ActionForm form,
            HttpServletRequest req, HttpServletResponse res) throws Exception {

        DynaValidatorForm scheForm = (DynaValidatorForm)form;
        
        String name = (String)scheForm.get("scheLogName");
        final LoggerConf conf = new LoggerConf(name);
        setScheLogConf(scheForm, conf);

        // Reading the previous name from the session rather than from the form lets a rename
        // remove the old logger instead of leaving it alongside the new one.
        final String oldName = (String)req.getSession().getAttribute("ScheduleLogUpdateLoggerConfName");
        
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
        
        // The view is built after the session call returns, so the list shows the replaced logger.
        ApplicationLogView view = 
            new ApplicationLogView(service.getLoggerInfos());
        
        req.setAttribute("applog-view", view);
        req.getSession().removeAttribute("scheLogFormSession");
        // With the previous name gone, a repeated submission no longer finds it in the session.
        req.getSession().removeAttribute("ScheduleLogUpdateLoggerConfName");
        
        return mapping.findForward("success");
    }
    
    /**
     * スケジュール・ログ情報をクラスにセットする。<br>
     */
    private void setScheLogConf(DynaValidatorForm scheForm, LoggerConf conf) {
        
        String file = (String)scheForm.get("file");
        String schedule = (String)scheForm.get("schedule");
        String layout = (String)scheForm.get("layout");
        String logLevel = (String)scheForm.get("logLevel");

        Properties prop = new Properties();
        Properties layoutProp = new Properties();
        
        prop.setProperty("File", file);
        // The schedule text is passed through unchanged as the appender's DatePattern.
        prop.setProperty("DatePattern", schedule);
        layoutProp.setProperty("ConversionPattern", layout);
        conf.setAppenderProps(prop);
        conf.setAppenderType("org.apache.log4j.DailyRollingFileAppender");
        conf.setLayoutProps(layoutProp);
        conf.setLayoutType("org.apache.log4j.PatternLayout");
        // A non-numeric level makes Integer.parseInt throw NumberFormatException out of
        // executeAction.
        conf.setThreshold(Integer.parseInt(logLevel));
    }
}
