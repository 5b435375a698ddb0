/*
 * Writes an SAP BC trigger into a task XML node as a new trigger element with triggerId,
 * triggerName and accessURL children, the element names the load action reads back. The cast fails
 * with ClassCastException for any other trigger type.
 */
package com.zenlatix.ds.kernel.modules.cm.sapbc;

import com.zenlatix.ds.common.fw.xml.XMLUtil;
import com.zenlatix.ds.kernel.share.trigger.SaveTriggerForNodeAction;
import com.zenlatix.ds.trigger.Trigger;
import com.zenlatix.ds.trigger.sapbctrigger.SapBCTrigger;
import com.zenlatix.ds.trigger.sapbctrigger.SapBCTriggerXmlSchema;

import org.w3c.dom.Node;

public class SapBCTriggerSaveForFileSystemAction implements SaveTriggerForNodeAction,
		SapBCTriggerXmlSchema {

	public void run(Node taskNode, Trigger targetTrigger) throws Exception {

		SapBCTrigger trigger = (SapBCTrigger) targetTrigger;

		Node nodeTrigger = XMLUtil.appendNewElement(taskNode, "trigger");

		XMLUtil.appendNewElement(nodeTrigger, "triggerId", trigger.getTriggerId());
		XMLUtil.appendNewElement(nodeTrigger, "triggerName", trigger.getTriggerName());
		XMLUtil.appendNewElement(nodeTrigger, "accessURL", trigger.getAccessUrl());
	}

}
