/*
 * Renders one launchable entry on the desktop as a 100x60 transparent panel, with a 32-pixel icon
 * above a centered text label, and handles clicks and drags on either label. Each instance owns a
 * DesktopIconModel built from the launcher's icon and title and listens to it, so icon or text
 * changes in the model update the labels. Every paint copies the panel's geometry, offset by its
 * location, into the model. When the model is selected, paint also overlays translucent boxes on
 * the icon and text areas. A single left click asks the desktop to show the editor, a left double
 * click runs the launcher, and a drag carries the model id as text.
 */
package com.zenlatix.ds.studio;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Graphical representation of an icon which represents a launchable object.
 */
class DesktopIcon extends JPanel implements DesktopIconModelListener {

	/**
	 * Both selection colors have alpha below 255, so the icon and text stay visible under the
	 * overlay.
	 */
	private static final Color SELECTION_AREA = new Color(100, 100, 150, 50);
	private static final Color SELECTION_LINE = new Color(50, 50, 200, 100);
	private static final Color DEFAULT_TEXT_COLOR = Color.WHITE;
	private static final int ICON_SIZE = 32;
	private static final int TEXT_HEIGHT = 18;
	private static final int PANEL_WIDTH = 100;
	private static final int PANEL_HEIGHT = 60;
	/**
	 * GAP is both the FlowLayout spacing around the icon label and the top offset of the icon box
	 * in paint and setupModel, so the overlay lines up with where the layout places the icon.
	 */
	private static final int GAP = 6;

	private final Launcher launcher;
	private JLabel iconLabel;
	private JPanel iconPanel;
	private JLabel textLabel;
	private DesktopIconModel model;
	private Desktop desktop;
	private DragSource dragSource = new DragSource();

	/**
	 * The model comes first because createModel registers this panel as a listener only after the
	 * model constructor has fired its initial icon and text events. The labels are then built from
	 * the model's values. createIconPanel must run before addListeners because it assigns
	 * iconLabel.
	 */
	DesktopIcon(Launcher launcher, Desktop desktop) {
		super();
		this.launcher = launcher;
		this.model = createModel(launcher.getIcon(), launcher.getTitle());
		this.desktop = desktop;
		this.iconPanel = createIconPanel(this.model.getIcon());
		this.textLabel = createTextLabel(this.model.getText());
		initGUI();
		addListeners();
	}

	/**
	 * Constructor only for mockup.
	 */
	private DesktopIcon(Icon icon, String text) {
		// No model, desktop or listeners are set up here, so paint returns right after the base
		// painting and clicks or drags on the labels do nothing.
		this.launcher = null;
		this.iconPanel = createIconPanel(icon);
		this.textLabel = createTextLabel(text);
		initGUI();
	}

	static DesktopIcon getMockupInstance(Icon icon, String text) {
		return new DesktopIcon(icon, text);
	}

	public Dimension getPreferredSize() {
		return new Dimension(PANEL_WIDTH, PANEL_HEIGHT);
	}

	/**
	 * Geometry is pushed into the model on every paint, before the selection check, so unselected
	 * icons also keep their model boxes current; for example, at location (200, 40) the icon box
	 * becomes (234, 46) with size 32x32.
	 */
	public void paint(Graphics g) {
		super.paint(g);
		if (this.model == null) {
			return;
		}
		setupModel();
		if (!isSelected()) {
			return;
		}

		// get size and location
		Point iconLoc = this.model.getIconLocation();
		Point textLoc = this.model.getTextLocation();
		Dimension textSize = this.model.getTextSize();

		// set drawing area
		int x = (PANEL_WIDTH - ICON_SIZE) / 2;
		int y = GAP;
		Rectangle textRec = this.textLabel.getBounds();

		// draw selection marks
		Graphics2D g2d = (Graphics2D) g;
		g2d.setColor(SELECTION_AREA);
		// drawRect with width w - 1 spans exactly w pixels, so the outline covers the full
		// 32-pixel box, while the fill with the same arguments stops one pixel short on the right
		// and bottom.
		g2d.fillRect(x, y, ICON_SIZE - 1, ICON_SIZE - 1);
		g2d.fillRect(textRec.x, textRec.y, textRec.width - 1, textRec.height - 1);
		g2d.setColor(SELECTION_LINE);
		g2d.drawRect(x, y, ICON_SIZE - 1, ICON_SIZE - 1);
		g2d.drawRect(textRec.x, textRec.y, textRec.width - 1, textRec.height - 1);
	}

	public DesktopIconModel getModel() {
		return this.model;
	}

	public String getID() {
		return this.model.getID();
	}

	public boolean isSelected() {
		return this.model.isSelected();
	}

	String getHelpContentId() {
		return this.launcher.getHelpContentId();
	}

