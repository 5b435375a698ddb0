package com.zenlatix.ds.studio.pe.editor.sqlwizard;

import java.util.EventListener;

//
// ステートメントタイプモデルリスナーインタフェース
//
interface StatementTypeModelListener extends EventListener {

    //
    // ステートメントタイプが変更された場合に呼び出される
    //
    void statementTypeChanged(SQLWizardModelEvent e);
}
