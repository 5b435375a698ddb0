/*
 * Pairs a ModuleName with a Parameter. Both references are fixed at construction, and either may
 * be null because nothing checks them.
 */
package com.zenlatix.ds.common.console;

import com.zenlatix.ds.common.kernel.ModuleName;
import com.zenlatix.ds.common.kernel.Parameter;

import java.io.Serializable;

public class InvocationParam implements Serializable {

	private static final long serialVersionUID = 5722874894887347692L;

	private final ModuleName name;
	private final Parameter param;
	
	public InvocationParam(ModuleName name, Parameter param) {
		this.name = name;
		this.param = param;
	}

	public ModuleName getName() {
		return name;
	}

	public Parameter getParam() {
		return param;
	}
}
