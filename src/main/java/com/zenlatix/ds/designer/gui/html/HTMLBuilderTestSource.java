package com.zenlatix.ds.designer.gui.html;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.designer.gui.view.test.AbstractTestSource;
import com.zenlatix.ds.designer.gui.view.test.TestCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * TestSource implementation for HTMLBuilderModel.
 *
 */
public class HTMLBuilderTestSource extends AbstractTestSource {

	private final HTMLBuilding building;

	/**
	 * constructor.
	 * @param building
	 */
	public HTMLBuilderTestSource(Object building) {
		Assert.notNull(building, "mapping");
		// Any object other than an HTMLBuilding fails this cast with ClassCastException.
		this.building = (HTMLBuilding) building;
	}

	/**
	 * Returns the user object for testing.
	 */
	public Object getUserObject() {
		return this.building;
	}

	/**
	 * Sets the source data category that tool or action handles.
	 */
	protected void initDataCategories() {
		// Left empty on purpose, so the test source exposes no source data categories.
		List<TestCategory> sourceDataCategories = new ArrayList<TestCategory>();

		// No source data.

		dataCategories =
			sourceDataCategories.toArray(new TestCategory[0]);
	}

	/**
	 * Sets the result data category that tool or action handles.
	 */
	protected void initResultCategories() {
		// Left empty on purpose, so the test source exposes no result categories.
		List<TestCategory> resultDataCategories = new ArrayList<TestCategory>();

		// No result data.

		resultCategories =
			resultDataCategories.toArray(new TestCategory[0]);
	}
}
