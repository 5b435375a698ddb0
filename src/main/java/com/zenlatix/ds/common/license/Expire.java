package com.zenlatix.ds.common.license;

import java.io.Serializable;

/**
 * Validity period of a licence, as displayed text.
 */
public interface Expire extends Serializable {

    public String getStart();

    public String getEnd();
}
