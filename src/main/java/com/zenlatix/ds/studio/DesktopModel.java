/*
 * Keeps the ordered list of icon models on the desktop and the set of selected ones, and
 * broadcasts each change to DesktopModelListeners. Every add, remove, move, selection change and
 * editor request goes through a mutator. The mutator updates the list or set first and then fires
 * one event per listener carrying the affected icon model. The removal methods also drop the model
 * from the selection set. addSelected and removeSelected set the icon model's own selected flag
 * alongside the set.
 */
package com.zenlatix.ds.studio;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.event.EventListenerList;

/**
 * Model of desktop.
 */
class DesktopModel implements Serializable {

	/**
	 * Raw collections holding DesktopIconModel instances only; the list order is the icon order
	 * that getDesktopIcons reports.
	 */
	private List iconModelList = new LinkedList();
	/**
	 * DesktopIconModel overrides neither equals nor hashCode, so membership here is by identity.
	 */
	private Set selectedSet = new HashSet();
	private EventListenerList listenerList = new EventListenerList();

	/**
	 * Returns the live list; changes made through it fire no events and leave selectedSet
	 * untouched.
	 */
	List getIconModelList() {
		return iconModelList;
	}

	void addDesktopModelListener(DesktopModelListener l) {
		this.listenerList.add(DesktopModelListener.class, l);
	}

	void removeDesktopModelListener(DesktopModelListener l) {
		this.listenerList.remove(DesktopModelListener.class, l);
	}

	void addDesktopIconModel(DesktopIconModel iconModel) {
		this.iconModelList.add(iconModel);
		fireDesktopIconAdded(iconModel);
	}

	boolean removeDesktopIconModel(DesktopIconModel iconModel) {
		// An icon that is not in the list returns false and fires nothing.
		boolean removed = this.iconModelList.remove(iconModel);
		if (removed) {
			this.selectedSet.remove(iconModel);
			fireDesktopIconRemoved(iconModel);
		}
		return removed;
	}

	/**
	 * List.remove throws IndexOutOfBoundsException for an index outside 0 to size - 1, before the
	 * selection set or any listener is touched.
	 */
	DesktopIconModel removeDesktopIconModel(int index) {
		DesktopIconModel iconModel = (DesktopIconModel) this.iconModelList.remove(index);
		this.selectedSet.remove(iconModel);
		fireDesktopIconRemoved(iconModel);
		return iconModel;
	}

	boolean removeAllDesktopIconModels() {
		// Iterates over a copy because each removal changes iconModelList; listeners get one
		// removed event per icon.
		DesktopIconModel[] iconModels = (DesktopIconModel[]) this.iconModelList.toArray(new DesktopIconModel[0]);
		for (int i = 0; i < iconModels.length; i++) {
			removeDesktopIconModel(iconModels[i]);
		}
		return true;
	}

	/**
	 * to is an index into the list after the removal: for [A, B, C], moving from 0 to 2 gives [B,
	 * C, A].
	 */
	DesktopIconModel moveDesktopIconModel(int from, int to) {
		DesktopIconModel iconModel = (DesktopIconModel) this.iconModelList.remove(from);
		this.iconModelList.add(to, iconModel);
		fireDesktopIconMoved(iconModel);
		return iconModel;
	}

	void addSelected(DesktopIconModel iconModel) {
		// The flag, the set and the event are all updated even when the icon is already selected,
		// so repeated calls fire repeated events.
		iconModel.setSelected(true);
		this.selectedSet.add(iconModel);
		fireDesktopIconSelectionChanged(iconModel);
	}

	void removeSelected(DesktopIconModel iconModel) {
		iconModel.setSelected(false);
		this.selectedSet.remove(iconModel);
		fireDesktopIconSelectionChanged(iconModel);
	}

	DesktopIconModel[] getSelected() {
		return (DesktopIconModel[]) this.selectedSet.toArray(new DesktopIconModel[0]);
	}

	/**
	 * Changes no state; it only forwards the request to listeners.
	 */
	void setEditorShowing(DesktopIconModel iconModel) {
		fireEditorShowing(iconModel);
	}

	/**
	 * Selects each icon through addSelected, so the flags, selectedSet and listeners stay
	 * in step.
	 */
	void selectAll() {
		for (Iterator it = this.iconModelList.iterator(); it.hasNext();) {
			DesktopIconModel iconModel = (DesktopIconModel) it.next();
			addSelected(iconModel);
		}
	}

	/**
	 * Like selectAll, clears each icon through removeSelected.
	 */
	void clearSelection() {
		for (Iterator it = this.iconModelList.iterator(); it.hasNext();) {
			DesktopIconModel iconModel = (DesktopIconModel) it.next();
			removeSelected(iconModel);
		}
	}

	/**
	 * The result follows the order of iconModelList.
	 */
	DesktopIcon[] getDesktopIcons() {
		List list = new ArrayList();
		for (Iterator it = this.iconModelList.iterator(); it.hasNext();) {
			DesktopIconModel model = (DesktopIconModel) it.next();
			list.add(model.getDesktopIcon());
		}
		return (DesktopIcon[]) list.toArray(new DesktopIcon[0]);
	}

	private void fireDesktopIconAdded(DesktopIconModel iconModel) {
		Object[] listeners = this.listenerList.getListeners(DesktopModelListener.class);
		for (int i = 0; i < listeners.length; i++) {
			DesktopModelListener listener = (DesktopModelListener) listeners[i];
			listener.desktopIconAdded(new DesktopModelEvent(iconModel));
		}
	}

	private void fireDesktopIconRemoved(DesktopIconModel iconModel) {
		Object[] listeners = this.listenerList.getListeners(DesktopModelListener.class);
		for (int i = 0; i < listeners.length; i++) {
			DesktopModelListener listener = (DesktopModelListener) listeners[i];
			listener.desktopIconRemoved(new DesktopModelEvent(iconModel));
		}
	}

	private void fireDesktopIconMoved(DesktopIconModel iconModel) {
		Object[] listeners = this.listenerList.getListeners(DesktopModelListener.class);
		for (int i = 0; i < listeners.length; i++) {
			DesktopModelListener listener = (DesktopModelListener) listeners[i];
			listener.desktopIconMoved(new DesktopModelEvent(iconModel));
		}
	}

	private void fireDesktopIconSelectionChanged(DesktopIconModel iconModel) {
		Object[] listeners = this.listenerList.getListeners(DesktopModelListener.class);
		for (int i = 0; i < listeners.length; i++) {
			DesktopModelListener listener = (DesktopModelListener) listeners[i];
			listener.desktopIconSelectionChanged(new DesktopModelEvent(iconModel));
		}
	}

	private void fireEditorShowing(DesktopIconModel iconModel) {
		Object[] listeners = this.listenerList.getListeners(DesktopModelListener.class);
		for (int i = 0; i < listeners.length; i++) {
			DesktopModelListener listener = (DesktopModelListener) listeners[i];
			listener.editorShowing(new DesktopModelEvent(iconModel));
		}
	}
}
