/*
 * Stand-in for com.jidesoft.combobox.DateComboBox of the commercial JIDE Grids (not in jide-oss).
 * A date field built on a Swing JSpinner with a SpinnerDateModel: the arrows or the keyboard
 * change the date, the DateModel's minimum and maximum bound it, and each change fires an
 * ActionEvent like the real combo box does on a new selection.
 */
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DateComboBox extends JComponent {

    private final DateModel dateModel = new DateModel();

    private final SpinnerDateModel spinnerModel =
            new SpinnerDateModel(new Date(), null, null, Calendar.DAY_OF_MONTH);

    private final JSpinner spinner = new JSpinner(spinnerModel);

    private DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM);

    private boolean showNoneButton = true;

    public DateComboBox() {
        setLayout(new BorderLayout());
        add(spinner, BorderLayout.CENTER);
        applyFormat();
        spinnerModel.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                fireActionPerformed();
            }
        });
        dateModel.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                Calendar min = dateModel.getMinDate();
                Calendar max = dateModel.getMaxDate();
                spinnerModel.setStart(min == null ? null : min.getTime());
                spinnerModel.setEnd(max == null ? null : max.getTime());
                Date date = getDate();
                if (min != null && date.before(min.getTime())) {
                    setDate(min.getTime());
                } else if (max != null && date.after(max.getTime())) {
                    setDate(max.getTime());
                }
            }
        });
    }

    public DateModel getDateModel() {
        return dateModel;
    }

    public void setFormat(DateFormat format) {
        this.format = format;
        applyFormat();
    }

    public DateFormat getFormat() {
        return format;
    }

    private void applyFormat() {
        String pattern = format instanceof SimpleDateFormat
                ? ((SimpleDateFormat) format).toPattern() : new SimpleDateFormat().toPattern();
        spinner.setEditor(new JSpinner.DateEditor(spinner, pattern));
    }

    public void setDate(Date date) {
        spinnerModel.setValue(date);
    }

    public Date getDate() {
        return spinnerModel.getDate();
    }

    public Calendar getCalendar() {
        Calendar c = Calendar.getInstance();
        c.setTime(getDate());
        return c;
    }

    /**
     * Only stored here; no None button is shown. Since SpinnerDateModel rejects null,
     * setDate(null) throws rather than clearing the date as the JIDE one does.
     */
    public void setShowNoneButton(boolean showNoneButton) {
        this.showNoneButton = showNoneButton;
    }

    public boolean isShowNoneButton() {
        return showNoneButton;
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        spinner.setEnabled(enabled);
    }

    public Dimension getMaximumSize() {
        return new Dimension(Short.MAX_VALUE, getPreferredSize().height);
    }

    public void addActionListener(ActionListener l) {
        listenerList.add(ActionListener.class, l);
    }

    public void removeActionListener(ActionListener l) {
        listenerList.remove(ActionListener.class, l);
    }

    protected void fireActionPerformed() {
        ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "dateChanged"); //$NON-NLS-1$
        for (ActionListener l : listenerList.getListeners(ActionListener.class)) {
            l.actionPerformed(e);
        }
    }
}
