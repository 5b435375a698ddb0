/*
 * Abstract base shared by the transaction start and end events; it adds nothing to EventObject.
 */
package com.zenlatix.ds.gui.core.model;

import java.util.EventObject;

/**
 * ModelModificationTransaction状態の変化を通知するイベント
 */
public abstract class ModelModificationTransactionEvent extends EventObject {

  public ModelModificationTransactionEvent(Object source) {
    super(source);
  }

}
