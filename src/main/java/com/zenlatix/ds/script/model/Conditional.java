/*
 * Contract for relations that carry a condition as a model name, argument properties and an
 * implementation string.
 */
package com.zenlatix.ds.script.model;

import java.util.Properties;

public interface Conditional {

    String getModel();

    void setModel(String model);

    Properties getArgs();

    void setArgs(Properties args);

    String getImplementation();

    void setImplementation(String implementation);
}
