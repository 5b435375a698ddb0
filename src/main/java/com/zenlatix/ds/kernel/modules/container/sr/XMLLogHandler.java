/*
 * Writes script-runner events as one XML execution log file, turning each do_ callback into an
 * element through an XMLLogWriter opened on the given file. do_executionStart writes the XML
 * declaration and opens the exec root. The component, loop, branch, try, transaction, eval, var
 * and log events then add child elements. do_executionEnd closes every open element and flushes,
 * so those two calls must bracket the rest, and do_close comes last. Every event method is
 * synchronized on the handler, so concurrent events cannot interleave partial elements in the
 * shared writer.
 */
package com.zenlatix.ds.kernel.modules.container.sr;

import com.zenlatix.ds.common.fw.Chain;
import com.zenlatix.ds.common.fw.Chainable;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.fw.util.StringUtil;
import com.zenlatix.ds.common.fw.xml.XMLUtil;
import com.zenlatix.ds.common.script.Failure;
import com.zenlatix.ds.script.runtime.ComponentFailedException;
import com.zenlatix.ds.script.runtime.RuntimeBranch;
import com.zenlatix.ds.script.runtime.RuntimeComponent;
import com.zenlatix.ds.script.runtime.RuntimeLoop;
import com.zenlatix.ds.script.runtime.RuntimeScript;
import com.zenlatix.ds.script.runtime.RuntimeTryCatchFinally;
import com.zenlatix.ds.script.runtime.ScriptOutput;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

class XMLLogHandler extends DecoratingHandler {

	/**
	 * Owns the log file's output stream; do_close sets it to null, after which no event can be
	 * written.
	 */
	private XMLLogWriter logWriter;
	
	/**
	 * The log file is opened, created or truncated, at construction, so a file that cannot be
	 * opened fails here with an IOException; the writer encodes in UTF-8.
	 */
	XMLLogHandler(ScriptRunnerEventHandler next, File executionLogFile) throws IOException {
		super(next);
		logWriter = new XMLLogWriter(new FileOutputStream(executionLogFile));
	}
	
	@Override
	synchronized void do_executionStart(long startTimestamp) throws Exception {
		// The XML declaration and the exec root are written only here and exec is left open for
		// later events, so any event logged before this one would land ahead of the declaration.
		logWriter.startDocument();
		logWriter.startElement("exec");
		logWriter.startElement("executionStart");
		logWriter.attribute("time", String.valueOf(startTimestamp));
		logWriter.attribute("production-version", LocalSystem.getProductionVersion());
		logWriter.endElement("executionStart");
		
	}

	@Override
	synchronized void do_scriptStart(RuntimeScript script) throws Exception {
		logWriter.startElement("scriptStart");
		logWriter.attribute("time", String.valueOf(System.currentTimeMillis()));
		logWriter.attribute("id", script.getScriptID());
		// Optional script fields are written only when non-null, so a missing value leaves the
		// attribute out instead of writing the text null.
		String version = script.getVersion();
		if (version != null) {
			logWriter.attribute("version", version);
		}
		String name = script.getName();
		if (name != null) {
			// Names are entity-escaped here because attribute() writes its value exactly as given.
			logWriter.attribute("name", XMLUtil.replaceStandardEntityReference(name));
		}
		String projectName = script.getProject().getName();
		if (projectName != null) {
			logWriter.attribute("project", projectName);
		}
		String type = script.getScriptRunnerOption("TYPE");
		if (type != null) {
			logWriter.attribute("type", type);
		}
		boolean enableTypeSwitch = script.getScriptRunnerOptionForBoolean("ENABLE_TYPE_SWITCH");
		logWriter.attribute("enableTypeSwitch", Boolean.toString(enableTypeSwitch));
		
		logWriter.attribute("repository", script.getProject().getRepositoryPath());
		// When present, the option must be a String. Boolean.parseBoolean gives true only for
		// "true" in any letter case, so "yes" and a missing entry both log
		// supportsLargeData="false".
		Object supportsLargeData = script.getOption().get("DATA_PROCESSING_CONNECTION_OPTION_XMLFW_CONF");
		boolean supportsLargeDataEnabled = false;
		if(supportsLargeData != null){
			supportsLargeDataEnabled = Boolean.parseBoolean((String)supportsLargeData); 
		}
		logWriter.attribute("supportsLargeData", String.valueOf(supportsLargeDataEnabled));;
		logWriter.attribute("psp", String.valueOf(script.isParallelStreamProcessing()));
		logWriter.endElement("scriptStart");
		
	}

