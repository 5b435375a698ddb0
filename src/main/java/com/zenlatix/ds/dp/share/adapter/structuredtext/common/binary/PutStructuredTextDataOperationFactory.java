/*
 * Builds the configuration screen for an operation that writes structured text to a file, and
 * leaves the operation, its IO and any extra parameters to subclasses. createOperationConfigurator
 * adds a write-settings group (charset, newline, overwrite, append), a file path, a text
 * previewer, transaction support and then the subclass parameters. Observers link the parameters.
 * A new file path re-checks the previewer against the file manager, a new charset is passed to the
 * previewer, and the overwrite checkbox switches the append checkbox on or off. The previewer must
 * be registered under KEY_PREVIEWER before the path and charset observers can look it up.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary;

import com.zenlatix.ds.common.dp.constraint.CharsetNameFillinMulti;
import com.zenlatix.ds.common.dp.constraint.CheckBox;
import com.zenlatix.ds.common.dp.constraint.FileInputFillin;
import com.zenlatix.ds.common.dp.constraint.ParameterGroup;
import com.zenlatix.ds.common.dp.constraint.internal.TextPreviewerConstraint;
import com.zenlatix.ds.common.fw.util.CharsetUtil;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.dp.share.adapter.file.SupportsTXConstraint;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.properties.StructuredTextPropertyKey;
import com.zenlatix.ds.dp.share.adapter.text.common.properties.NewlineMulti;
import com.zenlatix.ds.dp.spi.ActionParameter;
import com.zenlatix.ds.dp.spi.Configurator;
import com.zenlatix.ds.dp.spi.Operation;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationConfigurator;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.OperationIO;
import com.zenlatix.ds.dp.spi.ParameterObject;
import com.zenlatix.ds.dp.spi.ParameterObserver;
import com.zenlatix.ds.dp.spi.PutDataOperationFactory;
import com.zenlatix.ds.dp.spi.SimpleParameter;

abstract public class PutStructuredTextDataOperationFactory extends
	PutDataOperationFactory {

    /**
     * The public keys name configuration values that other classes can read. The private keys
     * below name the previewer parameter and the parameter group.
     */
    public static final String KEY_FILE_PATH = "FILE_PATH";

    public static final String KEY_OVER_WRITE_MODE = "OVER_WRITE_MODE";

    public static final String KEY_CHARSET = "CHARSET";

    public static final String KEY_NEW_LINE = "NEW_LINE";

    public static final String KEY_APPEND = "APPEND";

    private final static String KEY_PREVIEWER = "PREVIEWER";

    private final static String KEY_WRITE_CONFIG_GROUP = "WRITE_CONFIG_GROUP";

    public OperationConfigurator createOperationConfigurator(
	    OperationConfiguration conf, OperationContext context)
	    throws Exception {

	// The group is added before any parameter is placed in it, because the parameters are filed
	// under KEY_WRITE_CONFIG_GROUP.
	OperationConfigurator configurator = new OperationConfigurator(conf,
		context);
	configurator
		.addGroup(new ParameterGroup(
			KEY_WRITE_CONFIG_GROUP,
			com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.Messages.getString("PutStructuredTextDataOperationFactory.7")));
	configurator.addSimpleParameter(KEY_WRITE_CONFIG_GROUP,
		createCharsetParameter());
	configurator
		.addSimpleParameter(KEY_WRITE_CONFIG_GROUP,
			createNewLineParameter());
	// Adds the overwrite and append checkboxes to the write group and attaches the observer that
	// links them, so these two rows follow charset and newline.
	createOverWriteParameter(configurator);

	// The file path parameter is added without a group name, outside the write settings group.
	configurator.addSimpleParameter(createFilePathParameter());

	// The previewer starts from the saved file path and charset, so it is enabled when the screen
	// opens only if the saved path is an existing regular file.
	configurator.addActionParameter(createPreviewerParameter(conf, context));

	SupportsTXConstraint.addSupportsTXParameter(configurator);

	// The subclass hook runs after every common parameter exists, so subclasses can look them up.
	// It runs before the path and charset observers are attached.
	setupParameter(configurator, context, conf);

	// Each observer returns the keys of the parameters it changed; both of these return only
	// KEY_PREVIEWER.
	configurator.setObserver(KEY_FILE_PATH, new FilePathChangeObserver());
	configurator.setObserver(KEY_CHARSET, new CharsetObserver());

	return configurator;
    }

    public SimpleParameter createFilePathParameter() {
	FileInputFillin constraint = new FileInputFillin();
	constraint
		.setLabel(com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.Messages.getString("PutStructuredTextDataOperationFactory.8"));
	constraint.setShortcut("P");
	// Whether the path is required and its description both come from the DATA_FILE property key,
	// not from message text.
	constraint.setRequired(StructuredTextPropertyKey.DATA_FILE
		.isRequired());
	constraint.setDescription(StructuredTextPropertyKey.DATA_FILE
		.getDescription());

	return new SimpleParameter(KEY_FILE_PATH, constraint);
    };

    private ActionParameter createPreviewerParameter(OperationConfiguration conf, OperationContext context) throws Exception {
	TextPreviewerConstraint constraint = new TextPreviewerConstraint();
	constraint
		.setLabel(com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.Messages.getString("PutStructuredTextDataOperationFactory.10"));

	// Both values are read as text from the saved configuration, not from the parameters just
	// created.
	String filePath = conf.getValue(KEY_FILE_PATH).toString();
	String charset = conf.getValue(KEY_CHARSET).toString();

	setupPreviewerConstraint(context, constraint, charset, filePath);

	return new ActionParameter(KEY_PREVIEWER, constraint);
    }

    private SimpleParameter createCharsetParameter() {
	CharsetNameFillinMulti constraint = new CharsetNameFillinMulti();
	constraint
		.setLabel(com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.Messages.getString("PutStructuredTextDataOperationFactory.11"));
	constraint.setShortcut("E");
	constraint
		.setDescription(com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.Messages.getString("PutStructuredTextDataOperationFactory.13"));

	return new SimpleParameter(KEY_CHARSET, constraint);
    }

    private SimpleParameter createNewLineParameter() {
	NewlineMulti newLine = new NewlineMulti(
		com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.Messages.getString("PutStructuredTextDataOperationFactory.14"),
		false,
		com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.Messages.getString("PutStructuredTextDataOperationFactory.15"),
		true);

	return new SimpleParameter(KEY_NEW_LINE, newLine);
    }

    private void createOverWriteParameter(OperationConfigurator configurator) {

	// The saved overwrite value, read as text, decides whether the append checkbox starts enabled.
	final String enabled = configurator.getConfiguration().getValue(
		KEY_OVER_WRITE_MODE).toString();

	CheckBox overWriteEnabled = new CheckBox();
	overWriteEnabled
		.setLabel(com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.Messages.getString("PutStructuredTextDataOperationFactory.16"));
	overWriteEnabled.setShortcut("W");
	overWriteEnabled.setInitialValue("true");
	overWriteEnabled
		.setDescription(com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.Messages.getString("PutStructuredTextDataOperationFactory.19"));

	CheckBox isAppend = new CheckBox();
	isAppend.setLabel(com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.Messages.getString("PutStructuredTextDataOperationFactory.20"));
	isAppend.setShortcut("A");
	isAppend.setIndentDepth(1);
	isAppend.setInitialValue("false");
	// An empty saved value counts as enabled, which matches the overwrite box's initial "true".
	// Otherwise only the exact text "true" enables append, so "false" disables it and "" enables
	// it.
	isAppend.setEnabled(enabled.equals("") ? true : "true".equals(enabled));
	isAppend
		.setDescription(com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.Messages.getString("PutStructuredTextDataOperationFactory.25"));

	SimpleParameter overWriteEnabledParam = new SimpleParameter(
		KEY_OVER_WRITE_MODE, overWriteEnabled);
	SimpleParameter isAppendParam = new SimpleParameter(KEY_APPEND,
		isAppend);

	configurator.addSimpleParameter(KEY_WRITE_CONFIG_GROUP,
		overWriteEnabledParam);
	configurator.addSimpleParameter(KEY_WRITE_CONFIG_GROUP, isAppendParam);

	// Keeps append enabled only while overwrite is "true". Only the enabled state changes, and
	// append's value stays as it was.
	configurator.setObserver(KEY_OVER_WRITE_MODE, new ParameterObserver() {

	    public String[] valueChanged(ParameterObject parameter,
		    Configurator configurator) throws Exception {
		SimpleParameter overWriteEnabledParam = (SimpleParameter) parameter;

		String currentValue = overWriteEnabledParam.getCurrentValue();

		SimpleParameter appendParam = (SimpleParameter) configurator
			.getParameter(KEY_APPEND);

		if ("true".equals(currentValue)) {
		    appendParam.getConstraint().setEnabled(true);
		} else {
		    appendParam.getConstraint().setEnabled(false);
		}

		// Tells the configurator that the append parameter changed.
		return new String[] { KEY_APPEND };
	    }
	});
    }


    abstract public OperationIO createOperationIO(OperationConfiguration conf,
	    OperationContext context) throws Exception;

    abstract public Operation createOperation(OperationConfiguration conf,
	    OperationContext context) throws Exception;

    /**
     * Called from createOperationConfigurator once the common parameters are in place and before
     * the path and charset observers are set.
     */
    abstract public void setupParameter(OperationConfigurator configurator,
	    OperationContext context, OperationConfiguration conf)
	    throws Exception;

    /**
     * Rebuilds the previewer state for the new path using the charset parameter's current value.
     */
    private class FilePathChangeObserver implements ParameterObserver {
	public String[] valueChanged(ParameterObject parameter,
		Configurator configurator) throws Exception {
	    SimpleParameter filePathParam = (SimpleParameter) parameter;
	    String filePath = filePathParam.getCurrentValue();

	    OperationConfigurator opConfigurator = (OperationConfigurator) configurator;

	    ActionParameter previewerParam = (ActionParameter) configurator
		    .getParameter(KEY_PREVIEWER);

	    TextPreviewerConstraint co = (TextPreviewerConstraint) previewerParam
		    .getConstraint();

	    SimpleParameter charsetParam = (SimpleParameter) configurator
		    .getParameter(PutStructuredTextDataOperationFactory.KEY_CHARSET);

	    // Falls back to CharsetUtil's default charset name when no charset parameter is
	    // registered.
	    String charset = CharsetUtil.getDefaultCharsetName();
	    if (charsetParam != null)
		charset = charsetParam.getCurrentValue();
	    OperationContext context = opConfigurator.getContext();
	    setupPreviewerConstraint(context, co, charset, filePath);
	    return new String[] { KEY_PREVIEWER };
	}
    }

    /**
     * Changes only the previewer's charset. It does not re-check the file, so the previewer stays
     * enabled or disabled as it was.
     */
    private class CharsetObserver implements ParameterObserver {
	public String[] valueChanged(ParameterObject parameter,
		Configurator configurator) throws Exception {
	    SimpleParameter filePathParam = (SimpleParameter) parameter;
	    String currentCharset = filePathParam.getCurrentValue();

	    ActionParameter previewerParam = (ActionParameter) configurator
		    .getParameter(KEY_PREVIEWER);

	    TextPreviewerConstraint co = (TextPreviewerConstraint) previewerParam
		    .getConstraint();

	    co.setCurrentCharset(currentCharset);

	    return new String[] { KEY_PREVIEWER };
	}
    }

    /**
     * The previewer is enabled and given the path and charset only when the path is not blank,
     * exists and is not a directory; in every other case it is disabled. An exception thrown by
     * the file manager during the check is logged as a warning naming the path, and the previewer
     * is disabled, so a bad path does not stop the screen from being built.
     */
    private void setupPreviewerConstraint(OperationContext context,
	    TextPreviewerConstraint co, String charset, String filePath)
	    throws Exception {

	FileManager fm = (FileManager) context.getProxy(FileManager.class);
	try {
	    // The blank check comes first, so the file manager is never asked about null or
	    // whitespace. For example, a path of "   " disables the previewer straight away.
	    if (filePath != null && !filePath.trim().equals("") &&
		    fm.exists(filePath) && !fm.isDirectory(filePath)) {
		co.setEnabled(true);
		co.setFilePath(filePath);
		co.setCurrentCharset(charset);
	    } else {
		co.setEnabled(false);
	    }
	} catch (Exception e) {
	    context.log().fwarn(Messages.getString("PutStructuredTextDataOperationFactory.warn.preview.filepath",  new String[] {filePath}), e);
	    co.setEnabled(false);
	}
    }
}
