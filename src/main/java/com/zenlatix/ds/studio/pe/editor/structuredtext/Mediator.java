/*
 * Keeps the structured definition side (the definition tree and its tables) and the format side
 * (the format column tree and its tables) in step when a field attribute changes, and rebuilds the
 * table shown for the selected tree node. Each attribute handler first finds the
 * StructuredFieldModel that owns the changed attribute. If that field is linked, the handler
 * forwards the new value to the other side: format edits go through structuredFieldChanger as
 * link-target changes, and structured edits go through formatFieldChanger as link-source changes
 * unless the field has fixed attributes. The type, padding-mode and sign-type handlers also
 * refresh the table for the current tree selection. The register methods must run first, because
 * they set the trees, panes and changers that the handlers and the update methods read, and a null
 * changer or tree makes a handler skip its work.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.gui.core.model.ClientContainerModel;
import com.zenlatix.ds.gui.core.model.ClientModel;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeEvent;

import java.awt.Point;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.tree.TreePath;

/**
 * Works on tree, table and pane fields inherited from AbstractMediator. Each update method
 * replaces the table in a pane and stores the new table in currentTable, which the length handler
 * and disposeCurrentTable depend on.
 */
public class Mediator extends AbstractMediator {

    // Field Attribute Change Object
    private StructuredFieldAttrChanger structuredFieldChanger;
    /**
     * Created only by registerFormatColumnTree and bound to formatColumnTree. It takes
     * structured-side changes as link-source changes, and the handlers call it only for fields
     * that are not fixed-attribute.
     */
    private FormatFieldAttrChanger formatFieldChanger;

    // Charset panel currently shown with the structured single-field table, or null if none.
    private StructuredFieldCharsetPanel structuredCharsetPanel;

    /**
     * The text type given here is what getTextType returns later. The group and root table
     * builders accept only "fixedLength" or "variableLength".
     */
    Mediator(String textType, boolean isWrite) {
        super(textType, isWrite);
    }
    
    /**
     * Passes the root to the wizard field that registerWizrad sets, so that call has to come
     * first.
     */
    void setStructuredRootModel(StructuredRootModel root) {
       wizard.setStructuredRoot(root);
    }
    
    /**
     * Format counterpart of setStructuredRootModel, with the same dependence on the wizard field.
     */
    void setFormatRootModel(FormatRootModel root) {
       wizard.setFormatRoot(root);
    }
    
    @Override
    void fieldTypeChanged(FieldValueChangeEvent e, boolean isFormat) {
        final StructuredFieldModel currentField
	            = getCurrentField(e);
        if (isFormat) {
            // Returns before any link forwarding, so a type change has no effect at all until the
            // format tree is registered.
            if (formatColumnTree == null) return;
            if (isLinkedField(currentField) && structuredFieldChanger != null) {
                structuredFieldChanger.changeLinkTargetType
                    (currentField.getType(),
                     currentField.getLinkID());
            }
            TreePath selectedPath
                    = formatColumnTree.getSelectionPath();
            // With nothing selected in the tree, no table is refreshed, though the link forwarding
            // above has already run.
            if (selectedPath != null) {
                ClientModel selectedModel
                        = (ClientModel) selectedPath.getLastPathComponent();
                // A root selection shows a container table with one row per field, so the field's
                // row is its index in the root. For example, the third child field is refreshed at
                // row 2. Any other selection shows a single-field table, whose only row is 0.
                if (selectedModel instanceof FormatRootModel) {
                    if (formatRootTable == null) return;
                    FormatRootModel root
                            = (FormatRootModel) selectedModel;
                    int row = root.indexOf(currentField);
                    formatRootTable.fieldTypeChanged(currentField, row);
                } else {
                    if (formatFieldTable == null) return;
                    formatFieldTable.fieldTypeChanged(currentField, 0);
                }
            }
        } else {
            if (defTree == null) return;
            if (isLinkedField(currentField)) {
                // Fixed-attribute structured fields never push changes to their format link
                // source. Every structured-side handler in this class applies the same rule.
                if (! currentField.isFixedAttr()
                    && formatFieldChanger != null) {
                    formatFieldChanger.changeLinkSourceType
                        (currentField.getType(), currentField.getLinkID());
                }
            }
            TreePath selectedPath
                    = defTree.getSelectionPath();
            if (selectedPath != null) {
                ClientModel selectedModel
                        = (ClientModel) selectedPath.getLastPathComponent();
                // A selected record shows a container table, so the field's row comes from
                // record.indexOf. Any other selection falls through to the single-field table at
                // row 0.
                if (selectedModel instanceof StructuredRecordModel) {
                    if (structuredRecordTable == null) return;
                    StructuredRecordModel record
                            = (StructuredRecordModel) selectedModel;
                    int row = record.indexOf(currentField);
                    structuredRecordTable.fieldTypeChanged(currentField, row);
                } else {
                    if (structuredFieldTable == null) return;
                    structuredFieldTable.fieldTypeChanged(currentField, 0);
                    // The charset panel shown with this table, if any, is set from the field.
                    if (structuredCharsetPanel != null) {
                        updateCharsetPanel(structuredCharsetPanel, currentField);
                    }
                }
            }
            // The new type is read from the event's new value, while the forwarding above read
            // currentField.getType(). The cast assumes the event carries a FieldTypes.
            FieldTypes newType
                = (FieldTypes)e.getNewValue();
            // Whether or not the field is linked, the format side is also told of the new type,
            // addressed by the field's absolute path.
            String path = currentField.getAbsolutePath();
            updateFormatFieldType(newType, path);
        }
    }

