/*
 * Declares a method that generates an SQL statement and one that returns an SQLWizardResult.
 */
package com.zenlatix.ds.studio.pe.editor.sqlwizard;

import com.zenlatix.ds.common.dbmodel.SQLWizardResult;

interface LastWizardPanel {

    void generateSQLStatement();

    SQLWizardResult getSQLWizardResult();
}
