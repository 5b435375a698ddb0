/*
 * Provides the shared layout and navigation for the SQL wizard's pages: a top message area, a
 * middle panel that each subclass fills, and a bottom button bar. Pages are chained backward
 * through prevWizardPanel and forward through the abstract getNextWizardPanel. The constructor
 * builds the whole GUI at once, calling abstract methods such as configureMiddlePanel,
 * usesDefaultBottomPanel and hasNextWizardPanel. Those calls run before the subclass's own
 * constructor body and field initializers, so overrides must not depend on subclass fields. The
 * button actions send navigation, submit, cancel and help requests to the owning SQLWizard.
 */
package com.zenlatix.ds.studio.pe.editor.sqlwizard;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.studio.service.StudioService;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.geom.Point2D;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/**
 * SQLWizard用のパネルの抽象クラス
 * 
 */
abstract class SQLWizardPanel extends JPanel {

	/** パネルのサイズ */
	static final int PANEL_WIDTH = 700;
	/**
	 * Top, middle and bottom heights stack to 70 + 455 + 40 = 565 pixels, plus the two separators.
	 */
	static final int TOP_PANEL_HEIGHT = 70;
	static final int MIDDLE_PANEL_HEIGHT = 455;
	static final int BOTTOM_PANEL_HEIGHT = 40;

	// ------------------------------------------------
	// 親SQLWizardインスタンス
	protected final SQLWizard wizard;
	// 先頭のパネルではnullとなる
	protected final SQLWizardPanel prevWizardPanel;

	/** パネルのボタン */
	private JButton prevButton;
	private JButton nextButton;
	private JButton cancelButton;
	/**
	 * Created only by createSelectBottomPanel, so it stays null for pages that use the default
	 * bottom panel.
	 */
	private JButton sqlButton;
	private JButton helpButton;
	/** パネルの各部品 */
	private JLabel messageLabel;
	/**
	 * Assigned by TopMessagePanel.initGUI, so they are non-null only once createMainPanel has
	 * built the top panel.
	 */
	private JTextArea messageArea;
	private JPanel middlePanel;

	// コンストラクタ
	SQLWizardPanel(SQLWizard wizard, SQLWizardPanel prevWizardPanel) {
		super();

		Assert.notNull(wizard, "wizard"); //$NON-NLS-1$
		this.wizard = wizard;
		// Null for the first page, which disables the Back button.
		this.prevWizardPanel = prevWizardPanel;

		initGUI();
	}

	/**
	 * @return 
	 */
	SQLWizard getWizard() {
		return wizard;
	}

	/**
	 * @return 
	 */
	SQLWizardPanel getPrevWizardPanel() {
		return prevWizardPanel;
	}

	/**
	 * @return 
	 */
	boolean hasPrevWizardPanel() {
		// 前のパネルがなければfalse
		return (prevWizardPanel != null) ? true : false;
	}

	/**
	 * @param b
	 */
	void setNextButtonEnabled(boolean b) {
		nextButton.setEnabled(b);
	}

	/**
	 * @param b
	 */
	void setSQLButtonEnabled(boolean b) {
		// May be called only on pages where usesDefaultBottomPanel returns false, because only
		// then does sqlButton exist.
		sqlButton.setEnabled(b);
	}

	/**
	 * @return
	 */
	protected JPanel getMiddlePanel() {
		return middlePanel;
	}

	/**
	 * @return
	 */
	abstract String getTitle();

	/**
	 * @return
	 */
	abstract String getMessageLabelString();

	/**
	 * @return
	 */
	abstract String getMessageAreaString();

	/**
	 * @return
	 */
	abstract boolean hasNextWizardPanel();

	/**
	 * @return
	 */
	abstract SQLWizardPanel getNextWizardPanel();

	/**
	 * Called during construction after middlePanel exists; subclasses fill it through
	 * getMiddlePanel.
	 */
	abstract void configureMiddlePanel();

	/**
	 * @return
	 */
	abstract boolean usesDefaultBottomPanel();

