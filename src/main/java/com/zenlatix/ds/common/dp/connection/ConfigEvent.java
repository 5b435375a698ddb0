/*
 * Event passed from a configuration element to a listener, tagged with a non-blank key and an
 * integer type. Each constructor fixes the type and which optional payload is set. The first takes
 * a caller-chosen type with neither payload, the second wraps a failure and sets TYPE_FAILED, and
 * the third carries a callback object and sets TYPE_CALLBACK.
 */
package com.zenlatix.ds.common.dp.connection;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.MarshalledException;

import java.util.EventObject;

public class ConfigEvent extends EventObject {
	private static final long serialVersionUID = -5767673841851551702L;

	/**
	 * Codes returned by getType; the Throwable and Object constructors set TYPE_FAILED and
	 * TYPE_CALLBACK themselves.
	 */
	public static final int TYPE_UPDATED            = 0;
	public static final int TYPE_VALUE_CHANGED      = 1;
	public static final int TYPE_CONSTRAINT_CHANGED = 2;
	public static final int TYPE_FAILED             = 3;
	public static final int TYPE_CALLBACK           = 4;

	private final String key;
	private final int type;
	private final Throwable failure;
	private final Object callback;
	
	/**
	 * Any int is accepted as type; failure and callback stay null whatever type is passed.
	 */
	public ConfigEvent(ConfigElement src, String key, int type) {
		super(src);
		Assert.notNullNorBlank(key, "key");
        this.key = key;
		this.type = type;
		this.failure = null;
		this.callback = null;
	}
	
	/**
	 * A literal null third argument resolves to this constructor rather than the Object one,
	 * because Throwable is the more specific parameter type.
	 */
	public ConfigEvent(ConfigElement src, String key, Throwable t) {
		super(src);
		Assert.notNullNorBlank(key, "key");
        this.key = key;
		this.type = TYPE_FAILED;
		// The throwable is wrapped, so getFailure returns the MarshalledException and not t
		// itself.
		this.failure = new MarshalledException(t);
		this.callback = null;
	}
	
	public ConfigEvent(ConfigElement src, String key, Object callback) {
		super(src);
		Assert.notNullNorBlank(key, "key");
        this.key = key;
		this.type = TYPE_CALLBACK;
		this.failure = null;
		this.callback = callback;
	}
	
	/**
	 * Overwrites the protected source field inherited from EventObject, so getSource returns the
	 * new element afterwards.
	 */
	public void setSource(ConfigElement src) {
	    this.source = src;
	}
    
    public String getKey() {
        return this.key;
    }

	public int getType() {
		return this.type;
	}
	
	public Throwable getFailure() {
		return this.failure;
	}
	
	public Object getCallback() {
		return this.callback;
	}
}
