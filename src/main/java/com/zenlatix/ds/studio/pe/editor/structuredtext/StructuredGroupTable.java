/*
 * Shows the records of a structured group as a three-column table and keeps it in step with the
 * group. A listener registered on the group refreshes the table when children are added, and
 * dispose removes that listener.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.gui.core.model.ClientContainerEvent;
import com.zenlatix.ds.gui.core.model.ClientContainerListener;

import javax.swing.table.TableModel;

public abstract class StructuredGroupTable extends RootGroupCommonTable {

	private final Mediator mediator;
	private final ClientContainerListener containerListener;

	public StructuredGroupTable(Mediator mediator, StructuredGroupTableModel tableModel) {
		super(tableModel);

		this.containerListener = new ClientContainerListenerImpl();
		this.mediator = mediator;

		addNameColumn(Messages.getString("StructuredGroupTable.0"), 0); //$NON-NLS-1$

		// Column indices 0, 1 and 2 match the name, required and occurrence indices of
		// StructuredGroupTableModel.
		addRequiredColumn(1);

		addOccurrenceColumn(2);

		StructuredGroupTableModel model = (StructuredGroupTableModel) getModel();
		// Gives the model a handler bound to this table, through which invalid edits are reported.
		model.setExceptionHandler(new ExceptionHandlerImpl(this));

		StructuredGroupModel group = model.getGroupModel();
		group.addContainerListener(containerListener);
	}

	public void dispose() throws Exception {
		StructuredGroupModel group = ((StructuredGroupTableModel) getModel()).getGroupModel();
		// Must be called when the table is discarded, or the group keeps a reference to this
		// listener.
		group.removeContainerListener(containerListener);
	}

	@Override
	public void setModel(TableModel dataModel) {
		// Only StructuredGroupTableModel is accepted, which is what lets the casts in this class
		// succeed.
		if (!(dataModel instanceof StructuredGroupTableModel)) {
			throw new IllegalArgumentException(
					new StringBuilder().append("This table only supports ").append(StructuredGroupTableModel.class)
							.toString()); //$NON-NLS-1$
		}
		super.setModel(dataModel);
	}

	private class ClientContainerListenerImpl implements ClientContainerListener {
		private ClientContainerListenerImpl() {
		}

		public void added(ClientContainerEvent event) throws Exception {
			StructuredGroupTableModel model = (StructuredGroupTableModel) getModel();
			// The row count is re-read from the group on each query, so a full data-changed event
			// is enough to show added records.
			model.fireTableDataChanged();
		}
	}
}
