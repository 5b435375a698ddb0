/*
 * Runs a saved log search for the logged-in user and puts the results in the session for display.
 * The condition name comes from the form field name. The script execution log stream from
 * ScriptService, the condition of that name from LogSearchConditionService, and the user object
 * from UserService are passed to LogSearchManager.search. The matching ScriptExecutionLog entries
 * are wrapped as ExecutionLog view objects. They are stored, together with the condition name, in
 * a SearchResultView under search-result-view.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.mylogs;

import com.zenlatix.ds.common.kernel.modules.ScriptRunnerContainer;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.common.logsearch.LogSearchManager;
import com.zenlatix.ds.common.logsearch.ScriptExecutionLog;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.LogSearchConditionService;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.ScriptService;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.UserService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.mylogs.ExecutionLog;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.mylogs.SearchResultView;
import com.zenlatix.ds.lsc.LogSearchConditionManager;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class LogSearchAction extends BaseAction{

	protected ActionForward executeAction(ActionMapping mapping, ActionForm form, 
			HttpServletRequest req, HttpServletResponse res) throws Exception {
		String name = (String)((DynaActionForm)form).get("name");
		// The user comes from the session container, not from a request parameter.
		String loginUserName = getSessionContainer(req).getUserId();
		
		ScriptService scriptService = new ScriptService(getSessionId(req), 
				getDataSpiderSessionManager(req),
				(ScriptRunnerContainer)getModuleProxy(ScriptRunnerContainer.class));

		LogSearchConditionService lscService = new LogSearchConditionService(getSessionId(req),
				getDataSpiderSessionManager(req), 
				(LogSearchConditionManager)getModuleProxy(LogSearchConditionManager.class));
		
		UserService userService = new UserService((UserManager)getModuleProxy(UserManager.class));
		
		// The search gets the stream, the named condition and the user together; which entries
		// match is decided inside LogSearchManager.
		ScriptExecutionLog[] logs = LogSearchManager.search(
				scriptService.getExecutionLogStream(),
				lscService.getLogSearchConditionByName(name),
				userService.getUserFor(loginUserName)
				);
		
		SearchResultView view = new SearchResultView(name, createExecutionLogs(logs));
		req.getSession().setAttribute("search-result-view", view);
		return mapping.findForward("success");
	}
	
	/**
	 * The logs are wrapped one to one in the same order; an empty array gives an empty result
	 * array.
	 */
	private ExecutionLog[] createExecutionLogs(ScriptExecutionLog[] logs){
		List<ExecutionLog> list = new ArrayList<ExecutionLog>();
		for (ScriptExecutionLog log : logs) {
			list.add(new ExecutionLog(log));
		}
		return list.toArray(new ExecutionLog[list.size()]);
	}
}
