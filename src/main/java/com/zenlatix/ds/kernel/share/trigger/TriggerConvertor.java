package com.zenlatix.ds.kernel.share.trigger;

import com.zenlatix.ds.common.fw.xml.XMLUtil;
import com.zenlatix.ds.trigger.Task;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads a legacy trigger file, which holds all tasks of one trigger kind in one document: one
 * &lt;task&gt; element per task under the root, each laid out like a task file of
 * {@link TriggerManagerUtil}.
 */
public class TriggerConvertor {

	private TriggerConvertor() {
	}

	public static Task[] loadTasks(InputStream in, LoadTriggerForFileSystem loader) throws Exception {
		Document doc = XMLUtil.parseStream(in);
		Element root = doc.getDocumentElement();
		List<Task> tasks = new ArrayList<Task>();
		// A root that is itself <task> is read as a single task. Otherwise every direct <task>
		// child is read and other children are skipped.
		if (TriggerManagerUtil.TASK.equals(root.getNodeName())) {
			tasks.add(TriggerManagerUtil.createTask(loader, root));
		} else {
			for (Node child = root.getFirstChild(); child != null; child = child.getNextSibling()) {
				if (TriggerManagerUtil.TASK.equals(child.getNodeName())) {
					tasks.add(TriggerManagerUtil.createTask(loader, child));
				}
			}
		}
		// Empty when no <task> is found. A task that fails to load fails the whole call.
		return tasks.toArray(new Task[tasks.size()]);
	}
}
