/*
 * Group page that adds nothing of its own except its title, read from the message bundle; all
 * fields and behavior come from StructuredGroupPage.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.gui.core.model.ClientContainerModel;

public class VariablelengthGroupPage extends StructuredGroupPage {
  
  public VariablelengthGroupPage(Services services, ClientContainerModel containerModel, StructuredGroupModel groupModel) {
    super(services, containerModel, groupModel, Messages.getString("VariablelengthGroupPage.0")); //$NON-NLS-1$
  }
}
