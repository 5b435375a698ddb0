/*
 * Shows a file count in a horizontal bar: a fixed-size label, a vertical separator, then glue.
 * setFileCount passes the count through Assert.notLessThan against 0 and picks singular-or-zero
 * wording or plural wording. Concrete subclasses supply that wording.
 */
package com.zenlatix.ds.studio.common.explorer;

import com.zenlatix.ds.common.fw.Assert;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;

abstract public class StatusBar extends JPanel {
	
	/**
	 * Preferred, minimum and maximum are all set to this size. BoxLayout therefore neither
	 * stretches nor shrinks the label, and the separator does not move as the text changes.
	 */
	private static final Dimension LABEL_SIZE = new Dimension(300, 16);
	
	private JLabel fileCountLabel = null;
	
	public StatusBar() {
		super();
		this.fileCountLabel = createFileCountLabel();
		setBorder(new EmptyBorder(3, 3, 3, 3));
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		add(fileCountLabel);
		add(createSeparator());
		// The glue absorbs the remaining width, keeping the label and separator at the left edge.
		add(Box.createHorizontalGlue());
	}
	
	public void setFileCount(int fileCount) {
		Assert.notLessThan(0, fileCount, "File Count");
		String text = null;
		// A count of 0 or 1 goes to the first hook. A count of 2 or more, for example 5, goes to
		// getMessageForMoreThan1Files.
		if(fileCount == 0 || fileCount == 1) {
			text = getMessageFor0Or1File(fileCount);
		} else {
			text = getMessageForMoreThan1Files(fileCount);
		}
		setFileCountLabelText(text);
	}
	
	protected abstract String getMessageFor0Or1File(int fileCount);
	
	protected abstract String getMessageForMoreThan1Files(int fileCount);
	
	/**
	 * Public, so callers can show any text, not just counts; null text goes to Assert.notNull.
	 */
	public void setFileCountLabelText(String text) {
		Assert.notNull(text, "Message");
		this.fileCountLabel.setText(text);
	}
	
	private JLabel createFileCountLabel() {
		JLabel label = new JLabel();
		label.setPreferredSize(LABEL_SIZE);
		label.setMaximumSize(LABEL_SIZE);
		label.setMinimumSize(LABEL_SIZE);
		return label;
	}
	
	/**
	 * Only the maximum size is capped, so the separator cannot grow wider than 3 or taller than
	 * 16.
	 */
	private JSeparator createSeparator() {
		JSeparator separator = new JSeparator(JSeparator.VERTICAL);
		separator.setMaximumSize(new Dimension(3, 16));
		return separator;
	}
}
