/*
 * Exposes script tasks as SOAP web services over HTTP. A GET with a "wsdl" parameter returns a
 * WSDL built from the first task bound to the request URI. A POST parses a SOAP request and picks
 * the task from the URI and the local name of the body's first element. It then maps that
 * element's child values onto the trigger's argument names, runs the task through a
 * ScriptExecutorConnection as the trigger's user, and writes back a SOAP reply holding numbered
 * out elements or a Server fault. The manager resolves URIs and operations and is also registered
 * as task event listener on every connection.
 */
package com.zenlatix.ds.kernel.modules.cm.webservices;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.log.LogAPI;
import com.zenlatix.ds.common.fw.xml.XMLException;
import com.zenlatix.ds.common.fw.xml.XMLUtil;
import com.zenlatix.ds.common.kernel.ModuleContext;
import com.zenlatix.ds.common.script.ScriptRunnerResult;
import com.zenlatix.ds.kernel.share.modules.ScriptRunnerSession;
import com.zenlatix.ds.kernel.share.trigger.ScriptExecutorConnection;
import com.zenlatix.ds.trigger.Task;
import com.zenlatix.ds.trigger.wstrigger.WSDLFactory;
import com.zenlatix.ds.trigger.wstrigger.WebServicesTrigger;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.soap.Detail;
import javax.xml.soap.DetailEntry;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeader;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPBodyElement;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;

import org.w3c.dom.Document;

public class WebServicesServlet extends HttpServlet {

    /**
     * One factory is used both to parse incoming messages and to build every response message.
     */
    private final MessageFactory fac = MessageFactory.newInstance();

    private final ModuleContext context;

	private final WebServicesTriggerManager manager;

	private final LogAPI log;

	/**
	 * Both collaborators are checked for null before any field is assigned.
	 */
	public WebServicesServlet(ModuleContext context, WebServicesTriggerManager manager) throws Exception {
		Assert.notNull(context, "ModuleContext");
		Assert.notNull(manager, "WebServiceTriggerManager");
		this.context = context;
		this.manager = manager;
		this.log = Res.log();
	}

	public void init(ServletConfig servletConfig) throws ServletException {
		super.init(servletConfig);

	}

	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		Task[] tasks = null;
		try {
			// A failing lookup is treated like no match, so both cases end in a 404.
			tasks = manager.searchBindUris(request.getRequestURI());
		} catch(Exception e) {
			tasks = new Task[0];
		}
		if (tasks.length == 0) {
			String msg = "The requested resource ("  + request.getRequestURI() + ") is not found.";
			response.sendError(HttpServletResponse.SC_NOT_FOUND, msg);
			return;
		}
		// The encoding must be set before getWriter is called, or the writer ignores it.
		response.setCharacterEncoding(WSDLFactory.ENCODING);
		PrintWriter writer = response.getWriter();

		// Only a "?wsdl" query is served and its value is ignored; any other GET on a bound URI
		// ends in a ServletException.
		if (request.getParameterMap().containsKey("wsdl")) {
			try {
				String hostAddr = request.getServerName();
		    	int hostPort = request.getServerPort();
		    	// When several tasks share the URI, only the first is described. Host and port
		    	// come from the request, so the WSDL addresses the server the way this client
		    	// reached it.
		    	Document doc = WSDLFactory.createWSDL((WebServicesTrigger)tasks[0].getTrigger(), hostAddr, hostPort, isHttpsRequest(request));
		    	XMLUtil.print(writer, doc);
		    	return;
			} catch (XMLException e) {
				log.error("failed create WSDL", e);
				throw new ServletException(e);
			}
		}
		throw new ServletException("invalid operation:");
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

		if(log.isDebugEnabled()) {
			 StringBuilder builder = new StringBuilder();
			 builder.append("** Request from ").append(request.getRemoteHost()).append(" ");
			 builder.append(request.getRemoteAddr()).append(":").append(request.getRemotePort()).append(" ");
			 builder.append(request.getRequestURL());
			 log.debug(builder.toString());
		}

		// The copied headers, above all Content-Type, tell the factory how to parse the body
		// stream.
		MimeHeaders headers = getHeaders(request);

