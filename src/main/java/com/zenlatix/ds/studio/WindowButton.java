/*
 * Represents one JInternalFrame as a button that shows the frame's title and icon and controls the
 * frame's state. A left click cycles the frame: an iconified frame is restored, a selected one is
 * iconified, and any other frame is selected and brought to front. A right click selects the frame
 * and opens a freshly built popup of restore, minimize, maximize and close actions. Each action
 * works out whether it is enabled from the frame's current state. Vetoed state changes are
 * ignored, except a vetoed close, which is logged.
 */
package com.zenlatix.ds.studio;

import com.zenlatix.ds.common.fw.Assert;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

class WindowButton extends JButton{
	/**
	 * The frame this button controls; the listener and every popup action read and change it.
	 */
	private final JInternalFrame internalFrame;
	
	/**
	 * コンストラクタ
	 * @param	internalFrame	内部フレーム
	 */
	WindowButton(JInternalFrame internalFrame){
		super();
		
		Assert.notNull(internalFrame, "InternalFrame");
		this.internalFrame = internalFrame;
		
		// Title and icon are copied once here; nothing in this class updates them if the frame
		// changes later.
		setText(internalFrame.getTitle());
		setIcon(internalFrame.getFrameIcon());
		setHorizontalAlignment(LEFT);
		
		addListeners();
	}
	
	/**
	 * Insetsを取得する．
	 * @see	java.awt.Container#getInsets()
	 */
	public Insets getInsets(){
		// Fixed padding of 1 px top and bottom and 10 px left and right, returned in place of the
		// border-derived insets.
		return new Insets(1, 10, 1, 10);
	}
	
	/**
	 * イベントリスナを追加する．
	 */
	private void addListeners(){
		// ボタンの選択状態を実際のフレームの状態と同期させる．
		addActionListener(new WindowButtonActionListener());
		
		// 右クリックメニューを編成する．
		addMouseListener(new WindowButtonMouseListener());
	}
	
	/**
	 * ポップアップを表示する．
	 * @param	x	ｘ座標
	 * @param	y	ｙ座標
	 */
	private void showPopup(int x, int y){
		JPopupMenu popupMenu = new JPopupMenu();
		popupMenu.add(new JMenuItem(new RestoreAction()));
		popupMenu.add(new JMenuItem(new MinimizeAction()));
		popupMenu.add(new JMenuItem(new MaximizeAction()));
		popupMenu.addSeparator();
		popupMenu.add(new JMenuItem(new CloseAction()));
		Dimension preferredSize = popupMenu.getPreferredSize();
		// Subtracting the menu height puts the menu's bottom edge at the click point, so it opens
		// above the button; a click at y=5 with a menu 80 px tall shows it at y=-75.
		popupMenu.show(WindowButton.this, x, y - preferredSize.height);
	}
	
	/**
	 * アクションリスナ
	 */
	private class WindowButtonActionListener implements ActionListener{
		/**
		 * The checks run in order, so an iconified frame is only restored and never also selected;
		 * a veto leaves the frame as it was.
		 */
		public void actionPerformed(ActionEvent e){
			try{
				if(internalFrame.isIcon()){
					internalFrame.setIcon(false);
				} else if(internalFrame.isSelected()){
					internalFrame.setIcon(true);
				} else{
					internalFrame.setSelected(true);
					internalFrame.moveToFront();
				}
			} catch(PropertyVetoException ex){
				// do nothing
			}
		}
	}
	
	/**
	 * マウスリスナ
	 */
	private class WindowButtonMouseListener extends MouseAdapter{
		public void mouseClicked(MouseEvent e){
			int modifiers = e.getModifiers();
			// 右クリックの場合のみポップアップを表示する
			if(modifiers == InputEvent.BUTTON3_MASK){
				try{
					// Selecting first makes the menu act on a frame that is already in front; the
					// popup still opens if the selection is vetoed.
					internalFrame.setSelected(true);
					internalFrame.moveToFront();
				} catch(PropertyVetoException ex){
					// do nothing
				}
				showPopup(e.getX(), e.getY());
			}
		}
	}
	
	/**
	 * 元に戻すメニュー
	 */
	private class RestoreAction extends AbstractAction{
		RestoreAction(){
			super(ResourceManager.getString(Res.WINDOW_RESTORE));
			putValue(MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.WINDOW_RESTORE_MNEMONIC)));
		}
		
		public void actionPerformed(ActionEvent e){
			try{
				if(internalFrame.isMaximum())
					internalFrame.setMaximum(false);
				if(internalFrame.isIcon())
					internalFrame.setIcon(false);
			} catch(PropertyVetoException ex){
				// do nothing
			}
		}
		
		/**
		 * Computed on every query instead of stored, and the popup is rebuilt on each right click,
		 * so each menu reflects the frame as it is now.
		 */
		public boolean isEnabled(){
			return internalFrame.isMaximum() || internalFrame.isIcon();
		}
	}
	
	/**
	 * 最小化メニュー
	 */
	private class MinimizeAction extends AbstractAction{
		MinimizeAction(){
			super(ResourceManager.getString(Res.WINDOW_MINIMIZE));
			putValue(MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.WINDOW_MINIMIZE_MNEMONIC)));
		}
		
		public void actionPerformed(ActionEvent e){
			try{
				internalFrame.setIcon(true);
			} catch(PropertyVetoException ex){
				// do nothing
			}
		}
		
		public boolean isEnabled(){
			return (!internalFrame.isIcon()) && internalFrame.isIconifiable();
		}
	}
	
	/**
	 * 最大化メニュー
	 */
	private class MaximizeAction extends AbstractAction{
		MaximizeAction(){
			super(ResourceManager.getString(Res.WINDOW_MAXIMIZE));
			putValue(MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.WINDOW_MAXIMIZE_MNEMONIC)));
		}
		
		public void actionPerformed(ActionEvent e){
			try{
				// De-iconifying first lets an iconified frame go straight to the maximized state.
				internalFrame.setIcon(false);
				internalFrame.setMaximum(true);
			} catch(PropertyVetoException ex){
				// do nothing
			}
		}
		
		public boolean isEnabled(){
			return (!internalFrame.isMaximum()) && internalFrame.isMaximizable();
		}
	}
	
	/**
	 * 閉じるメニュー
	 */
	private class CloseAction extends AbstractAction{
		CloseAction(){
			super(ResourceManager.getString(Res.WINDOW_CLOSE));
			putValue(MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.WINDOW_CLOSE_MNEMONIC)));
		}
		
		public void actionPerformed(ActionEvent e){
			try{
				internalFrame.setClosed(true);
			} catch(PropertyVetoException ex){
				// Unlike the other actions, a vetoed close is logged rather than silently ignored.
				Res.studio().finfo("failed to close internal frame.", ex);
			}
		}
		
		public boolean isEnabled(){
			return internalFrame.isClosable();
		}
	}
}
