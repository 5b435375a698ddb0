/*
 * Specializes DefineGlobalResourceAction for editing an existing pool configuration instead of
 * defining a new one. Its overrides take the pool name and execution type from the session view.
 * The duplicate and permission checks run only when a pool of execution type "default" is renamed.
 * Saving goes through updatePool, and each check returns an empty ActionMessages when it passes.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.gr;

import com.zenlatix.ds.kernel.modules.connector.web.console.service.GlobalResourceService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.GlobalResourceConfigFormView;

import java.util.Properties;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.DynaActionForm;

public class UpdateGlobalResourceAction extends DefineGlobalResourceAction {

    @Override
    protected String getPoolConfName(ActionForm form, GlobalResourceConfigFormView view) {
        // When the name is not modifiable, the original name is returned and any posted
        // "poolConfName" is ignored.
        if (view.isPoolConfNameModifiable()) {
            return (String) ((DynaActionForm) form).get("poolConfName");
        } else {
            return view.getOriginalPoolConfName();
        }
    }

    @Override
    protected String getExecutionType(ActionForm form, GlobalResourceConfigFormView view) {
        // The execution type always comes from the view; the form is not consulted.
        return view.getSelectedExecutionType().getType();
    }

    @Override
    protected ActionMessages doDuplicationCheck(GlobalResourceService service, String poolConfName,
	    String executionType, GlobalResourceConfigFormView view) throws Exception {
	ActionMessages messages = new ActionMessages();
	String originalName = view.getOriginalPoolConfName();
	// Only a rename of a "default" pool is checked. Example: original "poolA" saved as "poolB"
	// fails if "poolB" is already defined, while saving again as "poolA" skips the lookup.
	if (!originalName.equals(poolConfName) && executionType.equals("default")) {
	    if (service.isPoolDefined(poolConfName, executionType)) {
		ActionMessage m = new ActionMessage("gr.pool.conf.duplicated");
		messages.add(ActionMessages.GLOBAL_MESSAGE, m);
	    }
	}

	return messages;
    }

    @Override
    protected ActionMessages doExtraCheck(GlobalResourceService service, String poolConfName,
	    String executionType, GlobalResourceConfigFormView view) throws Exception {
	ActionMessages messages = new ActionMessages();
	String originalName = view.getOriginalPoolConfName();
	if (!originalName.equals(poolConfName) && executionType.equals("default")) {
	    // A rename needs both read and write access on the pool under its original name; lacking
	    // either one adds "gr.rename.not.permitted".
	    if (!service.canRead(originalName) || !service.canWrite(originalName)) {
	    	ActionMessage m = new ActionMessage("gr.rename.not.permitted");
		messages.add(ActionMessages.GLOBAL_MESSAGE, m);
	    }
	}

	return messages;
    }

    @Override
    protected void defineGlobalResource(GlobalResourceService service, String moduleName,
	    String resourceName, Properties resourceProperties,
	    GlobalResourceConfigFormView view, String executionType) throws Exception {
	// Updates the existing pool rather than creating a new one.
	service.updatePool(moduleName, resourceName, resourceProperties, view, executionType);
    }

}
