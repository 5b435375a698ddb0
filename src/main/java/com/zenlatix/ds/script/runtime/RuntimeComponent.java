/*
 * Base for script components at runtime: each holds its script, ID, optional name and a map of
 * named values that scripts read through typed accessors. setData converts plain Java values into
 * RuntimeValueObject wrappers, and setFailure turns a component failure into failureType and
 * failureMessage values. getData hands out a copy of the map. The resume flag, taken from the
 * script when the component is built, decides whether a failure is recorded or thrown.
 */
package com.zenlatix.ds.script.runtime;

import com.zenlatix.ds.script.variable.Value;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class RuntimeComponent implements Serializable {
    public static final String KEY_FAILURE_TYPE = "failureType";
    public static final String KEY_FAILURE_MESSAGE = "failureMessage";

    private final RuntimeScript script;

    private final String id;

    private final String name;

    private final boolean resumeProcessingAfterFailure;

    /**
     * Never reassigned; setData and setValue add or overwrite entries, and only clearData removes
     * them.
     */
    private final Map<String, RuntimeValueObject> data;

    public RuntimeComponent(RuntimeScript script, String id) {
        this(script, id, null);
    }

    public RuntimeComponent(RuntimeScript script, String id, String name) {
        this.data = new HashMap<String, RuntimeValueObject>();

        this.script = script;
        this.id = id;
        this.name = name;
        // Read once at construction, and this component keeps that value.
        this.resumeProcessingAfterFailure = script.resumeProcessingAfterFailure();
    }

    public final String getID() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final RuntimeScript getScript() {
        return this.script;
    }

    public final boolean resumeProcessingAfterFailure() {
        return this.resumeProcessingAfterFailure;
    }

    public final void setFailure(ComponentFailedException failure) throws ComponentFailedException {
        // Inside a global transaction the failure is rethrown instead of recorded, so the caller
        // cannot resume past it.
        if (failure.isInGlobalTransaction()) {
            throw failure;
        }
        // Values come from the unwrapped cause: a DataProcessingException around an IOException
        // stores the IOException class name and its message.
        setValue(KEY_FAILURE_TYPE, new RuntimeValueObject_string(failure.getReadCause().getClass().getName()));
        setValue(KEY_FAILURE_MESSAGE, new RuntimeValueObject_string(failure.getReadCause().getMessage()));
    }

    public final Value getValueObject(String key) {
        RuntimeValueObject obj = this.data.get(key);
        if (obj == null) {
            // Missing keys give the shared Value.NULL, which the get_error_* accessors compare by
            // identity.
            return Value.NULL;
        }
        return obj;
    }

    public final String getString(String key) {
        if (data == null) {
            return null;
        }
        Object obj = this.data.get(key);
        if (obj == null) {
            return null;
        }
        return obj.toString();
    }

    public final Object getObject(String key) {
        RuntimeValueObject obj = this.data.get(key);
        if (obj == null) {
            return null;
        }
        return obj.toObject();
    }

    public final void setData(Map data) {
        Iterator i = data.entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry entry = (Map.Entry) i.next();
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            RuntimeValueObject runtime = null;
            // Only these exact types are matched; a Long, a Double or a null value falls to the
            // xml wrapper, and keys already present are overwritten.
            if (value instanceof Integer) {
                runtime = new RuntimeValueObject_int((Integer) value);
            } else if (value instanceof String) {
                runtime = new RuntimeValueObject_string((String) value);
            } else if (value instanceof Boolean) {
                runtime = new RuntimeValueObject_boolean((Boolean) value);
            } else if (value instanceof byte[]) {
                runtime = new RuntimeValueObject_bytes(value);
            } else if (value instanceof BigDecimal) {
                runtime = new RuntimeValueObject_decimal((BigDecimal) value);
            } else if (value instanceof Date) {
                runtime = new RuntimeValueObject_date((Date) value);
            } else {
                runtime = new RuntimeValueObject_xml(value);
            }
            this.data.put(key, runtime);
        }
    }

    public final void clearData() {
        this.data.clear();
    }

    protected void setValue(String key, RuntimeValueObject value) {
        this.data.put(key, value);
    }

    public RuntimeValueObject_string get_error_type() {
	Value value = getValueObject("error_type");
	// An absent value yields a string wrapper holding null; a present one must be a string
	// wrapper, as ErrorOutputUtil stores it.
	if(Value.NULL == value) return new RuntimeValueObject_string(null);
        return (RuntimeValueObject_string) value;
    }

    public RuntimeValueObject_string get_error_message() {
	Value value = getValueObject("error_message");
	if(Value.NULL == value) return new RuntimeValueObject_string(null);
        return (RuntimeValueObject_string) value;
    }
    
    public RuntimeValueObject_string get_error_trace() {
    Value value = getValueObject("error_trace");
	if(Value.NULL == value) return new RuntimeValueObject_string(null);
        return (RuntimeValueObject_string) value;
    }

    public Map<String, RuntimeValueObject> getData() {
	// Callers get a copy, so removing keys from it, as RuntimeBusinessComponent does, leaves the
	// component's own values intact.
	Map<String, RuntimeValueObject> cloned = new HashMap<String, RuntimeValueObject>(this.data);
	cloned.putAll(data);
	return cloned;
    }
}