    @Override
    void fieldNameChanged(FieldValueChangeEvent e, boolean isFormat) {
        final StructuredFieldModel currentField
                = getCurrentField(e);
        if (isFormat) {
            if (isLinkedField(currentField) && structuredFieldChanger != null) {
                structuredFieldChanger.changeLinkTargetName
                    (currentField.getName(),
                     currentField.getLinkID());
            }
            changeFormatTextField(currentField);
            selectStructuredField(currentField);
        } else {
            if (isLinkedField(currentField)) {
                if (! currentField.isFixedAttr()
                    && formatFieldChanger != null) {
                    formatFieldChanger.changeLinkSourceName
                        (currentField.getName(), currentField.getLinkID());
                }
            }
            // The parent path comes from the field model's own path. TreePath.getParentPath
            // returns null when that path holds a single element.
            TreePath parent = new TreePath(currentField.getPath()).getParentPath();
            // The event itself is passed on, so the callee gets the name change from the event
            // along with the field and its parent path.
            updateFormatFieldNamePath(parent, currentField,e);
            changeStructuredTextField(currentField);
            selectFormatField(currentField);
        }
    }
    
    @Override
    void fieldCharsetChanged (FieldValueChangeEvent e, boolean isFormat) {
        final StructuredFieldModel currentField
                = getCurrentField(e);
        String newCharset = currentField.getCharset();
        if (isLinkedField(currentField)) {
            if (isFormat) {
                if (structuredFieldChanger == null) return;
                structuredFieldChanger.changeLinkTargetCharset (newCharset, currentField.getLinkID());
            } else {
                if (formatFieldChanger == null) return;
                if (! currentField.isFixedAttr()) {
                    formatFieldChanger.changeLinkSourceCharset (newCharset, currentField.getLinkID());
                }
            }
        }
    }

    @Override
    void fieldLengthChanged(FieldValueChangeEvent e, boolean isFormat) {
        final StructuredFieldModel currentField
                = getCurrentField(e);
        ClientContainerModel container = currentField.getContainer();
        // A field without a container returns before any forwarding, so neither side changes.
        if (container == null) return;
        if (isFormat) {
            if (isLinkedField(currentField)) {
                if (structuredFieldChanger == null) return;
                structuredFieldChanger.changeLinkTargetLength
                        (currentField.getLength(),currentField.getLinkID());
            }
        } else {
            if (isLinkedField(currentField)) {
                if (! currentField.isFixedAttr()
                    && formatFieldChanger != null) {
                    // The start point goes along with the length so the linked format field gets
                    // both values.
                    formatFieldChanger.changeLinkSourceLength
                            (currentField.getLength(),
                             currentField.getStartPoint(),
                             currentField.getLinkID());
                }
            }
            // The container and the changed field's index go to refreshFieldStartPoint before the
            // table rebuild, so the rebuilt table shows the refreshed start points.
            int currentIndex = container.indexOf(currentField);
            refreshFieldStartPoint(container, currentIndex);
            // The rebuild runs only while a container table is showing. The cast assumes the
            // container is a StructuredRecordModel in that case and throws ClassCastException
            // otherwise.
            if (currentTable != null
                    && currentTable instanceof FieldContainerTable) {
                updateStructuredTable((StructuredRecordModel) container);
            }
        }
    }

