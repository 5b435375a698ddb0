/*
 * A display row for one global data resource, built from a pool's name, type, owner, load figures
 * and the resource's ResourceInfo. The constructor turns every figure into display text: current
 * load and passive size as numbers, and maximum capacity as a label or number depending on the
 * pool type. It also reads an optional icon and a 16x16 copy of it. No setters are shown, so the
 * values stay as the constructor left them.
 */
package com.zenlatix.ds.studio.cp.gdr;

import com.zenlatix.ds.common.dp.ResourceInfo;
import com.zenlatix.ds.common.dp.connection.PoolInfo;
import com.zenlatix.ds.common.fw.Assert;

import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;

class GlobalDataResource {

  /**
   * The two labels are looked up once, when the class loads, and shared by all instances.
   */
  private static final String labelDisabled = ResourceManager.getString(Res.LABEL_POOL_DISABLED);
  private static final String labelUnlimited = ResourceManager.getString(Res.LABEL_POOL_UNLIMITED);

  private String name;
  private String type;
  private String moduleName;
  private String resourceName;
  private String owner;
  private Icon icon;
  private Icon smallIcon;
  private String host;
  private String details;
  private String currentload;
  private String passiveSize;
  private String maxcapacity;

  // ==================================================
  // Init
  // ==================================================
  GlobalDataResource(String name, String type, String moduleName, String resourceName, String owner,
      int currentload, int passiveSize, int maxcapacity, int pooltype, ResourceInfo resourceInfo) {

    // Owner is the only string argument not checked for null.
    Assert.notNull(name, "Name");
    Assert.notNull(type, "Type");
    Assert.notNull(moduleName, "ModuleName");
    Assert.notNull(resourceName, "ResourceName");
    Assert.notNull(resourceInfo, "ResourceInfo");

    this.name = name;
    this.type = type;
    this.moduleName = moduleName;
    this.resourceName = resourceName;
    this.owner = owner;
    // Host and details are taken from the "resource.summary" and "resource.description"
    // attributes.
    this.host = resourceInfo.getStringAttribute("resource.summary");
    this.details = resourceInfo.getStringAttribute("resource.description");
    this.currentload = String.valueOf(currentload);
    this.passiveSize = String.valueOf(passiveSize);

    // 0: disabled, 1: unlimited, 2: limited
    switch (pooltype) {
      // Only the limited type shows the number. For example, limited with maxcapacity 20 shows
      // "20", while disabled shows its label whatever maxcapacity is. Any other pooltype throws
      // IllegalArgumentException.
      case PoolInfo.TYPE_DISABLED: this.maxcapacity = labelDisabled; break;
      case PoolInfo.TYPE_UNLIMITED: this.maxcapacity = labelUnlimited; break;
      case PoolInfo.TYPE_LIMITED: this.maxcapacity = String.valueOf(maxcapacity);  break;
      default: throw new IllegalArgumentException("Unknown Pool Type : " + pooltype); //$NON-NLS-1$
    }

    byte[] imageBinary = resourceInfo.getBinaryAttribute("resource.icon"); //$NON-NLS-1$
    // Without a "resource.icon" attribute, both icons stay null.
    if (imageBinary != null) {
      ImageIcon imageIcon = new ImageIcon(imageBinary);

      icon = imageIcon;

      Image image = imageIcon.getImage();
      // Scaled to exactly 16x16 with smooth scaling, so non-square images are stretched.
      Image scaledImage = image.getScaledInstance(16, 16, Image.SCALE_SMOOTH);
      smallIcon = new ImageIcon(scaledImage);
    }
  }

  // ==================================================
  // Accessors
  // ==================================================
  Icon getIcon() {
    return icon;
  }

  Icon getSmallIcon() {
    return smallIcon;
  }

  String getName() {
    return name;
  }

  String getType() {
    return type;
  }

  String getModuleName() {
    return moduleName;
  }

  String getResourceName() {
    return resourceName;
  }

  String getOwner() {
    return owner;
  }

  String getResourceType() {
    // For example, module "M" and resource "R" give "M (R)".
    return moduleName + " (" + resourceName + ")";
  }

  String getHost() {
    return host;
  }

  String getDetails() {
    return details;
  }

  String getCurrentLoad() {
    return currentload;
  }

  String getPassiveSize() {
    return passiveSize;
  }

  String getMaxCapacity() {
    return maxcapacity;
  }

  // ==================================================
  // String
  // ==================================================
  public String toString() {
    StringBuffer buffer = new StringBuffer();
    buffer.append("GlobalDataResource [name=").append(name); //$NON-NLS-1$
    buffer.append(", type=").append(type); //$NON-NLS-1$
    buffer.append(", resourceType=").append(getResourceType()); //$NON-NLS-1$
    buffer.append(", host=").append(host); //$NON-NLS-1$
    buffer.append(", details=").append(details); //$NON-NLS-1$
    buffer.append("]"); //$NON-NLS-1$

    return buffer.toString();
  }

}