	@Override
	synchronized void do_transactionStart() throws Exception {
		// Nothing is written between start and end, so this comes out as a self-closed
		// transactionStart element with no attributes.
		logWriter.startElement("transactionStart");
		logWriter.endElement("transactionStart");
		
	}

	@Override
	synchronized void do_componentStart(RuntimeComponent component) throws Exception {
		logWriter.startElement("start");
		logWriter.attribute("time", String.valueOf(System.currentTimeMillis()));
		logWriter.attribute("id", component.getID());
		String name = component.getName();
		if (name != null) {
			logWriter.attribute("name", XMLUtil.replaceStandardEntityReference(name));
		}
		logWriter.endElement("start");
		
	}

	@Override
	synchronized void do_componentEnd(RuntimeComponent component, Throwable t) throws Exception {
		logWriter.startElement("end");
		logWriter.attribute("time", String.valueOf(System.currentTimeMillis()));
		logWriter.attribute("id", component.getID());
		// A null Throwable writes nothing, so a component that finished without error yields an
		// end element with only time and id, self-closed.
		logFailure(t);
		logWriter.endElement("end");
		
	}

	@Override
	synchronized void do_loopStart(RuntimeLoop component) throws Exception {
		logWriter.startElement("loopStart");
		logWriter.attribute("time", String.valueOf(System.currentTimeMillis()));
		logWriter.attribute("id", component.getID());
		String name = component.getName();
		if(name != null) {
			logWriter.attribute("name", XMLUtil.replaceStandardEntityReference(name));
		}
		logWriter.endElement("loopStart");
		
	}

	@Override
	synchronized void do_loopEnd(RuntimeLoop component, Throwable t) throws Exception {
		logWriter.startElement("loopEnd");
		logWriter.attribute("time", String.valueOf(System.currentTimeMillis()));
		logWriter.attribute("id", component.getID());
		logWriter.attribute("count", String.valueOf(component.get_count()));
		logFailure(t);
		logWriter.endElement("loopEnd");
		
	}

	@Override
	synchronized void do_branchStart(RuntimeBranch component) throws Exception {
		logWriter.startElement("branchStart");
		logWriter.attribute("time", String.valueOf(System.currentTimeMillis()));
		logWriter.attribute("id", component.getID());
		String name = component.getName();
		if(name != null) {
			logWriter.attribute("name", XMLUtil.replaceStandardEntityReference(name));
		}
		logWriter.endElement("branchStart");
		
	}

	@Override
	synchronized void do_branchEnd(RuntimeBranch component, Throwable t) throws Exception {
		logWriter.startElement("branchEnd");
		logWriter.attribute("time", String.valueOf(System.currentTimeMillis()));
		logWriter.attribute("id", component.getID());
		logFailure(t);
		logWriter.endElement("branchEnd");
		
	}

	@Override
	synchronized void do_tryStart(RuntimeTryCatchFinally component) throws Exception {
		logWriter.startElement("tryStart");
		logWriter.attribute("time", String.valueOf(System.currentTimeMillis()));
		logWriter.attribute("id", component.getID());
		String name = component.getName();
		if (name != null) {
			logWriter.attribute("name", XMLUtil.replaceStandardEntityReference(name));
		}
		logWriter.endElement("tryStart");
		
	}

	@Override
	synchronized void do_tryExceptionCaught(RuntimeTryCatchFinally component, String relationID, String relationName, ComponentFailedException e) throws Exception {
		logWriter.startElement("exceptionCaught");
		logWriter.attribute("time", String.valueOf(System.currentTimeMillis()));
		// The id and name come from the catch relation that matched, not from the try component,
		// which is why component is not read here.
		logWriter.attribute("id", relationID);
		if(relationName != null) {
			logWriter.attribute("name", XMLUtil.replaceStandardEntityReference(relationName));
		}
		logFailure(e);
		logWriter.endElement("exceptionCaught");
		
	}

