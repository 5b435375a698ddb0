/*
 * Rebuilds an SAP BC trigger from a stored XML node. It reads the text of the triggerId,
 * triggerName and accessURL children through TriggerUtil and passes them to the SapBCTriggerImpl
 * constructor in that order. These are the same element names the save action writes.
 */
package com.zenlatix.ds.kernel.modules.cm.sapbc;

import com.zenlatix.ds.kernel.share.trigger.LoadTriggerForFileSystem;
import com.zenlatix.ds.trigger.Trigger;
import com.zenlatix.ds.trigger.TriggerUtil;
import com.zenlatix.ds.trigger.sapbctrigger.SapBCTriggerImpl;
import com.zenlatix.ds.trigger.sapbctrigger.SapBCTriggerXmlSchema;

import org.w3c.dom.Node;

public class SapBCTriggerLoadForFileSystemAction implements LoadTriggerForFileSystem,
		SapBCTriggerXmlSchema {

	public Trigger run(Node triggerNode) throws Exception {

		String triggerId = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "triggerId"));

		String triggerName = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "triggerName"));

		String accessUrl = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "accessURL"));

		return new SapBCTriggerImpl(triggerId, triggerName, accessUrl);
	}

}
