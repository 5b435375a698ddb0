/*
 * ByteArrayInputStream that survives Java serialization. writeExternal sends the backing array and
 * its pos, mark and count fields, and readExternal reads them back in that order, so the copy
 * resumes at the same position. The no-argument constructor, which Externalizable needs, starts
 * empty until readExternal replaces those fields.
 */
package com.zenlatix.ds.common.fw.util;

import java.io.ByteArrayInputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class SerializableByteArrayInputStream extends ByteArrayInputStream implements Externalizable {
	private static final long serialVersionUID = -7349268776195333197L;
	
	public SerializableByteArrayInputStream() {
	    super(new byte[0]);
	}
	
	public SerializableByteArrayInputStream(byte[] buf) {
		super(buf);
	}

	public SerializableByteArrayInputStream(byte[] buf, int offset, int length) {
		super(buf, offset, length);
	}

	public void writeExternal(ObjectOutput s) throws IOException {
		s.writeObject(buf);
		s.writeInt(pos);
		s.writeInt(mark);
		s.writeInt(count);
	}

	public void readExternal(ObjectInput s) throws IOException, ClassNotFoundException {
		buf = (byte[])s.readObject();
		pos = s.readInt();
		mark = s.readInt();
		count = s.readInt();
	}
}
