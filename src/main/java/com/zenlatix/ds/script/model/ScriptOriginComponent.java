/*
 * Origin component of a script; its first constructor only checks that a script is given and keeps
 * no reference to it.
 */
package com.zenlatix.ds.script.model;

import com.zenlatix.ds.common.fw.Assert;

public class ScriptOriginComponent extends OriginComponent {

    private static final long serialVersionUID = 5291047054488215626L;

    ScriptOriginComponent(Script script) throws ScriptModelException {
        Assert.notNull(script, "Script");
    }

    ScriptOriginComponent(Script script, Memento memento) throws ScriptModelException {
        super(script, memento);
    }

}
