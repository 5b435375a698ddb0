/*
 * Drives the trigger manager's servlet with hand-built HTTP requests and checks SOAP calls, WSDL
 * retrieval and faults for a single web-services trigger. setUp builds a test kernel with a web
 * container, initialises a WebServicesTriggerManager on its context and registers one task whose
 * trigger maps two named arguments and one output. tearDown removes the tasks again, so each test
 * starts with exactly that one registration. post serialises a SOAP message, feeds it through
 * proxy request and response objects to kernel.servlet and parses the bytes written back, while
 * request builds the body element with positional arg children. The tests preset kernel.resultData
 * to control what the run returns and read kernel.executed to see which runs happened and with
 * what input.
 */
package com.zenlatix.ds.kernel.modules.cm.webservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenlatix.ds.common.fw.xml.XMLUtil;
import com.zenlatix.ds.kernel.share.trigger.TriggerTestKernel;
import com.zenlatix.ds.trigger.Task;
import com.zenlatix.ds.trigger.wstrigger.WebServicesTriggerImpl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.ServletInputStream;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** A SOAP request to the web-services trigger's endpoint runs its service and answers its outputs. */
public class WebServicesServletTest {

    /**
     * Request URI the trigger is registered at; the proxied requests return it from getRequestURI
     * so the servlet routes the call to this trigger.
     */
    private static final String PATH = "/dataspider/webServices/greeter";

    private TriggerTestKernel kernel;
    private WebServicesTriggerManager manager;
    private Task task;

    @Before
    public void setUp() throws Exception {
        kernel = new TriggerTestKernel(TriggerTestKernel.user("alice", false));
        kernel.addWebContainer();
        manager = new WebServicesTriggerManager();
        manager.setModuleContext(kernel.context());
        manager.init();

        // LinkedHashMap keeps insertion order, and the positional SOAP children follow it: arg0
        // fills name and arg1 fills greeting, so arg0=x gives name=x in the first test.
        Map args = new LinkedHashMap();
        args.put("name", "nobody");
        args.put("greeting", "hello");
        // A single output, message of type string; whatever the run leaves under message in its
        // result is what the reply carries.
        Map output = new LinkedHashMap();
        output.put("message", "string");
        // The operation name greet and the namespace urn:test match what request() puts on the
        // body element and what the WSDL test expects.
        WebServicesTriggerImpl trigger = new WebServicesTriggerImpl("greeter", PATH, "greet", "urn:test", output,
                args, "alice", "pw");
        task = new Task("proj", "svc", trigger);
        // The owner is alice, the same user the kernel was built with.
        task.setOwner("alice");
        manager.addTask(task);
    }

    @After
    public void tearDown() throws Exception {
        // Removes every task from the manager so registrations do not carry over between tests.
        TriggerTestKernel.removeAllTasks(manager);
    }

