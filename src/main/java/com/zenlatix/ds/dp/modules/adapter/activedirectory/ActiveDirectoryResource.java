/*
 * Holds the resource configuration, context and server given at construction and exposes them
 * through package-level getters. The AD_DOMAIN setting is read once, when the object is built.
 * setup, cleanup and destroy do nothing.
 */
package com.zenlatix.ds.dp.modules.adapter.activedirectory;

import com.zenlatix.ds.dp.spi.Resource;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;
import com.zenlatix.ds.dp.spi.ResourceContext;

import jp.synctrust.util.account.context.Server;

public class ActiveDirectoryResource implements Resource, Constants {

    private final ResourceConfiguration conf;

    private final ResourceContext context;

    private final Server server;

    private final String domain;

    ActiveDirectoryResource(final ResourceConfiguration inConf, final ResourceContext inContext, final Server server) {

        this.conf = inConf;
        this.context = inContext;
        this.server = server;

        this.domain = this.conf.getValue("AD_DOMAIN").toString();
    }

    /**
     * These lifecycle hooks are empty because this class opens nothing of its own to prepare or
     * release.
     */
    @Override
    public void setup() throws Exception {

    }

    @Override
    public void cleanup() throws Exception {

    }

    @Override
    public void destroy() throws Exception {

    }

    // -----------------------------------------------------
    // -----------------------------------------------------

    ResourceConfiguration getConf() {
        return this.conf;
    }

    ResourceContext getContext() {
        return this.context;
    }

    String getDomain() {
        return this.domain;
    }

    Server getServer() {
        return this.server;
    }

}
