/*
 * Serves as the abstract base for each page of the IN parameter wizard. Each page is a fixed-size
 * main area filled by the subclass, a separator and a row holding Back, Next (shown as Submit on
 * the last page) and Cancel. Pages point back through prevWizardPanel, while getNextWizardPanel is
 * left to subclasses and the dialog switches pages. Next first runs beforeMoveToNext; an exception
 * shows an error dialog and keeps the page, otherwise the wizard submits or moves on. The
 * constructor calls configureMainPanel and hasNextWizardPanel before any subclass constructor body
 * runs, so these overrides cannot use subclass fields that are not yet assigned.
 */
package com.zenlatix.ds.studio.pe.editor.sqlwizard;

import com.zenlatix.ds.common.fw.Assert;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;

/**
 * In 파라미터 wizard의 인터페이스. Abstract class.
 */
abstract class InParameterConfigWizardPanel extends JPanel {

  /**
   * Page sizes in pixels: the main area is 600 by 410 and the button row is 600 by 40.
   */
  protected static final int PANEL_WIDTH = 600;
  protected static final int MAIN_PANEL_HEIGHT = 410;
  protected static final int CONTROL_PANEL_HEIGHT = 40;

  // wizard
  protected final InParameterConfigWizard wizard;

  // wizard 버튼
  private JButton prevButton;
  private JButton nextButton;
  private JButton cancelButton;

  /**
   * A null value marks the first page; PrevAction then reports itself disabled.
   */
  private final InParameterConfigWizardPanel prevWizardPanel;
  private JPanel mainPanel;

  /**
   * 생성자.
   * @param wizard
   * @param prevWizardPanel
   */
  InParameterConfigWizardPanel(InParameterConfigWizard wizard,
      InParameterConfigWizardPanel prevWizardPanel) {
    // prevWizardPanel is allowed to be null; only the wizard is required.
    Assert.notNull(wizard, "wizard");

    this.wizard = wizard;
    this.prevWizardPanel = prevWizardPanel;

    initGUI();
  }

  /**
   * 이전 wizard 패널.
   * @return InParameterConfigWizardPanel
   */
  InParameterConfigWizardPanel getPrevWizardPanel() {
    return prevWizardPanel;
  }

  /**
   * 이전 wizard 패널 가지고 있는지 여부.
   * @return boolean
   */
  boolean hasPrevWizardPanel() {
    // Also drives PrevAction.isEnabled, so the first page shows a disabled Back button.
    return prevWizardPanel != null;
  }

  /**
   * Next 버튼을 활성화시킨다.
   * @param b
   */
  void setNextButtonEnabled(boolean b) {
    // Lets a subclass block Next, for example until its input is complete; NextAction does not
    // override isEnabled.
    nextButton.setEnabled(b);
  }

  /**
   * main panel.
   * @return JPanel
   */
  protected JPanel getMainPanel() {
    // Returns null until createPanel has assigned the main panel.
    return mainPanel;
  }

  /**
   * wizard 패널의 제목.
   * @return String
   */
  abstract String getTitle();

  /**
   * 다음 wizard 패널을 가지고 있는지 여부.
   * @return boolean
   */
  abstract boolean hasNextWizardPanel();

  /**
   * 다음 wizard 패널.
   * @return InParameterConfigWizardPanel
   */
  abstract InParameterConfigWizardPanel getNextWizardPanel();

  /**
   * 메인 패널에 넣을 컴포넌트들을 생성한다.
   */
  abstract void configureMainPanel();

  /**
   * Next를 클릭하면 호출된다. 여기에서 발생한 exception은 화면에서 handling한다.
   * @throws Exception
   */
  abstract void beforeMoveToNext() throws Exception;

  /**
   * 화면 구성.
   */
  private void initGUI() {
    // A 1x1 GridLayout makes the content fill the whole page.
    setLayout(new GridLayout(1, 1));
    add(createPanel());
  }

  /**
   * 메인 패널과 컨트롤 패널을 담은 전체 패널을 생성한다.
   * @return JPanel 전체 패널
   */
  private JPanel createPanel() {
    // mainPanel must be assigned before configureMainPanel so that getMainPanel returns the panel
    // the subclass adds to.
    mainPanel = createMainPanel();
    configureMainPanel();

    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

    panel.add(mainPanel);
    panel.add(new JSeparator());
    panel.add(createControlPanel());

    return panel;
  }

  /**
   * 메인 패널을 생성한다.
   * @return JPanel 메인 패널
   */
  private JPanel createMainPanel() {
    JPanel panel = new JPanel();
    // Setting preferred, maximum and minimum to the same size stops the vertical BoxLayout from
    // resizing the main area.
    panel.setPreferredSize(new Dimension(PANEL_WIDTH, MAIN_PANEL_HEIGHT));
    panel.setMaximumSize(new Dimension(PANEL_WIDTH, MAIN_PANEL_HEIGHT));
    panel.setMinimumSize(new Dimension(PANEL_WIDTH, MAIN_PANEL_HEIGHT));
    return panel;
  }

