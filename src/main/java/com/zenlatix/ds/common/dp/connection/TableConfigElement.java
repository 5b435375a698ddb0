/*
 * Describes a table-shaped configuration element: callers read its table constraint, its columns
 * and one column's items, check one cell value against its column, and read or replace all values
 * as rows of strings.
 */
package com.zenlatix.ds.common.dp.connection;

import com.zenlatix.ds.common.dp.DataProcessingException;
import com.zenlatix.ds.common.dp.constraint.Item;
import com.zenlatix.ds.common.dp.constraint.TableConstraint;

import java.io.IOException;

public interface TableConfigElement extends ConfigElement {

    public TableConstraint getTableConstraint() throws DataProcessingException, IOException;

    public Column[] getColumns() throws DataProcessingException, IOException;

    public Item[] getItems(int columnIndex) throws DataProcessingException, IOException;

    /**
     * Unlike the other methods, this may throw any Exception.
     */
    public void verify(int columnIndex, String data) throws Exception;

    public String[][] getValues() throws DataProcessingException, IOException;

    public void setValues(String[][] values) throws DataProcessingException, IOException;
}
