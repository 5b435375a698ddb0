/*
 * Builds a panel with an optional label, a SQL text editor bound to the value holder's field, and
 * a hyperlink that opens a SQLWizard in the mode given at construction. When the wizard returns a
 * result, its SQL text is written into the editor and its XML form is handed to the value holder
 * as a MethodInvocationParam naming setSqlWizardStatementXml with one String argument. The link
 * reads the services stored by init when it is clicked, so init should run before the link is
 * used. Focus reaching the panel itself is forwarded to the editor's text area until dispose
 * removes that listener.
 */
package com.zenlatix.ds.studio.pe.editor;

import com.zenlatix.ds.common.dbmodel.SQLWizardResult;
import com.zenlatix.ds.common.dp.constraint.FieldConstraint;
import com.zenlatix.ds.common.dp.constraint.MethodInvocationParam;
import com.zenlatix.ds.common.dp.constraint.SQLFillin;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.Serviceable;
import com.zenlatix.ds.gui.comp.fieldeditor.TextEditableComponent;
import com.zenlatix.ds.gui.comp.form.FormUtil;
import com.zenlatix.ds.gui.comp.form.PlatformEncodedSpecs;
import com.zenlatix.ds.gui.comp.hyperlink.HyperLinkButton;
import com.zenlatix.ds.gui.comp.textcompaction.TextComponentActionProvider;
import com.zenlatix.ds.gui.core.Disposable;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.studio.pe.PropertyValueHolder;
import com.zenlatix.ds.studio.pe.editor.sqlwizard.SQLWizard;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * A component to edit SQLStatement and launch a SQLWizard.
 * 
 */
