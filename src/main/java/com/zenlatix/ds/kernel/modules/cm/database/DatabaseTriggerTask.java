/*
 * Polls a watched database table on each timer tick and, when its status column shows monitored
 * changes, runs the trigger's script with the changed rows as input. run acts only while the task
 * is idle. It logs in with the trigger's credentials and checks the status column via
 * checkStatusColumn. If changes are found, it reserves three executing values from the IDManager
 * and fetches the rows via getTableData, passing those values in. It then hands the data to a
 * ScriptExecutorConnection and calls resetStatusColumn with values chosen by the script result and
 * the trigger's end option. Every database step opens its own connection and transaction through
 * getConnection and fills the adapter operation's settings through setProperty, getConfigElement
 * and setValue. The task status (idle, then starting, then idle again), the session id and the
 * three executing values are the state one run shares across these steps.
 */
package com.zenlatix.ds.kernel.modules.cm.database;

import com.zenlatix.ds.common.dp.Disposable;
import com.zenlatix.ds.common.dp.connection.ConfigElement;
import com.zenlatix.ds.common.dp.connection.DataProcessingConfigurator;
import com.zenlatix.ds.common.dp.connection.DataProcessingConnection;
import com.zenlatix.ds.common.dp.connection.DataProcessingOperation;
import com.zenlatix.ds.common.dp.connection.DataProcessingOperationConfigurator;
import com.zenlatix.ds.common.dp.connection.PropertyConfigElement;
import com.zenlatix.ds.common.dp.connection.ResourceConfigElement;
import com.zenlatix.ds.common.dp.constraint.ParameterGroup;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.kernel.modules.DataProcessingConnectionManager;
import com.zenlatix.ds.common.script.Failure;
import com.zenlatix.ds.common.script.ScriptRunnerResult;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;
import com.zenlatix.ds.kernel.share.trigger.ScriptExecutorConnection;
import com.zenlatix.ds.trigger.Task;
import com.zenlatix.ds.trigger.TaskEvent;
import com.zenlatix.ds.trigger.TaskEventListener;
import com.zenlatix.ds.trigger.databasetrigger.DatabaseTrigger;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimerTask;

/**
 *  ステータスカラムの変化を監視してスクリプトを実行するDatabaseTriggerのタスクです.
 */
public class DatabaseTriggerTask extends TimerTask {

    /**
     * Adapter module from which all three operations (check, fetch, reset) are created.
     */
    private static final String MODULE_NAME = "db_util_adapter";

    /**
     * Operation used by getTableData; the constant name differs from the operation name it holds.
     */
    private static final String OPERATION_GET_TABLE_DATA = "get_status_column";

    /**
     * Operation used by checkStatusColumn to ask whether the status column has changed.
     */
    private static final String CHECH_STATUS_COLUMN = "check_status_column";

    /**
     * Operation used by resetStatusColumn to write reset values back into the status column.
     */
    private static final String RESET_STATUS_COLUMN = "update_spec_table_data";

    /**
     * Key in the fetch operation's result map under which the fetched table data is returned.
     */
    private static final String DEFAULT_KEY = "main_data";

    /**
     * Key in the check operation's result map holding a Boolean that says whether the column
     * changed.
     */
    private static final String KEY_STATUS_COLUMN_CHANGED = "STATUS_COLUMN_CHANGED";

    /**
     * Its status gates each run, and its trigger supplies every table, column, value and
     * credential setting; the constructor ensures that trigger is a DatabaseTrigger.
     */
    private Task task;

    /**
     * Supplies the context used to look up module proxies and is registered as a task event
     * listener on each script connection.
     */
    private DatabaseTriggerManager manager;

    private final DataProcessingConnectionManager dpcMgr;

    private final DataSpiderSessionManager sessionManager;

    /**
     * Hands out the three executing status values for one run; run returns them in its inner
     * finally block.
     */
    private final IDManager idManager;

