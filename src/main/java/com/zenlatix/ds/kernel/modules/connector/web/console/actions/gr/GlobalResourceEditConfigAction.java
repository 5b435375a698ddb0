/*
 * Prepares the configuration form for changing an existing global resource, found by the selected
 * name and type. As with duplication, the configurator is built from the stored properties, and
 * the view is filled with the resource's name, pool settings, current load, owner, group and mode.
 * The execution type list holds only the resource's own type, and the form posts to the
 * "gr-update" forward. Whether the user may save is decided by isEditGranted from the login user
 * and the root flag.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.gr;

import com.zenlatix.ds.common.dp.connection.DataProcessingResourceConfigurator;
import com.zenlatix.ds.common.script.ExecutionTypes;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.GlobalResourceService;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.UserService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.GlobalResource;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.GlobalResourceConfigFormView;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config.ConfigElementForm;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config.ExecutionType;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class GlobalResourceEditConfigAction extends GlobalResourceConfigAction {

    @Override
    protected SelectedResourceInfo createSelectedResrouceInfo(ActionForm form, 
            HttpServletRequest req, GlobalResourceService grService) throws Exception {
        String name = (String) ((DynaValidatorForm) form).get("selectedName"); //$NON-NLS-1$
        String type = (String) ((DynaValidatorForm) form).get("selectedType"); //$NON-NLS-1$
        // If getGlobalResource returns null, gr.getModuleName throws NullPointerException, and the
        // base action then stores nothing in the session.
        GlobalResource gr = grService.getGlobalResource(name, type);
        String moduleName = gr.getModuleName();
        String resourceName = gr.getResourceName();
        DataProcessingResourceConfigurator configurator = 
            grService.createResourceConfigurator(moduleName, resourceName, gr.getResourceProperties());
        return new SelectedResourceInfo(moduleName, resourceName, configurator);
    }

    @Override
    protected GlobalResourceConfigFormView createConfigFormView(ActionMapping mapping, ActionForm form, 
            HttpServletRequest req, GlobalResourceService grService, UserService userService) throws Exception {
        String name = (String) ((DynaValidatorForm) form).get("selectedName"); //$NON-NLS-1$
        String type = (String) ((DynaValidatorForm) form).get("selectedType"); //$NON-NLS-1$
        GlobalResource gr = grService.getGlobalResource(name, type);  
        String loginUser = getSessionContainer(req).getUserId();
        boolean root = getSessionContainer(req).isRoot();
        ConfigElementForm[] forms = grService.getConfigElementForm(getSelectedResourceInfo(req).getModuleName(), 
                getSelectedResourceInfo(req).getConfigurator());
        // The selected type also serves as the execution type name, so the edit form offers
        // exactly one choice, matching the resource.
        ExecutionType[] executionTypes = {new ExecutionType(type, ExecutionTypes.toDisplayName(type))};
        GlobalResourceConfigFormView view = new GlobalResourceConfigFormView("edit",  //$NON-NLS-1$
                    createResourceTypeLabel(gr), executionTypes, gr.isPoolSuppported());
        view.setForms(forms);
        view.setPoolConfName(gr.getName());
        view.setOriginalPoolConfName(gr.getName());
        view.setPoolEnabled(gr.isPoolEnabled());
        // Only this action sets the current load; the create and duplicate actions leave it unset.
        view.setCurrentLoad(gr.getCurrentLoad());
        view.setInitialCapacity(String.valueOf(gr.getInitialCapacity()));
        view.setMaxCapacity(String.valueOf(gr.getMaxCapacity()));
        view.setMaxLimitType(gr.getPoolType());
        view.setLifetime(String.valueOf(gr.getLifetime()));
        view.setTimeout(String.valueOf(gr.getTimeout()));
        view.setOwner(gr.getOwner());
        view.setGroup(gr.getGroup());
        view.setMode(gr.getMode());
        view.setUsers(userService.getUserNames()); 
        view.setGroups(userService.getGroupNames());
        view.setActionUrl(createActionUrl(req, mapping));
        // The update label replaces the add label that the other two actions use.
        view.setCompleteButtonLabel(getResources(req).getMessage("gr.update.button.lable")); //$NON-NLS-1$
        // The view is built whether or not the user may edit. The grant only decides whether the
        // view is marked modifiable.
        view.setModifiable(grService.isEditGranted(name, type, loginUser, root));
        return view;
    }

    @Override
    protected void beforeFindForward(HttpServletRequest req) throws Exception {}
    
    private String createResourceTypeLabel(GlobalResource gr) {
        return gr.getModuleLabel() + " (" + gr.getResourceLabel() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }
    
    private String createActionUrl(HttpServletRequest req, ActionMapping mapping) {
        // The form posts to the context path plus the "gr-update" forward's path.
        return req.getContextPath() + mapping.findForward("gr-update").getPath(); //$NON-NLS-1$
    }

}
