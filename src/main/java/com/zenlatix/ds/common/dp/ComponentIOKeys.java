package com.zenlatix.ds.common.dp;

/**
 * 코드 컴포넌트 입출력과 관련된 키 상수만 가진다.
 *
 */
public interface ComponentIOKeys
{
    /**
     * 기본 결과값 저장키값.
     */
    String DEFAULT_RESULT_KEY = "main_data";

    /**
     * Key under which a count result is stored alongside the main data.
     */
    String OUTPUT_KEY_COUNT = "count";

    // 예외발생시 세부항목값
    String OUTPUT_KEY_ERROR_TYPE = "error_type";
    /**
     * The three error keys describe one failure together: its type, its message and its stack
     * trace.
     */
    String OUTPUT_KEY_ERROR_MESSAGE = "error_message";
    String OUTPUT_KEY_ERROR_TRACE = "error_trace";

}
