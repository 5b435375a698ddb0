/*
 * Checks that the model is non-null and reads its test data configuration, discarding the result.
 */
package com.zenlatix.ds.designer.gui.html;

import com.zenlatix.ds.common.fw.Assert;

class TestExecuter {

    static void execute(HTMLBuilding model) throws Exception {
        Assert.notNull(model, "building");
        model.getTestDataConfiguration();
    }

}
