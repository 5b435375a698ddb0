/*
 * Applies new connection pool settings entered in the console. The four form fields are parsed as
 * numbers, and validate rejects an initial capacity above the maximum. A valid set is passed to
 * RepositoryService.setConnectUpdate inside DataSpiderSessionManager.doWithSession, and afterwards
 * the current settings are read back into a ConnectionSettingView in the request. Validation
 * errors forward to "error" before anything is changed.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.db;

import com.zenlatix.ds.common.kernel.modules.DatabaseManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.WebConsoleException;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.RepositoryService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.db.ConnectionSettingView;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.validator.DynaValidatorForm;

public class ConnectionSettingUpdateAction extends BaseAction {

	protected ActionForward executeAction(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {
		DynaValidatorForm conForm = (DynaValidatorForm) form;
		// Integer.parseInt and Long.parseLong throw NumberFormatException for empty or non-numeric
		// text, so these lines rely on the form holding numeric values.
		int poolInit = Integer.parseInt(conForm.getString("initCapacity"));
		int maxCapacity = Integer.parseInt(conForm.getString("maxCapacity"));
		long poolObjLife = Long.parseLong(conForm.getString("poolObjLife"));
		long gcInterval = Long.parseLong(conForm.getString("gcInterval"));
		RepositoryService service = new RepositoryService((DatabaseManager) getModuleProxy(DatabaseManager.class));
		ActionMessages messages = validate(poolInit, maxCapacity, service);

		if (!messages.isEmpty()) {
			addErrors(req, messages);
			return mapping.findForward("error");
		} else {
			DataSpiderSessionManager dssm = getDataSpiderSessionManager(req);
			try {
				// poolInit, maxCapacity, poolObjLife and gcInterval are captured by the anonymous
				// Action, so none of them may be reassigned in this method.
				dssm.doWithSession(getSessionId(req), new DataSpiderSessionManager.Action() {
					public Object run() throws Exception {
			            service.setConnectUpdate(poolInit, maxCapacity, poolObjLife, gcInterval);
			            return null;
					}
		    	});
			} catch(Exception e) {
				// Any failure inside the session call, whatever its type, is replaced by a
				// WebConsoleException that carries a localized message from Messages and keeps the
				// original exception as its cause.
				throw new WebConsoleException(Messages.getString("ConnectionSettingUpdateAction.error.message.restart"), e);
			}
		}

		ConnectionSettingView info = new ConnectionSettingView(service.getCurrentConnectionSize(),
															   service.getPoolInitialCapacity(),
															   service.getPoolMaxCapacity(),
															   service.getPooledObjectLifetime(),
															   service.getPoolGCInterval(),
															   service.isAvailable());

		req.setAttribute("view", info);
		return mapping.findForward("success");
	}

	/**
	 * Only the capacity pair is checked, and equal values pass. For example, init 10 with max 5
	 * adds repository.init.greater.than.max, while init 5 with max 5 returns an empty list.
	 */
	private ActionMessages validate(int initCapacity, int maxCapacity, RepositoryService service) {
		ActionMessages messages = new ActionMessages();
		if (initCapacity > maxCapacity) {
			ActionMessage message = new ActionMessage("repository.init.greater.than.max");
			messages.add(ActionMessages.GLOBAL_MESSAGE, message);
		}
		return messages;
	}

}
