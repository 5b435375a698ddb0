/*
 * Externalizable carrier of a generated execution ID, a ScriptPK, an option map and an input map.
 * writeExternal and readExternal handle the four fields in the same order. Any java.rmi.Remote
 * option value is written as its stub.
 */
package com.zenlatix.ds.common.script;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.Remote;
import java.rmi.server.RemoteObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final public class ScriptRunnerParam implements Externalizable {

	private static final long serialVersionUID = 7960825071170258311L;

	private String id;
	private ScriptPK scriptPK;
	private Map option = new HashMap();
	private Map input;
	
	/**
	 * Every construction, including the one Externalizable deserialization performs, asks
	 * ExecutionIDGenerator for a new ID and throws IllegalStateException if it cannot.
	 * readExternal then replaces that ID with the stored one.
	 */
	public ScriptRunnerParam() {
		// publish ID
		id = ExecutionIDGenerator.nextID();
	}
	
	public String getID() {
		return id;
	}
	
	public ScriptPK getScriptPK() {
		return scriptPK;
	}

	public void setScriptPK(ScriptPK newScriptPK) {
		this.scriptPK = newScriptPK;
	}
	
	public Map getInput() {
		return input;
	}
	
	public void setInput(Map newInput) {
		this.input = newInput;
	}
	
	public Map getOption() {
		return option;
	}
	
	public void setOption(Map newOption) {
		// A null argument becomes an empty map, so this setter never leaves option null.
		if (newOption == null)
			option = new HashMap();
		else
			option = newOption;
	}
	
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeObject(id);
		out.writeObject(scriptPK);
		if(option != null) {
			// copy the option map, replacing Remote values
			// with their stubs before serializing.
			Map map = new HashMap();
			Iterator i = option.keySet().iterator();
			while(i.hasNext()) {
				// Keys are cast to String, so a key of any other type throws ClassCastException.
				String key = (String) i.next();
				Object value = option.get(key);
				if(value instanceof Remote) {
					map.put(key, RemoteObject.toStub((Remote) value));
				} else {
					map.put(key, value);
				}
			}
			out.writeObject(map);
		} else {
			out.writeObject(option);
		}
		// The input map is written as given, with no stub replacement.
		out.writeObject(input);
	}

	public void readExternal(ObjectInput in)
			throws IOException, ClassNotFoundException  {
		this.id = (String)in.readObject();
		this.scriptPK = (ScriptPK)in.readObject();
		this.option = (Map)in.readObject();
		this.input = (Map)in.readObject();
	}

}