  /**
   * prev, next 버튼 컨트롤 패널.
   * @return JPanel 컨트롤 패널
   */
  private JPanel createControlPanel() {
    // The buttons are created during the superclass constructor, so NextAction's field initialiser
    // calls hasNextWizardPanel at this point.
    prevButton = new JButton(new PrevAction());
    prevButton.setPreferredSize(SQLWizardUtil.BUTTON_SIZE_BIG);

    nextButton = new JButton(new NextAction());
    nextButton.setPreferredSize(SQLWizardUtil.BUTTON_SIZE_BIG);

    cancelButton = new JButton(new CancelAction());
    cancelButton.setPreferredSize(SQLWizardUtil.BUTTON_SIZE_BIG);

    JPanel panel = new JPanel();
    panel.setPreferredSize(new Dimension(PANEL_WIDTH, CONTROL_PANEL_HEIGHT));
    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
    panel.setBorder(new EmptyBorder(5, 10, 5, 10));
    panel.add(Box.createHorizontalGlue());
    panel.add(prevButton);
    panel.add(Box.createHorizontalStrut(5));
    panel.add(nextButton);
    panel.add(Box.createHorizontalStrut(30));
    panel.add(cancelButton);

    return panel;
  }

  /////////////////////////////////////////////////////////////////////////////
  //
  // 이미지 패널들
  //
  /////////////////////////////////////////////////////////////////////////////

  /**
   * 이미지를 보여주는 panel.
   */
  protected class LeftImagePanel extends JPanel {

    private JLabel imageLabel = new JLabel(ResourceManager.getInParameterConfigWizardImage());

    LeftImagePanel() {
      setLayout(new GridLayout(1, 1));
      add(imageLabel);
    }

    @Override
    public Dimension getPreferredSize() {
      // Takes a third of the page width (600 / 3 = 200) and the full 410-pixel main area height.
      return new Dimension(PANEL_WIDTH / 3, 410);
    }

    public Dimension getMaxmumSize() {
      return getPreferredSize();
    }

    @Override
    public Dimension getMinimumSize() {
      return getPreferredSize();
    }
  }


  /////////////////////////////////////////////////////////////////////////////
  //
  // 액션
  //
  /////////////////////////////////////////////////////////////////////////////

  /**
   * 이전 화면으로 이동한다.
   */
  protected class PrevAction extends AbstractAction {
    public PrevAction() {
      putValue(NAME, Res.getString(LocalKeys.BUTTON_BACK));
      // The mnemonic is the first character of the resource string, widened to its int key code.
      putValue(MNEMONIC_KEY, new Integer(Res.getString(Res.BUTTON_BACK_MNEMONIC).charAt(0)));
    }

    public void actionPerformed(ActionEvent event) {
      wizard.moveToPrevPanel();
    }

    @Override
    public boolean isEnabled() {
      // Enablement is evaluated each time it is queried, from whether a previous page exists.
      return hasPrevWizardPanel();
    }
  }

  /**
   * 다음 화면으로 이동한다.
   */
  protected class NextAction extends AbstractAction {

    /**
     * Evaluated once when the action is created; a later change in hasNextWizardPanel does not
     * relabel the button or change what it does.
     */
    private boolean isLastPanel = !hasNextWizardPanel();

    public NextAction() {
      if (isLastPanel) {
        putValue(NAME, Res.getString(LocalKeys.BUTTON_SUBMIT));
      } else {
        putValue(NAME, Res.getString(LocalKeys.BUTTON_NEXT));
        putValue(MNEMONIC_KEY, new Integer(Res.getString(LocalKeys.BUTTON_NEXT_MNEMONIC).charAt(0)));
      }
    }

    public void actionPerformed(ActionEvent event) {
      try {
        // Any exception stops the move; the current page stays, and the error dialog shows the
        // exception.
        beforeMoveToNext();
      } catch (Exception e) {
        String title = Res.getString(LocalKeys.ERROR_DIALOG_TITLE);
        String message = Res.getString(LocalKeys.ERROR_DIALOG_MESSAGE_PARSING_XML);
        SQLWizardUtil.showErrorDialog(InParameterConfigWizardPanel.this,
            title, message, e);
        return;
      }

      // The last page submits the dialog instead of moving on.
      if (isLastPanel) {
        wizard.submit();
      } else {
        wizard.moveToNextPanel();
      }
    }
  }

  /**
   * wizard 취소한다.
   */
  protected class CancelAction extends AbstractAction {
    public CancelAction() {
      putValue(NAME, Res.getString(LocalKeys.BUTTON_CANCEL));
    }

    public void actionPerformed(ActionEvent event) {
      // Cancels the whole wizard, whatever page is showing.
      wizard.cancel();
    }
  }
}
