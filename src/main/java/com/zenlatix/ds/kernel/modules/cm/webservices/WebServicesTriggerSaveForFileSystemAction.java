/*
 * Writes one web services trigger into a task's XML node as a trigger element. It holds the id,
 * name, path (stored as endPoint, the value request paths are matched against), operation name,
 * namespace, user and encrypted password. After these come an arguments element and an outputs
 * element with one child per map entry.
 */
package com.zenlatix.ds.kernel.modules.cm.webservices;

import com.zenlatix.ds.common.fw.util.Crypto;
import com.zenlatix.ds.common.fw.xml.XMLUtil;
import com.zenlatix.ds.kernel.share.trigger.SaveTriggerForNodeAction;
import com.zenlatix.ds.trigger.Trigger;
import com.zenlatix.ds.trigger.wstrigger.WebServicesTrigger;

import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Node;

class WebServicesTriggerSaveForFileSystemAction implements SaveTriggerForNodeAction {
	
	public void run(Node taskNode, Trigger targetTrigger) throws Exception {
		WebServicesTrigger trigger = (WebServicesTrigger) targetTrigger;
	    Node nodeTrigger = XMLUtil.appendNewElement(taskNode, "trigger");
	    
	    XMLUtil.appendNewElement(nodeTrigger, "triggerId", trigger.getTriggerId());
	    XMLUtil.appendNewElement(nodeTrigger, "triggerName", trigger.getTriggerName());
	    XMLUtil.appendNewElement(nodeTrigger, "endPoint", trigger.getPath());
	    XMLUtil.appendNewElement(nodeTrigger, "operationName", trigger.getOperationName());
	    XMLUtil.appendNewElement(nodeTrigger, "nameSpace", trigger.getNameSpace());
	    XMLUtil.appendNewElement(nodeTrigger, "user", trigger.getUser());
	    // The password passes through Crypto.encrypt before it is written.
	    XMLUtil.appendNewElement(nodeTrigger, "password", Crypto.encrypt(trigger.getPassword()));
	    
	    //argument
	    Node nodeArguments = XMLUtil.appendNewElement(nodeTrigger, "arguments");
	    Map args = trigger.getArgs();
	    Iterator argIterator = args.keySet().iterator();
	    while(argIterator.hasNext()) {
		    // Keys are written via toString, so a null key throws NullPointerException.
		    String key = argIterator.next().toString();
		    Object tmp = args.get(key);
		    // A null value is written as an empty string, so the file cannot tell a null value
		    // from an empty one.
		    String value = "";
		    if(tmp != null) {
		    	value = tmp.toString();
		    }
			XMLUtil.appendNewElement(nodeArguments, "argument", "key", key, value);
	    }
	    
	    //output
	    Node nodeOutputs = XMLUtil.appendNewElement(nodeTrigger, "outputs");
	    // Outputs follow the same rules for keys and null values as arguments.
	    Map outputs = trigger.getOutput();
	    Iterator outputIterator = outputs.keySet().iterator();
	    while(outputIterator.hasNext()) {
	    	String key = outputIterator.next().toString();
	    	Object tmp = outputs.get(key);
	    	String value = "";
	    	if(tmp != null) {
	    		value = tmp.toString();
	    	}
	    	XMLUtil.appendNewElement(nodeOutputs, "output", "key", key, value);
	    }
	}
	
}
