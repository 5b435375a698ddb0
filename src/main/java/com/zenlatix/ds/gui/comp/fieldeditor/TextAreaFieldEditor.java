/*
 * Edits a StringField through a scrolling, auto-resizing JTextArea and keeps the text and the
 * field in step in both directions. User edits reach the field in one of two ways. In unbuffered
 * mode, every document change writes the field. In buffered mode, a BufferedDocumentListener
 * carries them, and losing focus also flushes it. Field changes come back through a listener that
 * rewrites the text only when it differs. A FieldEditorErrorChecker supplies an icon, which is
 * painted in the bottom-right corner, and the field's status message is its tooltip. Changes in
 * the text area's row count are reported to ResizableComponentListeners.
 */
package com.zenlatix.ds.gui.comp.fieldeditor;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.BufferedDocumentListener;
import com.zenlatix.ds.gui.comp.ResizableComponent;
import com.zenlatix.ds.gui.comp.ResizableComponentEvent;
import com.zenlatix.ds.gui.comp.ResizableComponentListener;
import com.zenlatix.ds.gui.comp.form.IndentableComponent;
import com.zenlatix.ds.gui.comp.form.TitledComponent;
import com.zenlatix.ds.gui.comp.textcompaction.PopupMenuHandler;
import com.zenlatix.ds.gui.comp.textcompaction.TextComponentActionHandler;
import com.zenlatix.ds.gui.comp.textcompaction.TextComponentActionProvider;
import com.zenlatix.ds.gui.core.Disposable;
import com.zenlatix.ds.gui.core.Status;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeEvent;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeListener;
import com.zenlatix.ds.gui.core.model.field.StringField;
import com.jidesoft.swing.AutoResizingTextArea;

import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Text field editor implemented by using {@link JTextArea} component.
 */
