/*
 * Prepares the edit form for one rotating-file logger configuration, mirroring the event-log
 * variant but with different properties. It loads the LoggerConf by the submitted name through
 * ApplicationLogService and copies File, MaxFileSize, MaxBackupIndex, ConversionPattern and the
 * threshold into a RotateLogView. It then publishes the view, the owner flag and the name on the
 * request and session for the form page reached by "success".
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.applogs;

import com.zenlatix.ds.common.kernel.modules.LoggingManager;
import com.zenlatix.ds.common.logging.LoggerConf;
import com.zenlatix.ds.kernel.modules.connector.web.console.SessionContainer;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.ApplicationLogService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.applogs.RotateLogView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class RotateLogEditFormAction extends BaseAction {

	protected ActionForward executeAction(
	ActionMapping mapping,
	ActionForm form,
	HttpServletRequest req,
	HttpServletResponse res) throws Exception {

		String name = (String)((DynaValidatorForm)form).get("name");

		SessionContainer sc = getSessionContainer(req);
		String user = sc.getUserId();


		LoggingManager logg = (LoggingManager) getModuleProxy(LoggingManager.class);
		ApplicationLogService service = new ApplicationLogService (logg);

		LoggerConf conf = service.getApplicationLogInfoByName(name);

		RotateLogView view = new RotateLogView(
			conf.getName(),
			conf.getAppenderProps().getProperty("File"),
			conf.getAppenderProps().getProperty("MaxFileSize"),
			conf.getAppenderProps().getProperty("MaxBackupIndex"),
			conf.getLayoutProps().getProperty("ConversionPattern"),
			Integer.toString(conf.getThreshold())
		);

		req.setAttribute("rotateLogForm", view);
		req.getSession().setAttribute("rotateLogFormSession", view);
		// Root users always receive true here; for others the owner check runs against the stored
		// owner of this logger.
		req.getSession().setAttribute("owner", sc.isRoot() ? true : ApplicationLogUtil.isOwner(user, service.getOwnerByName(name)));
		req.getSession().setAttribute("RotateLogUpdateLoggerConfName",name);

		return mapping.findForward("success");

	}


}
