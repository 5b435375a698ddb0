/*
 * Client-side proxy for RemoteDataProcessingModuleMetaData. Each interface method forwards through
 * the RemoteRef held by RemoteStub, passing the cached reflective Method, the argument array and a
 * method hash, then casts the returned Object to the declared type. The Method objects are looked
 * up once, when the class initializes. RuntimeException, DataProcessingException and IOException
 * reach the caller unchanged, and any other checked exception becomes
 * java.rmi.UnexpectedException, which is itself an IOException.
 */
package com.zenlatix.ds.common.dp.remote;

import java.rmi.Remote;
import java.rmi.server.RemoteStub;

public final class RemoteDataProcessingModuleMetaDataStub_Stub extends RemoteStub implements RemoteDataProcessingModuleMetaData, Remote {
    private static final long serialVersionUID = 2;
    
    /**
     * One cached Method per remote method. The static initializer fills all of them before any
     * call can run.
     */
    private static java.lang.reflect.Method $method_close_0;
    private static java.lang.reflect.Method $method_getModuleInfo_1;
    private static java.lang.reflect.Method $method_getModuleName_2;
    private static java.lang.reflect.Method $method_getOperationInfo_3;
    private static java.lang.reflect.Method $method_getOperationNames_4;
    private static java.lang.reflect.Method $method_getResourceInfo_5;
    private static java.lang.reflect.Method $method_getResourceNames_6;

    /**
     * These Class objects are cached so that loadClass runs only once per name while the
     * initializer fills them through the ternaries.
     */
    static java.lang.Class moduleMetaDataClass;

    static java.lang.Class stringClass;
    
