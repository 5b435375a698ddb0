/*
 * Builds Swing editors, table cell editors and cell renderers for configuration properties by
 * looking up the FieldConstraintEditorFactory registered as an adapter for a property's
 * FieldConstraint. The ConfigElement overloads wrap the element in a ConfigElementField and
 * optionally attach a listener. They then pass it to the PropertyValueHolder overload, which
 * creates the editor and configures it from the constraint. That overload optionally seeds an
 * initial value and installs a dialog exception handler. Cell editors are wrapped so that
 * services, visibility, enablement and the optional initial value are applied again each time a
 * table asks for the editor component. Adapter registration runs in the static initializer, before
 * any lookup.
 */
package com.zenlatix.ds.studio.pe.editor;

import com.zenlatix.ds.common.dp.connection.ConfigElement;
import com.zenlatix.ds.common.dp.constraint.FieldConstraint;
import com.zenlatix.ds.common.dp.constraint.Item;
import com.zenlatix.ds.common.dp.constraint.PropertyConstraint;
import com.zenlatix.ds.common.dp.constraint.ResourceConstraint;
import com.zenlatix.ds.common.dp.constraint.TableConstraint;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.Serviceable;
import com.zenlatix.ds.gui.comp.SwingUtil;
import com.zenlatix.ds.gui.comp.TableCellEditorDelegate;
import com.zenlatix.ds.gui.comp.form.IndentableComponent;
import com.zenlatix.ds.gui.comp.form.TitledComponent;
import com.zenlatix.ds.gui.core.AdapterManager;
import com.zenlatix.ds.gui.core.DialogExceptionHandler;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.studio.pe.ConfigElementField;
import com.zenlatix.ds.studio.pe.ConstraintUtil;
import com.zenlatix.ds.studio.pe.DPCTransactionManager;
import com.zenlatix.ds.studio.pe.FieldConstraintAdapterFactoryInitializer;
import com.zenlatix.ds.studio.pe.FieldConstraintEditorFactory;
import com.zenlatix.ds.studio.pe.PropertyEventListener;
import com.zenlatix.ds.studio.pe.PropertyValueHolder;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class ConfigElementEditorFactory {
	
	static {
		// Runs once when the class loads, so the adapter lookups in getEditorFactory find the
		// factories that initialize() registers.
		try {
			FieldConstraintAdapterFactoryInitializer.initialize();
		} catch (Throwable t) {
			new ExceptionInInitializerError(t);
		}
	}
	
	/**
	 * ConfigElement を編集するための GUI を生成します。
	 * 
	 * @param element ConfigElement
	 * @param services Services
	 * @return Swing GUI
	 * @exception Exception 例外
	 */
	public static JComponent createEditor(
			ConfigElement element,
			Services services,
			DPCTransactionManager dpcManager)
			throws Exception {

		// Passes false for setInitialValue, so the editor shows whatever the element already
		// holds.
		return createEditor(element, services, dpcManager, false);
	}

	/**
	 * ConfigElement を編集するための GUI を生成します。
	 * 
	 * @param element ConfigElement
	 * @param services Services
	 * @param setInitialValue 初期値をセットするかどうか
	 * @return Swing GUI
	 * @exception Exception 例外
	 */
	public static JComponent createEditor(
			ConfigElement element,
			Services services,
			DPCTransactionManager dpcManager,
			boolean setInitialValue)
			throws Exception {

		return createEditor(element, services, dpcManager, setInitialValue, null);
	}

	/**
	 * ConfigElement を編集するための GUI を生成します。
	 * 
	 * @param element ConfigElement
	 * @param services Services
	 * @param setInitialValue 初期値をセットするかどうか
	 * @param listener PropertyEventLister
	 * @return Swing GUI
	 * @exception Exception 例外
	 */
	public static JComponent createEditor(
			ConfigElement element,
			Services services,
			DPCTransactionManager dpcManager,
			boolean setInitialValue,
			PropertyEventListener listener)
			throws Exception {

		// Only the element is checked here; services and dpcManager are passed on unchecked.
		Assert.notNull(element, "ConfigElement");

		PropertyValueHolder valueHolder = new ConfigElementField(element, dpcManager);
		// The listener is optional and is added before the editor is built, so it is already
		// attached when configureInitialValue may call setValue on the holder.
		if (listener != null) {
			valueHolder.addEventListener(listener);
		}

		return createEditor(valueHolder, services, setInitialValue);
	}

	/**
	 * PropertyValueHolder を編集するための GUI を生成します。
	 * 
	 * @param valueHolder PropertyValueHolder
	 * @param services サービス
	 * @return Swing GUI
	 * @exception Exception 例外
	 */
	public static JComponent createEditor(PropertyValueHolder valueHolder, Services services)
			throws Exception {

		return createEditor(valueHolder, services, false);
	}

	/**
	 * PropertyValueHolder を編集するための GUI を生成します。
	 * 
	 * @param valueHolder PropertyValueHolder
	 * @param services サービス
	 * @param setInitialValue 初期値をセットするかどうか
	 * @return Swing GUI
	 * @exception Exception 例外
	 */
	public static JComponent createEditor(
			PropertyValueHolder valueHolder,
			Services services,
			boolean setInitialValue)
			throws Exception {
		
		Assert.notNull(valueHolder, "PropertyValueHolder");
		
		FieldConstraint constraint = valueHolder.getConstraint();
		// The constraint's type selects the factory; an unregistered type ends in
		// IllegalStateException from getEditorFactory.
		FieldConstraintEditorFactory editorFactory = getEditorFactory(constraint, services);
		
		// editor の生成
		JComponent editor = editorFactory.createEditor(services, valueHolder);

		// Configuration runs after the factory has built the component, and any initial value is
		// written through the holder rather than the component.
		configureEditor(editor, constraint, services, valueHolder, setInitialValue);

		// Errors that the holder reports from now on go to a DialogExceptionHandler built from
		// this editor component.
		valueHolder.setExceptionHandler(new DialogExceptionHandler(editor));
		
		return editor;
	}
	
	/**
	 * Does the same as configureEditor without title and indent. The cell editor wrapper calls it
	 * every time editing starts, so init(services) runs again each time and, when setInitialValue
	 * is true, the holder's value is reset on each edit.
	 */
	public static void configureCellEditorComponent(
			Component editor,
			FieldConstraint constraint,
			Services services,
			PropertyValueHolder valueHolder,
			boolean setInitialValue)
			throws Exception {
		
		if (editor instanceof Serviceable) {
			Serviceable serviceable = (Serviceable) editor;
			serviceable.init(services);
		}
		
		editor.setVisible(constraint.isVisible());
		SwingUtil.setEnabled(editor, constraint.isEnabled());

		if (setInitialValue) {
			configureInitialValue(valueHolder);
		}
	}
	
	/**
	 * Order matters: a Serviceable component receives its services before visibility and
	 * enablement are applied. Title and indent are copied from the constraint only when the
	 * component implements TitledComponent or IndentableComponent.
	 */
	public static void configureEditor(
			Component editor,
			FieldConstraint constraint,
			Services services,
			PropertyValueHolder valueHolder,
			boolean setInitialValue)
			throws Exception {
		
		if (editor instanceof Serviceable) {
			Serviceable serviceable = (Serviceable) editor;
			serviceable.init(services);
		}
		editor.setVisible(constraint.isVisible());
		SwingUtil.setEnabled(editor, constraint.isEnabled());
		
		if (editor instanceof TitledComponent) {
			ConfigElementEditorUtil.configureTitledComponent((TitledComponent) editor, constraint);
		}
		if (editor instanceof IndentableComponent) {
			ConfigElementEditorUtil.configureIndentableComponent((IndentableComponent) editor, constraint);
		}
		
		if (setInitialValue) {
			configureInitialValue(valueHolder);
		}
	}
	
	/**
	 * Sets the holder's value from the constraint. For a selective PropertyConstraint the first
	 * item is the fallback, and a non-empty constraint initial value overrides it. For example,
	 * with items [A, B] and an empty initial value the holder gets A's display string, and with
	 * initial value "B" it gets B's. Constraint types other than the three handled here are left
	 * untouched.
	 */
	public static void configureInitialValue(PropertyValueHolder valueHolder) throws Exception {
		FieldConstraint constraint = valueHolder.getConstraint();
		if (constraint instanceof PropertyConstraint) {
			PropertyConstraint propertyConstraint = (PropertyConstraint) constraint;
			String initialValue = "";
			
			if (propertyConstraint.isSelective()) {
				Item[] items = propertyConstraint.getItems();
				if (items != null && items.length > 0) {
					initialValue = ConstraintUtil.toDisplayString(constraint, items[0].getValue());
				}
			}

			String constraintInitialValue = propertyConstraint.getInitialValue();			
			if (constraintInitialValue != null && constraintInitialValue.length() != 0) {
				initialValue = ConstraintUtil.toDisplayString(constraint, constraintInitialValue);
			}
			// The value is written only if something non-empty was found, so an empty initial
			// value and an empty item list leave the holder's current value unchanged.
			if (initialValue != null && initialValue.length() != 0) {
				valueHolder.setValue(initialValue);
			}
		} else if (constraint instanceof ResourceConstraint) {
			ResourceConstraint resourceConstraint = (ResourceConstraint) constraint;
			String initialValue = resourceConstraint.getInitialValue();
			if (initialValue != null && initialValue.length() != 0) {
				valueHolder.setValue(initialValue);
			}
		} else if (constraint instanceof TableConstraint) {
			TableConstraint tableConstraint = (TableConstraint) constraint;
			String[][] initialValues = tableConstraint.getInitialValue();
			// A table value is set only when there is at least one row; null or zero rows leave
			// the holder as it is.
			if (initialValues != null && initialValues.length > 0) {
				valueHolder.setTableValues(initialValues);
			}
		}
	}

	/**
	 * ConfigElementField から TableCellEditor を生成する。
	 *
	 * @param valueHolder ConfigElementField から生成された PropertyField（のサブクラス）
	 * @param services
	 * @return <code>PropertyField</code> を編集するための TableCellEditor
	 * @throws Exception 編集時に例外が発生した場合など
	 */
	public static TableCellEditor createCellEditor(PropertyValueHolder valueHolder, Services services)
			throws Exception {

		return createCellEditor(valueHolder, services, false);
	}

	/**
	 * Returns null when the factory supplies no cell editor for this constraint, so callers must
	 * allow for null.
	 */
	public static TableCellEditor createCellEditor(
			PropertyValueHolder valueHolder,
			Services services,
			boolean setInitialValue)
			throws Exception {

		FieldConstraintEditorFactory editorFactory = getEditorFactory(valueHolder.getConstraint(), services);
		TableCellEditor cellEditor = editorFactory.createCellEditor(services, valueHolder);
		if (cellEditor != null) {
			return new CellEditorWrapper(cellEditor, services, valueHolder, setInitialValue);
		}
		return null;
	}
	
	/**
	 * The renderer is returned unwrapped, exactly as the factory returned it.
	 */
	public static TableCellRenderer createCellRenderer(PropertyValueHolder valueHolder, Services services)
			throws Exception {
		
		FieldConstraintEditorFactory editorFactory = getEditorFactory(valueHolder.getConstraint(), services);
		TableCellRenderer cellRenderer = editorFactory.createCellRenderer(services, valueHolder);
		return cellRenderer;
	}
	
	private static FieldConstraintEditorFactory getEditorFactory(FieldConstraint constraint, Services services) 
			throws Exception {
		
		// Checks registration first, so a missing factory raises an IllegalStateException that
		// names the constraint.
		if (!AdapterManager.hasAdapter(constraint, FieldConstraintEditorFactory.class)) {
			throw new IllegalStateException(
					"PropertyEditorFactory for FieldConstraint is not resistered. constraint=" + constraint);
		}
		FieldConstraintEditorFactory editorFactory = (FieldConstraintEditorFactory) 
			AdapterManager.getAdapter(constraint, FieldConstraintEditorFactory.class);
		return editorFactory;
	}

	/**
	 * Wraps a factory-made cell editor and overrides only getTableCellEditorComponent, so the
	 * returned component is configured from the current constraint on every edit.
	 */
	private static class CellEditorWrapper extends TableCellEditorDelegate {

		private final Services services;
		private final PropertyValueHolder valueHolder;
		private final boolean setInitialValue;

		CellEditorWrapper(
				TableCellEditor delegate,
				Services services,
				PropertyValueHolder valueHolder,
				boolean setInitialValue) {
			super(delegate);
			this.services = services;
			this.valueHolder = valueHolder;
			this.setInitialValue = setInitialValue;
		}
		
		public Component getTableCellEditorComponent(
				JTable table,
				Object value,
				boolean isSelected,
				int row,
				int column) {
			Component editor = super.getTableCellEditorComponent(table, value, isSelected, row, column);
			try {
				// A configuration failure is only logged as a warning; the delegate's component is
				// still returned, so editing goes ahead.
				configureCellEditorComponent(editor, valueHolder.getConstraint(), services, valueHolder, setInitialValue);
			} catch (Exception e) {
				Res.studio().warn("Failed to cofigure CellEditor component.", e);
			}
			return editor;
		}
	}
}