    /**
     * Looks up both module proxies before checking the trigger type, then throws
     * IllegalArgumentException unless the trigger is a DatabaseTrigger, so every later cast of
     * task.getTrigger() to DatabaseTrigger holds.
     */
    public DatabaseTriggerTask(Task task, DatabaseTriggerManager manager, IDManager idManager)
            throws Exception {
        this.task = task;
        this.manager = manager;
        this.idManager = idManager;
        this.dpcMgr = (DataProcessingConnectionManager)manager.getContext()
                .getModuleProxy(DataProcessingConnectionManager.class);
        this.sessionManager = (DataSpiderSessionManager)manager.getContext()
                .getModuleProxy(DataSpiderSessionManager.class);
        if (!(task.getTrigger() instanceof DatabaseTrigger)) {
            throw new IllegalArgumentException("trigger is not DatabaseTrigger");
        }
    }

    public Task getTask() {
        return task;
    }

    DatabaseTriggerManager getManager() {
        return manager;
    }

    /**
     * Called by the Timer on each tick. An idle task runs one full poll, script and reset cycle. A
     * running or starting task returns at once, so a tick that arrives while a cycle is still busy
     * is skipped. Any other status cancels this TimerTask so the Timer stops scheduling it.
     */
    public void run() {

        switch (task.getTaskStatus()) {
        case Task.STATUS_IDLE:
            DatabaseTrigger trigger = (DatabaseTrigger)task.getTrigger();
            // The fetched data is stored under the first script variable, so with no variables
            // there is nowhere to put it; the run logs an error and returns before any login.
            if (!existsScriptVariable(trigger)) {
                Res.log().error(
                        Messages.getString(
                                "DatabaseTriggerTask.error.message.xml.variable.not.exist",
                                                                    new String[] { trigger.getTriggerName() }));
                return;
            }

            // Stays null if login fails, and the outer finally only logs out when it is non-null.
            String sessionId = null;

            try {

                // All later database work runs inside doWithSession with this session id.
                sessionId = sessionManager.login(trigger.getUser(), trigger.getPassword()
                        .toCharArray(), "DatabaseTrigger", LocalSystem.getVMID(), LocalSystem
                        .getLocalAddress());
                // The action returns the negation of poll, so true means no change was detected
                // and the run ends here; the outer finally still logs out.
                Boolean pollResult = (Boolean)sessionManager.doWithSession(sessionId,
                        new DataSpiderSessionManager.Action() {

                            @Override
                            public Object run() throws Exception {

                                return !poll();
                            }
                        });

                if (pollResult) {
                    return;
                }

                // ステータスカラムに入れる予定の値を用意します
                int[] ids = idManager.newIDs();
                // The three values come from indexes 0 to 2 of newIDs, one each for insert, update
                // and delete rows; they are released in the inner finally block.
                final int executingInsertStatusValue = ids[0];
                final int executingUpdateStatusValue = ids[1];
                final int executingDeleteStatusValue = ids[2];

                if (Res.log().isDebugEnabled()) {
                    Res
                            .log()
                            .debug(
                                    Messages
                                            .getString(
                                                                                                                                "DatabaseTriggerTask.9",
                                                                                                                            new Object[] {
                                                                                                                                    trigger.getTriggerName(),
                                                                                                                                    executingInsertStatusValue,
                                                                                                                                    executingUpdateStatusValue,
                                                                                                                                    executingDeleteStatusValue }));
                }

                // Stays null if execution throws, and a non-null result is what triggers the
                // normal-path reset below.
                ScriptRunnerResult result = null;

                // Set only after a normal-path reset returns, so the catch block does not reset a
                // second time; if that reset itself throws, the flag stays false and the catch
                // retries with end-option values.
                boolean resetStatusComplete = false;

                try {
                    // Marking the task as starting before the fetch makes overlapping ticks fall
                    // into the starting case and return; the inner finally sets it back to idle.
                    task.setTaskStatus(Task.STATUS_STARTING);
                    //statusカラムからファイルデータを取得します
                    Object xmlData = sessionManager.doWithSession(sessionId,
                            new DataSpiderSessionManager.Action() {

                                @Override
                                public Object run() throws Exception {

                                    return createXMLData(executingInsertStatusValue,
                                            executingUpdateStatusValue, executingDeleteStatusValue);
                                }
                            });

                    // スクリプト実行の引数を生成する
                    Map<String, Object> args = new LinkedHashMap<String, Object>(trigger.getArgs());

                    // 最初の変数に取得したデータを設定する
                    String key = (args.keySet().toArray())[0].toString();
                    // Replaces that variable's configured value with the fetched data;
                    // existsScriptVariable already ensured index 0 exists.
                    args.put(key, xmlData);

                    // A new connection is made for each run; the anonymous listener closes it when
                    // the task ends, so run does not close it here.
                    final ScriptExecutorConnection conn = new ScriptExecutorConnection(manager
                            .getContext());

                    conn.addTaskEventListener(manager);
                    conn.addTaskEventListener(new TaskEventListener() {

                        public void taskStart(TaskEvent taskStateEvent) {

                        }

                        public void taskEnded(TaskEvent taskStateEvent) {

                            // Closes only a connection that is still open, and logs close errors
                            // instead of throwing them from the callback.
                            if (conn.isConnected()) {
                                try {
                                    conn.close();
                                } catch (Exception e) {
                                    Res.log().error("ScriptRunnerConnection close error.", e);
                                }
                            }
                        }
                    });

                    // The finally block disposes the fetched data whether or not execute throws;
                    // dispose errors are only warned about, so they cannot replace an exception
                    // from execute.
                    try {
                        conn.connect(trigger.getUser(), trigger.getPassword().toCharArray());
                        result = conn.execute(task, args);
                    } finally {
                        if (xmlData instanceof Disposable) {
                            try {
                                ((Disposable)xmlData).dispose();
                            } catch (Throwable t) {
                                Res.log().warn("Couldn't dispose FileXmlData.", t);
                            }
                        }
                    }

                    // With a null result, no reset runs on this path and resetStatusComplete stays
                    // false.
                    if ((result != null)) {
                        if (!result.isSucceeded()) {
                            Failure failure = result.getFailure();
                            Res
                                    .log()
                                    .error(
                                            Messages
                                                                                            .getString("DatabaseTriggerTask.11") + task.getTaskId()
                                                                                                        + failure.getDetail());
                            String resetInsertValue;
                            String resetUpdateValue;
                            String resetDeleteValue;
                            // CHECKRESULT_IGNORE treats a failure like a success. Otherwise each
                            // row type gets back the watch event value it was picked up with;
                            // checkStatusColumValues builds its polled list from those same
                            // values.
                            if (trigger.getEndOption() == DatabaseTrigger.CHECKRESULT_IGNORE) {
                                // ステータスを初期値に戻す
                                resetInsertValue = trigger.getWatchEventInitialValue();
                                resetUpdateValue = trigger.getWatchEventInitialValue();

                                // 削除ステータスは論理削除済みにする
                                resetDeleteValue = trigger.getWatchEventDeletedValue();
                            } else {
                                // ステータスを元の値に戻す
                                resetInsertValue = trigger.getWatchEventInsertValue();
                                resetUpdateValue = trigger.getWatchEventUpdateValue();
                                resetDeleteValue = trigger.getWatchEventDeleteValue();
                            }

                            // The reset runs under the same session as the fetch and uses the same
                            // executing values, so only rows from this run are changed.
                            sessionManager.doWithSession(sessionId,
                                    new DataSpiderSessionManager.Action() {

                                        @Override
                                        public Object run() throws Exception {

                                            resetWatchTable(resetInsertValue, resetUpdateValue,
                                                    resetDeleteValue, executingInsertStatusValue,
                                                    executingUpdateStatusValue,
                                                    executingDeleteStatusValue);
                                            return null;
                                        }
                                    });

                        } else {
                            // 成功の場合は初期値or論理削除済みにします。
                            sessionManager.doWithSession(sessionId,
                                    new DataSpiderSessionManager.Action() {

                                        @Override
                                        public Object run() throws Exception {

                                            // The same values the ignore option uses: insert and
                                            // update rows go back to the initial value, and delete
                                            // rows get the deleted value.
                                            resetWatchTable(
                                                    trigger.getWatchEventInitialValue(),
                                                    trigger.getWatchEventInitialValue(),
                                                    trigger.getWatchEventDeletedValue(),
                                                    executingInsertStatusValue,
                                                    executingUpdateStatusValue,
                                                    executingDeleteStatusValue);
                                            return null;
                                        }
                                    });

                        }

                        // Reached only after one of the two resets above returns without throwing.
                        resetStatusComplete = true;
                    }

                    if (Res.log().isDebugEnabled()) {
                        Res
                                .log()
                                .debug(
                                        Messages.getString("DatabaseTriggerTask.12") + task);
                    }
                } catch (Exception e) {

                    // Covers failures before or during the normal reset, including those from
                    // fetch, connect and execute. Reset values are chosen by the same end-option
                    // rule as the failure path above.
                    if (!resetStatusComplete) {

                        String resetInsertValue;
                        String resetUpdateValue;
                        String resetDeleteValue;
                        if (trigger.getEndOption() == DatabaseTrigger.CHECKRESULT_IGNORE) {
                            // ステータスを初期値に戻す
                            resetInsertValue = trigger.getWatchEventInitialValue();
                            resetUpdateValue = trigger.getWatchEventInitialValue();

                            // 削除ステータスは論理削除済みにする
                            resetDeleteValue = trigger.getWatchEventDeletedValue();
                        } else {
                            // ステータスを元の値に戻す
                            resetInsertValue = trigger.getWatchEventInsertValue();
                            resetUpdateValue = trigger.getWatchEventUpdateValue();
                            resetDeleteValue = trigger.getWatchEventDeleteValue();
                        }

                        // An exception thrown here leaves this catch block; the inner finally
                        // still runs and the outer catch logs it.
                        sessionManager.doWithSession(sessionId,
                                new DataSpiderSessionManager.Action() {

                                    @Override
                                    public Object run() throws Exception {

                                        resetWatchTable(resetInsertValue, resetUpdateValue,
                                                resetDeleteValue, executingInsertStatusValue,
                                                executingUpdateStatusValue,
                                                executingDeleteStatusValue);
                                        return null;
                                    }
                                });
                    }

                    // Uses the script's failure detail when a failed result exists; otherwise logs
                    // only the task id and the exception.
                    if (result != null && result.getFailure() != null) {
                        Failure failure = result.getFailure();
                        Res.log().error(
                                Messages.getString(
                                        "DatabaseTriggerTask.13")
                                        + task.getTaskId()
                                        + failure.getDetail(),
                                e);
                    } else {
                        Res.log().error("Failed to execute task.: taskId=" + task.getTaskId(), e);
                    }
                } finally {
                    // 使用したIDを解放し、タスクを待機状態に戻します
                    idManager.removeIDs(executingInsertStatusValue, executingUpdateStatusValue,
                            executingDeleteStatusValue);
                    task.setTaskStatus(Task.STATUS_IDLE);

                }

            } catch (Exception e) {
                // Logs failures from login, polling, ID allocation, or a reset retried inside the
                // inner catch.
                Res.log().error("Failed to execute task.: taskId=" + task.getTaskId(), e);
                return;
            } finally {
                // Logout failures are swallowed so that no exception escapes run; with
                // java.util.Timer, an exception thrown from a task ends the Timer's thread.
                try {
                    if (sessionId != null) {
                        // sessionId is reassigned above, so the anonymous class needs this final
                        // copy to capture it.
                        final String logoutSessionId = sessionId;
                        sessionManager.doWithSession(sessionId, new DataSpiderSessionManager.Action() {

                            public Object run() throws Exception {

                                sessionManager.logout(logoutSessionId);
                                return null;
                            }
                        });
                    }
                } catch (Exception e) {
                }
            }

            return;

        case Task.STATUS_RUNNING:
        case Task.STATUS_STARTING:
            return;

        default:
            cancel();
        }

    }

