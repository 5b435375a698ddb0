/*
 * Turns an editable combo box into a type-ahead field: each insertion into the editor's text field
 * is checked against the items, and the first item that starts with the typed text is filled in,
 * with the added tail selected so further typing replaces it. The custom editor registers the
 * document listener, which hands the full document text to autoCompletion. That method defers its
 * edits with SwingUtilities.invokeLater, because a Swing document may not be changed from inside
 * its own listener callback. Two shared flags steer the listener: flag mutes it while the deferred
 * code rewrites the text, and init lets the first insertion pass unchecked when the model is a
 * Field that already holds a value.
 */
package com.zenlatix.ds.gui.comp.autocompletion;

import com.zenlatix.ds.gui.core.model.field.Field;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * 자동완성 기능이 있는 ComboBox입니다.<br>
 * setModel(ComboBoxModel)과 getModel()를 이용하여 ComboBoxModel을 설정 및 get할 수
 * 있습니다.<br>
 */
public class AutoCompletionComboBox extends JComboBox {
    /** 제어 플래그 */
    private volatile boolean flag = false;

    /**
     * Starts true and is cleared by the first insertUpdate; while it is true, an insertion into a
     * Field model whose value string is non-empty is skipped, so a preset value loaded into the
     * editor does not open the popup.
     */
    private volatile boolean init = true;

    /** 생성자 */
    public AutoCompletionComboBox() {
        super();
        initComponent();
    }

    /** 생성자 */
    public AutoCompletionComboBox(final ComboBoxModel comboBoxModel) {
        super(comboBoxModel);
        initComponent();
    }

    /** 생성자 */
    public AutoCompletionComboBox(final Object[] items) {
        super(items);
        initComponent();
    }

    /** 생성자 */
    public AutoCompletionComboBox(final Vector<?> items) {
        super(items);
        initComponent();
    }

