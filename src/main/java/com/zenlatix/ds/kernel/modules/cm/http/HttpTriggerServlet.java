/*
 * Runs a configured task for each HTTP request whose URI maps to one, and returns the script
 * result as the response. execute looks the task up through the manager and refuses unknown or
 * disabled tasks. It then builds script arguments from the trigger defaults, request parameters
 * and session placeholders, and runs the task on a new ScriptExecutorConnection that is closed on
 * every path. setResultProperties copies result values into request attributes before either
 * responseSuccess or responseError runs, so forwarded pages can read them. When the trigger uses
 * sessions, values marked with "${trigger.session}" flow from the session into arguments and back
 * from the result into the session.
 */
package com.zenlatix.ds.kernel.modules.cm.http;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.log.LogAPI;
import com.zenlatix.ds.common.fw.xml.XMLException;
import com.zenlatix.ds.common.fw.xml.XMLUtil;
import com.zenlatix.ds.common.kernel.ModuleContext;
import com.zenlatix.ds.common.script.Failure;
import com.zenlatix.ds.common.script.ScriptRunnerResult;
import com.zenlatix.ds.kernel.share.trigger.ScriptExecutorConnection;
import com.zenlatix.ds.trigger.Task;
import com.zenlatix.ds.trigger.httptrigger.HttpTrigger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.w3c.dom.Document;

class HttpTriggerServlet extends HttpServlet {

	/**
	 * Used to open a fresh ScriptExecutorConnection for every request.
	 */
	private final ModuleContext context;
	/**
	 * Resolves request URIs to tasks and is registered as task event listener on each connection.
	 */
	private final HttpTriggerManager manager;
	/**
	 * Only debugRequest uses this field; error paths call Res.log() directly.
	 */
	private final LogAPI log;

	HttpTriggerServlet(ModuleContext context, HttpTriggerManager manager) throws Exception {
		this(context, manager, false);
	}

