/*
 * A wizard page that holds the directory tree in a scroll pane and shows only the Finish button.
 * The start directory is stored at construction but applied only when the wizard asks for the
 * content. The tree exists only from createWizardContent onward, so getSelectedDirectory must not
 * be called before that.
 */
package com.zenlatix.ds.studio.fo.chooser;

import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.wizard.AbstractWizardPage;

import java.awt.GridLayout;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

class LocalDirectoryChooserPage extends AbstractWizardPage {

	private LocalDirectoryTree tree;
	private File currentDirectory;

	LocalDirectoryChooserPage(File currentDirectory) {
		super(ResourceManager.getString(Res.DIR_CHOOSER_BANNER_TITLE), 
				ResourceManager.getString(Res.DIR_CHOOSER_BANNER_MESSAGE), 
				ResourceManager.getDirectoryBigIcon());

		this.currentDirectory = currentDirectory;
	}

	public JComponent createWizardContent() {
		// 메인 패널 생성
		JPanel dirChooserPanel = createDirectoryTreePanel();
		dirChooserPanel.setBorder(getContentThinBorder());

		// 디렉터리 선택
		tree.exploreTo(currentDirectory);

		// 결과 반환
		return dirChooserPanel;
	}
	
	public void setupWizardButtons() {
		// Back and Next are hidden because the page list holds a single page.
		fireButtonEvent(ButtonEvent.HIDE_BUTTON, "BACK");
		fireButtonEvent(ButtonEvent.HIDE_BUTTON, "NEXT");
		fireButtonEvent(ButtonEvent.SHOW_BUTTON, "FINISH");
	}
	
	File getSelectedDirectory() {
		return tree.getSelectedDirectory();
	}

	private JPanel createDirectoryTreePanel() {
		tree = new LocalDirectoryTree();
		JScrollPane scrollPane = new JScrollPane(tree);

		// A 1x1 grid lets the scroll pane fill the whole panel.
		JPanel panel = new JPanel(new GridLayout(1,1));
		panel.add(scrollPane);

		return panel;
	}
}
