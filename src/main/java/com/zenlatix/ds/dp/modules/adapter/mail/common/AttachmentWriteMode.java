/*
 * Provides two singleton attachment write modes, overwrite and sequential. Each has a stored key
 * and a localized display label. getAttachmentWriteMode turns a stored key back into its
 * singleton.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.common;

/**
 * Attachment write mode
 */
@SuppressWarnings("nls")
public abstract class AttachmentWriteMode implements PropertyKey {
	
	public static final AttachmentWriteMode OVERWRITE = new OverwriteMode();
	public static final AttachmentWriteMode SEQUENTIAL = new SequentialMode();
	
	/**
	 * Only an exact, case-sensitive match on the sequential key returns SEQUENTIAL. Any other
	 * value returns OVERWRITE, including null, an empty string or "attach_mode_sequential".
	 */
	public static AttachmentWriteMode getAttachmentWriteMode(String value) {
		String sequentialModeValue = SEQUENTIAL.getKey();
		if (sequentialModeValue.equals(value)) {
			return SEQUENTIAL;
		} else {
			return OVERWRITE;
		}
	}
	
	public abstract String getKey();
	public abstract String getDisplayString();
	
	private static class OverwriteMode extends AttachmentWriteMode {
		@Override
		public String getKey() {
			return "ATTACH_OVERWRITE";
		}
		@Override
		public String getDisplayString() {
			return Messages.getString("AttachmentWriteMode.OVERWRITE");
		}
	}
	private static class SequentialMode extends AttachmentWriteMode {
		@Override
		public String getKey() {
			return "ATTACH_MODE_SEQUENTIAL";
		}
		@Override
		public String getDisplayString() {
			return Messages.getString("AttachmentWriteMode.SEQUENTIAL");
		}
	}
}
