/*
 * Builds the HTML for a loop statement over the selected target element, in one of three layouts
 * chosen by radio buttons: unchanged, a table with one row per item, or a form with one small
 * table per item. Each layout writes "keyStatement", "keyBeforeBlock" and "keyAfterBlock" into the
 * preview action. The page then shows the action's combined insert string in a read-only pane and
 * a sample of the columns in a disabled table. statusChanged is the single rebuild point. It runs
 * from initButtons and from every radio-button click, and it reads the components made in
 * initContentPane, so that method must run first.
 */
package com.zenlatix.ds.designer.gui.html.actions;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.designer.gui.html.HTMLBuilderUtil;
import com.zenlatix.ds.designer.gui.html.Mediator;
import com.zenlatix.ds.designer.gui.html.template.DefaultTemplateArea;
import com.zenlatix.ds.designer.resource.ResourceManager;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialogUtil;
import com.zenlatix.ds.gui.comp.form.FormPanel;
import com.zenlatix.ds.gui.comp.form.FormUtil;
import com.zenlatix.ds.gui.comp.wizard.BasicWizardPage;
import com.zenlatix.ds.mapper.model.DataIcon;
import com.zenlatix.ds.mapper.model.ElementIcon;
import com.zenlatix.ds.mapper.model.ElementInputIcon;
import com.zenlatix.ds.mapper.model.IMapperIcon;
import com.jidesoft.grid.JideTable;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

/**
 * Wizard page whose state lives mainly in the preview action's key/value entries rather than in
 * its own fields.
 */
class SelectForStatementTypePage extends BasicWizardPage {

	private final Mediator mediator;
	private final InsertForStatementAction previewAction;
	/**
	 * Captured once in the constructor, before any layout overwrites "keyStatement", so choosing
	 * the plain option can restore it exactly.
	 */
	private final String originalStatement;
	
	private JRadioButton nothing;
	private JRadioButton tableForm;
	private JRadioButton singlePaperForm;

	private JideTable previewTable;
	private JScrollPane previewTableScroll;
	
	private DefaultTemplateArea previewPane;
	private JScrollPane previewPaneScroll;

	/**
	 * Both icons are refreshed by every statusChanged call and then read by the two process
	 * methods, which rely on the ElementInputIcon check having passed.
	 */
	private IMapperIcon selectedIcon;
	private DataIcon dataIcon;
	
	public SelectForStatementTypePage(Mediator mediator, InsertForStatementAction previewAction) {
		super(
				Messages.getString("SelectForStatementTypePage.Title"),
				Messages.getString("SelectForStatementTypePage.Description"), 
				ResourceManager.getImageIcon("ForeachLoopModel.png"));
		Assert.notNull(mediator, "mediator");
		Assert.notNull(previewAction, "previewAction");
		this.mediator = mediator;
		this.previewAction = previewAction;
		originalStatement = (String)this.previewAction.getValue("keyStatement");
	}

	protected void initButtons() {
		statusChanged();
	}

	protected void initContentPane() {
		FormPanel panel = new FormPanel();
		
		nothing = new JRadioButton();
		FormUtil.setTextWithMnemonic(nothing, Messages.getString("SelectForStatementTypePage.Type.NothingLabel"));
		panel.append(nothing);
		// The plain option is preselected, so the first statusChanged call takes the restore
		// branch and leaves the statement as it was.
		nothing.setSelected(true);

		tableForm = new JRadioButton();
		FormUtil.setTextWithMnemonic(tableForm, Messages.getString("SelectForStatementTypePage.Type.TableLabel"));
		panel.append(tableForm);
		
		singlePaperForm = new JRadioButton();
		FormUtil.setTextWithMnemonic(singlePaperForm, Messages.getString("SelectForStatementTypePage.Type.SinglePaperLabel"));
		panel.append(singlePaperForm);
		
		// The group keeps exactly one button selected, so exactly one branch in statusChanged
		// applies.
		ButtonGroup type = new ButtonGroup();
		type.add(nothing);
		type.add(tableForm);
		type.add(singlePaperForm);
		
		// One shared listener, so any click rebuilds the preview, including a click on the already
		// selected button.
		SelectedListener selectionChangeListener = new SelectedListener();
		nothing.addActionListener(selectionChangeListener);
		tableForm.addActionListener(selectionChangeListener);
		singlePaperForm.addActionListener(selectionChangeListener);
		
		previewPane = new DefaultTemplateArea();
		previewPane.setBackColoring(true);
		previewPane.setEditable(false);
		previewPaneScroll = new JScrollPane(previewPane);
		previewPaneScroll.setPreferredSize(new Dimension(300, 150));
		panel.appendWithTopLabel(Messages.getString("SelectForStatementTypePage.PreviewLabel"), previewPaneScroll);

		previewTable =new JideTable();
		// Disabled so the structure preview cannot be edited or selected; it only shows column
		// headers and sample cells.
		previewTable.setEnabled(false);
		previewTableScroll = new JScrollPane(previewTable);
		previewTableScroll.setPreferredSize(new Dimension(300, 100));
		panel.appendWithTopLabel(Messages.getString("SelectForStatementTypePage.StructurePreviewLabel"), previewTableScroll);
		
		addComponent(panel);
	}

