package com.zenlatix.ds.studio.pe.editor.sqlwizard;

/**
 * Diagram에서 발생하는 이벤트 리스너.
 */
interface DiagramComponentListener {

  /** 테이블을 이동했음. */
  public void databaseTablePaneMoved();

  /** 테이블을 선택했음. */
  public void databaseTablePaneSelected(DatabaseTablePane pane);

  /** 테이블을 연결했음. */
  public void databaseTableColumnJoined(String table1, String column1,
      int joinType, String table2, String column2, int selectedJoinType);

  /** 테이블 삭제를 요청했음. */
  public void removeDatabaseTablePane(DatabaseTablePane pane);

  /** 조인선 삭제를 요청했음. */
  public void removeJoinLine(JoinLine join);

  /** 조인 타입이 변경되었음. */
  public void joinModeChanged(JoinLine line);
}
