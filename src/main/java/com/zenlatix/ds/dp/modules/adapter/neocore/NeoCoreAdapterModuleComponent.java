package com.zenlatix.ds.dp.modules.adapter.neocore;

import com.zenlatix.ds.dp.share.adapter.neocore.GetNeoCoreOperationFactory;
import com.zenlatix.ds.dp.share.adapter.neocore.UpdateOperationFactory;
import com.zenlatix.ds.dp.share.adapter.neocore.XmlStoreOperationFactory;
import com.zenlatix.ds.common.kernel.modules.LicenseManager;
import com.zenlatix.ds.dp.spi.AdapterModuleComponent;
import com.zenlatix.ds.dp.spi.OperationFactory;
import com.zenlatix.ds.dp.spi.ResourceFactory;

/**
 * NeoCore XMS アダプタ: "neocore_server" リソースと、取得・ストア・更新オペレーション。
 */
public class NeoCoreAdapterModuleComponent extends AdapterModuleComponent {

    /** "neocore_adapter:neocore_server" など（数字は省略可）。 */
    private static final String CONNECTION_RESOURCE_NAME_REGEX = "neocore[\\d]*_adapter:neocore_server"; //$NON-NLS-1$

    /** モジュール名。*/
    private static final String MODULE_COMPONENT_NAME = "NeoCore XMS Adapter"; //$NON-NLS-1$

    public void checkLicense() throws Exception {
        LicenseManager licenseManager = (LicenseManager) getContext().getProxy(LicenseManager.class);
        // The module name and the permitted package types are passed exactly as defined here.
        licenseManager.checkLicense(MODULE_COMPONENT_NAME, getPermittedPackageType());
    }

    /**
     * ライセンスが許可しているパッケージを返します。
     */
    private int[] getPermittedPackageType() {
        // A new empty array on each call.
        return new int[] {};
    }

    public ResourceFactory[] getResourceFactories() throws Exception {
        // A new factory instance on each call.
        return new ResourceFactory[] { new NeoCoreResourceFactory() };
    }

    public OperationFactory[] getOperationFactories() throws Exception {
        // All three factories match resources with the same pattern. For example,
        // "neocore_adapter:neocore_server" and "neocore2_adapter:neocore_server" both match.
        return new OperationFactory[] {
                new GetNeoCoreOperationFactory(CONNECTION_RESOURCE_NAME_REGEX),
                new XmlStoreOperationFactory(CONNECTION_RESOURCE_NAME_REGEX),
                new UpdateOperationFactory(CONNECTION_RESOURCE_NAME_REGEX) };
    }
}
