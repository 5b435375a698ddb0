/*
 * Shows a read-only text preview of a file fetched through a FileOperation, with an editable
 * character-set combo below it. configure resolves a path or takes a DSFile and passes it to
 * doConfigure. doConfigure accepts only non-directory files whose names MimetypesUtil classes as
 * plain, CSV, HTML or XML text. For XML it first selects the encoding declared in the file's
 * header, then decodes up to about a million characters into the text area; a rejected file gets
 * the grey not-accepted message instead. Choosing or typing a charset in the combo calls reload,
 * which re-reads the last accepted file with that charset and reports failures in an ErrorDialog.
 */
package com.zenlatix.ds.studio.common.comp;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.util.CharsetUtil;
import com.zenlatix.ds.common.fw.xml.XMLUtil;
import com.zenlatix.ds.common.io.DSFile;
import com.zenlatix.ds.common.io.FileOperation;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialog;
import com.zenlatix.ds.studio.common.MimetypesUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;

public class DefaultTextPreviewer extends JPanel {
	/**
	 * Grey background that marks the not-accepted state, both at start-up and after a rejected
	 * file.
	 */
	private static final Color COLOR_NOT_ACCEPTED = new Color(212, 208, 200); 
	private static final int READ_BYTE_LIMIT = 1024 * 1024;
  
	private final FileOperation fileManager;
	private JTextArea	previewArea;
	private JComboBox	charsetCombo;
	/**
	 * Charset used to decode the file; set by setPreviewCharset and by reload, and it may hold a
	 * name the user typed into the combo.
	 */
	private String		charsetName;
	/**
	 * Last accepted file, null until one is accepted; reload and the combo listener re-read this
	 * file, and a rejected file leaves it unchanged.
	 */
	private DSFile 		file;

	public DefaultTextPreviewer(FileOperation fileManager) {
		Assert.notNull(fileManager, "FileOperation");
		this.fileManager = fileManager;
		initGUI();
	}

	/**
	 * Keeps the decoding field and the visible combo selection in step.
	 */
	public void setPreviewCharset(String charsetName) {
		this.charsetName = charsetName;
		this.charsetCombo.setSelectedItem(charsetName);
	}

	/**
	 * Reads the combo rather than the field, so it returns whatever text is currently selected or
	 * typed there.
	 */
	public String getPreviewCharset() {
		return (String) this.charsetCombo.getSelectedItem();	
	}

	public void configure(String path) throws Exception {
		this.configure(this.fileManager.getFileFor(path));
	}

	public void configure(DSFile file) throws Exception {
		doConfigure(file, false);
	}
	
	/**
	 * With reload false, an XML file's declared encoding replaces the current charset; reload
	 * passes true so that a charset the user picked is kept.
	 */
	private void doConfigure(DSFile file, boolean reload) throws Exception {
		if (accept(file)) {
			this.file = file;
			if (!reload) {
				if (MimetypesUtil.isTextXml(file.getName())) {
					setPreviewCharset(getDeclaredEncoding(file));
				}
			}
			InputStream in = null;
			BufferedReader br = null;
			try {
				in = this.fileManager.getInputStream(file.getAbsolutePath());
				br = new BufferedReader(new InputStreamReader(in, charsetName));
				
				final char[] buff = new char[1024];
				final StringBuffer stBuffer = new StringBuffer(buff.length);
				int count, totalBytes = 0;
				// The limit is checked after each read, so a chunk read once the total has reached
				// READ_BYTE_LIMIT is dropped. With full 1024-char reads, the 1024th read brings
				// the total to 1,048,576 and the next chunk is not appended. The count is of
				// decoded chars, not bytes.
				while (((count = br.read(buff, 0, buff.length)) != -1) && (totalBytes < READ_BYTE_LIMIT)) {
					stBuffer.append(buff, 0, count);
					totalBytes += count;
				}
				previewArea.setBackground(Color.WHITE);
				previewArea.setText(stBuffer.toString());
				// Moves the caret to the start so the view shows the top of the text rather than
				// its end.
				previewArea.setCaretPosition(0);
			}
			catch (UnsupportedEncodingException ue) {
				// unsupported charset: leave the preview unchanged
			}
			finally {
				if (in != null) {
					in.close();
				}
				if (br != null) {
					br.close();
				}
			}
		}
		else {
			// A rejected file does not replace the stored file, so a later reload re-reads the
			// previously accepted one.
			previewArea.setText(Res.getString(Res.MESSAGE_NOT_ACCEPTED));
			previewArea.setBackground(COLOR_NOT_ACCEPTED);
		}		
	}  