    /** Posts the envelope; returns the reply envelope, its status in status[0]. */
    private SOAPEnvelope post(SOAPMessage message, int[] status) throws Exception {
        ByteArrayOutputStream request = new ByteArrayOutputStream();
        // saveChanges brings the message's headers and parts up to date before it is serialised
        // with writeTo.
        message.saveChanges();
        message.writeTo(request);
        // The whole request is held in memory; the servlet input stream reads it byte by byte, and
        // ByteArrayInputStream.read returns -1 at the end as the stream contract needs.
        final ByteArrayInputStream in = new ByteArrayInputStream(request.toByteArray());
        final Map<String, String> headers = Collections.singletonMap("Content-Type", "text/xml; charset=utf-8");
        final ByteArrayOutputStream reply = new ByteArrayOutputStream();
        // Starts at 200 because the response proxy overwrites it only when setStatus is called, so
        // a servlet that never sets a status reads as success.
        status[0] = 200;
        // The request proxy answers only the methods listed; any other call throws
        // UnsupportedOperationException naming the method, so the test fails if the servlet starts
        // using a request method not covered here.
        HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { HttpServletRequest.class }, (p, m, a) -> {
                    switch (m.getName()) {
                    case "getMethod": return "POST";
                    case "getProtocol": return "HTTP/1.1";
                    case "getRequestURI": return PATH;
                    case "getRemoteAddr": case "getRemoteHost": return "127.0.0.1";
                    case "getRemotePort": return 40000;
                    case "getRequestURL": return new StringBuffer("http://127.0.0.1" + PATH);
                    // Only Content-Type is offered; getHeader returns null for any other name.
                    case "getHeaderNames": return Collections.enumeration(headers.keySet());
                    case "getHeader": return headers.get(a[0]);
                    case "getInputStream": return new ServletInputStream() {
                        public int read() {
                            return in.read();
                        }
                    };
                    default: throw new UnsupportedOperationException(m.getName());
                    }
                });
        HttpServletResponse res = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { HttpServletResponse.class }, (p, m, a) -> {
                    switch (m.getName()) {
                    // Records the status the servlet sets, for example 500 for a fault, in the
                    // caller's array.
                    case "setStatus": status[0] = (Integer) a[0]; return null;
                    case "setContentType": case "setHeader": return null;
                    case "getOutputStream": return new ServletOutputStream() {
                        public void write(int b) {
                            reply.write(b);
                        }
                    };
                    default: throw new UnsupportedOperationException(m.getName());
                    }
                });
        // Runs the servlet synchronously; once it returns, the reply buffer holds the whole
        // answer.
        kernel.servlet.service(req, res);
        MimeHeaders mime = new MimeHeaders();
        // The reply is parsed with the same text/xml content type as the request so SAAJ reads it
        // as a SOAP envelope.
        mime.addHeader("Content-Type", "text/xml; charset=utf-8");
        return MessageFactory.newInstance().createMessage(mime, new ByteArrayInputStream(reply.toByteArray()))
                .getSOAPPart().getEnvelope();
    }

    /**
     * Builds a message whose body holds one element named after the operation in namespace
     * urn:test, with children arg0, arg1 and so on holding the values by position;
     * request("greet", "x", "good day") gives ns:greet with arg0 x and arg1 good day.
     */
    private SOAPMessage request(String operation, String... values) throws Exception {
        SOAPMessage message = MessageFactory.newInstance().createMessage();
        SOAPEnvelope env = message.getSOAPPart().getEnvelope();
        SOAPElement op = env.getBody().addBodyElement(env.createName(operation, "ns", "urn:test"));
        for (int i = 0; i < values.length; i++) {
            op.addChildElement("arg" + i).addTextNode(values[i]);
        }
        return message;
    }

    @Test
    public void soapCallRunsTheServiceWithItsArgumentsAndAnswersTheOutputs() throws Exception {
        // Preset result the kernel hands back for the run; the reply's first child is expected to
        // echo it.
        kernel.resultData.put("message", "hi x");
        int[] status = new int[1];
        SOAPBody body = post(request("greet", "x", "good day"), status).getBody();

        assertEquals(200, status[0]);
        assertEquals(1, kernel.executed.size());
        Map input = kernel.executed.get(0).getInput();
        assertEquals("x", input.get("name"));
        assertEquals("good day", input.get("greeting"));
        // The reply body's first element is named after the operation, and its first child carries
        // the message output.
        SOAPElement answer = (SOAPElement) body.getChildElements().next();
        assertEquals("greet", answer.getElementName().getLocalName());
        assertEquals("hi x", ((SOAPElement) answer.getChildElements().next()).getValue());
        // After the call completes, the task is back to idle.
        assertEquals(Task.STATUS_IDLE, task.getTaskStatus());
    }

    @Test
    public void indentedRequestPassesItsArgumentsWithoutTheWhitespace() throws Exception {
        // Hand-written envelope with newlines and indentation between the elements, so the
        // operation element has whitespace text nodes around its arg children; the arguments must
        // still map to name and greeting.
        String xml = "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>\n  "
                + "<ns:greet xmlns:ns=\"urn:test\">\n  <arg0>x</arg0>\n  <arg1>good day</arg1>\n</ns:greet>"
                + "\n</soap:Body></soap:Envelope>";
        MimeHeaders mime = new MimeHeaders();
        mime.addHeader("Content-Type", "text/xml; charset=utf-8");
        // Parsed directly with SAAJ rather than built through request(), so the whitespace
        // survives into the posted bytes.
        SOAPMessage message = MessageFactory.newInstance().createMessage(mime,
                new ByteArrayInputStream(xml.getBytes("UTF-8")));
        kernel.resultData.put("message", "hi x");
        int[] status = new int[1];
        post(message, status);

        assertEquals(200, status[0]);
        Map input = kernel.executed.get(0).getInput();
        assertEquals("x", input.get("name"));
        assertEquals("good day", input.get("greeting"));
    }

    @Test
    public void wsdlRequestAnswersTheTriggersWsdl() throws Exception {
        // The writer is built with the charset stored here, so setCharacterEncoding must come
        // before getWriter; a null charset would make the OutputStreamWriter constructor throw.
        final String[] charset = new String[1];
        final ByteArrayOutputStream reply = new ByteArrayOutputStream();
        HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { HttpServletRequest.class }, (p, m, a) -> {
                    switch (m.getName()) {
                    case "getMethod": return "GET";
                    case "getRequestURI": return PATH;
                    // A wsdl parameter with an empty value marks the GET as a WSDL request.
                    case "getParameterMap": return Collections.singletonMap("wsdl", new String[] { "" });
                    case "getServerName": return "127.0.0.1";
                    case "getServerPort": return 7700;
                    case "getRequestURL": return new StringBuffer("http://127.0.0.1:7700" + PATH);
                    default: throw new UnsupportedOperationException(m.getName());
                    }
                });
        HttpServletResponse res = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { HttpServletResponse.class }, (p, m, a) -> {
                    switch (m.getName()) {
                    case "setCharacterEncoding": charset[0] = (String) a[0]; return null;
                    case "getWriter": return new PrintWriter(new OutputStreamWriter(reply, charset[0]), true);
                    default: throw new UnsupportedOperationException(m.getName());
                    }
                });
        kernel.servlet.service(req, res);
        // The WSDL is read back as DOM and looked up by prefixed tag names, so the checks depend
        // on the wsdl: prefix being used.
        Document wsdl = XMLUtil.parseStream(new ByteArrayInputStream(reply.toByteArray()));
        Element operation = (Element) wsdl.getElementsByTagName("wsdl:operation").item(0);
        assertEquals("greet", operation.getAttribute("name"));
        // The two arguments become parts in1 and in2 in that order; the single output becomes
        // out1, which is the third wsdl:part overall (index 2).
        assertEquals("in1 in2", operation.getAttribute("parameterOrder"));
        assertEquals("out1", ((Element) wsdl.getElementsByTagName("wsdl:part").item(2)).getAttribute("name"));
    }

    @Test
    public void wrongArgumentCountOrDisabledTriggerAnswersAFault() throws Exception {
        int[] status = new int[1];
        // Only one value for an operation that takes two arguments; the fault string is expected
        // to mention the arg count.
        SOAPBody body = post(request("greet", "x"), status).getBody();
        assertEquals(500, status[0]);
        assertTrue(body.getFault().getFaultString(), body.getFault().getFaultString().contains("arg count"));

        // With the trigger disabled, even a correct two-argument call is answered with a fault,
        // and executed stays empty across both calls, so neither request ran the service.
        manager.setEnabled(task, false);
        body = post(request("greet", "x", "y"), status).getBody();
        assertEquals(500, status[0]);
        assertTrue(body.hasFault());
        assertEquals(0, kernel.executed.size());
    }
}