	private void initGUI() {
		GridLayout layout = new GridLayout(1, 1);
		// A 1x1 grid makes the single main panel fill this component.
		setLayout(layout);

		// create main panel
		JPanel mainPanel = createMainPanel();
		add(mainPanel);

		// update message of top panel
		messageLabel.setText(this.getMessageLabelString());
		// The texts are set here because the label and area exist only after createMainPanel has
		// run.
		messageArea.setText(this.getMessageAreaString());
	}

	/**
	 * @return 
	 */
	private JPanel createMainPanel() {

		// The middle panel must exist before configureMiddlePanel, since subclasses fetch it
		// through getMiddlePanel.
		middlePanel = createMiddlePanel();

		// 各パネルごとに異なる追加作業
		configureMiddlePanel();

		// create top message panel
		TopMessagePanel topMessagePanel = new TopMessagePanel();
		// Caps the top panel's height at its preferred 70 pixels, so the vertical BoxLayout gives
		// any extra height to the other components.
		topMessagePanel.setMaximumSize(new Dimension(
				topMessagePanel.getMaximumSize().width,
				topMessagePanel.getPreferredSize().height));

		// create center panel
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(topMessagePanel);
		panel.add(new JSeparator());
		panel.add(middlePanel);
		panel.add(new JSeparator());
		panel.add(createBottomPanel());

		return panel;
	}

	/**
	 * @return 
	 */
	private JPanel createMiddlePanel() {
		JPanel panel = new JPanel();
		panel.setPreferredSize(new Dimension(PANEL_WIDTH, MIDDLE_PANEL_HEIGHT));
		// ボーダーを付与
		panel.setBorder(new EmptyBorder(5, 10, 5, 10));
		return panel;
	}

	/**
	 * @return 
	 */
	private JPanel createBottomPanel() {
		JPanel panel;
		// Pages that return false get the extra SQL-generate button.
		if (usesDefaultBottomPanel()) {
			panel = createDefaultBottomPanel();
		} else {
			panel = createSelectBottomPanel();
		}

		// Both builders already set an X_AXIS BoxLayout; this replaces it with an equivalent one
		// and fixes the bar's size at 700x40.
		panel.setPreferredSize(new Dimension(PANEL_WIDTH, BOTTOM_PANEL_HEIGHT));
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

		// ボーダーを付与
		panel.setBorder(new EmptyBorder(5, 10, 5, 10));

		return panel;
	}

	/**
	 * @return 
	 */
	private JPanel createDefaultBottomPanel() {
		// ---------------------------------------------------------
		prevButton = new JButton(new PrevAction());
		prevButton.setPreferredSize(SQLWizardUtil.BUTTON_SIZE_BIG);

		nextButton = new JButton(new NextAction());
		nextButton.setPreferredSize(SQLWizardUtil.BUTTON_SIZE_BIG);

		cancelButton = new JButton(new CancelAction());
		cancelButton.setPreferredSize(SQLWizardUtil.BUTTON_SIZE_BIG);

		// The help button keeps its natural size and sits at the far right, after the glue.
		helpButton = new JButton(new HelpAction());

		// ---------------------------------------------------------
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		// glue
		panel.add(Box.createHorizontalGlue());
		panel.add(prevButton);
		// 間隔
		panel.add(Box.createHorizontalStrut(5));
		panel.add(nextButton);
		// 間隔
		panel.add(Box.createHorizontalStrut(30));
		panel.add(cancelButton);
		// glue
		panel.add(Box.createHorizontalGlue());
		// helpButton 
		panel.add(helpButton);

		return panel;
	}

