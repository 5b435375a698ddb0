/*
 * Builds a SOAP 1.1 RPC/encoded WSDL document as a DOM tree for one web-services trigger.
 * createWSDL makes the root definitions element and appends, in order, the request and response
 * messages, the port type, the binding and the service. Each of these is built by its own helper
 * from the trigger's operation name, argument map and output map. The helpers refer to each other
 * only through names made from the operation name plus fixed suffixes, so those suffixes must stay
 * consistent. createNamespace produces one URL from scheme, host, port, DOC_BASE and trigger path,
 * and that URL serves as target namespace, body namespace and service address.
 * dispName2XmlSchemaName turns the localized type display names held in the maps into XML Schema
 * type names.
 */
package com.zenlatix.ds.trigger.wstrigger;

import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.fw.xml.XMLException;
import com.zenlatix.ds.common.fw.xml.XMLUtil;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 
 * WSDLファイルを作成するクラスです。
 * 
 */
public class WSDLFactory {
	/** StringのDisplayName */
	public static final String DISPLAYNAME_STRING = Messages.getString("WSDLFactory.DISPLAY_NAME_STRING"); //$NON-NLS-1$

	/** intのDisplayName */
	public static final String DISPLAYNAME_INT = Messages.getString("WSDLFactory.DISPLAY_NAME_INT"); //$NON-NLS-1$

	/** decimalのDisplayName */
	public static final String DISPLAYNAME_DECIMAL = Messages.getString("WSDLFactory.DISPLAY_NAME_DECIMAL"); //$NON-NLS-1$

	/** dateのDisplayName */
	public static final String DISPLAYNAME_DATE = Messages.getString("WSDLFactory.DISPLAY_NAME_DATE"); //$NON-NLS-1$

	/** booleanのDisplayName */
	public static final String DISPLAYNAME_BOOLEAN = Messages.getString("WSDLFactory.DISPLAY_NAME_BOOLEAN"); //$NON-NLS-1$

	/** binaryのDisplayName */
	public static final String DISPLAYNAME_BYTES = Messages.getString("WSDLFactory.DISPLAY_NAME_BINARY"); //$NON-NLS-1$

	/** xmlのDisplayName */
	public static final String DISPLAYNAME_XML = Messages.getString("WSDLFactory.DISPLAY_NAME_XML"); //$NON-NLS-1$

	/** encoding */
	public static final String ENCODING = Messages.getString("WSDLFactory.7"); //$NON-NLS-1$

	/**
	 * Built once at class initialization from the local system's server host and port, as an http
	 * URL prefix.
	 */
	private static String SERVER_NAME = "http://" + LocalSystem.getServerHost() + ":" + LocalSystem.getServerPort();

	/**
	 * Inserted by createNamespace between the port and the trigger path in every generated URL.
	 */
	private static String DOC_BASE = "";

