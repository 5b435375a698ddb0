package com.zenlatix.ds.common.script.log;

/**
 * 実行ログの書式定義。
 *
 */

public class ExecutionLogFormat {
}
