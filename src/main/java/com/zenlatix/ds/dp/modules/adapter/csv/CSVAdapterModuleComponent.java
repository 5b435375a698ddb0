/*
 * Registers the CSV adapter module with the engine. checkLicense takes the LicenseManager proxy
 * from the component context and checks the module name against a fixed set of permitted package
 * types. getOperationFactories asks the same manager about each operation, "get_data" and
 * "put_data", and returns factories only for the operations it allows. The result can therefore
 * hold zero, one or two factories. The module offers no resource factories.
 */
package com.zenlatix.ds.dp.modules.adapter.csv;

import com.zenlatix.ds.common.kernel.modules.LicenseManager;
import com.zenlatix.ds.dp.spi.AdapterModuleComponent;
import com.zenlatix.ds.dp.spi.OperationFactory;
import com.zenlatix.ds.dp.spi.ResourceFactory;

import java.util.ArrayList;
import java.util.List;

public class CSVAdapterModuleComponent extends AdapterModuleComponent {
    /** モジュール名。*/
    private static final String MODULE_COMPONENT_NAME = "CSV Adapter"; //$NON-NLS-1$

    public void checkLicense() throws Exception {
        LicenseManager licenseManager = (LicenseManager) getContext().getProxy(LicenseManager.class);
        licenseManager.checkLicense(getModuleComponentName(), getPermittedPackageType());
    }

    /**
     * モジュール名を返します。
     * 
     * @return モジュール名
     */
    private String getModuleComponentName() {
        return MODULE_COMPONENT_NAME;
    }

    /**
     * ライセンスが許可しているパッケージを返します。
     * 
     * @return 許可されているパッケージ種別
     */
    private int[] getPermittedPackageType() {
        // The codes in this fixed list are passed unchanged to LicenseManager.checkLicense
        // together with the module name.
        return new int[] { 4, 5, 2 };
    }

    public ResourceFactory[] getResourceFactories() throws Exception {
        // An empty array is returned rather than null, so callers can iterate over the result
        // without a null check.
        return new ResourceFactory[0];
    }

    public OperationFactory[] getOperationFactories() throws Exception {
        LicenseManager licenseManager = (LicenseManager) getContext().getProxy(LicenseManager.class);

        List<OperationFactory> ofl = new ArrayList<OperationFactory>();
        // Get CSV Data.
        if (licenseManager.checkOperation(MODULE_COMPONENT_NAME, "get_data")) {
            ofl.add(new GetCSVDataOperationFactory());
        }
        // Put CSV Data.
        if (licenseManager.checkOperation(MODULE_COMPONENT_NAME, "put_data")) {
            ofl.add(new PutCSVDataOperationFactory());
        }

        // Only the licensed factories reach the array, so an empty array comes back when neither
        // operation is permitted.
        return ofl.toArray(new OperationFactory[0]);
    }
}
