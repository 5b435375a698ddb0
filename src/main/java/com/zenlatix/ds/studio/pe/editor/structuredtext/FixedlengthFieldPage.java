/*
 * Builds and runs a Swing editor page for one fixed-length field of a structured record. The page
 * has a name row and two tabs: one for layout (type, charset, length, start offset, justification,
 * padding) and one for type-specific options. initContentPane creates every widget, lays the
 * widgets out, and only then copies the StructuredFieldModel into them. Listeners on the type and
 * sign-type combos enable only the controls that fit the current choice, and the padding radio
 * buttons switch a card between a preset list and a free text box. The start offset is derived
 * from the sibling fields that come before this one, and public getters and setters expose the
 * widget values.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.common.fw.util.CharsetUtil;
import com.zenlatix.ds.gui.comp.fieldeditor.TextFieldFieldEditor;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.gui.core.Status;
import com.zenlatix.ds.gui.core.model.ClientContainerModel;
import com.zenlatix.ds.gui.core.model.ClientModel;
import com.zenlatix.ds.gui.core.model.field.FieldValueValidator;
import com.zenlatix.ds.gui.core.model.field.StringField;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;

public class FixedlengthFieldPage extends StructuredFieldPage {

    /**
     * Card names for paddingPanel, used both when the cards are added in initPaddingPanel and when
     * one is shown, so the two uses must match.
     */
    private static final String PADDING_LIST = "list"; //$NON-NLS-1$
    private static final String PADDING_TEXT = "text"; //$NON-NLS-1$

    private JComboBox fieldTypeField;

    private JSpinner fieldLengthField;

    /**
     * Read-only: its text comes from initStartPointOfModel or setStartPoint, never from typing.
     */
    private JTextField startPointField;

    private JRadioButton rightButton;

    private JRadioButton leftButton;

    /**
     * Uses a CardLayout that holds the preset-list card and the free-text card; only one of them
     * is visible at a time.
     */
    private JPanel paddingPanel;

    private JTextField paddingField;

    private JComboBox paddingListField;

    private JRadioButton listMode;

    /**
     * directMode and encodingMode both show the same text card and both read paddingField, so only
     * the selected radio tells their values apart.
     */
    private JRadioButton directMode;

    private JRadioButton encodingMode;

    private JTextField identifierField;

    private DateFormatField dateFormatField;

    private JSpinner scaleField;

    private JComboBox signTypeField;

    private TextFieldFieldEditor zoneNibbleField;

    private TextFieldFieldEditor plusZoneNibbleField;

    private TextFieldFieldEditor minusZoneNibbleField;

    private JCheckBox charsetCheckBox;

    private JComboBox charsetListField;

    /**
     * Passes the page title, the format flag and the write-operation flag to StructuredFieldPage;
     * isWriteOperation later chooses the padding label.
     */
    public FixedlengthFieldPage(Services services, ClientContainerModel parent,
            StructuredFieldModel fieldModel, boolean isFormat,
            boolean writeOperation) {
        super(services, parent, fieldModel,
                Messages.getString("FixedlengthFieldPage.2"), isFormat, writeOperation); //$NON-NLS-1$
    }

    @Override
    protected void initContentPane() {

        // Widgets must exist before the panels are built, because the builders add the field
        // objects directly.
        initGUI();
        addComponent(createNamePanel());
        addComponent(createTabPanel());
        // Runs last because it writes model values into widgets that the earlier steps created and
        // placed.
        initField();
    }

    @Override
    protected void initGUI() {
        // Creates the option-tab widgets and then the basic-tab widgets, so every control exists
        // before initContentPane lays them out.
        initOptionGUI();
        initBasicGUI();
    }

    @Override
    protected void initField() {

        StructuredFieldModel fieldModel = getFieldModel();
        // With no model, every widget keeps the default it got in initGUI.
        if (fieldModel == null) {
            return;
        }

        // The start offset is recomputed from the siblings here and then shown in startPointField
        // further down.
        initStartPointOfModel();

        FieldTypes type = fieldModel.getType();

        // A model with no type is edited as STRING, the first entry in the type combo.
        if (type == null) {
            type = FieldTypes.STRING;
        }
        
        String charset = fieldModel.getCharset();
        
        // A null or empty charset means no override, so the checkbox is cleared and the combo
        // stays disabled on its first entry.
        boolean charsetEnabled = charset != null && !"".equals(charset);
        
        charsetCheckBox.setSelected(charsetEnabled);
        charsetListField.setEnabled(charsetEnabled);
        charsetListField.setEditable(charsetEnabled);
        if (charsetEnabled) {
            charsetListField.setSelectedItem(charset);
        }

        getNameField().setText(fieldModel.getName());
        // JComboBox fires its action listeners on setSelectedItem, so this runs the type listener
        // and sets which controls are enabled. The charset checkbox is already set, so
        // setCharsetListEnabled sees the model's state.
        fieldTypeField.setSelectedItem(type);
        fieldLengthField.setValue(fieldModel.getLength());
        startPointField.setText(Integer.toString(fieldModel.getStartPoint()));

        rightButton.setSelected(fieldModel.isRightJustification());
        leftButton.setSelected(!fieldModel.isRightJustification());

        initPaddingMode(fieldModel);

        // Runs after the type is selected, so selecting the sign type here fires its own listener
        // last, and that listener decides whether the plus and minus nibble fields stay enabled.
        initTypeOptionField(fieldModel, type);

    }

    /**
     * Fills only the option controls that apply to the given type; STRING, NUMERIC and any other
     * type leave the option tab at its defaults. Packed decimal, unlike zone decimal, does not
     * load zoneNibble.
     */
    private void initTypeOptionField(StructuredFieldModel field, FieldTypes type) {
        if (FieldTypes.isTag(type)) {
            identifierField.setText(field.getTagValue());
        } else if (FieldTypes.isDate(type)) {
            dateFormatField.setSelectedItem(field.getDateFormat());
        } else if (FieldTypes.isZoneDecimal(type)) {
            signTypeField.setSelectedItem(field.getSignType());
            scaleField.setValue(field.getScale());
            zoneNibbleField.setText(field.getZoneNibble());
            plusZoneNibbleField.setText(field.getPlusZoneNibble());
            minusZoneNibbleField.setText(field.getMinusZoneNibble());
        } else if (FieldTypes.isPackedDecimal(type)) {
            signTypeField.setSelectedItem(field.getSignType());
            scaleField.setValue(field.getScale());
            plusZoneNibbleField.setText(field.getPlusZoneNibble());
            minusZoneNibbleField.setText(field.getMinusZoneNibble());
        }
    }

    /**
     * Selects the radio button that matches the stored mode, loads the padding into the matching
     * control and shows its card. A mode that matches none of the three leaves list mode selected
     * and the list card shown, as initListMode and initPaddingPanel set them up.
     */
    private void initPaddingMode(StructuredFieldModel field) {
        String paddingMode = field.getPaddingMode();

        if (paddingMode.equals(PADDING_MODE_LIST_DISPNAME)) {
            listMode.setSelected(true);
            directMode.setSelected(false);
            encodingMode.setSelected(false);
            paddingListField.setSelectedItem(field.getPadding());

            ((CardLayout) paddingPanel.getLayout()).show(paddingPanel,
                    PADDING_LIST);

        } else if (paddingMode.equals(PADDING_MODE_DIRECT_DISPNAME)) {
            listMode.setSelected(false);
            directMode.setSelected(true);
            encodingMode.setSelected(false);
            paddingField.setText(field.getPadding());
            ((CardLayout) paddingPanel.getLayout()).show(paddingPanel,
                    PADDING_TEXT);
        } else if (paddingMode.equals(PADDING_MODE_CHARCODE_DISPNAME)) {
            listMode.setSelected(false);
            directMode.setSelected(false);
            encodingMode.setSelected(true);
            paddingField.setText(field.getPadding());
            ((CardLayout) paddingPanel.getLayout()).show(paddingPanel,
                    PADDING_TEXT);
        }
    }

    /**
     * Walks the parent's children in order and sets this field's start to where the previous
     * structured sibling ends. Example: A starts at 0 with length 10, B starts at 10 with length
     * 5, and the current field C follows, so C starts at 15. If the current field is never found,
     * the start is the end of the last structured sibling.
     */
    private void initStartPointOfModel() {
        if (getParentModel() == null) {
            return;
        }
        ClientModel[] clientModels = getParentModel().getChildren();

        // An empty parent means this is the first field, so it starts at offset 0. If the current
        // field is the first child, no assignment happens and the model keeps its stored start.
        if (clientModels.length <= 0) {
            getFieldModel().setStartPoint(0);
        }

        // Stops at the current field, so the siblings after it do not move its offset.
        for (ClientModel clientModel : clientModels) {
            boolean isComplete = setStartPoint(clientModel);
            if (isComplete) {
                break;
            }
        }
    }

    /**
     * Returns true only once the sibling being visited is the field under edit, which stops the
     * walk; in that case the field keeps the start point computed from the previous sibling.
     * Non-structured children are skipped and never change the start point.
     */
    private boolean setStartPoint(ClientModel client) {
        if (client instanceof StructuredFieldModel) {
            StructuredFieldModel field = (StructuredFieldModel) client;
            int startPoint = field.getStartPoint();
            int fieldLength = field.getLength();

            // 現在編集中のフィールドの場合
            if (isCurrentField(field)) {
                return true;
            }

            // Example: a sibling at start 20 with length 8 gives the field under edit a start of
            // 28; a later sibling overwrites this value.
            int intStartPoint = field.getStartPoint();
            getFieldModel().setStartPoint(fieldLength + intStartPoint);
            return false;
        }
        return false;
    }

    /**
     * Siblings are matched by name, not by object identity, so the first sibling that shares the
     * edited field's name ends the walk.
     */
    private boolean isCurrentField(StructuredFieldModel field) {
        String thisName = field.getName();
        String currentName = getFieldModel().getName();

        return thisName.equals(currentName);
    }

    /**
     * The mnemonic indices 0 and 1 follow the order the tabs are added, so reordering the add
     * calls also means updating the indices.
     */
    private JTabbedPane createTabPanel() {

        JTabbedPane tabbedPane = new JTabbedPane();

        tabbedPane.add(getBasicPanel(),
                Messages.getString("FixedlengthFieldPage.4")); //$NON-NLS-1$
        tabbedPane.setMnemonicAt(0, KeyEvent.VK_B);

        tabbedPane.add(getFieldTypePanel(),
                Messages.getString("FixedlengthFieldPage.5")); //$NON-NLS-1$
        tabbedPane.setMnemonicAt(1, KeyEvent.VK_V);

        return tabbedPane;
    }

    private JPanel createNamePanel() {

        // The label sits in column 1 and the name field spans columns 3 to 5 (grow, gap, default),
        // so it fills the width.
        DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(
                "right:pref, 5dlu, pref:grow, 5dlu, default", //$NON-NLS-1$
                "")); //$NON-NLS-1$

        builder.append(Messages.getString("FixedlengthFieldPage.8"), //$NON-NLS-1$
                getNameField(), 3);

        return builder.getPanel();
    }

    private JPanel getBasicPanel() {

        // A 13-column grid; the column spans used below (10, 2, 6, 12) assume this count, so
        // adding or removing a column changes where every later widget lands.
        DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(
                "pref, 5dlu, 50dlu, 10dlu, 5dlu, pref, 5dlu, 5dlu, 5dlu, 40dlu, 25dlu, pref:grow, 10dlu", //$NON-NLS-1$
                "")); //$NON-NLS-1$

        // Row 1
        builder.append(Messages.getString("FixedlengthFieldPage.11"), //$NON-NLS-1$
                fieldTypeField, 10);

        // Each new line adds a 10dlu spacer row and a pref content row; nextLine(2) skips the
        // spacer so the next appends land in the content row.
        builder.appendRow("10dlu"); //$NON-NLS-1$
        builder.appendRow("pref");//$NON-NLS-1$
        builder.nextLine(2);
        // 空のカラムを表す
        builder.nextColumn();

        // 空のカラムを表す
        builder.nextColumn();

        // The two nextColumn calls leave the label column and its gap empty, so the charset
        // controls line up under the type combo.
        builder.append(charsetCheckBox, 2);
        builder.append(charsetListField, 6);

        builder.appendRow("10dlu"); //$NON-NLS-1$
        builder.appendRow("pref");//$NON-NLS-1$
        builder.nextLine(2);

        builder.append(Messages.getString("FixedlengthFieldPage.14"), //$NON-NLS-1$
                fieldLengthField);

        builder.nextColumn();

        builder.append(Messages.getString("FixedlengthFieldPage.15"), //$NON-NLS-1$
                startPointField, 3);

        builder.appendRow("10dlu"); //$NON-NLS-1$
        builder.appendRow("pref");//$NON-NLS-1$
        builder.nextLine(2);

        builder.append(new JLabel(Messages.getString("FixedlengthFieldPage.18"))); //$NON-NLS-1$
        builder.append(rightButton);
        builder.nextColumn();
        builder.append(leftButton);

        builder.appendRow("10dlu"); //$NON-NLS-1$
        builder.appendRow("pref");//$NON-NLS-1$
        builder.nextLine(2);

        // Write operations label this row as padding; reads use the suppress label, because the
        // same setting applies to both directions.
        String paddingLabel = isWriteOperation() ? Messages
                .getString("FixedlengthFieldPage.21")
                : Messages.getString("fixedlength.field.suppress.label");

        builder.append(new JLabel(paddingLabel));
        builder.append(listMode, 2);
        builder.append(directMode, 3);
        builder.append(encodingMode, 2);

        builder.appendRow("5dlu"); //$NON-NLS-1$
        builder.appendRow("pref");//$NON-NLS-1$
        builder.nextLine(2);

        // 空のカラムを表す
        builder.nextColumn();
        // After the empty first column, the card panel spans the remaining 12 columns, so the
        // padding input lines up under the mode buttons.
        builder.append(paddingPanel, 12);

        JPanel p = builder.getPanel();

        p.setBorder(new EmptyBorder(10, 10, 10, 10));

        return p;
    }

    /**
     * Every type-specific control is always shown here; the type and sign-type listeners only
     * enable or disable them.
     */
    private JPanel getFieldTypePanel() {

        DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(
                "right:pref, 5dlu, pref:grow, 5dlu, default", //$NON-NLS-1$
                "")); //$NON-NLS-1$

        builder.append(Messages.getString("FixedlengthFieldPage.26"), identifierField); //$NON-NLS-1$
        builder.nextRow();
        builder.append(Messages.getString("FixedlengthFieldPage.27"), dateFormatField); //$NON-NLS-1$
        builder.nextRow();
        builder.append(Messages.getString("FixedlengthFieldPage.28"), scaleField); //$NON-NLS-1$
        builder.nextRow();
        builder.append(Messages.getString("FixedlengthFieldPage.29"), zoneNibbleField); //$NON-NLS-1$
        builder.nextRow();
        builder.append(Messages.getString("FixedlengthFieldPage.30"), signTypeField); //$NON-NLS-1$
        builder.nextRow();
        builder.append(Messages.getString("FixedlengthFieldPage.31"), plusZoneNibbleField); //$NON-NLS-1$
        builder.nextRow();
        builder.append(Messages.getString("FixedlengthFieldPage.32"), minusZoneNibbleField); //$NON-NLS-1$

        JPanel pane = builder.getPanel();
        pane.setBorder(new EmptyBorder(10, 10, 10, 10));

        return pane;
    }

    private void initOptionGUI() {

        // Scale accepts any non-negative int, in steps of 1, starting at 0.
        SpinnerNumberModel model = new SpinnerNumberModel(
                Integer.valueOf(0), Integer.valueOf(0), Integer
                        .valueOf(Integer.MAX_VALUE), Integer.valueOf(1));

        identifierField = new JTextField();
        dateFormatField = new DateFormatField();
        scaleField = new JSpinner(model);
        signTypeField = new JComboBox();
        // Each nibble editor wraps a NibbleField whose validator rejects values that
        // StructuredFieldModel.validateNibble refuses.
        zoneNibbleField = new TextFieldFieldEditor(new NibbleField("zoneNibble"));
        plusZoneNibbleField = new TextFieldFieldEditor(new NibbleField("plusZoneNibble"));
        minusZoneNibbleField = new TextFieldFieldEditor(new NibbleField("minusZoneNibble"));

        initSignTypeField();
    }

    private void initSignTypeField() {

        signTypeField.addItem(SignTypes.NONE);
        signTypeField.addItem(SignTypes.LEADING);
        signTypeField.addItem(SignTypes.LEADING_SEPARATE);
        signTypeField.addItem(SignTypes.TRAILING);
        signTypeField.addItem(SignTypes.TRAILING_SEPARATE);

        // Plus and minus nibbles are used only with a sign, so choosing NONE disables both and any
        // other sign type enables them. The zone nibble is left alone.
        signTypeField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JComboBox combo = (JComboBox) e.getSource();
                SignTypes selected = (SignTypes) combo.getSelectedItem();

                if (SignTypes.NONE == selected) {
                    setZoneNibbleEnabled(false);
                } else {
                    setZoneNibbleEnabled(true);
                }
            }
        });
    }

    private void initBasicGUI() {

        // The name field gets both the parent and the edited model; it is passed to
        // monitorStatusChangeEvent before being stored as the page's name field.
        NameField nameField = new NameField(getParentModel(), getFieldModel());
        monitorStatusChangeEvent(nameField);
        setNameField(nameField);
        initFieldStartPointField();
        // paddingField and paddingListField must exist before initPaddingPanel adds them to its
        // cards.
        initPaddingField();
        initPaddingPanel();
        initPaddingModeButton();
        initJustificationButton();
        initFieldLengthField();
        initTypeComboBox();
        initCharsetField();
    }

    /**
     * The charset combo starts disabled and follows the checkbox; setCharsetListEnabled also gates
     * it by field type.
     */
    private void initCharsetField() {
        charsetCheckBox = new JCheckBox(Messages
                .getString("field.charset.label"));
        charsetCheckBox.setSelected(false);
        
        charsetListField = new JComboBox();
        charsetListField.setEnabled(false);
        for (String charsetName : CharsetUtil.getCharsetNames()) {
            charsetListField.addItem(charsetName);
        }
        // Expects CharsetUtil to return at least one name; JComboBox.setSelectedIndex throws
        // IllegalArgumentException on an empty list.
        charsetListField.setSelectedIndex(0);
        
        charsetCheckBox.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent e) {
                
                JCheckBox src = (JCheckBox) e.getSource();
                
                boolean charsetFieldEnabled = src.isSelected();

                charsetListField.setEnabled(charsetFieldEnabled);
                charsetListField.setEditable(charsetFieldEnabled);
            }
        });
    }
    
    /**
     * The checkbox follows the type permission, while the combo needs both the permission and a
     * ticked box. The box keeps its ticked state across type changes, so switching back to STRING
     * restores the combo.
     */
    private void setCharsetListEnabled(boolean enabled) {
        charsetCheckBox.setEnabled(enabled);
        boolean charsetFieldEnabled = charsetCheckBox.isSelected();

        charsetListField.setEnabled(enabled && charsetFieldEnabled);
        charsetListField.setEditable(enabled && charsetFieldEnabled);
    }

    private void initTypeComboBox() {

        fieldTypeField = new JComboBox();
        fieldTypeField.addItem(FieldTypes.STRING);
        fieldTypeField.addItem(FieldTypes.NUMERIC);
        fieldTypeField.addItem(FieldTypes.DATE);
        fieldTypeField.addItem(FieldTypes.TAG);
        fieldTypeField.addItem(FieldTypes.ZONE_DECIMAL);
        fieldTypeField.addItem(FieldTypes.PACKED_DECIMAL);

        // STRING and TAG allow a charset override; the date, zone, packed and unknown types turn
        // it off.
        fieldTypeField.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                JComboBox combo = (JComboBox) e.getSource();

                FieldTypes type = (FieldTypes) combo.getSelectedItem();

                if (FieldTypes.isString(type)) {
                    setDateFormatEnabled(false);
                    setZoneEnabled(false);
                    setZoneNibbleEnabled(false);
                    setPackEnabled(false);
                    setTagEnabled(false);
                    setCharsetListEnabled(true);
                } else if (FieldTypes.isDate(type)) {
                    setDateFormatEnabled(true);
                    setZoneEnabled(false);
                    setZoneNibbleEnabled(false);
                    setPackEnabled(false);
                    setTagEnabled(false);
                    setCharsetListEnabled(false);
                } else if (FieldTypes.isTag(type)) {
                    setDateFormatEnabled(false);
                    setZoneEnabled(false);
                    setZoneNibbleEnabled(false);
                    setPackEnabled(false);
                    setTagEnabled(true);
                    setCharsetListEnabled(true);
                } else if (FieldTypes.isZoneDecimal(type)) {
                    setDateFormatEnabled(false);
                    setZoneEnabled(true);
                    setTagEnabled(false);
                    setCharsetListEnabled(false);
                } else if (FieldTypes.isPackedDecimal(type)) {
                    // Order matters: setZoneEnabled(false) first turns off the sign type, scale
                    // and zone nibble, then setPackEnabled(true) turns sign type and scale back
                    // on, so only zoneNibble stays off.
                    setDateFormatEnabled(false);
                    setZoneEnabled(false);
                    setPackEnabled(true);
                    setTagEnabled(false);
                    setCharsetListEnabled(false);
                } else {
                    setDateFormatEnabled(false);
                    setZoneEnabled(false);
                    setZoneNibbleEnabled(false);
                    setPackEnabled(false);
                    setTagEnabled(false);
                    setCharsetListEnabled(false);
                }
            }
        });
    }

    /**
     * Changes only the plus and minus nibble editors; the zone nibble belongs to setZoneEnabled.
     */
    private void setZoneNibbleEnabled(boolean isEnabled) {
        plusZoneNibbleField.setEditable(isEnabled);
        plusZoneNibbleField.setEnabled(isEnabled);
        minusZoneNibbleField.setEditable(isEnabled);
        minusZoneNibbleField.setEnabled(isEnabled);
    }

    private void setZoneEnabled(boolean isEnabled) {
        signTypeField.setEnabled(isEnabled);
        scaleField.setEnabled(isEnabled);
        zoneNibbleField.setEditable(isEnabled);
        zoneNibbleField.setEnabled(isEnabled);
    }

    /**
     * Shares signTypeField and scaleField with setZoneEnabled, so whichever of the two runs last
     * decides their state.
     */
    private void setPackEnabled(boolean isEnabled) {
        signTypeField.setEnabled(isEnabled);
        scaleField.setEnabled(isEnabled);
    }

    private void setTagEnabled(boolean isEnabled) {
        identifierField.setEditable(isEnabled);
        identifierField.setEnabled(isEnabled);
    }

    private void setDateFormatEnabled(boolean isEnabled) {
        dateFormatField.setEnabled(isEnabled);
        dateFormatField.setEditable(isEnabled);
    }

    private void initFieldStartPointField() {
        startPointField = new JTextField("0"); //$NON-NLS-1$
        startPointField.setPreferredSize(new Dimension(50, 20));
        // The offset is derived from siblings, so the user cannot type it.
        startPointField.setEditable(false);

    }

    private void initJustificationButton() {
        rightButton = new JRadioButton(JUSTIFICATION_RIGHT_DISPNAME + " (R)"); //$NON-NLS-1$
        rightButton.setMnemonic(KeyEvent.VK_R);
        leftButton = new JRadioButton(JUSTIFICATION_LEFT_DISPNAME + " (Q)"); //$NON-NLS-1$
        leftButton.setMnemonic(KeyEvent.VK_Q);
        // Right justification is the default until initField loads the model; the ButtonGroup
        // keeps the two buttons mutually exclusive.
        rightButton.setSelected(true);

        ButtonGroup JustificationGroup = new ButtonGroup();
        JustificationGroup.add(rightButton);
        JustificationGroup.add(leftButton);
    }

    private void initPaddingPanel() {
        paddingPanel = new JPanel();

        // CardLayout shows the first card added, so the list card is visible until a mode is
        // chosen.
        paddingPanel.setLayout(new CardLayout());

        JPanel list = new JPanel();
        JPanel text = new JPanel();

        list.add(paddingListField);
        text.add(paddingField);

        paddingPanel.add(PADDING_LIST, list);
        paddingPanel.add(PADDING_TEXT, text);
    }

    private void initPaddingField() {
        paddingField = new JTextField();

        paddingListField = new JComboBox();

        // The four preset padding choices offered in list mode; getPadding returns the selected
        // display name as it is.
        paddingListField.addItem(PADDING_SINGLE_BYTE_SPACE_DISPNAME);
        paddingListField.addItem(PADDING_SINGLE_BYTE_ZERO_DISPNAME);
        paddingListField.addItem(PADDING_DOUBLE_BYTE_SPACE_DISPNAME);
        paddingListField.addItem(PADDING_DOUBLE_BYTE_ZERO_DISPNAME);

        // Both inputs get the same preferred size of 320x20.
        paddingField.setPreferredSize(new Dimension(320, 20));
        paddingListField.setPreferredSize(new Dimension(320, 20));
    }

    private void initPaddingModeButton() {

        initListMode();
        initDirectMode();
        initEncodingMode();

        ButtonGroup paddingModeGroup = new ButtonGroup();
        paddingModeGroup.add(listMode);
        paddingModeGroup.add(directMode);
        // The group makes the three modes mutually exclusive; the mode listeners only switch cards
        // and move focus.
        paddingModeGroup.add(encodingMode);
    }

    private void initEncodingMode() {
        encodingMode = new JRadioButton(PADDING_MODE_CHARCODE_DISPNAME + " (C)"); //$NON-NLS-1$
        encodingMode.setMnemonic(KeyEvent.VK_C);
        encodingMode.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                ((CardLayout) paddingPanel.getLayout()).show(paddingPanel,
                        PADDING_TEXT);

                // Focus moves to the shared text box so the user can type the code right away.
                paddingField.requestFocusInWindow();
            }
        });
    }

    private void initDirectMode() {
        directMode = new JRadioButton(PADDING_MODE_DIRECT_DISPNAME + " (W)"); //$NON-NLS-1$
        directMode.setMnemonic(KeyEvent.VK_W);
        directMode.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                ((CardLayout) paddingPanel.getLayout()).show(paddingPanel,
                        PADDING_TEXT);

                paddingField.requestFocusInWindow();
            }
        });
    }

    private void initListMode() {
        listMode = new JRadioButton(PADDING_MODE_LIST_DISPNAME + " (S)"); //$NON-NLS-1$
        listMode.setMnemonic(KeyEvent.VK_S);
        listMode.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ((CardLayout) paddingPanel.getLayout()).show(paddingPanel,
                        PADDING_LIST);
                paddingListField.requestFocusInWindow();
            }
        });
        // List mode is the default, which matches the list card that CardLayout shows first.
        listMode.setSelected(true);
    }

    private void initFieldLengthField() {

        // Field length is limited to 0..9999 through the spinner arrows, in steps of 1.
        SpinnerNumberModel model = new SpinnerNumberModel(0, 0, 9999, 1);

        fieldLengthField = new JSpinner(model);
        fieldLengthField.setPreferredSize(new Dimension(50, 20));
    }

    public int getFieldLength() {
        // The spinner model was built from int values, so its value is an Integer.
        Integer length = (Integer) fieldLengthField.getValue();
        return length.intValue();
    }

    public void setFieldLength(String value) {
        // Integer.valueOf throws NumberFormatException if the text is not a decimal integer.
        fieldLengthField.setValue(Integer.valueOf(value));
    }

    public FieldTypes getFieldType() {
        return (FieldTypes) fieldTypeField.getSelectedItem();
    }
    
    public String getCharset() {
        // Returns a charset only for STRING with the box ticked; TAG can tick the box too, but
        // still gets null here.
        if (FieldTypes.isString(getFieldType()) && charsetCheckBox.isSelected()) {
            return (String) charsetListField.getSelectedItem();    
        }

        return null;
    }

    public String getPadding() {
        // Direct and charcode modes both read the typed text; list mode, or no selection, reads
        // the preset combo.
        if (directMode.isSelected()) {
            return paddingField.getText();
        } else if (encodingMode.isSelected()) {
            return paddingField.getText();
        }
        return (String) paddingListField.getSelectedItem();
    }

    public void setPadding(String item) {
        // Sets only the preset combo; it neither changes the mode nor touches the text box.
        paddingListField.setSelectedItem(item);
    }

    public String getStartPoint() {
        return startPointField.getText();
    }

    public void setStartPoint(String value) {
        startPointField.setText(value);
    }

    public boolean isRightJustification() {
        return rightButton.isSelected();
    }

    public void setRightJustification(boolean select) {
        rightButton.setSelected(select);
    }

    /**
     * Unlike initPaddingMode, this only selects the radio button and does not switch the card; an
     * unknown mode changes nothing.
     */
    public void setPaddingMode(String mode) {

        if (mode.equals(PADDING_MODE_LIST_DISPNAME)) {
            listMode.setSelected(true);
            directMode.setSelected(false);
            encodingMode.setSelected(false);
        } else if (mode.equals(PADDING_MODE_DIRECT_DISPNAME)) {
            listMode.setSelected(false);
            directMode.setSelected(true);
            encodingMode.setSelected(false);
        } else if (mode.equals(PADDING_MODE_CHARCODE_DISPNAME)) {
            listMode.setSelected(false);
            directMode.setSelected(false);
            encodingMode.setSelected(true);
        }

    }

    public String getPaddingMode() {

        // Falls back to list mode when neither of the other two buttons is selected.
        if (directMode.isSelected()) {
            return PADDING_MODE_DIRECT_DISPNAME;
        } else if (encodingMode.isSelected()) {
            return PADDING_MODE_CHARCODE_DISPNAME;
        }

        return PADDING_MODE_LIST_DISPNAME;

    }

    public boolean islefttJustification() {
        return leftButton.isSelected();
    }

    public void setlefttJustification(boolean select) {
        leftButton.setSelected(select);
    }

    public String getTagValue() {
        return identifierField.getText();
    }

    public void setTagValue(String value) {
        identifierField.setText(value);
    }

    public String getDateFormatValue() {
        return (String) dateFormatField.getSelectedItem();
    }

    public void setDateForamtValue(String value) {
        dateFormatField.setSelectedItem(value);
    }

    public String getScaleValue() {
        // Returns the spinner's Integer as text, for example "2".
        return scaleField.getValue().toString();
    }

    public void setScaleValue(String value) {
        // Throws NumberFormatException for text that is not a decimal integer.
        scaleField.setValue(Integer.valueOf(value));
    }

    public SignTypes getSignType() {
        return (SignTypes) signTypeField.getSelectedItem();
    }

    public void setSignType(String value) {
        // Converts the text through SignTypes.getSignType before selecting it; the selection fires
        // the sign-type listener, which sets the nibble fields.
        signTypeField.setSelectedItem(SignTypes.getSignType(value));
    }

    public String getZoneNibble() {
        return zoneNibbleField.getText();
    }

    public void setZoneNibble(String value) {
        zoneNibbleField.setText(value);
    }

    public String getPlusZoneNibble() {
        return plusZoneNibbleField.getText();
    }

    public void setPlusZoneNinbble(String value) {
        plusZoneNibbleField.setText(value);
    }

    public String getMinusZoneNibble() {
        return minusZoneNibbleField.getText();
    }

    public void setMinusZoneNibble(String value) {
        minusZoneNibbleField.setText(value);
    }

    /**
     * A string field whose validator reports an ERROR status with a message when
     * StructuredFieldModel.validateNibble returns false.
     */
    private class NibbleField extends StringField {

        NibbleField(String id) {
            super(id);
            addFieldValueValidator(new FieldValueValidator() {

                @Override
                public Status validate(Object newValue) {
                    // The new value is cast to String, so this validator expects string input
                    // only.
                    if (!StructuredFieldModel.validateNibble((String) newValue)) {
                        return new Status(Status.ERROR, Messages
                                .getString("FixedlengthFieldPage.42"));
                    }

                    return Status.STATUS_OK;
                }
            });
        }
    }

}
