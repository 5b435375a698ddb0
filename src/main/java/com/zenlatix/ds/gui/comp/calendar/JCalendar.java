/*
 * Draws a month calendar: a header with previous and next arrows and the shown year and month, a
 * row of weekday names starting on Sunday, a six-by-seven grid of day cells and a row with today's
 * date. Two Calendar fields drive it: current picks the month on screen and selected the
 * highlighted day. updateCurrentDate refills all 42 cells from them, and the setters for dates,
 * bounds and holidays call it. Optional minDate and maxDate limit both which cells can be clicked
 * and how far the arrows may page. Clicking a selectable cell or the today text selects that date
 * and notifies the registered ActionListeners.
 */
package com.zenlatix.ds.gui.comp.calendar;

import com.zenlatix.ds.common.fw.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.RoundRectangle2D;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.OverlayLayout;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicArrowButton;

public class JCalendar extends JComponent {
	private static final Color PANEL_BACKGROUND = Color.WHITE;
	private static final Color SUNDAY_FOREGROUND = Color.RED;
	private static final Color SATURDAY_FOREGROUND = Color.BLUE;
	private static final Color WEEKDAY_FOREGROUND = Color.BLACK;
	private static final Color DISABLEDDAY_FOREGROUND = Color.GRAY;
	private static final Color CUSTOM_HOLIDAY_FOREGROUND = new Color(168, 0, 0);

	/**
	 * ActionListeners in registration order; a listener added twice is called twice.
	 */
	private final List listenerList = new ArrayList();
	private JButton prevButton;
	private JButton nextButton;
	private JLabel yearLabel;
	private JLabel monthLabel;
	/**
	 * 42 cells cover six Sunday-to-Saturday weeks, enough for any month however its first day
	 * falls.
	 */
	private DateLabel[] dateLabels = new DateLabel[42]; // 6주
	/**
	 * Month shown in the grid; only its year and month are read when the cells are filled.
	 */
	private Calendar current = Calendar.getInstance();
	private Calendar selected = Calendar.getInstance();
	/**
	 * Custom holidays, compared by year, month and day only; empty until set.
	 */
	private Calendar[] holidays = new Calendar[0];
	/**
	 * Null means no bound; a set minDate is moved to 00:00:00.000 of its day and maxDate to
	 * 23:59:59.999.
	 */
	private Calendar minDate;
	private Calendar maxDate;

	/**
	 * Pattern comes from the Messages bundle and is used once, for the today row.
	 */
	private DateFormat todayDateFormat = new SimpleDateFormat(Messages
			.getString("JCalendar.DateFormat")); //$NON-NLS-1$

	private boolean drawSelectionBox = true;

	/**
	 * Creates a new instance of JCalendar
	 */
	public JCalendar() {
		this(new Date());
	}

	/**
	 * initGUI must run first: setSelectedDate ends in updateCurrentDate, which writes into the
	 * date cells and the year and month labels that initGUI creates.
	 */
	public JCalendar(Date date) {
		initGUI();
		setSelectedDate(date);
	}

	public void setSelectedDate(Date date) {
		Assert.notNull(date, "date"); //$NON-NLS-1$

		// Setting current as well moves the view to the month of the new selection.
		this.selected.setTime(date);
		this.setCurrentDate(date);
		this.repaint();
	}

	public void setCurrentDate(Date date) {
		Assert.notNull(date, "date"); //$NON-NLS-1$

		this.current.setTime(date);
		this.updateCurrentDate();
		this.repaint();
	}

	public void setMinDate(java.util.Date date) {
		if (date == null) {
			this.minDate = null;
		} else {
			this.minDate = Calendar.getInstance();
			this.minDate.setTime(date);
			// The Date is copied into a fresh Calendar, which is then set to the start of its day.
			this.minDate = this.setMinDateTime(this.minDate);

		}
		this.updateCurrentDate();
	}

	public void setMinDate(java.util.Calendar date) {
		// The passed Calendar itself is moved to the start of its day and kept, so later changes
		// the caller makes to it shift the bound; null clears the bound.
		this.minDate = setMinDateTime(date);

		this.updateCurrentDate();
	}