    /**
     * Pushes one field's attributes into the single-field table of the chosen side, always at row
     * 0. Padding mode is pushed only in fixed-length mode, and type always. It returns quietly if
     * that side's table was never built.
     */
    private void setFieldAttrInFieldTable
            (StructuredFieldModel field, boolean isFormat) {
        if (isFormat) {
            if (formatFieldTable == null) return;
            if (isFixedLength()) {
                formatFieldTable.changePaddingMode(field.getPaddingMode());
            }
            formatFieldTable.fieldTypeChanged(field, 0);
        } else {
            if (structuredFieldTable == null) return;
            if (isFixedLength()) {
                structuredFieldTable.changePaddingMode(field.getPaddingMode());
            }
            structuredFieldTable.fieldTypeChanged(field, 0);
        }
    }

    /**
     * Walks the container's StructuredFieldModel children and applies each one's type at its own
     * row index. In fixed-length mode it also applies each child's padding mode, once per field
     * and in child order.
     */
    private void setFieldAttrInFieldContainerTable
            (ClientContainerModel parent, boolean isFormat) {
        StructuredFieldModel[] fields
                = parent.getChildren(StructuredFieldModel.class);
        if (isFormat) {
            if (formatRootTable == null) return;
            for (StructuredFieldModel field : fields) {
                formatRootTable.fieldTypeChanged
                        (field, parent.indexOf(field));

                if(isFixedLength())
                	formatRootTable.changePaddingMode(field.getPaddingMode());
            }
        } else {
            if (structuredRecordTable == null) return;
            for (StructuredFieldModel field : fields) {
                structuredRecordTable.fieldTypeChanged
                        (field, parent.indexOf(field));

                if(isFixedLength())
                	structuredRecordTable.changePaddingMode(field.getPaddingMode());
            }
        }
    }

    /**
     * Whether a field is linked is decided by the link line manager, not by the field's link ID. A
     * field can carry an ID and still count as unlinked here.
     */
    private boolean isLinkedField(StructuredFieldModel field) {
        return getFieldLinkLineManager().isLinkedField(field);
    }

    /**
     * True only when both IDs are non-null and equal. For example, "A" against "A" gives true,
     * while a null ID on either side gives false.
     */
    boolean isLinkSourceField
            (StructuredFieldModel formatField, String linkTargetID) {
        if (linkTargetID == null) return false;
        String linkSourceID = formatField.getLinkID();
        return linkSourceID == null
                ? false
                : linkTargetID.equals(linkSourceID);
    }
    
    /**
     * Same ID match as isLinkSourceField, but a fixed-attribute structured field never counts as a
     * target. This matches the handlers, which never forward such fields.
     */
    boolean isLinkTargetField (StructuredFieldModel structuredField, String linkSourceID) {
    	if (linkSourceID == null) return false;
        String targetLinkID = structuredField.getLinkID();
        return targetLinkID == null
                ? false
                : linkSourceID.equals(targetLinkID) && ! structuredField.isFixedAttr();
    }

    /**
     * Unboxes the event's new and old values as Integers and returns new minus old, so a length
     * going from 8 to 12 gives 4. A null value throws NullPointerException, and a non-Integer
     * value throws ClassCastException.
     */
    private int getDiffValue(FieldValueChangeEvent e) {
        Integer newValue = (Integer)e.getNewValue();
        Integer oldValue = (Integer)e.getOldValue();
        return newValue.intValue() - oldValue.intValue();
    }

    /**
     * The event's source is an attribute of a field, so the owning field is that source's parent.
     * Any other parent type throws IllegalArgumentException, which stops every handler before it
     * changes anything.
     */
    private StructuredFieldModel getCurrentField(FieldValueChangeEvent e) {
        ClientModel model = e.getSourceField().getParent();
        if (model instanceof StructuredFieldModel) {
            return (StructuredFieldModel)model;
        } else {
            throw new IllegalArgumentException
                ("** this model is not StructuredFieldModel.: " + model);
        }
    }

