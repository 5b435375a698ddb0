/*
 * Fills a message dialog's center panel with the outcome of a script test run for a trigger task.
 * It shows a status icon and message, then label and value rows for trigger, exit status, project,
 * script and execution ID. Last comes either the failure trace in a text area or the result data
 * as a key/value table. A JGoodies form builder bound to the center panel in the constructor adds
 * rows in call order, and each helper advances it with nextLine. Each call to setInformation
 * appends a full set of rows below any existing ones.
 */
package com.zenlatix.ds.studio.myapps.triggers;

import com.zenlatix.ds.common.script.Failure;
import com.zenlatix.ds.common.script.ScriptRunnerResult;
import com.zenlatix.ds.gui.comp.dialog.XSimpleMessageDialog;
import com.zenlatix.ds.trigger.Task;
import com.zenlatix.ds.trigger.Trigger;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class ScriptTestRunResultDialog extends XSimpleMessageDialog {

	private DefaultFormBuilder builder;

	public ScriptTestRunResultDialog(Component parentComp, String title) {
		super(parentComp, title);

		JPanel centerPanel = getCenterPanel();
		centerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// Three columns: labels in column 1, a fixed 20dlu gap, and values in column 3 that take
		// the extra width.
		builder = new DefaultFormBuilder(new FormLayout("pref, 20dlu, pref:grow"), centerPanel);
	}

	public void setInformation(Task task, ScriptRunnerResult result) {
		Trigger trigger = task.getTrigger();
		Failure failure = result.getFailure();

		if (result.isSucceeded()) {
			JLabel iconLabel = new JLabel(UIManager.getIcon("OptionPane.informationIcon"));
			appendMessage(iconLabel, ResourceManager.getString(Res.TEST_DIALOG_MESSAGE_NORMAL));
		} else {
			JLabel iconLabel = new JLabel(UIManager.getIcon("OptionPane.errorIcon"));
			appendMessage(iconLabel, ResourceManager.getString(Res.TEST_DIALOG_MESSAGE_ERROR));
		}

		appendSeparator();
		appendRowGap();
		append(ResourceManager.getString(Res.TEST_DIALOG_MESSAGE_TRIGGER), trigger.getTriggerName());
		appendRowGap();
		append(ResourceManager.getString(Res.TEST_DIALOG_MESSAGE_STATUS), String
				.valueOf(result.getExitStatus()));
		appendRowGap();
		append(ResourceManager.getString(Res.TEST_DIALOG_MESSAGE_PROJECT), result.getScriptPK()
				.getProjectName());
		appendRowGap();
		append(ResourceManager.getString(Res.TEST_DIALOG_MESSAGE_SCRIPT), result
				.getScriptPK().getScriptName());
		appendRowGap();
		append(ResourceManager.getString(Res.TEST_DIALOG_MESSAGE_EXECUTIONID), result
				.getExecutionID());
		appendRowGap();

		// A failure takes precedence: when one is present the trace is shown and the result data
		// is not.
		if (failure != null) {
			appendWithTopLabel(ResourceManager.getString(Res.TEST_DIALOG_MESSAGE_TRACE),
					createTextMessagePane(failure.getDetail()));
		} else {
			appendWithTopLabel(ResourceManager.getString(Res.TEST_DIALOG_MESSAGE_OUTPUT),
					createOutputTable(result.getResultData()));
		}
	}

	private void appendMessage(JLabel iconLabel, String message) {
		CellConstraints cc = new CellConstraints();

		builder.appendRow("pref");
		// The icon goes in column 1 and the message in column 3, skipping the gap column.
		builder.add(iconLabel, cc.xy(1, builder.getRow()));
		builder.add(new JLabel(message), cc.xy(3, builder.getRow()));
		builder.nextLine();
	}

	private void append(String key) {
		append(new JLabel(key));
	}

	private void append(Component comp) {
		CellConstraints cc = new CellConstraints();

		builder.appendRow("pref");
		// xyw spans the component over every column, so a top label can be wider than the label
		// column.
		builder.add(comp, cc.xyw(1, builder.getRow(), builder.getColumnCount()));
		builder.nextLine();
	}

	private void appendWithTopLabel(String key, Component comp) {
		CellConstraints cc = new CellConstraints();
		append(key);
		// A 3dlu spacer row, then a row at least 100dlu tall that fills and grows, so the trace or
		// table gets the dialog's extra height.
		builder.appendRow("3dlu");
		builder.nextLine();
		builder.appendRow("fill:100dlu:grow");
		builder.add(comp, cc.xyw(1, builder.getRow(), builder.getColumnCount()));
		builder.nextLine();
	}

	private void append(String key, String message) {
		// Null values become empty strings so that a missing project or execution ID still
		// produces an aligned blank row.
		if (key == null) {
			key = "";
		}
		if (message == null) {
			message = "";
		}
		CellConstraints cc = new CellConstraints();
		CellConstraints cc2 = new CellConstraints();

		JTextField field = new JTextField(message);
		// A read-only, borderless text field looks like a label but still lets the user select and
		// copy the value.
		field.setEditable(false);
		field.setBorder(BorderFactory.createEmptyBorder());

		builder.appendRow("pref");
		builder.add(new JLabel(key), cc.xy(1, builder.getRow()), field, cc2.xy(3, builder
				.getRow()));
		builder.nextLine();
	}

	private void appendSeparator() {
		builder.appendSeparator();
		builder.nextLine();
	}

	private void appendRowGap() {
		builder.appendRow("5dlu");
		builder.nextLine();
	}

	/**
	 * Builds one two-column row per map entry in the map's key-set iteration order. For example,
	 * {a=1, b=2} gives the rows [a,1] and [b,2].
	 */
	private Component createOutputTable(Map outputMap) {
		int keySize = outputMap.size();
		Object[][] data = new Object[keySize][2];
		int count = 0;
		for (Iterator i = outputMap.keySet().iterator(); i.hasNext();) {
			Object key = i.next();
			Object value = outputMap.get(key);
			data[count] = new Object[] { key, value };
			count++;
		}
		JTable table = new JTable(data, new String[] { "key", "value" });
		return new JScrollPane(table);
	}

	private Component createTextMessagePane(String message) {
    // A null trace becomes an empty text area instead of being passed on as null.
    if(message == null) {
      message = "";
    }
    JTextArea area = new JTextArea(message);
    return new JScrollPane(area);
	}

}