	/**
	 * @return 
	 */
	private JPanel createSelectBottomPanel() {
		// ---------------------------------------------------------
		prevButton = new JButton(new PrevAction());
		prevButton.setPreferredSize(SQLWizardUtil.BUTTON_SIZE_BIG);

		nextButton = new JButton(new NextAction());
		nextButton.setPreferredSize(SQLWizardUtil.BUTTON_SIZE_BIG);

		cancelButton = new JButton(new CancelAction());
		cancelButton.setPreferredSize(SQLWizardUtil.BUTTON_SIZE_BIG);

		// Jumps straight to the last page with freshly generated SQL, skipping the pages in
		// between.
		sqlButton = new JButton(new SQLGenerateAction());

		helpButton = new JButton(new HelpAction());

		// ---------------------------------------------------------
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		// glue
		panel.add(Box.createHorizontalGlue());
		// -----------------------------------------------------
		// prevButton 
		panel.add(prevButton);
		// 間隔
		panel.add(Box.createHorizontalStrut(5));
		// nextButton 
		panel.add(nextButton);

		// 間隔
		panel.add(Box.createHorizontalStrut(15));
		// -----------------------------------------------------
		// sqlButton 
		panel.add(sqlButton);

		// -----------------------------------------------------
		// 間隔
		panel.add(Box.createHorizontalStrut(15));
		// cancelButton 
		panel.add(cancelButton);
		// glue
		panel.add(Box.createHorizontalGlue());
		// helpButton 
		panel.add(helpButton);

		return panel;
	}

	/**
	 * 上部のメッセージ表示パネル
	 * 
	 */
	private class TopMessagePanel extends JPanel {

		TopMessagePanel() {
			initGUI();
		}

		/**
		 * @return 
		 */
		@Override
		public Dimension getPreferredSize() {
			// A fixed size, so the top area does not grow with its message text.
			return new Dimension(PANEL_WIDTH, TOP_PANEL_HEIGHT);
		}

		/**
		 * 右端にグラデーションを描画する
		 * 
		 * @param g
		 */
		@Override
		public void paint(Graphics g) {

			// Children are painted first so the gradient is drawn on top of them.
			super.paint(g);

			Dimension size = getSize();
			int gradientWidth = 50;

			// The gradient covers the rightmost 50 pixels; at a width of 700 it runs from x = 650
			// to 700, from translucent white to translucent black.
			Point2D startPoint = new Point2D.Double(size.width - gradientWidth, 0);
			Point2D endPoint = new Point2D.Double(size.width, 0);
			Color color1 = new Color(255, 255, 255, 50);
			Color color2 = new Color(0, 0, 0, 80);
			Paint p = new GradientPaint(startPoint, color1, endPoint, color2);
			Graphics2D g2d = (Graphics2D) g;
			g2d.setPaint(p);

			// The rectangle is wider than the remaining space, but drawing is clipped to the
			// component's bounds.
			Rectangle rect = new Rectangle(size.width - gradientWidth, 0, size.width, size.height);
			g2d.fill(rect);
		}

		private void initGUI() {
			// Fills the outer panel's messageLabel and messageArea fields, which initGUI of the
			// outer class then fills with text.
			messageLabel = new JLabel(ResourceManager.getInfoIcon());
			messageLabel.setOpaque(false);
			messageLabel.setFont(new Font("Dialog", Font.PLAIN, 12)); //$NON-NLS-1$

			messageArea = SQLWizardUtil.createMessageTextArea();

			JPanel panel = new JPanel();
			// Transparent so the white background set below shows through.
			panel.setOpaque(false);
			panel.setLayout(new FlowLayout(FlowLayout.LEFT));
			panel.add(messageLabel);
			panel.add(Box.createHorizontalGlue());

			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
			add(panel);
			add(messageArea);

			setBackground(Color.WHITE);
			setBorder(new EmptyBorder(5, 10, 5, 10));
		}
	}

	/**
	 * back button
	 */
	protected class PrevAction extends AbstractAction {

		public PrevAction() {
			putValue(NAME, Res.getString(LocalKeys.BUTTON_BACK));
			// The mnemonic is the first character of the localized string, widened to its int
			// code.
			putValue(MNEMONIC_KEY, new Integer(Res.getString(LocalKeys.BUTTON_BACK_MNEMONIC)
					.charAt(0)));
		}

		public void actionPerformed(ActionEvent event) {
			wizard.moveToPrevPanel();
		}

		@Override
		public boolean isEnabled() {
			// Checked each time the action is queried, so Back is disabled on the first page.
			return hasPrevWizardPanel();
		}
	}

	/**
	 * next button。last panel(LastWizardPanel)の時にはsubmitということになる
	 * 
	 */
	protected class NextAction extends AbstractAction {

