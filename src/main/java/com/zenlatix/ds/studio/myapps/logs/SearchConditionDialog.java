/*
 * Wizard-style internal dialog with a single SearchConditionPage. It has three modes: creating a
 * condition (condition null), editing an existing one, or setting up a search to run (search
 * true). The constructor checks its collaborators, builds the frame and the page, and passes the
 * page every existing condition name from the proxy. showDialog must then be called to lay out,
 * wire the buttons and display it. Finishing saves through the proxy in the edit modes, or only
 * sets runSearch in search mode. Cancel or closing disposes the frame with runSearch false, and
 * callers read the outcome through canRunSearch.
 */
package com.zenlatix.ds.studio.myapps.logs;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.common.logsearch.LogSearchCondition;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.comp.SwingResources;
import com.zenlatix.ds.gui.comp.SwingUtil;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialog;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.studio.common.explorer.StudioFile;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.PageList;
import com.jidesoft.wizard.WizardDialogPane;
import com.jidesoft.wizard.WizardStyle;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class SearchConditionDialog extends WizardDialogPane {

	private final DataSpiderInternalFrame owner;
	private final StudioManager studioManager;
	private final LaunchManager launchManager;
	private final LogSearchConditionManagerProxy proxy;
	private final UserManager userManager;
	private final LogSearchCondition condition;
	/**
	 * True in run-search mode. It decides the title, the icon, the finish button text and what
	 * ok() does.
	 */
	private final boolean search;

	private DataSpiderInternalFrame frame;
	private SearchConditionPage page;
	/**
	 * Set to true only when ok() succeeds in search mode.
	 */
	private boolean runSearch = false;

	SearchConditionDialog(DataSpiderInternalFrame owner, 
			StudioManager studioManager, 
			LaunchManager launchManager,
			LogSearchConditionManagerProxy proxy, 
			UserManager userManager, 
			LogSearchCondition condition) throws Exception {
		this(owner, studioManager, launchManager, proxy, userManager, condition, false);
	}

	SearchConditionDialog(DataSpiderInternalFrame owner, 
			StudioManager studioManager, 
			LaunchManager launchManager,
			LogSearchConditionManagerProxy proxy, 
			UserManager userManager, 
			LogSearchCondition condition, 
			boolean search) throws Exception {
		
		// condition is not checked here, because null selects create mode.
		Assert.notNull(owner, "Owner component");
		Assert.notNull(studioManager, "StudioManager");
		Assert.notNull(launchManager, "LaunchManager");
		Assert.notNull(proxy, "LogSearchConditionManagerProxy");
		Assert.notNull(userManager, "UserManager");
		this.owner = owner;
		this.studioManager = studioManager;
		this.launchManager = launchManager;
		this.proxy = proxy;
		this.userManager = userManager;
		this.condition = condition;
		this.search = search;

		// getDialogTitle reads search and condition, so both must be assigned before this line.
		this.frame = new DataSpiderInternalFrame(getDialogTitle(),owner);
		initGUI();
	}

	void showDialog() {

		frame.setFrameIcon(getDialogIcon());
		frame.addInternalFrameListener(new SearchConditionDialogListener());

		Container contentPane = frame.getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(this, BorderLayout.CENTER);

		// The button helpers after pack look up the FINISH and CANCEL buttons, so they run only
		// after initComponents and pack.
		super.initComponents();
		frame.pack();

		setFinishButtonAsDefault();
		addEnterKeyListeners();

		launchManager.showInternalDialog(frame, LaunchManager.LOCATION_CENTER);
	}

	/**
	 * 검색 실행 모드에서 확인 버튼으로 다이얼로그를 닫은 경우 true를 반환한다. 
	 * 그렇지 않은 경우 false를 반환한다.<br>
	 * {@link #showDialog()}이 호출되기 이전에는 사용하지 않는다.
	 * 
	 * @return 검색을 시작하는 경우 <code>true</code>
	 */
	boolean canRunSearch() {
		return runSearch;
	}

	private String getDialogTitle() {
		if(!search){
			return condition == null
				 ? ResourceManager.getString(Res.CREATE_CONDITION_TITLE)
				 : ResourceManager.getString(Res.MODIFY_CONDITION_TITLE);
		} else {
			return ResourceManager.getString(Res.RUN_SEARCH_TITLE);
		}
		
	}

	private Icon getDialogIcon() {
		if(!search){
			return condition == null 
				 ? ResourceManager.getImage(Res.NEW_CONDITION_ICON_SMALL)
				 : ResourceManager.getImage(Res.CONDITION_ICON_SMALL);
		} else {
			return ResourceManager.getImage(Res.CONDITION_ICON_SMALL);
		}
		
	}

	private void initGUI() throws Exception {
		WizardStyle.setStyle(0);

		PageList model = new PageList();
		this.page = new SearchConditionPage(condition, userManager,
				search, getAllNames());
		model.append(this.page);
		this.setPageList(model);

		setFinishAction(new OKAction());
		setCancelAction(new CancelAction());

		setPreferredSize(new Dimension(400, 610));
	}

	private String[] getAllNames() throws Exception {
		// Collects the name of each file the proxy returns, in the proxy's order; an empty listing
		// gives an empty array.
		StudioFile[] files = proxy.getFiles("");
		List list = new ArrayList();
		int length = files.length;
		for (int i = 0; i < length; i++) {
			list.add(files[i].getName());
		}
		return (String[]) list.toArray(new String[0]);
	}

	private void ok() {

		// If the page reports no condition selected, a warning dialog asks for confirmation. A
		// null return value keeps this dialog open without saving.
		if (page.isAllConditionDeselected()) {
			SearchConditionWarningDialog dialog = new SearchConditionWarningDialog(
					studioManager, frame);
			launchManager.showInternalDialog(dialog, LaunchManager.LOCATION_CENTER);

			if (dialog.getReturnValue() == null) {
				return; // 'No'
			}
		}

		try {
			// updateCondition is keyed by the original condition's name. In search mode nothing is
			// saved and only the flag is set.
			LogSearchCondition newCondition = page.getLogSearchCondition();
			if (!search) { // condition editing
				if (condition == null) { // new
					proxy.addNewCondition(newCondition);
					this.runSearch = false ;
				} else {
					proxy.updateCondition(condition.getName(), newCondition);
					this.runSearch = false ;
				}
			} else {  // run search
				this.runSearch = true ;
			}
		} catch (Exception e) {
			// Any failure while reading the page or saving shows an error dialog and returns
			// before dispose, so the dialog stays open and runSearch is unchanged.
			new ErrorDialog(frame, 
					ResourceManager.getString(Res.ERROR_DIALOG_TITLE), 
					ResourceManager.getString(Res.ERROR_DIALOG_MESSAGE_GENERAL), e, true).show();
			return;
		}

		frame.dispose();
	}

	/**
	 * Shared by the cancel button and the frame-closing listener, so closing the window counts as
	 * a cancel.
	 */
	private void cancel() {
		this.runSearch = false ;
		frame.dispose();
	}

	private void setFinishButtonAsDefault() {
		ButtonPanel buttonPanel = getButtonPanel();
		// The finish button becomes the root pane's default button, so Enter triggers it.
		final JButton finishButton = (JButton) buttonPanel.getButtonByName("FINISH");
		getRootPane().setDefaultButton(finishButton);
	}

	private void addEnterKeyListeners() {
		ButtonPanel buttonPanel = getButtonPanel();
		JButton finishButton = (JButton) buttonPanel.getButtonByName("FINISH");
		JButton cancelButton = (JButton) buttonPanel.getButtonByName("CANCEL");
		SwingUtil.addEnterKeyListener(finishButton);
		SwingUtil.addEnterKeyListener(cancelButton);
	}

	private class SearchConditionDialogListener extends InternalFrameAdapter {
		public void internalFrameClosing(InternalFrameEvent e) {
			cancel();
		}
	}

	private class OKAction extends AbstractAction {
		private OKAction() {
			// The finish button reads OK when editing and shows the run label in search mode.
			if(!search){
				putValue(AbstractAction.NAME, SwingResources.OK_BUTTON_TEXT);
			} else {
				putValue(AbstractAction.NAME, ResourceManager.getString(Res.BUTTON_RUN_TEXT));
			}
		}

		public void actionPerformed(ActionEvent e) {
			ok();
		}
	}

	private class CancelAction extends AbstractAction {
		private CancelAction() {
			super(SwingResources.CANCEL_BUTTON_TEXT);
		}

		public void actionPerformed(ActionEvent e) {
			cancel();
		}
	}
}
