/*
 * Builds the Group By step of the SQL wizard: a message at the top, then, left to right, the
 * selected columns not yet grouped, the add/remove buttons, the group-by list and the up/down
 * buttons. Button actions update the left table directly and push changes into the shared
 * SQLWizardModel. The model then calls groupByChanged, which reloads the right table from
 * model.getGroupByColumns(). The right table's row order therefore matches the model's index
 * order, which is what removeGroupByAt and moveGroupBy rely on.
 */
package com.zenlatix.ds.studio.pe.editor.sqlwizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Group By.
 */
class GroupByPanel extends JPanel implements GroupByModelListener {

  /**
   * Shared wizard state; it is the source of both column lists and receives every group-by change
   * made here.
   */
  private final SQLWizardModel model;

  // UI 컴포넌트
  private ListTable columnTable;
  private ListTable groupByTable;
  private JButton addButton;
  private JButton addAllButton;
  private JButton removeButton;
  private JButton removeAllButton;
  private JButton upButton;
  private JButton downButton;

  /**
   * 생성자. 화면에서 필요한 컴포넌트를 모두 생성한다.
   * @param model SQLWizardModel
   */
  GroupByPanel(SQLWizardModel model) {
    // Registers as a listener before initGUI runs. groupByChanged uses groupByTable, upButton and
    // downButton, which exist only once initGUI has finished.
    this.model = model;
    model.addGroupByModelListener(this);
    initGUI();
  }

  /**
   * Group by에서 발생하는 이벤트.
   */
  public void groupByChanged(SQLWizardModelEvent event) {
    // Only the right table is reloaded here; the left table is kept in step by the Add and Remove
    // actions themselves.
    SelectedColumn[] selectedColumns = model.getGroupByColumns();
    groupByTable.setDefaultListTableModelData(selectedColumns);
    setButtonsEnabled(selectedColumns.length);
  }

  /**
   * 버튼 상태를 변경.
   */
  private void setButtonsEnabled(int count) {
    // Up and Down are enabled only when at least two columns are grouped. For example, a count of
    // 1 disables both, since there is nothing to reorder.
    if (count > 0) {
      upButton.setEnabled(count > 1);
      downButton.setEnabled(count > 1);
    } else {
      upButton.setEnabled(false);
      downButton.setEnabled(false);
    }
  }

  /**
   * 화면에 필요한 컴포넌트를 생성하고 배치한다.
   */
  private void initGUI() {
    JPanel textAreaPanel = createTextAreaPanel(
        Res.getString(LocalKeys.SELECT_DETAIL_GROUPBY_NAVIGATION));

    // The message sits in NORTH and the table row in CENTER, so the table row takes the remaining
    // height.
    setBorder(new EmptyBorder(5, 10, 130, 10));
    setLayout(new BorderLayout());
    add(textAreaPanel, BorderLayout.NORTH);
    add(createGroupByTablePanel(), BorderLayout.CENTER);
  }

  /**
   * 텍스트 뷰 패널.
   */
  private JPanel createTextAreaPanel(String message) {
    JTextArea textArea = SQLWizardUtil.createMessageTextArea(message);
    JPanel textAreaPanel = new JPanel();
    textAreaPanel.setBorder(new EmptyBorder(5, 0, 10, 0));
    textAreaPanel.setLayout(new GridLayout(1, 1));
    textAreaPanel.add(textArea);
    return textAreaPanel;
  }

