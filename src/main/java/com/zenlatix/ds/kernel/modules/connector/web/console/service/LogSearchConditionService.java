/*
 * Converts log-search conditions between the stored LogSearchCondition form and the console's
 * SearchCondition view form, and reads and writes them through LogSearchConditionManager for one
 * session. Every manager call runs inside DataSpiderSessionManager.doWithSession under the session
 * id fixed at construction, and any result is cast back from Object. Reads go manager →
 * LogSearchConditionUtil.createSearchCondition → view objects, and writes go view object →
 * createLogSearchCondition → manager. A new condition with a null name gets a generated name that
 * is unique among the conditions the session already has.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.service;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.util.NamingManager;
import com.zenlatix.ds.common.logsearch.LogSearchCondition;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.mylogs.SearchCondition;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;
import com.zenlatix.ds.lsc.LogSearchConditionManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;

public class LogSearchConditionService {

	/**
	 * All three fields are set once in the constructor and shared by every session-wrapped call
	 * below.
	 */
	private final String sessionId;
	private final DataSpiderSessionManager dssm;
	private final LogSearchConditionManager lscManager;

	/**
	 * All three arguments are checked with Assert.notNull, so a service is never built with a null
	 * session id or manager.
	 */
	public LogSearchConditionService(String sessionId, DataSpiderSessionManager dssm, LogSearchConditionManager lscManager) {
		Assert.notNull(sessionId, "session id");
		Assert.notNull(dssm, "DataSpiderSessionManager");
		Assert.notNull(lscManager, "LogSearchConditionManager");

		this.sessionId = sessionId;
		this.dssm = dssm;
		this.lscManager = lscManager;
	}

	/**
	 * ログTabの検索条件を取得する
	 * 
	 * @return ログTabの検索条件Arrays
	 * @throws Exception
	 *             ログTabの検索条件を取得時に異常が起きた場合
	 */
	public SearchCondition[] getMyLogSearchConditions() throws Exception {
		// The anonymous Action is the only path to the manager, so the lookup runs inside the
		// session; the Object it returns is cast to LogSearchCondition[].
		LogSearchCondition[] lscs = (LogSearchCondition[]) this.dssm.doWithSession(this.sessionId, new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
				return LogSearchConditionService.this.lscManager.getMyLogSearchConditions();
			}
		});
		List<SearchCondition> list = new ArrayList<SearchCondition>();
		// Each stored condition becomes one view object in the same order, and an empty array
		// gives an empty result.
		for (LogSearchCondition lsc : lscs) {
			list.add(LogSearchConditionUtil.createSearchCondition(lsc));
		}
		return list.toArray(new SearchCondition[list.size()]);
	}

	/**
	 * ログTabの検索条件の削除を行う
	 * 
	 * @param name
	 *            検索条件の名前
	 * @throws Exception
	 */
	public void removeSearchCondition(final String name) throws Exception {
		// The name must be neither null nor blank before the removal is sent to the manager.
		Assert.notNullNorBlank(name, "name");

		this.dssm.doWithSession(this.sessionId, new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
				LogSearchConditionService.this.lscManager.removeLogSearchCondition(name);
				return null;
			}
		});
	}

	/**
	 * ログタブの検索条件を取得する
	 * 
	 * @param name
	 *            検索条件名
	 * @return SearchCondition Objectの検索条件
	 * @throws Exception
	 *             検索条件の取得に失敗した場合
	 */
	public SearchCondition getSearchCondition(String name) throws Exception {
		SearchCondition condition = null;
		// A null name means a new, unsaved condition: it gets a generated unique name and all
		// three result flags turned on, and nothing is looked up.
		if (name == null) {
			condition = new SearchCondition(createNewConditionName());
			condition.setResultSucceeded(true);
			condition.setResultFailed(true);
			condition.setResultRunning(true);
		} else {
			// A non-null name is looked up, and if the manager returns null the Assert in
			// createSearchCondition rejects it.
			condition = LogSearchConditionUtil.createSearchCondition(getLogSearchConditionByName(name));
		}
		return condition;
	}

	/**
	 * ログ検索条件を取得する
	 * 
	 * @param name
	 * @return LogSearchCondition
	 * @throws Exception
	 */
	public LogSearchCondition getLogSearchConditionByName(final String name) throws Exception {
		// The name is final so that the anonymous Action can capture it.
		Assert.notNull(name, "name");

		return (LogSearchCondition) this.dssm.doWithSession(this.sessionId, new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
				return LogSearchConditionService.this.lscManager.getMyLogSearchCondition(name);
			}
		});
	}

	/**
	 * ログTabの新しい検索条件名を作成する
	 * 
	 * @return String 新しい検索条件名
	 * @throws Exception
	 */
	private String createNewConditionName() throws Exception {
		// The taken names come from a full fetch of the session's conditions, so building a new
		// name costs one session call plus conversion of every condition.
		NamingManager namingManager = new NamingManager(getMyLogSearchConditionNames());
		return namingManager.newName(Messages.getString("LogSearchConditionService.NewConditionDefaultName"));
	}

	/**
	 * ログTabの検索条件名の一覧を取得する
	 * 
	 * @return ログTabの検索条件名Arrays
	 * @throws Exception
	 *             ログTabの検索条件名の取得に失敗した場合
	 */
	public String[] getMyLogSearchConditionNames() throws Exception {
		List<String> list = new ArrayList<String>();
		// Only the names are kept; each condition is still fully converted by
		// getMyLogSearchConditions first.
		for (SearchCondition condition : getMyLogSearchConditions()) {
			list.add(condition.getName());
		}
		return list.toArray(new String[0]);
	}

	/**
	 * ログTabの検索条件を追加する
	 * 
	 * @param condition
	 *            ログタブの検索条件
	 * @throws Exception
	 */
	public void addSearchCondition(SearchCondition condition) throws Exception {
		// Only the parts whose "used" flag is set on the view object are carried into the stored
		// form.
		LogSearchCondition lsc = LogSearchConditionUtil.createLogSearchCondition(condition);
		addLogSearchCondition(lsc);
	}

	/**
	 * ログTabの検索条件を追加する
	 * 
	 * @param lsc
	 *            ログTabの検索条件
	 * @throws Exception
	 */
	private void addLogSearchCondition(final LogSearchCondition lsc) throws Exception {
		// The condition must be non-null before the add is wrapped in the session.
		Assert.notNull(lsc, "LogSearchCondition");

		this.dssm.doWithSession(this.sessionId, new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
				LogSearchConditionService.this.lscManager.addLogSearchCondition(lsc);
				return null;
			}
		});
	}

	/**
	 * ログTabの検索条件を更新する
	 * 
	 * @param condition
	 *            ログTabの検索条件
	 * @throws Exception
	 */
	public void updateSearchCondition(SearchCondition condition) throws Exception {
		LogSearchCondition lsc = LogSearchConditionUtil.createLogSearchCondition(condition);
		// The condition is keyed by its original name, so a rename finds the stored entry by its
		// old name while the new object carries the new name.
		updateLogSearchCondition(condition.getOriginalName(), lsc);
	}

	/**
	 * ログTabの検索条件を更新する
	 * 
	 * @param name
	 *            ログTabの検索条件名
	 * @param lsc
	 *            ログTabの検索条件
	 * @throws Exception
	 */
	private void updateLogSearchCondition(final String name, final LogSearchCondition lsc) throws Exception {
		// Both the key name (non-blank) and the condition (non-null) are checked before the
		// session call.
		Assert.notNullNorBlank(name, "name");
		Assert.notNull(lsc, "LogSearchCondition");

		this.dssm.doWithSession(this.sessionId, new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
				LogSearchConditionService.this.lscManager.updateLogSearchCondition(name, lsc);
				return null;
			}
		});
	}

	//--------------------------------------------------------------------
	//	inner class
	//--------------------------------------------------------------------
	/**
	 * Log Search Condition Utility
	 * 
	 */
	private static class LogSearchConditionUtil {

		/**
		 * LogSearchConditionを読み込み、SearchConditionを生成します。
		 * 
		 * @param lsc
		 *            LogSearchCondition
		 * @return SearchCondition
		 */
		public static SearchCondition createSearchCondition(LogSearchCondition lsc) {
			// A null stored condition fails here, for instance when a name lookup finds nothing.
			Assert.notNull(lsc, "LogSearchCondition");

			SearchCondition condition = new SearchCondition(lsc.getName());
			// Each part is copied by its own helper, and a null part turns off that part's "used"
			// flag.
			setTimeConditionValues(condition, lsc.getTimeCondition());
			setResultConditionValues(condition, lsc.getResultCondition());
			setExecutorConditionValues(condition, lsc.getExecutorCondition());
			setScriptNameConditionValues(condition, lsc.getScriptNameCondition());
			setExecutionIdConditionValues(condition, lsc.getExecutionIdCondition());
			condition.setCreated(lsc.getCreated());
			condition.setModified(lsc.getModified());
			return condition;
		}

		/**
		 * 時刻条件を設定する
		 * 
		 * @param condition
		 *            SearchCondition
		 * @param timeCondition
		 *            時刻条件
		 */
		private static void setTimeConditionValues(SearchCondition condition, LogSearchCondition.TimeCondition timeCondition) {
			// A missing time condition only clears the flag and leaves the time fields unset.
			if (timeCondition == null) {
				condition.setTimeConditionUsed(false);
				return;
			}
			condition.setTimeConditionUsed(true);
			int type = timeCondition.getType();
			condition.setTimeConditionType(type);
			// A period copies number and unit, a date-time copies the from and to values into both
			// date and time setters, and any other type sets only the type.
			switch (type) {
				case LogSearchCondition.TIME_CONDITION_TYPE_PERIOD :
					condition.setTimeNumber(timeCondition.getNumber());
					condition.setTimeConditionUnit(timeCondition.getUnit());
					break;
				case LogSearchCondition.TIME_CONDITION_TYPE_DATE_TIME :
					condition.setFromDate(timeCondition.getFromDate());
					condition.setFromTime(timeCondition.getFromDate());
					condition.setToDate(timeCondition.getToDate());
					condition.setToTime(timeCondition.getToDate());
					break;
				default :
					break;
			}
		}

		/**
		 * 結果条件を設定する
		 * 
		 * @param condition
		 *            SearchCondition
		 * @param resultCondition
		 *            結果条件
		 */
		private static void setResultConditionValues(SearchCondition condition, LogSearchCondition.ResultCondition resultCondition) {
			// A missing result condition clears the flag, all three result flags and the
			// exit-status flag.
			if (resultCondition == null) {
				condition.setResultConditionUsed(false);
				condition.setResultSucceeded(false);
				condition.setResultFailed(false);
				condition.setResultRunning(false);
				condition.setExitStatusSpecified(false);
				return;
			}
			condition.setResultConditionUsed(true);

			// Each known type code turns on its flag, codes are never turned off here, and unknown
			// codes are ignored, so duplicates have no further effect.
			for (int type : resultCondition.getTypes()) {
				switch (type) {
					case LogSearchCondition.RESULT_CONDITION_TYPE_SUCCEEDED :
						condition.setResultSucceeded(true);
						break;
					case LogSearchCondition.RESULT_CONDITION_TYPE_FAILED :
						condition.setResultFailed(true);
						break;
					case LogSearchCondition.RESULT_CONDITION_TYPE_RUNNING :
						condition.setResultRunning(true);
						break;
					default :
						break;
				}
			}

			// The numeric exit status is stored in the view as a string.
			if (resultCondition.isExitStatusSpecified()) {
				condition.setExitStatusSpecified(true);
				condition.setExitStatus(String.valueOf(resultCondition.getExitStatus()));
			}
		}

		/**
		 * 実行者条件を設定する
		 * 
		 * @param condition
		 *            SearchCondition
		 * @param executorCondition
		 *            実行者条件
		 */
		private static void setExecutorConditionValues(SearchCondition condition, LogSearchCondition.ExecutorCondition executorCondition) {
			// A present executor condition passes its user names straight through to the view's
			// executors.
			if (executorCondition == null) {
				condition.setExecutorConditionUsed(false);
				return;
			}
			condition.setExecutorConditionUsed(true);
			condition.setExecutors(executorCondition.getUserNames());
		}

		/**
		 * スクリプト名条件を設定する
		 * 
		 * @param condition
		 *            SearchCondition
		 * @param scriptNameCondition
		 *            スクリプト名条件
		 */
		private static void setScriptNameConditionValues(SearchCondition condition, LogSearchCondition.ScriptNameCondition scriptNameCondition) {
			// The stored project name goes into the view's service name field.
			if (scriptNameCondition == null) {
				condition.setScriptNameConditionUsed(false);
				return;
			}
			condition.setScriptNameConditionUsed(true);
			condition.setServiceName(scriptNameCondition.getProjectName());
			condition.setScriptName(scriptNameCondition.getScriptName());
		}

		/**
		 * 実行IDを設定する
		 * 
		 * @param condition
		 *            SearchCondition
		 * @param executionIdCondition
		 *            実行ID条件
		 */
		private static void setExecutionIdConditionValues(SearchCondition condition, LogSearchCondition.ExecutionIdCondition executionIdCondition) {
			// A present execution-id condition copies its id, and a missing one only clears the
			// flag.
			if (executionIdCondition == null) {
				condition.setExecutionIdConditionUsed(false);
				return;
			}
			condition.setExecutionIdConditionUsed(true);
			condition.setExecutionId(executionIdCondition.getId());
		}

		/**
		 * SearchConditionを元に、LogSearchConditionを生成します。
		 * 
		 * @param condition
		 *            SearchCondition
		 * @return LogSearchCondition
		 */
		public static LogSearchCondition createLogSearchCondition(SearchCondition condition) {
			Assert.notNull(condition, "SearchCondition");

			// A part whose flag is off is simply not set on the new LogSearchCondition.
			LogSearchCondition lsc = new LogSearchCondition(condition.getName());
			if (condition.isTimeConditionUsed()) {
				lsc.setTimeCondition(createTimeCondition(condition));
			}
			if (condition.isResultConditionUsed()) {
				lsc.setResultCondition(createResultCondition(condition));
			}
			if (condition.isExecutorConditionUsed()) {
				lsc.setExecutorCondition(createExecutorCondition(condition));
			}
			if (condition.isScriptNameConditionUsed()) {
				lsc.setScriptNameCondition(createScriptNameCondition(condition));
			}
			if (condition.isExecutionIdConditionUsed()) {
				lsc.setExecutionIdCondition(createExecutionIdCondition(condition));
			}
			return lsc;
		}

		/**
		 * 時刻条件を生成する
		 * 
		 * @param condition
		 *            SearchCondition
		 * @return TimeCondition
		 */
		private static LogSearchCondition.TimeCondition createTimeCondition(SearchCondition condition) {
			int type = condition.getTimeConditionType();
			LogSearchCondition.TimeCondition timeCondition = new LogSearchCondition.TimeCondition(type);
			// Only the period type uses number and unit; every other type, known or not, is
			// treated as a date-time range and parsed into calendars.
			switch (type) {
				case LogSearchCondition.TIME_CONDITION_TYPE_PERIOD :
					timeCondition.setNumber(condition.getTimeNumber());
					timeCondition.setUnit(condition.getTimeConditionUnit());
					break;
				default :
					timeCondition.setFromDate(createCalendar(condition.getFromDate(), condition.getFromTime()));
					timeCondition.setToDate(createCalendar(condition.getToDate(), condition.getToTime()));
					break;
			}
			return timeCondition;
		}

		/**
		 * 日付文字列と時刻文字列を元に、Calendarを生成して取得します。
		 * 
		 * @param date
		 *            日付文字列
		 * @param time
		 *            時刻文字列
		 * @return Calendar
		 */
		private static Calendar createCalendar(String date, String time) {
			// The date must have at least three "/" parts (year, month, day) and the time at least
			// three ":" parts (hour, minute, second), all integers; otherwise split and parseInt
			// throw.
			String[] dateElements = date.split("/");
			String[] timeElements = time.split(":");
			Calendar calendar = Calendar.getInstance();
			// Calendar months start at zero, so a month part of "3" is set as 2; the milliseconds
			// keep the value from Calendar.getInstance because set does not touch them.
			calendar.set(Integer.parseInt(dateElements[0]), Integer.parseInt(dateElements[1]) - 1, Integer.parseInt(dateElements[2]),
					Integer.parseInt(timeElements[0]), Integer.parseInt(timeElements[1]), Integer.parseInt(timeElements[2]));
			return calendar;
		}

		/**
		 * 結果条件を生成する
		 * 
		 * @param condition
		 *            SearchCondition
		 * @return ResultCondition
		 */
		private static LogSearchCondition.ResultCondition createResultCondition(SearchCondition condition) {
			List<Integer> list = new ArrayList<Integer>();
			// Type codes are added in a fixed order of succeeded, failed, running, and a condition
			// with all flags off gives an empty type array.
			if (condition.isResultSucceeded()) {
				list.add(LogSearchCondition.RESULT_CONDITION_TYPE_SUCCEEDED);
			}
			if (condition.isResultFailed()) {
				list.add(LogSearchCondition.RESULT_CONDITION_TYPE_FAILED);
			}
			if (condition.isResultRunning()) {
				list.add(LogSearchCondition.RESULT_CONDITION_TYPE_RUNNING);
			}
			// ArrayUtils.toPrimitive unboxes the Integer list into the int[] that the
			// ResultCondition constructor takes.
			LogSearchCondition.ResultCondition resultCondition = new LogSearchCondition.ResultCondition(ArrayUtils.toPrimitive(list.toArray(new Integer[list.size()])));
			// An exit status is stored only when the failed flag and the exit-status flag are both
			// set.
			if (condition.isResultFailed() && condition.isExitStatusSpecified()) {
				String exitStatusString = condition.getExitStatus();
				// A blank exit status string is skipped, and any other non-integer text throws
				// NumberFormatException.
				if (!"".equals(exitStatusString)) {
					int exitStatus = Integer.parseInt(exitStatusString);
					// Zero is never stored, so an exit status of "0" reads back as unspecified.
					if (exitStatus != 0) {
						resultCondition.setExitStatus(exitStatus);
					}
				}
			}
			return resultCondition;
		}

		/**
		 * 実行者条件を生成する
		 * 
		 * @param condition
		 *            SearchCondition
		 * @return ExecutorCondition
		 */
		private static LogSearchCondition.ExecutorCondition createExecutorCondition(SearchCondition condition) {
			return new LogSearchCondition.ExecutorCondition(condition.getExecutors());
		}

		/**
		 * スクリプト名条件を生成する
		 * 
		 * @param condition
		 *            SearchCondition
		 * @return ScriptNameCondition
		 */
		private static LogSearchCondition.ScriptNameCondition createScriptNameCondition(SearchCondition condition) {
			// The view's service name becomes the stored condition's project name, the reverse of
			// setScriptNameConditionValues.
			String serviceName = condition.getServiceName();
			String scriptName = condition.getScriptName();
			return new LogSearchCondition.ScriptNameCondition(serviceName, scriptName);
		}

		/**
		 * 実行ID条件を生成する
		 * 
		 * @param condition
		 *            SearchCondition
		 * @return ExecutionIdCondition
		 */
		private static LogSearchCondition.ExecutionIdCondition createExecutionIdCondition(SearchCondition condition) {
			return new LogSearchCondition.ExecutionIdCondition(condition.getExecutionId());
		}
	}
}
