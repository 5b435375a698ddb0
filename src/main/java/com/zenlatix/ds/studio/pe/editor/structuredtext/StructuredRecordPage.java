/*
 * Builds a wizard page for entering one structured record's name, occurrence count, skip flag and
 * unlimited flag, and exposes the entered values through getters. initContentPane first lays out
 * the form, whose factory methods create the widgets and store them in fields; initRecord then
 * copies the given record model into them when one was passed. The name editor's status, watched
 * through monitorStatusChangeEvent, drives statusChanged, which enables the third wizard button
 * only while the name is valid. The unlimited check box and initRecord both keep the occurrence
 * spinner disabled while unlimited is selected.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.fieldeditor.TextFieldFieldEditor;
import com.zenlatix.ds.gui.comp.wizard.BasicWizardPage;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.gui.core.Status;
import com.zenlatix.ds.gui.core.model.ClientContainerModel;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.service.StudioService;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;

/**
 * RecordModel用のWizard入力ページ.RecordModel設定用の共通コンポーネントです。
 * 作成中の情報は、RecordModelとして持ち回す。
 */
public abstract class StructuredRecordPage extends BasicWizardPage {
    private final Services services;
    private final ClientContainerModel containerModel;
    /**
     * May be null, in which case the page starts from the widgets' defaults and initRecord fills
     * nothing.
     */
    private final StructuredRecordModel recordModel;
    private TextFieldFieldEditor nameTextField;
    private JSpinner occurrenceField;
    /**
     * The skip box is the inverse of the record's required flag: checked means not required.
     */
    private JCheckBox skip, unlimited;

    /**
     * コンストラクタ。
     * @param services サービス
     * @param container コンテナモデル
     * @param model RecordModel
     * @param textType テキスト種別
     */
    public StructuredRecordPage(final Services services,
                                final ClientContainerModel container,
                                final StructuredRecordModel model,
                                String textType) {
        // The icon comes from a static helper because the super call must run before services is
        // stored in a field.
        super(Messages.getString("StructuredRecordPage.0"),
                textType + Messages.getString("StructuredRecordPage.1"),
                getImageIcon(services));

        this.services = services;
        this.containerModel = container;
        this.recordModel = model;
    }

    @Override
    protected void statusChanged() {
        // Any name status other than STATUS_OK disables all three buttons, so the page cannot be
        // completed with an invalid name.
        if (nameTextField.getStatus() != Status.STATUS_OK) {
            setButtonsEnabled(false, false, false);
        } else {
            setButtonsEnabled(false, false, true);
        }
    }

    @Override
    protected void initButtons() {
        // The third button starts enabled, before any status event has been raised by the name
        // editor.
        setButtonsEnabled(false, false, true);
    }

    @Override
    protected void initContentPane() {
        // The panel must be built first: initRecord writes into the widgets that createTabPanel's
        // factory methods create, and would fail on null fields otherwise.
        addComponent(createTabPanel());

        initRecord();
    }

    @Override
    public JComponent getDefaultFocusComponent() {
        // Selecting the whole name lets the user overwrite the default or existing name by typing
        // straight away.
        nameTextField.selectAll();

        return nameTextField;
    }

    /**
     * イメージアイコンの取得。
     * @param services サービス
     * @return ImageIcon
     */
    private static ImageIcon getImageIcon(Services services) {
        Assert.notNull(services, "Services");

        StudioService desktopService = (StudioService) services.find(StudioService.class);
        StudioContext studioContext = desktopService.getStudioContext();
        return studioContext.getStudioResources().getImage("StructuredRecordModel.png"); //$NON-NLS-1$
    }

