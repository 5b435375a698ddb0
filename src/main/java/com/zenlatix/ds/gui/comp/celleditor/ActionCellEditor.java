/*
 * Provides a table cell editor that shows a text component with an action button to its right,
 * inside a panel built anew each time editing starts. With a user-supplied text field, the cell
 * value is written into it as text and read back as the edited value. Without one, a read-only
 * field shows a fixed prompt, and the value comes from the bound field, the original cell value or
 * an empty string. The editor keeps the action provider and popup menu set through its panel so
 * subclasses can read them later.
 */
package com.zenlatix.ds.gui.comp.celleditor;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.ActionButton;
import com.zenlatix.ds.gui.comp.fieldeditor.TextEditableComponent;
import com.zenlatix.ds.gui.comp.textcompaction.PopupMenuHandler;
import com.zenlatix.ds.gui.comp.textcompaction.TextComponentActionHandler;
import com.zenlatix.ds.gui.comp.textcompaction.TextComponentActionProvider;
import com.zenlatix.ds.gui.core.Disposable;
import com.zenlatix.ds.gui.core.model.field.Field;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

/**
 * The cell editor.<br>
 * If a user sets a TextComponent, an exhibition of a cell executes
 * setText(String.valueOf()) and a returned value from getCellEditorValue()
 * executes getText() method.<br>
 * if a user don't set a TextComponent, A read-only text filed be exhibited.
 */
public class ActionCellEditor extends AbstractCellEditor implements TableCellEditor {

  /**
   * Panel handed to the table as the editor; it forwards action-provider and popup settings to the
   * owning editor so they outlive this panel.
   */
  private static class EditorComponent extends JPanel implements TextEditableComponent, Disposable {
    
    private final ActionCellEditor parentCellEditor;

    private final JTextComponent textComponent;

    private final JButton actionButton;

    private TextComponentActionHandler actionHandler;

    /**
     * The shared button is added here, so each new panel takes it from the panel built before.
     */
    EditorComponent(ActionCellEditor parentCellEditor, JTextComponent textComponent, JButton actionButton) {
      this.parentCellEditor = parentCellEditor;
      this.textComponent = textComponent;
      this.actionButton = actionButton;
      setLayout(new BorderLayout());
      add(textComponent, BorderLayout.CENTER);
      add(actionButton, BorderLayout.EAST);
    }

    /**
     * The previous handler is disposed before a new one is made, so repeated calls leave only one
     * handler attached to the text component.
     */
    public void setEditorActionProvider(TextComponentActionProvider actionProvider) {
      parentCellEditor.setEditorActionProvider(actionProvider);
      if (actionHandler != null) {
        actionHandler.dispose();
      }
      actionHandler = new TextComponentActionHandler(textComponent, textComponent, actionProvider);
    }

    /**
     * The popup is recorded on the parent first, then installed on this panel's text component.
     */
    public void setEditorPopupMenu(JPopupMenu popup) {
      parentCellEditor.setEditorPopupMenu(popup);
      PopupMenuHandler.installPopupMenu(textComponent, popup);
    }

    /**
     * Only the action handler needs releasing; a panel whose provider was never set has nothing to
     * dispose.
     */
    public void dispose() throws Exception {
      if (actionHandler != null)
        actionHandler.dispose();
    }

  }

  /**
   * One button instance for the editor's whole life; its action is reapplied on each edit.
   */
  private final JButton actionButton;

  private Action action;

  private JTextComponent userTextComponent;

  /**
   * The component used for the current edit: the user field, or a fresh read-only field when none
   * was given.
   */
  private JTextComponent internalTextComponent;

  /**
   * Cell value captured when no user field exists, returned by getCellEditorValue if no field is
   * bound.
   */
  private Object originalValue;

  private Field field;

  private TextComponentActionProvider editorActionProvider;

  private JPopupMenu editorPopupMenu;

  public ActionCellEditor() {
    this(null);
  }

  public ActionCellEditor(JTextField userTextComponent) {
    this.userTextComponent = userTextComponent;
    this.actionButton = new ActionButton();
  }

