/*
 * Wraps the cell editor and renderer built for one table cell, so that a single table column can
 * be edited with the control its FieldConstraint calls for. The constructor turns the column
 * constraint and the cell's stored string into a private single-value holder. It then asks
 * ConfigElementEditorFactory for an editor and a renderer over that holder. Every CellEditor and
 * renderer call is forwarded to those delegates. The only added behaviour is that, for editable
 * constraints, the text action provider and popup menu given to the constructor are installed on
 * text-editable editor components. The holder converts the value to display form, validates it
 * against property constraints, and relays its changes to registered PropertyValueListeners.
 */
package com.zenlatix.ds.studio.pe.editor;

import com.zenlatix.ds.common.dp.NodeValue;
import com.zenlatix.ds.common.dp.connection.Column;
import com.zenlatix.ds.common.dp.connection.ResourceIdentifier;
import com.zenlatix.ds.common.dp.constraint.FieldConstraint;
import com.zenlatix.ds.common.dp.constraint.PropertyConstraint;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.fieldeditor.TextEditableComponent;
import com.zenlatix.ds.gui.comp.textcompaction.TextComponentActionProvider;
import com.zenlatix.ds.gui.core.ExceptionHandler;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.gui.core.Status;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeEvent;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeListener;
import com.zenlatix.ds.gui.core.model.field.FieldValueValidator;
import com.zenlatix.ds.gui.core.model.field.ListField;
import com.zenlatix.ds.studio.pe.ConstraintUtil;
import com.zenlatix.ds.studio.pe.PropertyEventListener;
import com.zenlatix.ds.studio.pe.PropertyValueHolder;
import com.zenlatix.ds.studio.pe.PropertyValueListener;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.EventListenerList;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * A wrapper of TableCellEditor of ConfigElementEditor.
 */
class TableCellEditorWrapper implements TableCellEditor, TableCellRenderer {
	
	/*
	 * Fields
	 */
	private final FieldConstraint constraint;
	/**
	 * Optional; when null, the editor component's action provider is left untouched.
	 */
	private final TextComponentActionProvider actionProvider;
	/**
	 * Optional; when null, the editor component's popup menu is left untouched.
	 */
	private final JPopupMenu popupMenu;	
	/**
	 * Receives every CellEditor call; the wrapper keeps no editing state of its own.
	 */
	private final TableCellEditor editorDelegate;
	/**
	 * Never null, because the constructor falls back to a DefaultTableCellRenderer.
	 */
	private final TableCellRenderer rendererDelegate;
	
	/**
	 * Constructor
	 * 
	 * @param	services	a Services.
	 * @param	constraint	a FieldConstraint.
	 * @param	value		a value to be set into the created value holder.
	 * @param	provider	a TextComponentActionProvider.
	 * @param	popup		a JPopupMenu that provides the default context menu of JTextComponent.
	 * @throws	Exception	when error occurred.
	 */
	public TableCellEditorWrapper(Services services,
								  FieldConstraint constraint,
								  String value,
								  TextComponentActionProvider	provider,
								  JPopupMenu					popup) throws Exception {
		// Constraint and services are required, while provider and popup may be null.
		Assert.notNull(constraint, "FieldConstraint");
		Assert.notNull(services, "Services");
		
		this.constraint = constraint;
		this.actionProvider = provider;
		this.popupMenu = popup;
		// One holder is built per wrapper and handed to both factory calls, so the editor and the
		// renderer see the same value and constraint.
		PropertyValueHolder valueHolder = new TablePropertyValueHolder(constraint, value);
		
		// ConfigElementEditorFactory.createCellEditor()/createCellRenderer() returns appropriate 
		// TableCellEditor/TableCellRenderer for the given PropertyValueHolder.
		this.editorDelegate = ConfigElementEditorFactory.createCellEditor(valueHolder, services);
		// The factory may return null, for example for table constraints, so the next step
		// supplies a plain renderer instead.
		TableCellRenderer renderer = ConfigElementEditorFactory.createCellRenderer(valueHolder, services);
		if (renderer == null) {
			renderer = new DefaultTableCellRenderer();
		}
		this.rendererDelegate = renderer;
	}
	
	/*
	 * Renderer Methods
	 */
	
	/*
	 * (non-Javadoc)
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(JTable table,
												   Object value,
												   boolean isSelected,
												   boolean hasFocus,
												   int row,
												   int column) {
		// Renders the value the table passes in, not the value stored in the holder.
		return this.rendererDelegate.getTableCellRendererComponent(table,
																   value,
																   isSelected, 
																   hasFocus, 
																   row, 
																   column);
	}
	
	/*
	 * Editor Methods
	 */
	
