/*
 * Defines the delimiter and escape settings shared by the variable-length operations: the
 * parameter keys, the two delimiter modes, and the building of the matching configuration
 * parameters. addParameters builds a mode radio button, a list of common delimiters, a free-text
 * delimiter and an escape field. It also registers an observer, so that switching the mode enables
 * either the list or the text field. isListMode is the one rule that decides which mode is active.
 */
package com.zenlatix.ds.dp.modules.adapter.variablelength;

import com.zenlatix.ds.common.dp.constraint.Fillin;
import com.zenlatix.ds.common.dp.constraint.Item;
import com.zenlatix.ds.common.dp.constraint.Multi;
import com.zenlatix.ds.dp.spi.OperationConfigurator;
import com.zenlatix.ds.dp.spi.ParameterObject;
import com.zenlatix.ds.dp.spi.ParameterObserver;
import com.zenlatix.ds.dp.spi.SimpleParameter;
import com.zenlatix.ds.dp.spi.Configurator;

/**
 * 区切り文字とエスケープ文字の設定です。区切り文字は一覧から選ぶか、文字列で入力します。
 */
final class VariableLengthParameters {

    static final String KEY_DELIMITER_MODE = "DELIMITER_MODE";

    static final String KEY_DELIMITER_LIST = "DELIMITER_LIST";

    static final String KEY_DELIMITER_TEXT = "DELIMITER_TEXT";

    static final String KEY_ESCAPE = "ESCAPE";

    /** 区切り文字を一覧から選ぶ */
    static final String MODE_LIST = "list";

    /** 区切り文字を入力する */
    static final String MODE_TEXT = "text";

    private VariableLengthParameters() {
    }

    static boolean isListMode(String mode) {
        // A missing or empty mode counts as list mode, so a configuration that never set the mode
        // behaves like the default. Any value other than "list" counts as text mode.
        return mode == null || mode.length() == 0 || MODE_LIST.equals(mode);
    }

    /**
     * 区切り文字とエスケープ文字のパラメータを group に加えます。
     */
    static void addParameters(OperationConfigurator configurator, String group) throws Exception {
        final Multi mode = new Multi(new Item[] { new Item(MODE_LIST, Messages.getString("prop.delimiter.mode.list")),
                new Item(MODE_TEXT, Messages.getString("prop.delimiter.mode.text")) });
        mode.setLabel(Messages.getString("prop.delimiter.mode.label"));
        mode.setDescription(Messages.getString("prop.delimiter.mode.desc"));
        mode.setInitialValue(MODE_LIST);
        mode.setStyle(Multi.STYLE_RADIOBUTTON);

        // The list offers comma, tab, semicolon and space, with comma preselected.
        final Multi list = new Multi(new Item[] { new Item(",", Messages.getString("prop.delimiter.comma")),
                new Item("\t", Messages.getString("prop.delimiter.tab")),
                new Item(";", Messages.getString("prop.delimiter.semicolon")),
                new Item(" ", Messages.getString("prop.delimiter.space")) });
        list.setLabel(Messages.getString("prop.delimiter.list.label"));
        list.setDescription(Messages.getString("prop.delimiter.list.desc"));
        list.setInitialValue(",");
        list.setIndentDepth(1);

        final Fillin text = new Fillin();
        text.setLabel(Messages.getString("prop.delimiter.text.label"));
        text.setDescription(Messages.getString("prop.delimiter.text.desc"));
        text.setIndentDepth(1);

        final Fillin escape = new Fillin();
        escape.setLabel(Messages.getString("prop.escape.label"));
        escape.setDescription(Messages.getString("prop.escape.desc"));

        // The initial enabled state follows the mode already stored in the configuration. A saved
        // text-mode configuration therefore shows the text field enabled and required.
        final Object modeValue = configurator.getConfiguration().getValue(KEY_DELIMITER_MODE);
        final String currentMode = modeValue == null ? null : modeValue.toString();
        list.setEnabled(isListMode(currentMode));
        text.setEnabled(!isListMode(currentMode));
        text.setRequired(!isListMode(currentMode));

        configurator.addSimpleParameter(group, new SimpleParameter(KEY_DELIMITER_MODE, mode));
        configurator.addSimpleParameter(group, new SimpleParameter(KEY_DELIMITER_LIST, list));
        configurator.addSimpleParameter(group, new SimpleParameter(KEY_DELIMITER_TEXT, text));
        configurator.addSimpleParameter(group, new SimpleParameter(KEY_ESCAPE, escape));
        // When the mode changes, the list and text fields swap their enabled state, and the text
        // field is required only in text mode. The returned keys name the two parameters whose
        // constraints changed.
        configurator.setObserver(KEY_DELIMITER_MODE, new ParameterObserver() {
            public String[] valueChanged(ParameterObject parameter, Configurator configurator) throws Exception {
                final boolean listMode = isListMode(((SimpleParameter) parameter).getCurrentValue());
                ((SimpleParameter) configurator.getParameter(KEY_DELIMITER_LIST)).getConstraint().setEnabled(listMode);
                ((SimpleParameter) configurator.getParameter(KEY_DELIMITER_TEXT)).getConstraint().setEnabled(!listMode);
                ((SimpleParameter) configurator.getParameter(KEY_DELIMITER_TEXT)).getConstraint().setRequired(!listMode);
                return new String[] { KEY_DELIMITER_LIST, KEY_DELIMITER_TEXT };
            }
        });
    }
}
