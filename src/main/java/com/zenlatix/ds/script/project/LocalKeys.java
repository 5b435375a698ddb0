/*
 * Message keys for local project operations: loading the manager and the schema, update, commit,
 * checkout, reading and writing properties, creating entries, and cleanup after a failed
 * repository init. Each constant wraps a dotted lowercase string that mirrors the constant's name.
 */
package com.zenlatix.ds.script.project;

import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * ローカルリソース群に対するメッセージキーを定義するインターフェイス。
 */
interface LocalKeys {

 	ResourceKey LOCAL_PROJECT_MANAGER_PROJECT_LOAD_FAILED						= new ResourceKey("local.project.manager.project.load.failed");
	ResourceKey LOCAL_PROJECT_INIT_REPOSITORY_FAILED							= new ResourceKey("local.project.init.repository.failed");
	ResourceKey LOCAL_PROJECT_GET_CURRENT_VERSION_FAILED						= new ResourceKey("local.project.get.current.version.failed");
	ResourceKey LOCAL_PROJECT_LOAD_PROJECT_SCHEMA_FAILED						= new ResourceKey("local.project.load.project.schema.failed");
	ResourceKey LOCAL_PROJECT_UPDATE_WITHOUT_REPOSITORY							= new ResourceKey("local.project.update.without.repository");
	ResourceKey LOCAL_PROJECT_UPDATE_START										= new ResourceKey("local.project.update.start");
	ResourceKey LOCAL_PROJECT_UPDATE_FAILED										= new ResourceKey("local.project.update.failed");
	ResourceKey LOCAL_PROJECT_COMMIT_FAILED										= new ResourceKey("local.project.commit.failed");
 	ResourceKey LOCAL_PROJECT_CHECKOUT_FAILED									= new ResourceKey("local.project.checkout.failed");
 	ResourceKey LOCAL_PROJECT_PROPERTIES_LOAD_FAILED							= new ResourceKey("local.project.properties.load.failed");
 	ResourceKey LOCAL_PROJECT_PROPERTIES_STORE_FAILED							= new ResourceKey("local.project.properties.store.failed");
	ResourceKey LOCAL_PROJECT_SCHEMA_LOAD_FAILED								= new ResourceKey("local.project.schema.load.failed");
	ResourceKey LOCAL_PROJECT_SCHEMA_STORE_FAILED								= new ResourceKey("local.project.schema.store.failed");
	/**
	 * LocalEntryType reads this key through Res, with the class name as its argument, when
	 * creating an entry fails.
	 */
	ResourceKey LOCAL_PROJECT_SCHEMA_NEW_LOCAL_ENTRY_FAILED						= new ResourceKey("local.project.schema.new.local.entry.failed");
	ResourceKey LOCAL_PROJECT_SCHEMA_LOAD_LOCAL_ENTRY_FAILED					= new ResourceKey("local.project.schema.load.local.entry.failed");
	ResourceKey PROJECT_SCHEMA_ENTRY_ALREADY_DEFINED							= new ResourceKey("project.schema.entry.already.defined");
	/**
	 * This key is for a failure to remove the repository after its initialization has already
	 * failed.
	 */
	ResourceKey PROJECT_REPOSITORY_REMOVE_AFTER_INIT_FAILURE_FAILED				= new ResourceKey("project.repository.remove.after.init.failure.failed");
}
