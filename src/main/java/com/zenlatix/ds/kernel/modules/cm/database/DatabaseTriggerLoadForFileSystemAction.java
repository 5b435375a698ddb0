/*
 * Rebuilds a database trigger from an XML element written by the save action. It reads each named
 * child through TriggerUtil and decodes the nested groups for watch events, status column values,
 * arguments and outputs. It decrypts the password and passes every value to the
 * DatabaseTriggerImpl constructor. Element names and the order of values within each group must
 * match what the save action writes, or a field comes back missing or lands in the wrong slot. The
 * class keeps no fields, so one instance can load any number of triggers.
 */
package com.zenlatix.ds.kernel.modules.cm.database;

import com.zenlatix.ds.common.fw.util.Crypto;
import com.zenlatix.ds.kernel.share.trigger.LoadTriggerForFileSystem;
import com.zenlatix.ds.trigger.Trigger;
import com.zenlatix.ds.trigger.TriggerUtil;
import com.zenlatix.ds.trigger.databasetrigger.DatabaseTriggerImpl;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This action is a database trigger load action. <br>
 * This action was created taking into account {@link DatabaseTriggerSaveForFileSystemAction} class. <br>
 * When change this source, please check  {@link DatabaseTriggerSaveForFileSystemAction} source.
 */
public class DatabaseTriggerLoadForFileSystemAction implements
		LoadTriggerForFileSystem {

	/**
	 * Returns a new trigger for each call. If the interval or endOption text is not a decimal
	 * integer, Integer.parseInt throws NumberFormatException at the end and no trigger is
	 * returned.
	 */
	public Trigger run(Node triggerNode) throws Exception {
		String triggerId = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "triggerId"));
		String triggerName = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "triggerName"));
		String connectionResource = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "connectionResource"));
		String watchTable = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "watchTable"));
		String statusColumn = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "statusColumn"));
		
		Node watchEventNode = TriggerUtil.searchNode(triggerNode, "watchEvent");
		// Stays null when there is no watchEvent element. Slots are insert, update, delete, in the
		// order the save action writes them. Boolean.valueOf gives false for null or for any text
		// other than "true" in any letter case.
		Boolean[] watchEvent = null;
		if(watchEventNode != null) {
			watchEvent = new Boolean[3];
			watchEvent[0] = Boolean.valueOf(TriggerUtil.getNodeValue(TriggerUtil.searchNode(watchEventNode, "insert")));
			watchEvent[1] = Boolean.valueOf(TriggerUtil.getNodeValue(TriggerUtil.searchNode(watchEventNode, "update")));
			watchEvent[2] = Boolean.valueOf(TriggerUtil.getNodeValue(TriggerUtil.searchNode(watchEventNode, "delete")));
		}
		
		String interval = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "interval"));
		String endOption = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "endOption"));
		
		String storedInMemoryValue = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "storedInMemory"));
		
		// The default value of StoredInMemory is true.
		boolean storedInMemory = true;
		// An absent or empty value keeps the default of true. Any other text except "true" in any
		// case parses to false, so "yes" turns memory storage off.
		if(storedInMemoryValue != null && !"".equals(storedInMemoryValue)) {
			storedInMemory = Boolean.parseBoolean(storedInMemoryValue);
		}
		
		Node statusColumnSettingNode = TriggerUtil.searchNode(triggerNode, "statusColumnSetting");
		// Stays null when there is no statusColumnSetting element. Slots are initial, insert,
		// update, delete and deleted, matching the order the save action writes.
		String[] statusColumnValue = null;
		if(statusColumnSettingNode != null) {
			statusColumnValue = new String[5];
			statusColumnValue[0] = TriggerUtil.getNodeValue(TriggerUtil.searchNode(statusColumnSettingNode, "initial"));
			statusColumnValue[1] = TriggerUtil.getNodeValue(TriggerUtil.searchNode(statusColumnSettingNode, "insert"));
			statusColumnValue[2] = TriggerUtil.getNodeValue(TriggerUtil.searchNode(statusColumnSettingNode, "update"));
			statusColumnValue[3] = TriggerUtil.getNodeValue(TriggerUtil.searchNode(statusColumnSettingNode, "delete"));
			statusColumnValue[4] = TriggerUtil.getNodeValue(TriggerUtil.searchNode(statusColumnSettingNode, "deleted"));
		}
		
		String user = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "user"));
		// The save action stores the password through Crypto.encrypt, so it is decrypted here
		// before it reaches the trigger.
		String password = Crypto.decrypt(TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "password")));
		
		// LinkedHashMap keeps arguments in document order. When two arguments share a key, the
		// later one overwrites the earlier. getElementsByTagName matches descendants at any depth,
		// not only direct children.
		Map argMap = new LinkedHashMap();
		Node arguments = TriggerUtil.searchNode(triggerNode, "arguments");
		if (arguments != null) {
			NodeList argList = ((Element)arguments).getElementsByTagName("argument");

			for (int i=0; i<argList.getLength(); i++) {
				Element argNode = (Element)argList.item(i);
				String key = argNode.getAttribute("key");
				String value = TriggerUtil.getNodeValue(argNode);
				argMap.put(key, value);
			}
		}

		// Built the same way as the argument map, from every "output" descendant of the outputs
		// element, keyed by the key attribute.
		Map output = new LinkedHashMap();
		Node outputNode = TriggerUtil.searchNode(triggerNode, "outputs");
		if(outputNode != null) {
			NodeList outputList = ((Element)outputNode).getElementsByTagName("output");
			int length = outputList.getLength();
			for (int i = 0; i < length; i++) {
				Element element = (Element)outputList.item(i);
				String key = element.getAttribute("key");
				String value = TriggerUtil.getNodeValue(element);
				output.put(key, value);
			}
		}
		// Arguments are positional, so their order must follow the constructor's parameter order.
		return new DatabaseTriggerImpl(triggerId,
				triggerName, 
				connectionResource, 
				watchTable, 
				statusColumn, 
				watchEvent, 
				Integer.parseInt(interval),
				Integer.parseInt(endOption), 
				statusColumnValue, 
				argMap, 
				output, 
				user, 
				password, 
				storedInMemory);
	}	
}
