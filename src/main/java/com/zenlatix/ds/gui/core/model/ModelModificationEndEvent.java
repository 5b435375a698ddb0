/*
 * Marks the end of a model modification transaction, carrying only its source.
 */
package com.zenlatix.ds.gui.core.model;

/**
 * ModeModificationTransaction終了を表すイベント
 */
public class ModelModificationEndEvent extends ModelModificationTransactionEvent {

  public ModelModificationEndEvent(Object source) {
    super(source);
  }

}
