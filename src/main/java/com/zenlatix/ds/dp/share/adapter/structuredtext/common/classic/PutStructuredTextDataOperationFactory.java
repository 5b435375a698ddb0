/*
 * Builds the configuration screen for an operation that writes structured text. A write-settings
 * group holds the charset, newline, overwrite mode and append flag, followed by a file path, a
 * text previewer action, transaction support, subclass parameters and the structured-text
 * resource. Observers on the file path and charset keep the previewer pointed at the current file
 * and encoding. An observer on the overwrite mode enables or disables the append box. One helper
 * decides whether the previewer is enabled, both at build time and on each path change, and
 * subclasses supply the operation, its IO and extra parameters.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic;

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
import com.zenlatix.ds.dp.share.adapter.text.common.properties.OverwriteMode;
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

public abstract class PutStructuredTextDataOperationFactory extends PutDataOperationFactory
{

	/**
	 * Configuration keys; the protected ones are shared with subclasses, which read the same
	 * values from the operation configuration.
	 */
	protected static final String KEY_FILE_PATH = "FILE_PATH";

	protected static final String KEY_OVER_WRITE_MODE = "OVER_WRITE_MODE";

	protected static final String KEY_CHARSET = "CHARSET";

	protected static final String KEY_NEW_LINE = "NEW_LINE";

	protected static final String KEY_APPEND = "APPEND";

	/**
	 * Key of the previewer action; both observers look the previewer up by this name, so it must
	 * match the key used in createPreviewerParameter.
	 */
	private static final String KEY_PREVIEWER = "PREVIEWER";

	private static final String KEY_WRITE_CONFIG_GROUP = "WRITE_CONFIG_GROUP";

	public OperationConfigurator createOperationConfigurator(
			OperationConfiguration conf, OperationContext context)
			throws Exception
	{

		OperationConfigurator configurator = new OperationConfigurator(conf,
				context);

		// The group is registered first because the charset, newline, overwrite and append
		// parameters are all added under its key.
		configurator.addGroup(new ParameterGroup(KEY_WRITE_CONFIG_GROUP,
				Messages
						.getString("PutStructuredTextDataOperationFactory.7"))); //$NON-NLS-1$

		configurator.addSimpleParameter(KEY_WRITE_CONFIG_GROUP,
				createEncodeParameter());
		configurator.addSimpleParameter(KEY_WRITE_CONFIG_GROUP,
				createNewLineParameter());

		// Adds the overwrite mode and append parameters to the same group and wires the observer
		// that links them.
		createOverWriteParameter(configurator);

		configurator.addSimpleParameter(createFilePathParamater());
		configurator.addActionParameter(createPreviewerParameter(conf, context));

		SupportsTXConstraint.addSupportsTXParameter(configurator);
		// Subclass parameters are added after the common ones and before the resource parameter.
		setupParameter(configurator, context, conf);

		configurator.addResourceParameter("RESOURCE",
				PutStructuredTextResourceFactory.createResourceConstraint(conf));

		// A path change re-runs the full previewer check with the current charset; a charset
		// change only updates the previewer's charset without re-checking the file.
		configurator.setObserver(KEY_FILE_PATH,
				new FilePathChangeObserver());
		configurator.setObserver(KEY_CHARSET, new CharsetObserver());

		return configurator;
	}

	private SimpleParameter createFilePathParamater()
	{
		final FileInputFillin constraint = new FileInputFillin();
		constraint.setLabel(Messages
				.getString("PutStructuredTextDataOperationFactory.8"));
		constraint.setShortcut("p");
		// Whether the path is required, and its description, come from the DATA_FILE property key
		// rather than from the message bundle.
		constraint.setRequired(StructuredTextPropertyKey.DATA_FILE
				.isRequired());
		constraint
				.setDescription(StructuredTextPropertyKey.DATA_FILE.getDescription());
		return new SimpleParameter(KEY_FILE_PATH, constraint);
	}

	private ActionParameter createPreviewerParameter(OperationConfiguration conf,
			OperationContext context) throws Exception
	{

		final TextPreviewerConstraint constraint = new TextPreviewerConstraint();
		constraint.setLabel(Messages
				.getString("PutStructuredTextDataOperationFactory.10"));

		// The previewer's initial state comes from the saved path and charset, so reopening a
		// configured operation enables the preview only if that file still exists and is not a
		// directory.
		String filePath = conf.getValue(KEY_FILE_PATH).toString();
		String charset = conf.getValue(KEY_CHARSET).toString();
		setupPreviewerConstraint(context, constraint, charset, filePath);

		return new ActionParameter(KEY_PREVIEWER, constraint);
	}

	private SimpleParameter createEncodeParameter()
	{
		CharsetNameFillinMulti constraint = new CharsetNameFillinMulti();
		constraint.setLabel(Messages
				.getString("PutStructuredTextDataOperationFactory.11")); //$NON-NLS-1$
		constraint.setShortcut("E");
		constraint
				.setDescription(Messages
						.getString("PutStructuredTextDataOperationFactory.13"));
		return new SimpleParameter(KEY_CHARSET, constraint);
	}

	private SimpleParameter createNewLineParameter()
	{
		NewlineMulti newLine = new NewlineMulti(
				Messages
						.getString("PutStructuredTextDataOperationFactory.14"), //$NON-NLS-1$
				false,
				Messages.getString("PutStructuredTextDataOperationFactory.15"), //$NON-NLS-1$
				false);
		return new SimpleParameter(KEY_NEW_LINE, newLine);
	}

	/**
	 * Public and static so other callers can add the same overwrite and append pair to their own
	 * configurator; it reads the saved overwrite mode from that configurator's configuration.
	 */
	public static void createOverWriteParameter(OperationConfigurator configurator)
	{

		final String mode = configurator.getConfiguration().getValue(
				KEY_OVER_WRITE_MODE).toString();
		OverwriteMode overWriteMode = new OverwriteMode(
				Messages
						.getString("PutStructuredTextDataOperationFactory.16")); //$NON-NLS-1$

		CheckBox isAppend = new CheckBox();
		isAppend.setLabel(Messages
				.getString("PutStructuredTextDataOperationFactory.17")); //$NON-NLS-1$
		isAppend.setShortcut("A");
		isAppend.setIndentDepth(1);
		// Append starts unchecked; whether it is enabled depends on the saved overwrite mode
		// below.
		isAppend.setInitialValue("false");

		// An empty saved mode enables append; otherwise append is enabled only when the mode is
		// exactly "true", so "false" or any other value disables it.
		isAppend.setEnabled(mode.equals("") ? true : //$NON-NLS-1$ 
				"true".equals(mode) //$NON-NLS-1$
		);
		isAppend
				.setDescription(Messages
						.getString("PutStructuredTextDataOperationFactory.22")); //$NON-NLS-1$

		SimpleParameter overWriteModeParam = new SimpleParameter(
				KEY_OVER_WRITE_MODE, overWriteMode);
		SimpleParameter isAppendParam = new SimpleParameter(KEY_APPEND,
				isAppend);

		configurator.addSimpleParameter(KEY_WRITE_CONFIG_GROUP,
				overWriteModeParam);

		configurator.addSimpleParameter(KEY_WRITE_CONFIG_GROUP, isAppendParam);

		// Keeps the append box in step with later edits of the overwrite mode, using the same
		// "true" test as above but without the empty-value case: a blank current value disables
		// append.
		configurator.setObserver(KEY_OVER_WRITE_MODE, new ParameterObserver()
		{

			public String[] valueChanged(ParameterObject parameter,
					Configurator configurator) throws Exception
			{

				SimpleParameter overWriteModeParam = (SimpleParameter) parameter;
				String currentValue = overWriteModeParam.getCurrentValue();

				SimpleParameter appendParam = (SimpleParameter) configurator
						.getParameter(KEY_APPEND);
				if ("true".equals(currentValue))
				{
					appendParam.getConstraint().setEnabled(true);
				} else
				{
					appendParam.getConstraint().setEnabled(false);
				}

				// Names the append parameter as the one whose state this observer changed.
				return new String[] { KEY_APPEND };

			}

		});

	}

	/**
	 * Rebuilds the previewer state whenever the file path is edited.
	 */
	private class FilePathChangeObserver implements ParameterObserver
	{

		public String[] valueChanged(ParameterObject parameter,
				Configurator configurator) throws Exception
		{

			SimpleParameter filePathParam = (SimpleParameter) parameter;
			String filePath = filePathParam.getCurrentValue();

			OperationConfigurator opConfigurator = (OperationConfigurator) configurator;

			ActionParameter previewerParam = (ActionParameter) configurator
					.getParameter(KEY_PREVIEWER);

			TextPreviewerConstraint previewerConstraint = (TextPreviewerConstraint) previewerParam
					.getConstraint();

			SimpleParameter charsetParam = (SimpleParameter) configurator
					.getParameter(KEY_CHARSET);
			// Falls back to the default charset name from CharsetUtil when no parameter is found
			// under KEY_CHARSET.
			String charset = CharsetUtil.getDefaultCharsetName();
			if (charsetParam != null)
			{
				charset = charsetParam.getCurrentValue();
			}

			// The configurator is cast to OperationConfigurator to reach the context, which
			// provides the FileManager used by the check.
			OperationContext context = opConfigurator.getContext();
			setupPreviewerConstraint(context, previewerConstraint, charset,
					filePath);
			return new String[] { KEY_PREVIEWER };
		}

	}

	/**
	 * Only swaps the previewer's charset; the enabled state and file path are left as they are, so
	 * a disabled previewer stays disabled.
	 */
	private class CharsetObserver implements ParameterObserver
	{

		public String[] valueChanged(ParameterObject parameter,
				Configurator configurator) throws Exception
		{

			SimpleParameter charsetParam = (SimpleParameter) parameter;
			String currentCharset = charsetParam.getCurrentValue();

			ActionParameter previewerParam = (ActionParameter) configurator
					.getParameter(KEY_PREVIEWER);

			TextPreviewerConstraint previewerConstraint = (TextPreviewerConstraint) previewerParam
					.getConstraint();

			previewerConstraint.setCurrentCharset(currentCharset);

			return new String[] { KEY_PREVIEWER };
		}

	}

	/**
	 * Enables the previewer with the given path and charset only for a non-blank path that the
	 * FileManager reports as existing and not a directory; for example "   " or a folder disables
	 * it. Any exception from the FileManager is logged as a warning naming the path, and the
	 * previewer is disabled instead of the error reaching the caller.
	 */
	private void setupPreviewerConstraint(OperationContext context,
			TextPreviewerConstraint previewerConstraint, String charset,
			String filePath) throws Exception
	{
		FileManager fileManager = (FileManager) context
				.getProxy(FileManager.class);
		try
		{
			if (filePath == null || filePath.trim().equals("")
					|| !fileManager.exists(filePath)
					|| fileManager.isDirectory(filePath))
			{
				previewerConstraint.setEnabled(false);
			} else
			{
				previewerConstraint.setEnabled(true);
				previewerConstraint.setFilePath(filePath);
				previewerConstraint.setCurrentCharset(charset);
			}

		} catch (Exception e)
		{
			context
					.log()
					.fwarn(
							Messages
									.getString(
											"PutStructuredTextDataOperationFactory.warn.preview.filepath", //$NON-NLS-1$
											new String[] { filePath }), e);
			previewerConstraint.setEnabled(false);
		}

	}

	/**
	 * Subclass hooks: createOperationConfigurator calls setupParameter after the common
	 * parameters, and the other two build the runtime operation and its IO from the same
	 * configuration.
	 */
	public abstract OperationIO createOperationIO(
			OperationConfiguration conf, OperationContext context)
			throws Exception;

	public abstract Operation createOperation(OperationConfiguration conf,
			OperationContext context) throws Exception;

	public abstract void setupParameter(OperationConfigurator configurator,
			OperationContext context, OperationConfiguration conf)
			throws Exception;

}
