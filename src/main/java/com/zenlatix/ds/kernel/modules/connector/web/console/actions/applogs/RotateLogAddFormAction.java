/*
 * Prepares the form for adding a rotating file logger. It builds a RotateLogView with a default
 * name derived from a base name in Messages and the existing logger names. The other values are an
 * empty string, 2MB, 10, a fixed pattern layout and the default level. The view is placed on the
 * request and in the session.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.applogs;

import com.zenlatix.ds.common.kernel.modules.LoggingManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.applogs.ApplogConstants;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.applogs.RotateLogView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RotateLogAddFormAction extends BaseAction {

	/*
	 * (non-Javadoc)
	 *
	 * @see com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction#executeAction(org.apache.struts.action.ActionMapping,
	 *      org.apache.struts.action.ActionForm,
	 *      javax.servlet.http.HttpServletRequest,
	 *      javax.servlet.http.HttpServletResponse)
	 */
	protected ActionForward executeAction(ActionMapping mapping,
			ActionForm form, HttpServletRequest req, HttpServletResponse res)
			throws Exception {

		String initValBaseTitleName = Messages.getString("RotateLogAddFormAction.rotatefile"); //$NON-NLS-1$
		LoggingManager service = (LoggingManager) getModuleProxy(LoggingManager.class);

		RotateLogView view = new RotateLogView(ApplicationLogUtil.createInitialName(service, initValBaseTitleName), "", "2MB",
				"10", "[%c] %m [%d{HH:mm:ss}]%n", ApplogConstants.LOG_LEVEL_DEFAULT);

			req.setAttribute("rotateLogForm", view);
			// RotateLogAddAction removes this session copy once the logger is defined.
			req.getSession().setAttribute("rotateLogFormSession", view);

		return mapping.findForward("success");

	}

	}