    /** 초기화 작업 */
    private void initComponent() {
        // 에디터를 변경
        setEditor(new AutoCompletionComboBoxEditor(this));
        setEditable(true);

		// Fires when an item is chosen or Enter is pressed; moving the caret to the end drops the
		// highlighted completed tail, so the next keystroke appends instead of overwriting.
		addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				JComboBox comboBox=(JComboBox)e.getSource();
				JTextField field=(JTextField) comboBox.getEditor().getEditorComponent();
				field.setCaretPosition(field.getText().length());
			}
		});
    }

    /** 자동완성 작업 */
    private synchronized void autoCompletion(String text,
        final JComboBox comboBox) {

        // Null or empty text, including the empty string getText returns on failure, leaves
        // nothing to complete.
        if ((text != null) && (!text.equals(""))) {
            // 컴포넌트의 참조를 얻는다.
            final JTextField editor = (JTextField) comboBox.getEditor()
                .getEditorComponent();

            final int position = text.length();

            if (isContains(comboBox, text)) {
                // 아이템을 완전히 포함하고 있으며 그대로 선택됨으로 자동완성이 필요 없음
                SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							// flag is raised around the programmatic setSelectedItem and setText
							// so the document insertion they cause returns early in insertUpdate
							// instead of starting another completion.
							flag = true;
							comboBox.setSelectedItem(text);
							editor.setText(text);
							flag = false;
						}
					});
            } else {
                // 아이템과 일치하는 것 중 선두 문자부터 일치하는 것을 찾는다.
                final int index = getIncSearch(comboBox, text);

                // Example: with items "banana", "apple", "apricot" and typed "ap", getIncSearch
                // returns 1, the editor text becomes "apple" and select(2, 5) highlights "ple".
                if (index > -1) {
                    // 일치하는 것이 있을 경우 자동완성한다.
                    SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                flag = true;

                                String orignal = comboBox.getItemAt(index)
                                    .toString();

                                // 팝업 메뉴를 표시한다. (이미 표시되어있는 경우는 아무 일도 일어나지 않음)
                                if (!comboBox.isPopupVisible()) {
                                    try {
                                        // A failure while showing the popup is swallowed so the
                                        // selection and text update below still run.
                                        comboBox.showPopup();
                                    } catch (Exception e) {
                                        // 예외는 무시한다.
                                    }
                                }

                                comboBox.setSelectedIndex(index);
                                editor.setText(orignal);
                                editor.select(position, orignal.length());

                                flag = false;
                            }
                        });
                } else {
                    // 매칭 되는 프롬프트 아이템이 없을 경우
                    comboBox.hidePopup();
                }
            }
        }
    }

    /** ComboBox의 아이템 중 Text와 일치하는 것이 있는지 확인 */
    private boolean isContains(final JComboBox comboBox, final String text) {
        // Compares each item's toString to the text with equals, so the match is exact and
        // case-sensitive; the first hit ends the scan.
        String itemString = null;
        final int itemCount = comboBox.getItemCount();

        for (int i = 0; i < itemCount; i++) {
            itemString = comboBox.getItemAt(i).toString();

            if (itemString.equals(text)) {
                return true;
            }
        }
        return false;
    }

    /** ComboBox의 아이템 중 선두 문자부터 일치하는 위치를 확인 */
    private int getIncSearch(final JComboBox comboBox, final String text) {
        // Returns the lowest index whose text starts with the typed text, or -1; the check is
        // case-sensitive, so "Ap" does not match "apple".
        String itemString = null;
        final int itemCount = comboBox.getItemCount();

        for (int i = 0; i < itemCount; i++) {
            itemString = comboBox.getItemAt(i).toString();

            // 선두 문자부터 일치하는지 확인한다.
            if (itemString.indexOf(text) == 0) {
                return i;
            }
        }
        return -1;
    }

    // DocumentEvent에서 문서 전체 텍스트를 얻는다.
    private final String getText(final DocumentEvent e) {
        // A BadLocationException leaves the result as the empty string.
        String text = "";
        final Document doc = e.getDocument();

        try {
            text = doc.getText(0, doc.getLength());
        } catch (BadLocationException ex) {
        }

        return text;
    }

    // BasicComboBoxEditor를 상속한 전용 Editor
    private class AutoCompletionComboBoxEditor extends BasicComboBoxEditor {
        AutoCompletionComboBoxEditor(final JComboBox comboBox) {
            // Replaces the text field the superclass built, so the completion listener sits on the
            // document the user actually types into.
            editor = new JTextField("",
                    UIManager.getInt("ComboBox.editorColumns"));
            editor.setBorder(UIManager.getBorder("ComboBox.editorBorder"));

            final Document doc = editor.getDocument();
            doc.addDocumentListener(new TestDocumentListener(comboBox));

            editor.addFocusListener(new FocusListener() {
                    public void focusGained(FocusEvent e) {
                        // Selecting all on focus lets the first keystroke replace the current
                        // value.
                        editor.selectAll();
                    }

                    public void focusLost(FocusEvent e) {
                    }
                });
        }
    }

    /** DocumentListener 전용 */
    private class TestDocumentListener implements DocumentListener {
        private JComboBox comboBox;

        TestDocumentListener(final JComboBox comboBox) {
            this.comboBox = comboBox;
        }

        public void changedUpdate(final DocumentEvent e) {
        }

        /**
         * Only insertions trigger completion; deletions and attribute changes are ignored, so
         * backspacing over the highlighted tail leaves the shorter text instead of completing it
         * again.
         */
        public void insertUpdate(final DocumentEvent e) {
            // 최초 입력 시 필드에 값이 있으면 무시한다.
            Object model = getModel();

            // getModel here is the outer combo box's model.
            if ((model instanceof Field)
                && !"".equals(((Field) model).getValueAsString()) && init) {
                init = false;

                return;
            }

            if (init) { // 최초 입력 플래그를 해제한다.
                init = false;
            }

            if (AutoCompletionComboBox.this.flag) {
                return;
            }

            // 자동완성 메소드에 JTextField의 입력값과 자신을 전달한다.
            autoCompletion(getText(e), comboBox);
        }

        public void removeUpdate(final DocumentEvent e) {
        }
    }
}
