/*
 * Creates NeoCoreServerResource instances and supplies the connection-test action for the
 * configuration screen. The test builds a resource from the settings being edited and reports the
 * outcome through a dialog response. Building the resource is the whole test: any exception or
 * error thrown during construction is reported as a failure. A resource that was built is
 * destroyed afterwards.
 */
package com.zenlatix.ds.dp.modules.adapter.neocore;

import com.zenlatix.ds.common.dp.action.DialogResponse;
import com.zenlatix.ds.dp.share.adapter.neocore.NeoServerResourceFactory;
import com.zenlatix.ds.dp.spi.Configurator;
import com.zenlatix.ds.dp.spi.ParameterActionHandler;
import com.zenlatix.ds.dp.spi.ParameterActionResponse;
import com.zenlatix.ds.dp.spi.ParameterObject;
import com.zenlatix.ds.dp.spi.Resource;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;
import com.zenlatix.ds.dp.spi.ResourceConfigurator;
import com.zenlatix.ds.dp.spi.ResourceContext;

/**
 * "neocore_server" リソースのファクトリです。
 */
public class NeoCoreResourceFactory extends NeoServerResourceFactory {

    public Resource createResource(ResourceConfiguration conf, ResourceContext context) throws Exception {
        return new NeoCoreServerResource(context, conf);
    }

    /** 編集中の設定でログインし、すぐにログアウトします。 */
    protected ParameterActionHandler getConnectTestActionHandler(final ResourceConfiguration conf) {
        // The handler captures the conf given when it was created, not one taken from the
        // configurator passed to actionPerformed.
        return new ParameterActionHandler() {
            public ParameterActionResponse actionPerformed(Object action, ParameterObject param, Configurator configurator)
                    throws Exception {
                ParameterActionResponse response = new ParameterActionResponse();
                NeoCoreServerResource resource = null;
                try {
                    // A constructor that returns normally counts as success; any Throwable, errors
                    // included, counts as failure.
                    resource = new NeoCoreServerResource(((ResourceConfigurator) configurator).getContext(), conf);
                    // Status 0 is used on success and 1 on failure, and the failure response also
                    // carries the throwable's message and the throwable itself.
                    response.setActionResponse(new DialogResponse(0));
                } catch (Throwable t) {
                    DialogResponse dialogResponse = new DialogResponse(1);
                    dialogResponse.setMessage(t.getMessage());
                    dialogResponse.setThrowable(t);
                    response.setActionResponse(dialogResponse);
                } finally {
                    // resource is still null when construction threw, so only a resource that was
                    // built gets destroyed.
                    if (resource != null) {
                        resource.destroy();
                    }
                }
                return response;
            }
        };
    }
}
