/*
 * Builds the editing page for one field of a variable-length structured definition: a name field,
 * a type combo with string, numeric, date and tag, a tag identifier text field and a date-format
 * chooser. initContentPane sets the order of work. initGUI creates the widgets, createBasicPanel
 * lays them out, and only then does initField copy the model's values into them, since both steps
 * need the widgets to exist. Choosing a type in the combo runs its listener, which enables just
 * the input that type uses: the date format for date, the identifier for tag, and neither
 * otherwise. The public getters and setters let the owner read and write the type and the two
 * type-specific values.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.gui.core.model.ClientContainerModel;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;

@SuppressWarnings("serial")
public class VariablelengthFieldPage extends StructuredFieldPage {

  /**
   * Holds FieldTypes items, and its selection decides which of identifierField and dateFormatField
   * is enabled.
   */
  private JComboBox                fieldTypeField;
  
  private JTextField                    identifierField;
  private DateFormatField                dateFormatField;

  public VariablelengthFieldPage(Services services, ClientContainerModel parent, StructuredFieldModel fieldModel, boolean isFormat, boolean isWrite) {
    super(services, parent, fieldModel, Messages.getString("VariablelengthFieldPage.0"), isFormat, isWrite); //$NON-NLS-1$
  }

  /**
   * Widgets must exist before the panel places them and before initField writes model values into
   * them.
   */
  protected void initContentPane() {
    initGUI();
    addComponent(createBasicPanel());
    initField();
  }

  /**
   * initOptionGUI runs first so that identifierField and dateFormatField exist before the type
   * combo's listener, which switches them on and off, can fire.
   */
  protected void initGUI() {
    initOptionGUI();
    initBasicGUI();
  }
  
  // initialize from structuredFieldModel;
  protected void initField() {
	
    // With no model, every widget keeps its default value.
    StructuredFieldModel fieldModel = getFieldModel();
    if (fieldModel == null) {
      return;
    }

    FieldTypes type = fieldModel.getType();
    // A model with no type is shown as STRING, the combo's first item.
    if (type == null) {
      type = FieldTypes.STRING;
    }

    getNameField().setText(fieldModel.getName());
    // Setting the selection lets the combo's action listener enable the input that matches the
    // loaded type.
    fieldTypeField.setSelectedItem(type);
    initTypeField(fieldModel, type);
  }

  private void initTypeField(StructuredFieldModel field, FieldTypes type) {
    // At most one type-specific value is loaded, and string and numeric fields load neither.
    if (FieldTypes.isTag(type)) {
      identifierField.setText(field.getTagValue());
    } else if (FieldTypes.isDate(type)) {
      dateFormatField.setSelectedItem(field.getDateFormat());
    }
  }
  
  /**
   * Two fields count as the same when their names are equal; a null name on the given field throws
   * NullPointerException.
   */
  private boolean isCurrentField(StructuredFieldModel field) {
    String thisName = field.getName();
    String currentName = getFieldModel().getName();
    return thisName.equals(currentName);
  }

  private JPanel createBasicPanel() {

	// Five columns: a right-aligned label, a 5dlu gap, a 180dlu editor, another gap and a
	// default-width column; rows are added as items are appended.
	DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(
	          "right:pref, 5dlu, 180dlu, 5dlu, default", ""));

	builder.append(Messages.getString("VariablelengthFieldPage.4"), getNameField());
	builder.nextRow();
    // Each 10dlu row is a fixed vertical gap between two labelled rows.
    builder.appendRow(new RowSpec("10dlu"));

    builder.nextRow();
    builder.append(Messages.getString("VariablelengthFieldPage.6"), fieldTypeField);
    builder.nextRow();
    builder.appendRow(new RowSpec("10dlu"));
    builder.nextRow();
    builder.append(Messages.getString("VariablelengthFieldPage.8"), identifierField);
    builder.nextRow();
    builder.appendRow(new RowSpec("10dlu"));	
    builder.nextRow();	
    builder.append(Messages.getString("VariablelengthFieldPage.10"), dateFormatField);

    JPanel pane = builder.getPanel();
    // Insets are 15 on top and 10 on the left, bottom and right.
    pane.setBorder(new EmptyBorder(15, 10, 10, 10));
    
    return pane;
  }
  
  private void initOptionGUI(){
    new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1);
    
    identifierField = new JTextField();
    dateFormatField = new DateFormatField();
  }
  
  private void initBasicGUI() {
    NameField nameField = new NameField(getParentModel(), getFieldModel());

    monitorStatusChangeEvent(nameField);
    setNameField(nameField);
    initTypeComboBox();
  }

  private void initTypeComboBox() {
    fieldTypeField = new JComboBox();
    // The first item added becomes the combo's initial selection, so a new combo shows STRING.
    fieldTypeField.addItem(FieldTypes.STRING);
    fieldTypeField.addItem(FieldTypes.NUMERIC);
    fieldTypeField.addItem(FieldTypes.DATE);
    fieldTypeField.addItem(FieldTypes.TAG);
    
    fieldTypeField.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        JComboBox combo = (JComboBox) e.getSource();

        // The cast holds because only the four FieldTypes constants are ever added.
        FieldTypes type = (FieldTypes) combo.getSelectedItem();

        // At most one of the two inputs is left enabled, so switching away from date or tag
        // disables the input left behind; its text is kept, not cleared.
        if (FieldTypes.isDate(type)) {
          setDateFormatEnabled(true);
          setTagEnabled(false);
        } else if (FieldTypes.isTag(type)){
          setDateFormatEnabled(false);
          setTagEnabled(true);
        } else {
          setDateFormatEnabled(false);
          setTagEnabled(false);
        }
      }
    });
  }
  
  /**
   * Both editable and enabled are switched, so the field can neither be typed into nor shown as
   * active while disabled.
   */
  private void setTagEnabled(boolean isEnabled){
    identifierField.setEditable(isEnabled);
    identifierField.setEnabled(isEnabled);
  }

  private void setDateFormatEnabled(boolean isEnabled) {
    dateFormatField.setEnabled(isEnabled);
    dateFormatField.setEditable(isEnabled); 
  }
  
  public FieldTypes getFieldType() {
    return (FieldTypes) fieldTypeField.getSelectedItem();
  }

  public void setFieldTypeField(FieldTypes item){
    fieldTypeField.setSelectedItem(item);
  }
  
  public String getTagValue() {
    return identifierField.getText();
  }

  public void setTagValue(String value) {
    identifierField.setText(value);
  }
  
  /**
   * Assumes the chooser's items are Strings.
   */
  public String getDateFormatValue() {
    return (String) dateFormatField.getSelectedItem();
  }

  public void setDateForamtValue(String value) {
    dateFormatField.setSelectedItem(value);
  }

}
