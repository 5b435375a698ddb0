/*
 * Base for file operations of structured-text adapters. It holds the operation configuration and
 * the FileManager proxy taken from the operation context. It reads the charset, escape, delimiter
 * and newline settings from that configuration, turning each value into text with toString.
 * Subclasses supply the configuration keys and the field parser factory. Delimiter lookup reads in
 * a fixed order: first the mode value, then either the list key or the text key, depending on how
 * the subclass classifies that mode.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.dp.share.adapter.file.FileAdapterOperation;
import com.zenlatix.ds.dp.share.adapter.file.FileConnection;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextCompatConstants;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.structure.StructuredTextFieldParserFactory;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.text.Newline;

abstract class StructuredTextDataOperation extends FileAdapterOperation implements
		StructuredTextCompatConstants {
	private static final String KEY_CHARSET = "CHARSET";
	private final OperationConfiguration conf;
	private final FileManager manager;

	protected StructuredTextDataOperation(FileConnection con,
			OperationContext context, OperationConfiguration conf)
			throws Exception {
		super(con, context);
		this.conf = conf;
		this.manager = (FileManager) getContext().getProxy(FileManager.class);
		// Both checks run after the fields are assigned and the proxy lookup has been made, so a
		// null configuration or a missing FileManager proxy is only rejected at this point.
		Assert.notNull(conf, "OperationConfiguration cannot be null."); //$NON-NLS-1$
		Assert.notNull(manager, "FileManager cannot be null."); //$NON-NLS-1$
	}

	protected abstract String getDelimiterModeKey();

	protected abstract String getDelimiterFromListKey();

	protected abstract boolean isDelimiterListMode(String delimiterMode);

	protected abstract String getDelimiterFromTextKey();

	protected abstract StructuredTextFieldParserFactory createStructuredTextFieldParserFactory()
			throws Exception;

	protected abstract String getEscapeKey();

	protected String getCharsetName() {
		return conf.getValue(KEY_CHARSET).toString();
	}

	protected OperationConfiguration getOperationConfiguration() {
		return conf;
	}

	protected FileManager getFileManager() {
		return manager;
	}

	/**
	 * The escape value is found under whatever key the subclass returns from getEscapeKey.
	 */
	protected String getEscapeItemKey() {
		return getOperationConfiguration().getValue(getEscapeKey()).toString();
	}

	protected String getDelimiterModeItemKey() {
		return getOperationConfiguration().getValue(getDelimiterModeKey())
				.toString();
	}

	protected String getDelimiterCharItemKey() {
		// The delimiter mode value decides which of two keys holds the delimiter. If the subclass
		// says the mode is list mode, the list key is read; any other mode reads the free-text
		// key.
		if (isDelimiterListMode(getDelimiterModeItemKey())) {
			return getOperationConfiguration().getValue(
					getDelimiterFromListKey()).toString();
		} else {
			return getOperationConfiguration().getValue(
					getDelimiterFromTextKey()).toString();
		}
	}

	protected Newline getNewLine() {
		String newlineStr = getOperationConfiguration().getValue("NEW_LINE") //$NON-NLS-1$
				.toString();
		// A blank NEW_LINE value such as "  " is replaced by the display name of Newline.AUTO, so
		// the name lookup below always gets a non-blank name.
		if (newlineStr == null || newlineStr.trim().equals("")) { //$NON-NLS-1$
			newlineStr = Newline.AUTO.getDisplayName();
		}
		return Newline.getNewline(newlineStr);
	}

}