    private void initRecord() {
        // With no model the widgets keep their defaults: empty name, occurrence 0, both boxes
        // unchecked.
        if (recordModel == null) {
            return;
        }

        nameTextField.setText(this.recordModel.getName());
        occurrenceField.setValue(this.recordModel.getOccurrence());
        // Required true becomes an unchecked skip box, matching isRequired, which negates it back.
        skip.setSelected(!this.recordModel.isRequired());
        boolean isUnlimited = this.recordModel.isUnlimited();
        unlimited.setSelected(isUnlimited);
        // Mirrors the unlimited box's listener, since setSelected does not fire its action
        // listener; an unlimited record therefore opens with the spinner disabled.
        occurrenceField.setEnabled(!isUnlimited);
    }

    /**
     * Panel の作成。
     * @return Panel
     */
    private JPanel createTabPanel() {
        // Seven columns: label, gap, a 50dlu field column, gap, two pref columns separated by a
        // gap, the last one growing with the page width.
        DefaultFormBuilder b = new DefaultFormBuilder(new FormLayout(
                "pref, 5dlu, 50dlu, 5dlu, pref, 5dlu, pref:grow", "")); //$NON-NLS-1$
        // The name field spans 5 columns, from the 50dlu column through the growing one, so it
        // fills the row after its label.
        b.append(Messages.getString("StructuredRecordPage.6"), getNameField(), 5);
        // A 10dlu spacer row followed by a pref row; nextLine(2) skips the spacer so the second
        // line of widgets lands on the pref row.
        b.appendRow("10dlu");
        b.appendRow("pref");
        b.nextLine(2);
        // Label and spinner take columns 1 and 3, then the skip and unlimited boxes take columns 5
        // and 7.
        b.append(Messages.getString("StructuredRecordPage.9"), getOccurrenceSpiner());
        b.append(getSkip());
        b.append(getUmlimited());

        JPanel p = b.getPanel();
        p.setBorder(new EmptyBorder(10, 10, 10, 10));
        return p;
    }

    private JComponent getSkip() {
        skip = new JCheckBox(Messages.getString("StructuredRecordPage.10")); //$NON-NLS-1$
        skip.setMnemonic('O');
        return skip;
    }

    private JComponent getUmlimited() {
        unlimited = new JCheckBox(Messages.getString("StructuredRecordPage.11")); //$NON-NLS-1$
        unlimited.setMnemonic('U');
        // Selecting unlimited disables the spinner, because an occurrence count has no meaning for
        // an unlimited record; clearing it enables the spinner again.
        unlimited.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                Object s = e.getSource();
                if (s instanceof JCheckBox) {
                    JCheckBox c = (JCheckBox) s;
                    occurrenceField.setEnabled(!c.isSelected());
                }
            }
        });
        return unlimited;
    }

    /**
     * フィールド名の作成。
     * @return 名前入力エディタ
     */
    private JComponent getNameField() {
        // The same container and record are handed to NameField, whose status the page watches
        // before wrapping it in the text editor.
        NameField nf = new NameField(containerModel, recordModel);
        monitorStatusChangeEvent(nf);
        nameTextField = new TextFieldFieldEditor(nf);

        return nameTextField;
    }

    /**
     * 発生回数項の作成。
     * @return JSpinner
     */
    private JComponent getOccurrenceSpiner() {
        // Starts at 0 and allows whole numbers from 0 to 9999 in steps of 1.
        SpinnerNumberModel m = new SpinnerNumberModel(0, 0, 9999, 1);
        occurrenceField = new JSpinner(m);
        return occurrenceField;
    }

    @Override
    public String getName() {
        return nameTextField.getText();
    }

    /**
     * 発生回数取得。
     * @return 発生回数
     */
    public int getRecordOccurrence() {
        // The spinner's int-based number model holds Integer values, so the cast matches what it
        // stores; like the other getters this needs initContentPane to have run.
        return ((Integer) occurrenceField.getValue()).intValue();
    }

    /**
     * 必須かどうか。
     * @return 必須の場合 true
     */
    public boolean isRequired() {
        // Required is the negation of the skip box.
        return !skip.isSelected();
    }

    /**
     * 無制限かどうか。
     * @return 無制限の場合 true
     */
    public boolean isUnlimited() {
        return unlimited.isSelected();
    }
}