		private boolean isLastPanel;

		public NextAction() {
			// Fixed at construction: the button submits only on a LastWizardPanel that reports no
			// next page.
			isLastPanel = (!hasNextWizardPanel() && SQLWizardPanel.this instanceof LastWizardPanel);
			if (isLastPanel) {
				putValue(NAME, Res.getString(LocalKeys.BUTTON_SUBMIT));
			} else {
				putValue(NAME, Res.getString(LocalKeys.BUTTON_NEXT));
				putValue(MNEMONIC_KEY, new Integer(Res.getString(LocalKeys.BUTTON_NEXT_MNEMONIC)
						.charAt(0)));
			}
		}

		public void actionPerformed(ActionEvent event) {
			if (isLastPanel) {
				// 最後のパネルの時
				LastWizardPanel panel = (LastWizardPanel) SQLWizardPanel.this;
				// Stores the last page's result on the wizard before submit.
				wizard.setSQLWizardResult(panel.getSQLWizardResult());
				wizard.submit();

			} else {
				// The SQL is generated before the last page is shown, and that page is set
				// directly instead of going through moveToNextPanel.
				if (getNextWizardPanel() instanceof LastWizardPanel) {
					SQLWizardPanel nextPanel = getNextWizardPanel();
					// SQL文を作成する
					((LastWizardPanel) nextPanel).generateSQLStatement();
					wizard.setCurrentWizardPanel(nextPanel);

				} else {
					wizard.moveToNextPanel();
				}
			}

		}
	}

	/**
	 * SQL文を作成して最後のパネルへ移動する
	 * 
	 */
	protected class SQLGenerateAction extends AbstractAction {

		public SQLGenerateAction() {
			putValue(NAME, Res.getString(LocalKeys.BUTTON_SQL_GENERATE));
		}

		public void actionPerformed(ActionEvent event) {
			SQLWizardPanel lastWizardPanel = findLastWizardPanel(SQLWizardPanel.this);
			// SQL文を作成する
			((LastWizardPanel) lastWizardPanel).generateSQLStatement();
			wizard.setCurrentWizardPanel(lastWizardPanel);
		}

		/**
		 * 次のパネルを辿って最後のパネルを探す
		 */
		private SQLWizardPanel findLastWizardPanel(SQLWizardPanel panel) {
			// Recursion follows getNextWizardPanel until it reaches a LastWizardPanel; if the
			// chain ends in null first, this assertion fails on the next call.
			Assert.notNull(panel, "panel"); //$NON-NLS-1$

			SQLWizardPanel p = panel.getNextWizardPanel();
			if (p instanceof LastWizardPanel) {
				return p;
			} else {
				return findLastWizardPanel(p);
			}
		}
	}

	/**
	 * cancel button
	 * 
	 */
	protected class CancelAction extends AbstractAction {

		public CancelAction() {
			putValue(NAME, Res.getString(LocalKeys.BUTTON_CANCEL));
		}

		public void actionPerformed(ActionEvent event) {
			wizard.cancel();
		}
	}

	/**
	 * help button
	 * 
	 */
	protected class HelpAction extends AbstractAction {

		public HelpAction() {
			putValue(NAME, Res.getString(LocalKeys.BUTTON_HELP));
			putValue(MNEMONIC_KEY, new Integer(Res.getString(LocalKeys.BUTTON_HELP_MNEMONIC)
					.charAt(0)));
		}

		/**
		 * @param e 
		 */
		public void actionPerformed(ActionEvent e) {
			StudioService studio = (StudioService) wizard.getServices().find(StudioService.class);
			SQLWizardModel model = wizard.getModel();
			String helpContentID = ""; //$NON-NLS-1$
			// The help topic depends on whether the model holds a select or another statement.
			if (model.isSelect()) {
				helpContentID = Res.getString(LocalKeys.HELP_SELECT_ID);
			} else {
				helpContentID = Res.getString(LocalKeys.HELP_UPDATE_ID);
			}
			studio.updateHelpContent(helpContentID, true);
		}
	}

}