    @Override
    void paddingModeChanged(FieldValueChangeEvent e, boolean isFormat) {
        final StructuredFieldModel currentField
                = getCurrentField(e);
        String newPaddingMode = currentField.getPaddingMode();
        if (isFormat) {
            if (formatColumnTree == null) return;
            if (isLinkedField(currentField) && structuredFieldChanger != null) {
                structuredFieldChanger.changeLinkTargetPaddingMode
                        (newPaddingMode,currentField.getLinkID());
            }
            TreePath selectedPath = formatColumnTree.getSelectionPath();
            if (selectedPath != null) {
                ClientModel selectedModel
                        = (ClientModel) selectedPath.getLastPathComponent();
                if (selectedModel instanceof FormatRootModel) {
                    if (formatRootTable == null) return;
                    formatRootTable.changePaddingMode(newPaddingMode);
                } else {
                    if (formatFieldTable == null) return;
                    formatFieldTable.changePaddingMode(newPaddingMode);
                }
            }
        } else {
            if (defTree == null) return;
            if (isLinkedField(currentField)) {
                if (! currentField.isFixedAttr()
                    && formatFieldChanger != null) {
                    formatFieldChanger.changeLinkSourcePaddingMode
                            (newPaddingMode,
                             currentField.getLinkID());
                }
            }
            TreePath selectedPath = defTree.getSelectionPath();
            if (selectedPath != null) {
                ClientModel selectedModel
                        = (ClientModel) selectedPath.getLastPathComponent();
                if (selectedModel instanceof StructuredRecordModel) {
                    if (structuredRecordTable == null) return;
                    structuredRecordTable.changePaddingMode(newPaddingMode);
                } else {
                    if (structuredFieldTable == null) return;
                    structuredFieldTable.changePaddingMode(newPaddingMode);
                }
            }
        }
    }

    @Override
    void dateFormatChanged(FieldValueChangeEvent e, boolean isFormat) {
        final StructuredFieldModel currentField
                = getCurrentField(e);
        String newDateFormat = currentField.getDateFormat();
        if (isLinkedField(currentField)) {
            if (isFormat) {
                if (structuredFieldChanger == null) return;
                structuredFieldChanger.changeLinkTargetDateFormat
                        (newDateFormat,currentField.getLinkID());
            } else {
                if (formatFieldChanger == null) return;
                if (! currentField.isFixedAttr()) {
                    formatFieldChanger.changeLinkSourceDateFormat
                            (newDateFormat,
                                    currentField.getLinkID());
                }
            }
        }
    }

    @Override
    void tagChanged(FieldValueChangeEvent e, boolean isFormat) {
        final StructuredFieldModel currentField
                = getCurrentField(e);
        String newTag  = currentField.getTagValue();
        if (isLinkedField(currentField)) {
            if (isFormat) {
                if (structuredFieldChanger == null) return;
                structuredFieldChanger.changeLinkTargetTag
                        (newTag, currentField.getLinkID());
            } else {
                if (formatFieldChanger == null) return;
                if (! currentField.isFixedAttr()) {
                    formatFieldChanger.changeLinkSourceTag
                        (newTag, currentField.getLinkID());
                }
            }
        }
    }

    @Override
    void paddingChanged(FieldValueChangeEvent e, boolean isFormat) {
        final StructuredFieldModel currentField 
                = getCurrentField(e);
        String newPadding = currentField.getPadding();
        if (isLinkedField(currentField)) {
            if (isFormat) {
                if (structuredFieldChanger == null) return;
                structuredFieldChanger.changeLinkTargetPadding
                        (newPadding, currentField.getLinkID());
            } else {
                if (formatFieldChanger == null) return;
                if (! currentField.isFixedAttr()) {
                    formatFieldChanger.changeLinkSourcePadding
                        (newPadding, currentField.getLinkID());
                }
            }
        }
    }

    @Override
    void justificationChanged(FieldValueChangeEvent e, boolean isFormat) {
        final  StructuredFieldModel currentField
                = getCurrentField(e);
        boolean isRightJustification = currentField.isRightJustification();
        if (isLinkedField(currentField)) {
            if (isFormat) {
                if (structuredFieldChanger == null) return;
                structuredFieldChanger.changeLinkTargetJustification
                    (isRightJustification,currentField.getLinkID());
            } else {
                if (formatFieldChanger == null) return;
                if (! currentField.isFixedAttr()) {
                    formatFieldChanger.changeLinkSourceJustification
                        (isRightJustification, currentField.getLinkID());
                }
            }
        }
    }