  /**
   * Builds a new internal field on every call when no user field exists, so nothing typed into an
   * earlier one carries over.
   */
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
    if (userTextComponent == null) {
      // The field only shows the prompt text looked up by key; the cell value is kept aside
      // instead of displayed.
      internalTextComponent = new JTextField(
              Messages.getString("ActionCellEditor.PushButtonForEdit"));
      internalTextComponent.setEditable(false);
      internalTextComponent.setBackground(Color.WHITE);
      internalTextComponent.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 1));
      originalValue = value;
    } else {
      // A null value becomes an empty string rather than the text "null".
      userTextComponent.setText(value == null ? "" : String.valueOf(value)); //$NON-NLS-1$
      internalTextComponent = userTextComponent;
    }
    // Without setAction the button keeps whatever action it already had.
    if (action != null) {
      actionButton.setAction(action);
    }
    return new EditorComponent(this, internalTextComponent, actionButton);
  }

  public void initField(Field field) {
    this.field = field;
  }

  public JTextComponent getUserTextComponent() {
    return userTextComponent;
  }
  
  /**
   * get used component. 
   * @return userTextComponent if set, otherwise the internal text component
   */
  public JTextComponent getTextComponent() {
    if (userTextComponent != null) 
      return userTextComponent;
    return internalTextComponent;
  }

  /**
   * Has no effect without a user field; with one, a null value is shown as the text "null".
   */
  public void setCellEditorValue(Object value) {
    if (userTextComponent != null) {
      userTextComponent.setText(String.valueOf(value));
    }
  }

  /**
   * Priority is user field text, then the bound field's string, then the original value, then an
   * empty string.
   */
  public Object getCellEditorValue() {
    if (userTextComponent != null) {
      return userTextComponent.getText();
    }
    if (field != null) {
      return field.getValueAsString();
    }
    if (originalValue != null) {
      return originalValue;
    }
    return ""; //$NON-NLS-1$
  }

  /**
   * Rejects null; the action takes effect on the next call to getTableCellEditorComponent.
   */
  public void setAction(Action action) {
    Assert.notNull(action, "action");
    this.action = action;
  }

  /**
   * Mouse events start editing only on a double click or more; key and programmatic starts are
   * always allowed.
   */
  @Override
  public boolean isCellEditable(EventObject e) {
    if (e instanceof MouseEvent) {
      return ((MouseEvent) e).getClickCount() >= 2;
    }
    return true;
  }

  /**
   * Private so that only the editor panel records the provider.
   */
  private void setEditorActionProvider(TextComponentActionProvider actionProvider) {
    this.editorActionProvider = actionProvider;
  }

  protected TextComponentActionProvider getEditorActionProvider() {
    return editorActionProvider;
  }

  private void setEditorPopupMenu(JPopupMenu popup) {
    this.editorPopupMenu = popup;
  }

  protected JPopupMenu getEditorPopupMenu() {
    return editorPopupMenu;
  }
  
  /**
   * Draws a small downward-pointing triangle, 8 pixels wide and 4 high.
   */
  private static class ActionButtonIcon implements Icon, Serializable
  {
    public void paintIcon(Component c, Graphics g, int x, int y)
    {
      JComponent component = (JComponent)c;
      int iconWidth = getIconWidth();
      // Shifting the origin lets the lines use coordinates relative to the icon's corner.
      g.translate(x,y);

      // Metal control colors separate the enabled state from the disabled one.
      g.setColor(component.isEnabled() ? MetalLookAndFeel.getControlInfo() : MetalLookAndFeel.getControlShadow());
      // With width 8 the four rows span x 0–7, 1–6, 2–5 and 3–4, so each is two pixels narrower
      // than the one above.
      g.drawLine( 0, 0, iconWidth-1, 0 );
      g.drawLine( 1, 1, 1+(iconWidth-3), 1 );
      g.drawLine( 2, 2, 2+(iconWidth-5), 2 );
      g.drawLine( 3, 3, 3+(iconWidth-7), 3 );
      
      // Restores the graphics origin for the caller's later painting.
      g.translate( -x, -y );
    }
    
    public int getIconWidth()
    {
      return 8;
    }

    public int getIconHeight()
    {
      return 4;
    }
  }
  
}
