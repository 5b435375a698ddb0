/*
 * Class loader whose target directory list, used by its parent class, is common and studio.
 */
package com.zenlatix.ds.boot;

public class StudioClassLoader extends CommonClassLoader {

    public StudioClassLoader(ClassLoader parent) {
        super(parent);
    }

    @Override
    protected String[] getTargetDirs() {
        return new String[] {"common", "studio"};
    }
}
