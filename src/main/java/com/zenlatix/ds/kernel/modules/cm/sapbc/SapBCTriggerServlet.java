/*
 * Handles HTTP POST requests that run a task's script and send back its XML output. The manager
 * maps each request URI to a task: a missing task gets 404 and a disabled one gets 403. For any
 * other task, the servlet raises a start event, builds script input from the request parameters
 * and XML body, runs the script in a session opened with the request's user name and password, and
 * writes out the standard output. For these tasks the finally block closes the session, stores the
 * result and raises the end event, even when execution throws.
 */
package com.zenlatix.ds.kernel.modules.cm.sapbc;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.log.LogAPI;
import com.zenlatix.ds.common.fw.xml.XMLUtil;
import com.zenlatix.ds.common.kernel.ModuleContext;
import com.zenlatix.ds.common.migration.MigrationUtil;
import com.zenlatix.ds.common.script.Failure;
import com.zenlatix.ds.common.script.ScriptPK;
import com.zenlatix.ds.common.script.ScriptRunnerParam;
import com.zenlatix.ds.common.script.ScriptRunnerResult;
import com.zenlatix.ds.common.script.ext.ScriptRunnerExtensionalOption;
import com.zenlatix.ds.common.xmlfw.xml.PrintingHandlerFactory;
import com.zenlatix.ds.common.xmlfw.xml.XmlData;
import com.zenlatix.ds.common.xmlfw.xml.XmlHandler;
import com.zenlatix.ds.common.xmlfw.xml.XmlParser;
import com.zenlatix.ds.kernel.share.modules.ScriptRunnerSession;
import com.zenlatix.ds.kernel.share.modules.ScriptRunnerSessionFactory;
import com.zenlatix.ds.trigger.Task;
import com.zenlatix.ds.trigger.TaskEvent;
import com.zenlatix.ds.trigger.sapbctrigger.SapBCTrigger;
import com.zenlatix.ds.xmlfw.DataParserFactory;
import com.zenlatix.ds.xmlfw.xml.MemoryXmlData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.w3c.dom.Document;

class SapBCTriggerServlet extends HttpServlet {

	/**
	 * These are the variable names under which the script receives the request body and returns
	 * its reply.
	 */
	private static final String SCRIPT_STANDARD_INPUT = MigrationUtil.getStandardInputVariableName();

	private static final String SCRIPT_STANDARD_OUTPUT = MigrationUtil.getStandardOutputVariableName();

	private ModuleContext context;

	private SapBCTriggerManager manager;

	private ScriptRunnerSessionFactory factory;

	private final LogAPI log;

	private String logLevel = ScriptRunnerExtensionalOption.LOG_DEBUG;

	/**
	 * Fails fast on a missing context or manager; every request opens its script session through
	 * the factory taken from the context's module proxy.
	 */
	SapBCTriggerServlet(ModuleContext context, SapBCTriggerManager manager) throws Exception {
		Assert.notNull(context, "ModuleContext");
		Assert.notNull(manager, "SapBCTriggerManager");

		this.context = context;
		this.manager = manager;
		this.factory = (ScriptRunnerSessionFactory) context.getModuleProxy(ScriptRunnerSessionFactory.class);
		this.log = Res.log();
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		this.execute(request, response);
	}

	private void execute(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

		if (log.isDebugEnabled()) {
			// The header and parameter dump walks every header and parameter, so it runs only at
			// debug level.
			debugRequest(request);
		}

		ScriptRunnerSession srSession = null;
		ScriptRunnerResult result = null;

		Task task = null;
		SapBCTrigger trigger = null;

		String requestUri = request.getRequestURI();
		// The full request URI is the lookup key, so each task is reached by its own path.
		task = manager.searchTask(requestUri);

		if (task == null) {
			String msg = "The requested resource (" + request.getRequestURI() + ") is not found.";
			response.sendError(HttpServletResponse.SC_NOT_FOUND, msg);
			return;
		}

		trigger = (SapBCTrigger) task.getTrigger();

		// A disabled task is rejected before fireTaskStarted, so it raises neither a start nor an
		// end event.
		switch (task.getTaskStatus()) {

		// task is disabled
		case Task.STATUS_DISABLED:
			String msgDisabled = "The requested resource (" + requestUri + ") is forbidden.";
			response.sendError(HttpServletResponse.SC_FORBIDDEN, msgDisabled);
			return;

		default:

			try {

				fireTaskStarted(task);

				trigger = (SapBCTrigger) task.getTrigger();

				// This option holds the task's log level, its XML log flag and a description made
				// of the trigger display name and client address. It is set after
				// createScriptRunnerParam, which had set an option holding only the log level.
				ScriptRunnerExtensionalOption option = new ScriptRunnerExtensionalOption();
				option.setLogLevel(task.getLogLevel());
				option.setEnableXMLLog(task.isXMLLogEnabled());

				String displayName = task.getTrigger().getDisplayName() + " - " + request.getRemoteAddr();
				option.setDescription(displayName);

				SapOutboundRequestParameter requestParameter = SapOutboundRequestParameter.getInstance(request);
				ScriptRunnerParam param = createScriptRunnerParam(requestParameter, request, task);
				param.setOption(option);

				String user = requestParameter.getUserName();
				// A missing password becomes empty so toCharArray does not fail; the user name is
				// passed on as read, possibly null.
				String password = (requestParameter.getPassword() != null) ? requestParameter.getPassword() : "";

				srSession = factory.newSession(user, password.toCharArray(), SapBCTriggerServlet.class.getSimpleName());
				result = srSession.execute(param);

				if (result.isSucceeded()) {
					responseSuccess(request, response, task, result);

				} else {
					responseError(request, response, task, result, null);
				}

			} catch (Throwable t) {
				// This catch also receives errors raised while writing the success reply; result
				// is still null here if the run itself threw.
				log.error("Error occurs when script executing.", t);
				responseError(request, response, task, result, t);

			} finally {
				try {
					if (srSession != null) {
						srSession.close();
					}
				} catch (Exception e) {
					log.error("Can't close the ScriptRunnerSession.", e);
				}

				// The result is stored before the end event so listeners can read it; it is null
				// when execution threw before producing one.
				task.setResult(result);
				fireTaskEnded(task);
			}
		}
	}

