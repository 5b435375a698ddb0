package com.zenlatix.ds.gui.comp.movabletree;

import com.zenlatix.ds.gui.core.Status;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * 移動可能なツリーのモデルを必要とするインタフェースです．
 * {@link MovableTree}は本インターフェースのモデルを使用してノードの移動を行うので，
 * 本インターフェースのモデルをツリーに使用してください．
 * 
 *  
 */
public interface MovableTreeModel extends TreeModel {
	/**
	 * 移動可能かどうかを調べます．
	 * 
	 * @param paths 移動対象のTreePath配列
	 * @return 移動可能な場合は重大度が<tt>Status.OK</tt>の<tt>Status</tt>
	 */
	Status canMove(TreePath[] paths);
	/**
	 * 指定された位置に移動可能かどうかを調べます．
	 * 
	 * @param moved 移動対象のTreePath配列
	 * @param toContainer 移動先のコンテナのTreePath
	 * @param toIndex 移動先のIndex
	 * @return 移動可能な場合は重大度が<tt>Status.OK</tt>の<tt>Status</tt>
	 */
	Status canMoveTo(TreePath[] moved, TreePath toContainer, int toIndex);
	
	/**
	 * 指定された位置にノードを移動します．
	 * 
	 * @param moved 移動対象のTreePath配列
	 * @param toContainer 移動先のコンテナのTreePath
	 * @param toIndex 移動先のIndex
	 */
	void moveTo(TreePath[] moved, TreePath toContainer, int toIndex);
}
