/*
 * Models a step whose settings name a host, port, user, password, project name and script name,
 * all kept as strings in the base attributes together with a Properties set of script parameters.
 * At execution it names RuntimeRemoteScriptCall as its runtime class and passes seven arguments:
 * the six strings in that order, then a map of named inputs. The map combines the DataFlows coming
 * into this component, each keyed by its target name, with the stored script parameters as string
 * values.
 */
package com.zenlatix.ds.script.model;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.script.runtime.RuntimeRemoteScriptCall;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class RemoteScriptCallComponent extends BusinessComponent
{
	private static final long serialVersionUID = -3173778029406825686L;

	private static final String KEY_HOST = "host";
	private static final String KEY_PORT = "port";
	private static final String KEY_USER = "user";
	private static final String KEY_PASSWORD = "password";
	private static final String KEY_PROJECT_NAME = "projectName";
	private static final String KEY_SCRIPT_NAME = "scriptName";
	private static final String KEY_SCRIPT_PARAM = "scriptParam";

	RemoteScriptCallComponent()
	{
	}

	RemoteScriptCallComponent(Script script, Memento memento) throws ScriptModelException
	{
		super(script, memento);
	}

	public String getHost()
	{
		return getBaseAttributes().getString(KEY_HOST);
	}

	public void setHost(String host)
	{
		getBaseAttributes().setString(KEY_HOST, host);
	}

	public String getPort()
	{
		return getBaseAttributes().getString(KEY_PORT);
	}

	public void setPort(String port)
	{
		getBaseAttributes().setString(KEY_PORT, port);
	}

	public String getUser()
	{
		return getBaseAttributes().getString(KEY_USER);
	}

	public void setUser(String user)
	{
		getBaseAttributes().setString(KEY_USER, user);
	}

	public String getPassword()
	{
		return getBaseAttributes().getString(KEY_PASSWORD);
	}

	public void setPassword(String password)
	{
		getBaseAttributes().setString(KEY_PASSWORD, password);
	}

	public String getProjectName()
	{
		return getBaseAttributes().getString(KEY_PROJECT_NAME);
	}

	public void setProjectName(String project)
	{
		getBaseAttributes().setString(KEY_PROJECT_NAME, project);
	}

	public String getScriptName()
	{
		return getBaseAttributes().getString(KEY_SCRIPT_NAME);
	}

	public void setScriptName(String script)
	{
		getBaseAttributes().setString(KEY_SCRIPT_NAME, script);
	}

	public Properties getScriptParam()
	{
		return getBaseAttributes().getProperties(KEY_SCRIPT_PARAM);
	}

	public void setScriptParam(Properties newScriptParam)
	{
		getBaseAttributes().setProperties(KEY_SCRIPT_PARAM, newScriptParam);
	}

	String getRuntimeClass()
	{
		return RuntimeRemoteScriptCall.class.getName();
	}

	public Argument[] getExecutionArgs()
	{
		// String.valueOf turns a port that was never set into the text null rather than a null
		// value.
		Argument[] args = new Argument[] {
			new Argument(Argument.TYPE_STRING, getHost()),
			new Argument(Argument.TYPE_STRING, String.valueOf(getPort())),
			new Argument(Argument.TYPE_STRING, getUser()),
			new Argument(Argument.TYPE_STRING, getPassword()),
			new Argument(Argument.TYPE_STRING, getProjectName()),
			new Argument(Argument.TYPE_STRING, getScriptName()),
			new Argument(Argument.TYPE_MAP, createScriptParamMap())
		};
		return args;
	}

	// scriptParam and data flow are added to the scriptParam map
	private Map createScriptParamMap()
	{
		Map map = new HashMap();
		
		// Each incoming DataFlow goes in as an object argument under its non-blank target name;
		// the cast needs the returned array to be a DataFlow[].
		DataFlow flows[] = (DataFlow[])getScript().getRelationsTo(this, DataFlow.class);
		for (int i = 0; i < flows.length; i++)
		{
			String localName = flows[i].getToName();
			Assert.notNullNorBlank(localName, "localName");
			map.put(localName, new Argument(Argument.TYPE_OBJECT, flows[i]));
		}
		
		// Parameters are added after the flows, and the assertion fails when a key was already
		// taken by a flow's target name; for example a flow named id and a parameter id clash
		// here.
		Properties props = getScriptParam();
		for (Iterator i = props.keySet().iterator(); i.hasNext();)
		{
			// Keys are cast to String, so a non-string key in the Properties would throw
			// ClassCastException.
			String key = (String)i.next();
			String val = props.getProperty(key);
			Object obj = map.put(key, new Argument(Argument.TYPE_STRING, val));
			Assert.isNull(obj, "scriptParam:" + key);
		}

		return map;
	}
}