    @Override
    void scaleChanged(FieldValueChangeEvent e, boolean isFormat) {
        final StructuredFieldModel currentField
                = getCurrentField(e);
        int newScale  = currentField.getScale();
        if (isLinkedField(currentField)) {
            if (isFormat) {
                if (structuredFieldChanger == null) return;
                structuredFieldChanger.changeLinkTargetScale
                        (newScale,currentField.getLinkID());
            } else {
                if (formatFieldChanger == null) return;
                if (! currentField.isFixedAttr()) {
                    formatFieldChanger.changeLinkSourceScale
                        (newScale, currentField.getLinkID());
                }
            }
        }
    }

    @Override
    void zoneNibbleChanged(FieldValueChangeEvent e, boolean isFormat) {
        final  StructuredFieldModel currentField
                = getCurrentField(e);
        String newZoneNibble = currentField.getZoneNibble();
        if (isLinkedField(currentField)) {
            if (isFormat) {
                if (structuredFieldChanger == null) return;
                structuredFieldChanger.changeLinkTargetZoneNibble
                    (newZoneNibble, currentField.getLinkID());
            } else {
                if (formatFieldChanger == null) return;
                if (! currentField.isFixedAttr()) {
                    formatFieldChanger.changeLinkSourceZoneNibble
                        (newZoneNibble, currentField.getLinkID());
                }
            }
        }
    }

    @Override
    void plusNibbleChanged(FieldValueChangeEvent e, boolean isFormat) {
        final StructuredFieldModel currentField
                = getCurrentField(e);
        String newPlusNibble  = currentField.getPlusZoneNibble();
        if (isLinkedField(currentField)) {
            if (isFormat) {
                if (structuredFieldChanger == null) return;
                structuredFieldChanger.changeLinkTargetPlusNibble
                        (newPlusNibble, currentField.getLinkID());
            } else {
                if (formatFieldChanger == null) return;
                if (! currentField.isFixedAttr()) {
                    formatFieldChanger.changeLinkSourcePlusNibble
                        (newPlusNibble, currentField.getLinkID());
                }
            }
        }
    }

    @Override
    void minusNibbleChanged(FieldValueChangeEvent e, boolean isFormat) {
        final  StructuredFieldModel currentField
                = getCurrentField(e);
        String newMinusNibble = currentField.getMinusZoneNibble();
        if (isLinkedField(currentField)) {
            if (isFormat) {
                if (structuredFieldChanger == null) return;
                structuredFieldChanger.changeLinkTargetMinusNibble
                        (newMinusNibble, currentField.getLinkID());
            } else {
                if (formatFieldChanger == null) return;
                if (! currentField.isFixedAttr()) {
                    formatFieldChanger.changeLinkSourceMinusNibble
                            (newMinusNibble,
                             currentField.getLinkID());
                }
            }
        }
    }

    @Override
    void signTypeChanged(FieldValueChangeEvent e, boolean isFormat) {
        final  StructuredFieldModel currentField
                = getCurrentField(e);
        SignTypes signType  = currentField.getSignType();
        if (isFormat) {
            if (formatColumnTree == null) return;
            if (isLinkedField(currentField) && structuredFieldChanger != null) {
                structuredFieldChanger.changeLinkTargetSignType
                        (signType,currentField.getLinkID());
            }
            TreePath selectedPath = formatColumnTree.getSelectionPath();
            if (selectedPath != null) {
                ClientModel selectedModel
                        = (ClientModel) selectedPath.getLastPathComponent();
                if (selectedModel instanceof FormatRootModel) {
                    if (formatRootTable == null) return;
                    FormatRootModel root
                            = (FormatRootModel) selectedModel;
                    formatRootTable.setNibbleColumnEnabled
                            (signType, root.indexOf(currentField));
                } else {
                    if (formatFieldTable == null) return;
                    formatFieldTable.setNibbleColumnEnabled(signType, 0);
                    
                }
            }
        } else {
            if (defTree == null) return;
            if (isLinkedField(currentField)) {
                if (! currentField.isFixedAttr()
                    && formatFieldChanger != null) {
                    formatFieldChanger.changeLinkSourceSignType
                            (signType, currentField.getLinkID());
                }
            }
            TreePath selectedPath = defTree.getSelectionPath();
            if (selectedPath != null) {
                ClientModel selectedModel
                        = (ClientModel) selectedPath.getLastPathComponent();
                if (selectedModel instanceof StructuredRecordModel) {
                    if (structuredRecordTable == null) return;
                    StructuredRecordModel record
                            = (StructuredRecordModel) selectedModel;
                    structuredRecordTable.setNibbleColumnEnabled
                            (signType, record.indexOf(currentField));
                } else {
                    if (structuredFieldTable == null) return;
                    structuredFieldTable.setNibbleColumnEnabled
                            (signType, 0);
                }
            }
        }
    }

