/*
 * Registers the Xuras inicio adapter module. It checks the license under the module name, exposes
 * the inicio_server connection resource, and exposes get, load and delete operations that all
 * receive the same resource name pattern.
 */
package com.zenlatix.ds.dp.modules.adapter.xurasinicio;

import com.zenlatix.ds.common.kernel.modules.LicenseManager;
import com.zenlatix.ds.dp.modules.adapter.xurasiniciocommon.XurasInicioDeleteDataOperationFactory;
import com.zenlatix.ds.dp.modules.adapter.xurasiniciocommon.XurasInicioGetDataOperationFactory;
import com.zenlatix.ds.dp.modules.adapter.xurasiniciocommon.XurasInicioLoadDataOperationFactory;
import com.zenlatix.ds.dp.modules.adapter.xurasiniciocommon.XurasInicioResourceFactory;
import com.zenlatix.ds.dp.spi.AdapterModuleComponent;
import com.zenlatix.ds.dp.spi.OperationFactory;
import com.zenlatix.ds.dp.spi.ResourceFactory;

/**
 * Xuras inicio アダプタ: "inicio_server" リソースと、ドキュメントの取得・登録・削除オペレーション。
 */
public class XurasInicioAdapterModuleComponent extends AdapterModuleComponent {

    /** "xurasinicio_adapter:inicio_server" など（数字は省略可）。 */
    private static final String CONNECTION_RESOURCE_NAME_REGEX = "xurasinicio[\\d]*_adapter:inicio_server"; //$NON-NLS-1$

    /** モジュール名。*/
    private static final String MODULE_COMPONENT_NAME = "Xuras inicio Adapter"; //$NON-NLS-1$

    public void checkLicense() throws Exception {
        LicenseManager licenseManager = (LicenseManager) getContext().getProxy(LicenseManager.class);
        licenseManager.checkLicense(MODULE_COMPONENT_NAME, getPermittedPackageType());
    }

    /**
     * ライセンスが許可しているパッケージを返します。
     */
    private int[] getPermittedPackageType() {
        // An empty array of permitted package types is passed to the license check.
        return new int[] {};
    }

    public ResourceFactory[] getResourceFactories() throws Exception {
        return new ResourceFactory[] { new XurasInicioResourceFactory() };
    }

    public OperationFactory[] getOperationFactories() throws Exception {
        // All three operations are returned with no per-operation license check. Each one gets the
        // pattern, which accepts xurasinicio_adapter:inicio_server and numbered forms such as
        // xurasinicio2_adapter:inicio_server.
        return new OperationFactory[] {
                new XurasInicioGetDataOperationFactory(CONNECTION_RESOURCE_NAME_REGEX),
                new XurasInicioLoadDataOperationFactory(CONNECTION_RESOURCE_NAME_REGEX),
                new XurasInicioDeleteDataOperationFactory(CONNECTION_RESOURCE_NAME_REGEX) };
    }
}
