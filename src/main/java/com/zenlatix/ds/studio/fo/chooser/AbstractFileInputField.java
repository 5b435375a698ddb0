/*
 * Holds a file path in a panel made of a text field and a browse button. Every edit to the field's
 * document is re-sent as a ChangeEvent to the change listeners. Focus events from both children
 * are re-fired with the panel as source, and a move between the field and the button, or into the
 * chooser the button opens, sends no focus-lost. The browse button calls the subclass's
 * showChooser, writes any non-null result into the field, and can then post the field's action
 * event. The constructor must run initGUI first, because every public method delegates to
 * pathField or browseButton.
 */
package com.zenlatix.ds.studio.fo.chooser;

import com.zenlatix.ds.common.fw.Assert;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * {@link FileInputField} 의 추상 클래스다.
 */
abstract class AbstractFileInputField extends JPanel {

	// 각종 UI 컴포넌트
	private JTextField pathField;

	private JButton browseButton;

	// 이벤트 리스너 리스트
	private List changeListenerList = new ArrayList();

	/**
	 * Filled by addFocusListener, which also registers each listener on the panel itself through
	 * super. These are the listeners that fireFocusGained and fireFocusLost notify when either
	 * child gains or loses focus.
	 */
	private List focusListenerList = new ArrayList();

	/**
	 * When true, the browse action posts the text field's action event after showChooser returns.
	 * Action listeners then see the selection as if Enter had been pressed.
	 */
	private boolean postFileSelectionEvent = false;

	// FileChooser 가 오픈됐는지
	private boolean showingFileChooser = false;

	// 현재 디렉토리
	private String currentDirectory;

	/**
	 * 생성자 
	 */
	AbstractFileInputField(boolean borderEnabled) {
		// Both children are created here, so any public method that reaches pathField or
		// browseButton works once the constructor returns.
		initGUI(borderEnabled);
	}

	/**
	 * 텍스트 필드와 브라우즈 버튼의 활성화 여부를 설정한다.
	 */
	public void setEnabled(boolean b) {
		// Only the two children are switched. super.setEnabled is not called, so the panel's own
		// enabled flag keeps its value.
		pathField.setEnabled(b);
		browseButton.setEnabled(b);
	}

	/**
	 * 텍스트 편집여부를 설정한다.
	 */
	public void setEditable(boolean b) {
		// Only the text becomes read-only. The browse button stays active and can still write a
		// path through setFilePath.
		pathField.setEditable(b);
	}

	/**
	 * 선택한다.
	 */
	protected abstract String showChooser();

	/**
	 * 키보드 이벤트 리스너다.
	 * 
	 * @param listener {@link KeyListener} 
	 */
	public void addKeyListener(KeyListener listener) {
		Assert.notNull(listener, "listener");
		super.addKeyListener(listener);
		// Added to the text field as well, so key presses typed into the field reach the listener
		// and not only those delivered to the panel.
		pathField.addKeyListener(listener);
	}

	/**
	 * 키보드 이벤트 리스너다.
	 * 
	 * @param listener {@link KeyListener} 
	 */
	public void removeKeyListener(KeyListener listener) {
		Assert.notNull(listener, "listener");
		super.removeKeyListener(listener);
		pathField.removeKeyListener(listener);
	}

	/**
	 * 포커스 리스너를 추가한다.
	 * 
	 * @param listener
	 */
	public void addFocusListener(FocusListener listener) {
		Assert.notNull(listener, "listener");
		super.addFocusListener(listener);
		// Kept in the list as well, so child focus changes reach the listener through
		// fireFocusGained and fireFocusLost.
		getFocusListenerList().add(listener);
	}

	/**
	 * 이벤트 리스너다.
	 * 
	 * @param listener
	 */
	public void removeFocusListener(FocusListener listener) {
		Assert.notNull(listener, "listener");
		super.removeFocusListener(listener);
		getFocusListenerList().remove(listener);
	}

	/**
	 * 액션 리스너다.
	 * 
	 * @param listener {@link ActionListener} 
	 */
	public void addActionListener(ActionListener listener) {
		Assert.notNull(listener, "listener");
		// Action listeners go only to the text field. They fire on Enter in the field and on the
		// postActionEvent call made after a browse.
		pathField.addActionListener(listener);
	}

	/**
	 * ActionListener
	 * 
	 * @param listener
	 */
	public void removeActionListener(ActionListener listener) {
		Assert.notNull(listener, "listener");
		pathField.removeActionListener(listener);
	}

	/**
	 * ChangeListener 
	 * 
	 * @param listener
	 */
	public void addChangeListener(ChangeListener listener) {
		Assert.notNull(listener, "listener");
		// Change listeners live only in this list. fireStateChanged notifies them on each document
		// change.
		getChangeListenerList().add(listener);
	}

	/**
	 * ChangeListener 
	 * 
	 * @param listener
	 */
	public void removeChangeListener(ChangeListener listener) {
		Assert.notNull(listener, "listener");
		getChangeListenerList().remove(listener);
	}

	/**
	 * 문자열의 정해진 위치에 커서를 이동시킨다.
	 * 
	 * @param pos - caret 위치
	 */
	public void setCaretPosition(int pos) {
		pathField.setCaretPosition(pos);
	}

	/**
	 * 모든 영역 선택이다.
	 */
	public void selectAll() {
		pathField.selectAll();
	}

	/**
	 * filePath 를 세팅한다.
	 * 
	 * @param filePath
	 */
	public void setFilePath(String filePath) {
		// setText changes the document, so change listeners are notified here too. A replacement
		// can arrive as a remove followed by an insert, which gives more than one notification.
		pathField.setText(filePath);
	}

	/**
	 * 선택된 filePath 를 가져온다.
	 * 
	 * @return filePath
	 */
	public String getFilePath() {
		return pathField.getText();
	}

