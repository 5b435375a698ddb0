/*
 * Supplies the HTML builder palette: one basic category holding an input-data subcategory with the
 * insert-data-component action, and a logic subcategory with the insert-for and insert-if actions.
 * Each entry wraps an action taken from the mediator's template area in an HTMLBuilderPaletteItem.
 * Palette elements are created so that a drag transfers the item under the HTMLBuilderPaletteItem
 * class.
 */
package com.zenlatix.ds.designer.gui.html;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.designer.gui.html.actions.HTMLBuilderTextAction;
import com.zenlatix.ds.designer.gui.html.actions.InsertDataComponentAction;
import com.zenlatix.ds.designer.gui.html.actions.InsertForStatementAction;
import com.zenlatix.ds.designer.gui.html.actions.InsertIfStatementAction;
import com.zenlatix.ds.designer.gui.html.template.TemplateArea;
import com.zenlatix.ds.designer.gui.view.palette.PaletteContentProvider;
import com.zenlatix.ds.designer.gui.view.palette.PaletteElement;
import com.zenlatix.ds.designer.gui.view.palette.PaletteItem;
import com.zenlatix.ds.designer.gui.view.palette.PaletteItemCategories;
import com.zenlatix.ds.designer.gui.view.palette.PaletteItemCategory;
import com.zenlatix.ds.designer.gui.view.palette.PaletteItemSubCategory;

/**
 * PaletteContentProvider for HTMLBuilder.
 *
 */
final class HTMLBuilderPaletteContentProvider implements PaletteContentProvider {

	private final Mediator mediator;
	/**
	 * Filled once by init during construction; getPaletteItemCategories returns this same instance
	 * on every call.
	 */
	private PaletteItemCategories categories = new PaletteItemCategories();

	/**
	 * constructor.
	 * @param mediator
	 */
	HTMLBuilderPaletteContentProvider(Mediator mediator) {
		Assert.notNull(mediator, "mediator");
		this.mediator = mediator;

		// init asks the mediator for its template area, so the mediator must already have one when
		// this provider is constructed.
		init();
	}

	/**
	 * Initialization for palette content provider.
	 */
	private void init() {
		// basic category
		PaletteItemCategory paletteItemCategory
			= new PaletteItemCategory(Messages.getString("HTMLBuilderPaletteContentProvider.BasicCategory.Name"));
		this.categories.addCategory(paletteItemCategory);

		// input data category
		TemplateArea templateArea = this.mediator.getTemplateArea();

		final PaletteItemSubCategory inputDataCategory
		= new PaletteItemSubCategory(Messages.getString("HTMLBuilderPaletteContentProvider.InputDataCategory.Name"),
									 Messages.getString("HTMLBuilderPaletteContentProvider.InputDataCategory.Label"));

		// Actions are looked up by their name constants; the palette item copies its icon, name
		// and tooltip from the action it wraps.
		HTMLBuilderTextAction action = templateArea.getHTMLBuilderTextAction(InsertDataComponentAction.actionName);
		PaletteItem paletteItem = new HTMLBuilderPaletteItem(action);
		inputDataCategory.addItem(paletteItem);

		paletteItemCategory.addModule(inputDataCategory);

		// logic category
		PaletteItemSubCategory logicCategory
			= new PaletteItemSubCategory(Messages.getString("HTMLBuilderPaletteContentProvider.LogicCategory.Name"),
										 Messages.getString("HTMLBuilderPaletteContentProvider.LogicCategory.Label"));

		action = templateArea.getHTMLBuilderTextAction(InsertForStatementAction.insertActionName);
		paletteItem = new HTMLBuilderPaletteItem(action);
		logicCategory.addItem(paletteItem);

		action = templateArea.getHTMLBuilderTextAction(InsertIfStatementAction.insertActionName);
		paletteItem = new HTMLBuilderPaletteItem(action);
		logicCategory.addItem(paletteItem);

		paletteItemCategory.addModule(logicCategory);
	}

	public PaletteItemCategories getPaletteItemCategories() {
		return this.categories;
	}

	public PaletteElement createPaletteElement(PaletteItem item) {
		// HTMLBuilderPaletteItem.class is the transfer flavor, so a drop target must request that
		// class to receive the dragged item.
		return new HTMLBuilderPaletteElement(item, HTMLBuilderPaletteItem.class);
	}
}
