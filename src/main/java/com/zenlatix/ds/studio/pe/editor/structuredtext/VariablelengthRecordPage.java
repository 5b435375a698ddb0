package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.gui.core.model.ClientContainerModel;

public class VariablelengthRecordPage extends StructuredRecordPage {
  public VariablelengthRecordPage(Services services, ClientContainerModel containerModel, StructuredRecordModel recordModel) {
    super(services, containerModel, recordModel, Messages.getString("VariablelengthRecordPage.0")); //$NON-NLS-1$
  }
}
