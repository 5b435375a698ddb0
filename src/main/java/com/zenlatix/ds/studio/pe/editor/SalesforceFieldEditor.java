/*
 * Field editor whose button opens a wizard dialog whose class name comes from the field's
 * SalesforceConstraint. The class is loaded by name and built through a constructor taking a Map,
 * an Object and a String array, filled from the constraint's sObjects map, sObject structure and
 * current API fields. After setVisible returns, the dialog's getResult string, if not null, is
 * passed to the value holder. Any failure along the way is shown in an error dialog through the
 * StudioService.
 */
package com.zenlatix.ds.studio.pe.editor;

import com.zenlatix.ds.common.dp.constraint.internal.SalesforceConstraint;
import com.zenlatix.ds.studio.pe.PropertyEventListener;
import com.zenlatix.ds.studio.pe.PropertyValueHolder;
import com.zenlatix.ds.studio.service.StudioService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Map;

import javax.swing.JDialog;

/**
 * A field editor for Salesforce.
 */
class SalesforceFieldEditor extends ActionFieldEditor {
	public SalesforceFieldEditor(PropertyValueHolder valueHolder)
		throws Exception {
		super(valueHolder);
	}

	@Override
	protected ActionListener createButtonActionListener() throws Exception {
		// The button's listener casts the field's constraint, so a non-Salesforce constraint ends
		// in ClassCastException.
		return new ActionListener(){
		   public void actionPerformed(ActionEvent event) {
		   		// The field's constraint must be a SalesforceConstraint.
		   		launchDialog((SalesforceConstraint) getConstraint());
		    }
		};
	}

	private void launchDialog(SalesforceConstraint constraint) {
		try {
	        String wizardFQN = constraint.getWizardFQN();
	        Class c = Class.forName(wizardFQN);
	        // The wizard class must declare a public constructor with exactly these three
	        // parameter types, in this order.
	        Constructor constructor = c.getConstructor(new Class[]{Map.class, Object.class, String[].class});
	        JDialog dialog = (JDialog) constructor.newInstance(new Object[]{constraint.getSObjectsMap(), constraint.getSObjectStructure(), constraint.getCurrentApiFields()});
	        dialog.setVisible(true);
	        // getResult is looked up by name with no parameters and its value must be a String or
	        // null.
	        Method getResultMethod = c.getMethod("getResult");
	        String result = (String) getResultMethod.invoke(dialog);
			// A null result leaves the field's value unchanged.
			if (result != null) {
				getValueHolder().actionPerformed(result);
			}
		} catch (Exception e) {
			StudioService studioService =
				(StudioService) getServices().find(StudioService.class);
			studioService.showErrorMessageDialog(Messages.getString("SalesforceConstraintEditorFactory.1"), 
				Messages.getString("SalesforceConstraintEditorFactory.2"), e);
		}
	}
	

	/**
	 * Returns null, so no property event listener is created for this editor.
	 */
	protected PropertyEventListener createPropertyEventListener()
		throws Exception {
		return null;
	}

}
