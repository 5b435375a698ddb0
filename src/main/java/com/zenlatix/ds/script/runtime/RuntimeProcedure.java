/*
 * Keeps a procedure's exit status in one int value object that starts at 0 and is registered under
 * "exitStatus", so the getters, the setter and lookups by that key share it.
 */
package com.zenlatix.ds.script.runtime;

public final class RuntimeProcedure extends RuntimeComponent {

    private static final long serialVersionUID = -1099531923196145492L;

    private final RuntimeValueObject_int exitStatus = new RuntimeValueObject_int(0);

    public RuntimeProcedure(RuntimeScript script, String id, String name) {
        super(script, id, name);

        super.setValue("exitStatus", exitStatus);
    }

    public int getExitStatus() {
        return exitStatus.getValue();
    }

    public RuntimeValueObject_int get_exitStatus() {
        return exitStatus;
    }

    public void setExitStatus(int newExitStatus) {
        exitStatus.setValue(newExitStatus);
    }
}
