/*
 * Copies submitted log-search form parameters into a SearchCondition. putInputValues runs one
 * helper per condition group: name, time, result, executor, script name and execution id. Each
 * value taken from the map is the first entry of that key's array. Flags that mark a condition as
 * used are set from whether the key is present, never from its value, so an absent key clears a
 * flag that was set before.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.mylogs;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.logsearch.LogSearchCondition;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.mylogs.SearchCondition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Static helper only; the private constructor stops anyone from creating an instance.
 */
public class SearchConditionUtil {
	private SearchConditionUtil() {
	}
	
	/**
	 * Both arguments must be non-null. Fields whose keys are missing keep their earlier value,
	 * except the presence flags and the executor array, which are always overwritten.
	 */
	public static void putInputValues(SearchCondition searchCondition, Map<String, String[]> paramMap) {
		Assert.notNull(searchCondition, "SearchCondition");
		Assert.notNull(paramMap, "paramMap");

		putName(searchCondition, paramMap);
		
		putTimeConditionValues(searchCondition, paramMap);
		
		putResultConditionValues(searchCondition, paramMap);
		
		putExecutorConditionValues(searchCondition, paramMap);
		
		putScriptNameConditionValues(searchCondition, paramMap);

		putExecutionIdConditionValues(searchCondition, paramMap);
	}

	/**
	 * A "name" key is required: without it get returns null and indexing that null array throws
	 * NullPointerException.
	 */
	private static void putName(SearchCondition searchCondition, Map<String, String[]> paramMap) {
		searchCondition.setName(
				paramMap.get("name")[0]);
	}

	private static void putTimeConditionValues(SearchCondition searchCondition,
			Map<String, String[]> paramMap) {
		searchCondition.setTimeConditionUsed(paramMap.containsKey("timeConditionUsed"));
		
		if (paramMap.containsKey("timeConditionType")) {
			String timeConditionType = paramMap.get("timeConditionType")[0];
			
			// 2: period, 4: relative number of units
			int type = timeConditionType.equals("period") ? LogSearchCondition.TIME_CONDITION_TYPE_PERIOD
					: LogSearchCondition.TIME_CONDITION_TYPE_DATE_TIME;
			
			searchCondition.setTimeConditionType(type);
			
		}
		if (paramMap.containsKey("timeNumber")) {
			// Integer.parseInt throws NumberFormatException for a blank or non-numeric value, and
			// the call fails at that point.
			searchCondition.setTimeNumber(
					Integer.parseInt(paramMap.get("timeNumber")[0]));
		}
		if (paramMap.containsKey("unit")) {
			searchCondition.setTimeConditionUnit(
					Integer.parseInt(paramMap.get("unit")[0]));
		}
		if (paramMap.containsKey("fromDate")) {
			searchCondition.setFromDate(paramMap.get("fromDate")[0]);
		}
		if (paramMap.containsKey("fromTime")) {
			searchCondition.setFromTime(paramMap.get("fromTime")[0]);
		}
		if (paramMap.containsKey("toDate")) {
			searchCondition.setToDate(paramMap.get("toDate")[0]);
		}
		if (paramMap.containsKey("toTime")) {
			searchCondition.setToTime(paramMap.get("toTime")[0]);
		}
	}
	
	private static void putResultConditionValues(SearchCondition searchCondition,
			Map<String, String[]> paramMap) {
		// All five flags are checkbox-style: "resultFailed" with any value, even "false", sets the
		// flag to true.
		searchCondition.setResultConditionUsed(paramMap.containsKey("resultConditionUsed"));
		searchCondition.setResultSucceeded(paramMap.containsKey("resultSucceeded"));
		searchCondition.setResultFailed(paramMap.containsKey("resultFailed"));
		searchCondition.setResultRunning(paramMap.containsKey("resultRunning"));
		searchCondition.setExitStatusSpecified(paramMap.containsKey("exitStatusSpecified"));

		if (paramMap.containsKey("exitStatus")) {
			searchCondition.setExitStatus(paramMap.get("exitStatus")[0]);
		}
	}
	
	private static void putExecutorConditionValues(SearchCondition searchCondition,
			Map<String, String[]> paramMap) {
		searchCondition.setExecutorConditionUsed(paramMap.containsKey("executorConditionUsed"));
		
		List<String> executors = new ArrayList<String>();
		// Gathers the first value of every key that starts with "userid_". With userid_1=a and
		// userid_2=b the result holds a and b, in whatever order the map's key set iterates.
		for (String key: paramMap.keySet()) {
			if (key != null && key.startsWith("userid_")) {
				executors.add(paramMap.get(key)[0]);
			}
		}
		
		// With no matching keys this sets an empty array, not null.
		searchCondition.setExecutors(executors.toArray(new String[executors.size()]));
	}
	
	private static void putScriptNameConditionValues(SearchCondition searchCondition,
			Map<String, String[]> paramMap) {
		searchCondition.setScriptNameConditionUsed(paramMap.containsKey("scriptNameConditionUsed"));
		
		if (paramMap.containsKey("serviceName")) {
			searchCondition.setServiceName(paramMap.get("serviceName")[0]);
		}
		if (paramMap.containsKey("scriptName")) {
			searchCondition.setScriptName(paramMap.get("scriptName")[0]);
		}
	}

	private static void putExecutionIdConditionValues(SearchCondition searchCondition,
			Map<String, String[]> paramMap) {
		searchCondition.setExecutionIdConditionUsed(paramMap.containsKey("executionIdConditionUsed"));
		
		if (paramMap.containsKey("executionId")) {
			searchCondition.setExecutionId(paramMap.get("executionId")[0]);
		}
	}

}
