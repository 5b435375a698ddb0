/*
 * Event that holds only its source; its package-private constructor limits creation to this
 * package.
 */
package com.zenlatix.ds.common.kernel;

import java.util.EventObject;

public class ModuleEvent extends EventObject {
	private static final long serialVersionUID = -4059784238383598307L;
	
	ModuleEvent(Object source) {
		super(source);
	}
}
