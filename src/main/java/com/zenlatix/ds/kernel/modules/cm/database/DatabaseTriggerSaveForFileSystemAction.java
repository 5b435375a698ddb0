/*
 * Writes a database trigger as a "trigger" element appended to the given task node, with one child
 * element per field. The element names and the order within the watchEvent and statusColumnSetting
 * groups are the ones the load action reads back by name and position. The password is encrypted,
 * and arguments and outputs become elements whose key sits in a "key" attribute.
 */
package com.zenlatix.ds.kernel.modules.cm.database;

import com.zenlatix.ds.common.fw.util.Crypto;
import com.zenlatix.ds.common.fw.xml.XMLUtil;
import com.zenlatix.ds.kernel.share.trigger.SaveTriggerForNodeAction;
import com.zenlatix.ds.trigger.Trigger;
import com.zenlatix.ds.trigger.databasetrigger.DatabaseTrigger;

import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Node;

/**
 * The DatabaseTriggerSaveForFileSystemAction serializes an input {@link DatabaseTrigger}. <br>
 * This action was created taking into account {@link DatabaseTriggerLoadForFileSystemAction} class. <br>
 * When you change the source of this class, Please check {@link DatabaseTriggerLoadForFileSystemAction} source.
 */
public class DatabaseTriggerSaveForFileSystemAction implements
		SaveTriggerForNodeAction {

	/**
	 * The cast throws ClassCastException when the trigger is not a DatabaseTrigger.
	 */
	public void run(Node taskNode, Trigger targetTrigger) throws Exception {
		DatabaseTrigger trigger = (DatabaseTrigger) targetTrigger;
		Node nodeTrigger = XMLUtil.appendNewElement(taskNode, "trigger");
		
		
		
		XMLUtil.appendNewElement(nodeTrigger, "triggerId", trigger.getTriggerId());
		XMLUtil.appendNewElement(nodeTrigger, "triggerName", trigger.getTriggerName());
		XMLUtil.appendNewElement(nodeTrigger, "connectionResource", trigger.getConnectionResource());
		XMLUtil.appendNewElement(nodeTrigger, "watchTable", trigger.getWatchTable());
		XMLUtil.appendNewElement(nodeTrigger, "statusColumn", trigger.getStatusColumn());
		
		// The watchEvent group is always written, so loading a saved file always produces a
		// non-null three-slot array.
		Node watchEvent = XMLUtil.appendNewElement(nodeTrigger, "watchEvent");
		
		XMLUtil.appendNewElement(watchEvent, "insert", Boolean.toString(trigger.isInsertChecked()));
		XMLUtil.appendNewElement(watchEvent, "update", Boolean.toString(trigger.isUpdateChecked()));
		XMLUtil.appendNewElement(watchEvent, "delete", Boolean.toString(trigger.isDeleteChecked()));
		
		XMLUtil.appendNewElement(nodeTrigger, "interval", Integer.toString(trigger.getWatchInterval()));
		XMLUtil.appendNewElement(nodeTrigger, "endOption", Integer.toString(trigger.getEndOption()));
		// Written as "true" or "false". On loading, only an empty or absent value falls back to
		// true.
		XMLUtil.appendNewElement(nodeTrigger, "storedInMemory", Boolean.toString(trigger.isStoredInMemory()));
		
		Node statusColumnSetting = XMLUtil.appendNewElement(nodeTrigger, "statusColumnSetting");
		XMLUtil.appendNewElement(statusColumnSetting, "initial", trigger.getWatchEventInitialValue());
		XMLUtil.appendNewElement(statusColumnSetting, "insert", trigger.getWatchEventInsertValue());
		XMLUtil.appendNewElement(statusColumnSetting, "update", trigger.getWatchEventUpdateValue());
		XMLUtil.appendNewElement(statusColumnSetting, "delete", trigger.getWatchEventDeleteValue());
		XMLUtil.appendNewElement(statusColumnSetting, "deleted", trigger.getWatchEventDeletedValue());

		XMLUtil.appendNewElement(nodeTrigger, "user", trigger.getUser());
		// Encrypted here; the load action runs Crypto.decrypt on this value.
		XMLUtil.appendNewElement(nodeTrigger, "password", Crypto.encrypt(trigger.getPassword()));
		
		Node nodeArguments = XMLUtil.appendNewElement(nodeTrigger, "arguments");
		Map args = trigger.getArgs();
		// Keys come from toString, and a null value is written as an empty string. Element order
		// follows the map's iteration order, and the load action keeps that order in a
		// LinkedHashMap.
		for (Iterator i=args.keySet().iterator(); i.hasNext();) {
			String key = i.next().toString();
			Object tmp = args.get(key);
			String value = "";
			if (tmp != null) {
				value = tmp.toString();
			}
			XMLUtil.appendNewElement(nodeArguments, "argument", "key", key, value);
		}

		Node nodeOutputs = XMLUtil.appendNewElement(nodeTrigger, "outputs");
		Map outputs = trigger.getOutput();
		// Outputs are written the same way as arguments: each key goes in the key attribute and a
		// null value becomes an empty string.
		for (Iterator i=outputs.keySet().iterator(); i.hasNext();) {
			String key = i.next().toString();
			Object tmp = outputs.get(key);
			String value = "";
			if (tmp != null) {
				value = tmp.toString();
			}
			XMLUtil.appendNewElement(nodeOutputs, "output", "key", key, value);
		}
	}
}
