/*
 * Named pool configuration whose settings are stored in a MementoObject's attributes under fixed
 * string keys, so each getter and setter reads or writes one attribute. Numeric and boolean
 * getters supply defaults when an attribute is unset. The XML form comes from serializing the
 * memento. Owner, group and mode are plain fields outside the memento, so serialize leaves them
 * out, while toString prints them.
 */
package com.zenlatix.ds.common.dp.connection;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.memento.MementoObject;

import java.io.Serializable;
import java.util.Properties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PoolConf implements Serializable {
    private static final long serialVersionUID = -7049632013241791508L;
    /**
     * Lifetime default in milliseconds: 30 * 60 * 1000 = 1,800,000, that is 30 minutes; the int
     * product fits before widening to long.
     */
    public static final long DEFAULT_LIFETIME        = 30 * 60 * 1000;
    /**
     * Capacity defaults of 0, returned by the capacity getters when the attribute is unset.
     */
    public static final int DEFAULT_INITIAL_CAPACITY = 0;
    public static final int DEFAULT_MAX_CAPACITY     = 0;
    /**
     * Timeout default: 30 * 1000 = 30,000 milliseconds.
     */
    public static final long DEFAULT_TIMEOUT         = 30 * 1000;
    
    /**
     * Attribute keys inside the memento; renaming one changes the stored form, so data saved under
     * the old key would no longer be found.
     */
    private static final String KEY_MODULE_NAME           = "moduleName";
    private static final String KEY_RESOURCE_NAME         = "resourceName";
    private static final String KEY_RESOURCE_PROPERTIES   = "resourceProperties";
    private static final String KEY_DESCRIPTION           = "description";
    private static final String KEY_POOL_DISABLED        = "poolDisabled";
    private static final String KEY_LIFETIME              = "lifetime";
    private static final String KEY_INITIAL_CAPACITY      = "initialCapacity";
    private static final String KEY_MAX_CAPACITY          = "maxCapacity";
    private static final String KEY_TIMEOUT               = "timeout";
    private static final String KEY_MIGRATION_SOURCE_ID  = "migrationSourceID";
    
    private final String name;
    private final MementoObject memento;
    private String       _owner;
    private String       _group;
    /**
     * Octal literal: 0644 equals 420 in decimal, which is what getMode returns and toString
     * prints.
     */
    private int          _mode = 0644;
    
    public PoolConf(String name) {
        this(name, null);
    }
    
    /**
     * A null or blank name is rejected. A null memento is replaced by an empty one, so attribute
     * calls never meet a null memento. A given memento is used as is, so the caller still shares
     * it.
     */
    public PoolConf(String name, MementoObject memento) {
        Assert.notNullNorBlank(name, "name");
        this.name = name;
        if (memento == null) {
            this.memento = new MementoObject();
        } else {
            this.memento = memento;
        }
    }
    
    public String getName() {
        return this.name;
    }

    /**
     * Passes no default to getString, unlike getMigrationSourceID.
     */
    public String getModuleName() {
        return this.memento.getAttributes().getString(
            PoolConf.KEY_MODULE_NAME);
    }

    public void setModuleName(String newModuleName) {
        this.memento.getAttributes().setString(
            PoolConf.KEY_MODULE_NAME, newModuleName);
    }

    public String getResourceName() {
        return this.memento.getAttributes().getString(
            PoolConf.KEY_RESOURCE_NAME);
    }

    public void setResourceName(String newResourceName) {
        this.memento.getAttributes().setString(
            PoolConf.KEY_RESOURCE_NAME, newResourceName);
    }

    /**
     * The whole Properties object is stored as one attribute under a single key.
     */
    public Properties getResourceProperties() {
        return this.memento.getAttributes().getProperties(
            PoolConf.KEY_RESOURCE_PROPERTIES);
    }
    
    public void setResourceProperties(Properties newResourceProperties) {
        this.memento.getAttributes().setProperties(
            PoolConf.KEY_RESOURCE_PROPERTIES, newResourceProperties);
    }

    public String getDescription() {
        return this.memento.getAttributes().getString(
            PoolConf.KEY_DESCRIPTION);
    }

    public void setDescription(String newDescription) {
        this.memento.getAttributes().setString(
            PoolConf.KEY_DESCRIPTION, newDescription);
    }
    
    /**
     * False when unset.
     */
    public boolean getPoolDisabled() {
        return this.memento.getAttributes().getBoolean(
            PoolConf.KEY_POOL_DISABLED, false);
    }
    
    public void setPoolDisabled(boolean disabled) {
        this.memento.getAttributes().setBoolean(
            PoolConf.KEY_POOL_DISABLED, disabled);
    }
    
    /**
     * Falls back to DEFAULT_MAX_CAPACITY (0) when unset; the setter stores any int without a range
     * check.
     */
    public int getMaxCapacity() {
        return this.memento.getAttributes().getInt(
            PoolConf.KEY_MAX_CAPACITY, DEFAULT_MAX_CAPACITY);
    }

    public void setMaxCapacity(int maxCapacity) {
        this.memento.getAttributes().setInt(
            PoolConf.KEY_MAX_CAPACITY, maxCapacity);
    }

    /**
     * Falls back to DEFAULT_INITIAL_CAPACITY (0) when unset.
     */
    public int getInitialCapacity() {
        return this.memento.getAttributes().getInt(
            PoolConf.KEY_INITIAL_CAPACITY, DEFAULT_INITIAL_CAPACITY);
    }
    
    public void setInitialCapacity(int InitialCapacity) {
        this.memento.getAttributes().setInt(
            PoolConf.KEY_INITIAL_CAPACITY, InitialCapacity);
    }
    
    /**
     * Unset gives DEFAULT_LIFETIME, 1,800,000.
     */
    public long getLifetime() {
        return this.memento.getAttributes().getLong(
            PoolConf.KEY_LIFETIME, DEFAULT_LIFETIME);
    }
    
    public void setLifetime(long lifetime) {
        this.memento.getAttributes().setLong(
            PoolConf.KEY_LIFETIME, lifetime);
    }

    /**
     * Unset gives DEFAULT_TIMEOUT, 30,000.
     */
    public long getTimeout() {
        return this.memento.getAttributes().getLong(
            PoolConf.KEY_TIMEOUT, DEFAULT_TIMEOUT);
    }

    public void setTimeout(long timeout) {
        this.memento.getAttributes().setLong(
            PoolConf.KEY_TIMEOUT, timeout);
    }

    public void setMigrationSourceID(final String migrationSourceID) {
        this.memento.getAttributes().setString(
            PoolConf.KEY_MIGRATION_SOURCE_ID, migrationSourceID);
    }

    /**
     * Falls back to "" when unset, unlike the other string getters.
     */
    public String getMigrationSourceID() {
        return this.memento.getAttributes().getString(
            PoolConf.KEY_MIGRATION_SOURCE_ID, "");
    }

    /**
     * Delegates entirely to the memento; this class writes none of name, owner, group or mode into
     * it.
     */
    public Element serialize(final Document doc) {
        return this.memento.serialize(doc);
    }
    
    /**
     * Owner and group start null; only mode has a starting value.
     */
    public String getOwner() {
        return this._owner;
    }
    
    public void setOwner(String owner) {
        this._owner = owner;
    }
    
    public String getGroup() {
        return this._group;
    }
    
    public void setGroup(String group) {
        this._group = group;
    }
    
    public int getMode() {
        return this._mode;
    }
    
    public void setMode(int mode) {
        this._mode = mode;
    }
    
    /**
     * Prints the memento through its own toString, and mode in decimal, so the default mode
     * appears as "_mode = 420".
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("PoolConf[");
        buffer.append("name = ").append(this.name);
        buffer.append(", _owner = ").append(this._owner);
        buffer.append(", _group = ").append(this._group);
        buffer.append(", _mode = ").append(this._mode);
        buffer.append(", memento = ").append(this.memento);
        buffer.append("]");
        return buffer.toString();
    }
}