	public JTextArea getPreviewArea() {
		return previewArea;
	}

	/**
	 * Null and directories are rejected before the name checks; the type is decided only from the
	 * file name, not its content.
	 */
	protected boolean accept(DSFile file) {
		if (file == null) {
			return false;
		}
		if (file.isDirectory()) {
			return false;
		}
		final String fileName = file.getName();
		return (
			MimetypesUtil.isTextPlain(fileName)
				|| MimetypesUtil.isTextCsv(fileName)
				|| MimetypesUtil.isTextHtml(fileName)
				|| MimetypesUtil.isTextXml(fileName));	
	}

	/**
	 * If no file was ever accepted, doConfigure gets null, accept rejects it and the not-accepted
	 * message is shown without an error. Any read failure is shown in an ErrorDialog naming the
	 * file.
	 */
	protected void reload(String charsetName) {
		try {
			this.charsetName = charsetName;
			doConfigure(this.file, true);
		}
		catch (Exception e) {
			new ErrorDialog(
				DefaultTextPreviewer.this,
				Res.getString(Res.ERROR_READ_TITLE),
				Res.getString(Res.ERROR_READ_MESSAGE, file.getName()),
				e,
				true)
					.show();		
		}
	}

	private void initGUI() {
		this.previewArea = new JTextArea();
		this.previewArea.setText(Res.getString(Res.MESSAGE_NOT_ACCEPTED));
		this.previewArea.setEditable(false);
		this.previewArea.setBackground(COLOR_NOT_ACCEPTED);

		final JScrollPane scrollPane = new JScrollPane(this.previewArea);

		final JLabel charsetLabel = new JLabel(Res.getString(Res.LABEL_CHARSET));

		final String[] charsetNames = CharsetUtil.getCharsetNames();
		this.charsetCombo = new JComboBox(charsetNames);
		// The default charset is selected before the action listener is registered, so this first
		// selection does not trigger a reload while no file is set.
		this.setPreviewCharset(CharsetUtil.getDefaultCharsetName());
		// Editable so that a charset missing from CharsetUtil's list can be typed; an unknown name
		// ends in the UnsupportedEncodingException branch of doConfigure.
		this.charsetCombo.setEditable(true);
		this.charsetCombo.addActionListener(new CharsetComboActionListener());
		
		final JPanel charsetPanel = new JPanel();
		charsetPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		charsetPanel.add(charsetLabel);
		charsetPanel.add(this.charsetCombo);

		this.setBorder(new EtchedBorder());
		this.setLayout(new BorderLayout());
		this.add(scrollPane, BorderLayout.CENTER);
		this.add(charsetPanel, BorderLayout.SOUTH);
	}

	private String getDeclaredEncoding(DSFile xmlFile) throws Exception {
		InputStream in = null;
		try {
			in = this.fileManager.getInputStream(xmlFile.getAbsolutePath());
			// A single read fills the 1024-byte header and may fill fewer bytes than that, leaving
			// the rest zero; XMLUtil parses the declaration from this array.
			final byte[] header = new byte[1024];
			in.read(header);
			return XMLUtil.getDeclaredEncoding(header);	
		}
		finally {
			if (in != null) {
				in.close();
			}	
		}
	}

	private class CharsetComboItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent event) {
			if (event.getStateChange() == ItemEvent.SELECTED) {
				reload((String) charsetCombo.getSelectedItem());
			}
		}
	}

	/**
	 * Fires for list selections and typed entries alike. A non-null item reloads with that name; a
	 * null item on an XML file re-runs the full configure, which reapplies the file's declared
	 * encoding.
	 */
	private class CharsetComboActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			String charsetName = (String) charsetCombo.getSelectedItem();
			if (charsetName != null) {
				reload(charsetName);
			}
			else {
				if (MimetypesUtil.isTextXml(file.getName())) {
					try {
						doConfigure(file, false);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}
		}
	}

}
