package com.zenlatix.ds.common.script;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Map;

/**
 * 스크립트 실행 결과.
 * exitStatus 가 음수가 아니면 성공으로 판단한다.
 */
final public class ScriptRunnerResult implements Externalizable {

	private static final long serialVersionUID = -3208685338489205046L;

	/**
	 * 유저 exitStatus 기준 최대값
	 */
	public static final int THRESHOLD_MAX_USER_EXIT_STATUS = 9999;
	
	/**
	 * 유저 exitStatus 기준 최소값
	 */
	public static final int THRESHOLD_MIN_USER_EXIT_STATUS = -9999;
	
	// 성공
	/**
	 * 성공일 때의 상태 코드
	 */
	public static final int STATUS_SUCCEEDED = 0;
	
	// 실행 실패
	/**
	 * 작업 처리중 컴포넌트 에러가 발생했을 때의 상태 코드
	 */
	public static final int STATUS_COMPONENT_PROCESS_FAILED = -10101;
	
	/**
	 * 스크립트 로딩중 에러가 발생했을 때의 상태 코드
	 */
	public static final int STATUS_SCRIPT_LOAD_FAILED = -10102;
	
	/**
	 * 입력 파라메터 검증 실패시의 상태 코드
	 */
	public static final int STATUS_INVALID_INPUT_PARAM = -10103;
	
	/** 
	 * 롤백 되었을 때의 상태 코드
	 */
	public static final int STATUS_SCRIPT_ROLLEDBACK = -10104;
	
	/**
	 * Interrupt 가 발생했을 때의 상태 코드
	 */
	public static final int STATUS_INTERRUPTED = -10105;
	
	/**
	 * 트랜잭션 처리에 실패했을 때의 상태 코드
	 */
	public static final int STATUS_SCRIPT_TRANSACTION_FAILED = -10201;
	
	/**
	 * 알수 없음. exitStatus 의 초기값이다.
	 */
	public static final int STATUS_UNKNOWN = -20001;
	
	/**
	 * UnExpected 오류
	 */
	public static final int STATUS_UNEXPECTED_ERROR = -20002;
	
	/**
	 * 컴포넌트 등과 통신 접속 등 커넥션 오류
	 */
	public static final int STATUS_CONNECTION_ERROR = -20003;
	
	/**
	 * 쓰레드 매니지먼트 오류
	 */
	public static final int STATUS_THREAD_MANAGEMENT_ERROR = -20004;

	/**
	 * 컴포넌트 등과 통신 중 읽기 타임아웃 오류
	 */
	public static final int STATUS_READ_TIMEOUT_ERROR = -20005;
	
	private String executionID;
	private ScriptPK scriptPK;
	/**
	 * Starts as STATUS_UNKNOWN, so a result with no status set reports failure.
	 */
	private int exitStatus = STATUS_UNKNOWN;	// default
	private Map resultData;
	private Failure failure;
	
	public String getExecutionID() {
		return executionID;
	}
	
	public void setExecutionID(String newExecutionID) {
		this.executionID = newExecutionID;
	}
	
	public ScriptPK getScriptPK() {
		return scriptPK;
	}
	
	public void setScriptPK(ScriptPK newScriptPK) {
		this.scriptPK = newScriptPK;
	}
	
	public boolean isSucceeded() {
		return (exitStatus >= 0);
	}
	
	public int getExitStatus() {
		return exitStatus;
	}
	
	public void setExitStatus(int newExitStatus) {
		this.exitStatus = newExitStatus;
	}
	
	public Map getResultData() {
		return resultData;
	}
	
	public void setResultData(Map newResultData) {
		this.resultData = newResultData;
	}
	
	public Failure getFailure()  {
		return failure;
	}
	
	/**
	 * Creates an empty head on first use, so the first Throwable fills it and later ones chain
	 * after it.
	 */
	public void addFailure(Throwable t) {
		if (failure == null)
			failure = new Failure();
		failure.add(t);
	}
	
	/**
	 * Field order must match readExternal; the exit status is written as a raw int.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeObject(executionID);
		out.writeObject(scriptPK);
		out.writeInt(exitStatus);
		out.writeObject(resultData);
		out.writeObject(failure);
	}

	public void readExternal(ObjectInput in)
			throws IOException, ClassNotFoundException  {
		this.executionID = (String)in.readObject();
		this.scriptPK = (ScriptPK)in.readObject();
		this.exitStatus = in.readInt();
		this.resultData = (Map)in.readObject();
		this.failure = (Failure)in.readObject();
	}

}
