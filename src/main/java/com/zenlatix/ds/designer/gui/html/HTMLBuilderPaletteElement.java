package com.zenlatix.ds.designer.gui.html;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.designer.gui.view.palette.PaletteElement;
import com.zenlatix.ds.designer.gui.view.palette.PaletteItem;
import com.zenlatix.ds.gui.comp.dnd.DraggingObjectModel;
import com.zenlatix.ds.gui.comp.dnd.DraggingObjectPool;

import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;
import java.awt.event.InputEvent;

/**
 * PaletteElement for HTMLBuilder.
 *
 */
class HTMLBuilderPaletteElement extends PaletteElement {

	private Class classFlavor;

	/**
	 * constructor.
	 * @param model palette item.
	 * @param classFlavor Class type of flavor.
	 */
	public HTMLBuilderPaletteElement(PaletteItem model, Class classFlavor) {
		super(model);
		Assert.notNull(classFlavor, "ClassFlavor");
		this.classFlavor = classFlavor;
	}

	/**
	 * Dragging palette element.
	 */
	protected void dragged(DragGestureEvent e) {
		InputEvent ie = e.getTriggerEvent();
		// Only left-button drags start a transfer; drags with any other button are ignored.
		if ((ie.getModifiers() & InputEvent.BUTTON1_MASK) != InputEvent.BUTTON1_MASK)
			return;

		DragSource dragSource = e.getDragSource();
		// The selection is stored in DraggingObjectPool, and the object returned by set is what
		// startDrag transfers.
		dragSource.startDrag(e, DragSource.DefaultMoveDrop,
				DraggingObjectPool.set(new PaletteSelection()), null);
	}

	/**
	 * <code>TransferableObject</code> for the palette items.
	 *
	 */
	private class PaletteSelection extends DraggingObjectModel {

		public PaletteSelection() {
			super(new Class[] { HTMLBuilderPaletteElement.this.classFlavor });
		}

		/**
		 * Returns the transfer data (the palette item).
		 *
		 * @param flavor
		 *            data flavor
		 * @throws IllegalStateException
		 */
		public Object getTransferData(Class flavor) {
			// Flavors are compared by identity; only the exact class given to the constructor
			// yields the palette item.
			if (flavor == HTMLBuilderPaletteElement.this.classFlavor)
				return HTMLBuilderPaletteElement.this.getModel();
			// Any other flavor throws, since the selection declares only this one flavor.
			throw new IllegalStateException("should not reach here"); //$NON-NLS-1$
		}
	}
}