	/* (non-Javadoc)
	 * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
	 */
	public Component getTableCellEditorComponent(JTable table,
												 Object value,
												 boolean isSelected,
												 int row,
												 int column) {
		// The delegate builds the component; the rest of this method only decorates it.
		Component editor = editorDelegate.getTableCellEditorComponent(table, value, isSelected, row, column);

		// if the editor is TextEditableComponent,
		if ((editor instanceof TextEditableComponent) && this.constraint.isEditable()) {
			TextEditableComponent txtEditableCmp = (TextEditableComponent) editor;
			
			// set actionProvider or popupMenu.
			if (this.actionProvider != null) {
				// The provider and the popup are installed independently of each other.
				txtEditableCmp.setEditorActionProvider(this.actionProvider);
			}
			if (this.popupMenu != null) {
				txtEditableCmp.setEditorPopupMenu(this.popupMenu);
			}
		}
		// Returns the delegate's component itself, whether decorated or not.
		return editor;
	}

	/* (non-Javadoc)
	 * @see javax.swing.CellEditor#cancelCellEditing()
	 */
	public void cancelCellEditing() {
		this.editorDelegate.cancelCellEditing();
	}

	/* (non-Javadoc)
	 * @see javax.swing.CellEditor#stopCellEditing()
	 */
	public boolean stopCellEditing() {
		// Whether JTable commits the edit depends only on the delegate's answer.
		return this.editorDelegate.stopCellEditing();
	}

	/* (non-Javadoc)
	 * @see javax.swing.CellEditor#getCellEditorValue()
	 */
	public Object getCellEditorValue() {
		// The wrapper applies no conversion of its own to the committed value.
		return this.editorDelegate.getCellEditorValue();
	}

	/* (non-Javadoc)
	 * @see javax.swing.CellEditor#isCellEditable(java.util.EventObject)
	 */
	public boolean isCellEditable(EventObject anEvent) {
		return this.editorDelegate.isCellEditable(anEvent);
	}

	/* (non-Javadoc)
	 * @see javax.swing.CellEditor#shouldSelectCell(java.util.EventObject)
	 */
	public boolean shouldSelectCell(EventObject anEvent) {
		return this.editorDelegate.shouldSelectCell(anEvent);
	}

	/* (non-Javadoc)
	 * @see javax.swing.CellEditor#addCellEditorListener(javax.swing.event.CellEditorListener)
	 */
	public void addCellEditorListener(CellEditorListener l) {
		// Listeners are held by the delegate, so adding and removing must both go through this
		// same wrapper and delegate.
		this.editorDelegate.addCellEditorListener(l);
	}

	/* (non-Javadoc)
	 * @see javax.swing.CellEditor#removeCellEditorListener(javax.swing.event.CellEditorListener)
	 */
	public void removeCellEditorListener(CellEditorListener l) {
		this.editorDelegate.removeCellEditorListener(l);
	}
	
	/**
	 * Implementation of PropertyValueHolder.
	 * This is used only in this class(TableCellEditorWrapper).
	 */
	private static class TablePropertyValueHolder extends ListField implements PropertyValueHolder {
		
		/*
		 * Fields
		 */
		private final FieldConstraint constraint;
		/**
		 * Holds both PropertyValueListeners and PropertyEventListeners, keyed by class, but only
		 * the value listeners are ever notified here.
		 */
		private final EventListenerList listenerList = new EventListenerList();
		/**
		 * Stored and returned on request; nothing in this holder calls it.
		 */
		private ExceptionHandler exceptionHandler;
		
