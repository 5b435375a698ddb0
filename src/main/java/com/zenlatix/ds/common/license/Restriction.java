package com.zenlatix.ds.common.license;

import java.io.Serializable;

/**
 * this is restriction of license.
 */
public interface Restriction extends Serializable{

    /**
     * Fixed serialization id shared by every implementation that does not declare its own;
     * changing it breaks reading previously serialized restrictions.
     */
    public static final long serialVersionUID = 1732239074425253660L;

    /**
     * get the expire.
     */
    public Expire getExpire ();

    /**
     * get the client.
     */
    public String getClient ();

    /**
     * get the cpu.
     */
    public String getCpu ();
}