	@Override
	synchronized void do_tryEnd(RuntimeTryCatchFinally component, Throwable t) throws Exception {
		logWriter.startElement("tryEnd");
		logWriter.attribute("time", String.valueOf(System.currentTimeMillis()));
		logWriter.attribute("id", component.getID());
		logFailure(t);
		logWriter.endElement("tryEnd");
		
	}

	@Override
	synchronized void do_transactionEnd(boolean commit, Throwable t) throws Exception {
		logWriter.startElement("transactionEnd");
		logWriter.attribute("time", String.valueOf(System.currentTimeMillis()));
		logWriter.attribute("type", (commit ? "commit" : "rollback") );
		logFailure(t);
		logWriter.endElement("transactionEnd");
		
	}

	@Override
	synchronized void do_scriptEnd(RuntimeScript script, ScriptOutput out) throws Exception {
		logWriter.startElement("scriptEnd");
		logWriter.attribute("time", String.valueOf(System.currentTimeMillis()));
		logWriter.attribute("status", String.valueOf(out.getExitStatus()));
		logWriter.endElement("scriptEnd");
		
	}

	@Override
	synchronized void do_executionEnd(long endTimestamp, int exitStatus, Failure failure) throws Exception {
		logWriter.startElement("executionEnd");
		logWriter.attribute("time", String.valueOf(endTimestamp));
		logWriter.attribute("status", String.valueOf(exitStatus));
		// Passing a Failure selects the Failure overload of logFailure, whose detail comes from
		// getDetail rather than from a stack trace.
		logFailure(failure);
		logWriter.endElement("executionEnd");
		// endDocument closes the exec root opened in do_executionStart, along with any other
		// element still open, and flushes the buffered output.
		logWriter.endDocument();
		
	}
	
	@Override
	synchronized void do_evaluationSucceeded(String relationID, String relationName, boolean result) throws Exception {

		// A successful evaluation carries a result attribute, while do_evaluationFailed writes the
		// same eval element with a failure child instead of a result.
		logWriter.startElement("eval");
		logWriter.attribute("id", relationID);
		if(relationName != null) {
			logWriter.attribute("name", XMLUtil.replaceStandardEntityReference(relationName));
		}
		logWriter.attribute("result", String.valueOf(result));
		logWriter.endElement("eval");
		
	}
	
	@Override
	synchronized void do_evaluationFailed(String relationID, String relationName, Throwable t) throws Exception {

		logWriter.startElement("eval");
		logWriter.attribute("id", relationID);
		if(relationName != null) {
			logWriter.attribute("name", XMLUtil.replaceStandardEntityReference(relationName));
		}
		logFailure(t);
		logWriter.endElement("eval");
		
	}

	@Override
	synchronized void do_var(String id, String name, String value) throws Exception {
		logWriter.startElement("var");
		logWriter.attribute("id", id);
		logWriter.attribute("name", XMLUtil.replaceStandardEntityReference(name));
		if(value != null) {
			// A null value leaves var self-closed; otherwise the value is wrapped in a CDATA
			// section as passed.
			logWriter.cdata(value);
		}
		logWriter.endElement("var");
		
	}

	@Override
	synchronized void do_error(String msg, Throwable t) throws Exception {
		
		// Each level method hands its own level name to log, so error, notice, warn, info, fwarn,
		// finfo, finest, debug and dev differ only in the level attribute.
		this.log("error", msg, t);
		
	}

	@Override
	synchronized void do_notice(String msg, Throwable t) throws Exception {
		
		this.log("notice", msg, t);
		
	}

	@Override
	synchronized void do_warn(String msg, Throwable t) throws Exception {
		
		this.log("warn", msg, t);
		
	}

	@Override
	synchronized void do_info(String msg, Throwable t) throws Exception {
		
		this.log("info", msg, t);
		
	}

	@Override
	synchronized void do_fwarn(String msg, Throwable t) throws Exception {
		
		this.log("fwarn", msg, t);
		
	}

	@Override
	synchronized void do_finfo(String msg, Throwable t) throws Exception {
		
		this.log("finfo", msg, t);
		
	}

