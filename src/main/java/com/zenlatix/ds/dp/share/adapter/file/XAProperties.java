/*
 * Holds one XA branch's target path and the target's last-modified time as string properties,
 * written to and read from the branch marker file. The timestamp is kept in decimal; when it is
 * absent the bundle default is parsed instead, and a non-numeric value makes Long.parseLong throw
 * NumberFormatException.
 */
package com.zenlatix.ds.dp.share.adapter.file;

import java.util.Properties;

class XAProperties extends Properties {

    private static final String KEY_TARGET = Messages.getString("FileConnection.26"); //$NON-NLS-1$
    
    private static final String KEY_TIMESTAMP = Messages.getString("FileConnection.27"); //$NON-NLS-1$
    
    void setTargetPath(String path) {
        super.setProperty(KEY_TARGET, path);
    }
    
    String getTargetPath() {
        return super.getProperty(KEY_TARGET);
    }
    
    void setTargetTimestamp(long timestamp) {
        super.setProperty(KEY_TIMESTAMP, String.valueOf(timestamp));
    }
    
    long getTargetTimestamp() {
        return Long.parseLong(super.getProperty(KEY_TIMESTAMP, Messages.getString("FileConnection.28"))); //$NON-NLS-1$
    }
    
}
