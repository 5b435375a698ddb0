/*
 * Client-side RMI proxy for RemoteDataProcessingOperation. Each of close, execute and next
 * forwards to the inherited RemoteRef, passing a Method looked up once in the static initializer,
 * and casts any reply to Map. RuntimeException, DataProcessingException and IOException reach the
 * caller unchanged. Any other checked exception comes back wrapped in UnexpectedException.
 */
package com.zenlatix.ds.common.dp.remote;

public final class RemoteDataProcessingOperationStub_Stub extends
        java.rmi.server.RemoteStub implements
        com.zenlatix.ds.common.dp.remote.RemoteDataProcessingOperation,
        java.rmi.Remote {
    private static final long serialVersionUID = 2;

    /**
     * Reflective handles shared by all instances; each call hands one to the ref to say which
     * remote method to run.
     */
    private static java.lang.reflect.Method $method_close_0;

    private static java.lang.reflect.Method $method_execute_1;

    private static java.lang.reflect.Method $method_next_2;

    /**
     * Cached Class objects, filled on first use so the static initializer loads each class by name
     * only once.
     */
    static Class remoteOperationClass;

    static Class mapClass;

    static {
        // Runs once at class load; if a looked-up method is missing, initialization fails with
        // NoSuchMethodError and the stub class cannot be used at all.
        try {
            $method_close_0 = (remoteOperationClass != null ? remoteOperationClass
                    : (remoteOperationClass = classForName("com.zenlatix.ds.common.dp.remote.RemoteDataProcessingOperation")))
                    .getMethod("close", new java.lang.Class[] {});

            $method_execute_1 = (remoteOperationClass != null ? remoteOperationClass
                    : (remoteOperationClass = classForName("com.zenlatix.ds.common.dp.remote.RemoteDataProcessingOperation")))
                    .getMethod(
                            "execute",
                            new java.lang.Class[] { mapClass != null ? mapClass
                                    : (mapClass = classForName("java.util.Map")) });

            $method_next_2 = (remoteOperationClass != null ? remoteOperationClass
                    : (remoteOperationClass = classForName("com.zenlatix.ds.common.dp.remote.RemoteDataProcessingOperation")))
                    .getMethod("next", new java.lang.Class[] {});
        } catch (java.lang.NoSuchMethodException e) {
            throw new java.lang.NoSuchMethodError(
                    "stub class initialization failed");
        }
    }

    /**
     * Every call below goes through this ref, so it must point at the remote object that
     * implements the interface.
     */
    public RemoteDataProcessingOperationStub_Stub(java.rmi.server.RemoteRef ref) {
        super(ref);
    }

    /**
     * Converts ClassNotFoundException into NoClassDefFoundError, an Error, because the static
     * initializer may not throw checked exceptions.
     */
    static java.lang.Class classForName(String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

    public void close() throws com.zenlatix.ds.common.dp.DataProcessingException,
            java.io.IOException {
        try {
            // The argument array is null because close takes no parameters; the long is the
            // method-hash argument RemoteRef.invoke takes alongside the Method.
            ref.invoke(this, $method_close_0, null, -4742752445160157748L);
        } catch (java.lang.RuntimeException e) {
            // Unchecked exceptions are rethrown first so the catch-all clause below never wraps
            // them.
            throw e;
        } catch (com.zenlatix.ds.common.dp.DataProcessingException e) {
            throw e;
        } catch (java.io.IOException e) {
            throw e;
        } catch (java.lang.Exception e) {
            // Any remaining checked exception is outside the declared throws list;
            // UnexpectedException is a RemoteException, hence an IOException, so it fits that
            // list.
            throw new java.rmi.UnexpectedException(
                    "undeclared checked exception", e);
        }
    }

    public java.util.Map execute(java.util.Map $param_Map_1)
            throws com.zenlatix.ds.common.dp.DataProcessingException,
            java.io.IOException {
        try {
            // The single Map argument goes in an Object array in parameter order; a null reply is
            // returned as null.
            java.util.Map $result = (java.util.Map) ref.invoke(this,
                    $method_execute_1, new java.lang.Object[] { $param_Map_1 }, -7242465892940353329L);
            return $result;
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (com.zenlatix.ds.common.dp.DataProcessingException e) {
            throw e;
        } catch (java.io.IOException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException(
                    "undeclared checked exception", e);
        }
    }

    public java.util.Map next() throws com.zenlatix.ds.common.dp.DataProcessingException,
            java.io.IOException {
        try {
            java.util.Map $result = (java.util.Map) ref.invoke(this,
                    $method_next_2, null, -3608144261745916714L);
            return $result;
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (com.zenlatix.ds.common.dp.DataProcessingException e) {
            throw e;
        } catch (java.io.IOException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException(
                    "undeclared checked exception", e);
        }
    }
}
