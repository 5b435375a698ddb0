/*
 * Declares the message keys used for kernel boot, module lifecycle, shutdown and kernel-parameter
 * logging, as shared ResourceKey constants. LocalStrings implements this interface so that its
 * table can name the keys unqualified, and it pairs every key declared here with exactly one
 * English message. ModuleContainerHelper logs keys with the same names through Res. Adding a key
 * here means adding its row in LocalStrings too; otherwise this bundle has no text for it.
 */
package com.zenlatix.ds.kernel;

import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * Package-private, so only code in this package can reach the constants by inheriting or naming
 * this interface. As interface fields they are implicitly public, static and final, and each is
 * built once when the interface is initialised.
 */
interface LocalKeys {

  /**
   * LocalStrings looks up each message by the constant's key field, so renaming a constant's
   * string here needs the matching row there renamed as well.
   */
  ResourceKey BOOT_START = new ResourceKey("boot.start");
  ResourceKey BOOT_SUCCEEDED = new ResourceKey("boot.succeeded");
  ResourceKey BOOT_FAILED = new ResourceKey("boot.failed");
  ResourceKey BOOT_MODULE_INVALID = new ResourceKey("boot.module.invalid");
  ResourceKey BOOT_MODULE_DISABLED = new ResourceKey("boot.module.disabled");
  ResourceKey BOOT_NODE_LOAD = new ResourceKey("boot.node.load");

  ResourceKey BOOT_NODE_LOAD_SUCCEEDED = new ResourceKey("boot.node.load.succeeded");
  ResourceKey BOOT_NODE_REGISTER_SUCCEEDED = new ResourceKey("boot.node.register.succeeded");
  /**
   * The _IGNORE key and its plain twin below form a pair. By their LocalStrings texts, the plain
   * one also names the required module that cannot be loaded, as a third argument, while the
   * _IGNORE one takes only two.
   */
  ResourceKey BOOT_INTERFACE_ALREADY_REGISTERED_IGNORE = new ResourceKey("boot.interface.already.registered.ignore");
  ResourceKey BOOT_INTERFACE_ALREADY_REGISTERED= new ResourceKey("boot.interface.already.registered");
  ResourceKey BOOT_INTERFACE_LOAD_FAILED_IGNORE = new ResourceKey("boot.interface.load.failed.ignore");
  ResourceKey BOOT_INTERFACE_LOAD_FAILED = new ResourceKey("boot.interface.load.failed");
  ResourceKey BOOT_INTERFACE_REGISTER_SUCCEEDED = new ResourceKey("boot.interface.register.succeeded");
  ResourceKey BOOT_MODULES_LOAD = new ResourceKey("boot.modules.load");

  ResourceKey BOOT_MODULE_LOAD_SUCCEEDED = new ResourceKey("boot.module.load.succeeded");

  /**
   * This key is for a required module's failure. Its _IGNORE twin on the next line carries the
   * "but continue..." text, for a module whose failure does not halt loading.
   */
  ResourceKey BOOT_MODULE_LOAD_FAILED = new ResourceKey("boot.module.load.failed");
  ResourceKey BOOT_MODULE_LOAD_FAILED_IGNORE = new ResourceKey("boot.module.load.failed.ignore");
  ResourceKey BOOT_MODULE_REGISTER_SUCCEEDED= new ResourceKey("boot.module.register.succeeded");
  ResourceKey BOOT_MODULE_REGISTER_FAILED = new ResourceKey("boot.module.register.failed");

  ResourceKey BOOT_MODULE_REGISTER_FAILED_IGNORE = new ResourceKey("boot.module.register.failed.ignore");
  ResourceKey BOOT_MODULES_INIT = new ResourceKey("boot.modules.init");

  ResourceKey BOOT_MODULE_INIT_START = new ResourceKey("boot.module.init.start");


  ResourceKey BOOT_MODULE_INIT_SUCCEEDED= new ResourceKey("boot.module.init.succeeded");

  ResourceKey BOOT_MODULE_INIT_FAILED= new ResourceKey("boot.module.init.failed");

  ResourceKey BOOT_MODULE_INIT_FAILED_IGNORE = new ResourceKey("boot.module.init.failed.ignore");

  ResourceKey BOOT_NODE_SERVICE_START = new ResourceKey("boot.node.service.start");

  ResourceKey BOOT_NODE_SERVICE_START_SUCCEEDED = new ResourceKey("boot.node.service.start.succeeded");

