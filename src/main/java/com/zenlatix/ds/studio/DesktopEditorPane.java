/*
 * Transparent overlay panel holding a single text pane used to show and rename a desktop icon's
 * label. An editorShowing event places the pane at the icon's text location and size in a
 * read-only shown state. A single left click makes it editable, and Enter or loss of focus returns
 * it to the shown state. disposeEditor writes the pane's text back to the icon model and hides the
 * pane. The custom layout never moves the pane; it only sets the pane's height, keeping the width
 * given by showEditor.
 */
package com.zenlatix.ds.studio;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.border.LineBorder;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

class DesktopEditorPane extends JPanel implements DesktopModelListener {

	/**
	 * One-pixel stroke with a dash pattern of 1 on, 1 off, giving the dotted outline of the shown
	 * state.
	 */
	private static final BasicStroke DASHED_STROKE = new BasicStroke(
			1,
			BasicStroke.CAP_BUTT,
			BasicStroke.JOIN_MITER,
			1,
			new float[] {
				1
			}, 0);
	private static final Color FOCUSED_BORDER = Color.GRAY;
	private static final Color FOCUSED_BACKGROUND = new Color(204, 204, 255);

	private static final Color EDITING_BORDER = Color.BLACK;
	private static final Color EDITING_BACKGROUND = Color.WHITE;

	private static final String KEYMAP_NAME = "IconLabelEditor";

	/**
	 * The panel's only child; editingIconModel is the model whose label it displays and which
	 * receives the text on dispose.
	 */
	private IconLabelEditor editor = new IconLabelEditor();
	private DesktopIconModel editingIconModel;

	DesktopEditorPane() {
		setLayout(new DesktopEditorPaneLayout());
		add(editor);
		// Not opaque, so whatever lies beneath the overlay stays visible around the editor.
		setOpaque(false);
	}

	void disposeEditor() {
		// Copies the pane's text back even if it was only shown and never edited; before any
		// editorShowing there is no model, and the text is dropped.
		if (editingIconModel != null) {
			editingIconModel.setText(editor.getText());
		}
		editor.disposeEditor();
	}

	/**
	 * Only editorShowing acts; the other model events are ignored by this pane.
	 */
	public void desktopIconAdded(DesktopModelEvent event) {
	}

	public void desktopIconRemoved(DesktopModelEvent event) {
	}

	public void desktopIconMoved(DesktopModelEvent event) {
	}

	public void desktopIconSelectionChanged(DesktopModelEvent event) {
	}

	public void editorShowing(DesktopModelEvent event) {
		editingIconModel = event.getIconModel();
		editor.showEditor(editingIconModel.getText(), editingIconModel
				.getTextLocation(), editingIconModel.getTextSize());
	}


	private class IconLabelEditor extends JTextPane {

		/**
		 * shown and editing are never both true; both false means the pane is hidden.
		 */
		private boolean shown;
		private boolean editing;

		/**
		 * Lets the label be dragged as a move that carries the icon's ID.
		 */
		private DragSource dragSource = new DragSource();

		IconLabelEditor() {
			setVisible(false);
			setKeymap(createKeymap());

			initParagraphAttributes();
			addListeners();
		}

		public void setSize(Dimension size) {
			setSize(size.width, size.height);
		}

		// never shrinks below the preferred height so the text stays visible
		public void setSize(int width, int height) {
			Dimension size = editor.getPreferredSize();
			int h = Math.max(height, size.height);
			super.setSize(width, h);
		}

		/**
		 * Zero insets mean the border and margin reserve no space, so the text uses the full size
		 * taken from the icon model.
		 */
		public Insets getInsets() {
			return new Insets(0, 0, 0, 0);
		}

		void showEditor(String text, Point location, Dimension size) {
			setText(text);
			setLocation(location);
			setSize(size);

			showEditor();
		}

		private void showEditor() {
			setBorder(new DashedLineBorder(FOCUSED_BORDER));
			setBackground(FOCUSED_BACKGROUND);
			// Shown state: dotted border, highlight background, read-only, no selection and a
			// hidden caret.
			setEditable(false);

			select(0, 0);
			setVisible(true);
			getCaret().setVisible(false);

			shown = true;
			editing = false;
		}

		private void startEditing() {
			setBorder(BorderFactory.createLineBorder(EDITING_BORDER));
			setBackground(EDITING_BACKGROUND);
			setEditable(true);

			// Selects the whole label so that typing replaces it.
			selectAll();
			setVisible(true);
			getCaret().setVisible(true);

			shown = false;
			editing = true;
		}

		private void stopEditing() {
			showEditor();
		}

		void disposeEditor() {
			setVisible(false);
			editing = false;
			shown = false;
		}

		private Keymap createKeymap() {
			KeyStroke stopEditingKeyStroke = KeyStroke.getKeyStroke(
					KeyEvent.VK_ENTER, 0);

			// Creates a keymap named KEYMAP_NAME whose parent is the current keymap, so keys other
			// than Enter keep their inherited actions.
			Keymap keymap = JTextComponent.addKeymap(KEYMAP_NAME, getKeymap());
			keymap.addActionForKeyStroke(stopEditingKeyStroke,
					new StopEditingAction());

			return keymap;
		}