    static {
	// If the interface lacks any of these signatures, the NoSuchMethodException becomes a
	// NoSuchMethodError, so the class fails to initialize and the stub cannot be used at all.
	try {
	    $method_close_0 = (moduleMetaDataClass != null ? moduleMetaDataClass : (moduleMetaDataClass = loadClass("com.zenlatix.ds.common.dp.remote.RemoteDataProcessingModuleMetaData"))).getMethod("close", new java.lang.Class[] {});
	    $method_getModuleInfo_1 = (moduleMetaDataClass != null ? moduleMetaDataClass : (moduleMetaDataClass = loadClass("com.zenlatix.ds.common.dp.remote.RemoteDataProcessingModuleMetaData"))).getMethod("getModuleInfo", new java.lang.Class[] {});
	    $method_getModuleName_2 = (moduleMetaDataClass != null ? moduleMetaDataClass : (moduleMetaDataClass = loadClass("com.zenlatix.ds.common.dp.remote.RemoteDataProcessingModuleMetaData"))).getMethod("getModuleName", new java.lang.Class[] {});
	    $method_getOperationInfo_3 = (moduleMetaDataClass != null ? moduleMetaDataClass : (moduleMetaDataClass = loadClass("com.zenlatix.ds.common.dp.remote.RemoteDataProcessingModuleMetaData"))).getMethod("getOperationInfo", new java.lang.Class[] {(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))});
	    $method_getOperationNames_4 = (moduleMetaDataClass != null ? moduleMetaDataClass : (moduleMetaDataClass = loadClass("com.zenlatix.ds.common.dp.remote.RemoteDataProcessingModuleMetaData"))).getMethod("getOperationNames", new java.lang.Class[] {});
	    $method_getResourceInfo_5 = (moduleMetaDataClass != null ? moduleMetaDataClass : (moduleMetaDataClass = loadClass("com.zenlatix.ds.common.dp.remote.RemoteDataProcessingModuleMetaData"))).getMethod("getResourceInfo", new java.lang.Class[] {(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))});
	    $method_getResourceNames_6 = (moduleMetaDataClass != null ? moduleMetaDataClass : (moduleMetaDataClass = loadClass("com.zenlatix.ds.common.dp.remote.RemoteDataProcessingModuleMetaData"))).getMethod("getResourceNames", new java.lang.Class[] {});
	} catch (java.lang.NoSuchMethodException e) {
	    throw new java.lang.NoSuchMethodError("stub class initialization failed");
	}
    }

    /**
     * Every method below calls invoke on the RemoteRef given here; the stub holds no other
     * per-instance state.
     */
    public RemoteDataProcessingModuleMetaDataStub_Stub(java.rmi.server.RemoteRef ref) {
	super(ref);
    }
        
    /**
     * Class.forName resolves the name through this class's own loader. A missing class becomes
     * NoClassDefFoundError, an Error, because a static initializer cannot throw checked
     * exceptions.
     */
    static java.lang.Class loadClass(java.lang.String className) {
	try {
	    return java.lang.Class.forName(className);
	} catch (java.lang.ClassNotFoundException e) {
	    throw new java.lang.NoClassDefFoundError(e.getMessage());
	}
    }

    public void close() throws com.zenlatix.ds.common.dp.DataProcessingException, java.io.IOException {
	try {
	    // Null stands for no arguments. The long constant is the method hash that RemoteRef.invoke
	    // takes to identify close on the remote side.
	    ref.invoke(this, $method_close_0, null, -4742752445160157748L);
	} catch (java.lang.RuntimeException e) {
	    // The specific catches come before Exception so that declared exceptions reach the caller
	    // unchanged; only undeclared checked exceptions are wrapped.
	    throw e;
	} catch (com.zenlatix.ds.common.dp.DataProcessingException e) {
	    throw e;
	} catch (java.io.IOException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    public com.zenlatix.ds.common.dp.DataProcessingModuleInfo getModuleInfo() throws com.zenlatix.ds.common.dp.DataProcessingException, java.io.IOException {
	try {
            Object $result = ref.invoke(this, $method_getModuleInfo_1, null, -1201261690743884277L);
	    // This cast is inside the try, so a result of another type fails with ClassCastException,
	    // which the RuntimeException clause rethrows as it is.
	    return ((com.zenlatix.ds.common.dp.DataProcessingModuleInfo) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (com.zenlatix.ds.common.dp.DataProcessingException e) {
	    throw e;
	} catch (java.io.IOException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    public java.lang.String getModuleName() throws com.zenlatix.ds.common.dp.DataProcessingException, java.io.IOException {
	try {
            Object $result = ref.invoke(this, $method_getModuleName_2, null, 4538157070907133217L);
	    return ((java.lang.String) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (com.zenlatix.ds.common.dp.DataProcessingException e) {
	    throw e;
	} catch (java.io.IOException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    public com.zenlatix.ds.common.dp.OperationInfo getOperationInfo(java.lang.String $param_String_1) throws com.zenlatix.ds.common.dp.DataProcessingException, java.io.IOException {
	try {
            // The single String is placed in an Object array matching the parameter list of the
            // cached Method; a null name is sent as a null element.
            Object $result = ref.invoke(this, $method_getOperationInfo_3, new java.lang.Object[] {$param_String_1}, 6727538167203910696L);
	    return ((com.zenlatix.ds.common.dp.OperationInfo) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (com.zenlatix.ds.common.dp.DataProcessingException e) {
	    throw e;
	} catch (java.io.IOException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    public java.lang.String[] getOperationNames() throws com.zenlatix.ds.common.dp.DataProcessingException, java.io.IOException {
	try {
            Object $result = ref.invoke(this, $method_getOperationNames_4, null, -2768126983914742794L);
	    return ((java.lang.String[]) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (com.zenlatix.ds.common.dp.DataProcessingException e) {
	    throw e;
	} catch (java.io.IOException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    public com.zenlatix.ds.common.dp.ResourceInfo getResourceInfo(java.lang.String $param_String_1) throws com.zenlatix.ds.common.dp.DataProcessingException, java.io.IOException {
	try {
            Object $result = ref.invoke(this, $method_getResourceInfo_5, new java.lang.Object[] {$param_String_1}, -498136439072920845L);
	    return ((com.zenlatix.ds.common.dp.ResourceInfo) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (com.zenlatix.ds.common.dp.DataProcessingException e) {
	    throw e;
	} catch (java.io.IOException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    public java.lang.String[] getResourceNames() throws com.zenlatix.ds.common.dp.DataProcessingException, java.io.IOException {
	try {
            Object $result = ref.invoke(this, $method_getResourceNames_6, null, 812128013098933800L);
	    // A null array from the remote side passes the cast and is returned as null.
	    return ((java.lang.String[]) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (com.zenlatix.ds.common.dp.DataProcessingException e) {
	    throw e;
	} catch (java.io.IOException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

}
