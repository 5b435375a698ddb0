/*
 * Sample panel that stacks, top to bottom, a label, two ActionComboBoxes over ListField models,
 * one filled with ten rows and one empty, and then two plain JComboBoxes, non-editable and then
 * editable. Both action combos use the same provider class, and each of its actions opens a test
 * message dialog.
 */
package sample.com.zenlatix.ds.gui.comp.actioncombo;

import com.zenlatix.ds.gui.comp.actioncombo.ActionComboBox;
import com.zenlatix.ds.gui.comp.actioncombo.ComboBoxActionProvider;
import com.zenlatix.ds.gui.core.model.field.ListField;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

class DemoPanel extends JPanel {

    public DemoPanel() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        // csv format label path
        ListField model = new ListField("format1");
        for (int i = 0; i < 10; i++) {
            model.addElement("ホストからのCSVデータ "+i); //$NON-NLS-1$
        }
        JComboBox comboBox = new ActionComboBox(model, new ComboBoxActionProviderImpl());

        ListField format2 = new ListField("format2"); //$NON-NLS-1$
        // format2 gets no elements, so its model has size zero.
        JComboBox comboBox2 = new ActionComboBox(format2, new ComboBoxActionProviderImpl());

        add(new JLabel("Extended Action ComboBox")); //$NON-NLS-1$
        add(comboBox);
        add(comboBox2);

        JComboBox comboBox0 = new JComboBox(new String[]{"a1", "b1"}); //$NON-NLS-1$
        comboBox0.setEditable(false);
        add(comboBox0);

        JComboBox comboBox1 = new JComboBox(new String[]{"a1", "b1"}); //$NON-NLS-1$
        comboBox1.setEditable(true);
        add(comboBox1);
    }

    private class ComboBoxActionProviderImpl implements ComboBoxActionProvider {

        @Override
        public Action[] createActions(ComboBoxModel comboBoxModel) {
            List actions = new ArrayList();

            // A model with at least one item gets three actions; an empty model gets only the two
            // add actions. For the ten-row model this gives three, and for format2 it gives two.
            if (comboBoxModel.getSize() >= 1) {
                actions.add(new ExtendedActionTest("[CSVファイルパス]を用いて一行目の列名から追加..."));
                actions.add(new ExtendedActionTest("[CSVファイルパス]を用いて一行目の列数から追加..."));
                actions.add(new ExtendedActionTest("（項目が存在する場合のその他のアクション）"));
                return (Action[])actions.toArray(new Action[actions.size()]);
            } else {
                actions.add(new ExtendedActionTest("[CSVファイルパス]を用いて一行目の列名から追加..."));
                actions.add(new ExtendedActionTest("[CSVファイルパス]を用いて一行目の列数から追加..."));
                return (Action[])actions.toArray(new Action[actions.size()]);
            }
        }
    }

    private class ExtendedActionTest extends AbstractAction {

        ExtendedActionTest(String name) {
            // Every test action uses the provider's shared ADD_ICON alongside its name.
            super(name, ComboBoxActionProvider.ADD_ICON);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // A null parent centres the dialog on the screen rather than on the panel.
            JOptionPane.showMessageDialog(null, "test message"); //$NON-NLS-1$
        }

    }

}
