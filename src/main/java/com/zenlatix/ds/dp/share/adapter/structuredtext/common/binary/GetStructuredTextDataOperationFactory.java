/*
 * Builds the configuration parameters for the structured-text get operation. These are a file path
 * parameter, a preview action, and charset and newline parameters in a retrieve group, plus
 * whatever a subclass adds in setupParameter. Two observers keep the previewer in step. A file
 * path change re-checks the file and enables or disables the preview. A charset change only
 * updates the preview's charset. setupPreviewerConstraint is the shared check, used both when the
 * parameters are created and when the path changes.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary;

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

public abstract class GetStructuredTextDataOperationFactory extends
		GetDataOperationFactory {

	/**
	 * Group key for the charset and newline parameters; the file path and previewer are added
	 * without a group.
	 */
	public static final String KEY_RETRIEVE_GROUP = "RETRIEVE_GROUP";
	
	public static final String KEY_FILE_PATH = "FILE_PATH";

	public static final String KEY_CHARSET = "CHARSET";

	public static final String KEY_NEW_LINE = "NEW_LINE";

	/**
	 * Key of the preview action parameter, which both observers use to look it up again.
	 */
	private static final String KEY_PREVIEWER = "PREVIEWER";

	public OperationConfigurator createOperationConfigurator(
			OperationConfiguration conf, OperationContext context)
			throws Exception {
		OperationConfigurator configurator = new OperationConfigurator(conf,
				context);

		// The group is registered before the parameters that refer to it by key.
		configurator.addGroup(new ParameterGroup(KEY_RETRIEVE_GROUP,
				Messages.getString("GetStructuredTextDataOperationFactory.5")));
		configurator.addSimpleParameter(createFilePathParameter());
		// The initial file path and charset come from the saved configuration and decide at once
		// whether preview is enabled.
		configurator.addActionParameter(createPreviewerParameter(conf, context));
		configurator.addSimpleParameter(KEY_RETRIEVE_GROUP,
				createCharsetParameter());
		configurator.addSimpleParameter(KEY_RETRIEVE_GROUP, createNewLineParameter());
		
		// Subclass parameters are added after the shared ones and before the observers are
		// attached.
		setupParameter(configurator, context, conf);

		configurator.setObserver(KEY_FILE_PATH, new FilePathChangeObserver());
		configurator.setObserver(KEY_CHARSET, new CharsetObserver() );

		return configurator;
	}

	private SimpleParameter createFilePathParameter() {
		FileInputFillin constraint = new FileInputFillin();
		constraint.setLabel(Messages.getString("GetStructuredTextDataOperationFactory.6")); //$NON-NLS-1$
		constraint.setShortcut("p");
		// Whether the path is required comes from the DATA_FILE property key, not from a fixed
		// value here.
		constraint.setRequired(StructuredTextPropertyKey.DATA_FILE.isRequired());
		constraint.setDescription(StructuredTextPropertyKey.DATA_FILE
				.getDescription());

		return new SimpleParameter(KEY_FILE_PATH, constraint);
	}

	private ActionParameter createPreviewerParameter(OperationConfiguration conf, 
			OperationContext context) throws Exception{
		TextPreviewerConstraint constraint = new TextPreviewerConstraint();
		constraint.setLabel(Messages.getString("GetStructuredTextDataOperationFactory.8"));

		String filePath = conf.getValue(KEY_FILE_PATH).toString();
		String charset = conf.getValue(KEY_CHARSET).toString();
		setupPreviewerConstraint(context, constraint, charset, filePath);
		
		return new ActionParameter(KEY_PREVIEWER, constraint);
	}

	private SimpleParameter createCharsetParameter() {
		CharsetNameFillinMulti constraint = new CharsetNameFillinMulti();
		constraint.setLabel(Messages.getString("GetStructuredTextDataOperationFactory.9")); //$NON-NLS-1$
		constraint.setShortcut("E");
		constraint.setDescription(Messages.getString("GetStructuredTextDataOperationFactory.11"));

		return new SimpleParameter(KEY_CHARSET, constraint);
	}
	
	private SimpleParameter createNewLineParameter() {
		NewlineMulti newLine = new NewlineMulti(Messages.getString("GetStructuredTextDataOperationFactory.12"), false,
				Messages.getString("GetStructuredTextDataOperationFactory.13"), true);
		return new SimpleParameter(KEY_NEW_LINE, newLine);
	}

	public abstract OperationIO createOperationIO(OperationConfiguration conf,
			OperationContext context) throws Exception;

	public abstract Operation createOperation(OperationConfiguration conf,
			OperationContext context) throws Exception;

	public abstract void setupParameter(OperationConfigurator configurator,
			OperationContext context, OperationConfiguration conf)
			throws Exception;
	
	private class FilePathChangeObserver implements ParameterObserver {

		/**
		 * On a file path change, rereads the current path and charset and reruns the shared
		 * previewer check.
		 */
		public String[] valueChanged(ParameterObject parameter,
				Configurator configurator) throws Exception {
			SimpleParameter filePathParam = (SimpleParameter) parameter;
			String filePath = filePathParam.getCurrentValue();
			OperationConfigurator opConfigurator = (OperationConfigurator)configurator;
			ActionParameter previewerParam = (ActionParameter) configurator.getParameter(KEY_PREVIEWER);
			TextPreviewerConstraint co = (TextPreviewerConstraint) previewerParam.getConstraint();
			
			SimpleParameter charsetParam = (SimpleParameter) configurator.getParameter(KEY_CHARSET);
			// Falls back to the system default charset when no charset parameter is registered.
			String charset = CharsetUtil.getDefaultCharsetName();
			if (charsetParam != null) {
				charset = charsetParam.getCurrentValue();
			}
			
			OperationContext context = opConfigurator.getContext();
			setupPreviewerConstraint(context, co, charset, filePath);
			
			// Returns the previewer key as the parameter affected by this change.
			return new String[]{KEY_PREVIEWER};
		}
		
	}
	
	private class CharsetObserver implements ParameterObserver {
		
		/**
		 * Only updates the preview charset; the file is not rechecked, so the enabled state is
		 * left as it was.
		 */
		public String[] valueChanged(ParameterObject parameter,
				Configurator configurator) throws Exception {
			String currentCharset = ((SimpleParameter) parameter).getCurrentValue();
			ActionParameter previewerParam = (ActionParameter) configurator.getParameter(KEY_PREVIEWER);
			TextPreviewerConstraint co = (TextPreviewerConstraint) previewerParam.getConstraint();
			co.setCurrentCharset(currentCharset);
			return new String [] {KEY_PREVIEWER};
		}
	}
	
	private void setupPreviewerConstraint(OperationContext context, TextPreviewerConstraint co, 
			String charset, String filePath) throws Exception {
		FileManager fm = (FileManager) context.getProxy(FileManager.class);
		try {
			// Preview is enabled only for a non-blank path that the FileManager reports as
			// existing and not a directory. A directory path, or a path of only spaces, disables
			// it.
			if (filePath != null && !filePath.trim().equals("")
					&& fm.exists(filePath) && !fm.isDirectory(filePath)) {
				co.setEnabled(true);
				co.setFilePath(filePath);
				co.setCurrentCharset(charset);
			} else {
				co.setEnabled(false);
			}
		} catch (Exception e) {
			// Any failure during the check is logged as a warning with the path and disables the
			// preview, so configuration does not fail.
			context.log().fwarn(Messages.getString(
					"GetStructuredTextDataOperationFactory.warn.preview.filepath", 
					new String[]{ filePath }), e);
			co.setEnabled(false);
		}
	}
}
