/*
 * Collects ComponentInfo entries keyed by path, merging a JarInfo and a VersionInfo that share a
 * path into one entry. The product titles and versions are read from LocalSystem once, when each
 * map is constructed. Entries are filled only through the package-private add methods, while
 * entrySet, keySet, values and map expose the live backing map, so changes made through them alter
 * this object. A failure while loading version data is stored here rather than thrown, leaving the
 * entries already added in place.
 */
package com.zenlatix.ds.common.version;

import com.zenlatix.ds.common.fw.LocalSystem;

import java.io.Serializable;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ComponentInfoMap implements Serializable {
  private static final long serialVersionUID = -2885172520881141827L;
  
  private final String productSpecTitle = LocalSystem.getProductionTitle();
  private final String productSpecVersion = LocalSystem.getProductionVersion();
  private final String productImplTitle = LocalSystem.getImplementationTitle();
  private final String productImplVersion = LocalSystem.getImplementationVersion();
  
  /**
   * Insertion order is kept, so when VersionLoader fills the map, jar paths come first and paths
   * found only in version data follow.
   */
  private final Map<String, ComponentInfo> map = new LinkedHashMap<String, ComponentInfo>();
  /**
   * Stays null unless setVersionInfoLoadFailure is called.
   */
  private Throwable versionInfoLoadFailure;

  public String getProductImplTitle() {
    return productImplTitle;
  }

  public String getProductImplVersion() {
    return productImplVersion;
  }

  public String getProductSpecTitle() {
    return productSpecTitle;
  }

  public String getProductSpecVersion() {
    return productSpecVersion;
  }

  public Set<Map.Entry<String, ComponentInfo>> entrySet() {
    return map.entrySet();
  }
  
  public Set<String> keySet() {
    return map.keySet();
  }
  
  public Collection<ComponentInfo> values() {
    return map.values();
  }

  public Map<String, ComponentInfo> map() {
    return map;
  }
  
  public Throwable getVersionInfoLoadFailure() {
    return versionInfoLoadFailure;
  }
  
  public void setVersionInfoLoadFailure(Throwable t) {
    this.versionInfoLoadFailure = t;
  }
  
  void add(JarInfo info) {
    ComponentInfo component = getComponentOrCreate(info.getPath());
    component.setJarInfo(info);
  }
  
  void add(VersionInfo info) {
    ComponentInfo component = getComponentOrCreate(info.getPath());
    component.setVersionInfo(info);
  }
  
  /**
   * A second add for the same path reuses the existing entry, so each setter overwrites only its
   * own field.
   */
  private ComponentInfo getComponentOrCreate(String path) {
    ComponentInfo info = map.get(path);
    if (info == null) {
      info = new ComponentInfo(path);
      map.put(path, info);
    }
    return info;
  }
}
