/*
 * Prepares the add form for a syslog logger. It gets an initial logger name from
 * ApplicationLogUtil, using a base title from the message resources and the LoggingManager proxy.
 * It sets the default host, facility, facility-printing flag, layout and level on a SysLogView,
 * and exposes the view both as a request attribute and in the session.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.applogs;

import com.zenlatix.ds.common.kernel.modules.LoggingManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.applogs.ApplogConstants;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.applogs.SysLogView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SysLogAddFormAction extends BaseAction {
    
    @Override
    protected ActionForward executeAction(ActionMapping mapping, ActionForm form,
            HttpServletRequest req, HttpServletResponse res) throws Exception {
        String initValBaseTitleName = Messages.getString("SysLogAddFormAction.syslogfile");
        LoggingManager service = (LoggingManager)getModuleProxy(LoggingManager.class);

        SysLogView view = new SysLogView();
        view.setSysLogName(ApplicationLogUtil.createInitialName(service, initValBaseTitleName));   
        view.setHost("localhost");
        view.setFacility("USER");
        view.setFacilityPrinting(false);
        view.setLayout("[%c] %m [%d{HH:mm:ss}]%n");
        view.setLogLevel(ApplogConstants.LOG_LEVEL_DEFAULT);

        req.setAttribute("sysLogForm", view);
        // SysLogAddAction removes this session copy after the logger is defined, and until then
        // the defaults remain available beyond this request.
        req.getSession().setAttribute("sysLogFormSession", view);

        return mapping.findForward("success");
    }

}
