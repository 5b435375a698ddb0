/*
 * Supplies the default English text for every LocalKeys key as a ListResourceBundle. The table is
 * a static two-column array built once at class initialisation. getContents hands the array to
 * ListResourceBundle, which reads the rows on the first lookup and then serves strings by key.
 * Messages carry positional placeholders such as {0} and {1}. For example, ModuleContainerHelper
 * passes a module's display name as the only argument with BOOT_MODULE_SERVICE_START, which
 * matches the single {0} in "Starting Module[{0}] service."
 */
package com.zenlatix.ds.kernel;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * This is the base-name class, so ResourceBundle.getBundle falls back to it for any locale without
 * a more specific bundle. Implementing LocalKeys lets the table below refer to the keys without
 * qualification.
 */
public class LocalStrings extends ListResourceBundle implements LocalKeys, Serializable {

  /**
   * Each row is {key, text}, and every LocalKeys constant has exactly one row. Row order does not
   * affect lookup, because ListResourceBundle indexes the rows by key. A repeated key would keep
   * only the later row's text, and a null key or text would make loading the bundle throw
   * NullPointerException. The invalid-module text reads the platform line separator, defaulting to
   * "\n", once at class initialisation.
   */
  public static final String[][] values = {
    { BOOT_START.key,                                     "start {0}." },
    { BOOT_SUCCEEDED.key,                                 "{0} was successfully started." },
    { BOOT_FAILED.key,                                    "{0} start failed." },
    { BOOT_MODULE_INVALID.key,                            "Module[{0}] could not be loaded." },
    { BOOT_MODULE_DISABLED.key,                           "Module[{0}] is marked disabled, and not loaded." },
    { BOOT_NODE_LOAD.key,                                 "Loading system. System:[{0}]" },
    { BOOT_NODE_LOAD_SUCCEEDED.key,                       "Conainer was successfully loaded." },
    { BOOT_NODE_REGISTER_SUCCEEDED.key,                   "System[{0}] was registered in Kernel as [{1}]." },
    { BOOT_INTERFACE_ALREADY_REGISTERED_IGNORE.key,       "Interface[{0}] is already registered by Module[{1}]." },
    { BOOT_INTERFACE_ALREADY_REGISTERED.key,              "Interface[{0}] is already registered by Module[{1}]. Required Module[{2}] cannot be loaded." },
    { BOOT_INTERFACE_LOAD_FAILED_IGNORE.key,              "Interface[{0}] load failed." },
    { BOOT_INTERFACE_LOAD_FAILED.key,                     "Interface[{0}] load failed. Required Module[{1}] cannot be loaded." },
    { BOOT_INTERFACE_REGISTER_SUCCEEDED.key,              "Interface[{0}] was marked an interface of Module[{1}]." },
    { BOOT_MODULES_LOAD.key,                              "Loading modules." },
    { BOOT_MODULE_LOAD_SUCCEEDED.key,                     "Module[{0}] was successfully loaded." },
    { BOOT_MODULE_LOAD_FAILED.key,                        "Required Module[{0}] load failed." },
    { BOOT_MODULE_LOAD_FAILED_IGNORE.key,                 "Module[{0}] load failed, but continue..." },
    { BOOT_MODULE_REGISTER_SUCCEEDED.key,                 "Module[{0}] was registered in Kernel as [{1}]." },
    { BOOT_MODULE_REGISTER_FAILED.key,                    "Required Module[{0}] registration failed." },
    { BOOT_MODULE_REGISTER_FAILED_IGNORE.key,             "Module[{0}] registration failed, but continue..." },
    { BOOT_MODULES_INIT.key,                              "Initializing modules." },
    { BOOT_MODULE_INIT_START.key,                         "Initializing Module[{0}]..." },
    { BOOT_MODULE_INIT_SUCCEEDED.key,                     "Module[{0}] was successfully initialized." },
    { BOOT_MODULE_INIT_FAILED.key,                        "Required Module[{0}] initialization failed." },
    { BOOT_MODULE_INIT_FAILED_IGNORE.key,                 "Module[{0}] initialization failed, but continue..." },
    { BOOT_NODE_SERVICE_START.key,                        "Starting System Services." },
    { BOOT_NODE_SERVICE_START_SUCCEEDED.key,              "System Services were successfully started." },
    { BOOT_NODE_SERVICE_STOP.key,                         "Terminating the System Services." },
    { BOOT_NODE_SERVICE_STOP_SUCCEEDED.key,               "System Services were successfully terminated." },
    { BOOT_NODE_SERVICE_STOP_FAILED.key,                  "System Services termination was failed." },
    { BOOT_MODULE_SERVICE_START.key,                      "Starting Module[{0}] service." },
    { BOOT_MODULE_SERVICE_START_SUCCEEDED.key,            "Module[{0}] service started." },
    { BOOT_MODULE_SERVICE_START_FAILED.key,               "[{0}] service start failed." },
    { BOOT_MODULE_SERVICE_STOP_SUCCEEDED.key,             "Module[{0}] service stopped." },
    { BOOT_MODULE_SERVICE_STOP_FAILED.key,                "Module[{0}] service stop failed." },
    { BOOT_MODULE_DESTROY_SUCCEEDED.key,                  "Module [{0}] was successfully destroyed." },
    { BOOT_MODULE_DESTROY_FAILED.key,                     "Module [{0}] destroy failed." },
    { BOOT_KERNEL_DESTROY.key,                            "Destroying the kernel. " },
    { BOOT_KERNEL_DESTROY_END.key,                        "Kernel was successfully destroyed. " },
    { BOOT_SHUTDOWN_REBOOT_NOW.key,                       "Reboot request was accepted. " },
    { BOOT_SHUTDOWN_REBOOT_AFTER.key,                     "Reboot request was accepted. Start reboot process after [{0}]." },
    { BOOT_SHUTDOWN_REQUEST_NOW.key,                      "Shutdown request was accepted. " },
    { BOOT_SHUTDOWN_REQUEST_AFTER.key,                    "Shutdown request was accepted. Start shutdown process after [{0}]." },
    { BOOT_SHUTDOWN_DETECTED.key,                         "Shutdown command was detected." },
    { BOOT_SHUTDOWN.key,                                  "{0} was shutdown." },


    { BOOT_KERNEL_PARAMETER_NOT_FOUND_CREATE_NEW.key,          "Kernel parameter file[{0}] was not found, and new file was created." },
    { BOOT_KERNEL_PARAMETER_NOT_FOUND_CREATE_NEW_FAILED.key,   "Kernel parameter file[{0}] was not found, furthermore, could not create new file."},
    { BOOT_KERNEL_PARAMETER_RANDOMIO_FAILED.key,               "Kernel parameter file[{0}]'s I/O could not be established."},
    { BOOT_KERNEL_PARAMETER_LOCK_FAILED.key,                   "Kernel parameter file[{0}] could not be locked."},
    { BOOT_KERNEL_PARAMETER_PARSE_FAILED.key,                  "Kernel parameter file[{0}] parse failed."},
    { BOOT_KERNEL_PARAMETER_INVALID_MODULE.key,                "Invalid module was detected." + System.getProperty("line.separator", "\n")+ "{0}" },
    { BOOT_KERNEL_PARAMETER_ATTRIBUTE_STORE_FAILED.key,        "Parameter store failed.(module={0}, key={1}, value={2})" },
    { BOOT_KERNEL_PARAMETER_ATTRIBUTE_COMMIT_FAILED.key,       "Parameter commit failed."},
    { BOOT_KERNEL_PARAMETER_ATTRIBUTE_ROLLBACK_FAILED.key,     "Parameter rollback failed."}
  };


  /**
   * Returns the shared array itself, not a copy. ListResourceBundle calls this only on its first
   * lookup and copies the rows into its own map, so an already loaded bundle keeps the text it
   * read then.
   */
  public Object[][] getContents() {
    return values;
  }
}
