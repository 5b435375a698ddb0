package com.zenlatix.ds.studio.pe.editor.sqlwizard;

import com.zenlatix.ds.common.fw.Assert;

import java.io.Serializable;

/**
 * One join between two tables, with a separate SQL fragment kept for each join type. toString
 * returns the fragment for the current type.
 */
class JoinRelationship implements Serializable {

    /**
     * join type, 내부 조인을 나타낸다.
     */
    static final int INNER = 1;
    /**
     * join type, 왼쪽 외부 조인을 나타낸다.
     */
    static final int LEFT_OUTER = 2;
    /**
     * join type, 오른쪽 외부 조인을 나타낸다.
     */
    static final int RIGHT_OUTER = 3;

    private final Table leftTable;
    private final Table rightTable;

    /**
     * left table이 Query Design Panel에서 출력되는 elements들의 index.
     */
    private final int leftRow;

    /**
     * right table이 Query Design Panel에서 출력되는 elements들의 index.
     */
    private final int rightRow;

    /**
     * Always within 1..3 after construction, since every assignment goes through setJoinMode.
     */
    private int joinMode;

    /**
     * These stay null until their setter is called; toString then returns null for that mode.
     */
    private String innerJoinExpression;
    private String leftOuterJoinExpression;
    private String rightOuterJoinExpression;

    private boolean outerJoinInWherePhrase;

    JoinRelationship(final Table leftTable, final int leftRow,
            final Table rightTable, final int rightRow) {
        this.leftTable = leftTable;
        this.leftRow = leftRow;

        this.rightTable = rightTable;
        this.rightRow = rightRow;

        // A new relationship starts as an inner join.
        setJoinMode(INNER);
    }

    Table getLeftTable() {
        return this.leftTable;
    }

    int getLeftRow() {
        return this.leftRow;
    }

    Table getRightTable() {
        return this.rightTable;
    }

    int getRightRow() {
        return this.rightRow;
    }

    /**
     * @precondition
     *          join mode는 INNER, LEFT_OUTER, RIGHT_OUTER 중 하나이다.
     * @postcondition
     *      this.getJoinMode() == joinMode
     */
    void setJoinMode(int joinMode) {
        // A bounds check only; any new constant outside 1..3 would be rejected here.
        Assert.notMoreThan(RIGHT_OUTER, joinMode, "joinMode");
        Assert.notLessThan(INNER, joinMode, "joinMode");

        this.joinMode = joinMode;
    }

    /**
     *  @postcondition
     *      (INNER == result || LEFT_OUTER == result || RIGHT_OUTER == result)
     */
    int getJoinMode() {
        return joinMode;
    }

    /**
     * @precondition
     *      expression != null
     */
    void setInnerJoinExpression(String expression) {
        Assert.notNull(expression, "expression");
        this.innerJoinExpression = expression;
    }

    /**
     * @precondition
     *      expression != null
     */
    void setLeftOuterJoinExpression(String expression) {
        Assert.notNull(expression, "expression");
        this.leftOuterJoinExpression = expression;
    }

    /**
     * @precondition
     *      expression != null
     */
    void setRightOuterJoinExpression(String expression) {
        Assert.notNull(expression, "expression");
        this.rightOuterJoinExpression = expression;
    }

    /**
     * 현재 join mode에 해당하는 join 구문을 반환한다.
     */
    @Override
    public String toString() {
        if (joinMode == INNER) {
            return innerJoinExpression;
        } else if (joinMode == LEFT_OUTER) {
            return leftOuterJoinExpression;
        } else if (joinMode == RIGHT_OUTER) {
            return rightOuterJoinExpression;
        } else {
            // Not reachable while joinMode is only written through setJoinMode.
            throw new IllegalStateException("unknown joinMode: " + joinMode);
        }
    }

    /**
     * 만약 TABLE_ALIAS가 설정되었을 때에는 TABLE_ALIAS를 그렇지 않은 경우에는
     *  TABLE_NAME을 반환한다.
     */
    private String getTableName(Table table) {
        // A non-null alias wins even if it is empty.
        if (table.getTableAlias() != null) { // table alias가 설정된 경우
            return table.getTableAlias();
        } else { // table alias를 설정하지 않은 경우
            return table.getTableName();
        }
    }
}