    /**
     * Opens a fresh connection and asks the check operation whether the status column holds any of
     * the monitored values; the connection is closed even if the check throws.
     */
    private boolean poll() throws Exception {

        DatabaseTrigger trigger = (DatabaseTrigger)task.getTrigger();

        DataProcessingConnection conn = null;
        try {
            conn = getConnection();
            return checkStatusColumn(conn, trigger.getConnectionResource(), trigger.getWatchTable(), trigger.getStatusColumn(), checkStatusColumValues(trigger));
        } finally {
            if (conn != null) {
                conn.close();
            }
        }
    }

    /**
     * Fetches the changed rows on a fresh connection, passing the three executing values along,
     * and closes the connection afterwards. The result is returned as-is; run disposes it if it is
     * Disposable.
     */
    private Object createXMLData(int executingInsertStatusValue, int executingUpdateStatusValue,
            int executingDeleteStatusValue) throws Exception {

        DatabaseTrigger trigger = (DatabaseTrigger)task.getTrigger();

        DataProcessingConnection conn = null;
        try {
            conn = getConnection();
            return getTableData(conn, trigger, executingInsertStatusValue,
                    executingUpdateStatusValue, executingDeleteStatusValue);
        } finally {
            if (conn != null) {
                conn.close();
            }
        }
    }

