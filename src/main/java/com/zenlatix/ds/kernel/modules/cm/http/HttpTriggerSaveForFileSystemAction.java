/*
 * Writes an HTTP trigger as a trigger element under the given task node, using the element names
 * the load action reads back. Scalar settings become child elements, and the password is encrypted
 * before it is written. Each argument and output entry becomes an element carrying a key attribute
 * and its value.
 */
package com.zenlatix.ds.kernel.modules.cm.http;

import com.zenlatix.ds.common.fw.util.Crypto;
import com.zenlatix.ds.common.fw.xml.XMLUtil;
import com.zenlatix.ds.kernel.share.trigger.SaveTriggerForNodeAction;
import com.zenlatix.ds.trigger.Trigger;
import com.zenlatix.ds.trigger.httptrigger.HttpTrigger;

import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Node;

public class HttpTriggerSaveForFileSystemAction implements SaveTriggerForNodeAction{
	
	@Override
	public void run(Node taskNode, Trigger targetTrigger) throws Exception {
		// Any other trigger type fails here with a ClassCastException before anything is appended.
		final HttpTrigger trigger = (HttpTrigger)targetTrigger;
		
		Node nodeTrigger = XMLUtil.appendNewElement(taskNode, "trigger");
		
		//Basic Settings
		XMLUtil.appendNewElement(nodeTrigger, "triggerId", trigger.getTriggerId());
		XMLUtil.appendNewElement(nodeTrigger, "triggerName", trigger.getTriggerName());
		XMLUtil.appendNewElement(nodeTrigger, "accessURL", trigger.getAccessUrl());
		String forwardNormalUrl = trigger.getForwardNormalUrl();
		// A null forward URL is written as the literal text "null", which the loader
		// (TriggerUtil.getNodeValue) reads back as null.
		if(forwardNormalUrl == null){
			forwardNormalUrl = "null";
		}
		XMLUtil.appendNewElement(nodeTrigger, "forwardNormalURL", forwardNormalUrl);
		String forwardErrorUrl = trigger.getForwardErrorUrl();
		if(forwardErrorUrl == null){
			forwardErrorUrl = "null";
		}
		XMLUtil.appendNewElement(nodeTrigger, "forwardErrorURL", forwardErrorUrl);
		XMLUtil.appendNewElement(nodeTrigger, "requestCharactorEncoding", trigger.getRequestCharactorEncoding());
		XMLUtil.appendNewElement(nodeTrigger, "responseCharactorEncoding", trigger.getResponseCharactorEncoding());
		// The boolean and the int are written as text, such as "false" and "30", which the loader
		// parses back with Boolean.valueOf and Integer.parseInt.
		XMLUtil.appendNewElement(nodeTrigger, "session", String.valueOf(trigger.useSession()));
		XMLUtil.appendNewElement(nodeTrigger, "sessionTimeout", String.valueOf(trigger.getSessionTimeout()));
		//Security
		XMLUtil.appendNewElement(nodeTrigger, "user", trigger.getUser());
		// Encrypted here and decrypted by Crypto.decrypt in the load action, so both sides must
		// use the same Crypto setup.
		XMLUtil.appendNewElement(nodeTrigger, "password", Crypto.encrypt(trigger.getPassword()));
		
		//Arguments
		Node nodeArguments = XMLUtil.appendNewElement(nodeTrigger, "arguments");
		Map args = trigger.getArgs();
		// Entries are written in the map's own iteration order; arguments loaded into a HashMap
		// come back in no fixed order.
		Iterator i = args.keySet().iterator();
		while(i.hasNext()){
			String key = i.next().toString();
			Object tmp = args.get(key);
			// A null value is written as an empty string, and keys are turned into text with
			// toString, so a non-string key is stored as its text.
			String value = "";
			if(tmp != null){
				value = tmp.toString();
			}
			
			XMLUtil.appendNewElement(nodeArguments, "argument", "key", key, value);
		}
				
		//result
		Node nodeOutputs = XMLUtil.appendNewElement(nodeTrigger, "outputs");
		// Outputs keep their order when the map is the LinkedHashMap the load action builds.
		Map outputs = trigger.getOutput();
		i = outputs.keySet().iterator();
		while(i.hasNext()){
			String key = i.next().toString();
			Object tmp = outputs.get(key);
			String value = "";
			if(tmp != null){
				value = tmp.toString();
			}
			
			XMLUtil.appendNewElement(nodeOutputs, "output", "key", key, value);
		}
	}

}
