/*
 * Builds a WSDL definition for a trigger through the javax.wsdl object model instead of a raw DOM,
 * and writes it to standard output. createWSDL gets a factory for a named implementation class and
 * creates a Definition that takes the trigger's namespace as target, with the usual prefixes. It
 * then builds the request message, port type, binding and service in that order, because each step
 * takes the object made by the one before. Each object is created from the Definition but added to
 * it only after all four exist. Several names and URIs here are literals rather than trigger
 * values.
 */
package com.zenlatix.ds.trigger.wstrigger;

import com.ibm.wsdl.extensions.soap.SOAPAddressImpl;
import com.ibm.wsdl.extensions.soap.SOAPBodyImpl;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.wsdl.Binding;
import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Input;
import javax.wsdl.Message;
import javax.wsdl.Operation;
import javax.wsdl.Part;
import javax.wsdl.Port;
import javax.wsdl.PortType;
import javax.wsdl.Service;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.wsdl.xml.WSDLWriter;
import javax.xml.namespace.QName;

public class WSDLFactory2 {
	private static final String NS_APACHESOAP = "http://xml.apache.org/xml-soap";

	private static final String NS_WSDLSOAP = "http://schemas.xmlsoap.org/wsdl/soap/";

	private static final String NS_SOAPENC = "http://schemas.xmlsoap.org/soap/encoding/";

	private static final String NS_XSD = "http://www.w3.org/2001/XMLSchema";

	private static final String NS_WSDL = "http://schemas.xmlsoap.org/wsdl/";

	private static final String NS_XMLNS = "http://schemas.xmlsoap.org/wsdl/";

	/**
	 * mainメソッド
	 * 
	 * @param argv
	 * @throws Exception
	 */
	public static void main(final String[] argv) throws Exception {
		// Unlike WSDLFactory's test main, these maps hold XML Schema type names directly rather
		// than localized display names.
		Map output = new LinkedHashMap();
		output.put("res", "string");

		Map args = new LinkedHashMap();
		args.put("Code", "string");
		args.put("Value", "int");

		final WebServicesTrigger trigger = new WebServicesTriggerImpl(Messages
			.getString("WSDLFactory2.TRIGGER_NAME"), "estimate", "getString", "http://tester.example/", output, args,
			"tester", "tester");

		WSDLFactory2.createWSDL(trigger);
	}

