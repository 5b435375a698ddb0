/*
 * Static registry of exported buffers: exported stores one and returns its key, and unexported
 * removes the buffer under that key and returns it.
 */
package com.zenlatix.ds.common.fw.util;

class RemoteOutputStreamBufferRef {
    private static ObjectReference<RemoteOutputStreamBufferImpl> ref 
    = new ObjectReference<RemoteOutputStreamBufferImpl>();
    
    static KeyObject exported(RemoteOutputStreamBufferImpl buf) {
        return ref.add(buf);
    }
    
    static RemoteOutputStreamBufferImpl unexported(KeyObject key) {
        return ref.remove(key);
    }
}
