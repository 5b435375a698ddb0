/*
 * Shows a form with a top-level checkbox and three editors indented one level beneath it: two
 * checkboxes and a titled text field, each bound to its own StringField. The nesting comes only
 * from setIndentDepth, and the editors are appended to a FormPanel that has the default dialog
 * border.
 */
package sample.com.zenlatix.ds.gui.comp.form;

import com.zenlatix.ds.gui.comp.fieldeditor.CheckBoxFieldEditor;
import com.zenlatix.ds.gui.comp.fieldeditor.TextFieldFieldEditor;
import com.zenlatix.ds.gui.comp.form.FormPanel;
import com.zenlatix.ds.gui.core.model.field.StringField;
import com.zenlatix.plaf.zenlatix.GUIUtil;

import javax.swing.JFrame;

public class Main {

    public static void main(String[] args) {
        GUIUtil.setupLookAndFeel();
        JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        
        // インデントなしコンポーネント
        CheckBoxFieldEditor parent1 = new CheckBoxFieldEditor(
                new StringField("parent1"));
        parent1.setText("XX処理を行う");
        // Depth 0 keeps the parent flush, while the depth-1 editors below sit one step in to show
        // that they belong under it.
        parent1.setIndentDepth(0);
        
        // 1インデントコンポーネント
        CheckBoxFieldEditor child1_1 = new CheckBoxFieldEditor(
                new StringField("child1_1"));
        child1_1.setText("オプション1");
        child1_1.setIndentDepth(1);

        CheckBoxFieldEditor child1_2 = new CheckBoxFieldEditor(
                new StringField("child1_2"));
        child1_2.setText("オプション2");
        child1_2.setIndentDepth(1);

        // 1インデントコンポーネント
        TextFieldFieldEditor child1_3 = new TextFieldFieldEditor(
                new StringField("child1_2"));
        child1_3.setTitle("内容: ");
        child1_3.setIndentDepth(1);

        
        // The editors are appended in the order in which they should appear under the parent
        // option.
        FormPanel panel = new FormPanel();
        panel.setDefaultDialogBorder();
        panel.append(parent1);
        panel.append(child1_1);
        panel.append(child1_2);
        panel.append(child1_3);        
        frame.getContentPane().add(panel);
        
        frame.pack();
        frame.setVisible(true);
        
    }

}
