/*
 * ByteArrayOutputStream whose written bytes survive Java serialization, by writing its buffer and
 * count after the default fields and reading them back in the same order.
 */
package com.zenlatix.ds.common.fw.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializableByteArrayOutputStream extends ByteArrayOutputStream implements Serializable {
    private static final long serialVersionUID = 3262079591806662957L;

    public SerializableByteArrayOutputStream(){
        super();
    }
    
    public SerializableByteArrayOutputStream(int size){
        super(size);
    }
    
    private synchronized void writeObject(ObjectOutputStream s)
            throws IOException {
        s.defaultWriteObject();
        // The superclass is not Serializable, so defaultWriteObject skips buf and count; without
        // these two writes a deserialized copy would come back empty.
        s.writeObject(this.buf);
        s.writeInt(this.count);
    }
    
    private synchronized void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException{
        s.defaultReadObject();
        this.buf = (byte[])s.readObject();
        this.count = s.readInt();
    }
}
