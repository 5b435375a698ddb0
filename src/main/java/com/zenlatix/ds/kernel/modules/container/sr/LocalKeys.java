/*
 * Defines the keys used to look up log and error messages in a resource bundle. LocalStrings
 * implements this interface and pairs each key's string with an English message template whose
 * {0}, {1}, {2} slots are filled by the caller. Interface fields are implicitly public static
 * final, so any class that implements the interface can use these constants by their bare names.
 */
package com.zenlatix.ds.kernel.modules.container.sr;

import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * ResourceBundleに対応するキーを定義します。
 * LocalStringsのインターフェイスでもあります。
 */
interface LocalKeys 
{

  /**
   * Its message takes one argument, the runtime directory path.
   */
  ResourceKey RUNTIME_DIRECTORY_NOT_FOUND = new ResourceKey("runtime.directory.not.found");

  //========================================
  // Script Loader 関連
  //========================================
  ResourceKey PROJECT_FILE_LOAD_START     = new ResourceKey("project.file.load.start");
  /**
   * The project-file messages take one argument, the project file.
   */
  ResourceKey PROJECT_FILE_LOAD_FAILED    = new ResourceKey("project.file.load.failed");
  ResourceKey PROJECT_FILE_LOAD_SUCCEEDED = new ResourceKey("project.file.load.succeeded");

  /**
   * The start message takes the project as {0} and the archive as {1}. The success and failure
   * messages take only the archive as {0}.
   */
  ResourceKey PROJECT_DEPLOY_START        = new ResourceKey("project.deploy.start");
  ResourceKey PROJECT_DEPLOY_SUCCEEDED    = new ResourceKey("project.deploy.succeeded");
  ResourceKey PROJECT_DEPLOY_FAILED       = new ResourceKey("project.deploy.failed");

  /**
   * Same argument layout as the deploy keys: the start message uses project {0} and archive {1}.
   */
  ResourceKey PROJECT_UNDEPLOY_START      = new ResourceKey("project.undeploy.start");
  ResourceKey PROJECT_UNDEPLOY_SUCCEEDED  = new ResourceKey("project.undeploy.succeeded");
  ResourceKey PROJECT_UNDEPLOY_FAILED     = new ResourceKey("project.undeploy.failed");
  
  //========================================
  // Script Loader 関連
  //========================================
  ResourceKey RESOURCE_LOAD_START               = new ResourceKey("resource.load.start");
  /**
   * These resource-load messages take three arguments: two bracketed names, then the ID as {2}.
   */
  ResourceKey RESOURCE_LOAD_SUCCEEDED           = new ResourceKey("resource.load.succeeded");  
  ResourceKey RESOURCE_LOAD_DUPLICATED          = new ResourceKey("resource.load.duplicated");
  ResourceKey RESOURCE_LOAD_SCRIPT_NOT_FOUND    = new ResourceKey("resource.load.script.not.found");
  ResourceKey RESOURCE_LOAD_SCRIPT_FAILED       = new ResourceKey("resource.load.script.failed");
  ResourceKey RESOURCE_LOAD_NOT_FOUND           = new ResourceKey("resource.load.not.found");
  ResourceKey RESOURCE_LOAD_FAILED              = new ResourceKey("resource.load.failed");
  
  //========================================
  // ExecutorContainer 関連
  //========================================
  ResourceKey TRANSACTION_NEVER_CANNOT_HAVE_PARENT = new ResourceKey("transaction.never.cannot.have.parent");
  /**
   * These two messages take no arguments. They report a transaction attribute that conflicts with
   * whether a parent transaction is present.
   */
  ResourceKey TRANSACTION_MANDATORY_MUST_HAVE_PARENT = new ResourceKey("transaction.mandatory.must.have.parent");
  /**
   * The commit and rollback failure messages take one argument, the component or the transaction.
   */
  ResourceKey RUNTIME_COMPONENT_COMMIT_FAILED = new ResourceKey("runtime.component.commit.failed");
  ResourceKey RUNTIME_COMPONENT_ROLLBACK_FAILED = new ResourceKey("runtime.component.rollback.failed");
  ResourceKey RUNTIME_TRANSACTION_COMMIT_FAILED = new ResourceKey("runtime.transaction.commit.failed");
  ResourceKey RUNTIME_TRANSACTION_ROLLBACK_FAILED = new ResourceKey("runtime.transaction.rollback.failed");
  /**
   * Its message takes one argument describing the caught exception.
   */
  ResourceKey RUNTIME_TRY_EXCEPTION_CAUGHT = new ResourceKey("runtime.try.exception.caught");
  
  //========================================
  // その他
  //========================================
  ResourceKey OPERATION_KILL_SOMEONE_ELSES_PROCESS = new ResourceKey("operation.kill.someone.elses.process");
}
