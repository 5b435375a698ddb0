/*
 * Supplies the create flow's variations to DefineGlobalResourceAction. The pool configuration name
 * comes from the submitted poolConfName form field, and the execution type is always "default".
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.gr;

import com.zenlatix.ds.kernel.modules.connector.web.console.service.GlobalResourceService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.GlobalResourceConfigFormView;

import java.util.Properties;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.DynaActionForm;

public class CreateGlobalResourceAction extends DefineGlobalResourceAction {

    @Override
    protected String getPoolConfName(ActionForm form, GlobalResourceConfigFormView view) {
        return (String) ((DynaActionForm) form).get("poolConfName");
    }

    @Override
    protected String getExecutionType(ActionForm form, GlobalResourceConfigFormView view) {
        return "default";
    }

    @Override
    protected void defineGlobalResource(GlobalResourceService service, String moduleName, String resourceName, Properties resourceProperties, GlobalResourceConfigFormView view, String executionType) throws Exception {
        // Defines the pool through the service, using the module and resource stored in the
        // session and the properties built from the form's config elements.
        service.definePool(moduleName, resourceName, resourceProperties, view, executionType);
    }

}