    /**
     * Logs the table and column at finest level, then resets on its own connection so the reset is
     * committed separately from the fetch.
     */
    private void resetWatchTable(String resetInsertStatusValue, String resetUpdateStatusValue,
            String resetDeleteStatusValue, int executingInsertStatusValue,
            int executingUpdateStatusValue, int executingDeleteStatusValue) throws Exception {

        DatabaseTrigger trigger = (DatabaseTrigger)task.getTrigger();

        if (Res.log().isFinestEnabled()) {
            Res.log().finest(
                    Messages
                            .getString(
                                                                                        "DatabaseTriggerTask.log.message.update.status.column",
                                    new String[] { trigger.getWatchTable(),
                                                   trigger.getStatusColumn() }));
        }

        DataProcessingConnection conn = null;
        try {
            conn = getConnection();
            resetStatusColumn(conn, trigger, resetInsertStatusValue, resetUpdateStatusValue,
                    resetDeleteStatusValue, executingInsertStatusValue, executingUpdateStatusValue,
                    executingDeleteStatusValue);
        } finally {
            if (conn != null) {
                conn.close();
            }
        }
    }

    /**
     * Joins the monitored values in insert, update, delete order, each followed by a comma. For
     * example, insert "1" and update "2" checked with delete unchecked gives "1,2,", which poll
     * passes as VALUE_COLUMN.
     */
    static String checkStatusColumValues(DatabaseTrigger trigger) {

        StringBuilder StatusColumnValues = new StringBuilder();

        if (trigger.isInsertChecked()) {
            StatusColumnValues.append(trigger.getWatchEventInsertValue() + ",");
        }
        if (trigger.isUpdateChecked()) {
            StatusColumnValues.append(trigger.getWatchEventUpdateValue() + ",");
        }
        if (trigger.isDeleteChecked()) {
            StatusColumnValues.append(trigger.getWatchEventDeleteValue() + ",");
        }

        return StatusColumnValues.toString();
    }

