/*
 * Validates the syslog edit form before SysLogUpdateAction builds a new logger configuration from
 * it. Every problem found is added as a global ActionMessage instead of stopping at the first one,
 * and an empty result means the input passed.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.applogs;

import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.common.io.InvalidFileNameException;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.applogs.SysLogView;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.validator.GenericValidator;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.validator.Resources;

class SysLogInputCheck {

	/**
	 * Only the static validate method is used, so no instances are created.
	 */
	private SysLogInputCheck() {}
	
	public static ActionMessages validate(HttpServletRequest req, SysLogView sysForm) {
		
		ActionMessages ms = new ActionMessages(); 
		
		String sysLogName = sysForm.getSysLogName();
		// A blank or null name gets the required error and skips the file name check, so the name
		// adds at most one message.
		if (GenericValidator.isBlankOrNull(sysLogName)) {
			ms.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("errors.required", Resources.getMessage(req, "applogs.name")));	
		} else {
			try {
				// The name must also be accepted by FilePath.checkValidFileName; its
				// InvalidFileNameException is turned into the errors.dsfilename message instead of
				// propagating.
				FilePath.checkValidFileName(sysLogName);
			} catch (InvalidFileNameException e) {
				ms.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("errors.dsfilename", Resources.getMessage(req, "applogs.name")));	
			}
		}
		String host = sysForm.getHost();
		if (GenericValidator.isBlankOrNull(host)) {
			ms.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("errors.required", Resources.getMessage(req, "applogs.syslog.host")));	
		} 
		
		String layout = sysForm.getLayout();
		if (GenericValidator.isBlankOrNull(layout)) {
			ms.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("errors.required", Resources.getMessage(req, "applogs.layout")));	
		} 
	
		return ms;
	}
}
