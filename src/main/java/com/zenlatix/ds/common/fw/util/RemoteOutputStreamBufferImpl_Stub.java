/*
 * Client-side RMI stub for RemoteOutputStreamBuffer. Each interface method is forwarded through
 * the RemoteRef held by RemoteStub, passing a reflective Method object, the arguments boxed into
 * an Object array, and a fixed long. The static initializer resolves the five Method objects once,
 * caching the interface and byte[] Class objects as it goes. Every method rethrows
 * RuntimeException and IOException unchanged, which includes RemoteException for transport
 * failures, and wraps any other checked exception in UnexpectedException.
 */
package com.zenlatix.ds.common.fw.util;

import java.rmi.Remote;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class RemoteOutputStreamBufferImpl_Stub extends RemoteStub implements RemoteOutputStreamBuffer, Remote {
    private static final long serialVersionUID = 2;
    private static java.lang.reflect.Method $method_close_0;
    private static java.lang.reflect.Method $method_flush_1;
    private static java.lang.reflect.Method $method_write_2;
    private static java.lang.reflect.Method $method_write_3;
    private static java.lang.reflect.Method $method_write_4;
    /**
     * Filled on first need by the ternaries in the static block, so classForName runs at most once
     * per class.
     */
    static java.lang.Class remoteOutputStreamBufferClass;
    static java.lang.Class byteArrayClass;

    static {
        // A method missing from the interface makes getMethod throw, which is turned into an Error
        // below so the stub class cannot initialize.
        try {
            $method_close_0 = (remoteOutputStreamBufferClass != null ? remoteOutputStreamBufferClass 
                    : (remoteOutputStreamBufferClass = classForName("com.zenlatix.ds.common.fw.util.RemoteOutputStreamBuffer")))
                    .getMethod("close", new java.lang.Class[] {});

            $method_flush_1 = (remoteOutputStreamBufferClass != null ? remoteOutputStreamBufferClass
                    : (remoteOutputStreamBufferClass = classForName("com.zenlatix.ds.common.fw.util.RemoteOutputStreamBuffer")))
                    .getMethod("flush", new java.lang.Class[] {});

            $method_write_2 = (remoteOutputStreamBufferClass != null ? remoteOutputStreamBufferClass
                    : (remoteOutputStreamBufferClass = classForName("com.zenlatix.ds.common.fw.util.RemoteOutputStreamBuffer")))
                    .getMethod("write", new java.lang.Class[] { Integer.TYPE });

            // "[B" is the JVM name for byte[], the parameter type of write(byte[]).
            $method_write_3 = (remoteOutputStreamBufferClass != null ? remoteOutputStreamBufferClass
                    : (remoteOutputStreamBufferClass = classForName("com.zenlatix.ds.common.fw.util.RemoteOutputStreamBuffer")))
                    .getMethod("write", new java.lang.Class[] { (byteArrayClass != null ? byteArrayClass
                            : (byteArrayClass = classForName("[B"))) });

            // The parameter types must match the interface's write(byte[], int, int) exactly,
            // since getMethod looks methods up by signature.
            $method_write_4 = (remoteOutputStreamBufferClass != null ? remoteOutputStreamBufferClass
                    : (remoteOutputStreamBufferClass = classForName("com.zenlatix.ds.common.fw.util.RemoteOutputStreamBuffer")))
                    .getMethod("write", new java.lang.Class[] { 
                            (byteArrayClass != null ? byteArrayClass : (byteArrayClass = classForName("[B"))),
                            Integer.TYPE, Integer.TYPE });
        } catch (java.lang.NoSuchMethodException e) {
            throw new java.lang.NoSuchMethodError("stub class initialization failed");
        }
    }

    public RemoteOutputStreamBufferImpl_Stub(RemoteRef ref) {
        super(ref);
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError so it can escape the
     * static initializer.
     */
    static java.lang.Class classForName(java.lang.String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

    public void close() throws java.io.IOException {
        try {
            // close takes no arguments, so null is passed instead of an argument array.
            ref.invoke(this, $method_close_0,
                    null, -4742752445160157748L);
        } catch (java.lang.RuntimeException e) {
            // RuntimeException is caught first so the catch-all below does not wrap it.
            throw e;
        } catch (java.io.IOException e) {
            throw e;
        } catch (java.lang.Exception e) {
            // Only IOException may leave this method, so any other checked exception from invoke
            // is wrapped, with the original kept as the cause.
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public void flush() throws java.io.IOException {
        try {
            ref.invoke(this, $method_flush_1, null,
                    5055409455670303531L);

        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.io.IOException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public void write(int $param_int_1) throws java.io.IOException {
        try {
            // The int is boxed because invoke takes an Object array; its declared type stays int
            // through $method_write_2.
            ref.invoke(this, $method_write_2, new java.lang.Object[] { new java.lang.Integer($param_int_1) },
                    1985515759536595603L);
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.io.IOException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public void write(byte[] $param_arrayOfByte_1) throws java.io.IOException {
        try {
            ref.invoke(this, $method_write_3,
                    new java.lang.Object[] { $param_arrayOfByte_1 }, 3094630799168190275L);
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.io.IOException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public void write(byte[] $param_arrayOfByte_1, int $param_int_2, int $param_int_3)
            throws java.io.IOException {
        try {
            // Arguments go in the same order as the parameter types given to $method_write_4:
            // array, offset, length.
            ref.invoke(this, $method_write_4,
                    new java.lang.Object[] { $param_arrayOfByte_1,
                            new java.lang.Integer($param_int_2), new java.lang.Integer($param_int_3) },
                    -6591990517308001897L);
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.io.IOException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

}
