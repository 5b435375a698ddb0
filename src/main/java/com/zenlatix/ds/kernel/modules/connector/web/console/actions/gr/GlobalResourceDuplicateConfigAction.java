/*
 * Prepares the configuration form for creating a copy of an existing global resource, identified
 * by the selected name and type from the form. The configurator is rebuilt from the existing
 * resource's stored properties. The view is filled with the resource's name, pool settings, owner,
 * group and mode, and offers the default, test and production execution types. The form posts to
 * the "gr-duplicate" forward and reuses the add button label.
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

public class GlobalResourceDuplicateConfigAction extends GlobalResourceConfigAction {

    @Override
    protected SelectedResourceInfo createSelectedResrouceInfo(ActionForm form,
            HttpServletRequest req, GlobalResourceService grService) throws Exception {
        String name = (String) ((DynaValidatorForm) form).get("selectedName"); //$NON-NLS-1$
        String type = (String) ((DynaValidatorForm) form).get("selectedType"); //$NON-NLS-1$
        // The resource is looked up again in createConfigFormView with the same name and type. If
        // this lookup returns null, the first getter throws NullPointerException before anything
        // is stored in the session.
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
        ConfigElementForm[] forms = grService.getConfigElementForm(getSelectedResourceInfo(req).getModuleName(), 
                getSelectedResourceInfo(req).getConfigurator());
        ExecutionType[] executionTypes = createExecutionTypes();
        GlobalResourceConfigFormView view = new GlobalResourceConfigFormView("duplicate", //$NON-NLS-1$
                    createResourceTypeLabel(gr), executionTypes, gr.isPoolSuppported());
        view.setForms(forms);
        // The editable name starts equal to the original, and the original name is also kept
        // separately in the view.
        view.setPoolConfName(gr.getName());
        view.setOriginalPoolConfName(gr.getName());
        view.setPoolEnabled(gr.isPoolEnabled());
        // The view holds pool numbers as strings, which is the form in which the tab action reads
        // them back for checking.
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
        view.setCompleteButtonLabel(getResources(req).getMessage("gr.add.button.label")); //$NON-NLS-1$
        return view;
    }

    @Override
    protected void beforeFindForward(HttpServletRequest req) throws Exception {}
    
    /**
     * For module label "Mod" and resource label "Res" this gives "Mod (Res)". It includes a space
     * that the create action's bracket-based label lacks.
     */
    private String createResourceTypeLabel(GlobalResource gr) {
        return gr.getModuleLabel() + " (" + gr.getResourceLabel() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }
    
    private String createActionUrl(HttpServletRequest req, ActionMapping mapping) {
        return req.getContextPath() + mapping.findForward("gr-duplicate").getPath(); //$NON-NLS-1$
    }
    
    /**
     * Unlike create and edit, a duplicate is offered all three execution types. Each display name
     * comes from ExecutionTypes.toDisplayName.
     */
    private ExecutionType[] createExecutionTypes() {
        ExecutionType typeDefault = new ExecutionType("default", ExecutionTypes.toDisplayName("default"));  //$NON-NLS-1$ //$NON-NLS-2$
        ExecutionType typeTest = new ExecutionType("test", ExecutionTypes.toDisplayName("test")); //$NON-NLS-1$ //$NON-NLS-2$
        ExecutionType typeProduction = new ExecutionType("production", ExecutionTypes.toDisplayName("production"));  //$NON-NLS-1$ //$NON-NLS-2$
        return new ExecutionType[]{typeDefault, typeTest, typeProduction};
    }
    
}
