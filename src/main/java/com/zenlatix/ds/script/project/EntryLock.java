package com.zenlatix.ds.script.project;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LocalSystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Defines information of lock an entry which is preventing the duplicated editing.
 */
public class EntryLock {
    private static final String KEY_OWNER = "owner";
    private static final String KEY_TIMESTAMP = "timestamp";
    private static final String KEY_HOST = "host";

    private String owner;
    private String timestamp;
    private String host;
    private boolean loaded;

    /**
     * Constructs an empty instance.
     */
    EntryLock() {
        // Rien a faire.
    }

    /**
     * Checks if the lock is valid or invalid.
     * 
     * @return <code>true</code> if the lock is valid; <code>false</code> otherwise
     */
    public boolean isValid() {
        // Validity rests on the owner alone, so a properties file without an owner key loads as an
        // unlocked, but loaded, lock.
        return (owner != null);
    }

    /**
     * Gets the name of the owner who locked the entry.
     * 
     * @return The name of the owner; may be <code>null</code> if not locked
     */
    public String getOwner() {
        return owner;
    }

    /**
     * Gets the timestamp which the lock occurred.
     * 
     * @return The timestamp; may be <code>null</code> if not locked
     */
    public String getTimestamp() {
        return timestamp;
    }

    /**
     * Gets the name of the host on which the lock occurred.
     * 
     * @return The name of the host; may be <code>null</code> if not locked
     */
    public String getHost() {
        return host;
    }

    /**
     * Checks if the lock had been already loaded from a storage.
     * 
     * @return <code>true</code> if already loaded;<code>false</code> otherwise
     */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * An equality checking for locks.
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o == this) {
            return true;
        }
        // Exact class match, so subclasses are never equal to an EntryLock; the loaded flag is not
        // compared.
        if (o.getClass() != EntryLock.class) {
            return false;
        }
        EntryLock lock = (EntryLock) o;
        if ((this.owner == null && lock.owner != null) || (this.owner != null && !this.owner.equals(lock.owner))) {
            return false;
        }
        if ((this.timestamp == null && lock.timestamp != null)
                || (this.timestamp != null && !this.timestamp.equals(lock.timestamp))) {
            return false;
        }
        if ((this.host == null && lock.host != null) || (this.host != null && !this.host.equals(lock.host))) {
            return false;
        }
        return true;
    }

    /**
     * Resets this lock.
     */
    void reset() {
        this.owner = null;
        this.timestamp = null;
        this.host = null;
        // Marks loaded after clearing so callers see the entry as checked and not locked, rather
        // than unread.
        this.loaded = true;
    }

    /**
     * Loads this lock information from <code>in</code>.
     * 
     * @param in The input stream to read the lock information
     * @throws IOException thrown when failed to read from the input stream
     */
    void load(InputStream in) throws IOException {
        // Keys missing from the stream leave the matching field null.
        Properties props = new Properties();
        props.load(in);
        this.owner = props.getProperty(KEY_OWNER);
        this.timestamp = props.getProperty(KEY_TIMESTAMP);
        this.host = props.getProperty(KEY_HOST);
        this.loaded = true;
    }

    /**
     * Stores this lock information to <code>out</code>.
     * 
     * @param out The output stream to store this lock information
     * @throws IOException thrown when failed to write to the output stream
     */
    void store(String owner, OutputStream out) throws IOException {
        // Owner must be non-blank since a null owner would mean not locked.
        Assert.notNullNorBlank(owner, "owner");
        // Timestamp is epoch milliseconds as text; fields are set only after the write succeeds,
        // so a failed store leaves the previous lock state.
        String timestamp = String.valueOf(System.currentTimeMillis());
        String host = LocalSystem.getLocalAddress();
        Properties props = new Properties();
        props.setProperty(KEY_OWNER, owner);
        props.setProperty(KEY_TIMESTAMP, timestamp);
        props.setProperty(KEY_HOST, host);
        props.store(out, "EntryLock");
        this.owner = owner;
        this.timestamp = timestamp;
        this.host = host;
        this.loaded = true;
    }
}