		/**
		 * Constructor.
		 * 
		 * @param	constraint	a FieldConstraint.
		 * @param	value		a value to be set into the created value holder.
		 * @throws	Exception	when error occurred.
		 */
		TablePropertyValueHolder(FieldConstraint constraint, String value) throws Exception {
			// The name passed to ListField is the same for every cell holder.
			super("TableCellEditor");
			
			// Kept for later validator calls, which read it through getConstraint at the time of
			// each check.
			this.constraint = constraint;
			if (constraint instanceof PropertyConstraint) {
				// List items are put in place before the display value is assigned in the next
				// step.
				ConstraintUtil.setItems(asField(), (PropertyConstraint) constraint);
			}
			// The holder stores the display form of the raw cell string, not the raw string
			// itself.
			setValue(ConstraintUtil.toDisplayString(constraint, value));
			if (constraint instanceof PropertyConstraint) {
				// Only property constraints get an initial status; other constraints keep the
				// field's default status.
				setStatus(ConstraintUtil.validateValue(constraint, getValue()));
			}
				
			// Add a FieldValueValidator to the ListField to validate itself under some condition.
			this.addFieldValueValidator(new FieldValueValidator() {
				// Runs on each proposed value; it never throws, because every failure becomes a
				// status.
				public Status validate(Object newValue) {
					try {
						FieldConstraint constraint = getConstraint();
						if (!(constraint instanceof PropertyConstraint)) {
							// Constraints other than PropertyConstraint accept any value.
							return Status.STATUS_OK;
						}
						PropertyConstraint propertyConstraint = (PropertyConstraint) getConstraint();
						// A non-String value fails the cast, and the resulting ClassCastException
						// is caught below.
						return ConstraintUtil.validateValue(propertyConstraint, (String) newValue);
					}
					catch (Exception e) {
						// Turns any exception into an ERROR status whose text is the exception's
						// toString.
						return new Status(Status.ERROR, e.toString());
					}
				}
			});
			
			// Add a FieldValueChangeListener to the ListField to delegate the value changed event.
			this.addFieldValueChangeListener(new FieldValueChangeListener() {
				public void fieldValueChanged(FieldValueChangeEvent e) {
					// Registered after the initial setValue, so the construction-time value never
					// reaches PropertyValueListeners; only later changes do.
					fireValueChanged(e.getOldValue(), e.getNewValue());
				}
			});
		}
		
		/*
		 * Methods
		 */
		
		/*
		 * (non-Javadoc)
		 * @see com.zenlatix.ds.gui.core.model.field.ListField#updateStatus()
		 */
		public void updateStatus() throws Exception {
			// Re-runs the registered validators, including the one added in the constructor,
			// against the current value object.
			validateAgainstAllValidator(getValueObject());
		}
		
		/**
		 * Notifies valueUpdated event to the registered listeners.
		 * @param	oldValue	old value
		 * @param	newValue	new value
		 */
		private void fireValueChanged(Object oldValue, Object newValue) {
			// Sends only valueUpdated, after the change; valueUpdating is never called from this
			// holder.
			for (PropertyValueListener listener : listenerList.getListeners(PropertyValueListener.class)) {
				listener.valueUpdated(oldValue, newValue);
			}
		}
		
		/*
		 * (non-Javadoc)
		 * @see com.zenlatix.ds.studio.pe.PropertyValueHolder#addValueListener(com.zenlatix.ds.studio.pe.PropertyValueListener)
		 */
		public void addValueListener(PropertyValueListener listener) {
			// Shares the single listener list with event listeners; the class key keeps the two
			// kinds apart.
			listenerList.add(PropertyValueListener.class, listener);
		}
		
		/*
		 * (non-Javadoc)
		 * @see com.zenlatix.ds.studio.pe.PropertyValueHolder#removeValueListener(com.zenlatix.ds.studio.pe.PropertyValueListener)
		 */
		public void removeValueListener(PropertyValueListener listener) {
			listenerList.remove(PropertyValueListener.class, listener);
		}
		
		/*
		 * (non-Javadoc)
		 * @see com.zenlatix.ds.studio.pe.PropertyValueHolder#addEventListener(com.zenlatix.ds.studio.pe.PropertyEventListener)
		 */
		public void addEventListener(PropertyEventListener listener) {
			listenerList.add(PropertyEventListener.class, listener);
		}

		/*
		 * (non-Javadoc)
		 * @see com.zenlatix.ds.studio.pe.PropertyValueHolder#removeEventListener(com.zenlatix.ds.studio.pe.PropertyEventListener)
		 */
		public void removeEventListener(PropertyEventListener listener) {
			listenerList.remove(PropertyEventListener.class, listener);
		}
		
		/*
		 * (non-Javadoc)
		 * @see com.zenlatix.ds.studio.pe.PropertyValueHolder#asField()
		 */
		public ListField asField() {
			// Returns this object, so the constructor's setItems call fills this holder's own
			// list.
			return this;
		}
		
		/*
		 * (non-Javadoc)
		 * @see com.zenlatix.ds.studio.pe.PropertyValueHolder#cloneField()
		 */
		public ListField cloneField() throws Exception {
			// The copy is built from the same constraint and the current display value. It gets
			// its own validator and relay, but no listeners and no exception handler are carried
			// over.
			return new TablePropertyValueHolder(this.constraint, getValue());
		}
		
		/*
		 * (non-Javadoc)
		 * @see com.zenlatix.ds.studio.pe.PropertyValueHolder#getConstraint()
		 */
		public FieldConstraint getConstraint() throws Exception {
			// Non-null whenever the holder was built by the wrapper, which asserts the constraint
			// first.
			return this.constraint;
		}
		
