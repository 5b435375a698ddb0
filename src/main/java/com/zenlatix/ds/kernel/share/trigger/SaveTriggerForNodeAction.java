package com.zenlatix.ds.kernel.share.trigger;

import com.zenlatix.ds.trigger.Trigger;

import org.w3c.dom.Node;

/**
 * Appends the &lt;trigger&gt; element of a trigger under the element of its task; the reverse of
 * {@link LoadTriggerForFileSystem}.
 */
public interface SaveTriggerForNodeAction {
    /**
     * Gets the <task> element and must append a <trigger> element under it, or loading fails with
     * IllegalArgumentException.
     */
    public void run(Node taskNode, Trigger trigger) throws Exception;
}
