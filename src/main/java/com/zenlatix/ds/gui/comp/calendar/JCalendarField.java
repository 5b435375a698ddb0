package com.zenlatix.ds.gui.comp.calendar;

import com.zenlatix.ds.gui.comp.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * 날자 선택이 가능한 필드이다. text에 직접 값을 입력 할 경우 입력된 값으로
 * Date값이 변경된다.
 */
@SuppressWarnings("serial")
public class JCalendarField extends JComponent {

    /**
     * Last accepted date. The text can hold partial or rejected input that differs from it.
     */
    private Date dateValue;
    private JTextField field;
    private JButton button;
    private JCalendar calendar;
    private JPopupMenu popup;
    private List<ChangeListener> listenerList = Collections.synchronizedList(new ArrayList<ChangeListener>());
    /**
     * The document parses only at exactly ten characters made only of digits and '/', so this
     * pattern must format every date to that shape.
     */
    private DateFormat dateFormat = new SimpleDateFormat(Messages.getString("JCalendarField.DateFormat")); //$NON-NLS-1$
    private Date minDate;
    private Date maxDate;

    /**
     * 날자 필드 생성자. 이 때 필드에는 현재 날자가 보여진다. 
     * 
     * @see #JCalendarField(Date)
     */
    public JCalendarField() {
        this(new Date());
    }

    /**
     * 지정된 날자를 초기값으로 갖는 날자 필드 생성자.
     * 
     * @param date 초기 날자값
     */
    public JCalendarField(Date date) {
        dateFormat.setLenient(false);
        // initGUI must run first: setDate writes into the text field, and addListeners needs the
        // button and calendar.
        initGUI();
        addListeners();
        setDate(date);
    }

    /** {@inheritDoc} */
    @Override
    public boolean hasFocus() {
        // Focus lives in the inner text field, so this reports the field's focus.
        return field.hasFocus();
    }

    /** {@inheritDoc} */
    @Override
    public void addKeyListener(KeyListener l) {
        field.addKeyListener(l);
    }

    /**
     * 텍스트 필드의 ActionListener를 등록한다.
     *
     * @param l Action 이벤트 리스너
     */
    public void addActionListener(ActionListener l) {
        field.addActionListener(l);
    }

    /**
     * 날자변경 이벤트를 수신하는 리스너를 등록한다. 
     * 리스너는 입력된 text값이 유효한 날자일 때 호출된다.
     * 
     * @param l 날자변경 이벤트 리스너 
     */
    public void addChangeListener(ChangeListener l) {
        listenerList.add(l);
    }

    /**
     * 등록된 날자변경 이벤트 리스너를 삭제한다.
     * 
     * @param l 날자변경 이벤트 리스너 
     */
    public void removeChangeListener(ChangeListener l) {
        listenerList.remove(l);
    }

    /**
     * JTextField의 FocusListener를 등록한다.
     *
     * @param l Focus 이벤트를 감지하는 리스너 
     */
    @Override
    public void addFocusListener(FocusListener l) {
        // Before initGUI the field is still null, so any listener added that early goes to this
        // component.
        if(field != null)
            field.addFocusListener(l);
        else
            super.addFocusListener(l);
    }

    /** {@inheritDoc} */
    @Override
    public Dimension getMaximumSize() {
        Dimension pref = getPreferredSize();
        Dimension max = super.getMaximumSize();

        // Width may grow, but height stays at the preferred height so layouts never stretch the
        // field vertically.
        return new Dimension(max.width, pref.height);
    }

    /** {@inheritDoc} */
    @Override
    public Dimension getPreferredSize() {
        Dimension fieldPref = field.getPreferredSize();
        Dimension buttonPref = button.getPreferredSize();

        // Field width plus arrow button width. Height comes from the field alone.
        return new Dimension(fieldPref.width + buttonPref.width, fieldPref.height);
    }