  /**
   * Group by 테이블 패널.
   */
  private JPanel createGroupByTablePanel() {
    // columnTable must exist before initColumnTableModel, which writes its rows.
    columnTable = new ListTable();
    initColumnTableModel();

    JScrollPane columnPane = createTablePane(columnTable);

    // The right table shows a single header column defined by GroupByTableColumnModel and starts
    // with the model's current group-by columns.
    groupByTable = new ListTable(new GroupByTableColumnModel());
    groupByTable.setDefaultListTableModelData(model.getGroupByColumns());
    JScrollPane groupByPane = createTablePane(groupByTable);

    JPanel addButtonPanel = createAddButtonPanel();

    JPanel controlPanel = createControlPanel();

    // The leading horizontal glue pushes the fixed-width scroll panes and button columns toward
    // the right edge when there is spare width.
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
    panel.add(Box.createHorizontalGlue());
    panel.add(columnPane);
    panel.add(Box.createHorizontalStrut(5));
    panel.add(addButtonPanel);
    panel.add(Box.createHorizontalStrut(5));
    panel.add(groupByPane);
    panel.add(Box.createHorizontalStrut(5));
    panel.add(controlPanel);

    return panel;
  }

  /**
   * 왼쪽의 테이블 컬럼 초기화.
   *  Model -> (Group by 컬럼들 제외)
   */
  private void initColumnTableModel() {
    // Fills the left table with the selected columns minus those already grouped. For example,
    // selected {A, B, C} with group-by {B} gives {A, C}, matched with equals.
    SelectedColumn[] selectedColumns = model.getSelectedColumns();
    SelectedColumn[] groupBys = model.getGroupByColumns();

    // With no group-by columns, the whole selected array is shown unfiltered.
    if (groupBys.length == 0) {
      columnTable.setDefaultListTableModelData(selectedColumns);
      return;
    }

    List list = new ArrayList();

    for (int i = 0; i < selectedColumns.length; i++) {
      boolean same = false;

      for (int j = 0; j < groupBys.length; j++) {
        if (selectedColumns[i].equals(groupBys[j])) {
          same = true;
        }
      }

      if (!same) {
        list.add(selectedColumns[i]);
      }
    }

    // A List with no element type is used here, so the array is rebuilt with a cast.
    SelectedColumn[] columns =
      (SelectedColumn[])list.toArray(new SelectedColumn[0]);
    columnTable.setDefaultListTableModelData(columns);
  }

  /**
   * 테이블 패널을 생성한다.
   */
  private JScrollPane createTablePane(JTable table) {
    JScrollPane columnPane = new JScrollPane(table);
    // Fixes the preferred width at 200 pixels; a preferred height of 0 leaves the height to the
    // horizontal BoxLayout.
    columnPane.setPreferredSize(new Dimension(200, 0));
    // Paints the empty area below the rows white so it matches the rows.
    columnPane.getViewport().setBackground(Color.WHITE);
    return columnPane;
  }

  /**
   * Add 버튼 생성.
   */
  private JPanel createAddButtonPanel() {
    addButton = new JButton(new AddAction());
    // The maximum size stops the vertical BoxLayout from stretching the button to the column's
    // width.
    addButton.setMaximumSize(SQLWizardUtil.BUTTON_SIZE);

    addAllButton = new JButton(new AddAllAction());
    addAllButton.setMaximumSize(SQLWizardUtil.BUTTON_SIZE);

    removeButton = new JButton(new RemoveAction());
    removeButton.setMaximumSize(SQLWizardUtil.BUTTON_SIZE);

    removeAllButton = new JButton(new RemoveAllAction());
    removeAllButton.setMaximumSize(SQLWizardUtil.BUTTON_SIZE);

    // Vertical glue above and below keeps the four buttons centred in the column.
    JPanel addButtonPanel = new JPanel();
    addButtonPanel.setLayout(new BoxLayout(addButtonPanel, BoxLayout.Y_AXIS));
    addButtonPanel.add(Box.createVerticalGlue());
    addButtonPanel.add(addButton);
    addButtonPanel.add(Box.createVerticalStrut(5));
    addButtonPanel.add(addAllButton);
    addButtonPanel.add(Box.createVerticalStrut(5));
    addButtonPanel.add(removeButton);
    addButtonPanel.add(Box.createVerticalStrut(5));
    addButtonPanel.add(removeAllButton);
    addButtonPanel.add(Box.createVerticalGlue());

    return addButtonPanel;
  }