		try {
			// Create a message from mime headers and the input stream
		    SOAPMessage requestMessage = fac.createMessage(headers, request.getInputStream());
		    // Create the response message
		    SOAPMessage responseMessage = onMessage(requestMessage, request, response);

		    // onMessage returns null only when even a fault message could not be built, which is
		    // answered with 204.
		    if (responseMessage != null) {
		      // saveChanges brings the MIME headers up to date, and putHeaders must copy them
		      // before the body is written and the response is committed.
		      if (responseMessage.saveRequired()) {
		        responseMessage.saveChanges();
		      }
		      putHeaders(responseMessage.getMimeHeaders(), response);
		      // Write the message to the response
		      OutputStream os = response.getOutputStream();
		      responseMessage.writeTo(os);
		      os.flush();

		      if (log.isDebugEnabled()){
		    	  log.debug(responseMessage.getSOAPPart().getEnvelope().toString());
		      }
		    } else {
		      // We just return 204 (No Content)
		      response.setStatus(HttpServletResponse.SC_NO_CONTENT);
		    }
		} catch (Exception ex) {
		  // A failure in parsing or writing yields a bare 500 with no SOAP fault body.
		  log.error("after onMessage", ex);
		  response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * Splits each header value on commas into separate trimmed MIME entries, so "a, b" becomes two
	 * entries "a" and "b". Empty tokens are dropped, and only the value getHeader returns is read
	 * for each name.
	 */
	protected static MimeHeaders getHeaders(HttpServletRequest req) {
		Enumeration enumeration = req.getHeaderNames();
		MimeHeaders headers = new MimeHeaders();
	    while (enumeration.hasMoreElements()) {
	    	String headerName = (String)enumeration.nextElement();
	    	String headerValue = req.getHeader(headerName);
	    	StringTokenizer values = new StringTokenizer(headerValue, ",");
	    	while (values.hasMoreTokens()) {
	    		headers.addHeader(headerName, values.nextToken().trim());
	    	}
	    }
	    return headers;
	}

	/**
	 * Reverses getHeaders by joining all values of one name with commas. A name with several
	 * values appears once per value in getAllHeaders, but setHeader replaces, so one joined header
	 * is left.
	 */
	protected static void putHeaders(MimeHeaders headers, HttpServletResponse res) {
	    Iterator it = headers.getAllHeaders();
	    while (it.hasNext()) {
	    	MimeHeader header = (MimeHeader)it.next();

		    String[] values = headers.getHeader(header.getName());
		    if (values.length == 1) {
		    	res.setHeader(header.getName(), header.getValue());
		    } else {
		    	StringBuffer concat = new StringBuffer();
		    	int i = 0;
		    	while (i < values.length) {
		    		if (i != 0) {
		    			concat.append(',');
		    		}
		    		concat.append(values[i++]);
		    	}
		    res.setHeader(header.getName(),concat.toString());
		    }
	    }
	}


	/**
	 * Every exception or throwable from lookup, argument mapping, status check or execution is
	 * turned into a fault message instead of being thrown.
	 */
	private SOAPMessage onMessage(SOAPMessage message, HttpServletRequest request, HttpServletResponse response) {
		ScriptRunnerSession srSession = null;
		ScriptRunnerResult result = null;
		WebServicesTrigger trigger = null;

		try {
			if (log.isDebugEnabled()) {
				log.debug("** request SOAPEnvelope:\n" + message.getSOAPPart().getEnvelope().toString());
			}

			SOAPBody soapBody = message.getSOAPBody();
			Task task = retrieveTask(soapBody, request);
			// Arguments are mapped before the status check, so a disabled task with a wrong
			// argument count reports the count error.
			Map<String,String> args = setArguments(soapBody, task);

			// Only STATUS_DISABLED blocks the call; every other status runs.
			switch (task.getTaskStatus()) {
			case Task.STATUS_DISABLED: //not run
				throw new ServletException(request.getRequestURI() + " is not enabled.");
			default:
				break;
			}

			ScriptExecutorConnection conn = null;

			try{
				trigger = (WebServicesTrigger)task.getTrigger();
				String user = trigger.getUser();
				String password = trigger.getPassword();
				// A fresh connection is opened for each request, logged in with the trigger's
				// stored credentials and closed in finally on every path.
				conn = new ScriptExecutorConnection(context);
				conn.addTaskEventListener(manager);
				conn.connect(user, password.toCharArray());
				// The label passed with the run joins the trigger's display name and the caller's
				// address with " - ".
				result = conn.execute(task, args, trigger.getDisplayName() + " - " + request.getRemoteAddr());
				return responseMessage(response, trigger, result, null);
			}catch (Throwable t) {
				// If execute threw, result is still null, so the reply is a fault built from the
				// throwable.
				return responseMessage(response, trigger, result, t);
			}finally{
				if(conn != null){
					conn.close();
				}
			}
		} catch (Exception e) {
			// result is null here, so responseMessage takes its fault branch and does not need the
			// trigger, which may still be null.
			SOAPMessage returnMsg = null;
			try{
				returnMsg = responseMessage(response, trigger, result, e);
			}catch (SOAPException e1) {
				log.error("failed create response message:", e1);
			}
			return returnMsg;
		}
	}

	/**
	 * The operation is the local name of the body's first element child, with its namespace
	 * ignored; with no element child the method returns null.
	 */
	private Task retrieveTask(SOAPBody soapBody, HttpServletRequest request) throws Exception {
		String requestOperationName = "";
		Task task = null;
		SOAPElement scriptElement = null;

		scriptElement = firstChildElement(soapBody);// select script element
		if(scriptElement != null) {
			requestOperationName = scriptElement.getElementName().getLocalName();
			task = manager.searchBindOperation(request.getRequestURI(), requestOperationName);
			if (task == null) {
				throw new IllegalArgumentException("The requested resource ("  + request.getRequestURI() + ":" + requestOperationName + ") is not available.");
			}
		}
		return task;
	}

	/**
	 * Arguments are matched by position, not by element name: the i-th element child supplies the
	 * value for the i-th trigger key. For example, keys {a, b} with <op><x>1</x><y>2</y></op> give
	 * {a=1, b=2}.
	 */
	private Map setArguments(SOAPBody soapBody, Task task) throws SOAPException {
		// Insertion order keeps the trigger's key order for execution.
		Map<String,String> executeMap = new LinkedHashMap<String, String>();
		SOAPElement scriptElement = null;

		scriptElement = firstChildElement(soapBody);
		if(scriptElement != null) {

			Map<String,String> triggerArgs = task.getTrigger().getArgs();
			int triggerInArgCount = triggerArgs.size();
			int requestInArgCount = countChildElements(scriptElement);

			// This check ensures the loop below finds one element child for each key.
			if(triggerInArgCount != requestInArgCount) {
				throw new IllegalArgumentException("script arg count is " + triggerInArgCount + " But request arg count is "+ requestInArgCount);
			}

			Iterator keyIterator = triggerArgs.keySet().iterator();
			Iterator requestIterator = scriptElement.getChildElements();
			while(keyIterator.hasNext()){

				Object node = requestIterator.next();
				// Text and whitespace nodes between elements are skipped.
				while (!(node instanceof SOAPElement)) {
					node = requestIterator.next();
				}
				SOAPElement element = (SOAPElement) node;
				String requestVarName = keyIterator.next().toString();
				String requestVarValue = element.getValue();
				executeMap.put(requestVarName, requestVarValue);
			}
		}

		return executeMap;
	}

	private static SOAPElement firstChildElement(SOAPElement parent) {
		Iterator it = parent.getChildElements();
		while (it.hasNext()) {
			Object node = it.next();
			if (node instanceof SOAPElement) {
				return (SOAPElement) node;
			}
		}
		return null;
	}

	private static int countChildElements(SOAPElement parent) {
		int count = 0;
		Iterator it = parent.getChildElements();
		while (it.hasNext()) {
			if (it.next() instanceof SOAPElement) {
				count++;
			}
		}
		return count;
	}

	/**
	 * The reply counts as success only when a result exists and reports success; otherwise the
	 * status is set to 500 and a Server fault is built. The content type is set on both paths.
	 */
	private SOAPMessage responseMessage(HttpServletResponse response, WebServicesTrigger trigger, ScriptRunnerResult result, Throwable t)
	throws SOAPException {
		response.setContentType("application/soap+xml; charset=\"utf-8\"");
		SOAPMessage resMsg = fac.createMessage();
		SOAPPart part = resMsg.getSOAPPart();

		SOAPEnvelope soapEnv = part.getEnvelope();
		SOAPBody body = soapEnv.getBody();
		if(result!= null && result.isSucceeded()) {
			// The wrapper element is named after the trigger's operation name, with no namespace.
			Name name = soapEnv.createName(trigger.getOperationName());
			SOAPBodyElement bodyElement = body.addBodyElement(name);

			Map resultOutput = result.getResultData();

			// Outputs are numbered from 1 in the key order of the trigger's output map, and each
			// value is looked up in the result data under the same key. If the second of three
			// outputs fails to convert, only out1 and out3 are written.
			int count = 1;
			Iterator triggerOutIterator = trigger.getOutput().keySet().iterator();

			while(triggerOutIterator.hasNext()) {

				Object key = triggerOutIterator.next();
				String varType = trigger.getOutput().get(key);
				Object value = resultOutput.get(key);
				// A key missing from the result data yields an empty element, because getValue
				// returns "" for null.
				String valueStr = "";

				try{
					valueStr = getValue(varType, value);
				}catch (Exception e) {
					log.warn("Error occurred when get output values.", e);
					// the output number is still consumed
					count++;
					continue;
				}
				SOAPElement responseElement = bodyElement.addChildElement("out" + count);
				responseElement.addTextNode(valueStr);

				count++;
			}
		} else {
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			String faultString = "";
			String detailString = "";

			if(result != null) {
				// A failure reported by the script takes precedence over the throwable.
				faultString = result.getFailure().getMessage();
				detailString = result.getFailure().getDetail();

			} else if ( t != null) {
				faultString = t.getMessage();
				detailString = t.toString();
			}
			// When there is no message, the fault string falls back to the detail text.
			if(faultString == null || faultString.equals("")){
				faultString = detailString;
			}
			SOAPFault faultElement = body.addFault();
			faultElement.setFaultCode("Server");
			faultElement.setFaultString(faultString);

			//Create and populate DetailEntry.
			Detail detail = faultElement.addDetail();
			DetailEntry detailEntry = detail.addDetailEntry(soapEnv.createName("SERVER_ERROR"));
			SOAPElement messageElement = detailEntry.addChildElement(soapEnv.createName("Message"));
			messageElement.addTextNode(detailString);
		}
		if(log.isDebugEnabled()){
			log.debug("** response SOAPEnvelope:\n" + resMsg.getSOAPPart().getEnvelope().toString());
		}
		return resMsg;
	}

	/**
	 * For XML-typed outputs, bytes are decoded with the encoding declared inside the XML itself
	 * and DOM Documents are serialized. Any other value of XML type throws, and the caller logs it
	 * and skips that output; every other type uses toString.
	 */
	private String getValue(String varType, Object value) throws Exception {

		if(value == null) {
			return "";
		}

		if(varType.equals(WSDLFactory.DISPLAYNAME_XML)) {
			if (value instanceof byte[]) {
				byte[] byteValue = (byte[])value;
				String encode = XMLUtil.getDeclaredEncoding(byteValue);
				String xml = new String(byteValue, encode);
				return xml;
			}
			if (value instanceof Document) {
				return XMLUtil.toString((Document)value);
			}
			throw new IllegalStateException(Messages.getString("WebServicesServlet.0", new String[]{""+value})); //$NON-NLS-1$
		} else {
			return value.toString();
		}
	}

	/**
	 * The scheme is read from the prefix of the reconstructed URL and only feeds the WSDL address.
	 */
	private boolean isHttpsRequest(HttpServletRequest request) {
		String requestUrl = request.getRequestURL().toString();
		return requestUrl.startsWith("https");
	}

}