	public void setMaxDate(java.util.Date date) {
		if (date == null) {
			this.maxDate = null;
		} else {
			this.maxDate = Calendar.getInstance();
			this.maxDate.setTime(date);
			this.maxDate = this.setMaxDateTime(this.maxDate);
		}
		this.updateCurrentDate();
	}

	public void setMaxDate(java.util.Calendar date) {
		// Like setMinDate(Calendar), but the kept Calendar is moved to 23:59:59.999.
		this.maxDate = setMaxDateTime(date);

		this.updateCurrentDate();
	}

	public Date getSelectedDate() {
		return this.selected.getTime();
	}

	public void setCustomHolidays(Date[] holidays) {
		Assert.notNull(holidays, "holidays"); //$NON-NLS-1$

		// Each Date is copied into its own Calendar, so later changes to the passed array or its
		// dates do not alter the holidays.
		this.holidays = new Calendar[holidays.length];
		for (int i = 0, size = holidays.length; i < size; i++) {
			this.holidays[i] = Calendar.getInstance();
			this.holidays[i].setTime(holidays[i]);
		}
		this.updateCurrentDate();
	}

	public Date[] getCustomHolidays() {
		// Returns fresh Date objects, so callers cannot change the stored holidays through them.
		Date[] holidays = new Date[this.holidays.length];
		for (int i = 0, size = holidays.length; i < size; i++) {
			holidays[i] = this.holidays[i].getTime();
		}
		return holidays;
	}

	public void addCustomHoliday(Date holiday) {
		Assert.notNull(holiday, "holiday"); //$NON-NLS-1$

		// Rebuilds the whole array through setCustomHolidays, which also refreshes the cells; a
		// date already present is added again.
		List holidayList = new ArrayList();
		Date[] holidays = this.getCustomHolidays();
		for (int i = 0, size = holidays.length; i < size; i++) {
			holidayList.add(holidays[i]);
		}
		holidayList.add(holiday);
		this.setCustomHolidays((Date[]) holidayList.toArray(new Date[0]));
	}

	public void removeCustomHoliday(Date holiday) {
		Assert.notNull(holiday, "holiday"); //$NON-NLS-1$

		// Drops every stored holiday on the same calendar day as the argument, whatever its time
		// of day.
		List holidayList = new ArrayList();
		Date[] holidays = this.getCustomHolidays();
		for (int i = 0, size = holidays.length; i < size; i++) {
			if (!this.dateEquals(holidays[i], holiday)) {
				holidayList.add(holidays[i]);
			}
		}
		this.setCustomHolidays((Date[]) holidayList.toArray(new Date[0]));
	}

	public boolean isCustomHoliday(Date holiday) {
		Assert.notNull(holiday, "holiday"); //$NON-NLS-1$

		Date[] holidays = this.getCustomHolidays();
		for (int i = 0, size = holidays.length; i < size; i++) {
			if (this.dateEquals(holidays[i], holiday)) {
				return true;
			}
		}
		return false;
	}

	public void setDrawSelectionBox(boolean b) {
		this.drawSelectionBox = b;
	}

	public boolean isDrawSelectionBox() {
		return this.drawSelectionBox;
	}

	public void addActionListener(ActionListener l) {
		Assert.notNull(l, "listener"); //$NON-NLS-1$
		listenerList.add(l);
	}

	public boolean isSelectable(Calendar date) {
		// Bounds are exclusive, but cell dates keep a time of day, which lets the boundary days
		// pass. Example: with minDate the 10th at 00:00:00.000 and maxDate the 20th at
		// 23:59:59.999, a cell dated the 10th at 14:30 is after the minimum and selectable, while
		// the 9th at 14:30 is not.
		if (minDate == null && maxDate == null) {
			return true;
		} else if (minDate != null && maxDate != null) {
			return date.after(this.minDate) && date.before(this.maxDate);
		} else if (minDate == null) {
			return date.before(this.maxDate);
		} else {
			return date.after(this.minDate);
		}
	}

