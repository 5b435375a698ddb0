/*
 * Pairs one path with a JarInfo and a VersionInfo that are attached after construction, so either
 * may still be null, and compares their implementation version strings.
 */
package com.zenlatix.ds.common.version;

import java.io.Serializable;

public class ComponentInfo implements Serializable {
  private static final long serialVersionUID = 1795462751392377872L;

  private final String path;
  private JarInfo jarInfo;
  private VersionInfo versionInfo;

  public ComponentInfo(String path) {
    this.path = path;
  }

  public String getPath() {
    return path;
  }

  public JarInfo getJarInfo() {
    return jarInfo;
  }

  public void setJarInfo(JarInfo jarInfo) {
    this.jarInfo = jarInfo;
  }

  public VersionInfo getVersionInfo() {
    return versionInfo;
  }

  public void setVersionInfo(VersionInfo versionInfo) {
    this.versionInfo = versionInfo;
  }
  
  /**
   * Returns false instead of throwing when either info or either version string is missing; only
   * two non-null, equal strings count as the same version.
   */
  public boolean isSameVersion() {
    if (jarInfo == null || versionInfo == null) return false;
    String jarImplVersion = jarInfo.getImplVersion();
    String verImplVersion = versionInfo.getImplVersion();
    if (jarImplVersion == null || verImplVersion == null) return false;
    return jarImplVersion.equals(verImplVersion);
  }
}