	Color getTextColor() {
		return this.textLabel.getForeground();
	}

	void setTextColor(Color newColor) {
		this.textLabel.setForeground(newColor);
	}

	private DesktopIconModel createModel(Icon icon, String text) {
		DesktopIconModel model = new DesktopIconModel(this, icon, text);
		model.addDesktopIconModelListener(this);
		return model;
	}

	private void initGUI() {
		setLayout(new BorderLayout());
		add(this.iconPanel, BorderLayout.CENTER);
		add(this.textLabel, BorderLayout.SOUTH);
		setSize(getPreferredSize());
		setOpaque(false);
	}

	/**
	 * Assigns iconLabel as a side effect, which iconUpdated and addListeners rely on.
	 */
	private JPanel createIconPanel(Icon icon) {
		this.iconLabel = new JLabel(icon);
		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.CENTER, GAP, GAP));
		panel.setOpaque(false);
		panel.add(this.iconLabel);
		return panel;
	}

	private JLabel createTextLabel(String text) {
		JLabel label = new JLabel(text);
		label.setFont(new Font("Dialog", Font.PLAIN, 11));
		label.setHorizontalAlignment(JLabel.CENTER);
		// This size is only a starting value; once the label sits in the BorderLayout south slot,
		// the layout sets its real bounds, which paint and setupModel read.
		label.setSize(new Dimension(PANEL_WIDTH, TEXT_HEIGHT));
		label.setForeground(DEFAULT_TEXT_COLOR);
		return label;
	}

	/**
	 * Both labels get the same click and drag handling, so gestures on the empty margins of the
	 * panel are ignored.
	 */
	private void addListeners() {
		this.iconLabel.addMouseListener(new LabelMouseListener());
		this.dragSource.createDefaultDragGestureRecognizer(this.iconLabel, DnDConstants.ACTION_COPY_OR_MOVE,
				new LabelDragGestureListener());
		this.textLabel.addMouseListener(new LabelMouseListener());
		this.dragSource.createDefaultDragGestureRecognizer(this.textLabel, DnDConstants.ACTION_COPY_OR_MOVE,
				new LabelDragGestureListener());
	}

	/**
	 * Adds this panel's location to the label-relative boxes, so the stored boxes are in the same
	 * coordinate space that getLocation uses.
	 */
	private void setupModel() {
		Point loc = getLocation();
		this.model.setIconLocation(new Point((PANEL_WIDTH - ICON_SIZE) / 2 + loc.x, GAP + loc.y));
		this.model.setIconSize(new Dimension(ICON_SIZE, ICON_SIZE));
		Rectangle textRec = this.textLabel.getBounds();
		this.model.setTextLocation(new Point(textRec.x + loc.x, textRec.y + loc.y));
		this.model.setTextSize(new Dimension(textRec.width, textRec.height));
	}

	// ----------------------------
	// DesktopIconModelListener
	// ----------------------------

	public void iconUpdated(DesktopIconModelEvent event) {
		// Runs on the model's event, so any setIcon call on the model after construction replaces
		// the displayed image.
		this.iconLabel.setIcon((event.getModel()).getIcon());
	}

	public void textUpdated(DesktopIconModelEvent event) {
		this.textLabel.setText((event.getModel()).getText());
	}

	// -------------------------
	// inner classes
	// -------------------------

	private class IconMouseListener extends MouseAdapter {
		/**
		 * Only a left-button click with a count of exactly 2 launches; a triple click reports
		 * count 3 and is ignored.
		 */
		public void mouseClicked(MouseEvent event) {
			if (event.getClickCount() == 2) {
				int button = event.getButton();
				if (button == MouseEvent.BUTTON1) {
					DesktopIcon.this.launcher.run();
					return;
				}
			}
		}
	}

	private class LabelMouseListener extends IconMouseListener {
		/**
		 * A double click first delivers a click with count 1, so the editor is shown before the
		 * launcher runs on the count-2 event.
		 */
		public void mouseClicked(MouseEvent event) {
			super.mouseClicked(event);
			if (event.getClickCount() == 1) {
				int button = event.getButton();
				if (button == MouseEvent.BUTTON1) {
					DesktopIcon.this.desktop.showEditor(DesktopIcon.this);
					return;
				}
			}
		}
	}

	private class LabelDragGestureListener implements DragGestureListener {
		/**
		 * The transferable is the model id as a plain string; the empty DragSourceAdapter ignores
		 * drag-source feedback.
		 */
		public void dragGestureRecognized(DragGestureEvent event) {
			DesktopIcon.this.dragSource.startDrag(event, DragSource.DefaultMoveDrop,
					new StringSelection(getID()), new DragSourceAdapter() {
				});
		}
	}
}