    /** {@inheritDoc} */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        Component child;
        for(Component comp: getComponents()) {
            child = comp;
            SwingUtil.setEnabled(child, enabled);
        }
    }

    /**
     * 날자값을 변경한다.
     * 
     * @param date 변경할 날자값
     */
    public void setDate(Date date) {
        // setText passes through the document. If the text is ten characters and inside the
        // bounds, that already sets dateValue and notifies change listeners. A null date fails
        // here.
        field.setText(dateFormat.format(date));
        // Stored as a copy regardless of min/max, so later changes to the caller's Date do not
        // affect the field.
        dateValue = new Date(date.getTime());
    }

    /**
     * 선택한 날자값을 얻는다.
     * 
     * @return 선택한 날자값
     */
    public Date getDate() {
        return dateValue;
    }

    /**
     * 날자값을 문자열로 리턴한다.
     * 
     * @return 날자를 나타내는 문자열
     */
    public String getDateString() {
        return dateFormat.format(dateValue);
    }

    /**
     * 날자 필드에 설정할 최저 날자를 지정한다.
     * 
     * @param date 최저 날자
     */
    public void setMinDate(Date date) {
        this.minDate = date;
        // A null argument clears the lower bound.
        if(minDate != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.clear(Calendar.MINUTE);
            cal.clear(Calendar.SECOND);
            cal.clear(Calendar.MILLISECOND);

            minDate = cal.getTime();

            // If the current value is earlier, it moves to the given date, not to the truncated
            // one.
            if(minDate.after(dateValue)) {
                setDate(date);
            }
        }
    }

    /**
     * 최저 날자를 리턴한다.
     * 
     * @return 날자 필드에 지정된 최저 날자. 지정되지 않았다면 null.
     */
    public Date getMinDate() {
        return minDate;
    }

    /**
     * 날자 필드에 설정할 최대 날자를 지정한다.
     * 
     * @param date 최대 날자
     */
    public void setMaxDate(Date date) {
        this.maxDate = date;
        // A null argument clears the upper bound.
        if(maxDate != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            cal.set(Calendar.HOUR_OF_DAY, 23);
            cal.set(Calendar.MINUTE, 59);
            cal.set(Calendar.SECOND, 59);
            cal.set(Calendar.MILLISECOND, 999);

            maxDate = cal.getTime();

            if(maxDate.before(dateValue)) {
                setDate(date);
            }
        }
    }

    /**
     * 최대 날자를 리턴한다.
     * 
     * @return 날자 필드에 지정된 최대 날자. 지정되지 않았다면 null.
     */
    public Date getMaxDate() {
        return maxDate;
    }

    /**
     * 날자 필드와 관련된 하부 달력 Component를 현재 값으로 갱신한다.
     */
    public void updateCalendar() {
        // Called before each popup opening so the calendar shows the current value and bounds.
        calendar.setSelectedDate(getDate());
        calendar.setMinDate(getMinDate());
        calendar.setMaxDate(getMaxDate());
    }

    /**
     * 날자의 변경사항을 리스너에게 통지한다.
     */
    private void fireStateChanged() {
        for(ChangeListener l: listenerList)
            l.stateChanged(new ChangeEvent(this));
    }

    /**
     * 날자 필드를 구성하는 내부 Component들을 구성한다.
     */
    private void initGUI() {
        // Ten columns, matching the ten-character date.
        field = new JTextField(10) {
            @Override
            protected Document createDefaultModel() {
                // Installs the filtering document at construction, so all text changes are
                // checked.
                return new DateConfigurationDocument();
            }

            @Override
            public Dimension getMaximumSize() {
                return new Dimension(super.getMaximumSize().width, super.getPreferredSize().height);
            }
        };

        field.addFocusListener(new FocusListener() {
            // Leaving the field reformats the stored date and discards any partial or rejected
            // text.
            public void focusLost(FocusEvent e) {
                // 확정된 날자와 다를경우 확정된 날자 포맷으로 바꾸되 날자가 validate하지 않을경우 이전 데이터를 유지한다.
                setDate(dateValue);
            }

            public void focusGained(FocusEvent e) {
                // Selected text is replaced on typing, so a new date can be entered even when ten
                // characters are already present.
                field.selectAll();
            }
        });

        button = new BasicArrowButton(SwingConstants.SOUTH);
        calendar = new JCalendar();
        popup = new JPopupMenu();

        popup.insert(calendar, 0);

        setLayout(new BorderLayout());
        add(field, BorderLayout.CENTER);
        add(button, BorderLayout.EAST);
    }

    /**
     * 날자필드를 구성하는 내부 Component들에 대한 리스너를 등록한다.
     */
    private void addListeners() {
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateCalendar();

                if(popup.isVisible())
                    popup.setVisible(false);
                else
                    popup.show(field, 0, getSize().height);
            }
        });

        calendar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Goes through the document. dateValue changes and listeners fire only if the
                // chosen date is inside the bounds.
                field.setText(dateFormat.format(calendar.getSelectedDate()));

                popup.setVisible(false);

                // Forwards the calendar's event to the field's action listeners, so choosing a day
                // acts like pressing Enter. The event source stays the calendar.
                ActionListener[] listeners = field.getListeners(ActionListener.class);
                for(ActionListener l: listeners) {
                    l.actionPerformed(e);
                }
            }
        });
    }

    /**
     * 날자 필드용 텍스트 문서이다.
     */
    private class DateConfigurationDocument extends PlainDocument {

        /** {@inheritDoc} */
        @Override
        public void insertString(int offs, String text, AttributeSet attributes) throws BadLocationException {
            // Characters other than digits and '/' are dropped before insertion.
            String dateString = getDateString(text);

            // At ten or more characters, the whole insert is ignored. An insert at length 8 can
            // still reach 13 characters, and then no parse happens.
            if(getLength() > 9)
                return;

            super.insertString(offs, dateString, attributes);

            if(getLength() == 10) {
                Date date = null;

                // A parse failure or an out-of-bounds date keeps the text but leaves dateValue
                // unchanged and sends no notification. IllegalStateException only serves to reach
                // the catch.
                try {
                    date = dateFormat.parse(getText(0, getLength()));

                    if(minDate != null && date.before(minDate))
                        throw new IllegalStateException();
                    if(maxDate != null && date.after(maxDate))
                        throw new IllegalStateException();
                } catch(Exception e1) {
                    return;
                }

                dateValue = date;
                fireStateChanged();
            }
        }

        /**
         * 입력문자열로부터 날자를 표시하는 문자열을 생성한다.
         * 
         * @param text 입력 문자열
         * @return 입력문자열에서 날자를 표시하는 문자열
         */
        private String getDateString(String text) {
            // Example: "12-34 ab/5" becomes "1234/5". isDigit also accepts non-ASCII Unicode
            // digits.
            char[] source = text.toCharArray();
            char[] result = new char[source.length];

            int j = 0;
            for(int i = 0, length = result.length; i < length; i++) {
                if(Character.isDigit(source[i]) || source[i] == '/')
                    result[j++] = source[i];
            }

            return new String(result, 0, j);
        }
    }
}
