/*
 * Reads the main manifest attributes of one archive once, in the constructor, copies them into a
 * string map and answers title, version, vendor and patch name from that map. Any failure while
 * opening or reading is caught and kept for toString. The object therefore always builds, and its
 * getters return null for any attribute that was not read.
 */
package com.zenlatix.ds.common.version;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * Manifest information of one jar (or zip) found under the home directory. Never throws on a bad
 * archive: the failure is kept and the getters answer null.
 */
public class JarInfo implements Serializable {
  private static final long serialVersionUID = -4567307462733516370L;

  /**
   * Main manifest attribute naming the patch a jar belongs to.
   */
  public static final String IMPLEMENTATION_PATCH_NAME = "Implementation-Patch-Name";

  private final String path;
  private final String name;
  /** Main manifest attributes by name (Attributes itself is not serializable). */
  private final HashMap<String, String> attrs = new HashMap<String, String>();
  private final Throwable failure;

  public JarInfo(String path, File jar) {
    this.path = path;
    this.name = jar.getName();

    Throwable failure = null;
    try {
      // Opened without signature verification. The finally block closes it even when reading the
      // manifest fails.
      JarFile jarFile = new JarFile(jar, false);
      try {
        Manifest manifest = jarFile.getManifest();
        if (manifest != null) {
          for (Iterator<Map.Entry<Object, Object>> i = manifest.getMainAttributes().entrySet().iterator(); i.hasNext();) {
            Map.Entry<Object, Object> e = i.next();
            // A failure partway through this loop leaves the attributes copied so far in the map,
            // alongside the kept failure.
            attrs.put(e.getKey().toString(), (String) e.getValue());
          }
        }
      }
      finally {
        jarFile.close();
      }
    }
    catch (Throwable t) {
      // Throwable is caught, not only IOException, so even errors raised while reading are stored
      // here instead of leaving the constructor.
      failure = t;
    }
    this.failure = failure;
  }

  public String getPath() {
    return path;
  }

  public String getName() {
    return name;
  }

  public String getImplTitle() {
    return attrs.get(Attributes.Name.IMPLEMENTATION_TITLE.toString());
  }

  public String getImplVersion() {
    return attrs.get(Attributes.Name.IMPLEMENTATION_VERSION.toString());
  }

  public String getImplVendor() {
    return attrs.get(Attributes.Name.IMPLEMENTATION_VENDOR.toString());
  }

  public String getImplPatchName() {
    return attrs.get(IMPLEMENTATION_PATCH_NAME);
  }

  public String getSpecTitle() {
    return attrs.get(Attributes.Name.SPECIFICATION_TITLE.toString());
  }

  public String getSpecVendor() {
    return attrs.get(Attributes.Name.SPECIFICATION_VENDOR.toString());
  }

  public String toString() {
    StringBuilder sb = new StringBuilder("JarInfo");
    sb.append("[").append(path).append("]");
    sb.append("[").append(attrs).append("]");
    sb.append("[").append(failure).append("]");
    return sb.toString();
  }
}