    /**
     * Same list as checkStatusColumValues without the delete value; insert "1" and update "2" give
     * "1,2,".
     */
    static String checkStatusColumValuesExcludingDelete(DatabaseTrigger trigger) {

        StringBuilder StatusColumnValues = new StringBuilder();

        if (trigger.isInsertChecked()) {
            StatusColumnValues.append(trigger.getWatchEventInsertValue() + ",");
        }
        if (trigger.isUpdateChecked()) {
            StatusColumnValues.append(trigger.getWatchEventUpdateValue() + ",");
        }

        return StatusColumnValues.toString();
    }

    /**
     * The delete value alone, with no trailing comma, and whether or not delete is checked.
     */
    static String checkStatusColumValuesOnlyDelete(DatabaseTrigger trigger) {
        return trigger.getWatchEventDeleteValue();
    }

    /**
     *  Scriptの変数が存在するか確認する
     * @param trigger
     * @return Scriptの変数が存在する場合true
     */
    private boolean existsScriptVariable(DatabaseTrigger trigger) {
        // run depends on this returning true before it reads key index 0 of the copied arguments.
        return trigger.getArgs().keySet() != null
                && trigger.getArgs().keySet().toArray().length > 0;
    }

    /**
     * DataProcessingConnectionを取得する.<br>
     * @return DataProcessingConnection
     * @throws Exception 例外
     */
    private DataProcessingConnection getConnection() throws Exception {

        // Each caller closes the returned connection in its own finally block.
        return dpcMgr.getConnection(null);
    }

