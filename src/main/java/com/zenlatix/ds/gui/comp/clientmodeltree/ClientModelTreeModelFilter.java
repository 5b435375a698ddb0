/*
 * Decides which children of a container the tree model shows; only accepted children are counted,
 * fetched or indexed.
 */
package com.zenlatix.ds.gui.comp.clientmodeltree;

import com.zenlatix.ds.gui.core.model.ClientContainerModel;
import com.zenlatix.ds.gui.core.model.ClientModel;

public interface ClientModelTreeModelFilter {

  boolean accept(ClientModelTreeModel model, ClientContainerModel parent, ClientModel child);

}