	/**
	 * Throws WSDLException if the named factory class cannot be instantiated or if writing the
	 * definition fails; an IOException is caught and printed instead of propagated.
	 */
	public static void createWSDL(final WebServicesTrigger trigger) throws WSDLException {
		// 1.まずはWSDLFactoryをインスタンス化します
		javax.wsdl.factory.WSDLFactory factory = javax.wsdl.factory.WSDLFactory
			.newInstance("org.apache.wsif.wsdl.WSIFWSDLFactoryImpl");

		// 2.Definition オブジェクトを作成します
		Definition definition = WSDLFactory2.createDefinition(trigger, factory);

		// The request message has to exist before the port type, whose input refers to it; in the
		// same way the port type comes before the binding, and the binding before the service.
		Message requestMessage = WSDLFactory2.createRequestMessage(trigger, definition);

		PortType portType = WSDLFactory2.createPortType(trigger, definition, requestMessage);

		Binding binding = WSDLFactory2.createBinding(trigger, definition, portType);

		Service service = WSDLFactory2.createService(trigger, definition, binding);

		// 6.添加各元素到Definition对象中
		definition.addMessage(requestMessage);
		definition.addPortType(portType);
		definition.addBinding(binding);
		definition.addService(service);
		BufferedWriter bw = null;

		try {
			// writeWSDL serializes the whole definition, including its declared namespace
			// prefixes, to System.out.
			WSDLWriter writer = factory.newWSDLWriter();
			writer.writeWSDL(definition, System.out);
			bw = new BufferedWriter(new java.io.FileWriter("C:\\download\\test"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs whether or not an IOException occurred, and closes the buffered writer only if
			// it was created.
			try {
				if (bw != null) {
					bw.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	private static Definition createDefinition(final WebServicesTrigger trigger,
			final javax.wsdl.factory.WSDLFactory factory) throws WSDLException {
		// Both the target namespace and the impl prefix take the trigger's nameSpace value,
		// whereas WSDLFactory uses the endpoint URL.
		Definition definition = factory.newDefinition();
		definition.setTargetNamespace(trigger.getNameSpace());
		definition.addNamespace("impl", trigger.getNameSpace());
		definition.addNamespace("apachesoap", WSDLFactory2.NS_APACHESOAP);
		definition.addNamespace("wsdlsoap", WSDLFactory2.NS_WSDLSOAP);
		definition.addNamespace("soapenc", WSDLFactory2.NS_SOAPENC);
		definition.addNamespace("xsd", WSDLFactory2.NS_XSD);
		definition.addNamespace("wsdl", WSDLFactory2.NS_WSDL);
		return definition;
	}

	private static Message createRequestMessage(final WebServicesTrigger trigger, final Definition definition)
		throws WSDLException {
		Message requestMessage = definition.createMessage();
		// The message QName is the bare operation name, with no Request suffix, in the trigger
		// namespace.
		requestMessage.setQName(new QName(trigger.getNameSpace(), trigger.getOperationName()));
		Part part = definition.createPart();
		part.setName("name");
		part.setTypeName(new QName(trigger.getNameSpace(), "aaa"));
		requestMessage.addPart(part);
		return requestMessage;
	}

	private static PortType createPortType(final WebServicesTrigger trigger, final Definition definition,
			final Message inputMessage) {

		PortType portType = definition.createPortType();
		// The port type is qualified in the WSDL namespace with the wsdl prefix, not in the
		// trigger namespace.
		portType.setQName(new QName(WSDLFactory2.NS_WSDL, "name", "wsdl"));
		Operation operation = definition.createOperation();
		operation.setName(trigger.getOperationName());
		Input input = definition.createInput();
		definition.createOutput();
		// The input carries the request message built earlier and becomes the operation's only
		// message reference.
		input.setMessage(inputMessage);
		input.setName("input");
		operation.setInput(input);
		portType.addOperation(operation);
		return portType;
	}

	private static Binding createBinding(final WebServicesTrigger trigger, final Definition definition,
			final PortType portType) {
		Binding binding = definition.createBinding();
		// The binding operation name matches the portType operation name, so the two are tied
		// together by name.
		binding.setPortType(portType);
		binding.setQName(new QName(trigger.getNameSpace(), "aaaaa"));
		BindingOperation bindingOperation = definition.createBindingOperation();
		bindingOperation.setName(trigger.getOperationName());
		BindingInput bindingInput = definition.createBindingInput();
		bindingInput.setName("bindingInput");
		// The SOAP body is attached as an extensibility element of the binding input: encoded use,
		// with SOAP encoding as its only encoding style.
		SOAPBody soapBody = new SOAPBodyImpl();
		List<String> encodingList = new ArrayList<String>();
		encodingList.add(WSDLFactory2.NS_SOAPENC);
		soapBody.setEncodingStyles(encodingList);
		soapBody.setNamespaceURI("http://localhost:7700/dataspider/webServices/test");
		soapBody.setUse("encoded");
		bindingInput.addExtensibilityElement(soapBody);
		bindingOperation.setBindingInput(bindingInput);
		binding.addBindingOperation(bindingOperation);
		return binding;
	}

	private static Service createService(final WebServicesTrigger trigger, final Definition definition,
			final Binding binding) {

		Service service = definition.createService();
		Port port = definition.createPort();
		// The port uses the same operationName + PortType naming that WSDLFactory uses for its
		// port.
		port.setName(trigger.getOperationName() + "PortType");
		port.setBinding(binding);
		// The address is created from the implementation class and marked required; its element
		// type is set to wsdlsoap:address so that it is written under the SOAP namespace.
		SOAPAddress soapAddress = new SOAPAddressImpl();
		soapAddress.setElementType(new QName(WSDLFactory2.NS_WSDLSOAP, "address"));
		soapAddress.setLocationURI("http://aaaaa/");
		soapAddress.setRequired(Boolean.TRUE);
		port.addExtensibilityElement(soapAddress);
		service.addPort(port);
		return service;
	}
}
