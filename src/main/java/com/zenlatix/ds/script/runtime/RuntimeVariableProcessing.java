/*
 * Runs a processor built from a text definition and stores the map it returns as this component's
 * data; init must come before execute. The inner ProcessorContextImpl gives the processor read
 * access to execution details, script options and values, and write access to script variables.
 * Each setter looks the variable up by name and throws NoSuchElementException when it is absent.
 * When the variable's type matches the argument, the setter uses the typed overload; otherwise it
 * hands a converted object to the generic setValue.
 */
package com.zenlatix.ds.script.runtime;

import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.script.variable.Processor;
import com.zenlatix.ds.script.variable.ProcessorBuilderFactory;
import com.zenlatix.ds.script.variable.ProcessorContext;
import com.zenlatix.ds.script.variable.Value;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Runtime representation of a Java Variable Processing.
 */
public final class RuntimeVariableProcessing extends RuntimeComponent {

	private static final long serialVersionUID = -6898558867476798359L;

	/**
	 * Null until init runs, and execute throws IllegalStateException in that case; once built, it
	 * is reused by every later execute call.
	 */
	private Processor processor;

	public RuntimeVariableProcessing(RuntimeScript script, String id, String name) {
		super(script, id, name);
	}

	public void init(String definition) throws Exception {  
		processor = ProcessorBuilderFactory.createBuilder().buildProcessor(definition);
	}

	public void execute(RuntimeContext context) throws Exception {
		if (processor == null) throw new IllegalStateException("Processor is not ready.");

		// A new wrapper on each execution binds the processor to this run's RuntimeContext.
		ProcessorContextImpl pc = new ProcessorContextImpl(context);
		Map result = processor.execute(pc);
		super.setData(result);
	}

	public void start(RuntimeContext context) throws Exception {
		context.componentStart(this);
	}

	public void succeeded(RuntimeContext context) throws Exception {
		context.componentSucceeded(this);
	}

	public void failed(RuntimeContext context, Throwable t) throws Exception {
		// Error output is recorded before either branch. When resumeProcessingAfterFailure is
		// true, the context's failure exception is stored on the component and processing goes on;
		// otherwise it is thrown.
		ErrorOutputUtil.setErrorOutput(this, t);
		if (resumeProcessingAfterFailure())
			super.setFailure(context.componentFailed(this, t));
		else
			throw context.componentFailed(this, t);
	}

	/**
	 * The class is non-static so it can reach the outer component's getScript for options,
	 * variables and components.
	 */
	class ProcessorContextImpl implements ProcessorContext {

		private RuntimeContext context;

		ProcessorContextImpl(RuntimeContext context) {
			this.context = context;
		}

		/**
		 * The RuntimeContext itself serves as the LoggingContext.
		 */
		public LoggingContext log() {
			return context;
		}

		public String getExecutionID() {
			return context.getExecutionID();
		}

		public String getExecutionOwner() {
			return context.getExecutionOwner();
		}

		public String getExecutionProjectName() {
			return context.getExecutionProjectName();
		}

		public String getExecutionScriptName() {
			return context.getExecutionScriptName();
		}

		public String getScriptRunnerOption(String key) {
			return context.getScriptRunnerOption(key);
		}

		public Object loadProxy(Class cls) throws Exception {
			return context.loadProxy(cls);
		}

		public String getScriptOption(String key) {
			return (String) getScript().getOption().get(key);
		}

		public boolean isParallelStreamProcessing() throws Exception {
			// A missing option gives false, and so does any text other than a case-insensitive
			// "true", as Boolean.valueOf rules; "1" or "yes" give false.
			String option = getScriptOption("KEY_OPTION_PARALLEL_STREAM_PROCESSING");

			if (option == null) return false;
			return Boolean.valueOf(option).booleanValue();
		}

		/*
		 * Call ProcessorContext.setString etc, And call RuntimeVariable
		 * interface.
		 */

		public Value getValue(String variableName) {
			Value value = getScript().getVariable(variableName);
			return value;
		}

		public Value getValue(String componentName, String variableName) {
			RuntimeComponent c = getScript().getComponent(componentName);
			// Returns null for an unknown component name, whereas the setters throw for an unknown
			// variable.
			if (c == null) {
				return null;
			}

			return c.getValueObject(variableName);
		}

		public void setNull(String variableName) throws Exception {
			RuntimeVariable v = getScript().getVariable(variableName);
			if (v == null) throw new NoSuchElementException(variableName);

			// Setters notify through the script's context field, not the RuntimeContext held by
			// this wrapper.
			v.setValue(null, getScript().context);
		}

		public void setString(String variableName, String value) throws Exception {
			RuntimeVariable v = getScript().getVariable(variableName);
			if (v == null) throw new NoSuchElementException(variableName);

			if (v.getType() == Value.TYPE_STRING)
				((RuntimeVariable_string) v).setValue(value, getScript().context);
			else
				v.setValue(value, getScript().context);
		}

		public void setInt(String variableName, int value) throws Exception {
			RuntimeVariable v = getScript().getVariable(variableName);
			if (v == null) throw new NoSuchElementException(variableName);

			// Example: setInt on an int variable uses its int overload. On a date variable, the
			// value is boxed to Integer, and RuntimeVariable_date takes its Number branch, storing
			// 5 as 5 ms after the epoch.
			if (v.getType() == Value.TYPE_INT)
				((RuntimeVariable_int) v).setValue(value, getScript().context);
			else
				v.setValue(new Integer(value), getScript().context);
		}

		public void setBoolean(String variableName, boolean value) throws Exception {
			RuntimeVariable v = getScript().getVariable(variableName);
			if (v == null) throw new NoSuchElementException(variableName);

			// Variables that are not boolean receive the text "true" or "false", not a Boolean
			// object.
			if (v.getType() == Value.TYPE_BOOLEAN)
				((RuntimeVariable_boolean) v).setValue(value, getScript().context);
			else
				v.setValue(String.valueOf(value), getScript().context);
		}

		public void setDate(String variableName, long value) throws Exception {
			RuntimeVariable v = getScript().getVariable(variableName);
			if (v == null) throw new NoSuchElementException(variableName);

			// Variables that are not dates receive a Timestamp built from the millisecond value.
			if (v.getType() == Value.TYPE_DATE)
				((RuntimeVariable_date) v).setValue(value, getScript().context);
			else
				v.setValue(new Timestamp(value), getScript().context);
		}

		public void setBigDecimal(String variableName, BigDecimal value) throws Exception {
			RuntimeVariable v = getScript().getVariable(variableName);
			if (v == null) throw new NoSuchElementException(variableName);

			if (v.getType() == Value.TYPE_DECIMAL)
				((RuntimeVariable_decimal) v).setValue(value, getScript().context);
			else
				v.setValue(value, getScript().context);
		}

		public void setBytes(String variableName, Object value) throws Exception {
			RuntimeVariable v = getScript().getVariable(variableName);
			if (v == null) throw new NoSuchElementException(variableName);

			// No type check is made: bytes and XML go straight to the generic setValue of whatever
			// variable has that name.
			v.setValue(value, getScript().context);
		}

		public void setXML(String variableName, Object value) throws Exception {
			RuntimeVariable v = getScript().getVariable(variableName);
			if (v == null) throw new NoSuchElementException(variableName);

			v.setValue(value, getScript().context);
		}
	}
}
