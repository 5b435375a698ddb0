/*
 * Shows a frame holding a text-field editor bound to a StringField that must not be empty. The
 * editor gets an action provider whose definition lists named groups of insert actions, with one
 * separator between the first two groups and the rest. A plain JTextField sits below the editor,
 * and the frame is packed and then centred on screen.
 */
package sample.com.zenlatix.ds.gui.comp.textcompaction;

import com.zenlatix.ds.gui.comp.SwingUtil;
import com.zenlatix.ds.gui.comp.fieldeditor.TextFieldFieldEditor;
import com.zenlatix.ds.gui.comp.textcompaction.TextComponentActionDefinition;
import com.zenlatix.ds.gui.comp.textcompaction.TextComponentActionProvider;
import com.zenlatix.ds.gui.core.model.field.FieldValueValidator;
import com.zenlatix.ds.gui.core.model.field.StringField;
import com.zenlatix.plaf.zenlatix.GUIUtil;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JTextField;

public class Main {

	public static void main(String[] args) {
		GUIUtil.setupLookAndFeel();
		
		
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		

		StringField stringField = new StringField("test");
		
		// The validator is attached to the field before the editor is created, so the editor
		// starts with the rule already in place.
		stringField.addFieldValueValidator(FieldValueValidator.STRING_IS_NOT_EMPTY);
		TextFieldFieldEditor editor = new TextFieldFieldEditor(stringField);
		editor.setEditorActionProvider(new TextComponentActionProvider() {
			// Each call builds a new definition, so no groups or actions are shared between calls.
			public TextComponentActionDefinition createActionDefinition() {
				TextComponentActionDefinition actionDefinition = new TextComponentActionDefinition();
				actionDefinition.addGroup("スクリプト変数の挿入", new Action[] {
						new TestAction("arg1"),
						new TestAction("arg2"),
						new TestAction("arg3"),
						new TestAction("arg4"),
				});
				
				actionDefinition.addGroup("環境変数の挿入", new Action[] {
						new TestAction("env1"),
						new TestAction("env2"),
						new TestAction("env3"),
						new TestAction("env4"),
						
				});
				// The separator falls after the first two groups and before the three trigger
				// groups.
				actionDefinition.addSeparator();
				actionDefinition.addGroup("ファイルトリガー変数の挿入", new Action[] {
						new TestAction("ファイルパス"),
						new TestAction("ファイル名"),
				});
				
				actionDefinition.addGroup("HTTPトリガー変数の挿入", new Action[] {
						new TestAction("パラメータ1"),
						new TestAction("パラメータ2"),
				});
				
				actionDefinition.addGroup("Webサービストリガー変数の挿入", new Action[] {
						new TestAction("URL"),
				});

				return actionDefinition;
			}
		});

		// BoxLayout must be given the same container it lays out, hence the content pane is passed
		// in; Y_AXIS stacks the editor above the plain text field.
		frame.getContentPane().setLayout(new BoxLayout(frame.getContentPane(), BoxLayout.Y_AXIS));
		frame.getContentPane().add(editor);
		frame.getContentPane().add(new JTextField("aa"));
		frame.pack();
		
		// Centring comes after pack, because the frame's size has to be known before it can be
		// centred.
		SwingUtil.toCenter(frame);
		
		frame.setVisible(true);
	}
	
	/**
	 * Only provides a menu label; actionPerformed is empty, so choosing an entry does nothing.
	 */
	private static class TestAction extends AbstractAction {
		TestAction(String label) {
			super(label);
		}
		
		public void actionPerformed(ActionEvent e) {
		}
	}

}
