/*
 * Applies the edited syslog settings. The form is validated, then a new LoggerConf is built with a
 * log4j SyslogAppender and PatternLayout from the form fields. Inside the caller's DataSpider
 * session, the logger under the name saved by SysLogEditFormAction is undefined and the new one is
 * defined. On success the application log list is reloaded for the "success" view and both session
 * entries left by the edit form are removed. Failed validation forwards to "error" with the
 * messages saved and leaves that session state in place for another attempt.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.applogs;

import com.zenlatix.ds.common.kernel.modules.LoggingManager;
import com.zenlatix.ds.common.logging.LoggerConf;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.ApplicationLogService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.applogs.ApplicationLogView;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.applogs.SysLogView;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessages;

public class SysLogUpdateAction extends BaseAction {
	
	protected ActionForward executeAction(ActionMapping mapping,
			ActionForm form, HttpServletRequest req, HttpServletResponse res)
			throws Exception {
		
		SysLogView sysForm = (SysLogView) form;
		
		// Validation happens before anything is built or changed, so invalid input never touches
		// the logging module.
		ActionMessages ms = SysLogInputCheck.validate(req, sysForm);
		if (!ms.isEmpty()) {
			saveErrors(req, ms);
			return mapping.findForward("error");
		}
		
		String name = sysForm.getSysLogName();
		// Declared final because the anonymous session action below reads it.
		final LoggerConf conf = new LoggerConf(name);
		
		setSysLogConf(sysForm, conf);	
		
		// The old name can differ from the form's name when the user renamed the logger.
		// Undefining by it removes the previous entry instead of leaving both.
		final String oldName = (String) req.getSession().getAttribute("SysLogUpdateLoggerConfName");
		final ApplicationLogService service = new ApplicationLogService((LoggingManager) getModuleProxy(LoggingManager.class));
		DataSpiderSessionManager dssm = getDataSpiderSessionManager(req);
		// Both calls run inside one doWithSession call. Undefine comes first so the old entry is
		// gone before the new one is defined, which matters when the name is unchanged.
		dssm.doWithSession(getSessionId(req), new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {						
				service.undefineLogger(oldName);
				service.defineLogger(conf);
				return null;
			}
		});
		// The list is read after the change, so the view shows the new configuration.
		ApplicationLogView view = new ApplicationLogView(service.getLoggerInfos());
		req.setAttribute("applog-view", view);
		
		req.getSession().removeAttribute("sysLogFormSession");
		req.getSession().removeAttribute("SysLogUpdateLoggerConfName");
		
		return mapping.findForward("success");
	}
	
	/**
	 * Fills conf with appender properties under the keys SysLogEditFormAction reads back; the
	 * Boolean flag is stored as "true" or "false". Properties.setProperty throws
	 * NullPointerException on a null value, so every field used here must be non-null.
	 */
	private void setSysLogConf(SysLogView sysForm, LoggerConf conf) {
		String host = sysForm.getHost();
		String facility = sysForm.getFacility();
		Boolean facilityPrinting = sysForm.getFacilityPrinting();
		String layout = sysForm.getLayout();
		String logLevel = sysForm.getLogLevel();
		
		Properties prop = new Properties();
		Properties layoutProp = new Properties();
		prop.setProperty("SyslogHost", host);
		prop.setProperty("Facility", facility);
		prop.setProperty("FacilityPrinting", facilityPrinting.toString());
		layoutProp.setProperty("ConversionPattern", layout);
		conf.setAppenderProps(prop);
		conf.setAppenderType("org.apache.log4j.net.SyslogAppender");
		conf.setLayoutProps(layoutProp);
		conf.setLayoutType("org.apache.log4j.PatternLayout");
		// Integer.parseInt throws NumberFormatException for empty or non-numeric level text; "3"
		// becomes threshold 3.
		conf.setThreshold(Integer.parseInt(logLevel));
	}
}
