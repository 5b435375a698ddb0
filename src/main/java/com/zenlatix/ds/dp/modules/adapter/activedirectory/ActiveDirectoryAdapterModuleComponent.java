/*
 * Registers the Active Directory adapter with the platform. It checks the module licence, offers
 * the Windows 2000 and Windows 2003 resource factories, and builds the list of operation factories
 * by asking the licence manager, operation by operation, which ones are permitted. Both licence
 * calls go through a LicenseManager proxy fetched from the component context.
 */
package com.zenlatix.ds.dp.modules.adapter.activedirectory;

import com.zenlatix.ds.common.kernel.modules.LicenseManager;
import com.zenlatix.ds.dp.spi.AdapterModuleComponent;
import com.zenlatix.ds.dp.spi.OperationFactory;
import com.zenlatix.ds.dp.spi.ResourceFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Active Directory
 *
 */
public class ActiveDirectoryAdapterModuleComponent extends AdapterModuleComponent {

	/**
	 * This module name is sent with every licence check, so it must match the name the licence is
	 * issued for.
	 */
	private static final String MODULE_COMPONENT_NAME = "Active Directory Adapter"; //$NON-NLS-1$

	public ActiveDirectoryAdapterModuleComponent() {
		super();
	}

	public void checkLicense() throws Exception {
		LicenseManager manager = (LicenseManager)getContext().getProxy(LicenseManager.class);
		manager.checkLicense(MODULE_COMPONENT_NAME, new int[]{});
	}

	/**
	 * A new pair of resource factories is built on every call.
	 */
	public ResourceFactory[] getResourceFactories() throws Exception {
		return new ResourceFactory[]{
			new Windows2000ResourceFactory(),
			new Windows2003ResourceFactory()
		};
	}

	/**
	 * Each factory is added only when checkOperation approves its operation name. The list keeps
	 * the fixed order below, and if none is approved the result is an empty array.
	 */
	public OperationFactory[] getOperationFactories() throws Exception {

		List<OperationFactory> factoryList = new ArrayList<OperationFactory>();
		LicenseManager manager = (LicenseManager)getContext().getProxy(LicenseManager.class);

		if(manager.checkOperation(MODULE_COMPONENT_NAME, "search_user"))
			factoryList.add(new SearchUserOperationFactory());

		if(manager.checkOperation(MODULE_COMPONENT_NAME, "search_group"))
			factoryList.add(new SearchGroupOperationFactory());

		if(manager.checkOperation(MODULE_COMPONENT_NAME, "search_user_member"))
			factoryList.add(new SearchUserMemberOperationFactory());

		if(manager.checkOperation(MODULE_COMPONENT_NAME, "search_group_member"))
			factoryList.add(new SearchGroupMemberOperationFactory());

		if(manager.checkOperation(MODULE_COMPONENT_NAME, "search_group_included_user"))
			factoryList.add(new SearchGroupIncludedUserOperationFactory());

		if(manager.checkOperation(MODULE_COMPONENT_NAME, "search_group_included_group"))
			factoryList.add(new SearchGroupIncludedGroupOperationFactory());

		if(manager.checkOperation(MODULE_COMPONENT_NAME, "entry_user"))
			factoryList.add(new EntryUserOperationFactory());

		if(manager.checkOperation(MODULE_COMPONENT_NAME, "entry_group"))
			factoryList.add(new EntryGroupOperationFactory());

		if(manager.checkOperation(MODULE_COMPONENT_NAME, "batchentry_user"))
			factoryList.add(new BatchEntryUserOperationFactory());

		if(manager.checkOperation(MODULE_COMPONENT_NAME, "batchentry_group"))
			factoryList.add(new BatchEntryGroupOperationFactory());

		if(manager.checkOperation(MODULE_COMPONENT_NAME, "delete_user"))
			factoryList.add(new DeleteUserOperationFactory());

		if(manager.checkOperation(MODULE_COMPONENT_NAME, "delete_group"))
			factoryList.add(new DeleteGroupOperationFactory());

		// Uses the factory's own constant so that the licence key and getOperationName stay the
		// same value.
		if(manager.checkOperation(MODULE_COMPONENT_NAME,AccountEnabledOperationFactory.OPERATION_NAME))
			factoryList.add(new AccountEnabledOperationFactory());

		if(manager.checkOperation(MODULE_COMPONENT_NAME, "move_user"))
			factoryList.add(new MoveUserOperationFactory());

		if(manager.checkOperation(MODULE_COMPONENT_NAME, "move_group"))
			factoryList.add(new MoveGroupOperationFactory());


		// The zero-length array only supplies the element type; toArray allocates an array of the
		// right size.
		return factoryList.toArray(new OperationFactory[]{});

	}



}
