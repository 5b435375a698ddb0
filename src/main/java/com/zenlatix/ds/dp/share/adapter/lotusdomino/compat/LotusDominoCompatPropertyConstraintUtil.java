package com.zenlatix.ds.dp.share.adapter.lotusdomino.compat;

import com.zenlatix.ds.dp.share.adapter.common.CompatibilityUtil;
import com.zenlatix.ds.dp.spi.Configurator;
import com.zenlatix.ds.dp.spi.OperationConfigurator;
import com.zenlatix.ds.dp.spi.ParameterObject;
import com.zenlatix.ds.dp.spi.ParameterObserver;
import com.zenlatix.ds.xmlfw.XmlFrameworkConstraints;

/**
 * This class provides a utility methods which creates the property constraints 
 * for <em>Lotus Domino adapter</em>.
 */
public class LotusDominoCompatPropertyConstraintUtil implements LotusDominoCompatConstants {

  /**
   * Add property constraints which is common in <em>get</em> operation component of 
   * Lotus Domino related adapters to <code>operationConfigurator</code>. 
   * @param operationConfigurator  Operation component would be added property constraints after return
   * @exception Exception 
   */
  public static void addGetCompatConstraints(OperationConfigurator operationConfigurator) throws Exception {

    // The group must be added before parameters are registered under KEY_GROUP_COMPATIBILITY, and
    // the compatibility parameter must exist before its observer is set on KEY_COMPATIBILITY.
    operationConfigurator.addGroup(CompatibilityUtil.createCompatibilityGroup());

    operationConfigurator.addSimpleParameter(KEY_GROUP_COMPATIBILITY,
        CompatibilityUtil.createCompatibilityParameter());

    // Only the get operation adds the ignore-invalid-character option; put registers just the
    // compatibility parameter.
    operationConfigurator.addSimpleParameter(KEY_GROUP_COMPATIBILITY, XmlFrameworkConstraints
        .createIgnoreInvalidCharParameter());

    operationConfigurator.setObserver(KEY_COMPATIBILITY, new CompatibilityObserver());
  }

  /**
   * Add property constraints which is common in <em>put</em> operation component of 
   * Lotus Domino related adapters, to <code>operationConfigurator</code>. 
   * @param operationConfigurator  Operation component would be added property constraints after return
   * @exception Exception
   */
  public static void addPutCompatConstraints(OperationConfigurator operationConfigurator) throws Exception {

    // Same order as the get variant: group, then parameter, then observer.
    operationConfigurator.addGroup(CompatibilityUtil.createCompatibilityGroup());

    operationConfigurator.addSimpleParameter(KEY_GROUP_COMPATIBILITY,
        CompatibilityUtil.createCompatibilityParameter());

    operationConfigurator.setObserver(KEY_COMPATIBILITY, new CompatibilityObserver());

  }

  // ParameterObserver that makes no changes when the compatibility option changes
  private static class CompatibilityObserver implements ParameterObserver {
    /**
     * Returning null reports that no other parameters need to change.
     */
    public String[] valueChanged(ParameterObject param, Configurator con) throws Exception {
      return null;
    }
  }
}