    @Override
    void updateFormatRootTable(FormatRootModel root) {
        Point pos = getCurrentTablePosition(formatRootTable);
        disposeCurrentTable();
        // The final true marks the table as format-side. The structured builders pass false.
        formatRootTable
                = FieldContainerTable.createFieldContainerTable
                    (this, root, getTextType(), true);
        formatTablePane.removeAll();
        setFieldAttrInFieldContainerTable(root, true);
        JScrollPane scrPane = new JScrollPane(formatRootTable);
        if (pos != null) {
            scrPane.getViewport().setViewPosition(pos);
        }
        formatTablePane.add(scrPane);
        formatTablePane.revalidate();
        currentTable = formatRootTable;
    }

    @Override
    void updateFormatFieldTable(StructuredFieldModel field) {
        Point pos = getCurrentTablePosition(formatFieldTable);
        disposeCurrentTable();
        formatFieldTable = StructuredFieldTable.createStructuredFieldTable
                (this, field, getTextType(), true);
        formatTablePane.removeAll();
        
        // This panel is not stored in structuredCharsetPanel, so fieldTypeChanged never refreshes
        // it. Only a rebuild sets it from the field.
        StructuredFieldCharsetPanel charsetPanel = new StructuredFieldCharsetPanel (field);
        if (isFixedLength()) {
            JPanel panel = new JPanel();
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
            JScrollPane scrPane = new JScrollPane(formatFieldTable);
            if (pos != null) {
                scrPane.getViewport().setViewPosition(pos);
            }
            panel.add(scrPane);
            panel.add(Box.createVerticalStrut(10));
            panel.add(charsetPanel);
            formatTablePane.add(panel);
            
            updateCharsetPanel (charsetPanel, field);
        } else {
            formatTablePane.add(new JScrollPane(formatFieldTable));
        }
        // Format-side attributes are applied to the new table only for write operations. The
        // structured builder applies them every time.
        if (isWriteOperation()) {
            setFieldAttrInFieldTable(field, true);
        }
        formatTablePane.revalidate();
        currentTable = formatFieldTable;
    }

    @Override
    void updateStructuredTable(StructuredFieldModel field) {
        Point pos = getCurrentTablePosition(structuredFieldTable);
        disposeCurrentTable();
        structuredFieldTable
                = StructuredFieldTable.createStructuredFieldTable
                    (this, field, getTextType(), false);
        structuredTablePane.removeAll();
        
        StructuredFieldCharsetPanel charsetPanel = new StructuredFieldCharsetPanel (field);
        if (isFixedLength()) {
            JPanel panel = new JPanel();
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
            JScrollPane scrPane = new JScrollPane(structuredFieldTable);
            if (pos != null) {
                scrPane.getViewport().setViewPosition(pos);
            }
            panel.add(scrPane);
            panel.add(Box.createVerticalStrut(10));
            panel.add(charsetPanel);
            structuredTablePane.add(panel);
            structuredCharsetPanel = charsetPanel;
            updateCharsetPanel (charsetPanel, field);
        } else {
            structuredTablePane.add(new JScrollPane(structuredFieldTable));
            structuredCharsetPanel = null;
        }
        setFieldAttrInFieldTable(field, false);
        structuredTablePane.revalidate();
        currentTable = structuredFieldTable;
    }
    
    /**
     * A charset counts as enabled only when it is non-null and non-empty. For a string or tag
     * field, the checkbox is enabled and the list follows the charset. For any other type, both
     * stay disabled, yet the checkbox is still ticked if a charset is set. For example, a numeric
     * field with charset "UTF-8" shows "UTF-8" ticked but not editable.
     */
    private void updateCharsetPanel (StructuredFieldCharsetPanel charsetPanel, StructuredFieldModel field) {
        String charset = field.getCharset();
        boolean charsetEnabled = (charset != null && !"".equals(charset)) ? true : false;

        if (FieldTypes.isString(field.getType()) || FieldTypes.isTag(field.getType())) {
            // String FieldTypes
            charsetPanel.setCharsetCheckBoxEnabled (true);
            charsetPanel.setCharsetListEnabled (charsetEnabled);
            charsetPanel.setCharsetSelected (charsetEnabled);
        } else {
            // other FieldTypes
            charsetPanel.setCharsetCheckBoxEnabled (false);
            charsetPanel.setCharsetListEnabled (false);
            charsetPanel.setCharsetSelected (charsetEnabled);
        }
        // set charset string
        if (charsetEnabled) {
            charsetPanel.setCharset (charset);
        }
    }

