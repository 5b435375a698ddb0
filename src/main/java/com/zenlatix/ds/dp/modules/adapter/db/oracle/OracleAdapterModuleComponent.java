/*
 * Exposes an Oracle database adapter to the data-processing module framework, with licensing
 * deciding what it offers. checkLicense validates this component's name against two permitted
 * package types through the context's LicenseManager proxy. getOperationFactories asks the same
 * manager about each operation name and builds a factory only for those allowed. Most factories
 * take a connection-name pattern that admits OCI and XA variants; the loader factory takes a
 * stricter one.
 */
package com.zenlatix.ds.dp.modules.adapter.db.oracle;

import com.zenlatix.ds.common.kernel.modules.LicenseManager;
import com.zenlatix.ds.dp.share.adapter.db.base.DBAdapterModuleComponent;
import com.zenlatix.ds.dp.share.adapter.db.operation.ExecuteProcedureOperationFactory;
import com.zenlatix.ds.dp.share.adapter.db.operation.ExecuteSelectQueryOperationFactory;
import com.zenlatix.ds.dp.share.adapter.db.operation.ExecuteUpdateQueryOperationFactory;
import com.zenlatix.ds.dp.share.adapter.db.operation.GetTableDataOperationFactory;
import com.zenlatix.ds.dp.share.adapter.db.operation.PutTableDataOperationFactory;
import com.zenlatix.ds.dp.share.adapter.db.oracle.resource.OraclePutTableByLoaderOperationFactory;
import com.zenlatix.ds.dp.spi.DataProcessingModuleContext;
import com.zenlatix.ds.dp.spi.OperationFactory;
import com.zenlatix.ds.dp.spi.ResourceFactory;

import java.util.ArrayList;
import java.util.List;

public class OracleAdapterModuleComponent extends DBAdapterModuleComponent {
	
	private final static String MODULE_COMPONENT_NAME = "Oracle Adapter";
	
	/**
	 * For example, "oracle_oci11g_adapter:main_connection" and "xa_oracle12_adapter:db_connection"
	 * both match.
	 */
	private final static String DEFAULT_CONNECTION_RESOURCE_NAME_REGEX = "(xa_)?oracle(_oci)?[0-9]*[g|i]?(r2)?_adapter:.*_connection";
	
	// The SQL*Loader operation does not accept OCI connections
  private final static String DEFAULT_CONNECTION_RESOURCE_NAME_REGEX_JDBC = "(xa_)?oracle[0-9]*[g|i]?(r2)?_adapter:.*_connection";
	
	@Override
	public void checkLicense() throws Exception {
		LicenseManager licenseManager = (LicenseManager) getContext().getProxy(LicenseManager.class);
		licenseManager.checkLicense(getModuleComponentName(), getPermittedPackageType());
	}
	
	private String getModuleComponentName() {
		return MODULE_COMPONENT_NAME;
	}
	
	private int[] getPermittedPackageType() {
		// Builds a new array on each call.
		return new int[] {0x05, 0x02};
	}
	
	@Override
	public ResourceFactory[] getResourceFactories() throws Exception {
		// Contributes no resource factories of its own.
		return new ResourceFactory[] {};
	}
	
	@Override
	public OperationFactory[] getOperationFactories() throws Exception {
		DataProcessingModuleContext context = getContext();
		context.log();
		
		LicenseManager licenseManager = (LicenseManager) getContext().getProxy(LicenseManager.class);
		// The order of the checks below sets the order of factories in the returned array.
		List<OperationFactory> ofl = new ArrayList<OperationFactory>();

		if (licenseManager.checkOperation(MODULE_COMPONENT_NAME, "get_table_data")) {
			ofl.add(new GetTableDataOperationFactory(DEFAULT_CONNECTION_RESOURCE_NAME_REGEX));
		}
		if (licenseManager.checkOperation(MODULE_COMPONENT_NAME, "execute_select_query")) {
			ofl.add(new ExecuteSelectQueryOperationFactory(DEFAULT_CONNECTION_RESOURCE_NAME_REGEX));
		}
		if (licenseManager.checkOperation(MODULE_COMPONENT_NAME, "put_table_data")) {
			// Only the put and update factories are also handed the module context.
			ofl.add(new PutTableDataOperationFactory(DEFAULT_CONNECTION_RESOURCE_NAME_REGEX, context));
		}
		if (licenseManager.checkOperation(MODULE_COMPONENT_NAME, "execute_update_query")) {
			ofl.add(new ExecuteUpdateQueryOperationFactory(DEFAULT_CONNECTION_RESOURCE_NAME_REGEX, context));
		}
		if (licenseManager.checkOperation(MODULE_COMPONENT_NAME, "execute_procedure_query")) {
			ofl.add(new ExecuteProcedureOperationFactory(DEFAULT_CONNECTION_RESOURCE_NAME_REGEX));
		}
		if (licenseManager.checkOperation(MODULE_COMPONENT_NAME, "put_table_by_loader")) {
			// Uses the JDBC-only pattern, so OCI connection names are not matched.
			ofl.add(new OraclePutTableByLoaderOperationFactory(DEFAULT_CONNECTION_RESOURCE_NAME_REGEX_JDBC));
		}
		
		// If no operation is licensed, this returns an empty array rather than null.
		return ofl.toArray(new OperationFactory[0]);
	}
}
