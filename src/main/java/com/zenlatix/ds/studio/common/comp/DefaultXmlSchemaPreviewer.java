/*
 * Shows a caller-supplied string in a read-only, scrollable text area, or a grey not-accepted
 * message when the string is null.
 */
package com.zenlatix.ds.studio.common.comp;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;

public class DefaultXmlSchemaPreviewer extends JPanel {
	private static final Color COLOR_NOT_ACCEPTED = new Color(212, 208, 200); 
	private static final int READ_BYTE_LIMIT = 1024 * 1024;
	
	private JTextArea    previewArea;

	public DefaultXmlSchemaPreviewer() {
		initGUI();
	}

	public void configure(String data) throws Exception {
		doConfigure(data);
	}
	
	/**
	 * Any non-null string, even an empty one, turns the area white and is shown from its start;
	 * only null restores the not-accepted message and grey background.
	 */
	private void doConfigure(String data) throws Exception {
		if (data != null) {
			previewArea.setBackground(Color.WHITE);
			previewArea.setText(data);
			previewArea.setCaretPosition(0);
		}
		else {
			previewArea.setText(Res.getString(Res.MESSAGE_NOT_ACCEPTED));
			previewArea.setBackground(COLOR_NOT_ACCEPTED);
		}		
	}  

	public JTextArea getPreviewArea() {
		return previewArea;
	}

	private void initGUI() {
		previewArea = new JTextArea();
		previewArea.setText(Res.getString(Res.MESSAGE_NOT_ACCEPTED));
		previewArea.setEditable(false);
		previewArea.setBackground(COLOR_NOT_ACCEPTED);
		JScrollPane scrollPane = new JScrollPane(previewArea);
		
		setBorder(new EtchedBorder());
		setLayout(new BorderLayout());
		add(scrollPane, BorderLayout.CENTER);
	}

}
