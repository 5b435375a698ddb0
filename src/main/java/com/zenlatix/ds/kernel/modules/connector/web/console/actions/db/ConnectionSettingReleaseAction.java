/*
 * Releases the repository's pooled connections and then redisplays the pool settings. The release
 * runs through DataSpiderSessionManager.doWithSession with the caller's session id. The view is
 * built only after that call returns, so it shows the pool state after the release. No exception
 * from doWithSession is caught here, unlike in the update actions.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.db;

import com.zenlatix.ds.common.kernel.modules.DatabaseManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.RepositoryService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.db.ConnectionSettingView;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ConnectionSettingReleaseAction extends BaseAction {

	protected ActionForward executeAction(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {
		// Declared final because the anonymous Action below captures it.
		final RepositoryService service = new RepositoryService((DatabaseManager) getModuleProxy(DatabaseManager.class));
		DataSpiderSessionManager dssm = getDataSpiderSessionManager(req);

        dssm.doWithSession(getSessionId(req), new DataSpiderSessionManager.Action() {
            public Object run() throws Exception {
        		service.release();
                return null;
            }
        });

		ConnectionSettingView info = new ConnectionSettingView(service.getCurrentConnectionSize(),
															   service.getPoolInitialCapacity(),
															   service.getPoolMaxCapacity(),
															   service.getPooledObjectLifetime(),
															   service.getPoolGCInterval(),
															   service.isAvailable());

		// Put in request scope, so this view lasts only for the current response.
		req.setAttribute("view", info);
		return mapping.findForward("success");
	}

	protected boolean isExecuteRootOnly() {
		return true;
	}

}
