/*
 * Holds loaded modules by name, in insertion order, and runs their service lifecycle. addChild
 * registers a ModuleObject under its configured ModuleName, and the getters look modules up by
 * name or by interface. startService and stopService walk the modules in that same order and act
 * only on modules flagged as services.
 */
package com.zenlatix.ds.kernel;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.ModuleConfiguration;
import com.zenlatix.ds.common.kernel.ModuleName;
import com.zenlatix.ds.common.kernel.ModuleObject;
import com.zenlatix.ds.common.kernel.ModuleService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class ModuleContainerHelper {

  /**
   * Keyed by ModuleName and kept in first-insertion order. Adding a module under a name that is
   * already present replaces the module but keeps the name's original position.
   */
  private LinkedHashMap map = new LinkedHashMap();

  public ModuleContainerHelper() {
    super();
  }

  public void addChild(ModuleObject module) throws Exception {
    Assert.notNull(module, "ModuleObject");
    map.put(module.getConf().getModuleName(), module);
  }

  /**
   * Returns the object of the first module, in insertion order, whose object is an instance of
   * moduleInterface, or null if none matches. A null object never matches.
   */
  public Object getChild(Class moduleInterface) {
    for (Iterator i = map.values().iterator(); i.hasNext();) {
      ModuleObject module = (ModuleObject) i.next();
      Object obj = module.getObject();
      if (moduleInterface.isInstance(obj)) {
        return obj;
      }
    }
    return null;
  }

  public ModuleName[] getChildModuleNames() {
    List list = new ArrayList();
    for (Iterator i = map.keySet().iterator(); i.hasNext();) {
      ModuleName name = (ModuleName) i.next();
      list.add(name);
    }
    return (ModuleName[]) list.toArray(new ModuleName[0]);
  }

  public ModuleObject getChildModule(ModuleName name) {
    return (ModuleObject) map.get(name);
  }

  public void startService() throws Exception {
    for (Iterator i = map.values().iterator(); i.hasNext();) {
      ModuleObject module = (ModuleObject) i.next();
      // A required module's failure propagates out and ends this loop, so later modules are not
      // started; an optional module's failure is only logged.
      if (module.isService()) {

        ModuleService service = (ModuleService) module.getObject();
        ModuleConfiguration conf = module.getConf();
        startService(service, conf);
      }
    }
  }

  private void startService(ModuleService service, ModuleConfiguration serviceConfig)
      throws Exception {
    ClassLoader oldClassLoader = Thread.currentThread().getContextClassLoader();

    try {
      // Code that loads classes through the context loader sees the module's own loader while the
      // module starts. The finally block restores the caller's loader, even when starting fails.
      Thread.currentThread().setContextClassLoader(serviceConfig.getClassLoader());

      Res.boot().info(Res.BOOT_MODULE_SERVICE_START, serviceConfig.getDisplayName());
      service.startService();
      Res.boot().info(Res.BOOT_MODULE_SERVICE_START_SUCCEEDED, serviceConfig.getDisplayName());
    } catch (Throwable e) {
      if (serviceConfig.isRequired()) {
        Res.boot().error(Res.BOOT_MODULE_SERVICE_START_FAILED, serviceConfig.getDisplayName());

        // The original Exception or Error is rethrown unchanged; any other Throwable is wrapped so
        // that the method's throws Exception still holds.
        if(e instanceof Exception) {
          throw (Exception)e;
        }
        else if(e instanceof Error) {
          throw (Error)e;
        }
        else {
          throw new Exception(e);
        }
      } else {
        Res.boot().error(Res.BOOT_MODULE_SERVICE_START_FAILED, serviceConfig.getDisplayName(), e);
      }
    } finally {
      Thread.currentThread().setContextClassLoader(oldClassLoader);
    }
  }

  public void stopService() {
    // Services stop in the same order they started, with no context loader switch. Each failure is
    // logged and the loop continues.
    for (Iterator i = map.values().iterator(); i.hasNext();) {
      ModuleObject module = (ModuleObject) i.next();
      if (module.isService()) {
        stopService((ModuleService) module.getObject(), module.getConf());
      }
    }
  }

  private void stopService(ModuleService service, ModuleConfiguration serviceConfig) {

    try {
      service.stopService();
      Res.boot().info(Res.BOOT_MODULE_SERVICE_STOP_SUCCEEDED, serviceConfig.getDisplayName());
    } catch (Throwable t) {
      Res.boot().error(Res.BOOT_MODULE_SERVICE_STOP_FAILED, serviceConfig.getDisplayName(), t);
    }
  }
}
