/*
 * Value key made of a project name and a script name, usable in hash-based collections through
 * equals and hashCode. Externalization writes exactly the two names, project first and then
 * script. The public no-argument constructor exists because Externalizable deserialization
 * requires it.
 */
package com.zenlatix.ds.common.script;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

final public class ScriptPK implements Externalizable {

	private static final long serialVersionUID = -3962970716862552247L;

	private String projectName;
	private String scriptName;
	
	public ScriptPK() {

	}
	
	public ScriptPK(String projectName, String scriptName) {
		this.projectName = projectName;
		this.scriptName = scriptName;
	}
	
	public String getProjectName() {
		return projectName;
	}
	
	public void setProjectName(String newProjectName) {
		this.projectName = newProjectName;
	}
	
	public String getScriptName() {
		return scriptName;
	}
	
	public void setScriptName(String newScriptName) {
		this.scriptName = newScriptName;
	}
	
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeObject(projectName);
		out.writeObject(scriptName);
	}

	public void readExternal(ObjectInput in)
			throws IOException, ClassNotFoundException  {
		this.projectName = (String)in.readObject();
		this.scriptName = (String)in.readObject();
	}
	
	public String toString() {
		return "ScriptPK[" + projectName + "][" + scriptName + "]";
	}
	
	public int hashCode() {
		// Hashes the script name followed by the project name. For example, ("p", "s") hashes
		// "sp", and ("p", null) hashes "nullp" because string concatenation prints null. When both
		// names are null the hash is 0.
		if (this.scriptName == null && this.projectName == null)
			return 0;
		return (scriptName + projectName).hashCode();
	}
	
	public boolean equals(Object o) {
		if (o == null)
			return false;
		if (this == o)
			return true;
		if (! (o instanceof ScriptPK))
			return false;
		ScriptPK pk = (ScriptPK)o;
		// A null name equals only a null name, and non-null names are compared with String.equals.
		if (this.projectName == null && pk.projectName != null)
			return false;
		if (this.projectName != null && ! this.projectName.equals(pk.projectName))
			return false;
		if (this.scriptName == null && pk.scriptName != null)
			return false;
		if (this.scriptName != null && ! this.scriptName.equals(pk.scriptName))
			return false;
		return true;
	}
	
}
