package com.zenlatix.ds.dp.modules.adapter.activedirectory;

import com.zenlatix.ds.dp.spi.AdapterTestContext;

import java.io.File;

/**
 * Test support: the resource and operation contexts the directory adapter sees in the server, with
 * the adapter's resources registered by name.
 */
public class ADTestContext extends AdapterTestContext {

    public ADTestContext() {
        super("activedirectory_adapter", new File("home/plugin/data_processing/modules/activedirectory_adapter"),
                "test.dp.activedirectory");
    }

    /**
     * The directory adapter tests ask for no kernel module proxies. Any such request fails and
     * names the class.
     */
    public Object getProxy(Class name) throws Exception {
        throw new UnsupportedOperationException(name.getName());
    }
}
