/*
 * Writes one execution's dump as XML to a file named dump.xml inside the given directory. The
 * constructor opens the file, starts the document and opens a root dump element. Each build method
 * then appends its own child elements in the order it is called. close ends the root element and
 * the document. buildFailure walks a chain of failures, and a private helper adds the result map
 * carried by a component failure. All writing goes through the single XMLLogWriter held in a
 * field, so every build call must come after construction and before close.
 */
package com.zenlatix.ds.kernel.modules.container.sr;

import com.zenlatix.ds.common.fw.xml.XMLUtil;
import com.zenlatix.ds.common.script.Failure;
import com.zenlatix.ds.common.script.ScriptPK;
import com.zenlatix.ds.script.runtime.ComponentFailedException;
import com.zenlatix.ds.script.runtime.RuntimeScript;
import com.zenlatix.ds.script.runtime.RuntimeVariable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

/**
 * 実行ダンプを XML として dump.xml に書き出します。
 */
class ExecutionDumpBuilder 
{
	private static final String DUMP_LOG_FILE_NAME = "dump.xml";
	private final File logDir;
	/**
	 * close sets this to null, which makes a second close do nothing; the build methods use it
	 * without a check, so calling one after close throws NullPointerException.
	 */
	private XMLLogWriter logWriter;
	
	ExecutionDumpBuilder(File logDir) throws IOException 
	{
		this.logDir = logDir;
		// FileOutputStream is opened without append, so an existing dump.xml in the directory is
		// overwritten.
		this.logWriter = new XMLLogWriter(new FileOutputStream(new File(logDir, DUMP_LOG_FILE_NAME)));
		this.logWriter.startDocument();
		this.logWriter.startElement("dump");
	}

	void buildPrimaryKey(ScriptPK pk) throws Exception
	{
		this.logWriter.startElement("scriptPK");
		
		this.logWriter.startElement("projectName");
		// A null name still produces an empty projectName element, so scriptPK always holds both
		// children whichever names are set.
		if (pk.getProjectName() != null) {
			this.logWriter.cdata(XMLUtil.toUTF8EscapedCDATASectionContent(pk.getProjectName()));
		}
		this.logWriter.endElement("projectName");

		this.logWriter.startElement("scriptName");
		if (pk.getScriptName() != null) {
			this.logWriter.cdata(XMLUtil.toUTF8EscapedCDATASectionContent(pk.getScriptName()));
		}
		this.logWriter.endElement("scriptName");

		this.logWriter.endElement("scriptPK");
	}

	void buildOwner(String owner) throws Exception
	{
		this.logWriter.startElement("owner");
		this.logWriter.cdata(XMLUtil.toUTF8EscapedCDATASectionContent(owner));
		this.logWriter.endElement("owner");
	}
	
	void buildStartTimestamp(long startTimestamp) throws Exception
	{
		this.logWriter.startElement("startTimestamp");
		this.logWriter.cdata(String.valueOf(startTimestamp));
		this.logWriter.endElement("startTimestamp");
	}

	
	void buildEndTimestamp(long endTimestamp) throws Exception
	{
		this.logWriter.startElement("endTimestamp");
		this.logWriter.cdata(String.valueOf(endTimestamp));
		this.logWriter.endElement("endTimestamp");
	}

	void buildExitStatus(int exitStatus) throws Exception
	{
		this.logWriter.startElement("exitStatus");
		this.logWriter.cdata(String.valueOf(exitStatus));
		this.logWriter.endElement("exitStatus");
	}
	
	void buildFailure(Failure failure) throws Exception
	{
		if (failure == null) {
			return;
		}

		Failure f = failure;
		// Follows the chain through next() until it returns null. For a chain A to B where only
		// A's cause has results, the output is failure(A), failureResults, failure(B).
		while (f != null) {
			this.logWriter.startElement("failure");
			this.logWriter.cdata(XMLUtil.toUTF8EscapedCDATASectionContent(f.getDetail()));				// failure text
			this.logWriter.endElement("failure");

			dumpFailureResult(this.logWriter, f.getCause());

			f = f.next();
		}
	}
	
	private void dumpFailureResult(XMLLogWriter logWriter, Throwable cause)
	{
		if (cause == null) {
			return;
		}
		
		// Only a ComponentFailedException carries a result map; for any other cause the failure
		// text written by the caller is all that appears.
		if (!(cause instanceof ComponentFailedException)) {
			return;
		} 
		
		Map<String,Object> result = ((ComponentFailedException)cause).getResult();
		if (result == null) {
			return;
		}
		
		// An empty or missing map writes no failureResults element at all, rather than an empty
		// one.
		if (result.isEmpty() == true) {
			return;
		} 
		
		logWriter.startElement("failureResults");
		Iterator<String> it = result.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			logWriter.startElement("result");
			logWriter.attribute("key", key);
			String value;
			// A null map value is written as the literal text null. For example, {code=5,
			// msg=null} gives result key=code with 5 and result key=msg with null.
			if (result.get(key) != null) {
				value = result.get(key).toString(); 
			} else {
				value = "null";
			}
			logWriter.cdata(XMLUtil.toUTF8EscapedCDATASectionContent(value));
			logWriter.endElement("result");
		}
		logWriter.endElement("failureResults");
	}
	
	
	void buildScript(RuntimeScript script) throws Exception
	{
		if (script == null) {
			return;
		}
		
		logWriter.startElement("script");
		this.logWriter.attribute("id", script.getScriptID());
		this.logWriter.attribute("version", script.getVersion());
		
		Iterator i = script.getVariableMap().entrySet().iterator();
		while (i.hasNext()) {
			// Every map value is cast to RuntimeVariable, so a map holding any other value type
			// throws ClassCastException here and leaves the script element unclosed.
			Map.Entry entry = (Map.Entry) i.next();
			String key = (String) entry.getKey();
			RuntimeVariable value = (RuntimeVariable) entry.getValue();
			
			logWriter.startElement("variable");
			this.logWriter.attribute("id", value.getID());
			this.logWriter.attribute("name", value.getName());
			this.logWriter.cdata(XMLUtil.toUTF8EscapedCDATASectionContent(value.toString()));
			logWriter.endElement("variable");
		}
		logWriter.endElement("script");
	}
   
	void close() throws Exception
	{
		if (this.logWriter != null) {
			// The finally clears the writer even if ending the root element or the document fails,
			// so close is never retried on a half-closed writer.
			try {
				this.logWriter.endElement("dump");
				this.logWriter.endDocument();
			} finally {
				this.logWriter = null;
			}
		}
	}
}
