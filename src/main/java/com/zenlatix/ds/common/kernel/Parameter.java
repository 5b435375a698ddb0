/*
 * Describes one operation call by name, parameter type signatures and argument values, plus a
 * session ID that can be set afterwards. Constructors taking Class arrays turn them into type
 * names through Util.toSignatures; those taking strings check every signature instead. Arguments
 * may be supplied up front or filled in later by index.
 */
package com.zenlatix.ds.common.kernel;

import com.zenlatix.ds.common.fw.Assert;

import java.io.Serializable;

public class Parameter implements Serializable {

	private static final long serialVersionUID = 881040378810533857L;

	private final String name;

	private final String[] signatures;

	private final Object[] params;

	private String sessionID;

	public Parameter(String name, Class[] paramTypes) {
		this(name, paramTypes, null);
	}

	public Parameter(String name, Class[] paramTypes, Object[] params) {
		this(name, Util.toSignatures(paramTypes), params, true);
	}

	public Parameter(String name, String[] signatures) {
		this(name, signatures, null);
	}

	public Parameter(String name, String[] signatures, Object[] params) {
		this(name, signatures, params, false);
	}

	private Parameter(String name, String[] signatures, Object[] params, boolean checked) {

		Assert.notNullNorBlank(name, "operationName");
		this.name = name;

		// Class-based input was already checked in toSignatures, so these checks run only for raw
		// signature strings.
		if (!checked) {
			Assert.notNull(signatures, "signatures");

			for (int i = 0; i < signatures.length; i++) {
				Assert.notNullNorBlank(signatures[i], "signatures:" + i);
			}
		}

		this.signatures = signatures;

		// Signatures and params are stored as given, not copied. With no params, an all-null array
		// of matching length is made; for example, two signatures give two null slots to fill
		// through setParam.
		if (params != null) {
			Assert.equals(signatures.length, params.length, "Parameter Length");
			this.params = params;
		} else {
			this.params = new Object[signatures.length];
		}
	}

	public String getName() {
		return name;
	}

	public String[] getSignatures() {
		return signatures;
	}

	public Object[] getParams() {
		return params;
	}

	public void setParam(int index, Object param) {
		params[index] = param;
	}

	public String getSessionID() {
		return sessionID;
	}

	public void setSessionID(String newSessionID) {
		this.sessionID = newSessionID;
	}

	static class Util {

		private static String[] toSignatures(Class[] paramTypes) {
			Assert.notNull(paramTypes, "paramTypes");

			String[] signatures = new String[paramTypes.length];

			for (int i = 0; i < paramTypes.length; i++) {
				Assert.notNull(paramTypes[i], "ParamTypes:" + i);
				// Class.getName gives "int" for int.class and "[Ljava.lang.String;" for
				// String[].class.
				signatures[i] = paramTypes[i].getName();
			}

			return signatures;
		}
	}
}