public class TextAreaFieldEditor extends JPanel 
	implements TitledComponent, IndentableComponent, Disposable, TextEditableComponent, ResizableComponent {

	/** Default number of columns. */
	private static final int COLUMNS = 50;

	/** Default minimum value of rows. */
	private static final int ROWS_MIN = 6;

	/** Default maximum value of rows. */
	private static final int ROWS_MAX = 30;

	/**
	 * The inner text area that holds the edited text; it sits inside a scroll pane and is the
	 * component that the error checker, popup menu and action handler attach to.
	 */
	protected final JTextArea textArea;
	private final StringField field;
	private final FieldValueChangeListener fieldValueChangeListener = new FieldValueChangeListenerImpl();
	/**
	 * Assigned last in the constructor; it supplies the icon used by paint and the tooltip
	 * methods, and is refreshed after each write to the field.
	 */
	private final FieldEditorErrorChecker errorChecker;
	private TextComponentActionHandler actionHandler;
	private final boolean isBuffered;
	/**
	 * Set only when isBuffered is true and null otherwise, which turns forceToUpdate and its
	 * dispose step into no-ops.
	 */
	private BufferedDocumentListener bufferedDocumentListener;
	private String title;
	private int titlePosition = 1;
	private int indentDepth;
	
	/**
	 * The constructor.
	 * 
	 * @param field
	 *            string field
	 */
	public TextAreaFieldEditor(StringField field) {
		this(field, true);
	}

	/**
	 * The constructor.
	 * 
	 * @param field
	 *            string field
	 * @param isBuffered whether buffered or not
	 */
	public TextAreaFieldEditor(StringField field, final boolean isBuffered) {
		Assert.notNull(field, "Field");
		// Starts at 6 rows, grows with its content up to 30 rows, and is 50 columns wide.
		this.textArea = new AutoResizingTextAreaEx(ROWS_MIN, ROWS_MAX, COLUMNS);
		this.field = field;
		this.isBuffered = isBuffered;
		initializeComponent();
		// The initial text is loaded before any document listener is installed, so showing the
		// field's value does not write it straight back to the field.
		textArea.setText((this.field.getValue() == null) ? "" //$NON-NLS-1$
				: String.valueOf(this.field.getValue()));
		setupUserInputListener();
		setupModelChangeListener();
		this.errorChecker = new FieldEditorErrorChecker(this, textArea, field);
	}

	public void paint(Graphics g) {
		super.paint(g);
		final Icon icon = errorChecker.getMessageIcon();
		// Draws the icon over the children that are already painted, with its bottom-right corner
		// on the panel's; a disabled editor shows no icon.
		if (icon != null && this.isEnabled()) {
			icon.paintIcon(this, g,
					this.getWidth() - icon.getIconWidth(),
					this.getHeight() - icon.getIconHeight());
		}
	}
	
	public String getToolTipText(MouseEvent event) {
		final Icon icon = errorChecker.getMessageIcon();
		// The message appears only when the status is not OK and the mouse is inside the icon's
		// square: for a 300x120 panel with a 16x16 icon, that means x >= 284 and y >= 104.
		if (field.getStatus().getSeverity() != Status.OK
				&& (this.getWidth() - icon.getIconWidth() <= event.getPoint().x)
				&& (this.getHeight() - icon.getIconHeight() <= event.getPoint().y)) {
			return field.getStatus().getMessage();
		}
		return null;
	}

	public Point getToolTipLocation(final MouseEvent event) {
		// Puts the tooltip at the panel's right edge, level with the top of the icon.
		return new Point(this.getWidth(), this.getHeight() - errorChecker.getMessageIcon().getIconHeight());
	}

	/* (non-Javadoc)
	 * @see com.zenlatix.ds.gui.comp.form.TitledComponent#setTitle(java.lang.String)
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getTitle() { return this.title; }
	
	@Override
	public int getTitlePosition() { return this.titlePosition; }
	
	@Override
	public void setTitlePosition(int titlePos) { this.titlePosition = titlePos; }
	
	public void setIndentDepth(int indentDept) {
		this.indentDepth = indentDept;
	}
	
	public int getIndentDepth() {
		return this.indentDepth;
	}
	
	/**
	 * Disposes this component.
	 */
	public void dispose() {
		// Detaching from the field stops it calling back into a discarded editor; the handler and
		// buffered listener are released only if they were ever created.
		field.removeFieldValueChangeListener(fieldValueChangeListener);
		errorChecker.dispose();
		if (actionHandler != null) {
			actionHandler.dispose();
		}
		if(null != bufferedDocumentListener) {
			bufferedDocumentListener.dispose();
		}
	}

	/* (non-Javadoc)
	 * @see com.zenlatix.ds.gui.comp.fieldeditor.TextEditableComponent#setEditorActionProvider(com.zenlatix.ds.gui.comp.textcompaction.TextComponentActionProvider)
	 */
	public void setEditorActionProvider(
			final TextComponentActionProvider actionProvider) {
		// Disposes any earlier handler first, so only one handler stays attached to the text area.
		if (actionHandler != null) { actionHandler.dispose(); }
		actionHandler = new TextComponentActionHandler(textArea, this, actionProvider);
	}
	
	/* (non-Javadoc)
	 * @see com.zenlatix.ds.gui.comp.fieldeditor.TextEditableComponent#setEditorPopupMenu(javax.swing.JPopupMenu)
	 */
	public void setEditorPopupMenu(JPopupMenu menu) {
		PopupMenuHandler.installPopupMenu(this.textArea, menu);
	}

	/* (non-Javadoc)
	 * @see com.zenlatix.ds.gui.comp.ResizableComponent#addResizableComponentListener(com.zenlatix.ds.gui.comp.ResizableComponentListener)
	 */
	public void addResizableComponentListener(ResizableComponentListener listener) {
		// Stored in JComponent's listenerList, keyed by listener type, next to the panel's other
		// Swing listeners.
		listenerList.add(ResizableComponentListener.class, listener);
	}
	
	/* (non-Javadoc)
	 * @see com.zenlatix.ds.gui.comp.ResizableComponent#removeResizableComponentListener(com.zenlatix.ds.gui.comp.ResizableComponentListener)
	 */
	public void removeResizableComponentListener(ResizableComponentListener listener) {
		listenerList.remove(ResizableComponentListener.class, listener);
	}
	
	private void fireResized(ResizableComponentEvent event) {
		// Every listener receives an event whose source is this panel, not the inner text area.
		for (ResizableComponentListener listener : listenerList.getListeners(ResizableComponentListener.class)) {
			listener.componentResized(event);
		}
	}

	public void setText(final String text) {
		this.textArea.setText(text);
	}

	public String getText() {
		return this.textArea.getText();
	}

	public void setEditable(final boolean editable) {
		textArea.setEditable(editable);
	}

	public void setRows(final int rows) {
		textArea.setRows(rows);
		// invalidate marks the layout stale, so the new row count takes effect at the next
		// validation.
		textArea.invalidate();
	}

	public void forceToUpdate() {
		// Pushes pending buffered text to the field; an unbuffered editor has nothing pending.
		if(null != bufferedDocumentListener) {
			bufferedDocumentListener.forceToUpdate();
		}
	}

	private void initializeComponent() {
		// A 1x1 grid makes the scroll pane fill the whole panel.
		this.setLayout(new GridLayout(1, 1));
		this.add(new JScrollPane(this.textArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED));
	}

	private void setupUserInputListener() {
		if(isBuffered) {
			this.bufferedDocumentListener = new BufferedDocumentListener(field){
				// Runs after the buffered listener has written the field, so the repaint and the
				// refreshed message reflect the new status.
				protected void afterUpdated(){
					TextAreaFieldEditor.this.repaint();
					errorChecker.updateMessage();
				}
			};
			this.textArea.getDocument().addDocumentListener(bufferedDocumentListener);
			// Losing focus flushes the buffer, so text typed just before leaving the editor still
			// reaches the field.
			this.textArea.addFocusListener(new FocusAdapter(){
				public void focusLost(FocusEvent e) {
					TextAreaFieldEditor.this.forceToUpdate();
				}
			});
		} else {
			// Unbuffered mode writes the field on every insert, remove or attribute change, and
			// then repaints and refreshes the error message.
			this.textArea.getDocument().addDocumentListener(new DocumentListener() {

				public void changedUpdate(final DocumentEvent e) {
					updateFieldValue();
					TextAreaFieldEditor.this.repaint();
					errorChecker.updateMessage();
				}

				public void insertUpdate(final DocumentEvent e) {
					updateFieldValue();
					TextAreaFieldEditor.this.repaint();
					errorChecker.updateMessage();
				}

				public void removeUpdate(final DocumentEvent e) {
					updateFieldValue();
					TextAreaFieldEditor.this.repaint();
					errorChecker.updateMessage();
				}
			});
		}
	}

	private void setupModelChangeListener() {
		this.field.addFieldValueChangeListener(fieldValueChangeListener);
	}

	private void updateFieldValue() {
		// While DocumentUtil reports that an IME conversion is in progress on the document, the
		// field is left as it is.
		if(DocumentUtil.isIMEConverting(this.textArea.getDocument())) {
			return;
		}
		field.setValue(this.textArea.getText());
	}

	/**
	 * FieldValueChangeListener implementation class.
	 */
	private class FieldValueChangeListenerImpl implements
			FieldValueChangeListener {
		public void fieldValueChanged(final FieldValueChangeEvent event) {
			// Returns early when the text already matches the value, which is the case when the
			// change came from this editor's own typing; calling setText then would change the
			// document inside its own notification, which Swing rejects.
			if (TextAreaFieldEditor.this.getText() == null) {
				if (TextAreaFieldEditor.this.field.getValue() == null) {
					return;
				}
			} else if (TextAreaFieldEditor.this.getText().equals(
					TextAreaFieldEditor.this.field.getValue())) {
				return;
			}
			TextAreaFieldEditor.this.textArea.setText(TextAreaFieldEditor.this.field.getValue());
		}
	}
	
	private class AutoResizingTextAreaEx extends AutoResizingTextArea {

		private AutoResizingTextAreaEx(int minRow, int maxRow, int col) {
			super(minRow, maxRow, col);
		}

		@Override
		protected void numberOfRowsUpdated(int oldRowNum, int newRowNum) {
			super.numberOfRowsUpdated(oldRowNum, newRowNum);
			// Only a real change in row count, in either direction, notifies the resize listeners.
			if (oldRowNum < newRowNum || newRowNum < oldRowNum) {
				fireResized(new ResizableComponentEvent(TextAreaFieldEditor.this));
			}
		}
		
	}
	
}