	protected void statusChanged() {
		setButtonsEnabled(true, false, true);

		// ターゲットを取得
		selectedIcon = (IMapperIcon)previewAction.getValue("keyTargetIcon");
		// After the dialog the method returns, so a null or non-ElementInputIcon target never
		// reaches the cast below.
		if (selectedIcon == null || !(selectedIcon instanceof ElementInputIcon)) {
			ErrorDialogUtil.showDialog(this, 
					Messages.getString("SelectForStatementDataPage.TargetError.Title"),
					Messages.getString("SelectForStatementTypePage.TargetError.Invalid"));
			return;
		}
		// The collection's data icon is used both for the loop start and end comments and as the
		// base when each child element's expression is built.
		dataIcon = HTMLBuilderUtil.getDataIcon ((ElementInputIcon)selectedIcon);
		// The loop item name becomes the prefix of every generated cell expression.
		String item = (String)previewAction.getValue("keyItemName");

		if (tableForm.isSelected()) {
			prcessTableForm(item);
		} else if (singlePaperForm.isSelected()) {
			processSingleForm(item);
		} else if (nothing.isSelected()) {
			// Restoring the plain statement also blanks the surrounding blocks and empties the
			// structure preview, so no output from an earlier layout remains.
			previewAction.putValue("keyStatement", originalStatement);
			previewAction.putValue("keyBeforeBlock", "");
			previewAction.putValue("keyAfterBlock", "");
			previewTable.setModel(new DefaultTableModel());
		}
		
		// The preview shows whatever getInsertString combines from the keys just written;
		// resetting the viewport to the origin shows the new text from its top-left corner.
		previewPane.setText(previewAction.getInsertString());
		previewPaneScroll.getViewport().setViewPosition(new Point(0, 0));
	}

	/**
	 * 選択されたスキーマの全エレメントからテーブル構造を作成する。<br>
	 * item=="itm" （コレクション名が"data"の場合）以下のようにする。
	 * <pre>
	 * &lt;table&gt;<br>
	 * &lt;tr&gt;<br>
	 *   &lt;th&gt; C1 &lt/th&gt;<br>
	 *   ・<br>
	 *   ・<br>
	 *   &lt;th&gt; Cn &lt/th&gt;<br>
	 * &lt;/tr&gt;<br>
	 * &#60;!-- Start loop of '{name of collection}' element list --&#62;<br>
	 * &lt;tr&gt;<br>
	 *   &lt;td&gt; data.itm.cA &lt;/td&gt;<br>
	 *   ・<br>
	 *   ・<br>
	 *   &lt;td&gt; data.itm.cZ &lt;/td&gt;<br>
	 * &lt;/tr&gt;<br>
	 * &#60;!-- End loop of '{name of collection}' element list --&#62;<br>
	 * &lt;/table&gt;<br>
	 * </pre>
	 * @param item 
	 */
	private void prcessTableForm(String item) {
		// The before block holds the table start, one header row and the loop start comment. The
		// loop body holds only the data row, so the header appears once and the row repeats per
		// item.
		StringBuffer before = new StringBuffer();
		before.append("<table>\n");
		before.append("<tr>\n");
		
		ElementInputIcon elementIcon = (ElementInputIcon)selectedIcon;
		ElementIcon[] children = elementIcon.getElements();
		// Filled inside the loop through the assignment expression, then reused as the preview
		// table's column identifiers.
		String[] columns = new String[children.length];
		for (int i = 0; i < children.length; i++) {
			before.append("  <th> ");
			before.append(columns[i] = children[i].getComment());
			before.append(" </th>\n");
		}
		before.append("</tr>\n");
		before.append(getStartLoopComment(dataIcon));
		previewAction.putValue("keyBeforeBlock", before.toString());

		DefaultTableModel tableModel = new DefaultTableModel();
		tableModel.setColumnIdentifiers(columns);

		StringBuffer sb = new StringBuffer();
		sb.append("<tr>\n");
		String[] values = new String[children.length];
		for (int i = 0; i < children.length; i++) {
			// Each child is cast to ElementInputIcon, so every child of the target must be of that
			// type. A cell is item + step + method; with two children there are two th cells and
			// two td cells.
			String step = HTMLBuilderUtil.toExpressionFromParent((ElementInputIcon)children[i], dataIcon);
			sb.append("  <td> ");
			String method = HTMLBuilderUtil.getContentMethod((ElementInputIcon)children[i], dataIcon);
			sb.append(values[i] = item + step + method);
			sb.append(" </td>\n");
		}
		sb.append("</tr>");
		previewAction.putValue("keyStatement", sb.toString());

		StringBuffer after = new StringBuffer();
		after.append(getEndLoopComment(dataIcon));
		after.append("\n");
		after.append("</table>");
		previewAction.putValue("keyAfterBlock", after.toString());

		// One row of sample expressions followed by four empty arrays. DefaultTableModel pads each
		// row to the column count, so the preview shows the sample row and four blank rows; with
		// two children that is 2 columns by 5 rows.
		tableModel.setDataVector(new String[][]{values, new String[0],new String[0],new String[0],new String[0]}, columns);
				
		previewTable.setModel(tableModel);
	}
	
