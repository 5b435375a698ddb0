/*
 * Binds a StringField to a JPasswordField, optionally storing the value encrypted through Crypto.
 * In buffered mode typing goes to a BufferedDocumentListener, which converts the text and writes
 * it when Enter or focus loss calls its forceToUpdate; unbuffered, every document change writes at
 * once. Field value changes set the text back unless it already matches, and status changes
 * repaint. paint and the tooltip methods draw the status icon in the bottom-right corner and show
 * the message there, while a FieldEditorErrorChecker supplies that icon and a popup. dispose
 * detaches every listener and helper.
 */
package com.zenlatix.ds.gui.comp.fieldeditor;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.util.Crypto;
import com.zenlatix.ds.common.fw.var.VariableUtil;
import com.zenlatix.ds.gui.comp.BufferedDocumentListener;
import com.zenlatix.ds.gui.comp.form.IndentableComponent;
import com.zenlatix.ds.gui.comp.form.TitledComponent;
import com.zenlatix.ds.gui.comp.textcompaction.PopupMenuHandler;
import com.zenlatix.ds.gui.comp.textcompaction.TextComponentActionHandler;
import com.zenlatix.ds.gui.comp.textcompaction.TextComponentActionProvider;
import com.zenlatix.ds.gui.core.Disposable;
import com.zenlatix.ds.gui.core.Status;
import com.zenlatix.ds.gui.core.StatusChangeEvent;
import com.zenlatix.ds.gui.core.StatusChangeListener;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeEvent;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeListener;
import com.zenlatix.ds.gui.core.model.field.StringField;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * パスワードのエディタコンポーネント。
 */