	private Calendar setMinDateTime(Calendar finalCalendar) {
		if (finalCalendar == null)
			return null;

		// Fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, zeroed here to reach
		// the start of the day.
		finalCalendar.set(Calendar.HOUR_OF_DAY, 0);
		finalCalendar.clear(Calendar.MINUTE);
		finalCalendar.clear(Calendar.SECOND);
		finalCalendar.clear(Calendar.MILLISECOND);

		// Changes and returns the same Calendar; null passes through, which clears the bound.
		return finalCalendar;
	}

	private Calendar setMaxDateTime(Calendar finalCalendar) {
		if (finalCalendar == null)
			return null;

		// End of day, so comparisons against maxDate take in the whole last day.
		finalCalendar.set(Calendar.HOUR_OF_DAY, 23);
		finalCalendar.set(Calendar.MINUTE, 59);
		finalCalendar.set(Calendar.SECOND, 59);
		finalCalendar.set(Calendar.MILLISECOND, 999);

		return finalCalendar;
	}

	private void fireActionPerformed() {
		Iterator i = listenerList.iterator();
		while (i.hasNext()) {
			ActionListener listener = (ActionListener) i.next();
			// Each listener gets its own event with this component as source and a null command.
			listener.actionPerformed(new ActionEvent(this,
					ActionEvent.ACTION_PERFORMED, null));
		}
	}

	private boolean dateEquals(Date d1, Date d2) { // 날짜비교 (년월일)의 편리한 메소드
		// Both dates are read in the default time zone through Calendar.getInstance.
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		c1.setTime(d1);
		c2.setTime(d2);
		return this.dateEquals(c1, c2);
	}

	private boolean dateEquals(Calendar c1, Calendar c2) {
		int year1 = c1.get(Calendar.YEAR);
		int month1 = c1.get(Calendar.MONTH);
		int date1 = c1.get(Calendar.DATE);

		int year2 = c2.get(Calendar.YEAR);
		int month2 = c2.get(Calendar.MONTH);
		int date2 = c2.get(Calendar.DATE);

		// Time of day is ignored, so two instants on the same calendar day are equal.
		return year1 == year2 && month1 == month2 && date1 == date2;
	}

