/*
 * Resource constraint whose name pattern ".*" matches every resource name.
 */
package com.zenlatix.ds.common.dp.constraint;

public class AllModuleResource extends ResourceConstraint {

    private static final long serialVersionUID = -4002165430926598787L;

    public AllModuleResource() {
        super.setResourceNameRegex(".*");
    }

}
