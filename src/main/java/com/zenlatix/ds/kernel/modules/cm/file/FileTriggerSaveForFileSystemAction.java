/*
 * Writes a file trigger's settings into a trigger element under the given task node, for the
 * manager's save path. It adds one child element per scalar setting and stores the password in
 * encrypted form. Arguments and outputs go into nested elements with one keyed entry per map key.
 */
package com.zenlatix.ds.kernel.modules.cm.file;

import com.zenlatix.ds.common.fw.util.Crypto;
import com.zenlatix.ds.common.fw.xml.XMLUtil;
import com.zenlatix.ds.kernel.share.trigger.SaveTriggerForNodeAction;
import com.zenlatix.ds.trigger.Trigger;
import com.zenlatix.ds.trigger.filetrigger.FileTrigger;

import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Node;

public class FileTriggerSaveForFileSystemAction implements SaveTriggerForNodeAction {

	@SuppressWarnings("rawtypes")
	@Override
	public void run(Node taskNode, Trigger targetTrigger) throws Exception {
		FileTrigger trigger = (FileTrigger) targetTrigger;
		// The cast fails with ClassCastException if the trigger is not a FileTrigger.
		Node nodeTrigger = XMLUtil.appendNewElement(taskNode, "trigger");
		XMLUtil.appendNewElement(nodeTrigger, "triggerId", trigger.getTriggerId());
		XMLUtil.appendNewElement(nodeTrigger, "triggerName", trigger.getTriggerName());
		XMLUtil.appendNewElement(nodeTrigger, "watchType", String.valueOf(trigger.getWatchType()));
		XMLUtil.appendNewElement(nodeTrigger, "newOption", String.valueOf(trigger.getNewOption()));
		XMLUtil.appendNewElement(nodeTrigger, "watchFile", trigger.getWatchFile());
		XMLUtil.appendNewElement(nodeTrigger, "fileSystemType", String.valueOf(trigger.getFileSystem()));
		XMLUtil.appendNewElement(nodeTrigger, "endOption", String.valueOf(trigger.getEndOption()));
		XMLUtil.appendNewElement(nodeTrigger, "interval", String.valueOf(trigger.getInterval()));
		XMLUtil.appendNewElement(nodeTrigger, "checkForDir", String.valueOf(trigger.isCheckForDir()));
		XMLUtil.appendNewElement(nodeTrigger, "user", trigger.getUser());
		// The password is passed through Crypto.encrypt before writing, so the file never holds it
		// as given.
		XMLUtil.appendNewElement(nodeTrigger, "password", Crypto.encrypt(trigger.getPassword()));

		Node nodeArguments = XMLUtil.appendNewElement(nodeTrigger, "arguments");
		Map args = trigger.getArgs();
		Iterator argIterator = args.keySet().iterator();
		while (argIterator.hasNext()) {
			String key = argIterator.next().toString();
			Object tmp = args.get(key);
			// A null map value is written as an empty string rather than skipped, so the key still
			// appears in the file.
			String value = "";
			if (tmp != null)
				value = tmp.toString();
			XMLUtil.appendNewElement(nodeArguments, "argument", "key", key, value);
		}

		Node nodeOutputs = XMLUtil.appendNewElement(nodeTrigger, "outputs");
		Map outputs = trigger.getOutput();
		Iterator outputIterator = outputs.keySet().iterator();
		while (outputIterator.hasNext()) {
			String key = outputIterator.next().toString();
			Object tmp = outputs.get(key);
			String value = "";
			if (tmp != null)
				value = tmp.toString();
			// Outputs are written in the same key and value form as the arguments above.
			XMLUtil.appendNewElement(nodeOutputs, "output", "key", key, value);
		}
	}

}