	/**
	 * Both collaborators are checked with Assert.notNull before being stored.
	 */
	HttpTriggerServlet(ModuleContext context, HttpTriggerManager manager, boolean useSSL) throws Exception {
		Assert.notNull(context, "ModuleContext");
		Assert.notNull(manager, "HttpTriggerManager");
		this.context = context;
		this.manager = manager;
		this.log = Res.log();
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		execute(request, response);

	}

	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		execute(request, response);
	}

	private void execute(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		debugRequest(request);

		ScriptRunnerResult result = null;
		String requestUri = request.getRequestURI();
		// The full request URI is the lookup key, so the same path under a different context path
		// is a different task.
		Task task = manager.searchTask(requestUri);

		if (task == null) {
			String msg = "The requested resource (" + request.getRequestURI() + ") is not found.";
			response.sendError(HttpServletResponse.SC_NOT_FOUND, msg);
			return;
		}
		HttpTrigger trigger = (HttpTrigger) task.getTrigger();

		HttpSession session = null;
		// A session is created only for session-using triggers, and its idle timeout comes from
		// the trigger.
		if (trigger.useSession()) {
			session = request.getSession(true);
			session.setMaxInactiveInterval(trigger.getSessionTimeout());
		}

		// The request encoding comes from the trigger and governs parameters read later by
		// createArguments.
		request.setCharacterEncoding(trigger.getRequestCharactorEncoding());
		response.setCharacterEncoding(trigger.getResponseCharactorEncoding());

		// Only the disabled status is refused with 403; every other status goes on to run the
		// script.
		switch (task.getTaskStatus()) {
		// status 2: the task is disabled
		case Task.STATUS_DISABLED:
			String msgDisabled = "The requested resource (" + requestUri + ") is forbidden.";
			response.sendError(HttpServletResponse.SC_FORBIDDEN, msgDisabled);
			return;
		default:
			break;
		}

		ScriptExecutorConnection conn = null;
		try {
			String user = trigger.getUser();
			String password = trigger.getPassword();
			String displayName = task.getTrigger().getDisplayName() + " - " + request.getRemoteAddr();

			conn = new ScriptExecutorConnection(context);
			conn.addTaskEventListener(manager);
			conn.connect(user, password.toCharArray(), displayName);

			Map args = createArguments(request, trigger.getArgs());
			if (trigger.useSession())
				args = addSessionValue(session, args);

			result = conn.execute(task, args, displayName);

			// Attributes are set before branching so that both the normal and the error forward
			// targets can read them.
			setResultProperties(request, result, task);

			if (result.isSucceeded()) {
				responseSuccess(request, response, task, result);
				if (trigger.useSession()) {
					// Session values are stored only after a successful response has been
					// produced.
					registeredSession(session, task, result);
				}

			} else {
				responseError(request, response, task, result, null);
			}

		} catch (Throwable t) {
			Res.log().error("Failed script.", t);
			responseError(request, response, task, result, t);
		} finally {
			// Close failures are logged and swallowed so they do not replace the response or an
			// earlier error.
			try {
				if (conn != null) {
					conn.close();
				}
			} catch (Exception e) {
				Res.log().error("failed when script closing", e);
			}
		}
	}

	/**
	 * A non-empty normal forward URL takes precedence. Otherwise the first trigger output key
	 * mapped to "${trigger.outputHtml}" selects the result value to write, and nothing is written
	 * if no key is mapped. A missing result map or value yields an empty body. Byte arrays that
	 * parse as XML are serialized as text; other bytes are sent as application/octet-stream. Any
	 * other object is written via toString.
	 */
	private void responseSuccess(HttpServletRequest request, HttpServletResponse response, Task task,
			ScriptRunnerResult result) throws ServletException, IOException {

		HttpTrigger trigger = (HttpTrigger) task.getTrigger();
		String forwardNormalUrl = trigger.getForwardNormalUrl();

		if (forwardNormalUrl != null && !forwardNormalUrl.equals("")) {
			RequestDispatcher reqJSP = getServletContext().getRequestDispatcher(forwardNormalUrl);
			reqJSP.forward(request, response);

		} else {

			Iterator<String> i = trigger.getOutput().keySet().iterator();

			while (i.hasNext()) {
				String key = i.next();
				String value = trigger.getOutput().get(key);

				// Example: outputs {"page" -> "${trigger.outputHtml}"} make resultData.get("page")
				// the response body.
				if (!value.equals(varWrap("trigger.outputHtml")))
					continue;

				Map resultMap = result.getResultData();
				if (resultMap == null) {
					PrintWriter writer = response.getWriter();
					writer.write("");
					writer.flush();
					break;
				}

				Object outputHtmlValue = resultMap.get(key);

				if (outputHtmlValue == null) {
					PrintWriter writer = response.getWriter();
					writer.write("");
					writer.flush();
					break;
				}

				if (outputHtmlValue instanceof byte[]) {

					byte[] byteValue = (byte[]) outputHtmlValue;

					// bytes that parse as XML are written as text, anything else as raw binary
					try {
						Document doc = XMLUtil.parseStream(new ByteArrayInputStream(byteValue));
						String html = XMLUtil.toString(doc);
						PrintWriter writer = response.getWriter();
						writer.write(html);
						writer.flush();
					}

					catch (XMLException e) {
						response.setContentType("application/octet-stream");
						OutputStream outStream = response.getOutputStream();
						outStream.write(byteValue);
						outStream.flush();
					}

				} else {
					String html = outputHtmlValue.toString();
					PrintWriter writer = response.getWriter();
					writer.write(html);
					writer.flush();
				}
				// Only the first outputHtml key is handled, even if several are configured.
				break;
			}
		}
	}

	/**
	 * With a non-empty error forward URL, the throwable and failure go to the target as request
	 * attributes, and either may be null. Otherwise a ServletException is thrown. Its message is
	 * the failure text followed by the detail on a new line, or it wraps the throwable, or it says
	 * "no messages." when neither exists.
	 */
	private void responseError(HttpServletRequest request, HttpServletResponse response, Task task,
			ScriptRunnerResult result, Throwable t) throws ServletException, IOException {

		HttpTrigger trigger = (HttpTrigger) task.getTrigger();
		String forwardErrorUrl = trigger.getForwardErrorUrl();
		Failure failure = null;

		if (result != null) {
			failure = result.getFailure();
		}

		if (forwardErrorUrl != null && !forwardErrorUrl.equals("")) {
			RequestDispatcher reqJSP = getServletContext().getRequestDispatcher(forwardErrorUrl);
			request.setAttribute("throwable", t);
			request.setAttribute("failure", failure);
			reqJSP.forward(request, response);
		} else {
			if (failure != null) {
				String errorString = failure.toString();
				String detail = failure.getDetail();
				if (detail != null) {
					errorString += "\n" + detail;
				}
				throw new ServletException(errorString);
			} else if (t != null) {
				throw new ServletException(t);
			} else {
				throw new ServletException("no messages.");
			}
		}
	}

	/**
	 * Each result data key becomes a request attribute. If the trigger output maps that key to a
	 * built-in placeholder, the built-in value replaces the script's own value. Example: outputs
	 * {"code" -> "${trigger.exitStatus}"} with exit status 3 set attribute "code" to 3. The fixed
	 * "trigger.*" attributes are set even when there is no result data.
	 */
	private void setResultProperties(HttpServletRequest request, ScriptRunnerResult result, Task task) {

		Map output = task.getTrigger().getOutput();

		int exitStatus = result.getExitStatus();
		// Stays empty rather than null when the result has no failure.
		String failureMessage = "";
		Failure failure = result.getFailure();

		if (failure != null) {
			failureMessage = failure.getMessage();
		}
		String serviceName = result.getScriptPK().getProjectName();
		String scriptName = result.getScriptPK().getScriptName();

		Map outputMap = result.getResultData();
		if (outputMap != null) {
			Iterator<String> i = outputMap.keySet().iterator();
			while (i.hasNext()) {
				String key = i.next();
				Object value = outputMap.get(key);
				if (varWrap("trigger.exitStatus").equals(output.get(key)))
					value = new Integer(exitStatus);
				else if (varWrap("trigger.failureMessage").equals(output.get(key)))
					value = failureMessage;
				else if (varWrap("trigger.projectName").equals(output.get(key))
						|| varWrap("trigger.serviceName").equals(output.get(key)))
					value = serviceName;
				else if (varWrap("trigger.scriptName").equals(output.get(key)))
					value = scriptName;
				else if (varWrap("trigger.outputHtml").equals(output.get(key)))
					value = result.getResultData().get(key);

				request.setAttribute(key, value);
			}

			request.setAttribute("trigger.outputMap", outputMap);
		}

		request.setAttribute("trigger.exitStatus", new Integer(exitStatus));
		request.setAttribute("trigger.failureMessage", failureMessage);
		// Project and service name attributes carry the same value.
		request.setAttribute("trigger.projectName", serviceName);
		request.setAttribute("trigger.serviceName", serviceName);
		request.setAttribute("trigger.scriptName", scriptName);
	}

	/**
	 * Only keys declared in the trigger args are passed on, and a request parameter overrides the
	 * configured default. Example: args {"id" -> "0"} with "?id=7" gives id=7, and without the
	 * parameter gives "0". getParameter takes only the first value of a repeated parameter.
	 */
	private Map createArguments(HttpServletRequest request, Map args) {
		Assert.notNull(args, "args");

		Map<String, String> execArgs = new HashMap<String, String>();
		Iterator i = args.keySet().iterator();
		while (i.hasNext()) {
			String key = (String) i.next();
			String param = request.getParameter(key);
			if (param == null) {
				param = (String) args.get(key);
			}
			execArgs.put(key, param);
		}
		return execArgs;
	}

	/**
	 * Replaces placeholder values in a new map. "${trigger.sessionId}" becomes the session id, and
	 * "${trigger.session}" becomes the session attribute stored under the same key, which may be
	 * null. All other values pass through unchanged.
	 */
	private Map addSessionValue(HttpSession session, Map args) {
		Assert.notNull(session, "session");
		Assert.notNull(args, "args");

		Map execArgs = new HashMap();
		Iterator i = args.keySet().iterator();
		while (i.hasNext()) {
			String key = (String) i.next();
			String value = (String) args.get(key);
			if (value.equals(varWrap("trigger.sessionId"))) {
				execArgs.put(key, session.getId());
			} else if (value.equals(varWrap("trigger.session"))) {
				execArgs.put(key, session.getAttribute(key));
			} else {
				execArgs.put(key, value);
			}
		}
		return execArgs;
	}

	/**
	 * Stores each result value whose output key is mapped to "${trigger.session}" under that key
	 * in the session. A missing result map counts as empty.
	 */
	private void registeredSession(HttpSession session, Task task, ScriptRunnerResult result) {
		Assert.notNull(session, "session");
		Assert.notNull(task, "task");
		Assert.notNull(result, "result");

		Map<String, String> triggerOutput = task.getTrigger().getOutput();
		Map output = result.getResultData();
		if (output == null)
			output = new HashMap();

		boolean sessionFlag = true;
		Iterator<String> i = triggerOutput.keySet().iterator();
		while (i.hasNext()) {
			String key = i.next();
			String value = triggerOutput.get(key);
			// A null result value for a sessionId output invalidates the session and stops later
			// session writes; keys visited before this point were already stored.
			if (value.equals(varWrap("trigger.sessionId"))) {
				Object sessionId = output.get(key);
				if (sessionId == null) {
					session.invalidate();
					sessionFlag = false;
				}
			} else if (value.equals(varWrap("trigger.session")) && sessionFlag)
				session.setAttribute(key, output.get(key));
		}
	}

	/**
	 * Synchronized on the servlet, so concurrent requests dump their headers and parameters to the
	 * log one at a time.
	 */
	private synchronized void debugRequest(HttpServletRequest request) {
		if (log.isDebugEnabled()) {

			log.debug("** HttpRequest Headers:");
			Enumeration enu = request.getHeaderNames();
			while (enu.hasMoreElements()) {
				StringBuilder builder = new StringBuilder();
				String name = enu.nextElement().toString();
				String value = request.getHeader(name);
				builder.append("name=").append(name).append(" ");
				builder.append("value=").append(value);
				log.debug(builder.toString());
			}

			log.debug("** HttpRequest Parameters:");
			Map requestParam = request.getParameterMap();
			Iterator iterator = requestParam.keySet().iterator();
			while (iterator.hasNext()) {
				String name = iterator.next().toString();
				String[] values = (String[]) requestParam.get(name);
				StringBuilder builder = new StringBuilder();
				builder.append("name=").append(name).append(" ");
				builder.append("value=");
				// Multiple values are comma-joined, e.g. "name=tag value=a,b".
				for (int i = 0; i < values.length; i++) {
					if (i != 0)
						builder.append(",");
					builder.append(values[i]);
				}
				log.debug(builder.toString());
			}
		}
	}

	/**
	 * Turns "trigger.session" into "${trigger.session}", the form used in trigger args and output
	 * values.
	 */
	private String varWrap(String name) {
		StringBuilder builder = new StringBuilder();
		builder.append("${").append(name).append("}");
		return builder.toString();
	}
}
