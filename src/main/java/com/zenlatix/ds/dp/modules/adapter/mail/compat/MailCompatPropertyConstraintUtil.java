package com.zenlatix.ds.dp.modules.adapter.mail.compat;

import com.zenlatix.ds.common.dp.constraint.Item;
import com.zenlatix.ds.common.dp.constraint.Multi;
import com.zenlatix.ds.dp.share.adapter.common.CompatibilityUtil;
import com.zenlatix.ds.dp.spi.Configurator;
import com.zenlatix.ds.dp.spi.OperationConfigurator;
import com.zenlatix.ds.dp.spi.ParameterObject;
import com.zenlatix.ds.dp.spi.ParameterObserver;
import com.zenlatix.ds.dp.spi.SimpleParameter;
import com.zenlatix.ds.xmlfw.XmlFrameworkConstraints;

public class MailCompatPropertyConstraintUtil implements MailCompatConstants {
  /**
   * Adds constraints to the service operation configurator used by get services.
   * 
   * @param oconf The service operation configurator to receive contraints.
   * @throws Exception if any errors occur.
   */
  public static void addGetCompatConstraints(OperationConfigurator oconf) throws Exception {
    // The group is added first; the parameters below are placed in it by KEY_GROUP_COMPATIBILITY.
    oconf.addGroup(CompatibilityUtil.createCompatibilityGroup());
    oconf.addSimpleParameter(KEY_GROUP_COMPATIBILITY, CompatibilityUtil.createCompatibilityParameter());
    // Get and put differ only in this third parameter: get adds the ignore-invalid-char option,
    // put the MIME parameter value type.
    oconf.addSimpleParameter(KEY_GROUP_COMPATIBILITY, XmlFrameworkConstraints.createIgnoreInvalidCharParameter());

    // The observer's valueChanged always returns null, so changing compatibility never reports
    // other parameters as changed.
    oconf.setObserver(KEY_COMPATIBILITY, new CompatibilityObserver());
  }

  /**
   * Adds constraints to the service operation configurator used by put services.
   * 
   * @param oconf The service operation configurator to receive contraints.
   * @throws Exception if any errors occur.
   */
  public static void addPutCompatConstraints(OperationConfigurator oconf) throws Exception {
    oconf.addGroup(CompatibilityUtil.createCompatibilityGroup());
    oconf.addSimpleParameter(KEY_GROUP_COMPATIBILITY, CompatibilityUtil.createCompatibilityParameter());
    oconf.addSimpleParameter(KEY_GROUP_COMPATIBILITY, createMimeParameterValueTypeParameter());

    oconf.setObserver(KEY_COMPATIBILITY, new CompatibilityObserver());
  }

  /**
   * Offers strict or loose, starting at loose, with "M" as shortcut; the label and parameter name
   * are both KEY_MIME_PARAMETER_VALUE_TYPE.
   */
  private static SimpleParameter createMimeParameterValueTypeParameter() {
    Multi c = new Multi();
    c.setLabel(KEY_MIME_PARAMETER_VALUE_TYPE);
    c.setShortcut("M"); //$NON-NLS-1$

    c.setItems(new Item[] { new Item(VALUE_MIME_PARAMETER_VALUE_TYPE_STRICT),
        new Item(VALUE_MIME_PARAMETER_VALUE_TYPE_LOOSE) });

    c.setInitialValue(VALUE_MIME_PARAMETER_VALUE_TYPE_LOOSE);

    SimpleParameter result = new SimpleParameter(KEY_MIME_PARAMETER_VALUE_TYPE, c);

    return result;
  }

  /**
   * Handles value changes for compatibility related parameters. This class is
   * used by both put and get operations.
   */
  private static class CompatibilityObserver implements ParameterObserver {

    /*
     * Notification of new value.
     * 
     * @param param the parameter that has changed
     * @param conf subscribes to this observer
     * @return Indicates which parameters have changed, or null if no parameter
     * values have changed nor any changes to the message switch values.
     */
    public String[] valueChanged(ParameterObject param, Configurator conf) throws Exception {
      return null;
    }
  }
}
