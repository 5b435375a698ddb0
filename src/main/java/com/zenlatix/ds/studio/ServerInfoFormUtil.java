/*
 * Builds the edit form for one ServerInfo: a title label, a name editor, and a tabbed pane with
 * host, port and comment tabs. Each editor is built on the entry's own field, looked up by the
 * property-name constants of ServerInfo, so edits go straight into the model. On the port tab, a
 * checkbox controls whether the port editor is editable.
 */
package com.zenlatix.ds.studio;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.fieldeditor.TextAreaFieldEditor;
import com.zenlatix.ds.gui.comp.fieldeditor.TextFieldFieldEditor;
import com.zenlatix.ds.gui.comp.form.FormPanel;
import com.zenlatix.ds.gui.comp.form.PlatformEncodedSpecs;
import com.zenlatix.ds.gui.core.model.field.StringField;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

class ServerInfoFormUtil {

    static JPanel createConfigContents(ServerInfo serverInfo) {
        Assert.notNull(serverInfo, "server info");

        // Three columns (label, gap, value) and five rows: title, gap, name, gap, then the tabbed
        // pane, which takes the fill row.
        DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(PlatformEncodedSpecs
                .translateColumn("pref, rcp, fill:max(130dlu;pref)"),
                PlatformEncodedSpecs.translateRow("top:pref, rcp, pref, rcp, fill:max(120dlu;pref)")));

        // The title spans every column.
        builder.append(new JLabel(ResourceManager.getString(Res.LOGIN_FORMUTIL_SELECTEDCONFIG_TITLE)), builder
                .getColumnCount());

        // Skips the gap row to reach the next content row.
        builder.nextLine(2);

        builder.append(ResourceManager.getString(Res.LOGIN_FORMUTIL_FIELD_NAME),
                new TextFieldFieldEditor(serverInfo.getField(ServerInfo.NAME_PROPERTY)) );

        builder.nextLine(2);

        JTabbedPane tabbedPane = new JTabbedPane();

        DefaultFormBuilder tabbuilder1 = new DefaultFormBuilder(new FormLayout(PlatformEncodedSpecs
                .translateColumn("pref, rcp, pref:grow"),
                PlatformEncodedSpecs.translateRow("pref, rcp, fill:max(120dlu;pref)")));
        tabbuilder1.setDefaultDialogBorder();

        tabbuilder1.append(ResourceManager.getString(Res.LOGIN_FORMUTIL_FIELD_HOST),
                new TextFieldFieldEditor(serverInfo.getField(ServerInfo.IPADDRESS_PROPERTY)));
        
        tabbedPane.add(ResourceManager.getString(Res.LOGIN_FORMUTIL_TAB_REQUIRES), tabbuilder1.getPanel());

        DefaultFormBuilder tabbuilder2 = new DefaultFormBuilder(new FormLayout(PlatformEncodedSpecs
                .translateColumn("pref, rcp, pref:grow"),
                PlatformEncodedSpecs.translateRow("pref, rcp, pref")));
        tabbuilder2.setDefaultDialogBorder();

        final TextFieldFieldEditor portEditor = new TextFieldFieldEditor(
                serverInfo.getField(ServerInfo.PORT_PROPERTY) );
        final JCheckBox checkBox = new JCheckBox(ResourceManager.getString(Res.LOGIN_FORMUTIL_CHECKBOX_USEDEFAULT) );
        // Uses the first character of the mnemonic text; empty text would throw
        // ArrayIndexOutOfBoundsException.
        checkBox.setMnemonic(ResourceManager.getString(Res.LOGIN_FORMUTIL_CHECKBOX_USEDEFAULT_MNEMONIC).toCharArray()[0]);
        // Spans the outer builder's column count, which matches the three columns of this tab, so
        // the checkbox fills the row.
        tabbuilder2.append(checkBox, builder.getColumnCount());
        // Selected when the port is not the default: port 8080 opens editable, while 7700 opens
        // read-only. Unticking only stops editing and does not write the default back.
        checkBox.setSelected(!serverInfo.isDefaultPort());
        portEditor.setEditable(checkBox.isSelected());
        checkBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                portEditor.setEditable(checkBox.isSelected());
            }
        });

        tabbuilder2.nextLine(2);

        tabbuilder2.append(ResourceManager.getString(Res.LOGIN_FORMUTIL_FIELD_PORT), portEditor );

        tabbedPane.add(ResourceManager.getString(Res.LOGIN_FORMUTIL_TAB_PORT), tabbuilder2.getPanel());

        FormPanel tabbuilder3 = new FormPanel();
        tabbuilder3.setDefaultDialogBorder();

        tabbuilder3.appendWithTopLabel(ResourceManager.getString(Res.LOGIN_FORMUTIL_FIELD_COMMENT),
                new TextAreaFieldEditor((StringField) serverInfo.getField(ServerInfo.COMMENT_PROPERTY)));
        tabbedPane.add(ResourceManager.getString(Res.LOGIN_FORMUTIL_TAB_COMMENT), tabbuilder3);

        // The tabbed pane spans all three columns and takes the fill row sized at
        // max(120dlu;pref).
        builder.append(tabbedPane, builder.getColumnCount());

        return builder.getPanel();
    }
}
