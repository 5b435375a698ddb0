/*
 * Drives a four-page wizard that creates or edits a HULFT trigger task: init builds the basic, job
 * info, script execution and execution option pages, and finish reads their values back. A null
 * task puts the dialog in creation mode, where finish builds a new HulftTrigger and Task, sends
 * two JOBINFO edits through HulftUtilAdapterExecuter and only then adds the task. A non-null task
 * is edited in place, and a second confirmation, shown when the job ID changed, decides which
 * JOBINFO edits run before updateTask. Any failure, including a nonzero HULFT exit value, shows an
 * error dialog and makes finish return false.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs.hulft;

import com.zenlatix.ds.common.fw.GID;
import com.zenlatix.ds.common.kernel.modules.DataProcessingConnectionManager;
import com.zenlatix.ds.common.kernel.modules.LaunchManager;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialogUtil;
import com.zenlatix.ds.gui.comp.wizard.BasicPageList;
import com.zenlatix.ds.gui.comp.wizard.BasicWizardDialogPane;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioResources;
import com.zenlatix.ds.studio.myapps.triggers.dialogs.ScriptExecutionConfigPage;
import com.zenlatix.ds.studio.myapps.triggers.dialogs.ScriptExecutionOptionConfigPage;
import com.zenlatix.ds.studio.service.StudioService;
import com.zenlatix.ds.trigger.ITriggerManager;
import com.zenlatix.ds.trigger.Task;
import com.zenlatix.ds.trigger.Trigger;
import com.zenlatix.ds.trigger.hulfttrigger.HulftConfiguration;
import com.zenlatix.ds.trigger.hulfttrigger.HulftException;
import com.zenlatix.ds.trigger.hulfttrigger.HulftTrigger;
import com.zenlatix.ds.trigger.hulfttrigger.HulftUtilAdapterExecuter;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JOptionPane;

public class HulftTriggerWizardDialog extends BasicWizardDialogPane {

	/**
	 * Null in creation mode; it selects the branch taken in finish and is passed to every page.
	 */
	private final Task task;
	private HulftWizardPage_Basic basicPage;
	private HulftWizardPage_Jobinfo jobInfoPage;
	private ScriptExecutionConfigPage execPage;
	private ScriptExecutionOptionConfigPage execOptionPage;

	/**
	 * Taken from the shell in init and handed only to the basic page.
	 */
	private LaunchManager launchManager;

	// コンストラクタ
	private HulftTriggerWizardDialog(Task task) {
		super("HULFTトリガー");
		this.task = task;
	}

	// 作成用（新規作成）
	public static HulftTriggerWizardDialog createCreationDialog() {
		return new HulftTriggerWizardDialog(null);
	}

	// 編集用
	public static HulftTriggerWizardDialog createCreationDialog(Task task) {
		return new HulftTriggerWizardDialog(task);
	}

	/**
	 * Page references are stored in fields because finish reads from them; if any lookup or page
	 * constructor throws, the error dialog is shown and false is returned.
	 */
	@Override
	protected boolean init(BasicPageList pageList) {
		try {
			StudioService desktopService = (StudioService) getServices().find(StudioService.class);
			StudioContext studioContext = desktopService.getStudioContext();
			StudioResources resources = studioContext.getStudioResources();
			Icon smallIcon = resources.getHulftTriggerSmallIcon();
			Icon icon = resources.getHulftTriggerIcon();
			setIcon(smallIcon);

			launchManager = (LaunchManager) desktopService.getShell().getProxy(LaunchManager.class);

			// Assumes an edited task carries a HulftTrigger; any other trigger type would fail
			// this cast and end in the init error dialog.
			HulftTrigger trigger = (task == null) ? null : (HulftTrigger) task.getTrigger();
			// One shared instance goes to both the basic and job info pages.
			HulftTriggerCommonComponents common = new HulftTriggerCommonComponents(getServices(), trigger);

			basicPage = new HulftWizardPage_Basic(getServices(), task, icon, launchManager, common);
			jobInfoPage = new HulftWizardPage_Jobinfo(getServices(), task, icon, common);
			execPage = new ScriptExecutionConfigPage(getServices(), task, icon, Trigger.HULFT_TRIGGER);
			execOptionPage = new ScriptExecutionOptionConfigPage(getServices(), task, icon);

			// 順番に追加
			pageList.append(basicPage);
			pageList.append(jobInfoPage);
			pageList.append(execPage);
			pageList.append(execOptionPage);

			return true;
		} catch (Exception e) {
			ErrorDialogUtil.showDialog(this, "ダイアログ初期化のエラー",
					"ダイアログの初期化に失敗しました。", e);
			return false;
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	protected boolean finish() {
		try {
			StudioService studioService = (StudioService) getServices().find(StudioService.class);
			ITriggerManager triggerManager = (ITriggerManager) studioService.getShell().getProxy(ITriggerManager.class);
			DataProcessingConnectionManager dpcMgr = (DataProcessingConnectionManager) studioService.getShell()
					.getProxy(DataProcessingConnectionManager.class);

			// Asked before anything is saved; only YES_OPTION registers the task enabled, and
			// every other answer registers it disabled, in both branches.
			int result = studioService.showConfirmationDialog("トリガー有効の確認",
					"トリガーを「有効」な状態で登録します。\n「無効」状態で登録する場合は、いいえを選択してください。");
			// All page values are read once here, so the create and edit branches use the same
			// values.
			String owner = execPage.getTriggerOwner();
			String loginUser = studioService.getStudioContext().getLoginInfo().getUserID();
			String type = execOptionPage.getType();
			boolean typeSwitchEnabled = execOptionPage.isTypeSwitchEnabled();
			boolean xmlLogEnabled = execOptionPage.isXmlLogEnabled();
			String logLevel = execOptionPage.getLogLevel();

			boolean isInFailedFlag = basicPage.isSelectedFailedButton() ? Boolean.valueOf(true).booleanValue()
					: Boolean.valueOf(false).booleanValue();
			String newResourceName = basicPage.getResourceName();
			String newFileId = basicPage.getFileID();
			String newJobId = jobInfoPage.getJobIdValue();
			String[] jobIdContentsList = jobInfoPage.getJobIdcontentsList();

			// HULFTAPIのAdapterExecuter
			HulftUtilAdapterExecuter hulftapiExecuter = new HulftUtilAdapterExecuter(dpcMgr);

			if (task == null) {

				Map resultMap = new HashMap();

				HulftConfiguration config = new HulftConfiguration();
				config.setUser(execPage.getUserName());
				config.setPassword(execPage.getPassword());
				config.setArgs(execPage.getArguments());
				config.setOutput(execPage.getOutArguments());

				// トリガIDが未入力の場合は新しいIDを採番する
				String triggerId = jobInfoPage.getTriggerIdValue();
				// Null and empty both fall back to a generated ID; any other value, even one made
				// of spaces, is used as entered.
				if (triggerId == null || triggerId.equals("")) {
					triggerId = GID.nextID();
				}
				HulftTrigger newTrigger = new HulftTrigger(triggerId, basicPage.getTriggerName(), newResourceName,
						newFileId, isInFailedFlag, newJobId, jobIdContentsList, config);
				// This local Task shadows the field, which stays null; it is the object passed to
				// addTask.
				Task task = new Task(execPage.getProjectName(), execPage.getScriptName(), newTrigger);
				task.setType(type);
				task.setTypeSwitchEnabled(typeSwitchEnabled);
				task.setXMLLogEnabled(xmlLogEnabled);
				task.setLogLevel(logLevel);
				task.setEnabled(result == JOptionPane.YES_OPTION);
				task.setOwner(owner);
				task.setCreator(loginUser);

				// HULFTAPI経由でJOBINFOを編集（CMDTYPE 3）
				Map<String, Object> inputMap1 = new HashMap<String, Object>();
				// CMDTYPE is sent as the string "3", not an integer. CMDTYPE 3 carries the new job
				// ID and its content list; CMDTYPE 4 then carries file ID, job ID and failed flag
				// for the same reference name.
				inputMap1.put("CMDTYPE", String.valueOf(3));
				inputMap1.put("REFERENCE_NAME", newResourceName);
				inputMap1.put("NEWJOBID", newJobId);
				inputMap1.put("NEWJOBCONTENTLIST", jobIdContentsList);

				resultMap = hulftapiExecuter.execute(inputMap1);
				// A failure here throws before CMDTYPE 4 and addTask run, so the task is not
				// added, while the CMDTYPE 3 call has already been sent.
				checkResult(resultMap);

				// HULFTAPI経由でJOBINFOを編集（CMDTYPE 4）
				Map<String, Object> inputMap2 = new HashMap<String, Object>();
				inputMap2.put("CMDTYPE", String.valueOf(4));
				inputMap2.put("REFERENCE_NAME", newResourceName);
				inputMap2.put("NEWFILEID", newFileId);
				inputMap2.put("NEWJOBID", newJobId);
				inputMap2.put("ISFAILEDFLAG", isInFailedFlag);

				resultMap = hulftapiExecuter.execute(inputMap2);
				checkResult(resultMap);

				// 最後、HULFTトリガ保存する
				triggerManager.addTask(task);

			} else {

				// Edit mode changes the existing Task object directly; modifier and modified time
				// are set here, while creator is set only in creation mode.
				task.setProjectName(execPage.getProjectName());
				task.setScriptName(execPage.getScriptName());
				task.setType(type);
				task.setTypeSwitchEnabled(typeSwitchEnabled);
				task.setXMLLogEnabled(xmlLogEnabled);
				task.setLogLevel(logLevel);
				task.setOwner(owner);
				task.setModified(System.currentTimeMillis());
				task.setModifier(loginUser);
				Trigger trigger = task.getTrigger();
				// ジョブ更新確認の結果（確認しない場合は3）
				int result2 = 3;
				if (trigger instanceof HulftTrigger) {
					HulftTrigger hulftTrigger = (HulftTrigger) trigger;
					String oldJobId = hulftTrigger.getJobId();
					// Treating null as empty means a trigger with no stored job ID and an empty
					// new job ID counts as unchanged.
					if (oldJobId == null) {
						oldJobId = "";
					}
					// JOB IDが変更された場合、登録済みジョブの更新を確認する
					if (!oldJobId.equals(newJobId)) {
						// result2 keeps 3, which matches none of the JOptionPane YES, NO or CANCEL
						// constants, unless this dialog runs; for example, old job ID "J1" and new
						// "J1" skip it and reach the default case.
						result2 = studioService
								.showConfirmationDialog(
										"登録済みジョブ更新の確認",
										"登録済みジョブを更新しますか？");
					}
					// The in-memory trigger is updated even when the user later cancels, but it
					// is only saved by updateTask in the YES, NO and default branches.
					hulftTrigger.setReferenceName(basicPage.getResourceName());
					hulftTrigger.setTriggerName(basicPage.getTriggerName());
					hulftTrigger.setFileId(newFileId);
					hulftTrigger.setInFailedFlag(isInFailedFlag);
					hulftTrigger.setJobId(newJobId);
					hulftTrigger.setJobIdContentsList(jobIdContentsList);
					hulftTrigger.setUser(execPage.getUserName());
					hulftTrigger.setPassword(execPage.getPassword());
					hulftTrigger.setArgs(execPage.getArguments());
					hulftTrigger.setOutput(execPage.getOutArguments());
				}

				// Set before the switch, so even the CANCEL case leaves the in-memory task with
				// the new enabled state.
				task.setEnabled(result == JOptionPane.YES_OPTION);

				// 確認結果に応じてJOBINFOを修正し、トリガを保存する
				Map<String, Object> inputMap3;
				Map resultMap = new HashMap();
				// YES sends CMDTYPE 3 and 4 and then saves. NO saves without calling HULFT. CANCEL
				// neither calls HULFT nor saves, and the wizard stays open. The default
				// case (job ID unchanged) sends only CMDTYPE 3 and then saves.
				switch (result2) {
				case JOptionPane.YES_OPTION:
					// HULFTAPI経由でJOBINFOを編集（CMDTYPE 3）
					inputMap3 = new HashMap<String, Object>();
					inputMap3.put("CMDTYPE", String.valueOf(3));
					inputMap3.put("REFERENCE_NAME", newResourceName);
					inputMap3.put("NEWJOBID", newJobId);
					inputMap3.put("NEWJOBCONTENTLIST", jobIdContentsList);

					resultMap = hulftapiExecuter.execute(inputMap3);
					checkResult(resultMap);

					// HULFTAPI経由でJOBINFOを編集（CMDTYPE 4）
					Map<String, Object> inputMap4 = new HashMap<String, Object>();
					inputMap4.put("CMDTYPE", String.valueOf(4));
					inputMap4.put("REFERENCE_NAME", newResourceName);
					inputMap4.put("NEWFILEID", newFileId);
					inputMap4.put("NEWJOBID", newJobId);
					inputMap4.put("ISFAILEDFLAG", isInFailedFlag);

					resultMap = hulftapiExecuter.execute(inputMap4);
					checkResult(resultMap);

					// updateTask runs only after both checks pass; a thrown HulftException skips
					// it and leads to the error dialog.
					triggerManager.updateTask(task);
					break;

				case JOptionPane.NO_OPTION:
					triggerManager.updateTask(task);
					break;
				case JOptionPane.CANCEL_OPTION:
					return false;

				// Also reached when the trigger is not a HulftTrigger, since result2 then stays 3,
				// and for any other value the confirmation dialog returns.
				default:
					// HULFTAPI経由でJOBINFOを編集（CMDTYPE 3）
					inputMap3 = new HashMap<String, Object>();
					inputMap3.put("CMDTYPE", String.valueOf(3));
					inputMap3.put("REFERENCE_NAME", newResourceName);
					inputMap3.put("NEWJOBID", newJobId);
					inputMap3.put("NEWJOBCONTENTLIST", jobIdContentsList);

					resultMap = hulftapiExecuter.execute(inputMap3);
					checkResult(resultMap);

					triggerManager.updateTask(task);
					break;
				}
			}

			return true;
		} catch (Exception e) {

			ErrorDialogUtil.showDialog(this, "トリガー設定のエラー",
					"トリガーの設定に失敗しました。", e);
			return false;
		}
	}

	/**
	 * Success means the exitValue entry equals the String "0"; a missing entry or a non-String
	 * zero also throws, carrying the standardError text as the message.
	 */
	private void checkResult(Map resultMap) throws HulftException {
		if (!"0".equals(resultMap.get("exitValue"))) {
			throw new HulftException((String) resultMap.get("standardError"));
		}
	}

	/**
	 * Builds a trigger from the current page values with the constructor that takes no trigger ID,
	 * unlike the creation branch of finish.
	 */
	private HulftTrigger createHulftTrigger() {
		HulftTrigger trigger = null;

		HulftConfiguration config = new HulftConfiguration();
		config.setUser(execPage.getUserName());
		config.setPassword(execPage.getPassword());
		config.setArgs(execPage.getArguments());
		config.setOutput(execPage.getOutArguments());
		boolean isInFailedFlag = basicPage.isSelectedFailedButton() ? Boolean.valueOf(true).booleanValue()
				: Boolean.valueOf(false).booleanValue();

		trigger = new HulftTrigger(
				basicPage.getTriggerName(),
				basicPage.getResourceName(),
				basicPage.getFileID(),
				isInFailedFlag,
				jobInfoPage.getJobIdValue(),
				jobInfoPage.getJobIdcontentsList(),
				config);
		return trigger;
	}

}
