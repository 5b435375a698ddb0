/*
 * Holds the state of one desktop icon: a random string id, the icon image and text, the on-screen
 * boxes last written by DesktopIcon.paint, and a selection flag. Only setIcon and setText notify
 * registered DesktopIconModelListeners, and each listener receives its own event. The geometry and
 * selection setters just store values; DesktopModel announces selection changes instead.
 */
package com.zenlatix.ds.studio;

import java.awt.Dimension;
import java.awt.Point;
import java.io.Serializable;
import java.util.Random;

import javax.swing.Icon;
import javax.swing.event.EventListenerList;

class DesktopIconModel implements Serializable {

	private final String id;
	/**
	 * Back reference that DesktopModel.getDesktopIcons uses to get from a model to its panel.
	 */
	private final DesktopIcon desktopIcon;
	private Icon icon;
	private String text;
	private Point iconLocation;
	private Point textLocation;
	private Dimension iconSize;
	private Dimension textSize;
	private boolean selected;
	private EventListenerList listenerList = new EventListenerList();

	private static Random random = new Random();

	DesktopIconModel(DesktopIcon desktopIcon, Icon icon, String text) {
		super();
		// The id is the decimal form of a float in [0, 1), for example "0.42"; it is not checked
		// against other ids.
		this.id = Float.toString(random.nextFloat());
		this.desktopIcon = desktopIcon;
		// These calls fire events, but no listener can be registered yet, so construction notifies
		// nobody.
		setIcon(icon);
		setText(text);
	}

	void addDesktopIconModelListener(DesktopIconModelListener l) {
		this.listenerList.add(DesktopIconModelListener.class, l);
	}

	void removeDesktopIconModelListener(DesktopIconModelListener l) {
		this.listenerList.remove(DesktopIconModelListener.class, l);
	}

	DesktopIcon getDesktopIcon() {
		return this.desktopIcon;
	}

	String getID() {
		return this.id;
	}

	void setIcon(Icon icon) {
		this.icon = icon;
		fireIconUpdated();
	}

	Icon getIcon() {
		return this.icon;
	}

	void setText(String text) {
		this.text = text;
		fireTextUpdated();
	}

	String getText() {
		return this.text;
	}

	void setIconLocation(Point iconLocation) {
		this.iconLocation = iconLocation;
	}

	Point getIconLocation() {
		return this.iconLocation;
	}

	void setTextLocation(Point textLocation) {
		this.textLocation = textLocation;
	}

	Point getTextLocation() {
		return this.textLocation;
	}

	void setIconSize(Dimension iconSize) {
		this.iconSize = iconSize;
	}

	Dimension getIconSize() {
		return this.iconSize;
	}

	void setTextSize(Dimension textSize) {
		this.textSize = textSize;
	}

	Dimension getTextSize() {
		return this.textSize;
	}

	void setSelected(boolean selected) {
		this.selected = selected;
	}

	boolean isSelected() {
		return this.selected;
	}

	private void fireIconUpdated() {
		// getListeners returns a fresh array, so a listener that adds or removes listeners during
		// its callback does not disturb this loop.
		Object[] listeners = this.listenerList.getListeners(DesktopIconModelListener.class);
		for (int i = 0; i < listeners.length; i++) {
			DesktopIconModelListener listener = (DesktopIconModelListener) listeners[i];
			listener.iconUpdated(new DesktopIconModelEvent(this));
		}
	}

	private void fireTextUpdated() {
		Object[] listeners = this.listenerList.getListeners(DesktopIconModelListener.class);
		for (int i = 0; i < listeners.length; i++) {
			DesktopIconModelListener listener = (DesktopIconModelListener) listeners[i];
			listener.textUpdated(new DesktopIconModelEvent(this));
		}
	}
}