    /**
     * ステータスコラムのチェックを行う
     *
     * @param connection
     *            DPC
     * @param referenceName
     *            ConnectionResourceで設定するリファレンス名
     * @param tableName
     *            テーブル名
     * @param statusColumn
     *            ステータスコラム
     * @param columnValue
     *            コラムの値
     * @return 実行結果
     * @throws Exception
     *             例外が発生した場合
     */
    public boolean checkStatusColumn(DataProcessingConnection connection, String referenceName,
            String tableName, String statusColumn, String columnValue) throws Exception {

        // columnValue is not checked, so any list from checkStatusColumValues is passed through,
        // including one built when no event type is checked.
        Assert.notNull(connection, "connection");
        Assert.notNullNorBlank(referenceName, "ReferenceName");
        Assert.notNullNorBlank(tableName, "TableName");
        Assert.notNullNorBlank(statusColumn, "statusCOLUMN");

        // The finally block commits even when the operation throws; commit errors are only warned
        // about, so the original exception or return value is kept.
        try {
            // トランザクションを開始する
            connection.beginTransaction();

            // Connection Resourceを初期化する
            if (!connection.isResourceInitialized(null, referenceName)) {
                // Initialises the resource only once per connection, using the reference name for
                // both name arguments.
                connection.initResource(null, referenceName, referenceName);
            }

            // Operatorを生成する
            DataProcessingOperationConfigurator configurator = connection.createOperationConfigurator(
                    MODULE_NAME, CHECH_STATUS_COLUMN);

            // 必須パラメータを設定する
            setProperty(configurator, "CONNECTION", referenceName);
            setProperty(configurator, "TABLE_NAME", tableName);
            setProperty(configurator, "KEY_COLUMN", statusColumn);
            setProperty(configurator, "VALUE_COLUMN", columnValue);

            DataProcessingOperation operation = null;
            try {
                // Operationを生成する
                operation = connection.createOperation(null, MODULE_NAME, CHECH_STATUS_COLUMN,
                        configurator.getProperties());

                // 実行する
                Map result = operation.execute(null);
                // If the result map lacks the key, the cast yields null and unboxing it to the
                // boolean return type throws NullPointerException.
                return (Boolean)result
                        .get(KEY_STATUS_COLUMN_CHANGED);

            } finally {
                // Operationを終了する
                if (operation != null) {
                    operation.close();
                }
            }
        } finally {
            if (connection != null) {
                try {
                    connection.commit();
                } catch (Throwable t) {
                    Res.log().warn("Failed to commit DPC transaction.", t);
                }
            }
        }
    }

    /**
     * ステータスカラムの値が変化したテーブルデータを取得する.
     *
     * @param connection
     *            コネクション
     * @param trigger
     *            DatabaseTrigger
     * @param executingInsertStatusValue
     *            Insert実行中ステータス
     * @param executingUpdateStatusValue
     *            Update実行中ステータス
     * @param executingDeleteStatusValue
     *            Delete実行中ステータス
     * @return 実行結果
     * @throws Exception
     *             例外が発生した場合
     */
    public Object getTableData(DataProcessingConnection connection,
            DatabaseTrigger trigger,
            int executingInsertStatusValue, int executingUpdateStatusValue,
            int executingDeleteStatusValue) throws Exception {

        // All settings are read before the asserts, and all three watch event values must be
        // non-blank even for event types that are not monitored.
        String referenceName = trigger.getConnectionResource();
        String tableName = trigger.getWatchTable();
        String statusColumn = trigger.getStatusColumn();
        String insertStatusValue = trigger.getWatchEventInsertValue();
        String updateStatusValue = trigger.getWatchEventUpdateValue();
        String deleteStatusValue = trigger.getWatchEventDeleteValue();
        boolean monitoringInsertStatus = trigger.isInsertChecked();
        boolean monitoringUpdateStatus = trigger.isUpdateChecked();
        boolean monitoringDeleteStatus = trigger.isDeleteChecked();
        // Inverse of the in-memory flag; a trigger that does not keep data in memory sets
        // XMLFW_LARGEDATA to "true".
        boolean largeData = !trigger.isStoredInMemory();

        Assert.notNull(connection, "connection");
        Assert.notNullNorBlank(referenceName, "ReferenceName");
        Assert.notNullNorBlank(tableName, "TableName");
        Assert.notNullNorBlank(statusColumn, "statusColumn");
        Assert.notNullNorBlank(insertStatusValue, "insertStatusValue");
        Assert.notNullNorBlank(updateStatusValue, "updateStatusValue");
        Assert.notNullNorBlank(deleteStatusValue, "deleteStatusValue");

        try {
            // トランザクションを開始する
            connection.beginTransaction();

            // Connection Resourceを初期化する
            if (!connection.isResourceInitialized(null, referenceName)) {
                connection.initResource(null, referenceName, referenceName);
            }

            // Operatorを生成する
            DataProcessingOperationConfigurator configurator = connection.createOperationConfigurator(
                    MODULE_NAME, OPERATION_GET_TABLE_DATA);

            // 必須パラメータを設定する
            setProperty(configurator, "CONNECTION", referenceName);
            setProperty(configurator, "TABLE_NAME", tableName);
            setProperty(configurator, "KEY_COLUMN", statusColumn);
            setProperty(configurator, "STATUS_VALUE_INSERT", insertStatusValue);
            setProperty(configurator, "STATUS_VALUE_UPDATE", updateStatusValue);
            setProperty(configurator, "STATUS_VALUE_DELETE", deleteStatusValue);
            // Executing values are sent as decimal strings (17 becomes "17"), alongside the watch
            // event values and the monitoring flags.
            setProperty(configurator, "EXECUTING_STATUS_VALUE_INSERT",
                    String.valueOf(executingInsertStatusValue));
            setProperty(configurator, "EXECUTING_STATUS_VALUE_UPDATE",
                    String.valueOf(executingUpdateStatusValue));
            setProperty(configurator, "EXECUTING_STATUS_VALUE_DELETE",
                    String.valueOf(executingDeleteStatusValue));
            setProperty(configurator, "MONITORING_STATUS_INSERT",
                    String.valueOf(monitoringInsertStatus));
            setProperty(configurator, "MONITORING_STATUS_UPDATE",
                    String.valueOf(monitoringUpdateStatus));
            setProperty(configurator, "MONITORING_STATUS_DELETE",
                    String.valueOf(monitoringDeleteStatus));
            setProperty(configurator, "XMLFW_LARGEDATA", String.valueOf(largeData));

            DataProcessingOperation operation = null;
            try {
                // Operationを生成する
                operation = connection.createOperation(null, MODULE_NAME, OPERATION_GET_TABLE_DATA,
                        configurator.getProperties());

                // 実行する
                Map result = operation.execute(null);
                // Returns whatever object the operation put under main_data, or null if it is
                // absent.
                return result.get(DEFAULT_KEY);

            } finally {
                // Operationを終了する
                if (operation != null) {
                    operation.close();
                }
            }
        } finally {
            if (connection != null) {
                try {
                    connection.commit();
                } catch (Throwable t) {
                    Res.log().warn("Failed to commit DPC transaction.", t);
                }
            }
        }
    }

