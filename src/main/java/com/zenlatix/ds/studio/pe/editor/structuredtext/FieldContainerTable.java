/*
 * Builds the Swing table that edits the fields of a structured-text container and keeps it in step
 * with that container. A static factory picks one of three concrete tables by text type:
 * fixed-length record, fixed-length format root, or variable-length record. The constructor
 * creates a fresh column model, adds the four common columns and then the subclass's own columns,
 * installs an exception handler on the table model, and registers a listener on the model's parent
 * container. That listener redraws the table whenever something is added to the container, and
 * dispose must be called to unregister it. Fixed-length tables also enable per-row option columns
 * according to field type and sign type, and swap the padding editor when the padding mode
 * changes.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.gui.core.Disposable;
import com.zenlatix.ds.gui.core.model.ClientContainerEvent;
import com.zenlatix.ds.gui.core.model.ClientContainerListener;
import com.zenlatix.ds.gui.core.model.ClientContainerModel;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

@SuppressWarnings("serial")
public abstract class FieldContainerTable extends RecordFieldCommonTable
        implements Disposable {

    /**
     * A single listener instance is kept so that dispose removes exactly the object the
     * constructor registered.
     */
    private final ClientContainerListener containerListener = new FieldContainerListener();

    private final Mediator mediator;

    public FieldContainerTable(Mediator mediator,
            FieldContainerTableModel tableModel, String textType) {
        // The table model is handed to the superclass first, so later steps in this constructor
        // can read it through getModel().
        super(tableModel, textType, mediator.isWriteOperation());
        this.mediator = mediator;
        TableColumnModel columnModel = new DefaultTableColumnModel();
        // Columns are added through getColumnModel(), so this empty model must be installed before
        // any add call runs.
        this.setColumnModel(columnModel); //This line is called for the first adding column.
        // The common columns (name, type, tag, date format) go in first, so they always sit to the
        // left of the subclass columns. addColumn runs while the superclass constructor is still
        // executing, before any subclass instance field is initialised. Subclass versions
        // therefore rely only on getModel() and must keep doing so.
        addCommonColumn();
        this.addColumn();

        // Re-applies the same column model instance, which by now holds both the common and the
        // subclass columns.
        this.setColumnModel(columnModel);
        tableModel.setExceptionHandler(new ExceptionHandlerImpl(this));

        // add listener for model changing
        ClientContainerModel parent = tableModel.getParentModel();
        // The listener stays attached to the parent container until dispose is called.
        parent.addContainerListener(this.containerListener);
    }

    /**
     * create record table.
     * 
     * @param fieldContainer
     *            The field container shown by the table.
     * @param textType
     *            A fixedlength or a variablelength
     * @param isFormat
     *            Whether a fixedlength container is a format root.
     * @throws IllegalArgumentException
     *             If this table does not support the type.
     */
    static FieldContainerTable createFieldContainerTable(Mediator mediator,
            FieldContainerModel fieldContainer, String textType, boolean isFormat) {

        // The text type is matched case-sensitively. For example, "fixedLength" with isFormat true
        // gives a format root table, and with false gives a structured record table.
        // "variableLength" ignores isFormat. Any other value, including null, reaches the throw,
        // because the comparisons call equals on the literal.
        if ("fixedLength".equals(textType)) {
            return isFormat ? new FixedlengthFormatRootTable(mediator,
                    fieldContainer, textType, isFormat) :
                    new FixedlengthStructuredRecordTable(mediator,
                            fieldContainer, textType, isFormat);
        }
        if ("variableLength".equals(textType)) {
            return new VariablelengthRecordTable(mediator, fieldContainer,
                    textType);
        }
        throw new IllegalArgumentException("Not supported text type.:"
                + textType);
    }

    @Override
    public void dispose() throws Exception {
        // The listener is removed from the parent of the current table model. This matches the
        // registration only while the model still has the parent it had at construction.
        final FieldContainerTableModel tableModel = (FieldContainerTableModel) this
                .getModel();
        ClientContainerModel fieldContainer = tableModel.getParentModel();
        fieldContainer.removeContainerListener(this.containerListener);
    }

    @Override
    protected void addCommonColumn() {
        // Each column is bound to a fixed model index constant, so the view column reads the
        // matching table-model column whatever position it takes on screen.
        addNameColumn(FieldContainerTableModel.COLUMN_INDEX_FIELD_NAME);
        addTypeColumn(FieldContainerTableModel.COLUMN_INDEX_TYPE);
        addTagValueColumn(FieldContainerTableModel.COLUMN_INDEX_TAG);
        addDateFormatColumn(FieldContainerTableModel.COLUMN_INDEX_DATE_FORMAT);
    }

    protected void addNameColumn(int columnIndex) {
        // The constructor argument is the model index, which links this view column to that data
        // column. The header text comes from a shared constant.
        TableColumn column = new TableColumn(columnIndex);
        column.setHeaderValue(StructuredTextConstants.FIELD_NAME_DISPNAME);
        this.getColumnModel().addColumn(column);
    }

    @Override
    public void setModel(TableModel dataModel) {
        // Any other model type is rejected, and so is null, because instanceof is false for null.
        // The unchecked casts to FieldContainerTableModel elsewhere in this class depend on this
        // guard.
        if (!(dataModel instanceof FieldContainerTableModel))
            throw new IllegalArgumentException("This table only supports "
                    + FieldContainerTableModel.class);
        super.setModel(dataModel);
    }

    @Override
    protected abstract void addColumn();

    /**
     * Fixed-length tables write the new start point into the row. Variable-length tables ignore
     * the call.
     */
    protected abstract void startPointChanged(int startPoint, int rowIndex);

    private class FieldContainerListener implements ClientContainerListener {

        @Override
        public void added(ClientContainerEvent e) throws Exception {
            final FieldContainerTableModel model = (FieldContainerTableModel) FieldContainerTable.this
                    .getModel();
            // Any addition to the container triggers a full data-changed event, so every row is
            // re-read rather than only the inserted one.
            model.fireTableDataChanged();
        }
    }

    /**
     * Holds the behaviour shared by both fixed-length tables. Its table model is created with the
     * caller's isFormat flag.
     */
    private static abstract class FixedlengthFieldContainerTable extends
            FieldContainerTable {

        FixedlengthFieldContainerTable(Mediator mediator,
                FieldContainerModel fieldContainer, String textType,
                boolean isFormat) {
            super(
                    mediator,
                    FieldContainerTableModel.createFieldContainerTableModel(
                            fieldContainer, textType, isFormat), textType);
        }

        @Override
        protected void fieldTypeChanged(StructuredFieldModel field, int row) {
            FieldTypes type = field.getType();
            FieldContainerTableModel tableModel = (FieldContainerTableModel) this
                    .getModel();

            // The branches are tested in order and the first match wins: date, then tag, then
            // zoned decimal, then packed decimal. Any other type passes an empty index array.
            if (FieldTypes.isDate(type)) {
                this.setColumnEnabled(new int[] { tableModel
                        .getFieldAttr("date_format") }, row);
            } else if (FieldTypes.isTag(type)) {
                this.setColumnEnabled(new int[] { tableModel
                        .getFieldAttr("tag") }, row);
            } else if (FieldTypes.isZoneDecimal(type)) {
                // A zoned decimal row gets three option columns: scale, sign type and zone nibble.
                this.setColumnEnabled(new int[] {
                        tableModel.getFieldAttr("scale"),
                        tableModel.getFieldAttr("sign_type"),

                tableModel.getFieldAttr("zone_nibble") },
                        row);
                // The plus and minus nibble columns depend on the field's sign type, not just its
                // field type, so they are set in a separate step.
                this.setNibbleColumnEnabled(field.getSignType(), row);
            } else if (FieldTypes.isPackedDecimal(type)) {
                // The trailing comma inside the initializer is legal Java, so this array holds
                // only two indexes: scale and sign type.
                this.setColumnEnabled(new int[] {
                        tableModel.getFieldAttr("scale"),
                        tableModel.getFieldAttr("sign_type"),

                }, row);
                this.setNibbleColumnEnabled(field.getSignType(), row);
            } else {
                this.setColumnEnabled(new int[0], row);
            }
        }

        @Override
        protected void setNibbleColumnEnabled(SignTypes signType, int row) {
            FieldContainerTableModel tableModel = (FieldContainerTableModel) this
                    .getModel();
            int plusNibble = tableModel
                    .getFieldAttr("plus_nibble");
            int minusNibble = tableModel
                    .getFieldAttr("minus_nibble");

            // Only NONE disables both nibble columns. Any other sign type, including null, enables
            // both.
            if (SignTypes.NONE == signType) {
                this.setColumnEnabled(false, plusNibble, row);
                this.setColumnEnabled(false, minusNibble, row);
            } else {
                this.setColumnEnabled(true, plusNibble, row);
                this.setColumnEnabled(true, minusNibble, row);
            }
        }

        @Override
        protected void changePaddingMode(String newMode) {
            FieldContainerTableModel tableModel = (FieldContainerTableModel) this
                    .getModel();
            int paddingModeIndex = tableModel
                    .getFieldAttr("padding_mode");
            int paddingIndex = tableModel
                    .getFieldAttr("padding");
            this.getColumnModel().getColumn(paddingModeIndex);
            TableColumn paddingColumn = this.getColumnModel().getColumn(
                    paddingIndex);
            // newMode must be non-null, because equals is called on it. The list display name
            // selects the list editor, and every other mode text selects the plain text editor.
            if (newMode.equals(StructuredTextConstants.PADDING_MODE_LIST_DISPNAME)) {
                paddingColumn.setCellEditor(new PaddingListFieldEditor()
                        .getDefaultCellEditor());
            } else {
                paddingColumn.setCellEditor(new PaddingTextFieldEditor()
                        .getDefaultCellEditor());
            }
        }

        @Override
        protected int[] getOptionTypeIndexes() {
            FieldContainerTableModel tableModel = (FieldContainerTableModel) this
                    .getModel();
            // The keys are converted one by one into model column indexes, keeping their order.
            // For example, three keys give a three-element index array.
            String[] columnKeys = FieldKeyInfo.getFixedlengthOptionColumnKeys();
            int[] optionIndexes = new int[columnKeys.length];
            for (int i = 0, length = optionIndexes.length; i < length; i++) {
                optionIndexes[i] = tableModel.getFieldAttr(columnKeys[i]);
            }
            return optionIndexes;
        }

        @Override
        protected void startPointChanged(int startPoint, int rowIndex) {
            FieldContainerTableModel model = (FieldContainerTableModel) this
                    .getModel();
            // The throwaway TableColumn is created only to read back its model index, which equals
            // the start_point attribute index.
            TableColumn column = new TableColumn(model
                    .getFieldAttr("start_point"));
            int columnIndex = column.getModelIndex();
            // The value is stored boxed as an Integer. The following data-changed event then
            // refreshes every row, because changing one start point can affect how other rows
            // display.
            model.setValueAt(Integer.valueOf(startPoint), rowIndex,
                    columnIndex);
            model.fireTableDataChanged();
        }

    }

    /**
     * A record table is the only fixed-length table that has a start point column.
     */
    private static class FixedlengthStructuredRecordTable extends
            FixedlengthFieldContainerTable {

        FixedlengthStructuredRecordTable(Mediator mediator,
                FieldContainerModel record, String textType, boolean isFormat) {
            super(mediator, record, textType, isFormat);
        }

        @Override
        protected void addColumn() {
            FieldContainerTableModel tableModel = (FieldContainerTableModel) this
                    .getModel();

            // The call order sets the on-screen order of these columns after the common ones:
            // charset, length, start point, justification, padding mode, padding, scale, zone
            // nibble, sign type, plus nibble, minus nibble.
            addCharsetColumn(tableModel.getFieldAttr("charset"));
            addLengthColumn(tableModel.getFieldAttr("length"));
            addStartPointColumn(tableModel
                    .getFieldAttr("start_point"));
            addJustificationColumn(tableModel
                    .getFieldAttr("justification"));
            addPaddingModeColumn(tableModel
                    .getFieldAttr("padding_mode"));
            addPaddingColumn(tableModel.getFieldAttr("padding"));
            addScaleColumn(tableModel.getFieldAttr("scale"));
            addZoneNibbleColumn(tableModel
                    .getFieldAttr("zone_nibble"));
            addSignTypeColumn(tableModel.getFieldAttr("sign_type"));

            addPlusNibbleColumn(tableModel
                    .getFieldAttr("plus_nibble"));
            addMinusNibbleColumn(tableModel
                    .getFieldAttr("minus_nibble"));
        }
    }

    /**
     * A format root table shows the same columns as a record table except start point. The format
     * root's constructor still calls the shared startPointChanged, which writes into the
     * start_point model column even though no view column is shown for it.
     */
    private static class FixedlengthFormatRootTable extends
            FixedlengthFieldContainerTable {

        FixedlengthFormatRootTable(Mediator mediator,
                FieldContainerModel root, String textType, boolean isFormat) {
            super(mediator, root, textType, isFormat);
        }

        @Override
        protected void addColumn() {
            FieldContainerTableModel tableModel = (FieldContainerTableModel) this
                    .getModel();

            addCharsetColumn(tableModel.getFieldAttr("charset"));
            addLengthColumn(tableModel.getFieldAttr("length"));
            addJustificationColumn(tableModel
                    .getFieldAttr("justification"));
            addPaddingModeColumn(tableModel
                    .getFieldAttr("padding_mode"));
            addPaddingColumn(tableModel.getFieldAttr("padding"));
            addScaleColumn(tableModel.getFieldAttr("scale"));
            addZoneNibbleColumn(tableModel
                    .getFieldAttr("zone_nibble"));
            addSignTypeColumn(tableModel.getFieldAttr("sign_type"));

            addPlusNibbleColumn(tableModel
                    .getFieldAttr("plus_nibble"));
            addMinusNibbleColumn(tableModel
                    .getFieldAttr("minus_nibble"));
        }

    }

    /**
     * A variable-length table shows only the four common columns. Its nibble, padding-mode and
     * start-point hooks all do nothing, and its table model is always built with isFormat false.
     */
    private static class VariablelengthRecordTable extends FieldContainerTable {

        VariablelengthRecordTable(Mediator mediator,
                FieldContainerModel record, String textType) {
            super(
                    mediator,
                    FieldContainerTableModel.createFieldContainerTableModel(
                            record, textType, false), textType);
        }

        @Override
        protected int[] getOptionTypeIndexes() {
            // Uses the same key-to-index mapping as the fixed-length table, but draws on the
            // variable-length option key list.
            FieldContainerTableModel tableModel = (FieldContainerTableModel) this
                    .getModel();
            String[] columnKeys = FieldKeyInfo
                    .getVariablelengthOptionColumnKeys();
            int[] optionIndexes = new int[columnKeys.length];
            for (int i = 0, length = optionIndexes.length; i < length; i++) {
                optionIndexes[i] = tableModel.getFieldAttr(columnKeys[i]);
            }
            return optionIndexes;
        }

        @Override
        protected void addColumn() {
            // Nothing to do
        }

        @Override
        protected void fieldTypeChanged(StructuredFieldModel field, int row) {
            // Only date and tag types enable an option column here. Every other type, including
            // numeric ones, passes an empty index array.
            FieldTypes type = field.getType();
            FieldContainerTableModel tableModel = (FieldContainerTableModel) this
                    .getModel();

            if (FieldTypes.isDate(type)) {
                this.setColumnEnabled(new int[] { tableModel
                        .getFieldAttr("date_format") }, row);
            } else if (FieldTypes.isTag(type)) {
                this.setColumnEnabled(new int[] { tableModel
                        .getFieldAttr("tag") }, row);
            } else {
                this.setColumnEnabled(new int[0], row);
            }
        }

        @Override
        protected void setNibbleColumnEnabled(SignTypes signType, int row) {
            // Nothing to do
        }

        @Override
        protected void changePaddingMode(String paddingMode) {
            // Nothing to do
        }

        @Override
        protected void startPointChanged(int startPoint, int rowIndex) {
            // Nothing to do
        }
    }

}
