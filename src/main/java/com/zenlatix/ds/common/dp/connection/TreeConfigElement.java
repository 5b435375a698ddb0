/*
 * Tree-shaped counterpart of the table element, where items and checks are addressed by a node key
 * string instead of a column index, and all values travel as one NodeValue.
 */
package com.zenlatix.ds.common.dp.connection;

import com.zenlatix.ds.common.dp.DataProcessingException;
import com.zenlatix.ds.common.dp.NodeValue;
import com.zenlatix.ds.common.dp.constraint.Item;
import com.zenlatix.ds.common.dp.constraint.TreeConstraint;

import java.io.IOException;

public interface TreeConfigElement extends ConfigElement {

    public TreeConstraint getTreeConstraint() throws DataProcessingException, IOException;

    public Node[] getNodes() throws DataProcessingException, IOException;

    public Item[] getItems(String nodeKey) throws DataProcessingException, IOException;

    /**
     * Unlike the other methods, this may throw any Exception.
     */
    public void verify(String nodeKey, String value) throws Exception;

    public NodeValue getValues() throws DataProcessingException, IOException;

    public void setValues(NodeValue values) throws DataProcessingException, IOException;
}
