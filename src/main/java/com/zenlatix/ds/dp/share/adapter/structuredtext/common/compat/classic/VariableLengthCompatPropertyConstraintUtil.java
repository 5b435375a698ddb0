/*
 * Registers the compatibility group of parameters for a get or put operation and wires the
 * handlers that keep them consistent while the user edits. The COMPATIBILITY flag read from the
 * saved configuration sets the initial enabled state of every parameter the private helpers
 * create. CompatibilityObserver later flips them together when the flag changes, and toggles
 * RESOURCE the opposite way. SchemaTypeObserver copies the chosen schema type into the tree
 * constraint, and StructuredTextFileImportReloader replaces the tree contents with a definition
 * parsed from a chosen file. The observers and the handler find their targets by parameter key, so
 * those keys must match the ones used when the parameters are created.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.classic;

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

public class VariableLengthCompatPropertyConstraintUtil implements VariableLengthCompatConstants{
	
	/**
	 * Get variant: besides the shared set, it adds the IGNORE_INVALID_CHAR parameter. The group is
	 * added before any parameter keyed to it.
	 */
	public static void addGetCompatConstraints(OperationConfigurator configurator, OperationConfiguration conf)
		throws Exception {
		
		configurator.addGroup(CompatibilityUtil.createCompatibilityGroup());
		configurator.addSimpleParameter("GROUP_COMPATIBILITY", CompatibilityUtil.createCompatibilityParameter());
		configurator.addSimpleParameter("GROUP_COMPATIBILITY", createSchemaTypeParameter(conf));
		configurator.addTreeParameter("GROUP_COMPATIBILITY", createStructureTextTreeParameter(conf));
		configurator.addActionParameter("GROUP_COMPATIBILITY", createStructurdTextImportActionParameter(conf));
		configurator.addSimpleParameter("GROUP_COMPATIBILITY", createIgnoreInvalidCharParameter(conf));
		
		configurator.setObserver("COMPATIBILITY", new CompatibilityObserver());
		configurator.setObserver("SCHEMA_TYPE", new SchemaTypeObserver());
		
		configurator.setActionHandler("STRUCTUREDTEXT_FILE_IMPORT", new StructuredTextFileImportReloader());
	}

	/**
	 * Put variant: the same as the get setup but without the IGNORE_INVALID_CHAR parameter, which
	 * CompatibilityObserver's null check allows for.
	 */
	public static void addPutCompatConstraints(OperationConfigurator configurator, OperationConfiguration conf)
		throws Exception {
		
		configurator.addGroup(CompatibilityUtil.createCompatibilityGroup());
		configurator.addSimpleParameter("GROUP_COMPATIBILITY", CompatibilityUtil.createCompatibilityParameter());
		configurator.addSimpleParameter("GROUP_COMPATIBILITY", createSchemaTypeParameter(conf));
		configurator.addTreeParameter("GROUP_COMPATIBILITY", createStructureTextTreeParameter(conf));
		configurator.addActionParameter("GROUP_COMPATIBILITY", createStructurdTextImportActionParameter(conf));
		
		configurator.setObserver("COMPATIBILITY", new CompatibilityObserver());
		configurator.setObserver("SCHEMA_TYPE", new SchemaTypeObserver());
		configurator.setActionHandler("STRUCTUREDTEXT_FILE_IMPORT", new StructuredTextFileImportReloader());
	}
	
	private static SimpleParameter createSchemaTypeParameter(OperationConfiguration conf) {
		
		// Offers two schema choices; the saved SCHEMA_TYPE value reaches the tree constraint
		// separately through getSchemaType.
		Multi constraint = new Multi(new String[]{"DEFAULT", "COLUMN_NAME"});
		constraint.setLabel(Messages.getString("VariableLengthCompatPropertySchemaType.Label")); //$NON-NLS-1$
		constraint.setDescription(Messages.getString("VariableLengthCompatPropertySchemaType.Desc")); //$NON-NLS-1$
		constraint.setShortcut("S");
		
		// Starts disabled unless the saved configuration already has compatibility on;
		// CompatibilityObserver updates this afterwards.
		constraint.setEnabled(isCompatibility(conf));
		
		SimpleParameter param = new SimpleParameter("SCHEMA_TYPE", constraint);
		return param;
	}
	
	private static TreeParameter createStructureTextTreeParameter(OperationConfiguration conf) {
		CompatStructuredTextTreeConstraint constraint = new CompatStructuredTextTreeConstraint(Messages.getString("VariableLengthCompatPropertyConstraintUtil.2")); //$NON-NLS-1$
		constraint.setLabel(Messages.getString("VariableLengthCompatPropertyConstraintUtil.3")); //$NON-NLS-1$
		
		boolean isCompatibility = isCompatibility(conf);
		
		// Editing and enabling both follow the flag here, but CompatibilityObserver only toggles
		// enabled, so editability keeps this initial value.
		constraint.setEditable(isCompatibility);
		constraint.setEnabled(isCompatibility);
		constraint.setShortcut("D");
		// Seeds the constraint with the saved schema type; SchemaTypeObserver keeps it in step
		// afterwards.
		constraint.setSchemaType(getSchemaType(conf));
		
		TreeParameter param = new TreeParameter("STRUCTURETEXT_TREE", constraint);

		// Loads the stored tree. A root with no name counts as empty and is replaced by a fresh
		// root labelled from the message bundle, with an empty value.
		NodeValue root = conf.getTree("STRUCTURETEXT_TREE").toNodeValues();
		param.setNewValues(root.getName() == null ? new NodeValue(Messages.getString("VariableLengthCompatPropertyConstraintUtil.5"), "") : root); //$NON-NLS-1$
		return param;
	}

	private static ActionParameter createStructurdTextImportActionParameter(OperationConfiguration conf) {
		FileSelectionAction constraint = new FileSelectionAction();
		// Optional, and enabled only in compatibility mode; its key is the one
		// StructuredTextFileImportReloader is registered under.
		constraint.setRequired(false);
		constraint.setShortcut("P");//$NON-NLS-1$
		constraint.setEnabled(isCompatibility(conf));
		constraint.setLabel(Messages.getString("VariableLengthCompatPropertyConstraintUtil.8")); //$NON-NLS-1$
		return new ActionParameter("STRUCTUREDTEXT_FILE_IMPORT", constraint);
	}
	
	private static SimpleParameter createIgnoreInvalidCharParameter(OperationConfiguration conf) {
		// Reuses the shared XML framework parameter and only sets its enabled state from the
		// compatibility flag.
		SimpleParameter param = XmlFrameworkConstraints.createIgnoreInvalidCharParameter();
		param.getConstraint().setEnabled(isCompatibility(conf));
		
		return param;
	}
	
	/**
	 * Returns the saved SCHEMA_TYPE as text; it is used only for the tree constraint's initial
	 * schema type.
	 */
	private static String getSchemaType(OperationConfiguration conf) {
		return conf.getValue("SCHEMA_TYPE").toString();
	}
	
	/**
	 * Reads the saved COMPATIBILITY flag that drives the initial enabled state of the
	 * compatibility parameters.
	 */
	private static boolean isCompatibility(OperationConfiguration conf) {
		return conf.getValue("COMPATIBILITY").toBoolean();
	}
	
	/**
	 * Registered on SCHEMA_TYPE: copies the newly chosen value into the tree constraint and
	 * reports STRUCTURETEXT_TREE as the changed key.
	 */
	private static class SchemaTypeObserver implements ParameterObserver {
		
		public String[] valueChanged(ParameterObject parameter, Configurator configurator) throws Exception {
			
			// The cast holds because this observer is attached only to SCHEMA_TYPE, which is
			// created as a SimpleParameter.
			SimpleParameter schemaTypeParam = (SimpleParameter) parameter;
			final String currentValue = schemaTypeParam.getCurrentValue();
			
			TreeParameter treeParam = (TreeParameter) configurator.getParameter("STRUCTURETEXT_TREE");
			CompatStructuredTextTreeConstraint constraint = (CompatStructuredTextTreeConstraint) treeParam.getConstraint();
			constraint.setSchemaType(currentValue);
			
			return new String[] {"STRUCTURETEXT_TREE"};
		}
	}
	
	/**
	 * Registered on COMPATIBILITY: enables schema type, tree, import action and, if present,
	 * IGNORE_INVALID_CHAR when the flag is on. It does the reverse for RESOURCE and returns the
	 * keys of the parameters it changed.
	 */
	private static class CompatibilityObserver implements ParameterObserver {

		public String[] valueChanged(ParameterObject parameter, Configurator configurator) throws Exception {
			SimpleParameter param = (SimpleParameter) parameter;
			// Boolean.valueOf treats anything other than a case-insensitive "true", including
			// null, as false, so an unset value switches compatibility off.
			final boolean compatibility = Boolean.valueOf(param.getCurrentValue());
			
			// Requires the configurator to be an OperationConfigurator; any other kind fails this
			// cast.
			OperationConfigurator oc = (OperationConfigurator) configurator;
			
			SimpleParameter schemaTypeParam = (SimpleParameter)oc.getParameter("SCHEMA_TYPE");
			TreeParameter treeParam = (TreeParameter)oc.getParameter("STRUCTURETEXT_TREE");
			ActionParameter actionParam = (ActionParameter)oc.getParameter("STRUCTUREDTEXT_FILE_IMPORT");
        	
        	SimpleParameter ignoreInvalidCharParam = (SimpleParameter)oc.getParameter("IGNORE_INVALID_CHAR");
        	
        	ResourceParameter resourceParam = (ResourceParameter)oc.getParameter("RESOURCE");

        	schemaTypeParam.getConstraint().setEnabled(compatibility);
        	treeParam.getConstraint().setEnabled(compatibility);
        	actionParam.getConstraint().setEnabled(compatibility);
        	// With the flag true, RESOURCE is disabled and no longer required; with false, it is
        	// enabled and required.
        	resourceParam.getConstraint().setEnabled(!compatibility);
        	resourceParam.getConstraint().setRequired(!compatibility);
        	
        	// The put setup registers no IGNORE_INVALID_CHAR parameter. On a null lookup it is
        	// skipped and left out of the returned keys.
        	if(ignoreInvalidCharParam == null)
        		return new String[] {"SCHEMA_TYPE", "STRUCTURETEXT_TREE", 
        				"STRUCTUREDTEXT_FILE_IMPORT", "RESOURCE"};	
        	
        	ignoreInvalidCharParam.getConstraint().setEnabled(compatibility);
        	
        	return new String[] {"SCHEMA_TYPE", "STRUCTURETEXT_TREE", 
    				"STRUCTUREDTEXT_FILE_IMPORT", "IGNORE_INVALID_CHAR", "RESOURCE"};
        	
		}
 	}
	
	/**
	 * Handles a file chosen for STRUCTUREDTEXT_FILE_IMPORT. The argument is the selected path,
	 * which is read through the context's FileManager and parsed into a NodeValue tree that
	 * becomes the new value of STRUCTURETEXT_TREE.
	 */
	private static class StructuredTextFileImportReloader implements ParameterActionHandler{
		public ParameterActionResponse actionPerformed(Object arg, ParameterObject parameter, Configurator configurator) throws Exception {
			
			OperationConfigurator operationConfigurator = (OperationConfigurator)configurator;
			ActionParameter selectedFileParam = (ActionParameter) configurator.getParameter("STRUCTUREDTEXT_FILE_IMPORT");
			String selectedFile = (String)arg;
			
			OperationConfigurator oc = (OperationConfigurator)configurator;
			OperationContext context = oc.getContext();
			FileManager fm = (FileManager) context.getProxy(FileManager.class);			
			ParameterActionResponse response = new ParameterActionResponse();
			NodeValue root = null;
			
			// Only an existing path that is not a directory is read; otherwise root stays null and
			// the tree keeps its values.
			if ((fm.exists(selectedFile)) && (!fm.isDirectory(selectedFile))) {
				InputStream in = null;
				try {
					in = new BufferedInputStream(fm.getInputStream(selectedFile));
					StructuredDefinitionFileImportExecuter executer = StructuredDefinitionFileImportExecuter.getInstance(null, in);
					root = executer.parse();
				}
				catch(Exception e){
					e.printStackTrace();
				}
				finally {
					// The stream is closed whether parsing succeeded or not; an error from close
					// itself is not caught and leaves the method.
					if (in != null) {
						in.close();
					}
				}
			}
			
			if (root != null) {
				TreeParameter treeParam = (TreeParameter) configurator.getParameter("STRUCTURETEXT_TREE");
				treeParam.setNewValues(root);
			}
			// STRUCTURETEXT_TREE is reported as updated even when nothing was loaded.
			response.setUpdatedParameterKeys(new String[]{"STRUCTURETEXT_TREE"});

			return response;
		}
	}
}
