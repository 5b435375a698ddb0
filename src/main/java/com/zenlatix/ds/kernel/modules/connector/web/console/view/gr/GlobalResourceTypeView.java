/*
 * Pairs a module label with the array of resource types listed under it, keeping the array
 * reference as given.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view.gr;

public class GlobalResourceTypeView {

    private final String moduleLabel;
    private final GlobalResourceType[] _types;

    public GlobalResourceTypeView(String moduleLabel, GlobalResourceType[] types) {
        this.moduleLabel = moduleLabel;
        this._types = types;
    }

    public String getModuleLabel() {
        return this.moduleLabel;
    }

    public GlobalResourceType[] getTypes() {
        return _types;
    }
}
