/*
 * Replaces an NT event log logger with one built from the submitted form, then shows the refreshed
 * logger list. The LoggerConf is filled as in NtLogAddAction. The previous name comes from the
 * session attribute NtLogUpdateLoggerConfName. Inside one doWithSession call, the old logger is
 * undefined before the new one is defined. Both session attributes used by the edit form are
 * cleared at the end.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.applogs;

import com.zenlatix.ds.common.kernel.modules.LoggingManager;
import com.zenlatix.ds.common.logging.LoggerConf;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.ApplicationLogService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.applogs.ApplicationLogView;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class NtLogUpdateAction extends BaseAction {

	/*
	 * (non-Javadoc)
	 *
	 * @see com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction#executeAction(org.apache.struts.action.ActionMapping,
	 *      org.apache.struts.action.ActionForm,
	 *      javax.servlet.http.HttpServletRequest,
	 *      javax.servlet.http.HttpServletResponse)
	 */
	protected ActionForward executeAction(ActionMapping mapping,
			ActionForm form, HttpServletRequest req,
			HttpServletResponse res) throws Exception {
		DynaValidatorForm ntForm = (DynaValidatorForm)form;

		String name = (String)ntForm.get("ntLogName");
		final LoggerConf conf = new LoggerConf(name);
		setNtLogConf(ntForm, conf);

		// This attribute must already be in the session before this request. It can differ from
		// ntLogName when the user renames the logger.
		final String oldName = (String) req.getSession().getAttribute("NtLogUpdateLoggerConfName");
		final ApplicationLogService service = new ApplicationLogService( (LoggingManager)getModuleProxy(LoggingManager.class) );

		DataSpiderSessionManager dssm = getDataSpiderSessionManager(req);
		dssm.doWithSession(getSessionId(req), new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
			// The old entry is removed before the new conf is registered, and both steps run in a
			// single doWithSession call under the same session id.
			service.undefineLogger(oldName);
			service.defineLogger(conf);
			return null;
			}

		});

		ApplicationLogView view = new ApplicationLogView(service.getLoggerInfos());

		req.setAttribute("applog-view", view);
		req.getSession().removeAttribute("ntLogFormSession");
		// Clearing the stored old name keeps a later update from undefining it again.
		req.getSession().removeAttribute("NtLogUpdateLoggerConfName");

		return mapping.findForward("success");

	}

	/* struts form -> LoggerConf change */
	private void setNtLogConf(DynaValidatorForm sysForm, LoggerConf conf) {
		String source = (String) sysForm.get("source");
		String layout = (String) sysForm.get("layout");
		String loglevel = (String) sysForm.get("logLevel");

		Properties prop = new Properties();
		Properties layoutProp = new Properties();

		prop.setProperty("Source", source);

		layoutProp.setProperty("ConversionPattern", layout);

		conf.setAppenderProps(prop);
		conf.setAppenderType("org.apache.log4j.nt.NTEventLogAppender");
		conf.setLayoutProps(layoutProp);
		conf.setLayoutType("org.apache.log4j.PatternLayout");
		// A non-numeric level throws NumberFormatException. Because setNtLogConf runs before
		// doWithSession, the existing logger is then left untouched.
		conf.setThreshold(Integer.parseInt(loglevel));
	}
}
