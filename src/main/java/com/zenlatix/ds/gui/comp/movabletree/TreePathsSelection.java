/*
 * Carries a dragged tree selection between drag source and drop target, answering by the requested
 * class: TreePath[] yields the selected paths, and SelectionCursor yields a cursor built from the
 * drag's start point. MovableTree stores one in DraggingObjectPool when a drag starts. Its
 * dragOver reads both classes to place the drag image and test targets, and its drop reads the
 * paths to move.
 */
package com.zenlatix.ds.gui.comp.movabletree;

import com.zenlatix.ds.gui.comp.dnd.DraggingObjectModel;
import com.zenlatix.ds.gui.comp.selection.SelectionCursor;

import java.awt.Point;

import javax.swing.tree.TreePath;

/**
 * ツリーの選択項目をDnDで転送するためのオブジェクトです．
 * 
 *  
 * <tt>TreePathsSelection</tt>は要求されたクラスによって転送する値が異なります．
 * データフレーバーとクラスのリストから選んで取得します．<br>
 * <br>
 * サポートするデータやClassのリストは次のとおりです．<br>
 * <li>TreePath[]クラス : TreePathの選択項目</li>
 * <li>SelectionCursorクラス : マウスドラッグの始点座標です．</li>
 * <br>
 * 転送データとクラスは1つのオブジェクトをDnDするので，{@link DraggingObjectModel}で取得します．
 * DnDを扱うコンポーネントには，この転送オブジェクトを取得できる{@link java.awt.dnd.DropTargetListener}を実装させてください．
 * 
 */
public final class TreePathsSelection extends DraggingObjectModel {
	private TreePath[] treePaths;
	private SelectionCursor selectionCursor;
	
	/**
	 * 転送オブジェクトを構築します．
	 * 
	 * @param treePaths
	 *            TreePathの選択項目
	 * @param cursorBaseLocation
	 *            マウスドラッグの始点座標
	 */
	public TreePathsSelection(TreePath[] treePaths, Point cursorBaseLocation) {
		// Registers the two supported classes with the base class; getTransferData answers exactly
		// these.
		super(new Class[] {TreePath[].class, SelectionCursor.class});
		this.treePaths = treePaths;
		this.selectionCursor = new SelectionCursor(cursorBaseLocation);
	}

	public Object getTransferData(Class classFlavor) {
		if (classFlavor == TreePath[].class) {
			return treePaths;
		} else if (classFlavor == SelectionCursor.class) {
			return selectionCursor;
		}
		// Any other class raises IllegalArgumentException rather than returning null.
		throw new IllegalArgumentException("Unsupported class flavor ("
				+ classFlavor);
	}

}
