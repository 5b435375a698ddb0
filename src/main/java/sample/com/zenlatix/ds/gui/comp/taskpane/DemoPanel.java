/*
 * Builds a Swing panel holding a task pane of three collapsible-style groups filled with hyperlink
 * buttons, wrapped in a scroll pane. The constructor creates each group, adds buttons through two
 * small helpers that turn on line wrapping, and then adds the groups to the pane in display order.
 * One button is driven by an inner Action whose name is changed after the button is built. Another
 * button is added without line wrap, so the two layouts can be compared side by side.
 */
package sample.com.zenlatix.ds.gui.comp.taskpane;

import com.zenlatix.ds.gui.comp.hyperlink.HyperLinkButton;
import com.zenlatix.ds.gui.comp.taskpane.TaskPane;
import com.zenlatix.ds.gui.comp.taskpane.TaskPaneGroup;
import com.jidesoft.icons.IconsFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;

class DemoPanel extends JPanel {
	
	public DemoPanel() {
		TaskPane taskPane = new TaskPane();
		
		ImageIcon icon = IconsFactory.getImageIcon(DemoPanel.class, "file_obj.gif");
			
		TaskPaneGroup trigerTaskGroup = new TaskPaneGroup("トリガーのタスク");
		// This button is built from an Action, so its text comes from the action's NAME rather
		// than from a string argument.
		HyperLinkButton hyperLinkButton = new HyperLinkButton(new TestAction());
		hyperLinkButton.setLineWrap(true);
		// Renames the action after the button exists, so the text shown depends on the button
		// picking up the action's property change.
		hyperLinkButton.getAction().putValue(Action.NAME, "action text changed");
		trigerTaskGroup.add(hyperLinkButton);
		trigerTaskGroup.add(createHyperLinkButtonWithLineWrap("すべての実行完了ジョブ(失敗も含む)を表示する", icon));
		trigerTaskGroup.add(createHyperLinkButtonWithLineWrap("すべての実行完了ジョブ(失敗も含む)を表示する", icon));
		trigerTaskGroup.add(createHyperLinkButtonWithLineWrap("すべての実行中ジョブを表示する", icon));
		// The separator splits the items that act on all jobs from the items that act on the
		// selected trigger.
		trigerTaskGroup.add(new JSeparator());
		// Built directly rather than through the helper, so this button keeps the default no-wrap
		// behaviour.
		trigerTaskGroup.add(new HyperLinkButton("選択中のトリガーのプロパティを表示する", icon));
		trigerTaskGroup.add(createHyperLinkButtonWithLineWrap("選択中のトリガーの実行完了ジョブ(失敗も含む)を表示する", icon));
		trigerTaskGroup.add(createHyperLinkButtonWithLineWrap("選択中のトリガーの実行中ジョブを表示する", icon));
		
		TaskPaneGroup detailTaskGroup = new TaskPaneGroup("詳細");
		detailTaskGroup.add(createHyperLinkButtonWithLineWrap("選択中のトリガーがないため、詳細を表示できません"));
		
		TaskPaneGroup helpTaskGroup = new TaskPaneGroup("ヘルプ");
		helpTaskGroup.add(createHyperLinkButtonWithLineWrap("トリガーとは?"));
		helpTaskGroup.add(createHyperLinkButtonWithLineWrap("ジョブとは?"));
		
		taskPane.add(trigerTaskGroup);
		taskPane.add(detailTaskGroup);
		taskPane.add(helpTaskGroup);

		// The scroll pane lets the task pane scroll once the groups are taller than the frame.
		JScrollPane scroll = new JScrollPane(taskPane);
		
		setLayout(new BorderLayout());
		// The two-argument add with "Center" places the scroll pane in BorderLayout's centre, so
		// it takes all of the panel's space.
		add("Center", scroll);
	}

	/**
	 * Declared to return JButton because HyperLinkButton is a JButton subclass; this overload adds
	 * an icon, while the one below is text only.
	 */
	private JButton createHyperLinkButtonWithLineWrap(String text, Icon icon) {
		HyperLinkButton hyperLinkButton = new HyperLinkButton(text, icon);
		hyperLinkButton.setLineWrap(true);
		return hyperLinkButton;
	}

	private JButton createHyperLinkButtonWithLineWrap(String text) {
		HyperLinkButton hyperLinkButton = new HyperLinkButton(text);
		hyperLinkButton.setLineWrap(true);
		return hyperLinkButton;
	}
	
	private class TestAction extends AbstractAction {
		public TestAction() {
			super("Action 折り返しができるかどうかテスト");
		}
		public void actionPerformed(ActionEvent e) {
		}
	}
}
