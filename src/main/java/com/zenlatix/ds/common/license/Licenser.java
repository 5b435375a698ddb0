/*
 * Serializable, read-only view of a company, a division and a name.
 */
package com.zenlatix.ds.common.license;

import java.io.Serializable;

public interface Licenser extends Serializable {

    public String getCompany();

    public String getDivision();

    public String getName();
}
