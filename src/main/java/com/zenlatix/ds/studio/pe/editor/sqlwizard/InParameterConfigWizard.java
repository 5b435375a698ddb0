package com.zenlatix.ds.studio.pe.editor.sqlwizard;

import com.zenlatix.ds.common.dbmodel.SQLWizardResult;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.gui.comp.dialog.XInputDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;

/**
 * In 파라미터 설정 wizard.
 */
class InParameterConfigWizard extends XInputDialog {

  private final SQLWizardResult result;
  private final DataSpiderShell shell;

  private InParameterConfigWizardPanel currentWizardPanel;

  private InputDataXml inputDataXml;

  private String[] tableNames;
  private String[] columnNames;

  /**
   * 생성자.
   * @param parent
   * @param result
   * @param shell
   */
  InParameterConfigWizard(Component parent, SQLWizardResult result,
      DataSpiderShell shell) {
    // The title is set later from each panel's getTitle when it becomes current.
    super(parent, "");

    Assert.notNull(result, "SQLWizardResult");
    Assert.notNull(shell, "DataSpiderShell");

    this.result = result;
    this.shell = shell;

    getContentPane().setLayout(new GridLayout(1, 1));

    // 리사이즈 불가능
    setResizable(false);
  }

  /**
   * dialog에서 확인버튼이 눌릴때의 결과물.
   * @return Object SQLWizardResult
   */
  protected Object handleUserInput() {
    // Returns the same result object that setTargetTable and setInParameters write into.
    return result;
  }

  /**
   * DataSpiderShell.
   * @return DataSpiderShell
   */
  DataSpiderShell getShell() {
    return shell;
  }

  /**
   * input 정보 저장.
   * @param inputDataXml
   */
  void setInputDataXml(InputDataXml inputDataXml) {
    Assert.notNull(inputDataXml, "inputDataXml");
    this.inputDataXml = inputDataXml;
  }

  /**
   * 저장된 input 정보를 얻는다.
   * @return InputDataXml
   */
  InputDataXml getInputDataXml() {
    return inputDataXml;
  }

  /**
   * 해당 SQL Statement에서 IN parameter의 개수를 얻는다.
   * @return 0이면 IN parameter가 없는 것.
   */
  int getInParameterCount() {
    String sqlStatement = result.getSQLStatement();
    return SQLWizardUtil.getInParameterCountInStatement(sqlStatement);
  }

  /**
   * 타겟 테이블 설정.
   * @param tableName
   */
  void setTargetTable(String tableName) {
    if (tableName == null) {
      // Null is stored as an empty string so the TARGET_TABLE entry is always added.
      tableName = "";
    }

    result.addInParameter("TARGET_TABLE", tableName);
  }

  /**
   * IN Parameter 설정.
   * @param columnNames
   */
  void setInParameters(String[] columnNames) {
    for (int i = 0; i < columnNames.length; i++) {
      if (columnNames[i] != null) {
        // Keys are 1-based: index 0 becomes IN_PARAMETER_(1). Null entries are skipped, leaving
        // gaps in the numbering.
        result.addInParameter("IN_PARAMETER_(" +
            (i + 1) + ")", columnNames[i]);
      }
    }
  }

  /**
   * query statement를 return한다.
   * @return SQL Statement.
   */
  String getSQLStatement() {
    return result.getSQLStatement();
  }

  /**
   * 현재 위자드 패널 설정.
   * @param panel
   */
  void setCurrentWizardPanel(InParameterConfigWizardPanel panel) {
    setCurrentWizardPanel(panel, false);
  }

  /**
   * 현재 위자드 패널 설정. UI 작업.
   * @param panel
   * @param autoCentering
   */
  private void setCurrentWizardPanel(InParameterConfigWizardPanel panel,
      boolean autoCentering) {

    Assert.notNull(panel, "panel");

    setAutoCentering(autoCentering);

    currentWizardPanel = panel;

    Container contentPane = getContentPane();
    // Only one wizard panel is shown at a time; the previous one is removed first.
    contentPane.removeAll();
    contentPane.add(panel);

    contentPane.validate();
    contentPane.repaint();

    // Packs after swapping so the dialog resizes to the new panel before the title is set and
    // focus is requested.
    pack();
    setTitle(panel.getTitle());

    panel.requestFocus();
  }

  /**
   * 이전 패널로 이동.
   */
  void moveToPrevPanel() {
    InParameterConfigWizardPanel prevWizardPanel =
      currentWizardPanel.getPrevWizardPanel();
    // Passing a null previous panel fails the notNull assert.
    setCurrentWizardPanel(prevWizardPanel);
  }

  /**
   * 다음 패널로 이동.
   */
  void moveToNextPanel() {
    InParameterConfigWizardPanel nextWizardPanel =
      currentWizardPanel.getNextWizardPanel();
    setCurrentWizardPanel(nextWizardPanel);
  }
}
