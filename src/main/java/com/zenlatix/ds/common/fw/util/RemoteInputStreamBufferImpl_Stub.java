/*
 * Client-side RMI stub for RemoteInputStreamBuffer, which the RMI runtime finds by the
 * implementation's name plus _Stub. The static initializer resolves each interface Method once by
 * reflection. Every call then passes that Method, its boxed arguments and a fixed method hash to
 * RemoteRef.invoke, which runs the call on the exporting side and returns the result as an Object.
 */
package com.zenlatix.ds.common.fw.util;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class RemoteInputStreamBufferImpl_Stub extends RemoteStub 
    implements RemoteInputStreamBuffer, Remote
{
    private static final long serialVersionUID = 2;
    
    private static Method $method_available_0;
    private static Method $method_close_1;
    private static Method $method_mark_2;
    private static Method $method_markSupported_3;
    private static Method $method_read_4;
    private static Method $method_reset_5;
    private static Method $method_skip_6;
    /**
     * The first expression in the static block loads this class, and the rest reuse it through the
     * null check.
     */
    static Class remoteInputStreamBufferClass;
    
    static {
	try {
	    $method_available_0 = (remoteInputStreamBufferClass != null ? remoteInputStreamBufferClass : (remoteInputStreamBufferClass = classForName("com.zenlatix.ds.common.fw.util.RemoteInputStreamBuffer"))).getMethod("available", new Class[] {});
	    $method_close_1 = (remoteInputStreamBufferClass != null ? remoteInputStreamBufferClass : (remoteInputStreamBufferClass = classForName("com.zenlatix.ds.common.fw.util.RemoteInputStreamBuffer"))).getMethod("close", new Class[] {});
	    $method_mark_2 = (remoteInputStreamBufferClass != null ? remoteInputStreamBufferClass : (remoteInputStreamBufferClass = classForName("com.zenlatix.ds.common.fw.util.RemoteInputStreamBuffer"))).getMethod("mark", new Class[] { Integer.TYPE });
	    $method_markSupported_3 = (remoteInputStreamBufferClass != null ? remoteInputStreamBufferClass : (remoteInputStreamBufferClass = classForName("com.zenlatix.ds.common.fw.util.RemoteInputStreamBuffer"))).getMethod("markSupported", new Class[] {});
	    $method_read_4 = (remoteInputStreamBufferClass != null ? remoteInputStreamBufferClass : (remoteInputStreamBufferClass = classForName("com.zenlatix.ds.common.fw.util.RemoteInputStreamBuffer"))).getMethod("read", new Class[] { Integer.TYPE });
	    $method_reset_5 = (remoteInputStreamBufferClass != null ? remoteInputStreamBufferClass : (remoteInputStreamBufferClass = classForName("com.zenlatix.ds.common.fw.util.RemoteInputStreamBuffer"))).getMethod("reset", new Class[] {});
	    $method_skip_6 = (remoteInputStreamBufferClass != null ? remoteInputStreamBufferClass : (remoteInputStreamBufferClass = classForName("com.zenlatix.ds.common.fw.util.RemoteInputStreamBuffer"))).getMethod("skip", new Class[] { Long.TYPE });
	} catch (NoSuchMethodException e) {
	    // A missing interface method fails class initialization with an Error, so no stub ever
	    // holds a null Method.
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }
    
    public RemoteInputStreamBufferImpl_Stub(RemoteRef ref) {
	super(ref);
    }
    
    public int available()
	throws java.io.IOException
    {
	// RuntimeException and IOException, which covers RemoteException, pass through unchanged; any
	// other checked exception from invoke is wrapped in UnexpectedException to fit the throws
	// clause.
	try {
	    // The long is the method hash the server uses to choose the method, and it must match the
	    // hash computed there for that signature.
	    Object $result = ref.invoke(this, $method_available_0, null,
					-2481797889266269180L);
	    // Primitive results come back boxed, so the Integer is unboxed here.
	    return ((Integer) $result).intValue();
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.io.IOException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, an unchecked Error that the static
     * initializer can throw.
     */
    static Class classForName(String clsName) {
	try {
	    return Class.forName(clsName);
	} catch (ClassNotFoundException cnfe) {
	    throw new NoClassDefFoundError(cnfe.getMessage());
	}
    }
    
    public void close()
	throws java.io.IOException
    {
	try {
	    ref.invoke(this, $method_close_1, null, -4742752445160157748L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.io.IOException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public void mark(int $param_int_1)
	throws java.rmi.RemoteException
    {
	// Only RemoteException passes through, since mark declares nothing wider; other checked
	// exceptions are wrapped.
	try {
	    // The int is boxed because invoke takes an Object array.
	    ref.invoke(this, $method_mark_2,
		       new Object[] { new Integer($param_int_1) },
		       -3993559610097869507L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public boolean markSupported()
	throws java.rmi.RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_markSupported_3, null,
					-7089082702626677323L);
	    // The boxed Boolean is unboxed to the primitive result.
	    return ((Boolean) $result).booleanValue();
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public byte[] read(int $param_int_1)
	throws java.io.IOException
    {
	try {
	    Object $result = ref.invoke(this, $method_read_4,
					new Object[] { new Integer($param_int_1) },
					-918606272172419861L);
	    // The array arrives as a serialized copy; null, which the interface uses for end of
	    // stream, passes the cast unchanged.
	    return ((byte[]) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.io.IOException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public void reset()
	throws java.io.IOException
    {
	try {
	    ref.invoke(this, $method_reset_5, null, 7419395615006395270L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.io.IOException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public long skip(long $param_long_1)
	throws java.io.IOException
    {
	try {
	    // The count is boxed into a Long for transport, and the skipped count also returns as a
	    // Long.
	    Object $result = ref.invoke(this, $method_skip_6,
					new Object[] { new Long($param_long_1) },
					-6657565146902442675L);
	    return ((Long) $result).longValue();
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.io.IOException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
}
