/*
 * Handles one request map: it starts the session named by SESSION_ID, runs SCRIPT_RUNNER_PARAM
 * through the container and stores the result under SCRIPT_RUNNER_RESULT. Failures are reported in
 * the output map and never thrown: a ScriptRunnerException is stored as is and any other Throwable
 * is wrapped, both under SCRIPT_RUNNER_EXCEPTION. The session is ended in finally, even when
 * starting it failed.
 */
package com.zenlatix.ds.kernel.modules.container.sr;

import com.zenlatix.ds.common.kernel.ModuleContext;
import com.zenlatix.ds.common.script.ScriptRunnerException;
import com.zenlatix.ds.common.script.ScriptRunnerParam;
import com.zenlatix.ds.common.script.ScriptRunnerResult;

import java.util.Map;

class ScriptRunnerConnectionServlet extends ScriptRunnerContainerServlet {
	ScriptRunnerConnectionServlet(DataSpiderScriptRunnerContainerImpl container, ModuleContext context)
		throws Exception {
		super(container, context);
	}
	void service(Map inputMap, Map outputMap) throws Exception {
		String sessionID = (String) inputMap.get("SESSION_ID");
		ScriptRunnerParam param = (ScriptRunnerParam) inputMap.get("SCRIPT_RUNNER_PARAM");
		try {
			super.getSessionManager().start(sessionID);
			ScriptRunnerResult result = super.getContainer().execute(param);
			outputMap.put("SCRIPT_RUNNER_RESULT", result);
		} catch (ScriptRunnerException sre) {
			outputMap.put("SCRIPT_RUNNER_EXCEPTION", sre);
		} catch (Throwable t) {
			outputMap.put("SCRIPT_RUNNER_EXCEPTION", new ScriptRunnerException(t));
		} finally {
			super.getSessionManager().end();
		}
	}
}
