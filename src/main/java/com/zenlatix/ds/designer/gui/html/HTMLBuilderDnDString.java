/*
 * Builds the drag-and-drop string for a mapper icon by wrapping the base string from DnDString
 * with a "::::"-separated prefix chosen by the icon's concrete type. Element and attribute input
 * icons give a "component" string with the adapter name, the base string and an expression from
 * HTMLBuilderUtil. Variable icons give a "script" string and component property icons a "property"
 * string. Any other icon, or an element or attribute input whose data icon is null, falls back to
 * the base string.
 */
package com.zenlatix.ds.designer.gui.html;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.mapper.model.AttributeInputIcon;
import com.zenlatix.ds.mapper.model.ComponentInputIcon;
import com.zenlatix.ds.mapper.model.ComponentPropertyIcon;
import com.zenlatix.ds.mapper.model.DataIcon;
import com.zenlatix.ds.mapper.model.DnDString;
import com.zenlatix.ds.mapper.model.ElementIcon;
import com.zenlatix.ds.mapper.model.ElementInputIcon;
import com.zenlatix.ds.mapper.model.IMapperIcon;
import com.zenlatix.ds.mapper.model.VariableIcon;

/**
 * class for making a DnD string.
 *
 */
class HTMLBuilderDnDString implements IHTMLBuilderDnDString, HTMLBuilderConstants {

	private IMapperIcon icon;
	private DnDString implementer;

	HTMLBuilderDnDString(IMapperIcon icon) {
		Assert.notNull(icon, "icon");
		this.icon = icon;
		this.implementer = new DnDString(icon);
	}

	public String toDnDString() {
		// Computed first because the component branches embed it and every fallback path returns
		// it unchanged.
		String original = this.implementer.toDnDString();

		if (this.icon instanceof ElementInputIcon) {
			ElementInputIcon elementInputIcon = (ElementInputIcon) this.icon;
			DataIcon dataIcon = HTMLBuilderUtil.getDataIcon(elementInputIcon);
			if (dataIcon != null) {
				// Create DnD String
				String dnd = "component::::"
						+ dataIcon.getAdapterName()
						+ "::::"
						+ original
						+ "::::"
						+ HTMLBuilderUtil.toExpressionFromComponent(elementInputIcon, dataIcon);
				// Only a leaf element, one with no child elements, gets the content method
				// appended after the expression.
				if (elementInputIcon.getElements().length == 0) {
					dnd += HTMLBuilderUtil.getContentMethod(elementInputIcon, dataIcon);
				}
				return dnd;
			}
		} else if (this.icon instanceof AttributeInputIcon) {
			// The data icon is looked up on the attribute's containing element; this cast requires
			// that container to be an ElementIcon.
			DataIcon dataIcon = HTMLBuilderUtil.getDataIcon((ElementIcon) this.icon.getContainer());
			if (dataIcon != null) {
				// Create DnD String
				String dnd = "component::::"
						+ dataIcon.getAdapterName()
						+ "::::"
						+ original
						+ "::::"
						+ HTMLBuilderUtil.toExpressionFromComponent((AttributeInputIcon) this.icon, dataIcon);
				return dnd;
			}
		} else if (this.icon instanceof VariableIcon) {
			String variableName = ((VariableIcon) this.icon).getName();
			String dnd = "script::::"
					+ variableName;
			return dnd;
		} else if (this.icon instanceof ComponentPropertyIcon) {
			ComponentPropertyIcon propertyIcon = (ComponentPropertyIcon) this.icon;
			ComponentInputIcon componentInputIcon = (ComponentInputIcon) propertyIcon.getContainer();
			// For a component named "comp1" with property "value" this yields
			// "property::::comp1.value".
			String variableName = componentInputIcon.getName() + "." + propertyIcon.getName();
			String dnd = "property::::"
					+ variableName;
			return dnd;
		}
		return original;
	}
}