    /**
     * ステータスカラムの値を変えることによって、取得中statusのものをリセット
     *
     * @param connection
     *            コネクション
     * @param trigger
     *            DatabaseTrigger
     * @param resetInsertStatusValue
     *            Insertのリセット後ステータス
     * @param resetUpdateStatusValue
     *            Updateのリセット後ステータス
     * @param resetDeleteStatusValue
     *            Deleteのリセット後ステータス
     * @param executingInsertStatusValue
     *            Insert実行中ステータス
     * @param executingUpdateStatusValue
     *            Update実行中ステータス
     * @param executingDeleteStatusValue
     *            Delete実行中ステータス
     * @throws Exception
     *             例外が発生した場合
     */
    public void resetStatusColumn(DataProcessingConnection connection,
            DatabaseTrigger trigger, String resetInsertStatusValue,
            String resetUpdateStatusValue, String resetDeleteStatusValue,
            int executingInsertStatusValue, int executingUpdateStatusValue,
            int executingDeleteStatusValue) throws Exception {

        // Unlike the fetch, this does not read the watch event values; the chosen reset values are
        // asserted instead, so the initial, deleted and watch event values used by run must be
        // non-blank.
        String referenceName = trigger.getConnectionResource();
        String tableName = trigger.getWatchTable();
        String statusColumn = trigger.getStatusColumn();
        boolean monitoringInsertStatus = trigger.isInsertChecked();
        boolean monitoringUpdateStatus = trigger.isUpdateChecked();
        boolean monitoringDeleteStatus = trigger.isDeleteChecked();

        Assert.notNull(connection, "connection");
        Assert.notNullNorBlank(referenceName, "ReferenceName");
        Assert.notNullNorBlank(tableName, "TableName");
        Assert.notNullNorBlank(statusColumn, "statusColumn");
        Assert.notNullNorBlank(resetInsertStatusValue, "resetInsertStatusValue");
        Assert.notNullNorBlank(resetUpdateStatusValue, "resetUpdateStatusValue");
        Assert.notNullNorBlank(resetDeleteStatusValue, "resetDeletingStatusValue");

        try {
            // トランザクションを開始する
            connection.beginTransaction();

            // Connection Resourceを初期化する
            if (!connection.isResourceInitialized(null, referenceName)) {
                connection.initResource(null, referenceName, referenceName);
            }

            // Operatorを生成する
            DataProcessingOperationConfigurator configurator = connection.createOperationConfigurator(
                    MODULE_NAME, RESET_STATUS_COLUMN);

            // 必須パラメータを設定する
            setProperty(configurator, "CONNECTION", referenceName);
            setProperty(configurator, "TABLE_NAME", tableName);
            setProperty(configurator, "KEY_COLUMN", statusColumn);

            // The executing values here must be the same ones passed to getTableData in the same
            // run.
            setProperty(configurator, "EXECUTING_STATUS_VALUE_INSERT",
                    String.valueOf(executingInsertStatusValue));
            setProperty(configurator, "EXECUTING_STATUS_VALUE_UPDATE",
                    String.valueOf(executingUpdateStatusValue));
            setProperty(configurator, "EXECUTING_STATUS_VALUE_DELETE",
                    String.valueOf(executingDeleteStatusValue));
            setProperty(configurator, "RESET_STATUS_VALUE_INSERT", resetInsertStatusValue);
            setProperty(configurator, "RESET_STATUS_VALUE_UPDATE", resetUpdateStatusValue);
            setProperty(configurator, "RESET_STATUS_VALUE_DELETE", resetDeleteStatusValue);

            setProperty(configurator, "MONITORING_STATUS_INSERT",
                    String.valueOf(monitoringInsertStatus));
            setProperty(configurator, "MONITORING_STATUS_UPDATE",
                    String.valueOf(monitoringUpdateStatus));
            setProperty(configurator, "MONITORING_STATUS_DELETE",
                    String.valueOf(monitoringDeleteStatus));

            DataProcessingOperation operation = null;
            try {
                // Operationを生成する
                operation = connection.createOperation(null, MODULE_NAME, RESET_STATUS_COLUMN,
                        configurator.getProperties());

                // 実行する
                operation.execute(null);

            } finally {
                // Operationを終了する
                if (operation != null) {
                    operation.close();
                }
            }
        } finally {
            if (connection != null) {
                try {
                    connection.commit();
                } catch (Throwable t) {
                    Res.log().warn("Failed to commit DPC transaction.", t);
                }
            }
        }
    }