	private void updateCurrentDate() {
		Calendar calendar = Calendar.getInstance();
		// Starts from the 1st of the shown month.
		calendar.set(current.get(Calendar.YEAR),
				current.get(Calendar.MONTH), 1);
		// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so this steps back to the Sunday on or
		// before the 1st. Example: if the 1st is a Wednesday (4), fulfillCount is -3 and the first
		// cell shows the Sunday before.
		int fulfillCount = (calendar.get(Calendar.DAY_OF_WEEK) - 1) * -1;
		calendar.add(Calendar.DAY_OF_MONTH, fulfillCount);

		for (int i = 0, size = dateLabels.length; i < size; i++) {
			// Each cell copies the date fields before the shared calendar advances one day.
			dateLabels[i].setDate(calendar);
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		yearLabel.setText(String.valueOf(current.get(Calendar.YEAR)));
		// Calendar.MONTH is zero-based, so 1 is added for display.
		monthLabel.setText(String.valueOf(current.get(Calendar.MONTH) + 1));
		this.repaint();
	}

	private void initGUI() {
		// Rows stack top to bottom in the order added.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(this.createHeaderPanel());
		add(this.createDayOfWeekPanel());
		add(this.createSeparator());
		add(this.createDatePanel());
		add(this.createTodayPanel());
	}

	private JPanel createHeaderPanel() {
		JPanel panel = new JPanel();
		prevButton = new BasicArrowButton(BasicArrowButton.WEST);
		nextButton = new BasicArrowButton(BasicArrowButton.EAST);
		prevButton.addActionListener(new PrevAction());
		nextButton.addActionListener(new NextAction());

		panel.setLayout(new BorderLayout());
		panel.add(prevButton, BorderLayout.WEST);
		panel.add(this.createCurrentMonthPanel(), BorderLayout.CENTER);
		panel.add(nextButton, BorderLayout.EAST);

		// Capping the maximum height at the preferred height stops the vertical BoxLayout from
		// stretching this row; the same cap on the other rows leaves spare height to the date
		// grid.
		panel.setMaximumSize(new Dimension(panel.getMaximumSize().width, panel
				.getPreferredSize().height));
		return panel;
	}

	private JPanel createCurrentMonthPanel() {
		JPanel panel = new JPanel();
		monthLabel = new JLabel();
		yearLabel = new JLabel();

		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		// Glue on both sides centers the year and month numbers, each followed by its unit text
		// from Res.
		panel.add(Box.createHorizontalGlue());
		panel.add(yearLabel);
		panel.add(new JLabel(Res.getString(Res.CALENDAR_YEAR)));
		panel.add(monthLabel);
		panel.add(new JLabel(Res.getString(Res.CALENDAR_MONTH)));
		panel.add(Box.createHorizontalGlue());
		return panel;
	}

	private JPanel createDayOfWeekPanel() {
		JPanel panel = new JPanel();
		// Column order matches the date grid, whose first column is Sunday.
		panel.setLayout(new GridLayout(1, 7));
		panel.add(new DayOfWeekLabel(Res.getString(Res.CALENDAR_SUNDAY)));
		panel.add(new DayOfWeekLabel(Res.getString(Res.CALENDAR_MONDAY)));
		panel.add(new DayOfWeekLabel(Res.getString(Res.CALENDAR_TUESDAY)));
		panel.add(new DayOfWeekLabel(Res.getString(Res.CALENDAR_WEDNESDAY)));
		panel.add(new DayOfWeekLabel(Res.getString(Res.CALENDAR_THURSDAY)));
		panel.add(new DayOfWeekLabel(Res.getString(Res.CALENDAR_FRIDAY)));
		panel.add(new DayOfWeekLabel(Res.getString(Res.CALENDAR_SATURDAY)));

		panel.setMaximumSize(new Dimension(panel.getMaximumSize().width, panel
				.getPreferredSize().height));
		return panel;
	}

	private JSeparator createSeparator() {
		JSeparator separator = new JSeparator();
		separator.setMaximumSize(new Dimension(separator.getMaximumSize().width,
				separator.getPreferredSize().height));
		return separator;
	}

	private JPanel createDatePanel() {
		JPanel panel = new JPanel();
		// Filled row by row, so cell i lands in week i / 7 and weekday column i % 7.
		panel.setLayout(new GridLayout(6, 7));
		for (int i = 0, size = dateLabels.length; i < size; i++) {
			dateLabels[i] = new DateLabel();
			panel.add(dateLabels[i]);
		}
		return panel;
	}

	private JPanel createTodayPanel() {
		JPanel panel = new JPanel();
		panel.setBackground(PANEL_BACKGROUND);
		TodayMark todayMark = new TodayMark();
		JLabel todayLabel = new JLabel(Res.getString(Res.CALENDAR_TODAY));
		// Today's text is formatted once when the panel is built and not refreshed later.
		JLabel today = new JLabel(todayDateFormat.format(new Date()));

		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.add(Box.createHorizontalGlue());
		panel.add(todayMark);
		panel.add(todayLabel);
		panel.add(Box.createHorizontalStrut(5));
		panel.add(today);
		panel.add(Box.createHorizontalGlue());
		today.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// Selects the current moment, moves the view to its month and notifies listeners.
				setSelectedDate(new Date());
				fireActionPerformed();
			}
		});

		panel.setMaximumSize(new Dimension(panel.getMaximumSize().width, panel
				.getPreferredSize().height));
		return panel;
	}

	private class PrevAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {

			Calendar check = Calendar.getInstance();
			// 월 변경 시 일자가 넘쳐 다음 달로 넘어가지 않도록 1일로 맞춘다.
			check.set(Calendar.DATE, 1);
			check.set(Calendar.YEAR, current.get(Calendar.YEAR));
			// For January this gives month -1, which the lenient Calendar rolls to December of the
			// previous year.
			check.set(Calendar.MONTH, current.get(Calendar.MONTH) - 1);

			// Moving back is allowed only if the last millisecond of the previous month is
			// after the lower bound, meaning part of that month is not before the range.
			int day = check.getActualMaximum(Calendar.DATE);
			check.set(Calendar.DATE, day);

			check = setMaxDateTime(check);

			// Example: with March 2024 shown, check is 29 February 2024 at 23:59:59.999; with
			// minDate 10 February it is after the bound and the view moves back, with minDate 1
			// March it stays.
			if (minDate == null || check.after(minDate)) {
				current.add(Calendar.MONTH, -1);
				JCalendar.this.updateCurrentDate();
			}
		}
	}

	private class NextAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {

			Calendar check = Calendar.getInstance();
			// 월 변경 시 일자가 넘쳐 다음 달로 넘어가지 않도록 1일로 맞춘다.
			check.set(Calendar.DATE, 1);
			check.set(Calendar.YEAR, current.get(Calendar.YEAR));
			// For December this gives month 12, which rolls to January of the next year.
			check.set(Calendar.MONTH, current.get(Calendar.MONTH) + 1);

			// Moving forward is allowed only if midnight on the 1st of the next month is
			// before the upper bound.
			int day = check.getActualMinimum(Calendar.DAY_OF_MONTH);
			check.set(Calendar.DATE, day);

			check = setMinDateTime(check);

			// Example: with March shown and maxDate 1 April at 23:59:59.999, check is 1 April at
			// 00:00:00.000, before the bound, so the view advances; with maxDate 31 March it does
			// not.
			if (maxDate == null || check.before(maxDate)) {
				current.add(Calendar.MONTH, 1);
				JCalendar.this.updateCurrentDate();
			}
		}
	}

	private static class DayOfWeekLabel extends JLabel {
		DayOfWeekLabel(String text) {
			super(text);
			setBorder(new EmptyBorder(0, 5, 0, 5));
			setOpaque(true);
			setBackground(PANEL_BACKGROUND);
			setAlignmentX(Component.CENTER_ALIGNMENT);
			setHorizontalAlignment(SwingConstants.CENTER);
		}
	}

	/**
	 * One day cell: a layered pane with the day number at layer 1 and, for today only, the today
	 * mark above it at layer 2.
	 */
	private class DateLabel extends JLayeredPane {
		/**
		 * Captured when the cell is built and compared against each date the cell later shows.
		 */
		private final Calendar today = Calendar.getInstance();
		private JLabel dateLabel;
		private TodayMark todayMark;
		private boolean dateLabelSelected = false;
		/**
		 * Only year, month and day are set later, so the time of day from construction stays;
		 * isSelectable compares that full instant against the bounds.
		 */
		private Calendar date = Calendar.getInstance();

		private Border enableBorder;
		private Border emptyBorder;

		DateLabel() {
			setOpaque(true);
			setBackground(PANEL_BACKGROUND);
			this.enableBorder = BorderFactory.createLineBorder(Color.GRAY);
			this.emptyBorder = BorderFactory.createEmptyBorder(1, 5, 1, 5);
			dateLabel = new JLabel(""); //$NON-NLS-1$
			dateLabel.setOpaque(false);
			dateLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
			dateLabel.setBorder(emptyBorder);

			todayMark = new TodayMark();

			setLayout(new OverlayLayout(this));
			add(dateLabel, new Integer(1));
			addMouseListener(new MouseAdapter() {
				public void mouseEntered(MouseEvent e) {
					// The hover border appears only on days inside the bounds.
					if (JCalendar.this.isSelectable(date)) {
						dateLabel.setBorder(enableBorder);
					} else {
						dateLabel.setBorder(emptyBorder);
					}
				}

				public void mouseExited(MouseEvent e) {
					dateLabel.setBorder(emptyBorder);
				}

				public void mouseClicked(MouseEvent e) {
					if (JCalendar.this.isSelectable(date)) {
						// setSelectedDate refills every cell, so clicking a grey day of a
						// neighboring month also pages the view to that month.
						JCalendar.this.setSelectedDate(date.getTime());
						JCalendar.this.fireActionPerformed();
						dateLabel.setBorder(emptyBorder);
					}
				}
			});
		}

		public Dimension getPreferredSize() {
			// Sized by the day label alone.
			return dateLabel.getPreferredSize();
		}

		public void paint(Graphics g) {
			super.paint(g);

			// A translucent blue rounded rectangle is drawn over the whole cell after normal
			// painting, so the number shows through.
			if (dateLabelSelected && drawSelectionBox) {
				Dimension size = getSize();
				Paint p = new Color(50, 50, 255, 75);
				Graphics2D g2d = (Graphics2D) g;
				g2d.setPaint(p);
				g2d.fill(new RoundRectangle2D.Double(0, 0, size.width,
						size.height, 2, 2));
			}
		}

		void setDate(Calendar date) {
			// Only date fields are copied, so the caller's Calendar can keep advancing without
			// affecting this cell.
			this.date.set(date.get(Calendar.YEAR),
					date.get(Calendar.MONTH), date.get(Calendar.DATE));

			dateLabel.setText(String.valueOf(date.get(Calendar.DATE)));
			int dayOfWeek = date.get(Calendar.DAY_OF_WEEK);
			// Colours are applied in order and the last match wins: weekday colour, then custom
			// holiday, then grey for days outside the shown month, then grey for days outside the
			// bounds.
			switch (dayOfWeek) {
			case Calendar.SUNDAY:
				dateLabel.setForeground(SUNDAY_FOREGROUND);
				break;
			case Calendar.SATURDAY:
				dateLabel.setForeground(SATURDAY_FOREGROUND);
				break;
			default:
				dateLabel.setForeground(WEEKDAY_FOREGROUND);
				break;
			}

			for (int i = 0, size = holidays.length; i < size; i++) {
				if (JCalendar.this.dateEquals(holidays[i], date)) {
					dateLabel.setForeground(CUSTOM_HOLIDAY_FOREGROUND);
					break;
				}
			}

			if (date.get(Calendar.MONTH) != current.get(Calendar.MONTH)) {
				dateLabel.setForeground(DISABLEDDAY_FOREGROUND);
			}

			setSelected(JCalendar.this.dateEquals(date, selected));

			dateLabel.setSize(dateLabel.getPreferredSize());

			if (!isSelectable(date)) {
				dateLabel.setForeground(DISABLEDDAY_FOREGROUND);
			}

			// The mark is removed every time and re-added only for today, because cells show other
			// dates as the view pages.
			remove(this.todayMark);
			if (JCalendar.this.dateEquals(today, date)) {
				add(this.todayMark, new Integer(2));
				this.todayMark.setSize(this.todayMark.getPreferredSize());
			}
		}

		Calendar getDate() {
			return date;
		}

		void setSelected(boolean b) {
			dateLabelSelected = b;
		}

		boolean isSelected() {
			return dateLabelSelected;
		}
	}

	private class TodayMark extends JComponent {
		public TodayMark() {
			setOpaque(false);
			setAlignmentX(Component.CENTER_ALIGNMENT);
			setAlignmentY(Component.CENTER_ALIGNMENT);
		}

		public Dimension getPreferredSize() {
			// Fixed 15 by 10; minimum and maximum return the same, so layouts cannot stretch the
			// mark.
			return new Dimension(15, 10);
		}

		public Dimension getMinimumSize() {
			return this.getPreferredSize();
		}

		public Dimension getMaximumSize() {
			return this.getPreferredSize();
		}

		public void paint(Graphics g) {
			super.paint(g);
			Dimension size = this.getSize();
			Paint p = new Color(255, 100, 25, 100);
			Graphics2D g2d = (Graphics2D) g;
			g2d.setPaint(p);
			// Translucent orange ellipse, inset 2 pixels on the left and right.
			g2d.fill(new Ellipse2D.Double(2, 0, size.width - 4, size.height));
		}
	}

	public static void main(String[] args) {
		// Opens the calendar in a window for manual viewing.
		JFrame frame = new JFrame();
		frame.getContentPane().add(new JCalendar());
		frame.pack();
		frame.setVisible(true);
	}
}
