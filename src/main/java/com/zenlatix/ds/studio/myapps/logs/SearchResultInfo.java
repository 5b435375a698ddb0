package com.zenlatix.ds.studio.myapps.logs;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.logsearch.LogSearchCondition;
import com.zenlatix.ds.common.logsearch.ScriptExecutionLog;

/**
 * Class to manage search result for My Logs
 */
class SearchResultInfo  {

    /*----------------------------------------------------------------------------
        MEMBER VARIABLES
    ----------------------------------------------------------------------------*/
    /**
     * MyLogs 
     */
    private final MyLogs myLogs;

    /**
     * LogSearchCondition 
     */
    private final LogSearchCondition condition;

    /**
     * ScriptExecutionLog [] 
     */ 
    private final ScriptExecutionLog [] results;
    
    /*----------------------------------------------------------------------------
        CONSTRUCTORS
    ----------------------------------------------------------------------------*/
    /**
     * Constructor 
     * @param myLogs MyLogs
     * @param condition LogSearchCondition 
     * @param results ScriptExecutionLog [] 
     */
    SearchResultInfo(MyLogs myLogs, LogSearchCondition condition, ScriptExecutionLog [] results) {
        // All three parts are required; the Assert calls reject null before any field is set.
        Assert.notNull(myLogs, "MyLogs");
        Assert.notNull(condition, "LogSearchCondition");
        Assert.notNull(results, "ScriptExecutionLog[]");
        this.myLogs = myLogs;
        this.condition = condition;
        // The array is kept as given and not copied, so changes the caller makes to it later show
        // up through getResults. An empty array is allowed.
        this.results = results;        
    }

    /*----------------------------------------------------------------------------
        PUBLIC METHODS
    ----------------------------------------------------------------------------*/
    /**
     * get MyLogs
     * @return MyLogs
     */
    MyLogs getMyLogs() {
        return myLogs;
    }

    /**
     * get LogSearchCondition
     * @return LogSearchCondition
     */
    LogSearchCondition getCondition() {
        return condition;
    }

    /**
     * get ScriptExecutionLog []
     * @return ScriptExecutionLog []
     */
    ScriptExecutionLog [] getResults() {
        return results;
    }

}