	/**
	 * テスト用mainメソッド
	 * @param argv
	 */
	public static void main(String[] argv) {
		// The LinkedHashMaps keep insertion order, so Code becomes part in1 and Value becomes part
		// in2 in the generated request message.
		Map output = new LinkedHashMap();
		output.put("res", Messages.getString("WSDLFactory.DISPLAY_NAME_STRING"));
		Map args = new LinkedHashMap();
		// The map values are localized display names, which is the form dispName2XmlSchemaName
		// compares against.
		args.put("Code", Messages.getString("WSDLFactory.DISPLAY_NAME_STRING"));
		args.put("Value", Messages.getString("WSDLFactory.DISPLAY_NAME_INT"));
		final WebServicesTrigger trigger = new WebServicesTriggerImpl(Messages.getString("WSDLFactory.TRIGGER_NAME"),
			"estimate", "getString", "http://tester.example/", output, args, "tester", "tester");
		try {
			Document doc = WSDLFactory.createWSDL(trigger, "localhost", 7700);
			System.out.println(XMLUtil.toString(doc));
		} catch (XMLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Convenience overload that always produces plain http URLs by passing useSSL as false.
	 */
	public static Document createWSDL(final WebServicesTrigger trigger, final String hostAddr, final int hostPort)
		throws XMLException {
		return createWSDL(trigger, hostAddr, hostPort, false);
	}

	/**
	 * Every helper creates its nodes on wsdlDoc, so they all belong to one document and can be
	 * appended without importing; since the helpers declare no checked exceptions, XMLException
	 * can only come from creating the document.
	 */
	public static Document createWSDL(final WebServicesTrigger trigger, final String hostAddr, final int hostPort,
			final boolean useSSL) throws XMLException {

		Document wsdlDoc = XMLUtil.createDocument();
		Element definitions = wsdlDoc.createElement("wsdl:definitions");
		// targetNamespace and the impl prefix share the same URL, so the impl: references written
		// by the helpers resolve to this document's own messages, port type and binding.
		definitions.setAttribute("targetNamespace", WSDLFactory.createNamespace(trigger, hostAddr, hostPort, useSSL));
		definitions.setAttribute("xmlns:impl", WSDLFactory.createNamespace(trigger, hostAddr, hostPort, useSSL));
		definitions.setAttribute("xmlns:apachesoap", "http://xml.apache.org/xml-soap");
		definitions.setAttribute("xmlns:wsdlsoap", "http://schemas.xmlsoap.org/wsdl/soap/");
		definitions.setAttribute("xmlns:soapenc", "http://schemas.xmlsoap.org/soap/encoding/");
		definitions.setAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
		definitions.setAttribute("xmlns:wsdl", "http://schemas.xmlsoap.org/wsdl/");
		// The default namespace is also the WSDL namespace, so unprefixed element names would
		// resolve as WSDL elements.
		definitions.setAttribute("xmlns", "http://schemas.xmlsoap.org/wsdl/");

		// １．Messageの作成
		definitions.appendChild(createRequestMessage(wsdlDoc, trigger));
		definitions.appendChild(createResponseMessage(wsdlDoc, trigger));

		// ２．PortType タグの作成
		definitions.appendChild(createPortType(wsdlDoc, trigger));

		// ３．binding タグの作成。
		definitions.appendChild(createBinding(wsdlDoc, trigger, hostAddr, hostPort, useSSL));

		// ４．service タグの作成。
		definitions.appendChild(createService(wsdlDoc, trigger, hostAddr, hostPort, useSSL));

		// The root is attached only after all its children are built, giving the document its
		// single root element.
		wsdlDoc.appendChild(definitions);
		return wsdlDoc;
	}

	/**
	 * Messageタグ作成（Request）
	 * @param wsdlDoc
	 * @param trigger
	 * @return
	 */
	private static Element createRequestMessage(final Document wsdlDoc, final WebServicesTrigger trigger) {
		// Parts are named by position, in1, in2 and so on, in the args map's iteration order
		// rather than by argument key; with an empty map the message has no parts.
		Element message = XMLUtil.createElement(wsdlDoc, "wsdl:message");
		message.setAttribute("name", trigger.getOperationName() + "Request");
		int count = 1;
		Iterator i = trigger.getArgs().keySet().iterator();
		while (i.hasNext()) {
			String key = i.next().toString();
			// A null type value is replaced by an empty string before mapping, because
			// dispName2XmlSchemaName calls equals on its argument and would throw on null.
			Object tmp = trigger.getArgs().get(key);
			String value = "";
			if (tmp != null) {
				value = tmp.toString();
			}
			Element part = XMLUtil.createElement(wsdlDoc, "wsdl:part");
			part.setAttribute("name", "in" + count);
			// Example: a value equal to DISPLAYNAME_INT gives type xsd:int, and one equal to
			// DISPLAYNAME_DATE gives xsd:dateTime.
			part.setAttribute("type", "xsd:" + WSDLFactory.dispName2XmlSchemaName(value));
			message.appendChild(part);
			count++;
		}
		return message;
	}

	/**
	 * Messageタグ作成（Response）
	 * @param wsdlDoc
	 * @param trigger
	 * @return
	 */
	private static Element createResponseMessage(final Document wsdlDoc, final WebServicesTrigger trigger) {
		// Mirrors the request message over the output map, with parts named out1, out2 and so on;
		// the port type and binding refer to the name operationName + Response.
		Element message = XMLUtil.createElement(wsdlDoc, "wsdl:message");
		message.setAttribute("name", trigger.getOperationName() + "Response");
		int count = 1;
		Iterator i = trigger.getOutput().keySet().iterator();
		while (i.hasNext()) {
			String key = i.next().toString();
			Object tmp = trigger.getOutput().get(key);
			String value = "";
			if (tmp != null) {
				value = tmp.toString();
			}
			Element part = XMLUtil.createElement(wsdlDoc, "wsdl:part");
			part.setAttribute("name", "out" + count);
			part.setAttribute("type", "xsd:" + WSDLFactory.dispName2XmlSchemaName(value));
			message.appendChild(part);
			count++;
		}
		return message;
	}

	/**
	 * PortTypeタグ作成
	 * @param wsdlDoc
	 * @param trigger
	 * @return
	 */
	private static Element createPortType(final Document wsdlDoc, final WebServicesTrigger trigger) {
		Element portType = XMLUtil.createElement(wsdlDoc, "wsdl:portType");
		// The binding's type attribute and the service port's name both refer to this
		// operationName + PortType name.
		portType.setAttribute("name", trigger.getOperationName() + "PortType");
		Element operation = XMLUtil.createElement(wsdlDoc, "wsdl:operation");
		operation.setAttribute("name", trigger.getOperationName());
		StringBuilder order = new StringBuilder();
		// parameterOrder must list the same in-part names that createRequestMessage generates, so
		// it counts from 1 up to the args size: two args give in1 in2, and no args give an empty
		// attribute.
		int length = trigger.getArgs().size();
		for (int i = 0; i < length; i++) {
			if (i != 0) {
				order.append(" ");
			}
			order.append("in" + (i + 1));
		}
		operation.setAttribute("parameterOrder", order.toString());
		Element input = XMLUtil.createElement(wsdlDoc, "wsdl:input");
		input.setAttribute("name", trigger.getOperationName() + "Request");
		// The impl: prefix maps to the target namespace, so these references resolve to the
		// messages made by createRequestMessage and createResponseMessage.
		input.setAttribute("message", "impl:" + trigger.getOperationName() + "Request");
		Element output = XMLUtil.createElement(wsdlDoc, "wsdl:output");
		output.setAttribute("name", trigger.getOperationName() + "Response");
		output.setAttribute("message", "impl:" + trigger.getOperationName() + "Response");

		portType.appendChild(operation);
		operation.appendChild(input);
		operation.appendChild(output);
		return portType;
	}

	/**
	 * bindingタグ作成
	 * @param wsdlDoc
	 * @param trigger
	 * @param hostAddr
	 * @param hostPort
	 * @param useSSL
	 * @return
	 */
	private static Element createBinding(final Document wsdlDoc, final WebServicesTrigger trigger,
			final String hostAddr, final int hostPort, final boolean useSSL) {
		Element binding = XMLUtil.createElement(wsdlDoc, "wsdl:binding");
		// The service port points at this operationName + PortTypeSoapBinding name, and the type
		// attribute ties the binding to the port type from createPortType.
		binding.setAttribute("name", trigger.getOperationName() + "PortTypeSoapBinding");
		binding.setAttribute("type", "impl:" + trigger.getOperationName() + "PortType");
		Element wsdlSorpBinding = XMLUtil.createElement(wsdlDoc, "wsdlsoap:binding");
		// RPC style over the SOAP HTTP transport; together with use encoded on both bodies below,
		// this forms an RPC/encoded binding.
		wsdlSorpBinding.setAttribute("style", "rpc");
		wsdlSorpBinding.setAttribute("transport", "http://schemas.xmlsoap.org/soap/http");
		Element operation = XMLUtil.createElement(wsdlDoc, "wsdl:operation");
		operation.setAttribute("name", trigger.getOperationName());
		Element wsdlSoapOperation = XMLUtil.createElement(wsdlDoc, "wsdlsoap:operation");
		wsdlSoapOperation.setAttribute("soapAction", "");
		Element input = XMLUtil.createElement(wsdlDoc, "wsdl:input");
		input.setAttribute("name", trigger.getOperationName() + "Request");
		Element inputBody = XMLUtil.createElement(wsdlDoc, "wsdlsoap:body");
		inputBody.setAttribute("use", "encoded");
		inputBody.setAttribute("encodingStyle", "http://schemas.xmlsoap.org/soap/encoding/");
		// Input and output bodies get the same URL as the document's target namespace, because
		// both call createNamespace with the same arguments.
		inputBody.setAttribute("namespace", WSDLFactory.createNamespace(trigger, hostAddr, hostPort, useSSL));

		Element output = XMLUtil.createElement(wsdlDoc, "wsdl:output");
		output.setAttribute("name", trigger.getOperationName() + "Response");
		Element outputBody = XMLUtil.createElement(wsdlDoc, "wsdlsoap:body");
		outputBody.setAttribute("use", "encoded");
		outputBody.setAttribute("encodingStyle", "http://schemas.xmlsoap.org/soap/encoding/");
		outputBody.setAttribute("namespace", WSDLFactory.createNamespace(trigger, hostAddr, hostPort, useSSL));

		// Children are attached only at the end; this append order puts the soap binding before
		// the operation, and the soap operation, input and output in that order inside it.
		binding.appendChild(wsdlSorpBinding);
		binding.appendChild(operation);
		operation.appendChild(wsdlSoapOperation);
		operation.appendChild(input);
		operation.appendChild(output);
		input.appendChild(inputBody);
		output.appendChild(outputBody);
		return binding;
	}

	/**
	 * serviceタグ作成
	 * @param wsdlDoc
	 * @param trigger
	 * @param hostAddr
	 * @param hostPort
	 * @param useSSL
	 * @return
	 */
	private static Element createService(final Document wsdlDoc, final WebServicesTrigger trigger,
			final String hostAddr, final int hostPort, final boolean useSSL) {
		Element service = XMLUtil.createElement(wsdlDoc, "wsdl:service");
		service.setAttribute("name", trigger.getOperationName() + "PortTypeService");

		Element port = XMLUtil.createElement(wsdlDoc, "wsdl:port");
		port.setAttribute("name", trigger.getOperationName() + "PortType");
		port.setAttribute("binding", "impl:" + trigger.getOperationName() + "PortTypeSoapBinding");
		Element address = XMLUtil.createElement(wsdlDoc, "wsdlsoap:address");

		// The endpoint address is the same URL used as namespace, so requests go to host, port,
		// DOC_BASE and trigger path.
		String location = WSDLFactory.createNamespace(trigger, hostAddr, hostPort, useSSL);

		address.setAttribute("location", location);

		service.appendChild(port);
		port.appendChild(address);
		return service;
	}

	private static String createNamespace(final WebServicesTrigger trigger, final String hostAddr, final int hostPort,
			final boolean useSSL) {
		StringBuilder builder = new StringBuilder();
		if (useSSL) {
			builder.append("https://");
		} else {
			builder.append("http://");
		}
		builder.append(hostAddr);
		builder.append(":");
		builder.append(hostPort);
		builder.append(WSDLFactory.DOC_BASE);
		builder.append(trigger.getPath());
		return builder.toString();
	}

	/**
	 * Compares against the localized display-name constants, so the argument must match what
	 * Messages returned exactly; the XML display name and any unknown name map to string, and a
	 * null argument throws NullPointerException.
	 */
	public static String dispName2XmlSchemaName(final String dispName) {
		if (dispName.equals(WSDLFactory.DISPLAYNAME_STRING)) {
			return "string";
		} else if (dispName.equals(WSDLFactory.DISPLAYNAME_INT)) {
			return "int";
		} else if (dispName.equals(WSDLFactory.DISPLAYNAME_DECIMAL)) {
			return "decimal";
		} else if (dispName.equals(WSDLFactory.DISPLAYNAME_DATE)) {
			return "dateTime";
		} else if (dispName.equals(WSDLFactory.DISPLAYNAME_BOOLEAN)) {
			return "boolean";
		} else if (dispName.equals(WSDLFactory.DISPLAYNAME_BYTES)) {
			// The binary display name maps to xsd "base64Binary".
			return "base64Binary";
		} else if (dispName.equals(WSDLFactory.DISPLAYNAME_XML)) {
			return "string";
		}
		return "string";
	}
}
