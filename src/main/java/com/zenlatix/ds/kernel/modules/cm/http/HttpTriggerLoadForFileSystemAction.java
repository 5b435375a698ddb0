/*
 * Builds an HTTP trigger from one stored trigger element, reading each setting from a child
 * element with the same name that the save action in this package writes. Empty encodings fall
 * back to UTF-8, and the password is decrypted. An unparseable session timeout falls back to the
 * default. Argument and output entries are collected into maps keyed by their key attribute and
 * passed with the other values to the trigger constructor.
 */
package com.zenlatix.ds.kernel.modules.cm.http;

import com.zenlatix.ds.common.fw.util.Crypto;
import com.zenlatix.ds.kernel.share.trigger.LoadTriggerForFileSystem;
import com.zenlatix.ds.trigger.Trigger;
import com.zenlatix.ds.trigger.TriggerUtil;
import com.zenlatix.ds.trigger.httptrigger.HttpTrigger;
import com.zenlatix.ds.trigger.httptrigger.HttpTriggerImpl;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HttpTriggerLoadForFileSystemAction implements LoadTriggerForFileSystem{
	
	public Trigger run(Node triggerNode) throws Exception {
		
		String id = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "triggerId"));
		String name = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "triggerName"));
		String accessUrl = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "accessURL"));
		String forwardNormalUrl = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "forwardNormalURL"));
		String forwardErrorUrl = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "forwardErrorURL"));
		String requestCharactorEncoding = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "requestCharactorEncoding"));
		if(requestCharactorEncoding.equals("")){
			requestCharactorEncoding = "UTF-8";
		}
		String responseCharactorEncoding = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "responseCharactorEncoding"));
		if(responseCharactorEncoding.equals("")){
			responseCharactorEncoding = "UTF-8";
		}
		//security
		String user = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "user"));
		String password = Crypto.decrypt(TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "password")));
		// Boolean.valueOf yields true only for the text "true" in any letter case, so any other
		// text or null gives false.
		boolean session = Boolean.valueOf(TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "session")));
		int sessionTimeout = HttpTrigger.DEFAULT_SESSION_TIMEOUT;
		// The catch covers both a missing and a non-numeric timeout: for example "abc" or empty
		// text makes parseInt throw, and the default is kept.
		try{
			sessionTimeout = Integer.parseInt(TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "sessionTimeout")));
		}catch(Exception e){
			sessionTimeout = HttpTrigger.DEFAULT_SESSION_TIMEOUT;
		}
		// A HashMap does not keep the order of the argument elements, unlike the LinkedHashMap
		// used for outputs below.
		Map argMap = new HashMap();
		Node arguments = TriggerUtil.searchNode(triggerNode, "arguments");
		if(arguments != null){
			// getElementsByTagName matches argument elements at any depth below arguments. If a
			// key repeats, the later element overwrites the earlier one in the map.
			NodeList argList = ((Element)arguments).getElementsByTagName("argument");
			for(int i = 0; i < argList.getLength(); i ++){
				final Element argNode = (Element)argList.item(i);
				String key = argNode.getAttribute("key");
				String value = TriggerUtil.getNodeValue(argNode);
				argMap.put(key, value);
			}
		}
		
		Map output = new LinkedHashMap();
		Node outputNode = TriggerUtil.searchNode(triggerNode, "outputs");
		if(outputNode != null){
			NodeList outputList = ((Element)outputNode).getElementsByTagName("output");
			// Outputs go into a LinkedHashMap, so they keep their document order when the save
			// action writes them back out.
			for(int i = 0, length = outputList.getLength(); i < length; i ++){
				final Element element = (Element)outputList.item(i);
				
				String key = element.getAttribute("key");
				String value = TriggerUtil.getNodeValue(element);
				
				output.put(key, value);
			}
		}
		
		return new HttpTriggerImpl(id, name, accessUrl, 
				forwardNormalUrl, forwardErrorUrl,
				requestCharactorEncoding, responseCharactorEncoding,
				argMap, output, user, password, session, sessionTimeout);
	}
}
