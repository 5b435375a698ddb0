package com.zenlatix.ds.kernel.share.trigger;

import com.zenlatix.ds.trigger.Trigger;

import org.w3c.dom.Node;

/**
 * Builds a trigger from the &lt;trigger&gt; element of a stored task; each trigger kind has its own
 * implementation.
 */
public interface LoadTriggerForFileSystem {
    /**
     * Receives the <trigger> element itself, not the <task> element.
     */
    public Trigger run(Node triggerNode) throws Exception;
}
