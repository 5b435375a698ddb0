/*
 * Prepares the form for adding a new global resource from a type string chosen on the resource
 * type page. The string packs the module name, resource name, labels and pool flags, and the
 * private parsers cut it apart. For "mod.res[Mod{Res}][true,false]" they yield module "mod",
 * resource "res", label "Res", type label "Mod(Res)", pool supported true and pool disabled false.
 * The view starts with a generated name, the login user and primary group as owner, and only the
 * default execution type.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.gr;

import com.zenlatix.ds.common.dp.connection.DataProcessingResourceConfigurator;
import com.zenlatix.ds.common.script.ExecutionTypes;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.GlobalResourceService;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.UserService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.GlobalResourceConfigFormView;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config.ConfigElementForm;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config.ExecutionType;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class GlobalResourceCreateConfigAction extends GlobalResourceConfigAction {
    
    private static final String DOT = "."; //$NON-NLS-1$
    private static final String COMMA = ","; //$NON-NLS-1$
    private static final String OPEN_SQ_BRACKET = "["; //$NON-NLS-1$
    private static final String CLOSE_SQ_BRACKET = "]"; //$NON-NLS-1$
    private static final String OPEN_BRACKET = "{"; //$NON-NLS-1$
    private static final String CLOSE_BRACKET = "}"; //$NON-NLS-1$
    
    @Override
    protected SelectedResourceInfo createSelectedResrouceInfo(ActionForm form,
            HttpServletRequest req, GlobalResourceService grService) throws Exception {
        String type = (String) ((DynaValidatorForm) form).get("type"); //$NON-NLS-1$
        String moduleName = getModuleName(type);
        String resourceName = getResourceName(type);
        // An empty Properties object is passed here, whereas the duplicate and edit actions pass
        // the existing resource's stored properties.
        DataProcessingResourceConfigurator configurator = 
            grService.createResourceConfigurator(moduleName, resourceName, new Properties());
        return new SelectedResourceInfo(moduleName, resourceName, configurator);
    }

    @Override
    protected GlobalResourceConfigFormView createConfigFormView(ActionMapping mapping, ActionForm form, 
            HttpServletRequest req, GlobalResourceService grService, UserService userService) throws Exception {
        String type = (String) ((DynaValidatorForm) form).get("type"); //$NON-NLS-1$
        // The label between the braces, "Res" in the example, is what the service builds the
        // proposed name from.
        String initialName = grService.getInitialName(getResourceLabel(type));
        ConfigElementForm[] forms = grService.getConfigElementForm(getSelectedResourceInfo(req).getModuleName(), 
                getSelectedResourceInfo(req).getConfigurator());
        ExecutionType[] executionTypes = {new ExecutionType("default", ExecutionTypes.toDisplayName("default"))}; //$NON-NLS-1$ //$NON-NLS-2$
        GlobalResourceConfigFormView view = new GlobalResourceConfigFormView("create",  //$NON-NLS-1$
                getResourceTypeLabel(type),
                executionTypes,
                getPoolSupported(type));
        view.setForms(forms);
        view.setPoolConfName(initialName);
        view.setOwner(getSessionContainer(req).getUserId());
        view.setGroup(getSessionContainer(req).getPrimaryGroup());
        view.setUsers(userService.getUserNames());
        view.setGroups(userService.getGroupNames());
        // Pooling is switched off only when the second pool flag is true; otherwise the view keeps
        // whatever its constructor set.
        if (getPoolDisbaled(type)) {
            view.setPoolEnabled(false);
        }
        view.setActionUrl(createActionUrl(req, mapping));
        view.setCompleteButtonLabel(getResources(req).getMessage("gr.add.button.label")); //$NON-NLS-1$
        return view;
    }

    @Override
    protected void beforeFindForward(HttpServletRequest req) throws Exception {
        // Drops the type selection view that GlobalResourceTypeAction stored in the session.
        req.getSession().removeAttribute("gr-type-view"); //$NON-NLS-1$
    }

    /**
     * Takes the text before the first dot. A string with no dot gives index -1, and substring then
     * throws StringIndexOutOfBoundsException.
     */
    private String getModuleName(String typeString) {
        int index = typeString.indexOf(DOT);
        return typeString.substring(0, index);
    }
    
    /**
     * Takes the text between the first dot and the first '['. The module part therefore cannot
     * contain a dot, but the resource part can.
     */
    private String getResourceName(String typeString) {
        int indexOfDot = typeString.indexOf(DOT);
        int indexOfBracket = typeString.indexOf(OPEN_SQ_BRACKET);
        return typeString.substring(indexOfDot+1, indexOfBracket);
    }
    
    private String getResourceLabel(String typeString) {
        String rtString = getFirstSqBracketsContents(typeString);
        int indexOfOpenBracket = rtString.indexOf(OPEN_BRACKET);
        int indexOfCloseBracket = rtString.indexOf(CLOSE_BRACKET);
        return rtString.substring(indexOfOpenBracket + 1, indexOfCloseBracket);
    }
    
    private String getResourceTypeLabel(String typeString) {
        String typeLabel = getFirstSqBracketsContents(typeString);
        return typeLabel.replace(OPEN_BRACKET, "(").replace(CLOSE_BRACKET, ")"); //$NON-NLS-1$ //$NON-NLS-2$
    }
    
    /**
     * Uses the first '[' and the first ']', so the first bracket group must not itself contain a
     * ']'.
     */
    private String getFirstSqBracketsContents(String typeString) {
        int indexOfOpenBracket = typeString.indexOf(OPEN_SQ_BRACKET);
        int indexOfCloseBracket = typeString.indexOf(CLOSE_SQ_BRACKET);
        return typeString.substring(indexOfOpenBracket + 1, indexOfCloseBracket);
    }
    
    // the last square brackets hold "poolSupported,poolDisabled"
    private boolean getPoolSupported(String typeString) {
        // Boolean.valueOf gives true only for "true", in any letter case; any other text gives
        // false.
        String poolString = getLastSqBracketsContents(typeString);
        String[] splits = poolString.split(COMMA);
        return Boolean.valueOf(splits[0]);
    }
    
    private boolean getPoolDisbaled(String typeString) {
        String poolString = getLastSqBracketsContents(typeString);
        // Needs two comma-separated values; with only one, splits[1] throws
        // ArrayIndexOutOfBoundsException.
        String[] splits = poolString.split(COMMA);
        return Boolean.valueOf(splits[1]);
    }
    
    /**
     * Using lastIndexOf on both brackets picks the final group even when earlier groups exist.
     */
    private String getLastSqBracketsContents(String typeString) {
        int indexOfOpenBracket = typeString.lastIndexOf(OPEN_SQ_BRACKET);
        int indexOfCloseBracket = typeString.lastIndexOf(CLOSE_SQ_BRACKET);
        return typeString.substring(indexOfOpenBracket + 1, indexOfCloseBracket);
    }
    
    private String createActionUrl(HttpServletRequest req, ActionMapping mapping) {
        // Prefixes the context path so the form posts to the "gr-add" forward's path within this
        // web application.
        return req.getContextPath() + mapping.findForward("gr-add").getPath(); //$NON-NLS-1$
    }
    
}
