/*
 * Shows a confirmation message in an internal frame, with a Yes button plus No and/or Cancel
 * depending on the dialog type, and an optional checkbox. The constructors only build the frame;
 * the caller adds it to a desktop, shows it, and reads getResult after it closes. init presets the
 * result for closing without a button. Each button action then overwrites the result, hides the
 * pane and disposes the frame.
 */
package com.zenlatix.ds.studio.common.comp;

import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.comp.SwingResources;
import com.zenlatix.ds.gui.comp.dialog.Messages;
import com.zenlatix.plaf.zenlatix.GUIUtil;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialogPane;
import com.jidesoft.swing.MultilineLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class ConfirmationDialog extends DataSpiderInternalFrame{

	
	/**
	 * Dialog types: 0 gives Yes/No, 1 gives Yes/No/Cancel, 2 gives Yes/Cancel.
	 */
	public static final int YES_NO_OPTION = 0;
	public static final int YES_NO_CANCEL_OPTION = 1;
	public static final int YES_CANCEL_OPTION = 2;
	
	private static final int DEFAULT_OPTION = YES_NO_OPTION;
	
	
	public static final int RESULT_YES = 0;
	public static final int RESULT_NO = 1;
	public static final int RESULT_CANCEL = 2;

	
	/**
	 * Holds the preset value from init until a button action overwrites it.
	 */
	private int result;
	
	private final boolean showHideNextTimeOption;
	
	private final int dialogType;
	
	private ConfirmationDialogPane dialogPane;
	
	
	public ConfirmationDialog(String title, String message){
		this(title, message, DEFAULT_OPTION);
	}
	
	public ConfirmationDialog(String title, String message, int dialogType){
		this(title, message, dialogType, false);
	}
	
	public ConfirmationDialog(String title, String message, boolean showHideNextTimeOption){
		this(title, message, DEFAULT_OPTION, showHideNextTimeOption);
	}
	
	public ConfirmationDialog(String title, String message, int dialogType, boolean showHideNextTimeOption){
		super(title);
		// These must be set before init, because init reaches createButtonPanel through
		// initComponents, and that method reads both fields.
		this.showHideNextTimeOption = showHideNextTimeOption;
		this.dialogType = dialogType;
		
		init(message);
	}
	
	
	
	public ConfirmationDialog(DataSpiderInternalFrame parent, String title, String message){
		this(parent, title, message, DEFAULT_OPTION);
	}
	
	public ConfirmationDialog(DataSpiderInternalFrame parent, String title, String message, int dialogType){
		this(parent, title, message, dialogType, false);
	}
	
	public ConfirmationDialog(DataSpiderInternalFrame parent, String title, String message, boolean showHideNextTimeOption){
		this(parent, title, message, DEFAULT_OPTION, showHideNextTimeOption);
	}
	
	public ConfirmationDialog(DataSpiderInternalFrame parent, String title, String message, int dialogType, boolean showHideNextTimeOption){
		super(title, parent);
		this.showHideNextTimeOption = showHideNextTimeOption;
		this.dialogType = dialogType;
		
		init(message);

	}
	
	
	private void init(String message){
		
		// Result used when the dialog is closed without pressing a button
		switch (this.dialogType) {
		case YES_NO_OPTION :
			result = RESULT_NO;
			break;
			
		case YES_NO_CANCEL_OPTION : 
			result = RESULT_CANCEL;
			break;

		case YES_CANCEL_OPTION : 
			result = RESULT_CANCEL;
			break;
			
		// Any other type leaves result at 0, i.e. RESULT_YES, and createButtonPanel then adds only
		// the Yes button.
		default :
		}
		
		// The pane is added to the frame before initComponents, so getRootPane() inside
		// createButtonPanel finds this frame's root pane.
		dialogPane = new ConfirmationDialogPane(message);

		getContentPane().add(dialogPane);
		
		dialogPane.initComponents();
		
		setClosable(true);
		setResizable(true);
		setFrameIcon(null);

		// Only the width is raised, and only when it is under 400 px; a preferred size of 320x150
		// becomes 400x150.
		int minimumWidth = 400;
		if(getMinimumSize().width < minimumWidth){
			setMinimumSize(new Dimension(minimumWidth, super.getMinimumSize().height));
		}
		if(getPreferredSize().width < minimumWidth){
			setPreferredSize(new Dimension(minimumWidth, getPreferredSize().height));
		}		
		
	}
	
	
	
	private void setResult(int r){
		result = r;
	}
	
	public int getResult(){
		return result;
	}
	
	public boolean isHideButtonChecked(){
		return dialogPane.isHideOptionChecked();
	}
	
	
	private final class ConfirmationDialogPane extends StandardDialogPane{
		
		private final String message;
				
		private final JButton yesButton = new JButton();
		private final JButton noButton = new JButton();
		private final JButton cancelButton = new JButton();
		private final JCheckBox checkbox = new JCheckBox(Messages.getString("ConfirmationDialog.DontShowThisDialogNextTime"));
		
		
		ConfirmationDialogPane(String message){
			this.message = message;
		}
		
		
		boolean isHideOptionChecked(){
			return !checkbox.isSelected();
		}
		
		
		/**
		 * No banner component is supplied, so the pane has only content and buttons.
		 */
		public JComponent createBannerPanel() {
			return null;
		}

		public JComponent createContentPanel() {
			JPanel contentPanel = new JPanel(new BorderLayout(10, 10));
			contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

			JLabel labelIcon = new JLabel(UIManager.getIcon("OptionPane.questionIcon"));
			contentPanel.add(labelIcon, BorderLayout.WEST);

			MultilineLabel messageLabel = new MultilineLabel(message);
			contentPanel.add(messageLabel, BorderLayout.CENTER);
			
			return contentPanel;

		}
		
		private class YesAction extends AbstractAction{
			
			YesAction(){
				super(SwingResources.YES_BUTTON_TEXT);
				putValue(MNEMONIC_KEY, new Integer('Y'));
			}
			
			/**
			 * The result is set before dispose, so anything reacting to the frame closing already
			 * sees the chosen answer.
			 */
			public void actionPerformed(ActionEvent e){
				ConfirmationDialog.this.setResult(RESULT_YES);
				ConfirmationDialogPane.this.setVisible(false);
				ConfirmationDialog.this.dispose();
			}
		}
		
		private class NoAction extends AbstractAction{
			
			NoAction(){
				super(SwingResources.NO_BUTTON_TEXT);
				putValue(MNEMONIC_KEY, new Integer('N'));
			}
			
			public void actionPerformed(ActionEvent e){
				ConfirmationDialog.this.setResult(RESULT_NO);
				ConfirmationDialogPane.this.setVisible(false);
				ConfirmationDialog.this.dispose();
			}
		}
		
		private class CancelAction extends AbstractAction{
			
			CancelAction(){
				super(SwingResources.CANCEL_BUTTON_TEXT);
			}
			
			public void actionPerformed(ActionEvent e){
				ConfirmationDialog.this.setResult(RESULT_CANCEL);
				ConfirmationDialogPane.this.setVisible(false);
				ConfirmationDialog.this.dispose();
			}
		}
		
		public ButtonPanel createButtonPanel(){
			ButtonPanel buttonPanel = new ButtonPanel();

			// Yes is always present; No is added for types 0 and 1, and Cancel for types 1 and 2.
			buttonPanel.addButton(yesButton, ButtonPanel.AFFIRMATIVE_BUTTON);
			yesButton.setAction(new YesAction());
			
			if(dialogType == YES_NO_OPTION
					|| dialogType == YES_NO_CANCEL_OPTION){
				buttonPanel.addButton(noButton, ButtonPanel.AFFIRMATIVE_BUTTON);
				noButton.setName("NO");
				noButton.setMnemonic('N');
				noButton.setAction(new NoAction());				
			}
			
			if(dialogType == YES_NO_CANCEL_OPTION
					|| dialogType == YES_CANCEL_OPTION){
				buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);
				cancelButton.setName("CANCEL");
				cancelButton.setAction(new CancelAction());
			}

			// The checkbox joins the panel as an other-type button only when the caller asked for
			// it.
			if(showHideNextTimeOption){
				buttonPanel.addButton(this.checkbox, ButtonPanel.OTHER_BUTTON);
				this.checkbox.setMnemonic('D');
			}			

			// The default cancel action maps to No for type 0 and to Cancel for types 1 and 2; an
			// unknown type sets none.
			switch (dialogType) {
				case YES_NO_OPTION:
				{
					setDefaultCancelAction(noButton.getAction());
					break;
				}
				case YES_CANCEL_OPTION:
				case YES_NO_CANCEL_OPTION:
				{
					setDefaultCancelAction(cancelButton.getAction());
					break;
				}
			}							
			setDefaultAction(yesButton.getAction());				
			
			// Makes Yes the root pane's default button, alongside the pane's default action set
			// just above.
			getRootPane().setDefaultButton(yesButton);

			buttonPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
			// Affirmative buttons are followed by cancel and help buttons, and other-type buttons
			// such as the checkbox go on the opposite side.
			buttonPanel.setButtonOrder("ACH");
			buttonPanel.setOppositeButtonOrder("O");
	        buttonPanel.setSizeContraint(1);
	        
			return buttonPanel;
		}
				
	}
		
	
	/**
	 * Demo: shows one Yes/No/Cancel dialog with the checkbox on a desktop, and prints its result
	 * when the outer window closes.
	 */
	public static void main(String[] args){
		try{
			GUIUtil.setupLookAndFeel();
	
			final String message = "変換処理を行いたい場合には，変換コンポーネントを使用します。\n今すぐ変換コンポーネントを追加しますか？\n\n(変換コンポーネントはデータフローの右クリックメニューでも追加できます)\n\n";
			
			final String profileName = "DataSpiderStudio";
			final String profileKey = "mapperAutoInsertion";
			
			
			final JDesktopPane desktop = new JDesktopPane();
			//ここで種類を選択
			final DataSpiderInternalFrame dialog = new ConfirmationDialog("test", message, ConfirmationDialog.YES_NO_CANCEL_OPTION, true);
			
			desktop.add(dialog);
	        dialog.setLocation(100, 100);
	        dialog.setSelected(true);
	        dialog.pack();
	        dialog.setVisible(true);
	        dialog.moveToFront();
	        
	        final JFrame frame = new JFrame();
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.getContentPane().setLayout(new GridLayout(1, 1));
			frame.getContentPane().add(desktop);
	        frame.setSize(800, 600);
	        frame.setVisible(true);

			frame.addWindowListener(
					new WindowAdapter(){
						
						public void windowClosing(WindowEvent e){
							// The cast is needed because the variable is typed as the base frame;
							// closing without pressing a button prints 2, the preset for type 1.
							System.out.println("result=" + ((ConfirmationDialog)dialog).getResult());
						}						
					});
			
			
		} catch(Exception e){
			e.printStackTrace();
		}

	}
	
}
