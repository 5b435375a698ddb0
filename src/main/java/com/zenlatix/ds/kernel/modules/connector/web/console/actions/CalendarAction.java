/*
 * Shows custom calendars. It builds a CalendarService from the user's session id, session manager
 * and the CalendarManager proxy, wraps its custom calendar infos in a CalendarView, sets that as
 * "calendar-view" and forwards to "success".
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions;

import com.zenlatix.ds.common.kernel.modules.CalendarManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.CalendarService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.CalendarView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CalendarAction extends BaseAction {
    
	protected ActionForward executeAction(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {
        
        // Needs a SessionContainer in the HTTP session; the inherited session check ensures one
        // exists before this runs.
        CalendarService service = new CalendarService(getSessionId(req),getDataSpiderSessionManager(req),
        		(CalendarManager) getModuleProxy(CalendarManager.class));
        
        CalendarView view = new CalendarView(service.getCustomCalendarInfos()); 
                
        req.setAttribute("calendar-view", view);
        
        return mapping.findForward("success");
    }
}