		/*
		 * (non-Javadoc)
		 * @see com.zenlatix.ds.studio.pe.PropertyValueHolder#setExceptionHandler(com.zenlatix.ds.gui.core.ExceptionHandler)
		 */
		public void setExceptionHandler(ExceptionHandler handler) {
			this.exceptionHandler = handler;
		}
		
		/*
		 * (non-Javadoc)
		 * @see com.zenlatix.ds.studio.pe.PropertyValueHolder#getExceptionHandler()
		 */
		public ExceptionHandler getExceptionHandler() {
			return this.exceptionHandler;
		}
		
		/*
		 * (non-Javadoc)
		 * @see com.zenlatix.ds.studio.pe.PropertyValueHolder#isEditable()
		 */
		public boolean isEditable() {
			// The editable, enabled and visible flags are read from the constraint on each call,
			// so changes to the constraint show up at once.
			return this.constraint.isEditable();
		}
		
		/*
		 * (non-Javadoc)
		 * @see com.zenlatix.ds.studio.pe.PropertyValueHolder#isEnabled()
		 */
		public boolean isEnabled() {
			return this.constraint.isEnabled();
		}
		
		/*
		 * (non-Javadoc)
		 * @see com.zenlatix.ds.studio.pe.PropertyValueHolder#isVisible()
		 */
		public boolean isVisible() {
			return this.constraint.isVisible();
		}
		
		/*
		 * (non-Javadoc)
		 * @see com.zenlatix.ds.studio.pe.PropertyValueHolder#actionPerformed(java.lang.Object)
		 */
		public void actionPerformed(Object arg) throws Exception {
			// This single-cell holder offers no actions, resources, columns, or table or tree
			// values; each of these methods throws UnsupportedOperationException, so callers must
			// not send such requests to a cell holder.
			throw new UnsupportedOperationException("actionPerformed() is not supported in TableCellEditor.");
		}
		
		/*
		 * (non-Javadoc)
		 * @see com.zenlatix.ds.studio.pe.PropertyValueHolder#getAvailableResources()
		 */
		public ResourceIdentifier[] getAvailableResources() throws Exception {
			throw new UnsupportedOperationException("getAvailableResources() is not supported in TableCellEditor.");
		}
		
		/*
		 * (non-Javadoc)
		 * @see com.zenlatix.ds.studio.pe.PropertyValueHolder#getColumns()
		 */
		public Column[] getColumns() throws Exception {
			throw new UnsupportedOperationException("getColumns() is not supported in TableCellEditor.");
		}
		
		/*
		 * (non-Javadoc)
		 * @see com.zenlatix.ds.studio.pe.PropertyValueHolder#getDefaultModuleName()
		 */
		public String getDefaultModuleName() throws Exception {
			throw new UnsupportedOperationException("getDefaultModuleName() is not supported in TableCellEditor.");
		}
		
		/*
		 * (non-Javadoc)
		 * @see com.zenlatix.ds.studio.pe.PropertyValueHolder#getDefaultResourceName()
		 */
		public String getDefaultResourceName() throws Exception {
			throw new UnsupportedOperationException("getDefaultResourceName() is not supported in TableCellEditor.");
		}
		
		/*
		 * (non-Javadoc)
		 * @see com.zenlatix.ds.studio.pe.PropertyValueHolder#getTableValues()
		 */
		public String[][] getTableValues() {
			throw new UnsupportedOperationException("getTableValues() is not supported in TableCellEditor.");
		}
		
		/*
		 * (non-Javadoc)
		 * @see com.zenlatix.ds.studio.pe.PropertyValueHolder#getTreeValues()
		 */
		public NodeValue getTreeValues() {
			throw new UnsupportedOperationException("getTreeValues() is not supported in TableCellEditor.");
		}
		
		/*
		 * (non-Javadoc)
		 * @see com.zenlatix.ds.studio.pe.PropertyValueHolder#setTableValues(java.lang.String[][])
		 */
		public void setTableValues(String[][] values) {
			throw new UnsupportedOperationException("setTableValues() is not supported in TableCellEditor.");
		}
		
		/*
		 * (non-Javadoc)
		 * @see com.zenlatix.ds.studio.pe.PropertyValueHolder#setTreeValues(com.zenlatix.ds.common.dp.NodeValue)
		 */
		public void setTreeValues(NodeValue values) {
			throw new UnsupportedOperationException("setTreeValues() is not supported in TableCellEditor.");
		}
	}
}
