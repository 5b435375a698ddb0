/*
 * Builds a web services trigger from its stored XML node. Scalar fields are read from named child
 * nodes and the stored password is decrypted. Argument and output entries are collected by their
 * "key" attribute into insertion-ordered maps, and everything is passed to WebServicesTriggerImpl.
 */
package com.zenlatix.ds.kernel.modules.cm.webservices;

import com.zenlatix.ds.common.fw.util.Crypto;
import com.zenlatix.ds.kernel.share.trigger.LoadTriggerForFileSystem;
import com.zenlatix.ds.trigger.Trigger;
import com.zenlatix.ds.trigger.TriggerUtil;
import com.zenlatix.ds.trigger.wstrigger.WebServicesTriggerImpl;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class WebServicesTriggerLoadForFileSystemAction implements
		LoadTriggerForFileSystem {
	
	public Trigger run(Node triggerNode) throws Exception {
		String triggerId = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "triggerId"));
		String triggerName = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "triggerName"));
		String endPoint = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "endPoint"));
		String operationName = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "operationName"));
		String nameSpace = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "nameSpace"));
		String user = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "user"));
		// The password is stored encrypted and decrypted here, so the trigger holds the value used
		// to log in.
		String password = Crypto.decrypt(TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "password")));
		
		// Document order of argument elements is kept because request values are matched to these
		// keys by position. A duplicate key overwrites the value but keeps its first position.
		Map args = new LinkedHashMap();
		Node arguments = TriggerUtil.searchNode(triggerNode, "arguments");
		if(arguments != null){
			// getElementsByTagName searches all descendants, not only direct children.
			NodeList argList = ((Element)arguments).getElementsByTagName("argument");
			for (int i = 0; i < argList.getLength(); i++) {
				Element argNode = (Element)argList.item(i);
				String key = argNode.getAttribute("key");
				String value = TriggerUtil.getNodeValue(argNode);
				args.put(key, value);
			}
		}

		// Output values name a type, and the key order sets the out1, out2… numbering of the SOAP
		// reply.
		Map output = new LinkedHashMap();
		Node outputNode = TriggerUtil.searchNode(triggerNode, "outputs");
		if(outputNode != null){
			NodeList outputList = ((Element)outputNode).getElementsByTagName("output");
			int length = outputList.getLength();
			for (int i = 0; i < length; i++) {
				Element element = (Element)outputList.item(i);
				String key = element.getAttribute("key");
				String value = TriggerUtil.getNodeValue(element);
				output.put(key, value);
			}
		}
		return new WebServicesTriggerImpl(triggerId, triggerName, endPoint, operationName, nameSpace, output, args, user, password);
	}
}