class SQLWizardFieldEditor
	extends JPanel
	implements Serviceable, OptionalComponent, TextEditableComponent, Disposable {

	/* Fields */

	private final PropertyValueHolder valueHolder;
	/**
	 * Its action carries the wizard mode fixed in the constructor.
	 */
	private final HyperLinkButton linkButton;
	/**
	 * Null until init runs; passed to each SQLWizard the link creates.
	 */
	private Services services;
	/**
	 * Editor over valueHolder.asField(); wizard results reach the field through its setText.
	 */
	private SQLFieldEditor editor;
	/**
	 * Kept so that dispose removes the same listener instance the constructor added.
	 */
	private FocusDelegater focusDelegater;

	/* Methods */

	/**
	 * Constructor.
	 * @param field Field value holder.
	 * @throws Exception Thrown on error.
	 */
	public SQLWizardFieldEditor(PropertyValueHolder field) throws Exception {
		// Delegates with MODE_READ, which is passed to the SQLWizard as is.
		this(field, SQLWizard.MODE_READ);
	}

	/**
	 * Constructor.
	 * @param field Field value holder.
	 * @param mode Mode passed to the SQLWizard.
	 * @throws Exception Thrown on error.
	 */
	public SQLWizardFieldEditor(PropertyValueHolder field, int mode)
		throws Exception {
		Assert.notNull(field, "PropertyValueHolder");
		this.valueHolder = field;
		editor = new SQLFieldEditor(valueHolder.asField());
		// The field's constraint must be a SQLFillin, otherwise this cast throws
		// ClassCastException; it supplies the label and shortcut.
		SQLFillin property = (SQLFillin) field.getConstraint();
		linkButton = new HyperLinkButton(new LinkAction(property, mode));

		// Two columns (growing, then right-aligned preferred) and five rows, rows 2 and 4 being
		// rcp gaps: the label goes in row 1, the editor spans both columns in row 3, and the link
		// sits in column 2 of row 5.
		FormLayout layout =
			new FormLayout(
				PlatformEncodedSpecs.translateRow("pref:grow, right:pref"),
				PlatformEncodedSpecs.translateColumn("pref, rcp, pref, rcp, pref"));
		DefaultFormBuilder builder = new DefaultFormBuilder(layout);
		CellConstraints cc = new CellConstraints();

		String label = property.getLabel();
		// A null or empty label adds no label component and leaves row 1 empty.
		if (label != null && label.length() != 0) {
			JLabel labelComp = new JLabel();
			FormUtil.setTextWithMnemonic(
				labelComp,
				FormUtil.toGUITitleString(label, property.getShortcut(), false));
			// Ties the label's mnemonic to the editor, so the shortcut moves focus there.
			labelComp.setLabelFor(editor);
			builder.add(labelComp, cc.xy(1, 1));
		}
		builder.add(editor, cc.xyw(1, 3, 2));
		builder.add(linkButton, cc.xy(2, 5));

		setLayout(new BorderLayout());
		add(builder.getPanel(), BorderLayout.CENTER);

		// Without this, focus given to the outer panel would stay on the panel instead of reaching
		// the text area.
		this.focusDelegater = new FocusDelegater(editor);
		addFocusListener(focusDelegater);
	}

	/**
	 * Initialize the class.
	 *
	 * @param services Services
	 * @exception Exception on error 
	 */
	public void init(Services services) throws Exception {
		Assert.notNull(services, "Services");
		this.services = services;
	}

	public void setEditorActionProvider(TextComponentActionProvider provider) {
		editor.setEditorActionProvider(provider);
	}

	public void setEditorPopupMenu(JPopupMenu popup) {
		editor.setEditorPopupMenu(popup);
	}

	/**
	 * Removes the focus listener added in the constructor.
	 */
	public void dispose() throws Exception {
		removeFocusListener(focusDelegater);
	}

	/**
	 * Static, so it holds only the SQL editor and no reference to the outer panel.
	 */
	private static class FocusDelegater extends FocusAdapter {
		private final SQLFieldEditor sqlEditor;

		public FocusDelegater(SQLFieldEditor sqlEditor) {
			this.sqlEditor = sqlEditor;
		}

		public void focusGained(FocusEvent e) {
			JComponent textArea = sqlEditor.getTextArea();
			// A null text area means the focus request is skipped.
			if (textArea != null) {
				textArea.requestFocus();
			}
		}
	}

	/* Inner classes */

	/**
	 * Action to launch a SQLWizard.
	 */
	private class LinkAction extends AbstractAction {
		private int mode;
		/**
		 * Constructor.
		 * @param constraint Field constraint.
		 * @param mode Mode passed to the SQLWizard.
		 */
		private LinkAction(FieldConstraint constraint, int mode) {
			super();
			putValue(NAME, Messages.getString("SQLFillinEditorFactory.LinkButton.Label")); //$NON-NLS-1$
			// 'W' has the value 87, the same as the key code for W, so it serves directly as the
			// mnemonic key.
			char mnemonic = 'W';
			putValue(MNEMONIC_KEY, new Integer(mnemonic));
			this.mode = mode;
		}

		/**
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent e) {
			// If constructing the wizard or showDialog throws, result stays null and neither the
			// editor nor the value holder is changed.
			SQLWizardResult result = null;
			try {
				SQLWizard wizard =
					new SQLWizard(
						SQLWizardFieldEditor.this,
						mode,
						valueHolder,
						new Properties(),
						services);
				// showDialog's return value must be a SQLWizardResult or null.
				result = (SQLWizardResult) wizard.showDialog();
			} catch (Exception e1) {
			}
			if (result != null) {
				String sqlStatement = result.getSQLStatement();
				editor.setText(sqlStatement);
				// The XML form is not shown in the editor; it is passed to the value holder
				// separately below.
				String sqlStatementXml = result.getSQLStatementXml();

				// Describes the call as a method name, its parameter types and its arguments for
				// the value holder to act on.
				MethodInvocationParam param =
					new MethodInvocationParam(
						"setSqlWizardStatementXml", //$NON-NLS-1$
						new Class[] { String.class },
						new Object[] { sqlStatementXml });
				try {
					valueHolder.actionPerformed(param);
				} catch (Exception e1) {
				}
			}
		}
	}
}