  /**
   * Up, Down 버튼을 생성한다.
   */
  private JPanel createControlPanel() {
    // These two fields are also read by setButtonsEnabled, so it must not run before this point.
    upButton = new JButton(new UpAction());
    downButton = new JButton(new DownAction());

    JPanel controlPanel = new JPanel();
    controlPanel.setLayout(new BoxLayout(controlPanel, BoxLayout.Y_AXIS));
    controlPanel.add(Box.createVerticalGlue());
    controlPanel.add(upButton);
    controlPanel.add(Box.createVerticalStrut(5));
    controlPanel.add(downButton);
    controlPanel.add(Box.createVerticalGlue());

    return controlPanel;
  }

  /////////////////////////////////////////////////////////////////////////////
  // Group by 테이블 모델
  /////////////////////////////////////////////////////////////////////////////

  private static final String[] columns = {
    Res.getString(LocalKeys.GROUPBY_COLUMN_FIRST)
  };

  /**
   * Group by 테이블 모델.
   *
   */
  private class GroupByTableColumnModel extends DefaultTableColumnModel {
    /**
     * Maps the single visible column to model index 0 and labels it with the header text loaded
     * from resources.
     */
    GroupByTableColumnModel() {
      TableColumn col = new TableColumn(0);
      col.setHeaderValue(columns[0]);
      addColumn(col);
    }
  }

  /////////////////////////////////////////////////////////////////////////////
  // 버튼에 대한 액션
  /////////////////////////////////////////////////////////////////////////////

  /**
   * Column들을 하나 group by로 추가한다.
   *
   */
  private class AddAction extends AbstractAction {
    AddAction() {
      putValue(NAME, Res.getString(LocalKeys.BUTTON_ADD_TO_RIGHT));
    }

    public void actionPerformed(ActionEvent event) {
      // Returns -1 when nothing is selected, and the action then does nothing.
      int row = columnTable.getSelectedRow();
      if (row == -1) {
        // 아무것도 선택되지 않았음.
        return;
      }

      // The column is read before its row is removed, because the row index no longer points to it
      // afterwards.
      SelectedColumn column = columnTable.getDefaultModel()
        .getSelectedColumnAt(row);

      // 이동
      columnTable.getDefaultModel().removeRow(row);
      // The model appends the column and fires groupByChanged, which refreshes the right table.
      model.addGroupBy(column);

      // Keeps the selection at the same index so repeated clicks move the next column. When the
      // last row was moved it selects the previous row; for example, with 3 rows and row 2 moved,
      // row 1 is selected. When the table becomes empty nothing is selected.
      int count = columnTable.getRowCount();

      if (row < count) {
        columnTable.setRowSelectionInterval(row, row);
      } else if (row != 0 && row == count) {
        columnTable.setRowSelectionInterval(row - 1, row - 1);
      }
    }
  }

  /**
   * 모든 컬럼을 group by로 추가한다.
   *
   */
  private class AddAllAction extends AbstractAction {
	  AddAllAction() {
      putValue(NAME, Res.getString(LocalKeys.BUTTON_ADD_ALL_TO_RIGHT));
    }

    public void actionPerformed(ActionEvent event) {
      // Does nothing when the left table is already empty.
      int count = columnTable.getRowCount();

      if (count == 0) {
        return;
      }

      // Copies every row out before removeAllRow clears the table, keeping the left table's order.
      SelectedColumn[] columns = new SelectedColumn[count];

      for (int i = 0; i < count; i++) {
        columns[i] = columnTable.getDefaultModel().getSelectedColumnAt(i);
      }

      // 이동
      columnTable.getDefaultModel().removeAllRow();
      // A single model call adds all the columns.
      model.addGroupBy(columns);
    }
  }

  /**
   * group by에서 컬럼을 하나 제거한다.
   *
   */
  private class RemoveAction extends AbstractAction {
    RemoveAction() {
      putValue(NAME, Res.getString(LocalKeys.BUTTON_REMOVE_FROM_RIGHT));
    }

