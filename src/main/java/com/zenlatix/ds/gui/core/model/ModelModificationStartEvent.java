/*
 * Marks the start of a model modification transaction, carrying only its source.
 */
package com.zenlatix.ds.gui.core.model;

/**
 * ModeModificationTransaction開始イベント
 */
public class ModelModificationStartEvent extends ModelModificationTransactionEvent {

  public ModelModificationStartEvent(Object source) {
    super(source);
  }

}