	@Override
	synchronized void do_finest(String msg, Throwable t) throws Exception {
		
		this.log("finest", msg, t);
		
	}

	@Override
	synchronized void do_debug(String msg, Throwable t) throws Exception {
		
		this.log("debug", msg, t);
		
	}

	@Override
	synchronized void do_dev(String msg, Throwable t) throws Exception {
		
		this.log("dev", msg, t);
		
	}

	/**
	 * Called only from the synchronized level methods, so it runs under the handler's lock. The
	 * failure child must be started only after msg has ended, because startElement throws while
	 * text is open; endElement("msg") clears that state.
	 */
	private void log(String level, String msg, Throwable t) {
		logWriter.startElement("log");
		logWriter.attribute("level", level);
		logWriter.startElement("msg");
		logWriter.cdata(XMLUtil.toUTF8EscapedCDATASectionContent(msg));
		logWriter.endElement("msg");
		logFailure(t);
		logWriter.endElement("log");
	}
	
	@Override
	synchronized void do_close() throws Exception {
		// The field is nulled in finally so the writer is dropped even when close throws; a second
		// call sees null and does nothing.
		try { if (logWriter != null) { logWriter.close(); } } finally { logWriter = null; }
	}
	
	/**
	 * The message element is always written, so a throwable with a null message produces an empty
	 * self-closed element, <message />, between type and detail.
	 */
	private void logFailure(Throwable t) {
		if (t == null) { return; }
		logWriter.startElement("failure");
		logWriter.startElement("type");
		logWriter.cdata(XMLUtil.toUTF8EscapedCDATASectionContent(t.getClass().getName()));
		logWriter.endElement("type");
		logWriter.startElement("message");
		String msg = t.getMessage();
		if (msg != null) {
			logWriter.cdata(XMLUtil.toUTF8EscapedCDATASectionContent(msg));
		}
		logWriter.endElement("message");
		logWriter.startElement("detail");
		logWriter.cdata(toCDATAString(t));
		logWriter.endElement("detail");
		logWriter.endElement("failure");
	}
	
	/**
	 * Same element layout as the Throwable form, but type, message and detail come from the
	 * Failure's own fields.
	 */
	private void logFailure(Failure t) {
		if (t == null) { return; }
		logWriter.startElement("failure");
		logWriter.startElement("type");
		logWriter.cdata(XMLUtil.toUTF8EscapedCDATASectionContent(t.getType()));
		logWriter.endElement("type");
		logWriter.startElement("message");
		String msg = t.getMessage();
		if (msg != null) {
			logWriter.cdata(XMLUtil.toUTF8EscapedCDATASectionContent(msg));
		}
		logWriter.endElement("message");
		logWriter.startElement("detail");
		logWriter.cdata(XMLUtil.toUTF8EscapedCDATASectionContent(t.getDetail()));
		logWriter.endElement("detail");
		logWriter.endElement("failure");
	}

	/**
	 * Builds the detail text. A Chainable whose chain has a first entry prints each chained
	 * throwable's stack trace in order, with a dashed line between them; a chain of A then B gives
	 * A's trace, the dashes, then B's trace. A non-Chainable or a null chain falls back to
	 * StringUtil.toString(t), and a chain with a null first entry prints t's own trace.
	 */
	private String toCDATAString(Throwable t) {
		if (!(t instanceof Chainable)) { return XMLUtil.toUTF8EscapedCDATASectionContent(StringUtil.toString(t)); }
		Chain<Throwable> c = ((Chainable) t).getChain();
		if (c == null) { return XMLUtil.toUTF8EscapedCDATASectionContent(StringUtil.toString(t)); }
		StringWriter sw = new StringWriter();
		PrintWriter  pw = new PrintWriter(sw);
		if (c.get() != null) {
			c.get().printStackTrace(pw);
			// next() returning null after the last link ends the loop.
			while ((c = c.next()) != null) {
				pw.println("----------------------------------------------------------------------");
				c.get().printStackTrace(pw);
			}
		} else {
			t.printStackTrace(pw);
		}
		pw.flush();
		return XMLUtil.toUTF8EscapedCDATASectionContent(sw.toString());
	}

}