	/**
	 * 디렉토리를 세팅한다. 
	 * @param dir
	 */
	public void setDir(String dir) {
		this.currentDirectory = dir;
	}

	/**
	 * 디렉토리를 가져온다.
	 * @return 디렉토리
	 */
	public String getDir() {
		return currentDirectory;
	}

	/**
	 * 결과 파일을 선택했을 때 포스팅 이벤트 발생여부.
	 * 
	 * @param b
	 */
	public void setPostFileSelectionEvent(boolean b) {
		postFileSelectionEvent = b;
	}

	/**
	 * 결과 파일을 선택했을 때 포스팅 이벤트 발생여부다.
	 * 
	 * @return
	 */
	public boolean isPostFileSelectionEvent() {
		return postFileSelectionEvent;
	}

	/**
	 * 브라우즈 버튼의 텍스트를 설정한다.
	 * 
	 * @param browseButtonText
	 */
	public void setBrowseButtonText(String browseButtonText) {
		if (browseButton != null)
			browseButton.setText(browseButtonText);
	}

	/**
	 * 브라우즈 버튼의 mnemonic 을 설정한다.
	 * 
	 * @param browseButtonMnemonic
	 */
	public void setBrowseButtonMnemonic(char browseButtonMnemonic) {
		if (browseButton != null)
			browseButton.setMnemonic(browseButtonMnemonic);
	}

	private void initGUI(boolean borderEnabled) {
		this.pathField = new JTextField();
		if (!borderEnabled)
			this.pathField.setBorder(new EmptyBorder(0, 1, 0, 1));
		this.browseButton = new JButton(
				ResourceManager.getString(Res.BROWSE_BUTTON_TEXT));
		this.browseButton.setMnemonic(ResourceManager
				.getMnemonic(Res.BROWSE_BUTTON_MNEMONIC));
		// In BorderLayout the field in CENTER takes the spare width, and the button at EAST keeps
		// its preferred width.
		this.setLayout(new BorderLayout());
		this.add(pathField, BorderLayout.CENTER);
		this.add(browseButton, BorderLayout.EAST);
		addListeners();
	}

	/**
	 * 이벤트 리스너 같은 것들을 설정한다.
	 */
	private void addListeners() {
		// Inserts, removals and attribute changes all lead to the same ChangeEvent, so listeners
		// learn that the path changed but not how.
		pathField.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				fireStateChanged();
			}

			public void removeUpdate(DocumentEvent e) {
				fireStateChanged();
			}

			public void changedUpdate(DocumentEvent e) {
				fireStateChanged();
			}
		});

		pathField.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				fireFocusGained();
			}

			public void focusLost(FocusEvent e) {
				// When focus goes from the field to the browse button it stays inside the panel,
				// so no panel focus-lost is fired. A click on Browse therefore looks like
				// continued focus.
				if (e.getOppositeComponent() != browseButton) {
					fireFocusLost();
				}
			}
		});

		browseButton.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				fireFocusGained();
			}

			public void focusLost(FocusEvent e) {
				Component oppositeComponent = e.getOppositeComponent();
				Object source = e.getSource();
				if (oppositeComponent != pathField) {
					// While the action listener has showingFileChooser set, focus leaving the
					// button for the chooser is not reported as lost. Leaving for the field is
					// never reported.
					if (!showingFileChooser) {
						fireFocusLost();
					}
				}
			}

		});

		browseButton.addActionListener(new FileInputFieldActionListener());
	}

	private List getFocusListenerList() {
		if (focusListenerList == null) {
			focusListenerList = new ArrayList();
		}
		return focusListenerList;
	}

	private List getChangeListenerList() {
		if (changeListenerList == null) {
			changeListenerList = new ArrayList();
		}
		return changeListenerList;
	}

	private void fireFocusGained() {
		// The event's source is the panel, not the child that gained focus, so listeners see one
		// component.
		FocusEvent event = new FocusEvent(this, FocusEvent.FOCUS_GAINED);
		// The listeners are copied to an array before the loop. A listener that adds or removes
		// listeners during its callback then cannot disturb the iteration.
		FocusListener[] listeners = (FocusListener[]) getFocusListenerList()
				.toArray(new FocusListener[0]);
		for (int i = 0, length = listeners.length; i < length; i++) {
			listeners[i].focusGained(event);
		}
	}

	private void fireFocusLost() {
		FocusEvent event = new FocusEvent(this, FocusEvent.FOCUS_LOST);
		FocusListener[] listeners = (FocusListener[]) getFocusListenerList()
				.toArray(new FocusListener[0]);
		for (int i = 0, length = listeners.length; i < length; i++) {
			listeners[i].focusLost(event);
		}
	}

	private void fireStateChanged() {
		ChangeEvent event = new ChangeEvent(this);
		ChangeListener[] listeners = (ChangeListener[]) getChangeListenerList()
				.toArray(new ChangeListener[0]);
		for (int i = 0, length = listeners.length; i < length; i++) {
			listeners[i].stateChanged(event);
		}
	}

	/**
	 * 브라우저 버튼 액션 리스너다.
	 */
	private class FileInputFieldActionListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			// Set before showChooser so that button focus-lost events handled meanwhile are
			// suppressed. The finally block clears it even if showChooser throws.
			showingFileChooser = true;
			try {
				String filePath = showChooser();
				// A null result, for example from a cancelled chooser, leaves the current text
				// unchanged.
				if (filePath != null)
					setFilePath(filePath);
				// This check sits outside the null test, so the action event is posted even when
				// no path was chosen.
				if (isPostFileSelectionEvent())
					pathField.postActionEvent();
			} finally {
				showingFileChooser = false;
			}
		}
	}
}
