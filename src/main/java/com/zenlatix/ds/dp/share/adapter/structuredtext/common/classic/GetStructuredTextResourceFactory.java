/*
 * Describes the structured-text resource to the framework, giving its fixed name and the
 * constraint that controls how the resource must be supplied.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic;

import com.zenlatix.ds.common.dp.constraint.ResourceConstraint;
import com.zenlatix.ds.dp.spi.OperationConfiguration;

/**
 * 構造化テキストのResource定義を扱うFactory
 * <ul>
 * <li>1.create ResourceConstraint</li>
 * </ul>
 */
public abstract class GetStructuredTextResourceFactory extends
    StructuredTextResourceFactory {

  public static final String RESOURCE_NAME = "structured_text_resource"; //$NON-NLS-1$

  /* (非 Javadoc)
   * @see com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.StructuredTextResourceFactory#getResourceName()
   */
  public String getResourceName() {
    return RESOURCE_NAME;
  }

  /**
   * Builds the constraint from the operation's COMPATIBILITY flag, which is read with a default of
   * false. In compatibility mode the resource is neither required nor enabled; otherwise it is
   * both.
   */
  public static ResourceConstraint createResourceConstraint(OperationConfiguration conf) {
    ResourceConstraint constraint = new ResourceConstraint();
    boolean compatibility  = conf.getValue("COMPATIBILITY").toBoolean(false); //$NON-NLS-1$
    constraint.setRequired(!compatibility);
    constraint.setEnabled(!compatibility);
    constraint.setLabel(Messages.getString("GetStructuredTextResourceFactory.1")); //$NON-NLS-1$
    constraint.setShortcut("t"); //$NON-NLS-1$
    constraint.setDescription(Messages.getString("GetStructuredTextResourceFactory.3")); //$NON-NLS-1$
    
    // The regex is the plain resource name, which holds only letters and underscores, so it
    // matches that name literally.
    constraint.setResourceNameRegex(RESOURCE_NAME);
    return constraint;
  }

}
