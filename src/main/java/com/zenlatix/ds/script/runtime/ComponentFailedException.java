/*
 * Raised when a runtime component fails; it carries the component, the class of the cause, a
 * global-transaction flag and the component's data. The message and exit status are fixed at
 * construction. getReadCause strips DataProcessingException wrappers so callers see the underlying
 * error.
 */
package com.zenlatix.ds.script.runtime;

import com.zenlatix.ds.common.dp.DataProcessingException;
import com.zenlatix.ds.common.script.ScriptRunnerResult;

import java.util.Map;

public class ComponentFailedException extends RuntimeScriptException {
	private static final long serialVersionUID = -5846299150401981063L;

	/**
	 * Transient, so after deserialization these are null and isSourceComponent and
	 * isSourceException only match null.
	 */
	private transient RuntimeComponent sourceComponent;
	private transient Class sourceExceptionType;
	private boolean inGlobalTransaction = false;

	private final Map _data;

	public ComponentFailedException(RuntimeComponent component, Throwable t) {
		super(toString(component, t), t);

		// An interrupted cause gets the interrupted status; any other cause, or none, gets the
		// component-failed status.
		if (t instanceof InterruptedException) {
			super.setExitStatus(ScriptRunnerResult.STATUS_INTERRUPTED);
		} else {
			super.setExitStatus(ScriptRunnerResult.STATUS_COMPONENT_PROCESS_FAILED);
		}
		
		sourceComponent = component;
		if (t != null) {
			sourceExceptionType = t.getClass();
		}
		
		// With RuntimeComponent.getData this is a copy, so later changes to the component do not
		// show here.
		_data = component.getData();
	}

	protected ComponentFailedException(String msg, RuntimeComponent component) {
		super(msg);
		sourceComponent = component;
		_data = component.getData();
	}

	public boolean isSourceComponent(RuntimeComponent c) {
		return sourceComponent == c;
	}

	public boolean isSourceException(Class c) {
		return sourceExceptionType == c;
	}

	public void setInGlobalTransaction(boolean inGlobalTransaction) {
		this.inGlobalTransaction = inGlobalTransaction;
	}

	public boolean isInGlobalTransaction() {
		return this.inGlobalTransaction;
	}

	public Throwable getReadCause() {
		Throwable t = super.getCause();
		if (t == null) {
			return this;
		}
		return toCause(t);  
	}

	// Unwraps nested DataProcessingExceptions down to the innermost cause
	private static Throwable toCause(Throwable t) {
		// Example: a DataProcessingException wrapping another that wraps an IOException yields the
		// IOException; a DataProcessingException with no cause is returned as is.
		for (;;) {
			if (t instanceof DataProcessingException) {
				Throwable tt = t.getCause();
				if (tt == null) {
					break;
				}
				t = tt;
			} else {
				break;
			}
		}
		return t;
	}

	private static String toString(RuntimeComponent component, Throwable t) {
		String name = (component != null) ? component.getName() : null;
		// The name falls back to the component ID, and to "(unknown)" when there is no component.
		if (name == null) {
			name = (component != null) ? component.getID() : "(unknown)";
		} 
		String cause;
		if (t == null) {
			cause = "(unknown)";
		} else {
			cause = toCause(t).toString();
		}
		return Res.getString(Res.RUNTIME_COMPONENT_FAILED, new String[] { name, cause });
	}

	public Map getData() {
		return _data;
	}
	
	@Deprecated
	public Map getResult() {
		return getData();
	}
}
