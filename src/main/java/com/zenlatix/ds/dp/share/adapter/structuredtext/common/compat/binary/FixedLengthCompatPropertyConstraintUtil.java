/*
 * Registers the compatibility group of an operation's configuration UI and wires how its
 * parameters react to each other. addGetCompatConstraints and addPutCompatConstraints add a
 * schema-type choice, a structure tree and a file-import action, and the get variant alone also
 * adds IgnoreInvalidChar. Each parameter starts enabled according to the COMPATIBILITY value
 * already in the configuration. Observers later keep them in step: turning compatibility on
 * enables these parameters and disables the resource parameter, and a new schema type is pushed
 * into the tree constraint. The import handler parses a chosen definition file and, when parsing
 * succeeds, replaces the tree's values.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.binary;

import com.zenlatix.ds.common.dp.NodeValue;
import com.zenlatix.ds.common.dp.constraint.Multi;
import com.zenlatix.ds.common.dp.constraint.internal.CompatStructuredTextTreeConstraint;
import com.zenlatix.ds.common.dp.constraint.internal.FileSelectionAction;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.dp.share.adapter.common.CompatibilityUtil;
import com.zenlatix.ds.dp.spi.ActionParameter;
import com.zenlatix.ds.dp.spi.Configurator;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationConfigurator;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.ParameterActionHandler;
import com.zenlatix.ds.dp.spi.ParameterActionResponse;
import com.zenlatix.ds.dp.spi.ParameterObject;
import com.zenlatix.ds.dp.spi.ParameterObserver;
import com.zenlatix.ds.dp.spi.ResourceParameter;
import com.zenlatix.ds.dp.spi.SimpleParameter;
import com.zenlatix.ds.dp.spi.TreeParameter;
import com.zenlatix.ds.xmlfw.XmlFrameworkConstraints;

import java.io.BufferedInputStream;
import java.io.InputStream;

public class FixedLengthCompatPropertyConstraintUtil implements FixedLengthCompatConstants {


	/**
	 * OperationConfiguratorのCompatibility用定義追加メソッドです。
	 * @param configurator OperationConfigurator インスタンス。
	 * @param conf OperationConfiguration インスタンス。
	 * @throws Exception 発生した例外。
	 */
	public static void addGetCompatConstraints(
		OperationConfigurator configurator,
		OperationConfiguration conf) throws Exception {

		// Group = Compat
		configurator.addGroup(CompatibilityUtil.createCompatibilityGroup());

		// Parameter = Compatibility
		configurator.addSimpleParameter("GROUP_COMPATIBILITY",
			CompatibilityUtil.createCompatibilityParameter());

		// Parameter = SchemaType
		configurator.addSimpleParameter("GROUP_COMPATIBILITY",
			createSchemaTypeParameter(conf));

		// Parameter = StructuredText Tree
		configurator.addTreeParameter("GROUP_COMPATIBILITY",
			createStructureTextTreeParameter(conf));

		// Parameter = StructuredTextFileImport
		configurator.addActionParameter("GROUP_COMPATIBILITY",
			createStructurdTextImportActionParameter(conf));

		// Parameter = IgnoreInvalidChar
		configurator.addSimpleParameter("GROUP_COMPATIBILITY",
			createIgnoreInvalidCharParameter(conf));

		// Observer = Compatibility
		configurator.setObserver("COMPATIBILITY",new CompatibilityObserver());

		// SchemaType
		configurator.setObserver("SCHEMA_TYPE", new SchemaTypeObserver());

		// Reloader = StructuredTextFileImport
		configurator.setActionHandler("STRUCTUREDTEXT_FILE_IMPORT", new StructuredTextFileImportReloader());

	}

	/**
	 * Same as the get variant except that IgnoreInvalidChar is not added. That is why
	 * CompatibilityObserver can find IGNORE_INVALID_CHAR missing.
	 */
	public static void addPutCompatConstraints(
		OperationConfigurator configurator,
		OperationConfiguration conf) throws Exception {

		// Group = Compat
		configurator.addGroup(CompatibilityUtil.createCompatibilityGroup());

		// Parameter = Compatibility
		configurator.addSimpleParameter("GROUP_COMPATIBILITY",
			CompatibilityUtil.createCompatibilityParameter());

		// Parameter = SchemaType
		configurator.addSimpleParameter("GROUP_COMPATIBILITY",
			createSchemaTypeParameter(conf));

		// Parameter = StructuredText Tree
		configurator.addTreeParameter("GROUP_COMPATIBILITY",
			createStructureTextTreeParameter(conf));

		// Parameter = StructuredTextFileImport
		configurator.addActionParameter("GROUP_COMPATIBILITY",
			createStructurdTextImportActionParameter(conf));

		// Observer = Compatibility
		configurator.setObserver("COMPATIBILITY",new CompatibilityObserver());

		// SchemaType
		configurator.setObserver("SCHEMA_TYPE", new SchemaTypeObserver());

		// Reloader = StructuredTextFileImport
		configurator.setActionHandler("STRUCTUREDTEXT_FILE_IMPORT", new StructuredTextFileImportReloader());

	}


	/**
	 * SchemaTypeのSimpleパラメータを作成します。
	 * @return SchemaTypeのSimpleパラメータ。
	 */
	private static SimpleParameter createSchemaTypeParameter(OperationConfiguration conf) {

        //SCHEMA_TYPEパラメータ
		Multi constraint = new Multi(
			new String[] { "DEFAULT", "COLUMN_NAME" });
		// The choices offered are the strings DEFAULT and COLUMN_NAME.
		constraint.setLabel(Messages.getString("FixedLengthCompatPropertySchemaType.Label")); //$NON-NLS-1$
		constraint.setDescription(Messages.getString("FixedLengthCompatPropertySchemaType.Desc")); //$NON-NLS-1$
		constraint.setShortcut("S");
		// Reads COMPATIBILITY from the configuration, so this parameter starts disabled unless
		// compatibility is already true. Afterwards CompatibilityObserver toggles it.
		constraint.setEnabled(isCompatibility(conf));

		SimpleParameter param = new SimpleParameter("SCHEMA_TYPE", constraint);
		return param;

	}

	/**
	 * IgnoreInvalidCharのSimpleパラメータを作成します。
	 * @param conf OperationConfiguration インスタンス
	 * @return IgnoreInvalidCharのSimpleパラメータ。
	 */
	private static SimpleParameter createIgnoreInvalidCharParameter(OperationConfiguration conf) {

        //IGNORE_INVALID_CHARパラメータ
		SimpleParameter param = XmlFrameworkConstraints.createIgnoreInvalidCharParameter();
		
        // The shared IgnoreInvalidChar parameter is enabled only in compatibility mode, like the
        // other parameters of this group.
        boolean isCompatibility = isCompatibility(conf);
        
        param.getConstraint().setEnabled(isCompatibility);

		return param;

	}
	/**
	 * StructureTextのTreeパラメータを作成します。
	 * @return StructureTextのTreeパラメータ。
	 */
	private static TreeParameter createStructureTextTreeParameter(OperationConfiguration conf) {
        //　STRUCTURETEXT_TREE　パラメータ設定
        CompatStructuredTextTreeConstraint constraint = new CompatStructuredTextTreeConstraint(
				Messages.getString("FixedLengthCompatPropertyConstraintUtil.2")); //$NON-NLS-1$
		constraint.setLabel(Messages.getString("FixedLengthCompatPropertyConstraintUtil.3")); //$NON-NLS-1$
        boolean isCompatibility = isCompatibility(conf);
        // Editing and enabling both follow the compatibility flag, so the tree is read-only
        // exactly when it is disabled.
        constraint.setEditable(isCompatibility);
        constraint.setEnabled(isCompatibility);
        constraint.setShortcut("D");
        // The tree constraint is seeded with the current schema type. SchemaTypeObserver updates
        // it when the choice changes.
        constraint.setSchemaType(getSchemaType(conf));
        TreeParameter param =
                new TreeParameter("STRUCTURETEXT_TREE", constraint);

        // Loads the saved tree from the configuration to show as the initial value.
        NodeValue root = conf.getTree("STRUCTURETEXT_TREE").toNodeValues();
        // When the saved tree's root has no name, a new root is used instead, named by a localized
        // message and given an empty value.
        param.setNewValues(root.getName() == null ? new NodeValue(
                Messages
                        .getString("FixedLengthCompatPropertyConstraintUtil.5"), "") : root); //$NON-NLS-1$ //$NON-NLS-2$

        return param;
	
	}
	/**
	 * StructureTextImportのActionパラメータを作成します。
	 * @param conf OperationConfiguration インスタンス
	 * @return StructureTextImportのActionパラメータ。
	 */
	private static ActionParameter createStructurdTextImportActionParameter(OperationConfiguration conf) {
        // インポートボタン
        FileSelectionAction constraint = new FileSelectionAction();
        constraint.setEnabled(isCompatibility(conf));
        // Not required, so an empty import selection does not block the configuration.
        constraint.setRequired(false);
        constraint.setShortcut("P");
        constraint.setLabel(Messages.getString("FixedLengthCompatPropertyConstraintUtil.8")); //$NON-NLS-1$
        return new ActionParameter("STRUCTUREDTEXT_FILE_IMPORT", constraint);
	}
    /**
     * SCHEMA_TYPEパラメータの値を<code>OperationConfiguration</code>クラスから取得します。
     * @param conf OperationConfiguration
     * @return SCHEMA_TYPEパラメータの文字列値
     */
    private static String getSchemaType(OperationConfiguration conf) {
        // Converts the stored SCHEMA_TYPE value to its string form.
        return conf.getValue("SCHEMA_TYPE").toString();
    }

    /**
     * COMPATIBILITYパラメータの値を<code>OperationConfiguration</code>クラスから取得します。
     * @param conf OperationConfiguration
     * @return COMPATIBILITYパラメータの真偽値
     */
    private static boolean isCompatibility(OperationConfiguration conf) {
        // Converts the stored COMPATIBILITY value to a boolean.
        return conf.getValue("COMPATIBILITY").toBoolean();
    }


	/**
	 * SchemaType Observer
	 */
	private static class SchemaTypeObserver implements ParameterObserver {

		public String[] valueChanged(ParameterObject parameter, Configurator configurator) throws Exception {

			SimpleParameter schemaTypeParam = (SimpleParameter) parameter;
			// The newly selected schema type, as the parameter's current string value.
			String currentValue = schemaTypeParam.getCurrentValue();
			TreeParameter treeParam = (TreeParameter)configurator.getParameter("STRUCTURETEXT_TREE");
			CompatStructuredTextTreeConstraint constraint =
				(CompatStructuredTextTreeConstraint) treeParam.getConstraint();

			// Passing the new type to the tree constraint lets the tree follow the schema-type
			// choice. The tree key is returned as the parameter that changed.
			constraint.setSchemaType(currentValue);
			return new String[] {"STRUCTURETEXT_TREE"};

		}
	}

	/**
	 * Compatibility Observer
	 */
	private static class CompatibilityObserver implements ParameterObserver {

		public String[] valueChanged(ParameterObject parameter, Configurator configurator) throws Exception {

			SimpleParameter param = (SimpleParameter) parameter;

            // Boolean.valueOf gives true only for the string "true", ignoring case; null or any
            // other text counts as false.
            boolean compatibility =
                    Boolean.valueOf(param.getCurrentValue()).booleanValue();

            OperationConfigurator oc = (OperationConfigurator)configurator;
            SimpleParameter schemaTypeParam = (SimpleParameter) oc.getParameter("SCHEMA_TYPE");
            TreeParameter treeParam =  (TreeParameter) oc.getParameter("STRUCTURETEXT_TREE");
            ActionParameter actionParam = (ActionParameter) oc.getParameter("STRUCTUREDTEXT_FILE_IMPORT");
            SimpleParameter ignoreInvalidCharParam = (SimpleParameter) oc.getParameter("IGNORE_INVALID_CHAR");
            ResourceParameter resourceParam = (ResourceParameter) oc.getParameter("RESOURCE");

            schemaTypeParam.getConstraint().setEnabled(
				compatibility);

            treeParam.getConstraint().setEnabled(
            		compatibility);

            actionParam.getConstraint().setEnabled(
            		compatibility);
            
            // The resource parameter works the other way round. It is enabled and required only
            // when compatibility is off, so only one source of definitions is active at a time.
            resourceParam.getConstraint().setEnabled(!compatibility);
            resourceParam.getConstraint().setRequired(!compatibility);

            // put時にはnullとなるためチェック
			if (ignoreInvalidCharParam == null)
				return new String[] { "SCHEMA_TYPE", "STRUCTURETEXT_TREE", "STRUCTUREDTEXT_FILE_IMPORT", "RESOURCE" };

			ignoreInvalidCharParam.getConstraint().setEnabled(
					compatibility);

			return new String[] { "SCHEMA_TYPE", "STRUCTURETEXT_TREE", "STRUCTUREDTEXT_FILE_IMPORT", "IGNORE_INVALID_CHAR", "RESOURCE" };

		}
	}

	private static class StructuredTextFileImportReloader implements ParameterActionHandler {

		/**
		 * The action argument is taken as the path of the selected file, which is resolved through
		 * the context's FileManager.
		 */
		public ParameterActionResponse actionPerformed(Object arg, ParameterObject parameter, Configurator configurator) throws Exception {

            OperationConfigurator operationConfigurator = 
				(OperationConfigurator)configurator;

            ActionParameter selectedFileParam = (ActionParameter)configurator
                    .getParameter("STRUCTUREDTEXT_FILE_IMPORT");

            String selectedFile = (String) arg;

            OperationConfigurator oc = (OperationConfigurator) configurator;
            OperationContext context = oc.getContext();
			FileManager fm = (FileManager)context
                    .getProxy(FileManager.class);
			ParameterActionResponse response = new ParameterActionResponse();

			NodeValue root = null;
			// Only an existing, regular file is parsed; for a missing path or a directory, root
			// stays null.
			if (fm.exists(selectedFile) && !fm.isDirectory(selectedFile)) {

				InputStream in = null;
				try {
					in = new BufferedInputStream(fm.getInputStream(selectedFile));
			        StructuredDefinitionFileImportExecuter executer = 
			        		StructuredDefinitionFileImportExecuter.getInstance(null, in);
					
					root = executer.parse();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Closes the stream whether or not parsing succeeded; an exception from close
					// propagates to the caller.
					if (in != null)
						in.close();
				}
			}

			// The tree is replaced only after a successful parse.
			if (root != null) {
				TreeParameter treeParam = 
					(TreeParameter) configurator.getParameter("STRUCTURETEXT_TREE");
				treeParam.setNewValues(root);
			}

			// The tree key is reported as updated even when the tree was left unchanged.
			response.setUpdatedParameterKeys(new String[] {
				"STRUCTURETEXT_TREE"
			});

			return response;

		}

	}

}
