/*
 * Wraps a Task as the event source and can also carry a ScriptRunnerParam. The one-argument
 * constructor leaves that parameter null. Both constructors accept only a Task, so the cast in
 * getSourceTask always succeeds.
 */
package com.zenlatix.ds.trigger;

import com.zenlatix.ds.common.script.ScriptRunnerParam;

import java.util.EventObject;

public class TaskEvent extends EventObject {
	private static final long serialVersionUID = 3441251620113900037L;
	private ScriptRunnerParam param;
    public TaskEvent(Task source) {
        super(source);
    }
    
    public TaskEvent(Task source, ScriptRunnerParam param) {
        super(source);
        this.param = param;
    }

    /**
     * get the source task of this event.
     * 
     * @return task.
     */
    public Task getSourceTask() {
        return (Task) getSource();
    }
    
    public ScriptRunnerParam getScriptRunnerParam() {
    	return param;
    }
}
