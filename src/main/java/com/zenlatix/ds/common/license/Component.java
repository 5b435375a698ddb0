package com.zenlatix.ds.common.license;

import java.io.Serializable;

/**
 * One licensed component as the licence screens list it.
 */
public interface Component extends Serializable {

    public String getName();

    public String getType();

    public String getVersion();

    public Licenser getLicenser();

    public Licensee getLicensee();

    public Restriction getRestriction();

    public String[] getOperations();
}
