/*
 * Adapts a tree of client container models to the Swing tree model, optionally hiding children
 * that a filter rejects. On construction it attaches dispose, field-change and move listeners to
 * the root and the models its visitor reaches, plus container listeners on containers. It turns
 * model events into tree events, adding listeners to models as they are added and removing them on
 * disposal. Child counts, lookups and indexes are all computed over the accepted children only, so
 * the filter must give stable answers between calls. Moving through this model is not supported.
 */
package com.zenlatix.ds.gui.comp.clientmodeltree;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.movabletree.MovableTreeModel;
import com.zenlatix.ds.gui.core.DisposeEvent;
import com.zenlatix.ds.gui.core.DisposeListener;
import com.zenlatix.ds.gui.core.MoveEvent;
import com.zenlatix.ds.gui.core.MoveListener;
import com.zenlatix.ds.gui.core.Status;
import com.zenlatix.ds.gui.core.model.ClientContainerEvent;
import com.zenlatix.ds.gui.core.model.ClientContainerListener;
import com.zenlatix.ds.gui.core.model.ClientContainerModel;
import com.zenlatix.ds.gui.core.model.ClientModel;
import com.zenlatix.ds.gui.core.model.ClientModelUtil;
import com.zenlatix.ds.gui.core.model.Visitor;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeEvent;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeListener;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

public class ClientModelTreeModel implements MovableTreeModel {

  private final ClientContainerModel root;

  /**
   * Null means every child is shown; otherwise each count, lookup and index skips rejected
   * children.
   */
  private ClientModelTreeModelFilter filter = null;

  /**
   * Holds the registered tree listeners.
   */
  protected final EventListenerList listenerList = new EventListenerList();

  /**
   * These shared listener instances are attached to every model reached, so removal can find the
   * same objects.
   */
  private final DisposeListener disposeListener = new DisposeListenerImpl();

  private final ClientContainerListener containerListener = new ContainerListener();

  private final FieldValueChangeListener fieldValueChangeListener = new FieldValueChangeListenerImpl();

  private final MoveListener moveListener = new MoveListenerImpl();

  public ClientModelTreeModel(ClientContainerModel root) {
    this(root, null);
  }

  public ClientModelTreeModel(ClientContainerModel root, ClientModelTreeModelFilter filter) {
    Assert.notNull(root, "Root"); //$NON-NLS-1$

    this.root = root;
    this.filter = filter;

    // Listeners are attached at once, so the model reports changes from construction until
    // dispose.
    addListeners(root);
  }

  /**
   * Detaches the listeners from the root and the models its visitor reaches; call this when the
   * tree model is dropped.
   */
  public void dispose() {
    removeListeners(root);
  }

  /**
   * Containers get the container listener as well as the common three; plain models get only the
   * common three.
   */
  private void addListeners(ClientModel model) {
    if (model instanceof ClientContainerModel) {
      ((ClientContainerModel) model).accept(new Visitor() {
        public void visit(ClientContainerModel model) {
          model.addContainerListener(containerListener);
          addClientModelListeners(model);
        }

        public void visit(ClientModel model) {
          addClientModelListeners(model);
        }
      });
    } else {
      addClientModelListeners(model);
    }
  }

  private void addClientModelListeners(ClientModel model) {
    model.addDisposeListener(disposeListener);
    model.addFieldValueChangeListener(fieldValueChangeListener);
    model.addMoveListener(moveListener);
  }

  private void removeListeners(ClientModel model) {
    if (model instanceof ClientContainerModel) {
      ((ClientContainerModel) model).accept(new Visitor() {
        public void visit(ClientContainerModel model) {
          model.removeContainerListener(containerListener);
          removeClientModelListeners(model);
        }

        public void visit(ClientModel model) {
          removeClientModelListeners(model);
        }
      });
    } else {
      removeClientModelListeners(model);
    }
  }

  private void removeClientModelListeners(ClientModel model) {
    model.removeDisposeListener(disposeListener);
    model.removeFieldValueChangeListener(fieldValueChangeListener);
    model.removeMoveListener(moveListener);
  }

  /**
   * Gives the child's position among the accepted children, or -1 when it has no container.
   */
  private int indexOf(ClientModel child) {
    ClientContainerModel container = child.getContainer();
    if (container == null)
      return -1;

    if (filter == null) {
      return container.indexOf(child);
    }
    // Counts accepted siblings before the child: for children a, b, c with b rejected, c gets
    // index 1.
    int index = 0;
    ClientModel[] members = container.getChildren();
    for (int i = 0, length = members.length; i < length; i++) {
      if (filter.accept(this, container, members[i])) {
        if (child == members[i]) {
          return index;
        }
        index++;
      }
    }
    return index;
  }

