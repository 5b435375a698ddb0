/*
 * Updates the web container's SSL settings from a submitted form. executeAction reads the SSL
 * flag, SSL port and raw store password, then runs validate. If validation reports errors, it
 * saves them and forwards to error without touching the container. Otherwise it applies the
 * settings through the session manager's doWithSession for the caller's session ID, reads them
 * back into a SecurityView stored as securityForm, and forwards to success.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.server;

import com.zenlatix.ds.common.kernel.modules.WebContainer;
import com.zenlatix.ds.kernel.modules.connector.web.console.SessionContainer;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.WebContainerService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.server.SecurityView;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.validator.GenericValidator;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.DynaActionForm;
import org.apache.struts.validator.Resources;

public class SecurityUpdateAction extends BaseAction {
	
	@Override
	protected boolean isExecuteRootOnly() {
		return true;
	}
	
	@Override
	protected ActionForward executeAction(ActionMapping mapping,
			ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {
		
		final boolean useSSL = (Boolean)((DynaActionForm)form).get("useSSL");
		final String port = (String)((DynaActionForm)form).get("SSLPort");
		// The password is held as a char array to match setStoreRawPassword; like the other form
		// values it is final so the anonymous action below can capture it.
		final char[] rawPassword = ((String)((DynaActionForm)form).get("storeRawPassword")).toCharArray();
		
		ActionMessages ms = validate(req, useSSL, port, rawPassword);
		// validate returns null when there is nothing to report, so a non-null result carries at
		// least one message.
		if ( ms != null ) {
			saveErrors(req, ms);
			return mapping.findForward("error");
		}
		
		
		final WebContainerService service = new WebContainerService((WebContainer)getModuleProxy(WebContainer.class));
		HttpSession session = req.getSession();
		SessionContainer container = (SessionContainer)session.getAttribute("SESSION_CONTAINER_KEY");
		DataSpiderSessionManager dssm = container.getDataSpiderSessionManager();
		dssm.doWithSession(getSessionId(req), new DataSpiderSessionManager.Action(){
			@Override
			public Object run() throws Exception {
				service.setUseSSL(useSSL);
				// With SSL off only the flag is written; this request leaves the SSL port and
				// password untouched.
				if ( useSSL ) {
					service.setSSLPort(Integer.parseInt(port));
					service.setStoreRawPassword(rawPassword);
				}
				return null;
			}
		});
		
		// The view is built from the service getters, not from the form, so it shows the values
		// the container holds after the update.
		SecurityView view = new SecurityView(
				service.isUseSSL(),
			    service.getSSLPort(),
			    new String(service.getStoreRawPassword()).toString()
		);
		req.setAttribute("securityForm", view);
		
		return mapping.findForward("success");
    }
	
	/**
	 * Returns null when SSL is disabled, which skips every check, or when no check fails. With SSL
	 * on, a blank port adds errors.required, a non-number such as "abc" adds errors.invalid, and a
	 * number outside 1 to 65535, such as 70000, adds errors.range. A blank password adds its own
	 * errors.required, so a blank port and a blank password give two messages.
	 */
	private ActionMessages validate(HttpServletRequest req, boolean useSSL, String port, char[] rawPassword) {
		
		ActionMessages ms = new ActionMessages();
		if ( !useSSL ) return null;
	
		if ( GenericValidator.isBlankOrNull(port) ) {
			ms.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("errors.required",  Resources.getMessage(req, "port.number")));
		} else {
			try{
				if ( !GenericValidator.isInRange(Integer.parseInt(port), 1, 65535) ) {
					ms.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("errors.range", Resources.getMessage(req, "port.number"), "1", "65535"));
				}
			}catch(NumberFormatException e) {
				ms.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("errors.invalid", Resources.getMessage(req, "port.number")));
			}
		}
		
		if ( GenericValidator.isBlankOrNull(new String(rawPassword)) ) {
			ms.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("errors.required",  Resources.getMessage(req, "security.storeRawPassword")));
		}
		
		return ms.isEmpty() ? null : ms;
	}
}
