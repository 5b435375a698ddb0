package com.zenlatix.ds.trigger.filetrigger;

import com.zenlatix.ds.trigger.Trigger;

import java.text.MessageFormat;

/**
 * 파일 트리거 생성 옵션
 */
abstract public class FileTrigger extends Trigger {

	/**
	 * Default interval value; the field itself starts at 60, and the constructor in
	 * FileTriggerImpl raises anything below 1 to 1.
	 */
	public final static int DEFAULT_INTERVAL = 10;
	public final static String FILEPATH = "trigger.filepath";
	public final static String FILENAME = "trigger.filename";
	/**
	 * Watch types; FileTriggerImpl rejects any other value, and getDescription leaves the timing
	 * text empty for one.
	 */
	public final static int WATCH_CREATE = 0;
	public final static int WATCH_UPDATE = 1;
	public final static int WATCH_DELETE = 2;
	/**
	 * End options for a detected wait file; only these three pass the FileTriggerImpl constructor.
	 */
	public final static int CHECKFILE_DELETE_NONE = 0;
	public final static int CHECKFILE_DELETE = 1;
	public final static int CHECKFILE_DELETE_TRUE = 2;
	/**
	 * File system kinds; any other value is rejected by FileTriggerImpl.
	 */
	public final static int FILESYSTEM_DATASPIDER = 0;
	public final static int FILESYSTEM_SERVERLOCAL = 1;
	/**
	 * New options; only ALIVE and NONE are accepted by FileTriggerImpl.
	 */
	public final static int CHECK_FILE_OPTION_ALIVE = 0;
	public final static int CHECK_FILE_OPTION_NONE = 1;
	
	// 파일 경로
	private String watchFile = null;
	// 파일 감시 타입(생성/수정/삭제)
	private int watchType = -1;
	// 감시 주기
	private int interval = 60;
	// 대기 파일 종료 처리 옵션
	private int endOption = -1;
	// 감시할 파일 시스템
	private int fileSystem = -1;
	// 대기 파일 처리 옵션
	private int newOption = -1;
	
	// 디렉토리 감시 유무
	private boolean checkForDir = false;

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	/**
	 * 감시 대상 파일
	 */
	public String getWatchFile() {
		return watchFile;
	}

	public void setWatchFile(String watchFile) {
		this.watchFile = watchFile;
	}

	/**
	 * 감시 타입
	 */
	public int getWatchType() {
		return watchType;
	}

	public void setWatchType(int watchType) {
		this.watchType = watchType;
	}
	
	/**
	 * 감지된 대기파일 삭제 처리 여부<br/>
	 * 
	 * CHECKFILE_DELETE_NONE=0<br/>
	 * CHECKFILE_DELETE=1<br/>
	 * CHECKFILE_DELETE_TRUE=2<br/>
	 */
	public int getEndOption() {
		return endOption;
	}

	/**
	 * 대기파일 처리 여부 설정<br/>
	 * CHECKFILE_DELETE_NONE=0<br/>
	 * CHECKFILE_DELETE=1<br/>
	 * CHECKFILE_DELETE_TRUE=2<br/>
	 * 
	 * @param endOption
	 */
	public void setEndOption(int endOption) {
		this.endOption = endOption;
	}

	public int getFileSystem() {
		return fileSystem;
	}

	public void setFileSystem(int fileSystem) {
		this.fileSystem = fileSystem;
	}

	/**
	 * 대기 파일 처리 옵션
	 */
	public int getNewOption() {
		return newOption;
	}

	/**
	 * 대기 파일 처리 제어
	 * @param newOption
	 */
	public void setNewOption(int newOption) {
		this.newOption = newOption;
	}
	
	/**
	 * 감시 디렉토리의 유무를 반환한다.
	 */
	public boolean isCheckForDir() {
		return checkForDir;
	}

	/**
	 * 감시 디렉토리 여부 설정
	 * @param checkForDir
	 */
	public void setCheckForDir(boolean checkForDir) {
		this.checkForDir = checkForDir;
	}

	/**
	 * Builds text from the FORMAT_MESSAGE pattern, with the watch file as {0} and the timing word
	 * as {1}; an unknown watch type yields an empty timing word.
	 */
	public String getDescription() {
		String timing = "";
		if (watchType == WATCH_CREATE) {
			timing = Res.getString(LocalKeys.FORMAT_TIMING_CREATE);
		} else if (watchType == WATCH_UPDATE) {
			timing = Res.getString(LocalKeys.FORMAT_TIMING_UPDATE);
		} else if (watchType == WATCH_DELETE) {
			timing = Res.getString(LocalKeys.FORMAT_TIMING_DELETE);
		}
		return MessageFormat.format(Res.getString(LocalKeys.FORMAT_MESSAGE), new String[] { getWatchFile(), timing });
	}

	public String getDisplayName() {
		return "FileTrigger";
	}

	public int getTriggerType() {
		// Fixed type code for file triggers.
		return FILE_TRIGGER;
	}
	
	/**
	 * Returns the same text as getDescription.
	 */
	public String toString() {
		return getDescription();
	}
}
