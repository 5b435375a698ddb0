/*
 * Prepares the add form for a date-rolling logger. It takes a base title from the message
 * resources and passes it to ApplicationLogUtil with the LoggingManager proxy to get an initial
 * name. It then fills in an empty file path, a daily date pattern, a default layout and the
 * default level, and publishes the view to both the request and the session.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.applogs;

import com.zenlatix.ds.common.kernel.modules.LoggingManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.applogs.ApplogConstants;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.applogs.ScheduleLogView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ScheduleLogAddFormAction extends BaseAction {
    
    @Override
    protected ActionForward executeAction(ActionMapping mapping, ActionForm form,
            HttpServletRequest req, HttpServletResponse res) throws Exception {

        String initValBaseTitleName = Messages.getString("ScheduleLogAddFormAction.logfilename");
        LoggingManager service = (LoggingManager)getModuleProxy(LoggingManager.class);

        // The layout prints the logger name in brackets, then the message, then the time as
        // HH:mm:ss and a line break.
        ScheduleLogView view = new ScheduleLogView(
                ApplicationLogUtil.createInitialName(service, initValBaseTitleName),
                "",
                "yyyy-MM-dd",
                "[%c] %m [%d{HH:mm:ss}]%n",
                ApplogConstants.LOG_LEVEL_DEFAULT);
        req.setAttribute("scheLogForm", view);
        // The session copy outlives this request, and ScheduleLogAddAction removes it once the
        // logger is defined.
        req.getSession().setAttribute("scheLogFormSession", view);

        return mapping.findForward("success");
    }

}