		private void initParagraphAttributes() {
			SimpleAttributeSet attSet = new SimpleAttributeSet();
			// Centres the text in 11-point Dialog and replaces any existing paragraph attributes.
			StyleConstants.setAlignment(attSet, StyleConstants.ALIGN_CENTER);
			StyleConstants.setFontFamily(attSet, "Dialog");
			StyleConstants.setFontSize(attSet, 11);

			setParagraphAttributes(attSet, true);
		}

		private void addListeners() {
			addMouseListener(new IconLabelEditorMouseListener());
			addFocusListener(new IconLabelEditorFocusListener());

			dragSource.createDefaultDragGestureRecognizer(this,
					DnDConstants.ACTION_COPY_OR_MOVE,
					new IconLabelEditorDragGestureListener());
		}

		private class StopEditingAction extends AbstractAction {
			public void actionPerformed(ActionEvent e) {
				Object source = e.getSource();
				// Enter ends editing only when the pane is in the editing state; in the shown
				// state it does nothing here.
				if (source instanceof IconLabelEditor && editing) {
					stopEditing();
				}
			}
		}

		private class IconLabelEditorMouseListener extends MouseAdapter {
			public void mouseClicked(MouseEvent event) {
				// Only a first click of the left button in the shown state starts editing; clicks
				// while editing are left to normal caret handling.
				if (event.getClickCount() == 1) {
					int button = event.getButton();
					if (shown && button == MouseEvent.BUTTON1) {
						startEditing();
					}
				}
			}
		}

		private class IconLabelEditorFocusListener extends FocusAdapter {
			public void focusLost(FocusEvent event) {
				// Losing focus while editing returns the pane to the shown state; the typed text
				// stays in the pane until disposeEditor copies it out.
				if (isVisible()) {
					if (editing) {
						stopEditing();
					}
				}
			}
		}

		private class IconLabelEditorDragGestureListener implements
				DragGestureListener {
			public void dragGestureRecognized(DragGestureEvent event) {
				// Sends the model's ID as plain text with the move-drop cursor, and the empty
				// adapter ignores drag-source callbacks. This relies on editorShowing having set
				// editingIconModel.
				dragSource.startDrag(event, DragSource.DefaultMoveDrop,
						new StringSelection(editingIconModel.getID()),
						new DragSourceAdapter() {
						});
			}
		}

	}

	private class DashedLineBorder extends LineBorder {
		public DashedLineBorder(Color color) {
			super(color, 1);
		}

		public void paintBorder(Component c, Graphics g, int x, int y,
				int width, int height) {

			Graphics2D g2d = (Graphics2D) g;
			// The previous stroke is restored afterwards, so later painting with the same Graphics
			// is not dashed.
			Stroke oldStroke = g2d.getStroke();

			g2d.setStroke(DASHED_STROKE);
			super.paintBorder(c, g, x, y, width, height);
			g2d.setStroke(oldStroke);
		}
	}

	private class DesktopEditorPaneLayout implements LayoutManager,
			Serializable {
		public void removeLayoutComponent(Component comp) {
		}

		public void addLayoutComponent(String name, Component comp) {
		}

		/**
		 * Minimum and preferred sizes are the largest visible child's size plus this panel's
		 * insets; with the editor hidden, that is only the insets.
		 */
		public Dimension minimumLayoutSize(Container target) {
			Dimension dim = new Dimension(0, 0);
			int nmembers = target.getComponentCount();

			for (int i = 0; i < nmembers; i++) {
				Component m = target.getComponent(i);
				if (m.isVisible()) {
					Dimension d = m.getMinimumSize();
					dim.height = Math.max(dim.height, d.height);
					dim.width = Math.max(dim.width, d.width);
				}
			}

			Insets insets = target.getInsets();
			dim.width += insets.left + insets.right;
			dim.height += insets.top + insets.bottom;

			return dim;
		}

		public Dimension preferredLayoutSize(Container target) {
			Dimension dim = new Dimension(0, 0);
			int nmembers = target.getComponentCount();

			for (int i = 0; i < nmembers; i++) {
				Component m = target.getComponent(i);
				if (m.isVisible()) {
					Dimension d = m.getPreferredSize();
					dim.height = Math.max(dim.height, d.height);
					dim.width = Math.max(dim.width, d.width);
				}
			}

			Insets insets = target.getInsets();
			dim.width += insets.left + insets.right;
			dim.height += insets.top + insets.bottom;

			return dim;
		}

		/**
		 * Keeps each visible child's location and width and sets only its height, to its preferred
		 * height.
		 */
		public void layoutContainer(Container target) {
			int nmembers = target.getComponentCount();

			for (int i = 0; i < nmembers; i++) {
				Component m = target.getComponent(i);
				if (m.isVisible()) {
					Dimension preferred = m.getPreferredSize();
					Dimension size = m.getSize();
					m.setSize(size.width, preferred.height);
				}
			}
		}
	}
}
