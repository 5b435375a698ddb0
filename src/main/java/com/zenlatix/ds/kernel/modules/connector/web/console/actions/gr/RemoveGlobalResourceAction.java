/*
 * Removes a global resource, identified by the selected name and type, by undefining its related
 * pools when the login user is granted edit rights. Otherwise it saves the "gr.remove.error"
 * message instead. In both cases the list of global resources is reloaded into the "gr-view"
 * session attribute and the action forwards to "success".
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.gr;

import com.zenlatix.ds.common.kernel.modules.DataProcessingConnectionManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.GlobalResourceService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.GlobalResourceView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.validator.DynaValidatorForm;

public class RemoveGlobalResourceAction extends BaseAction {

    @Override
    protected ActionForward executeAction(ActionMapping mapping, ActionForm form, 
            HttpServletRequest req, HttpServletResponse res) throws Exception {
        String name = (String) ((DynaValidatorForm) form).get("selectedName"); //$NON-NLS-1$
        String type = (String) ((DynaValidatorForm) form).get("selectedType"); //$NON-NLS-1$
        String loginUser = getSessionContainer(req).getUserId();
        boolean root = getSessionContainer(req).isRoot();
        GlobalResourceService service = new GlobalResourceService(getSessionId(req),
                getDataSpiderSessionManager(req), 
                (DataProcessingConnectionManager)getModuleProxy(DataProcessingConnectionManager.class));
        // This is the same isEditGranted check the edit action uses to mark its view modifiable. A
        // user who could not save a resource therefore cannot remove it either.
        if (service.isEditGranted(name, type, loginUser, root)) {
            service.undefineRelatedPools(name, type);
        } else {
            ActionMessages ms = new ActionMessages();
            ActionMessage m = new ActionMessage("gr.remove.error");  //$NON-NLS-1$
            ms.add(ActionMessages.GLOBAL_MESSAGE, m);
            this.saveErrors(req, ms);
        }
        // The list is reloaded after the removal step, so it reflects the removal when one took
        // place.
        GlobalResourceView resultView = new GlobalResourceView(service.getGlobalResources());
        req.getSession().setAttribute("gr-view", resultView); //$NON-NLS-1$
        return mapping.findForward("success"); //$NON-NLS-1$
    }
    
}
