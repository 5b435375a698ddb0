/*
 * Describes one script-running task: a project name, a type, a script name, its Trigger and a
 * status code, plus audit fields, logging options and the last ScriptRunnerResult. The shorter
 * constructors chain down to the six-argument one, filling in "default" as the type and, when no
 * id is given, STATUS_IDLE and an id from GID.nextID(). The six-argument constructor validates the
 * required values and stamps the creation time. Equality and hashCode rest on taskId alone, so two
 * tasks with different scripts but the same id are equal. The status code drives isEnabled and
 * isRunning. copyTask builds a separate task with its own id and a copied trigger.
 */
package com.zenlatix.ds.trigger;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.GID;
import com.zenlatix.ds.common.script.ScriptRunnerResult;
import com.zenlatix.ds.common.script.ext.ScriptRunnerExtensionalOption;

import java.io.Serializable;

public class Task implements Serializable {
	private static final long serialVersionUID = 2846844052729139375L;

	public static final String TASK_ID = "taskId";

    /**
     * isEnabled treats codes 1, 3 and 4 as enabled and 2 as disabled, and throws for any other
     * value.
     */
    public static final int STATUS_IDLE = 1;
    public static final int STATUS_DISABLED = 2;
    public static final int STATUS_RUNNING = 3;
    public static final int STATUS_STARTING = 4;
    
    private static final int DEFAULT_STATUS = STATUS_IDLE;

    /**
     * Final and checked non-blank in the constructor, so equals and hashCode can dereference it
     * without a null check.
     */
    private final String taskId;

    private String projectName;

    private String type;

    private String scriptName;

    private final Trigger trigger;

    private long lastExecuted;

    private String logLevel = ScriptRunnerExtensionalOption.LOG_INFO;

    private boolean xmlLogEnabled = true;

    private boolean typeSwitchEnabled = false;
    
    /**
     * Only written through setResult; nothing in this class fills it in.
     */
    private ScriptRunnerResult result;
    
    private int taskStatus =  DEFAULT_STATUS;
    
    /**
     * Overwritten with the current time by the constructor; modified stays 0 until setModified is
     * called.
     */
    private long created = 0;
    
    private long modified = 0;
    
    private String owner= "";
    
    private String creater= "";

    private String modifier= "";
    /**
     * create a new task executing script on the project.
     * 
     * @param projectName
     *            the name of the project.
     * @param scriptName
     *            the name of script.
     * @param trigger
     *            trigger which is related to this task.
     */
    public Task(String projectName, String scriptName, Trigger trigger) {
    	this(projectName, "default", scriptName,trigger);
    }

    public Task(String projectName, String type, String scriptName, Trigger trigger) {
    	this(GID.nextID(), projectName, type,scriptName, DEFAULT_STATUS,trigger);
    }
    
    public Task(String taskId, String serviceName, String scriptName,int taskStatus, Trigger trigger) {
    	this(taskId, serviceName, "default", scriptName, taskStatus, trigger);
    }

    /**
     * taskId, serviceName and scriptName must be non-blank and trigger non-null, but type is not
     * checked and may be null. taskStatus is stored without a range check, so an invalid code only
     * shows up later, when isEnabled, toString or copyTask throws IllegalStateException.
     */
    public Task(String taskId, String serviceName, String type,String scriptName,int taskStatus, Trigger trigger ) {
        super();
        Assert.notNullNorBlank(taskId, "TaskId");
        Assert.notNullNorBlank(serviceName, "ProjectName");
        Assert.notNullNorBlank(scriptName, "ScriptName");
        Assert.notNull(trigger, "Trigger");
        this.taskId = taskId;
        this.projectName = serviceName;
        this.type = type;
        this.scriptName = scriptName;
        this.trigger = trigger;
        setTaskStatus(taskStatus);
        setCreated(System.currentTimeMillis());
        setCreator("unkown");
    }

    public boolean equals(Object object) {
        if (!(object instanceof Task)) {
            return false;
        }
        if (getTaskId().equals(((Task) object).getTaskId())) {
            return true;
        } else {
            return false;
        }
    }
    
    public String toString() {
    	StringBuilder sb = new StringBuilder();
    	// isEnabled is called here, so toString throws on an unknown status code instead of
    	// printing it.
    	sb.append("ID:").append(getTaskId()).append(" project:").append(getServiceName())
    	  .append(" script("  ).append("):").append(getScriptName())
    	  .append(" enable:").append(isEnabled())
    	  .append(" trigger:").append(trigger.toString());
    	return sb.toString();
    }

