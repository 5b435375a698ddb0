/*
 * Mutable, serializable snapshot of one pool: its configuration, a type code, the current load and
 * a passive size, all filled in through setters. The name has no setter of its own; setConf copies
 * it from the conf, so it stays null until setConf runs.
 */
package com.zenlatix.ds.common.dp.connection;

import java.io.Serializable;

public class PoolInfo implements Serializable {

    private static final long serialVersionUID = 1100593415770800079L;
    
    /**
     * Codes for the type field; setType does not check that a value is one of them.
     */
    public static final int TYPE_DISABLED = 0;
    public static final int TYPE_UNLIMITED = 1;
    public static final int TYPE_LIMITED = 2;
    
    private PoolConf conf;
    private String name;
    private int type;
    private int currentLoad;
    private int passiveSize;
    
    public String getName() {
        return this.name;
    }
    
    public PoolConf getConf() {
        return this.conf;
    }
    
    /**
     * The conf is assigned before its name is read, so a null conf throws NullPointerException
     * with conf already set to null. The copied name cannot drift, because PoolConf's name is
     * final.
     */
    public void setConf(PoolConf conf) {
        this.conf = conf;
        this.name = conf.getName();
    }
    
    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCurrentLoad() {
        return this.currentLoad;
    }

    public void setCurrentLoad(int currentLoad) {
        this.currentLoad = currentLoad;
    }

    public int getPassiveSize() {
        return this.passiveSize;
    }

    public void setPassiveSize(int passiveSize) {
        this.passiveSize = passiveSize;
    }
    
    /**
     * Example: name "p", type 2, load 3 and passive size 1 give
     * "PoolInfo[p][TYPE=2,LOAD=3,PASSIVE=1]"; the conf is not printed.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PoolInfo[").append(this.name).append("]");
        sb.append("[TYPE=").append(this.type);
        sb.append(",LOAD=").append(this.currentLoad);
        sb.append(",PASSIVE=").append(this.passiveSize);
        sb.append("]");
        return sb.toString();
    }
    
}