	/**
	 * Prints the standard output value as XML into a memory buffer first, so a parse failure
	 * throws before any status or bytes reach the client and the error path can still report it.
	 * The buffer is then sent with status 200 and the fixed content type, and the stream is
	 * closed.
	 */
	private void responseSuccess(HttpServletRequest request, HttpServletResponse response, Task task, ScriptRunnerResult result) throws Exception {

		SapBCTrigger trigger = (SapBCTrigger) task.getTrigger();
		java.util.Map resultData = result.getResultData();
		Object data = resultData.get(SCRIPT_STANDARD_OUTPUT);

		ServletOutputStream out = null;
		try {
			ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
			XmlParser parser = DataParserFactory.newXmlParser(data);
			XmlHandler printHandler = PrintingHandlerFactory.createXmlPrintHandler(byteOutput);
			parser.parse(printHandler);
			byte[] byteValue = byteOutput.toByteArray();

			response.setContentType(SapOutboundRequestConstants.CONTENT_TYPE);
			response.setStatus(HttpServletResponse.SC_OK);
			out = response.getOutputStream();
			out.write(byteValue);
			out.flush();

		} finally {
			if (out != null) {
				out.close();
			}
		}
	}

	/**
	 * Never returns normally. It throws a ServletException carrying, in order of preference, the
	 * failure text with its detail on a new line, the caught throwable, or "no messages.". The
	 * error reply is left to the servlet container.
	 */
	private void responseError(HttpServletRequest request, HttpServletResponse response, Task task, ScriptRunnerResult result, Throwable t) throws ServletException, IOException {

		SapBCTrigger trigger = (SapBCTrigger) task.getTrigger();

		String errorString = null;
		Failure failure = null;

		if (result != null) {
			failure = result.getFailure();
		}

		// report the script failure with its detail
		if (failure != null) {

			StringBuilder builder = new StringBuilder();
			builder.append(failure.toString());
			String detail = failure.getDetail();
			if (detail != null) {
				builder.append("\n");
				builder.append(detail);
			}

			errorString = builder.toString();

			throw new ServletException(errorString);
		}

		if (t != null) {
			throw new ServletException(t);
		}


		throw new ServletException("no messages.");

	}


	private void fireTaskStarted(Task task) {
		TaskEvent event = new TaskEvent(task);
		manager.taskStart(event);
	}

	private void fireTaskEnded(Task task) {
		TaskEvent event = new TaskEvent(task);
		manager.taskEnded(event);
	}

	/**
	 * Builds the script key from the parsed project and script names. The whole request body is
	 * parsed as an XML document, serialized back to bytes and passed as the only input under the
	 * standard input name.
	 */
	private ScriptRunnerParam createScriptRunnerParam(SapOutboundRequestParameter requestParam, HttpServletRequest request, Task task) throws Exception {

		Assert.notNull(requestParam, "requestParam");
		Assert.notNull(request, "request");
		Assert.notNull(task, "task");

		SapBCTrigger trigger = (SapBCTrigger) task.getTrigger();

		ScriptPK pk = new ScriptPK(parseProjectName(requestParam), parseScriptName(requestParam));

		ScriptRunnerExtensionalOption option = new ScriptRunnerExtensionalOption();
		option.setLogLevel(task.getLogLevel());

		Document doc = XMLUtil.parseStream(request.getInputStream());
		MemoryXmlData data = new MemoryXmlData(XMLUtil.toBytes(doc));

		Map<String, XmlData> args = new HashMap<String, XmlData>();
		args.put(SCRIPT_STANDARD_INPUT, data);

		ScriptRunnerParam param = new ScriptRunnerParam();
		param.setScriptPK(pk);
		param.setOption(option);
		param.setInput(args);

		return param;
	}

