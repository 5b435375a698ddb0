/*
 * Supplies the duplicate flow's variations to DefineGlobalResourceAction. The name is always the
 * view's original pool configuration name, so only the execution type sets the new definition
 * apart.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.gr;

import com.zenlatix.ds.kernel.modules.connector.web.console.service.GlobalResourceService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.GlobalResourceConfigFormView;

import java.util.Properties;

import org.apache.struts.action.ActionForm;

public class DuplicateGlobalResourceAction extends DefineGlobalResourceAction {

    @Override
    protected String getPoolConfName(ActionForm form, GlobalResourceConfigFormView view) {
        return view.getOriginalPoolConfName();
    }

    @Override
    protected String getExecutionType(ActionForm form, GlobalResourceConfigFormView view) {
        // Returns the free-text custom type when that option was chosen, otherwise the type of the
        // selected ExecutionType. ConfigFormViewUtil sets both from the request for views of type
        // "duplicate".
        if (view.isCustomExecutionTypeUsed()) {
            return view.getCustomExecutionType();
        } else {
            return view.getSelectedExecutionType().getType();
        }
    }

    @Override
    protected void defineGlobalResource(GlobalResourceService service, String moduleName, String resourceName, Properties resourceProperties, GlobalResourceConfigFormView view, String executionType) throws Exception {
        service.definePool(moduleName, resourceName, resourceProperties, view, executionType);
    }

}
