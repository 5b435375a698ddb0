/*
 * Builds the configuration for retrieving structured text: a file path, a text previewer action,
 * subclass parameters, a resource choice, and charset and newline settings in the retrieval group.
 * Observers on the file path and the charset keep the previewer in step with the user's choices.
 * The previewer is enabled only when FileManager reports the path as an existing non-directory.
 * Subclasses supply the operation, its IO and their extra parameters through the abstract hooks.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic;

import com.zenlatix.ds.common.dp.constraint.CharsetNameFillinMulti;
import com.zenlatix.ds.common.dp.constraint.FileInputFillin;
import com.zenlatix.ds.common.dp.constraint.ParameterGroup;
import com.zenlatix.ds.common.dp.constraint.internal.TextPreviewerConstraint;
import com.zenlatix.ds.common.fw.util.CharsetUtil;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.properties.StructuredTextPropertyKey;
import com.zenlatix.ds.dp.share.adapter.text.common.properties.NewlineMulti;
import com.zenlatix.ds.dp.spi.ActionParameter;
import com.zenlatix.ds.dp.spi.Configurator;
import com.zenlatix.ds.dp.spi.GetDataOperationFactory;
import com.zenlatix.ds.dp.spi.Operation;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationConfigurator;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.OperationIO;
import com.zenlatix.ds.dp.spi.ParameterObject;
import com.zenlatix.ds.dp.spi.ParameterObserver;
import com.zenlatix.ds.dp.spi.SimpleParameter;

public abstract class GetStructuredTextDataOperationFactory extends GetDataOperationFactory {

	public static final String KEY_FILE_PATH = "FILE_PATH";

	public static final String KEY_CHARSET = "CHARSET";

	public static final String KEY_NEW_LINE = "NEW_LINE";

	private static final String KEY_PREVIEWER = "PREVIEWER";

	private static final String KEY_RETRIEVE_GROUP = "RETRIEVE_GROUP";

	public OperationConfigurator createOperationConfigurator(OperationConfiguration conf,
			OperationContext context) throws Exception {
		OperationConfigurator configurator = new OperationConfigurator(conf, context);
		// The group is added first so the charset and newline parameters below can be placed in it
		// by key.
		configurator.addGroup(new ParameterGroup(KEY_RETRIEVE_GROUP, Messages
				.getString("GetStructuredTextDataOperationFactory.5")));
		configurator.addSimpleParameter(createFilePathParameter());
		configurator.addActionParameter(createPreviewerParameter(conf, context));
		// The subclass hook runs after the file path and previewer and before the resource
		// parameter.
		setupParameter(configurator, context, conf);
		configurator.addResourceParameter("RESOURCE", GetStructuredTextResourceFactory
				.createResourceConstraint(conf));
		configurator.addSimpleParameter(KEY_RETRIEVE_GROUP, createCharsetParameter());
		configurator.addSimpleParameter(KEY_RETRIEVE_GROUP, createNewLineParameter());
		// Observers are attached after the parameters exist; both return KEY_PREVIEWER as the
		// parameter to refresh.
		configurator.setObserver(KEY_FILE_PATH, new FilePathChangeObserver());
		configurator.setObserver(KEY_CHARSET, new CharsetObserver());
		return configurator;
	}

	public SimpleParameter createFilePathParameter() {
		FileInputFillin constraint = new FileInputFillin();
		constraint.setLabel(Messages.getString("GetStructuredTextDataOperationFactory.6")); //$NON-NLS-1$
		constraint.setShortcut("P"); //$NON-NLS-1$
		// The required flag and description come from the DATA_FILE property key.
		constraint.setRequired(StructuredTextPropertyKey.DATA_FILE.isRequired());
		constraint.setDescription(StructuredTextPropertyKey.DATA_FILE.getDescription());
		return new SimpleParameter(KEY_FILE_PATH, constraint);
	}

	private ActionParameter createPreviewerParameter(OperationConfiguration conf,
			OperationContext context) throws Exception {
		TextPreviewerConstraint constraint = new TextPreviewerConstraint();
		constraint.setLabel(Messages.getString("GetStructuredTextDataOperationFactory.8"));
		// The previewer's initial state comes from the saved file path and charset values.
		String filePath = conf.getValue(KEY_FILE_PATH).toString();
		String charset = conf.getValue(KEY_CHARSET).toString();
		setupPreviewerConstraint(context, constraint, charset, filePath);

		return new ActionParameter(KEY_PREVIEWER, constraint);
	}

	private SimpleParameter createCharsetParameter() {
		CharsetNameFillinMulti constraint = new CharsetNameFillinMulti();
		constraint.setLabel(Messages.getString("GetStructuredTextDataOperationFactory.9"));
		constraint.setShortcut("E");
		constraint.setDescription(Messages.getString("GetStructuredTextDataOperationFactory.11"));
		return new SimpleParameter(KEY_CHARSET, constraint);
	}

	private SimpleParameter createNewLineParameter() {
		NewlineMulti newLine = new NewlineMulti(Messages
				.getString("GetStructuredTextDataOperationFactory.12"), false, Messages
				.getString("GetStructuredTextDataOperationFactory.13"), false);
		return new SimpleParameter(KEY_NEW_LINE, newLine);
	}

	/**
	 * Re-applies the full previewer setup for the new path, so a path change can enable or disable
	 * the previewer.
	 */
	private class FilePathChangeObserver implements ParameterObserver {
		public String[] valueChanged(ParameterObject parameter, Configurator configurator)
				throws Exception {
			SimpleParameter filePathParam = (SimpleParameter) parameter;
			String filePath = filePathParam.getCurrentValue();
			OperationConfigurator opConfigurator = (OperationConfigurator) configurator;
			ActionParameter previewerParam = (ActionParameter) configurator
					.getParameter(KEY_PREVIEWER);
			TextPreviewerConstraint co = (TextPreviewerConstraint) previewerParam.getConstraint();
			SimpleParameter charsetParam = (SimpleParameter) configurator.getParameter(KEY_CHARSET);
			// Falls back to the platform default charset when no charset parameter is present.
			String charset = CharsetUtil.getDefaultCharsetName();
			if (charsetParam != null) {
				charset = charsetParam.getCurrentValue();
			}
			OperationContext context = opConfigurator.getContext();
			setupPreviewerConstraint(context, co, charset, filePath);
			return new String[] { KEY_PREVIEWER };
		}
	}

	/**
	 * Only updates the previewer's charset; the enabled state and the file path are left
	 * unchanged.
	 */
	private class CharsetObserver implements ParameterObserver {
		public String[] valueChanged(ParameterObject parameter, Configurator configurator)
				throws Exception {
			String currentCharset = ((SimpleParameter) parameter).getCurrentValue();
			ActionParameter previewerParam = (ActionParameter) configurator
					.getParameter(KEY_PREVIEWER);
			TextPreviewerConstraint co = (TextPreviewerConstraint) previewerParam.getConstraint();
			co.setCurrentCharset(currentCharset);
			return new String[] { KEY_PREVIEWER };
		}
	}

	/**
	 * Null, blank after trim, missing or directory paths disable the previewer. The null and blank
	 * checks run before FileManager is called, so a path of spaces never reaches it.
	 */
	private void setupPreviewerConstraint(OperationContext context, TextPreviewerConstraint co,
			String charset, String filePath) throws Exception {
		FileManager fm = (FileManager) context.getProxy(FileManager.class);
		try {
			if (filePath == null || filePath.trim().equals("") || !fm.exists(filePath)
					|| fm.isDirectory(filePath)) {
				co.setEnabled(false);
			} else {
				co.setEnabled(true);
				co.setFilePath(filePath);
				co.setCurrentCharset(charset);
			}
		} catch (Exception e) {
			context.log().fwarn(
					Messages.getString("GetStructuredTextDataOperationFactory.warn.preview.filepath",
							new String[] { filePath }), e);
			co.setEnabled(false);
		}
	}

	public abstract OperationIO createOperationIO(OperationConfiguration conf,
			OperationContext context) throws Exception;

	public abstract Operation createOperation(OperationConfiguration conf, OperationContext context)
			throws Exception;

	/**
	 * Called from createOperationConfigurator between the previewer and the resource parameter.
	 */
	public abstract void setupParameter(OperationConfigurator configurator,
			OperationContext context, OperationConfiguration conf) throws Exception;
}