    @Override
    void updateStructuredTable(StructuredRecordModel record) {
        Point pos = getCurrentTablePosition(structuredRecordTable);
        disposeCurrentTable();
        structuredRecordTable
                = FieldContainerTable.createFieldContainerTable
                    (this, record, getTextType(), false);
        structuredTablePane.removeAll();
        setFieldAttrInFieldContainerTable(record, false);
        JScrollPane scrPane = new JScrollPane(structuredRecordTable);
        if (pos != null) {
            scrPane.getViewport().setViewPosition(pos);
        }
        structuredTablePane.add(scrPane);
        structuredTablePane.revalidate();
        currentTable = structuredRecordTable;
    }

    /**
     * Returns null when no table exists yet, which is the case on the first build, so no position
     * is restored. Otherwise it assumes the table's parent is a JViewport, which holds because
     * every builder wraps its table in a JScrollPane.
     */
    private Point getCurrentTablePosition(JTable table) {
        if (table == null) return null;
        JViewport viewPort = (JViewport)table.getParent();
        return viewPort.getViewPosition();
    }

    @Override
    void updateStructuredTable(StructuredGroupModel group) {
        disposeCurrentTable();
        StructuredGroupTable table = null;
        if ("fixedLength".equals(getTextType())) {
            table = new FixedlengthGroupTable(this, group);
        } else if ("variableLength".equals(getTextType())) {
            table = new VariablelengthGroupTable(this, group);
        } else {
            throw new IllegalArgumentException("Not supported text type.:"
                                + getTextType());
        }
        structuredTablePane.removeAll();
        structuredTablePane.add(new JScrollPane(table));
        structuredTablePane.revalidate();
        currentTable = table;
    }

    @Override
    void updateStructuredTable(StructuredRootModel root) {
        disposeCurrentTable();
        StructuredRootTable table = null;
        if ("fixedLength".equals(getTextType())) {
            table = new FixedlengthRootTable(this, root);
        } else if ("variableLength".equals(getTextType())) {
            table = new VariablelengthRootTable(this, root);
        } else {
            throw new IllegalArgumentException("Not supported text type.:"
                                + getTextType());
        }
        structuredTablePane.removeAll();
        structuredTablePane.add(new JScrollPane(table));
        structuredTablePane.revalidate();
        currentTable = table;
    }

    void registerDifinitionTree
        (AbstractStructuredDefTree definitionTree) {
        this.defTree = definitionTree;
        structuredFieldChanger = new StructuredFieldAttrChanger(this, defTree);
    }

    /**
     * The wizard stored here is the one setStructuredRootModel and setFormatRootModel call, so it
     * must be registered before they run.
     */
    void registerWizrad(AbstractStructuredTextWizrad wizard) {
        this.wizard = wizard;
    }

    void registerStructuredDefinitionTreeModel(
                StructuredDefTreeModel model) {
        this.defTreeModel = model;
    }

    void registerFormatColumnTreeModel(
                FormatColumnTreeModel model) {
        this.formatColumnTreeModel = model;
    }

    /**
     * Target pane for every structured builder. Each builder empties it with removeAll before
     * adding the new scroll pane.
     */
    void registerStructuredTablePane(javax.swing.JPanel pane) {
        this.structuredTablePane = pane;
    }
    
    /**
     * Target pane for the format builders, which empty it and add a scroll pane or the stacked
     * table and charset panel.
     */
    void registerFormatTablePane(javax.swing.JPanel formatTablePane) {
        this.formatTablePane = formatTablePane;
    }
    
    void registerFormatColumnTree(AbstractFormatColumnTree tree) {
        // Creates a new formatFieldChanger bound to this tree. Until this runs, structured edits
        // are not forwarded to format link sources, and the format branches of the type,
        // padding-mode and sign-type handlers return early.
        formatColumnTree = tree;
        formatFieldChanger = new FormatFieldAttrChanger(this, formatColumnTree);
    }

}
