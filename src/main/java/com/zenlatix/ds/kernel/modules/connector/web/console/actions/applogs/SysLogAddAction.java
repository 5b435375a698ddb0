/*
 * Creates a new logger that sends its output to a syslog host. executeAction copies the host,
 * facility, facility-printing flag, layout and level from the form into a LoggerConf for log4j's
 * SyslogAppender with a PatternLayout. It defines the logger inside the user's session through
 * ApplicationLogService and forwards to "success" with the refreshed logger list. It then removes
 * the form state that SysLogAddFormAction placed in the session.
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

public class SysLogAddAction extends BaseAction {
    
    @Override
    protected ActionForward executeAction(ActionMapping mapping, ActionForm form,
            HttpServletRequest req, HttpServletResponse res) throws Exception {

        DynaValidatorForm sysForm = (DynaValidatorForm)form;
         
        String name = (String)sysForm.get("sysLogName");
        final LoggerConf conf = new LoggerConf(name);
        setSysLogConf(sysForm, conf);

        final ApplicationLogService service = new ApplicationLogService(
                (LoggingManager)getModuleProxy(LoggingManager.class));
        final DataSpiderSessionManager dssm = getDataSpiderSessionManager(req);
        dssm.doWithSession(getSessionId(req), new DataSpiderSessionManager.Action() { 
            public Object run() throws Exception {
                // An add only defines the logger, because there is no previous name to undefine.
                service.defineLogger(conf);
                return null;
            }
        });
        
        ApplicationLogView view = 
            new ApplicationLogView(service.getLoggerInfos());
        req.setAttribute("applog-view", view); 
        req.getSession().removeAttribute("sysLogFormSession");
        
        return mapping.findForward("success");
    }
    
    /**
     * システム・ログ情報をクラスにセットする。<br>
     * 
     */
    private void setSysLogConf(DynaValidatorForm sysForm, LoggerConf conf) {

        String host = (String)sysForm.get("host");
        String facility = (String)sysForm.get("facility");
        Boolean facilityPrinting = (Boolean)sysForm.get("facilityPrinting");
        // A missing flag is treated as false. Without this, the toString call below would throw
        // NullPointerException, so "FacilityPrinting" is always "true" or "false".
        if(facilityPrinting == null) {
            facilityPrinting = false;
        }
        String layout = (String)sysForm.get("layout");
        String logLevel = (String)sysForm.get("logLevel");

        Properties prop = new Properties();
        Properties layoutProp = new Properties();
        
        // The host and facility strings are stored as given, and SysLogAddFormAction starts them
        // at "localhost" and "USER".
        prop.setProperty("SyslogHost", host);
        prop.setProperty("Facility", facility);
        prop.setProperty("FacilityPrinting", facilityPrinting.toString());
        layoutProp.setProperty("ConversionPattern", layout);
        conf.setAppenderProps(prop);
        conf.setAppenderType("org.apache.log4j.net.SyslogAppender");
        conf.setLayoutProps(layoutProp);
        conf.setLayoutType("org.apache.log4j.PatternLayout");
        // A non-numeric level makes Integer.parseInt throw NumberFormatException out of
        // executeAction.
        conf.setThreshold(Integer.parseInt(logLevel));
    }
}