	/**
	 * Logs each header and parameter as name and value, masking the authorization header in any
	 * case and the password parameter with asterisks. Repeated values are joined with commas, such
	 * as value=x,y. Synchronizing on the servlet keeps one request's lines together when several
	 * requests dump at once.
	 */
	private synchronized void debugRequest(HttpServletRequest request) {
		StringBuilder builder = null;

		log.debug("** HttpRequest Headers:");
		Enumeration enu = request.getHeaderNames();

		while (enu.hasMoreElements()) {
			builder = new StringBuilder();

			String name = enu.nextElement().toString();
			String value = request.getHeader(name);
			if ("authorization".equalsIgnoreCase(name)) {
				value = "****";
			}

			builder.append("name=").append(name);
			builder.append(" ");
			builder.append("value=").append(value);

			log.debug(builder.toString());
		}

		log.debug("** HttpRequest Parameters:");
		Map<String, String[]> requestParam = request.getParameterMap();
		Iterator<String> iterator = requestParam.keySet().iterator();
		while (iterator.hasNext()) {

			String name = iterator.next();
			String values[] = requestParam.get(name);

			builder = new StringBuilder();
			builder.append("name=").append(name);
			builder.append(" ");

			builder.append("value=");
			if (SapOutboundRequestConstants.PASSWORD.equals(name)) {
				builder.append("****");
				log.debug(builder.toString());
				continue;
			}
			for (int i = 0; i < values.length; i++) {
				if (i != 0) {
					builder.append(",");
				}
				builder.append(values[i]);
			}

			log.debug(builder.toString());
		}
	}

	private static String parseProjectName(SapOutboundRequestParameter parameter) {
		final String userName = parameter.getUserName();
		final String scriptPath = parameter.getScriptPath();
		final String projectName = parameter.getProjectName();

		// (1) an explicit project parameter is used as is
		//     such as projectName=root@sapBC
		// (2) otherwise the name is built from the user name and the archive name of the script path
		//     such as scriptpath=/home/root/Data/sapBC.zip
		if (projectName != null && projectName.trim().length() != 0) {
			return projectName;

		} else if (scriptPath != null && scriptPath.trim().length() != 0) {
			// A null user name is appended as the text null, and a script path without a usable
			// .zip suffix yields user@null, because getFileName returns null.
			StringBuilder builder = new StringBuilder();
			builder.append(userName);
			builder.append('@');
			builder.append(getFileName(new File(scriptPath)));

			return builder.toString();

		} else {
			return null;
		}
	}

	/**
	 * Cuts the name at the last case-insensitive .zip: for SapBC15.ZIP the index is 7 of length
	 * 11, giving SapBC15. The match may sit anywhere after the first character, so a.zipx gives a.
	 * Returns null when there is no .zip or when it starts the name.
	 */
	private static String getFileName(File f) {
		String name = null;
		String fileName = f.getName();
		int num = fileName.toLowerCase().lastIndexOf(".zip");

		if (num > 0 && num < fileName.length() - 1) {
			name = fileName.substring(0, num);
		}
		return name;
	}

	/**
	 * Removes only one leading slash, so /a/b becomes a/b and //x becomes /x. A missing scriptname
	 * parameter makes startsWith throw a NullPointerException.
	 */
	private static String parseScriptName(SapOutboundRequestParameter parameter) {
		final String scriptName = parameter.getScriptName();

		// such as script name : /Sce/Outbound
		if (scriptName.startsWith("/")) {
			return scriptName.substring(1);
		}
		return scriptName;
	}

	/**
	 * Checks the name parsing through the map-based parameter: projectname is set, so it is
	 * returned unchanged, and /Outbound loses its slash. Failed assertions are printed, not
	 * rethrown.
	 */
	public static void main(String args[]) {
		try {
			Map<String, String> request = new HashMap<String, String>();
			request.put("username", "root");
			request.put("password", "password");
			request.put("scriptpath", "/home/root/data/SapBC15.zip");
			request.put("scriptname", "/Outbound");
			request.put("projectname", "root@SapBC15");

			SapOutboundRequestParameter parameter = SapOutboundRequestParameter.getInstance(request);

			String prjname = parseProjectName(parameter);
			String scrname = parseScriptName(parameter);

			System.out.println("project name = [" + prjname + "]");
			System.out.println("script name  = [" + scrname + "]");

			Assert.equals("root@SapBC15", prjname, "Project Name");
			Assert.equals("Outbound", scrname, "Script Name");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