    public int hashCode() {
        return taskId.hashCode();
    }

    public boolean isRunning(){
    	// A task counts as running while it is starting as well as once it has started.
    	return ( taskStatus == STATUS_RUNNING  || taskStatus == STATUS_STARTING) ? true:false;
    }
    
    public Trigger getTrigger() {
        return trigger;
    }

    public boolean isEnabled() {
    	
    	switch(taskStatus) {
    	case STATUS_IDLE :
    	case STATUS_RUNNING :
    	case STATUS_STARTING:
    		return true;
    	case STATUS_DISABLED :
    		return false;
    	default :
    		throw new IllegalStateException("invalid task status:" + taskStatus);
    	}
    }

    /**
     * Enabling always sets STATUS_IDLE, so calling setEnabled(true) on a task whose status is
     * STATUS_RUNNING replaces that status with idle.
     */
    public void setEnabled(boolean enabled) {
        if (enabled) taskStatus = STATUS_IDLE;
        else taskStatus = STATUS_DISABLED;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getServiceName() {
        return projectName;
    }
    
    public void setProjectName(String projectName) {
    	this.projectName = projectName;
    }

    public String getType() {
        return type;
    }
    
    public void setType(String type) {
        this.type = type;
    }
    
    public String getScriptName() {
        return scriptName;
    }

    public void setScriptName(String name){
    	// Applies the same non-blank rule as the constructor. The other setters accept any value.
    	Assert.notNullNorBlank(name, "ScriptName");
    	this.scriptName = name;
    }
    public ScriptRunnerResult getResult() {
		return result;
	}


	public void setResult(ScriptRunnerResult result) {
		this.result = result;
	}


	public void setLastExecuted(long lastExecDate) {
    	this.lastExecuted = lastExecDate;
    }

    public long getLastExecuted() {
        return lastExecuted;
    }
    
    /**
     * No range check; any int is stored as given.
     */
    public void setTaskStatus(int taskStatus) {
    	this.taskStatus = taskStatus;
    }
    
    public int getTaskStatus() { 
    	return this.taskStatus; 
    }
    
	public long getCreated() {
		return created;
	}

	public void setCreated(long created) {
		this.created = created;
	}

	public String getCreator() {
		return creater;
	}

	public void setCreator(String creater) {
		this.creater = creater;
	}
    
	public long getModified() {
		return modified;
	}

	public void setModified(long modified) {
		this.modified = modified;
	}

	public String getModifier() {
		return modifier;
	}

	public void setModifier(String modifier) {
		this.modifier = modifier;
	}
	
	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}
	
	public String getLogLevel() {
		return logLevel;
	}

	public void setLogLevel(String logLevel) {
		this.logLevel = logLevel;
	}
	
	public boolean isXMLLogEnabled(){
		return this.xmlLogEnabled;
	}
	
	public void setXMLLogEnabled(boolean enabled){
		this.xmlLogEnabled = enabled;
	}
	
	public boolean isTypeSwitchEnabled(){
		return this.typeSwitchEnabled;
	}
	
	public void setTypeSwitchEnabled(boolean enabled){
		this.typeSwitchEnabled = enabled;
	}
	
	/**
	 * The four-argument constructor gives the copy a new id from GID. The copied trigger comes
	 * from the trigger's own copyTrigger. lastExecuted, result, modified and modifier are not
	 * carried over. setEnabled runs first and setTaskStatus then overwrites it, so the exact code
	 * survives: a source in STATUS_STARTING (4) briefly becomes idle (1) in the copy, then returns
	 * to 4.
	 */
	public Task copyTask(ITriggerManager triggerManager) throws Exception {
		Trigger newTrigger = trigger.copyTrigger(triggerManager);
		
		Task newTask = new Task(projectName, type, scriptName, newTrigger);
		newTask.setCreated(System.currentTimeMillis());
		newTask.setCreator(getCreator());
		newTask.setOwner(getOwner());
		newTask.setEnabled(isEnabled());
		newTask.setLogLevel(getLogLevel());
		newTask.setTypeSwitchEnabled(isTypeSwitchEnabled());
		newTask.setTaskStatus(getTaskStatus());
		newTask.setXMLLogEnabled(isXMLLogEnabled());
		return newTask;
	}
	
}
