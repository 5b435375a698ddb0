/*
 * Connects the fixed-length adapter to the data-processing framework. It checks the module license
 * and supplies metadata with a localized label. It always registers the get and put format
 * resources, and registers each data operation factory only when the license manager allows that
 * operation. Both license checks use a LicenseManager taken from the component context under the
 * same module name.
 */
package com.zenlatix.ds.dp.modules.adapter.fixedlength;

import com.zenlatix.ds.common.kernel.modules.LicenseManager;
import com.zenlatix.ds.dp.spi.AdapterModuleComponent;
import com.zenlatix.ds.dp.spi.DataProcessingModuleComponentMetaData;
import com.zenlatix.ds.dp.spi.OperationFactory;
import com.zenlatix.ds.dp.spi.ResourceFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 固定長ファイルの読み込み・書き出しのオペレーションと、その書式のリソースを持つモジュールです。
 * オペレーションはライセンスが許すものだけを登録します。
 */
public class FixedLengthAdapterModuleComponent extends AdapterModuleComponent {

    /** モジュール名。*/
    private static final String MODULE_COMPONENT_NAME = "Fixed Length Adapter"; //$NON-NLS-1$

    public void checkLicense() throws Exception {
        LicenseManager licenseManager = (LicenseManager) getContext().getProxy(LicenseManager.class);
        licenseManager.checkLicense(MODULE_COMPONENT_NAME, getPermittedPackageType());
    }

    /**
     * ライセンスが許可しているパッケージを返します。
     */
    private int[] getPermittedPackageType() {
        return new int[] { 4, 5, 2 };
    }

    public DataProcessingModuleComponentMetaData getMetaData() throws Exception {
        DataProcessingModuleComponentMetaData meta = new DataProcessingModuleComponentMetaData(this, getContext());
        meta.setLabel(Messages.getString("module.label"));
        return meta;
    }

    /**
     * 書式のリソースは、それを使うオペレーションと同じモジュールに登録します。
     */
    public ResourceFactory[] getResourceFactories() throws Exception {
        // Resources are returned whatever the license, so a format can be registered even when its
        // operation is not.
        return new ResourceFactory[] { new GetFixedLengthResourceFactory(), new PutFixedLengthResourceFactory() };
    }

    public OperationFactory[] getOperationFactories() throws Exception {
        LicenseManager licenseManager = (LicenseManager) getContext().getProxy(LicenseManager.class);
        List<OperationFactory> ofl = new ArrayList<OperationFactory>();
        // Get and put are checked separately, so the result may hold zero, one or two factories.
        if (licenseManager.checkOperation(MODULE_COMPONENT_NAME, "get_data")) {
            ofl.add(new GetFixedLengthDataOperationFactory());
        }
        if (licenseManager.checkOperation(MODULE_COMPONENT_NAME, "put_data")) {
            ofl.add(new PutFixedLengthDataOperationFactory());
        }
        return ofl.toArray(new OperationFactory[0]);
    }
}
