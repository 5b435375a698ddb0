/*
 * Holds each buffer passed to exported in one static ObjectReference, keeping it strongly
 * reachable until unexported removes it by its key.
 */
package com.zenlatix.ds.common.fw.util;

class RemoteInputStreamBufferRef {

	private static ObjectReference<RemoteInputStreamBufferImpl> ref = new ObjectReference<RemoteInputStreamBufferImpl>();

	static KeyObject exported(RemoteInputStreamBufferImpl buf) {
		return ref.add(buf);
	};

	static RemoteInputStreamBufferImpl unexported(KeyObject key) {
		return ref.remove(key);
	};

}
