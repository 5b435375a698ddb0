/*
 * Copies a FieldConstraint's label, shortcut, label position and indent depth onto form
 * components.
 */
package com.zenlatix.ds.studio.pe.editor;

import com.zenlatix.ds.common.dp.constraint.FieldConstraint;
import com.zenlatix.ds.gui.comp.form.FormUtil;
import com.zenlatix.ds.gui.comp.form.IndentableComponent;
import com.zenlatix.ds.gui.comp.form.TitledComponent;

public class ConfigElementEditorUtil {

	public static void configureTitledComponent(
			TitledComponent component,
			FieldConstraint constraint) {
		
		int titlePosition = constraint.getLabelPosition();
		// The displayed title combines the label with the shortcut through FormUtil.
		String title = FormUtil.toGUITitleString(constraint.getLabel(), constraint.getShortcut());
		component.setTitle(title);
		// Only TOP and LEFT are mapped; any other label position leaves the component's title
		// position as it was.
		switch (titlePosition) {
		case FieldConstraint.LABEL_POSITION_TOP:
			component.setTitlePosition(TitledComponent.TITLE_POSITION_TOP);
			break;
		case FieldConstraint.LABEL_POSITION_LEFT:
			component.setTitlePosition(TitledComponent.TITLE_POSITION_LEFT);
			break;
		}
	}

	public static void configureIndentableComponent(
			IndentableComponent component,
			FieldConstraint constraint) {
		
		int indentDepth = constraint.getIndentDepth();
		component.setIndentDepth(indentDepth);
	}
}