  /**
   * Reacts to a model being disposed by redrawing its former container and releasing the model's
   * listeners.
   */
  private class DisposeListenerImpl implements DisposeListener {

    public void disposed(DisposeEvent event) {
      ClientModel removed = event.getDisposed();
      ClientContainerModel container = event.getFromContainer();
      // Disposed models the filter rejects were never shown, so no event is fired.
      if (filter != null) {
        if (!filter.accept(ClientModelTreeModel.this, container, removed)) {
          return;
        }
      }
      // A structure change on the container's path makes the tree reload that subtree, not just
      // one row.
      fireTreeStructureChanged(new TreePath(event.getFromContainer()
              .getContainerPath()));
      removeListeners(removed);
    }

  }

  /**
   * Reacts to models added to a container.
   */
  private class ContainerListener implements ClientContainerListener {

    public void added(ClientContainerEvent event) throws Exception {
      ClientModel added = event.getAdded();
      ClientContainerModel container = event.getToContainer();
      if (filter != null) {
        if (!filter.accept(ClientModelTreeModel.this, container, added)) {
          return;
        }
      }
      // Listeners are attached before the insert event so the new model's later changes are
      // reported too.
      addListeners(added);
      fireTreeNodesInserted(event.getToContainer().getContainerPath(),
              indexOf(added), added);
    }
    
  }

  /**
   * A field change redraws the node that owns the field.
   */
  private class FieldValueChangeListenerImpl implements FieldValueChangeListener {

    public void fieldValueChanged(FieldValueChangeEvent event) {
      fireTreeNodesChanged(new TreePath(event.getSourceField().getParent()
              .getPath()));
    }

  }

  /**
   * A move is reported as a removal from the old container before it happens, then an insertion
   * into the new one after.
   */
  private class MoveListenerImpl implements MoveListener {

    /**
     * The index is computed while the model is still in its old container.
     */
    public void moving(MoveEvent event) throws Exception {
      ClientModel moved = event.getMoved();
      if (filter != null && !filter.accept(ClientModelTreeModel.this, event.getFromContainer(), moved))
        return;
      fireTreeNodesRemoved(event.getFromContainer().getContainerPath(),
              indexOf(moved), moved);
    }

    /**
     * The index is computed once the model is in its new container.
     */
    public void moved(MoveEvent event) throws Exception {
      ClientModel moved = event.getMoved();
      if (filter != null && !filter.accept(ClientModelTreeModel.this, event.getToContainer(), moved))
        return;
      fireTreeNodesInserted(event.getToContainer().getContainerPath(),
              indexOf(moved), moved);
    }

  }

  public Object getRoot() {
    return root;
  }

  /**
   * The root is never reported as a leaf, even when it has no shown children.
   */
  public boolean isLeaf(Object node) {
    return getChildCount(node) == 0 && node != root;
  }

  /**
   * Non-container nodes have no children; with a filter, only accepted members are counted.
   */
  public int getChildCount(Object parent) {
    if (parent instanceof ClientContainerModel) {
      ClientContainerModel container = ((ClientContainerModel) parent);
      if (filter == null) {
        return container.size();
      } else {
        int size = 0;
        ClientModel[] members = container.getChildren();
        for (int i = 0, length = members.length; i < length; i++) {
          if (filter.accept(this, container, members[i])) {
            size++;
          }
        }
        return size;
      }
    } else {
      return 0;
    }
  }

  /**
   * The index must be zero or more and the parent must be a container.
   */
  public Object getChild(Object parent, int index) {
    Assert.notNull(parent, "Parent"); //$NON-NLS-1$
    Assert.notLessThan(0, index, "index"); //$NON-NLS-1$

    final int originalIndex = index;
    if (!(parent instanceof ClientContainerModel)) {
      throw new IllegalArgumentException(
              "Parent is not a ClientContainerModel.: " + parent); //$NON-NLS-1$
    }
    if (filter == null) {
      return ((ClientContainerModel) parent).get(index);
    }
    ClientContainerModel container = ((ClientContainerModel) parent);
    ClientModel[] members = container.getChildren();
    // Walks members, counting down only on accepted ones: for a, b, c with b rejected, index 1
    // skips b and returns c.
    for (int i = 0, length = members.length; i < length; i++) {
      if (filter.accept(this, container, members[i])) {
        if (index == 0) {
          return members[i];
        }
        index--;
      }
    }
    // Reached when the index is at or past the number of accepted children.
    throw new IllegalStateException("Can't get child.: originalIndex=" //$NON-NLS-1$
            + originalIndex + ", currentIndex=" + index + ", memberLength=" //$NON-NLS-1$ //$NON-NLS-2$
            + members.length + ", parent=" + parent + ", filter=" + filter); //$NON-NLS-1$ //$NON-NLS-2$
  }