  ResourceKey BOOT_NODE_SERVICE_STOP = new ResourceKey("boot.node.service.stop");

  ResourceKey BOOT_NODE_SERVICE_STOP_SUCCEEDED = new ResourceKey("boot.node.service.stop.succeeded");

  ResourceKey BOOT_NODE_SERVICE_STOP_FAILED = new ResourceKey("boot.node.service.stop.failed");

  ResourceKey BOOT_MODULE_SERVICE_START = new ResourceKey("boot.module.service.start");

  ResourceKey BOOT_MODULE_SERVICE_START_SUCCEEDED = new ResourceKey("boot.module.service.start.succeeded");

  ResourceKey BOOT_MODULE_SERVICE_START_FAILED = new ResourceKey("boot.module.service.start.failed");

  /**
   * Stopping a module service has only succeeded and failed keys, which matches
   * ModuleContainerHelper logging nothing before it calls stopService.
   */
  ResourceKey BOOT_MODULE_SERVICE_STOP_SUCCEEDED = new ResourceKey("boot.module.service.stop.succeeded");

  ResourceKey BOOT_MODULE_SERVICE_STOP_FAILED = new ResourceKey("boot.module.service.stop.failed");

  ResourceKey BOOT_MODULE_DESTROY_SUCCEEDED = new ResourceKey("boot.module.destroy.succeeded");


  ResourceKey BOOT_MODULE_DESTROY_FAILED = new ResourceKey("boot.module.destroy.failed");


  ResourceKey BOOT_KERNEL_DESTROY= new ResourceKey("boot.kernel.destroy");

  ResourceKey BOOT_KERNEL_DESTROY_END = new ResourceKey("boot.kernel.destroy.end");

  /**
   * The AFTER form takes one argument, printed where the message says the process starts after
   * [{0}]; the NOW form takes none.
   */
  ResourceKey BOOT_SHUTDOWN_REBOOT_NOW = new ResourceKey("boot.shutdown.reboot.now");

  ResourceKey BOOT_SHUTDOWN_REBOOT_AFTER = new ResourceKey("boot.shutdown.reboot.after");

  ResourceKey BOOT_SHUTDOWN_REQUEST_NOW = new ResourceKey("boot.shutdown.request.now");

  ResourceKey BOOT_SHUTDOWN_REQUEST_AFTER = new ResourceKey("boot.shutdown.request.after");


  ResourceKey BOOT_SHUTDOWN_DETECTED  = new ResourceKey("boot.shutdown.detected");

  ResourceKey BOOT_SHUTDOWN = new ResourceKey("boot.shutdown");

  /**
   * The kernel parameter keys from here down to the parse failure take the parameter file as their
   * single argument {0}.
   */
  ResourceKey BOOT_KERNEL_PARAMETER_NOT_FOUND_CREATE_NEW = new ResourceKey("boot.kernel.parameter.not.found.create.new");

  ResourceKey BOOT_KERNEL_PARAMETER_NOT_FOUND_CREATE_NEW_FAILED = new ResourceKey("boot.kernel.parameter.not.found.create.new.failed");

  ResourceKey BOOT_KERNEL_PARAMETER_RANDOMIO_FAILED = new ResourceKey("boot.kernel.parameter.randomio.failed");

  ResourceKey BOOT_KERNEL_PARAMETER_LOCK_FAILED = new ResourceKey("boot.kernel.parameter.lock.failed");



  ResourceKey BOOT_KERNEL_PARAMETER_PARSE_FAILED = new ResourceKey("boot.kernel.parameter.parse.failed");



  /**
   * Its LocalStrings text puts {0} on its own line, after the header sentence.
   */
  ResourceKey BOOT_KERNEL_PARAMETER_INVALID_MODULE = new ResourceKey("boot.kernel.parameter.invalid.module");


  /**
   * This key takes three arguments, in the order module, key, value.
   */
  ResourceKey BOOT_KERNEL_PARAMETER_ATTRIBUTE_STORE_FAILED = new ResourceKey("boot.kernel.parameter.attribute.store.failed");

  /**
   * The commit failure and rollback failure messages take no arguments.
   */
  ResourceKey BOOT_KERNEL_PARAMETER_ATTRIBUTE_COMMIT_FAILED = new ResourceKey("boot.kernel.parameter.attribute.commit.failed");

  ResourceKey BOOT_KERNEL_PARAMETER_ATTRIBUTE_ROLLBACK_FAILED = new ResourceKey("boot.kernel.parameter.attribute.rollback.failed");

}
