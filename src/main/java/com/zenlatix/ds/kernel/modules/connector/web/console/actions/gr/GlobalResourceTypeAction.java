/*
 * Loads the resource types of the chosen module into a view and stores it in the session under
 * "gr-type-view", which the create action later removes. The "gr-category-view" attribute is
 * cleared in the same step.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.gr;

import com.zenlatix.ds.common.kernel.modules.DataProcessingConnectionManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.GlobalResourceService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.GlobalResourceTypeView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class GlobalResourceTypeAction extends BaseAction {

    @Override
    protected ActionForward executeAction(ActionMapping mapping, ActionForm form, 
            HttpServletRequest req, HttpServletResponse res) throws Exception {
        String module = (String) ((DynaValidatorForm) form).get("module"); //$NON-NLS-1$
        GlobalResourceService service = new GlobalResourceService(getSessionId(req),
                getDataSpiderSessionManager(req), 
                (DataProcessingConnectionManager)getModuleProxy(DataProcessingConnectionManager.class));
        // The module name from the form is passed unchanged to getResources and is also kept in
        // the view.
        GlobalResourceTypeView view = new GlobalResourceTypeView(module, service.getResources(module));
        req.getSession().setAttribute("gr-type-view", view); //$NON-NLS-1$
        req.getSession().removeAttribute("gr-category-view"); //$NON-NLS-1$
        return mapping.findForward("success");
    }
    
}
