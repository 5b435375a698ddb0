/*
 * Read-only view of a call's module name, operation name and operation properties.
 */
package com.zenlatix.ds.script.model;

import java.util.Properties;

interface DataProcessingCall {

    String getModuleName();

    String getOperationName();

    Properties getOperationProperties();
}
