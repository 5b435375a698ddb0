/*
 * A movable tree that shows client models, labelling named models by their name and every other
 * node with empty text. Root handles are always shown, and area selection is on unless a
 * constructor turns it off.
 */
package com.zenlatix.ds.gui.comp.clientmodeltree;

import com.zenlatix.ds.gui.comp.movabletree.MovableTree;
import com.zenlatix.ds.gui.core.model.ClientModel;
import com.zenlatix.ds.gui.core.model.ClientModelUtil;
import com.zenlatix.ds.gui.core.model.NamedClientModel;

public class ClientModelTree extends MovableTree {

  public ClientModelTree() {
    // Passes a null model to the superclass.
    this(null);
  }
  
  public ClientModelTree(boolean supportsAreaSelection) {
    this(null, supportsAreaSelection);
  }

  public ClientModelTree(ClientModelTreeModel model) {
    this(model, true);
  }

  public ClientModelTree(ClientModelTreeModel model,
          boolean supportsAreaSelection) {
    super(model, supportsAreaSelection);
    setShowsRootHandles(true);
  }

  @Override
  public String convertValueToText(Object value, boolean selected,
          boolean expanded, boolean leaf, int row, boolean hasFocus) {
    // Only named models get a label; any other value renders as an empty string.
    if (value instanceof NamedClientModel) {
      return ClientModelUtil.getName((ClientModel) value);
    }
    return ""; //$NON-NLS-1$
  }

}
