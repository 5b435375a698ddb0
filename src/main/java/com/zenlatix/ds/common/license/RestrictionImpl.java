/*
 * Holds the expire, client and cpu limits of a license as settable fields and renders them as
 * text; the has methods decide which values count as present, and toString prints only those.
 */
package com.zenlatix.ds.common.license;

/**
 * Represents restrictions in license.
 */
public class RestrictionImpl implements Restriction {

    private static final long serialVersionUID = 2938681260070161664L;

    /**
     * Appended after each value that toString prints, including the last one.
     */
    private static final String DELIMITER = ",";

    private Expire expire;
    private String client;
    private String cpu;

    public void setExpire (Expire expire) {
        this.expire = expire;
    }

    public Expire getExpire () {
        return this.expire;
    }

    public boolean hasExpire () {
        if (this.expire == null) {
            return false;
        } else {
            return true;
        }
    }

    public void setClient (String client) {
        this.client = client;
    }

    public String getClient () {
        return this.client;
    }

    /**
     * A client made only of whitespace counts as absent here, although getClient still returns it
     * unchanged.
     */
    public boolean hasClient () {
        if((this.client == null) 
                || (this.client.trim().length() == 0)) {
            return false;
        }else{
            return true;
        }        
    }

    public void setCpu (String cpu) {
        this.cpu = cpu;
    }

    public String getCpu () {
        return this.cpu;
    }

    public boolean hasCpu () {
        if((this.cpu == null) 
                || (this.cpu.trim().length() == 0)) {
            return false;
        }else{
            return true;
        }        
    }

    /**
     * Every label is written but its value and a trailing comma only when present; with only
     * client "A" set the result is {expire=client=A,cpu=}, and with nothing set it is
     * {expire=client=cpu=}.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("{");
        // if hasExpire() true
        buffer.append("expire=");
        if (hasExpire() == true) {
            buffer.append(expire.toString())
                .append(DELIMITER);
        }
        // if hasClient() true
        buffer.append("client=");
        if (hasClient() == true) {
            buffer.append(client)
                .append(DELIMITER);
        }
        // if hasCpu() true
        buffer.append("cpu=");
        if (hasCpu() == true) {
            buffer.append(cpu)
                .append(DELIMITER);
        }
        buffer.append("}");
        return buffer.toString();
    }

}