    public void actionPerformed(ActionEvent event) {
      // Returns -1 when nothing is selected, and the action then does nothing.
      int row = groupByTable.getSelectedRow();
      if (row == -1) {
        // 아무것도 선택되지 않았음.
        return;
      }

      // The column returns to the end of the left table, not to its earlier position.
      SelectedColumn selectedColumn = groupByTable.getDefaultModel()
        .getSelectedColumnAt(row);

      // 이동
      columnTable.getDefaultModel().addRow(selectedColumn);
      // The row index works as the model index because the right table is loaded from the model in
      // order.
      model.removeGroupByAt(row);

      // The count is read after the model call, so it reflects the removal once groupByChanged has
      // reloaded the right table. The selection then follows the same rule as in AddAction.
      int count = groupByTable.getRowCount();

      if (row < count) {
        groupByTable.setRowSelectionInterval(row, row);
      } else if (row != 0 && row == count) {
        groupByTable.setRowSelectionInterval(row - 1, row - 1);
      }
    }
  }

  /**
   * group by에서 모든 컬럼을 제거한다.
   *
   */
  private class RemoveAllAction extends AbstractAction {
    RemoveAllAction() {
      putValue(NAME, Res.getString(LocalKeys.BUTTON_REMOVE_ALL_FROM_RIGHT));
    }

    public void actionPerformed(ActionEvent event) {
      // Does nothing when the right table is already empty.
      int count = groupByTable.getRowCount();

      if (count == 0) {
        return;
      }

      // 이동
      for (int i = 0; i < count; i++) {
        // The rows are copied while the right table still holds them, before removeAllGroupBy
        // empties the model.
        SelectedColumn selectedColumn = groupByTable.getDefaultModel()
          .getSelectedColumnAt(i);
        columnTable.getDefaultModel().addRow(selectedColumn);
      }

      model.removeAllGroupBy();
    }
  }

  /**
   * Up 버튼이 눌렸다.
   */
  private class UpAction extends AbstractAction {
	  UpAction() {
      putValue(NAME, Res.getString(LocalKeys.BUTTON_UP));
    }

    public void actionPerformed(ActionEvent event) {
      // Returns -1 when nothing is selected, and the action then does nothing.
      int row = groupByTable.getSelectedRow();

      if (row != -1) {
        int fromIndex = row;
        // Clamps at the top, so row 0 becomes moveGroupBy(0, 0); row 2 moves to 1. The selection
        // follows the moved column.
        int toIndex = row - 1 < 0 ? 0 : row - 1;
        model.moveGroupBy(fromIndex, toIndex);
        groupByTable.setRowSelectionInterval(toIndex, toIndex);
      }
    }

    @Override
    public boolean isEnabled() {
      // Enablement is computed from the model on each query rather than stored.
      int count = model.getGroupByColumns().length;
      return count > 1;
    }
  }

  /**
   * Down 버튼이 눌렸다.
   */
  private class DownAction extends AbstractAction {
    DownAction() {
      putValue(NAME, Res.getString(LocalKeys.BUTTON_DOWN));
    }

    public void actionPerformed(ActionEvent event) {
      int row = groupByTable.getSelectedRow();

      if (row != -1) {
        // The count is read before the move, because the last valid index is count - 1.
        int count = groupByTable.getRowCount();

        int fromIndex = row;
        // Clamps at the bottom; for example, with count 3, row 2 stays at 2 and row 0 moves to 1.
        int toIndex = row + 1 == count ? count - 1 : row + 1;

        // 모델 수정
        model.moveGroupBy(fromIndex, toIndex);

        // UI 수정
        groupByTable.setRowSelectionInterval(toIndex, toIndex);
      }
    }

    @Override
    public boolean isEnabled() {
      int count = model.getGroupByColumns().length;
      return count > 1;
    }
  }
}
