/*
 * Contract for supplying a tree parameter's starting node values from a configurator.
 */
package com.zenlatix.ds.dp.spi;

import com.zenlatix.ds.common.dp.NodeValue;

public interface TreeInitialValueLoader {

    NodeValue loadInitialValues(TreeParameter tree, Configurator conf) throws Exception;

}