  /**
   * Null arguments give -1; the index comes from the child's own container, not from the parent
   * passed in.
   */
  public int getIndexOfChild(Object parent, Object child) {
    if (parent == null || child == null)
      return -1;
    if (parent instanceof ClientContainerModel) {
      return indexOf((ClientModel) child);
    } else {
      throw new IllegalStateException("can't get index of child");
    }
  }

  /**
   * Only string values rename the node, but a change event is fired in every case.
   */
  public void valueForPathChanged(TreePath path, Object newValue) {
    Object component = path.getLastPathComponent();
    ClientModel model = (ClientModel) component;
    if (newValue instanceof String) {
      ClientModelUtil.setName(model, (String) newValue);
    }
    fireTreeNodesChanged(new TreePath(model.getPath()));
  }

  // ////////////////////////////////////////////////////////////////////////
  //
  // BEGIN TreeModelListener MANIPULATORS
  public void addTreeModelListener(TreeModelListener listener) {
    listenerList.add(TreeModelListener.class, listener);
  }

  public void removeTreeModelListener(TreeModelListener listener) {
    listenerList.remove(TreeModelListener.class, listener);
  }

  /**
   * Builds one event for the single removed child and sends it to the listeners in registration
   * order.
   */
  protected void fireTreeNodesRemoved(ClientContainerModel[] path, int index,
          ClientModel removed) {
    TreeModelListener[] listeners = listenerList
            .getListeners(TreeModelListener.class);
    TreeModelEvent event = new TreeModelEvent(this, path, new int[] { index },
            new Object[] { removed });
    for (int i = 0, length = listeners.length; i < length; i++) {
      TreeModelListener listener = listeners[i];
      listener.treeNodesRemoved(event);
    }
  }

  protected void fireTreeNodesInserted(ClientContainerModel[] parentPath,
          int index, ClientModel inserted) {
    TreeModelListener[] listeners = listenerList
            .getListeners(TreeModelListener.class);
    TreeModelEvent event = new TreeModelEvent(this, parentPath,
            new int[] { index }, new Object[] { inserted });
    // Insert events go to listeners from last registered to first, unlike the other fire methods.
    for (int i = listeners.length - 1; 0 <= i; i--) {
      TreeModelListener listener = listeners[i];
      listener.treeNodesInserted(event);
    }
  }

  /**
   * The event names only the changed path, with no child indices.
   */
  protected void fireTreeNodesChanged(TreePath path) {
    TreeModelListener[] listeners = listenerList
            .getListeners(TreeModelListener.class);
    TreeModelEvent event = new TreeModelEvent(this, path);
    for (int i = 0, length = listeners.length; i < length; i++) {
      TreeModelListener listener = listeners[i];
      listener.treeNodesChanged(event);
    }
  }

  /**
   * Listeners reload the whole subtree under the path.
   */
  protected void fireTreeStructureChanged(TreePath path) {
    TreeModelListener[] listeners = listenerList
            .getListeners(TreeModelListener.class);
    TreeModelEvent event = new TreeModelEvent(this, path);
    for (int i = 0, length = listeners.length; i < length; i++) {
      TreeModelListener listener = listeners[i];
      listener.treeStructureChanged(event);
    }
  }

  // END TreeModelListener MANIPULATORS
  //
  // ////////////////////////////////////////////////////////////////////////

  public void refresh(TreePath treePath) {
    // Redraws the node at the given path without changing the model.
    fireTreeNodesChanged(treePath);
  }

  /**
   * Every move request is refused; moveTo throws if it is called anyway.
   */
  public Status canMove(TreePath[] moved) {
    return Status.STATUS_NOT_SUPPORTED;
  }

  public Status canMoveTo(TreePath[] moved, TreePath toContainer, int toIndex) {
    return Status.STATUS_NOT_SUPPORTED;
  }

  public void moveTo(TreePath[] moved, TreePath toContainer, int toIndex) {
    throw new UnsupportedOperationException("can't move"); //$NON-NLS-1$
  }

}