    /**
     * Finds the element by key across all parameter groups, then fills it. A missing key throws
     * IllegalArgumentException, so a misspelled key fails before the operation is created.
     */
    private static void setProperty(DataProcessingOperationConfigurator configurator, String key,
            String value) throws Exception {
        ConfigElement configElement = getConfigElement(configurator, key);
        if (configElement == null) {
            throw new IllegalArgumentException(
                    "ConfigElement for specified key not found.: key=" + key);
        }
        setValue(configElement, value);
    }

    /**
     * Linear search through each group's elements that returns the first element whose key matches
     * exactly, or null when none does.
     */
    private static ConfigElement getConfigElement(DataProcessingConfigurator configurator,
            String key) throws Exception {
        for (ParameterGroup group : configurator.getGroups()) {
            for (ConfigElement configElement : configurator.getElements(group.getKey())) {
                if (configElement.getKey().equals(key)) {
                    return configElement;
                }
            }
        }
        return null;
    }

    private static void setValue(ConfigElement configElement, String value) throws Exception {
        // Null becomes an empty string before it is stored.
        if (value == null) {
            value = "";
        }

        // Property elements take the string as their value, and resource elements take it as a
        // reference name; any other element type throws, reusing the not-found message.
        if (configElement instanceof PropertyConfigElement) {
            PropertyConfigElement propertyConfigElement = (PropertyConfigElement)configElement;
            propertyConfigElement.setValue(value);
        } else if (configElement instanceof ResourceConfigElement) {
            ResourceConfigElement propertyConfigElement = (ResourceConfigElement)configElement;
            propertyConfigElement.setReferenceName(value);
        } else {
            throw new IllegalArgumentException(
                    "ConfigElement for specified key not found.: key=" + configElement.getKey());
        }
    }
}
