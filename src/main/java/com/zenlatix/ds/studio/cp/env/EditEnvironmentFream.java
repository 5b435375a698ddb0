/*
 * Reuses the create dialog to edit an existing variable. After the parent constructor builds the
 * fields, it copies in the variable's values and makes the name read-only.
 */
package com.zenlatix.ds.studio.cp.env;

import com.zenlatix.ds.common.env.EnvironmentVariable;

import java.awt.Component;

public class EditEnvironmentFream extends CreateEnvironmentFrame {

	EditEnvironmentFream(Component owner,String title,EnvironmentVariable environmentVariable) {
		super(owner, title);
		setTexts(environmentVariable);
	}
	
	private void setTexts(EnvironmentVariable environmentVariable){
		String name = environmentVariable.getName();
		String value = environmentVariable.getValue();
		// A null name or value leaves that field empty.
		if(name!=null) nameField.setText(name);
		if(value != null) valueField.setText(value);
		nameField.setEditable(false);
	}

}