public class PasswordFieldFieldEditor extends JPasswordField implements TitledComponent, IndentableComponent,
        Disposable, TextEditableComponent {
    /**
     * Buffering used by the one-argument constructor.
     */
    public static final boolean DEFAULT_BUFFERED = true;
    /**
     * Encryption setting used by the one- and two-argument constructors.
     */
    public static final boolean DEFAULT_ENCRYPTION_ENABLED = false;
    private final StatusChangeListener statusChangeListener = new StatusChangeListenerImpl();
    private final FieldValueChangeListener fieldValueChangeListener = new FieldValueChangeListenerImpl();
    /**
     * Built last in the constructor, anchored to and focused by this editor.
     */
    private final FieldEditorErrorChecker errorChecker;
    /**
     * Stays null until setEditorActionProvider is called.
     */
    private TextComponentActionHandler actionHandler;
    private final StringField field;
    private final boolean isBuffered;
    private final boolean encryptionEnabled;
    /**
     * Only created in buffered mode; it stays null otherwise.
     */
    private BufferedDocumentListener bufferedDocumentListener;
    private String title;
    private int titlePosition;
    private int indentDepth;

    /**
     * コンストラクタ。
     * 
     * @param field StringField
     */
    public PasswordFieldFieldEditor(StringField field) {
        this(field, DEFAULT_BUFFERED);
    }

    /**
     * 指定したフィールドをバインドするPasswordFieldFieldEditorを構築する。
     * 
     * @param field StringField
     * @param isBuffered boolean 入力をバッファし、Enterキー押下時またはフォーカス喪失時にFieldへ反映する場合はtrue
     */
    public PasswordFieldFieldEditor(StringField field, boolean isBuffered) {
        this(field, isBuffered, DEFAULT_ENCRYPTION_ENABLED);
    }

    /**
     * 指定したフィールドをバインドするPasswordFieldFieldEditorを構築する。
     * 入力値を暗号化してFieldに保持したい場合に使用する。
     * 
     * @param field StringField
     * @param isBuffered boolean 入力をバッファし、Enterキー押下時またはフォーカス喪失時にFieldへ反映する場合はtrue
     * @param encryptionEnabled boolean 暗号化が必要な場合はtrue
     */
    public PasswordFieldFieldEditor(StringField field, boolean isBuffered, boolean encryptionEnabled) {
        Assert.notNull(field, "Field");
        this.field = field;
        // A null field value gives empty text; with encryption the stored text is decrypted,
        // falling back to the stored text if decryption fails.
        if (field.getValue() == null) {
            setText("");
        } else if (!encryptionEnabled) {
            setText(field.getValue());
        } else {
            setText(getPlainPassword(field.getValue()));
        }
        // The initial setText runs before any document listener exists, so loading the value never
        // writes back to the field.
        this.isBuffered = isBuffered;
        this.encryptionEnabled = encryptionEnabled;
        setupUserInputListener();
        setupModelChangeListener();
        errorChecker = new FieldEditorErrorChecker(this, this, field);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitlePosition(int titlePosition) {
        this.titlePosition = titlePosition;
    }

    public int getTitlePosition() {
        return titlePosition;
    }

    public void setIndentDepth(int depth) {
        this.indentDepth = depth;
    }

    public int getIndentDepth() {
        return indentDepth;
    }

    /**
     * このコンポーネントの編集に関するポップアップメニューの定義を行う。
     * 
     * @param popup JPopupMenu 
     */
    public void setEditorPopupMenu(JPopupMenu popup) {
        PopupMenuHandler.installPopupMenu(this, popup);
    }

    /**
     * このコンポーネントの編集に関するアクションの定義を行う。 既存のTextComponentActionHandlerは破棄され、
     * 指定したTextComponentActionProviderが提供するアクションを扱う新しいハンドラに置き換えられる。
     * 
     * @param actionProvider TextComponentActionProvider
     */
    public void setEditorActionProvider(TextComponentActionProvider actionProvider) {
        // The old handler is disposed before being replaced, so its actions are released.
        if (actionHandler != null) {
            actionHandler.dispose();
        }
        actionHandler = new TextComponentActionHandler(this, this, actionProvider);
    }

    /**
     * Null or empty text maps to null, which clears the field; an encryption failure is logged and
     * also yields null.
     */
    private String getEncryptedPassword(String plainPassword) {
        if (plainPassword == null || plainPassword.length() == 0) {
            return null;
        }
        try {
            return Crypto.encrypt(plainPassword);
        } catch (Exception e) {
            Res.gui().warn("Failed to encrypt password.", e);
            return null;
        }
    }

    /**
     * If decryption fails the input comes back unchanged, so values stored as plain text still
     * show.
     */
    private String getPlainPassword(String encryptedPassword) {
        if (encryptedPassword == null) {
            return null;
        }
        try {
            return Crypto.decrypt(encryptedPassword);
        } catch (Exception e) {
            // パスワードが暗号化されていない可能性があります
            return encryptedPassword;
        }
    }

    private void setupUserInputListener() {
        if (isBuffered) {
            bufferedDocumentListener = new BufferedDocumentListener(field) {

                /**
                 * フィールドに同期。
                 */
                @Override
                protected String convertFieldValue(String originalValue) {
                    // Text containing a variable reference is stored as typed even with encryption
                    // on.
                    if (encryptionEnabled && !VariableUtil.isVariableIncluded(originalValue)) {
                        return getEncryptedPassword(originalValue);
                    } else {
                        return originalValue;
                    }
                }

                @Override
                protected void afterUpdated() {
                    // Refreshes the popup after the buffered value reaches the field.
                    errorChecker.updateMessage();// （Fieldと同じ値の）メッセージ表示のため

                }
            };
            getDocument().addDocumentListener(bufferedDocumentListener);
            this.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent e) {
                    // Enter flushes the buffered text to the field at once.
                    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                        forceToUpdate();
                    }
                }
            });
            this.addFocusListener(new FocusAdapter() {
                @Override
                public void focusLost(FocusEvent e) {
                    // Losing focus flushes the buffered text as well.
                    forceToUpdate();
                }
            });
        } else {
            // Unbuffered: each insert, removal or attribute change writes the field and rebuilds
            // the popup.
            getDocument().addDocumentListener(new DocumentListener() {
                public void changedUpdate(DocumentEvent e) {
                    updateFieldValue();
                    errorChecker.updateMessage();// （Fieldと同じ値の）メッセージ表示のため
                }

                public void insertUpdate(DocumentEvent e) {
                    updateFieldValue();
                    errorChecker.updateMessage();// （Fieldと同じ値の）メッセージ表示のため
                }

                public void removeUpdate(DocumentEvent e) {
                    updateFieldValue();
                    errorChecker.updateMessage();// （Fieldと同じ値の）メッセージ表示のため
                }
            });
        }
    }

    private void updateFieldValue() {
        // かな漢字変換中はハンドリングしない
        if (DocumentUtil.isIMEConverting(getDocument())) {
            return;
        }
        String plainPassword = String.valueOf(getPassword());
        // Same rule as the buffered path: with encryption on, empty text becomes null, while the
        // plain branch stores it as an empty string.
        if (encryptionEnabled && !VariableUtil.isVariableIncluded(plainPassword)) {
            try {
                field.setValue(getEncryptedPassword(plainPassword));
            } catch (Exception e) {
                Res.gui().warn("Failed to encrypt password.", e);
            }
        } else {
            field.setValue(plainPassword);
        }
    }

    private void setupModelChangeListener() {
        field.addFieldValueChangeListener(fieldValueChangeListener);
        field.addStatusChangeListener(statusChangeListener);
    }

    /** {@inheritDoc} */
    public void dispose() {
        field.removeFieldValueChangeListener(fieldValueChangeListener);
        field.removeStatusChangeListener(statusChangeListener);
        errorChecker.dispose();
        if (actionHandler != null) {
            actionHandler.dispose();
        }
        if (bufferedDocumentListener != null) {
            bufferedDocumentListener.dispose();
        }
    }

    /**
     * Fieldが持つStatusを取得する。
     * 
     * @return モデルFieldのステータス
     */
    public Status getStatus() {
        return field.getStatus();
    }

    /**
     * テキストフィールドの変更をFieldに強制的に反映。<br>
     */
    public void forceToUpdate() {
        // Only usable in buffered mode, the only mode that creates the buffered listener.
        bufferedDocumentListener.forceToUpdate();
    }

    /** {@inheritDoc} */
    @Override
    public void paint(Graphics g) {
        super.paint(g);
        // アイコン描画
        Icon icon = errorChecker.getMessageIcon();
        if (icon != null && isEnabled()) {
            // Example: a 150x24 editor with a 16x16 icon draws it at (134,8).
            icon
                    .paintIcon(this, g, getWidth() - icon.getIconWidth(), getHeight() - icon
                            .getIconHeight());
        }
    }

    /** {@inheritDoc} */
    @Override
    public String getToolTipText(MouseEvent event) {
        // IconsをpaintIconした位置と同じ領域
        Icon icon = errorChecker.getMessageIcon();
        // The message shows only inside the icon's rectangle: in a 150x24 editor with a 16x16
        // icon, a point at (140,10) qualifies and (100,10) does not.
        if (getStatus().getSeverity() != Status.OK && getWidth() - icon.getIconWidth() <= event.getPoint().x
                && getHeight() - icon.getIconHeight() <= event.getPoint().y) {
            return getStatus().getMessage();
        }
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public Point getToolTipLocation(MouseEvent event) {
        // IconsをpaintIconした位置と同じ領域
        return new Point(getWidth(), getHeight() - errorChecker.getMessageIcon().getIconHeight());
    }

    /**
     * Pushes field changes into the text.
     */
    private class FieldValueChangeListenerImpl implements FieldValueChangeListener {
        /**
         * フィールドに同期。
         */
        public void fieldValueChanged(FieldValueChangeEvent e) {
            // setText fires document events that can write the value back, so equal text is
            // skipped to avoid a needless round trip.
            char[] password = getPassword();
            if (field.getValue() == null) {
                if (password == null || password.length == 0) {
                    return;
                }
                // A null field value clears the text, unless it is already empty.
                setText("");
            } else {
                // With encryption on the stored value is decrypted before comparing with the typed
                // characters.
                String plainPassword = encryptionEnabled ? getPlainPassword(field.getValue()) : field
                        .getValue();
                if (String.valueOf(password).equals(plainPassword)) {
                    return;
                }
                setText(plainPassword);
            }
        }
    }

    private class StatusChangeListenerImpl implements StatusChangeListener {
        public void statusChanged(StatusChangeEvent event) {
            // Repainting lets paint draw the icon for the new status.
            repaint();
        }
    }
}
