/*
 * Reads one properties-format entry from an open jar and exposes selected keys: archive name and
 * length, plus the implementation title, vendor and version. Loading happens once, in the
 * constructor. Any error, including one raised while closing the stream, is caught and kept in
 * failure rather than thrown. In that case props holds whatever was loaded, possibly nothing, and
 * the getters return null for missing keys.
 */
package com.zenlatix.ds.common.version;

import java.io.InputStream;
import java.io.Serializable;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class VersionInfo implements Serializable {
  private static final long serialVersionUID = 2120302034482785975L;
  
  private static final String ARCHIVE_NAME = "Archive-Name";
  private static final String ARCHIVE_LENGTH = "Archive-Length";

  private final String path;
  private final Properties props;
  private final Throwable failure;

  /**
   * The jar must still be open when this runs; the caller keeps ownership of it and closes it.
   */
  public VersionInfo(String path, JarFile jar, JarEntry jarEntry) {
    this.path = path;
    this.props = new Properties();
    
    Throwable failure = null;
    
    try {
      InputStream in = null;
      try {
        in = jar.getInputStream(jarEntry);
        props.load(in);
      }
      finally {
        if (in != null) {
          in.close();
        }
      }
    }
    catch (Throwable t) {
      failure = t;
    }
    
    this.failure = failure;
  }

  public String getPath() {
    return path;
  }
  
  public String getArchiveName() {
    return props.getProperty(ARCHIVE_NAME);
  }
  
  public String getArchiveLength() {
    return props.getProperty(ARCHIVE_LENGTH);
  }

  public String getImplTitle() {
    // The keys are the standard manifest attribute names, for example Implementation-Version, not
    // custom names.
    return props.getProperty(Attributes.Name.IMPLEMENTATION_TITLE.toString());
  }
  
  public String getImplVendor() {
    return props.getProperty(Attributes.Name.IMPLEMENTATION_VENDOR.toString());
  }
  
  public String getImplVersion() {
    return props.getProperty(Attributes.Name.IMPLEMENTATION_VERSION.toString());
  }
  
  public Throwable getFailure() {
    return failure;
  }
  
  /**
   * Output is a label followed by the path, the properties and the failure, each in brackets; a
   * null failure prints as [null].
   */
  public String toString() {
    StringBuilder sb = new StringBuilder("JarInfo");
    sb.append("[").append(path).append("]");
    sb.append("[").append(props).append("]");
    sb.append("[").append(failure).append("]");
    return sb.toString();
  }
}
