/*
 * Shows a frame with two date pickers in a form panel: a JCalendarField whose latest allowed date
 * is the moment of startup, and a DateComboBox whose date model takes that same moment as its
 * earliest date.
 */
package sample.com.zenlatix.ds.gui.comp.calendar;

import com.zenlatix.ds.gui.comp.calendar.JCalendarField;
import com.zenlatix.ds.gui.comp.form.FormPanel;
import com.zenlatix.plaf.zenlatix.GUIUtil;
import com.jidesoft.combobox.DateComboBox;
import com.jidesoft.combobox.DateModel;

import java.util.Calendar;
import java.util.Date;

import javax.swing.JFrame;

public class Main {

    public static void main(String[] args) {
        GUIUtil.setupLookAndFeel();
        final JCalendarField field = new JCalendarField();
        field.setMaxDate(new Date());
        
        DateComboBox dateCombo = new DateComboBox();
        DateModel dateModel = dateCombo.getDateModel();
        // Calendar.getInstance() holds the current date and time, so the combo's lower bound is
        // the moment this line runs.
        Calendar minCalendar = Calendar.getInstance();

        dateModel.setMinDate(minCalendar);
        
        final JFrame frame = new JFrame();
        final FormPanel panel = new FormPanel();
        panel.append(field);
        panel.append(dateCombo);
        frame.getContentPane().add(panel);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }

}