	/**
	 * 選択されたスキーマの全エレメントから単票構造を作成する。<br>
	 * 以下のようにする。
	 * <pre>
	 * &lt;!-- Start loop of 'シートA' element list --&gt;
	 * &lt;table&gt;
	 * &lt;tr&gt;
	 *   &lt;th&gt; C1 &lt;/th&gt;
	 *   &lt;td&gt; {data.itm}.cA &lt;/td&gt;
	 * &lt;/tr&gt;
	 * ・
	 * ・
	 * ・
	 * &lt;tr&gt;
	 *   &lt;th&gt; Cn &lt;/th&gt;
	 *   &lt;td&gt; {data.itm}.cZ &lt;/td&gt;
	 * &lt;/tr&gt;
	 * &lt;/table&gt;
	 * &lt;!-- End loop of 'シートA' element list --&gt;
	 * </pre>
	 * @param item
	 */
	private void processSingleForm(String item) {
		// Unlike the table layout, the whole table, header cells included, sits inside the loop,
		// and the before and after blocks are just the loop comments, so each item gets its own
		// label/value table.
		StringBuffer sb = new StringBuffer();
		DefaultTableModel tableModel = new DefaultTableModel();
		String[] columns = new String[] { Messages.getString("SelectForStatementTypePage.SimplePaper.Column1"),Messages.getString("SelectForStatementTypePage.SimplePaper.Column2")};
		tableModel.setColumnIdentifiers(columns);

		ElementInputIcon elementIcon = (ElementInputIcon)selectedIcon;
		ElementIcon[] children = elementIcon.getElements();
		sb.append("<table>\n");
		// One row per child element: index 0 holds the label (the child's comment) and index 1
		// holds the generated expression, matching the two fixed column headers.
		String[][] values = new String[children.length][2];
		for (int i = 0; i < children.length; i++) {
			String step = HTMLBuilderUtil.toExpressionFromParent((ElementInputIcon)children[i], dataIcon);
			
			sb.append("<tr>\n");
			sb.append("  <th> ");
			sb.append(values[i][0] = children[i].getComment());
			sb.append(" </th>\n");
			
			sb.append("  <td> ");
			String method = HTMLBuilderUtil.getContentMethod((ElementInputIcon)children[i], dataIcon);
			sb.append(values[i][1] = item + step + method);
			sb.append(" </td>\n");
			
			sb.append("</tr>\n");
		}
		sb.append("</table>");
		previewAction.putValue("keyStatement", sb.toString());
		previewAction.putValue("keyBeforeBlock", getStartLoopComment(dataIcon));
		previewAction.putValue("keyAfterBlock", getEndLoopComment(dataIcon));

		tableModel.setDataVector(values, columns);
		previewTable.setModel(tableModel);
	}
	
	/**
	 * The localized message is formatted with the collection's adapter name and wrapped in an HTML
	 * comment marker, so it stays invisible in the rendered page.
	 */
	private String getStartLoopComment(DataIcon dataIcon) {
		Object[] args = {dataIcon.getAdapterName()};
		String message = Messages.getString("SelectForStatementTypePage.LoopStart", args);
		return "<!-- " + message + " -->";
	}
	
	/**
	 * Pairs with getStartLoopComment using the same adapter name, so start and end markers name
	 * the same collection.
	 */
	private String getEndLoopComment(DataIcon dataIcon) {
		Object[] args = {dataIcon.getAdapterName()};
		String message = Messages.getString("SelectForStatementTypePage.LoopEnd", args);
		return "<!-- " + message + " -->";
	}

	/**
	 * Rebuilds the preview only when the changed property is "keyDnDString"; every other property
	 * change is ignored.
	 */
	private class DnDStringChangeListener implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent evt) {
			if ("keyDnDString".equals(evt.getPropertyName())) {
				statusChanged();
			}
		}
	}

	private class SelectedListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			statusChanged();
		}

	}
	
}
