/*
 * Builds the component inventory in two passes. The first scans the directory tree under ROOT_DIR
 * for .jar and .zip files. The second reads the entries ending in /.version from the archive at
 * LocalSystem.VERSION_FILE. Both passes key their results by a relative path with '/' separators,
 * which lets a jar file and its version entry merge into one ComponentInfo. A failure in the
 * second pass is stored on the returned map, so the jar results from the first pass are still
 * returned.
 */
package com.zenlatix.ds.common.version;

import com.zenlatix.ds.common.fw.LocalSystem;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class VersionLoader {
  private static final File ROOT_DIR = new File(LocalSystem.getDataSpiderHomeDir());
  private static final String VERSION_SUFIX = "/.version";

  private static final int VERSION_SUFIX_LENGTH = VERSION_SUFIX.length();

  public static ComponentInfoMap loadComponentInfo() {
    ComponentInfoMap map = new ComponentInfoMap();
    
    Map<String, JarInfo> jarMap = loadJarInfo(); 
    for (JarInfo jar : jarMap.values()) {
      map.add(jar);
    }
    
    // Only this pass is wrapped; its Throwable goes onto the map instead of out to the caller.
    try {
      Map<String, VersionInfo> verMap = loadVersionInfo();
      for (VersionInfo v : verMap.values()) {
        map.add(v);
      }
    }
    catch (Throwable t) {
      map.setVersionInfoLoadFailure(t);
    }
    
    return map;
  }

  public static Map<String, JarInfo> loadJarInfo() {
    // An empty path starts the scan at ROOT_DIR itself.
    return loadJarInfo("");
  }
  
  public static Map<String, JarInfo> loadSystemJarInfo() {
    return loadJarInfo(LocalSystem.getSystemDir());
  }
  
  public static Map<String, JarInfo> loadPluginJarInfo() {
    return loadJarInfo(LocalSystem.getPluginDir());
  }
  
  public static Map<String, JarInfo> loadJarInfo(String path) {
    LinkedHashMap<String, JarInfo> map = new LinkedHashMap<String, JarInfo>();
    // Null is treated like the empty path, so the whole tree under ROOT_DIR is scanned.
    if (path == null) path = "";

    loadJarInfo(ROOT_DIR, path, map);
    return map;
  }

  public static Map<String, VersionInfo> loadVersionInfo() throws IOException {
    LinkedHashMap<String, VersionInfo> map = new LinkedHashMap<String, VersionInfo>();
    // The JarFile stays open until this loop ends because each VersionInfo reads its entry
    // through it during the loop.
    JarFile jar = new JarFile(LocalSystem.VERSION_FILE);
    try {
      Enumeration<JarEntry> e = jar.entries();
      while (e.hasMoreElements()) {
        JarEntry entry = e.nextElement();
        String name = entry.getName();
        if (!name.endsWith(VERSION_SUFIX)) continue;

        // Example: the entry name lib/a.jar/.version gives the path lib/a.jar, the same key the
        // directory scan uses for that file.
        String path = name.substring(0, name.length() - VERSION_SUFIX_LENGTH);
        map.put(path, new VersionInfo(path, jar, entry));
      }
    }
    finally {
      jar.close();
    }
    
    return map;
  }
  
  private static void loadJarInfo(File root, String path, HashMap<String, JarInfo> map) {
    File target = new File(root, path);

    // Any file or directory whose name starts with a dot is skipped, together with everything
    // beneath it.
    if (target.getName().startsWith(".")) {
      return;
    }

    if (target.isDirectory()) {
      // At the root no prefix is added, so top-level children get bare names such as a.jar rather
      // than /a.jar.
      if (path == null || path.equals("")) {
        for (File file : target.listFiles()) {
          loadJarInfo(root, file.getName(), map);
        }
      }
      else {
        for (File file : target.listFiles()) {
          loadJarInfo(root, path + "/" + file.getName(), map);
        }
      }
    }
    else {
      // The key is the relative path, for example lib/x.jar. The suffix match is case-sensitive,
      // so X.JAR is not picked up.
      if (path.endsWith(".jar") || path.endsWith(".zip"))
        map.put(path, new JarInfo(path, target));
    }
  }
}
