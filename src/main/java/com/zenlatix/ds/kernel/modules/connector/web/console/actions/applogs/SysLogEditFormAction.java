/*
 * Loads a stored syslog logger configuration by the name posted in the form and copies its
 * appender host, facility, facility-printing flag, layout pattern and threshold into a SysLogView
 * for the edit screen. The view goes on the request for rendering and into the session under
 * "sysLogFormSession". The logger name is saved in the session as "SysLogUpdateLoggerConfName",
 * which SysLogUpdateAction later reads to undefine the old logger before defining the edited one.
 * This action therefore has to run earlier in the same session than the update.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.applogs;

import com.zenlatix.ds.common.kernel.modules.LoggingManager;
import com.zenlatix.ds.common.logging.LoggerConf;
import com.zenlatix.ds.kernel.modules.connector.web.console.SessionContainer;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.ApplicationLogService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.applogs.SysLogView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class SysLogEditFormAction extends BaseAction {

	@SuppressWarnings("unchecked")
	protected ActionForward executeAction(ActionMapping mapping,
			ActionForm form, HttpServletRequest req, HttpServletResponse res)
			throws Exception {

		String name = (String) ((DynaValidatorForm) form).get("name");
		
		SessionContainer sc = getSessionContainer(req);
		String user = sc.getUserId();		
		
		LoggingManager logg = (LoggingManager) getModuleProxy(LoggingManager.class);
		ApplicationLogService service = new ApplicationLogService(logg);
		LoggerConf conf = service.getApplicationLogInfoByName(name);
		SysLogView view = new SysLogView();
		
		view.setSysLogName(conf.getName());
		// Appender properties are read under the same keys that SysLogUpdateAction.setSysLogConf
		// writes them. A missing key yields null here.
		view.setHost((String)conf.getAppenderProps().get("SyslogHost"));
		view.setFacility((String)conf.getAppenderProps().get("Facility"));
		// Boolean.parseBoolean returns false for null or any text other than "true" (case
		// ignored), so a missing flag shows as unchecked.
		view.setFacilityPrinting(Boolean.parseBoolean((String)conf.getAppenderProps().get("FacilityPrinting")));
		view.setLayout((String)conf.getLayoutProps().get("ConversionPattern"));
		// The int threshold travels as text, for example 3 becomes "3", and SysLogUpdateAction
		// turns it back with Integer.parseInt.
		view.setLogLevel(Integer.toString(conf.getThreshold()));
		
		req.setAttribute("sysLogUpForm", view);
		// The session copy outlives this request; SysLogUpdateAction removes it once an update
		// succeeds.
		req.getSession().setAttribute("sysLogFormSession", view);
		// Root may always edit; other users only when ApplicationLogUtil.isOwner accepts them for
		// the logger's stored owner.
		req.getSession().setAttribute("owner", sc.isRoot()?true: ApplicationLogUtil.isOwner(user, service.getOwnerByName(name)));
		// The name as it was before editing is kept so an update that renames the logger can still
		// remove the old entry.
		req.getSession().setAttribute("SysLogUpdateLoggerConfName", name);
		
		
		return mapping.findForward("success");
	}

}
