package com.zenlatix.ds.studio.pe;

import com.zenlatix.ds.common.dp.NodeValue;
import com.zenlatix.ds.common.dp.connection.Column;
import com.zenlatix.ds.common.dp.connection.ResourceIdentifier;
import com.zenlatix.ds.common.dp.constraint.FieldConstraint;
import com.zenlatix.ds.gui.core.ExceptionHandler;
import com.zenlatix.ds.gui.core.model.field.ListField;

/**
 * Holds a value that is backed by a field constraint.  Update the 
 * internal value by calling setValue() with the updated value.
 * 
 *
 */
public interface PropertyValueHolder {

    /**
     * Accessors for the single string value, table rows and tree value held for one constrained
     * field.
     */
    public String getId();

    public void setValue(final String value);

    public String getValue();

    /**
     * Operations that consult the constraint or backing connection may throw.
     */
    public void updateStatus() throws Exception;

    public void actionPerformed(Object param) throws Exception;

    public String[][] getTableValues();

    public void setTableValues(String[][] value);

    public Column[] getColumns() throws Exception;

    public NodeValue getTreeValues();

    public void setTreeValues(NodeValue value);

    public ResourceIdentifier[] getAvailableResources() throws Exception;

    public String getDefaultModuleName() throws Exception;

    public String getDefaultResourceName() throws Exception;

    public FieldConstraint getConstraint() throws Exception;

    public boolean isVisible();

    public boolean isEditable();

    public boolean isEnabled();

    /**
     * Value listeners hear about value changes; event listeners receive configuration events such
     * as action results.
     */
    public void addValueListener(PropertyValueListener listener);

    public void removeValueListener(PropertyValueListener listener);

    public void addEventListener(PropertyEventListener listener);

    public void removeEventListener(PropertyEventListener listener);

    /**
     * Handler to which the holder passes exceptions; may be replaced at any time.
     */
    public void setExceptionHandler(ExceptionHandler handler);

    public ExceptionHandler getExceptionHandler();

    /**
     * Exposes the holder as a list field so generic field editors can bind to it directly.
     */
    public ListField asField();

    /**
     * Create a clone of field object.
     * 
     * @return clone field object.
     * @throws Exception cannot create field clone.
     */
    public ListField cloneField() throws Exception;
}
