/*
 * A two-page wizard dialog that produces a table structure as a String[][] and writes it into a
 * property holder through the holder's setTableStructure method. The first page picks database or
 * CSV. pageListChanged swaps the second page and records the choice in databaseStructure, which
 * finish reads to decide which page supplies the result. All three pages are built once in the
 * constructor and reused whenever the list is rebuilt.
 */
package com.zenlatix.ds.studio.pe.editor.previewer;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.modules.DataProcessingConnectionManager;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialog;
import com.zenlatix.ds.gui.comp.wizard.BasicPageList;
import com.zenlatix.ds.gui.comp.wizard.BasicWizardDialogPane;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.studio.pe.ConstraintUtil;
import com.zenlatix.ds.studio.pe.PropertyValueHolder;
import com.zenlatix.ds.studio.service.StudioService;

import java.awt.Component;
import java.awt.Frame;

public class TableStructurePreviewer extends BasicWizardDialogPane {
    static final String DIALOG_TITLE = Messages.getString("TableStructurePreviewer.0"); //$NON-NLS-1$
    private static final String BASIC_DIALOG_PAGE_TITLE = Messages.getString("TableStructurePreviewer.1"); //$NON-NLS-1$
    private static final String DB_DIALOG_PAGE_TITLE = Messages.getString("TableStructurePreviewer.2"); //$NON-NLS-1$
    private static final String CSV_DIALOG_PAGE_TITLE = Messages.getString("TableStructurePreviewer.3"); //$NON-NLS-1$

    private final PropertyValueHolder valueHolder;
    /**
     * Proxy obtained from the studio shell and passed to the database page.
     */
    private final DataProcessingConnectionManager dpcMgr;

    private TableStructureBasicWizardPage basicPage;
    private DatabaseStructureWizardPage dbStructurePage;
    private CSVStructureWizardPage csvStructurePage;
    /**
     * true when the database page is second in the list. init and pageListChanged set it, and
     * finish reads it.
     */
    private boolean databaseStructure;

    public TableStructurePreviewer(Component owner, PropertyValueHolder valueHolder, Services services) throws Exception {
        super(DIALOG_TITLE);
        // Fails fast on a null holder, before any service lookup.
        Assert.notNull(valueHolder, "PropertyValueHolder"); //$NON-NLS-1$

        this.valueHolder = valueHolder;

        StudioService studioService = (StudioService) services.find(StudioService.class);
        DataSpiderShell shell = studioService.getStudioContext().getShell();
        dpcMgr = (DataProcessingConnectionManager) shell.getProxy(DataProcessingConnectionManager.class);

        basicPage = new TableStructureBasicWizardPage(BASIC_DIALOG_PAGE_TITLE, this);
        dbStructurePage = new DatabaseStructureWizardPage(this, DB_DIALOG_PAGE_TITLE, valueHolder, dpcMgr, services);
        csvStructurePage = new CSVStructureWizardPage(CSV_DIALOG_PAGE_TITLE, services);
    }

    /**
     * Always an empty string. The actual result is written to the holder in finish.
     */
    public Object getValue() {
        return ""; //$NON-NLS-1$
    }

    public String getDefaultDialogTitle() {
        return DIALOG_TITLE;
    }

    protected boolean finish() {
        String[][] tableStructure = null;
        try {
            if (databaseStructure)
                tableStructure = dbStructurePage.getTableStructures();
            else {
                tableStructure = csvStructurePage.getTableStructures();
            }

            // A null result ends finish with false, and the holder is left unchanged.
            if (tableStructure == null)
                return false;

            // The method is named by a string with a String[][] parameter type, so renaming or
            // changing it on the holder's class is not checked at compile time.
            ConstraintUtil.invoke(valueHolder, "setTableStructure", new Class[] { java.lang.String[][].class }, new Object[] { tableStructure }); //$NON-NLS-1$

            return true;
        }
        catch (Exception e) {

            // Any failure, from a page or from the invocation, is shown in an error dialog with no
            // owner frame, and finish returns false.
            new ErrorDialog((Frame) null, Messages.getString("TableStructurePreviewer.5"), e.getMessage(), e, true).show(); //$NON-NLS-1$
            return false;
        }
    }

    public void pageListChanged(boolean databaseStructure) {
        // The old list is cleared before the new one is set. The new list always starts with the
        // basic page.
        getPageList().clear();

        BasicPageList list = new BasicPageList();

        if (databaseStructure) {
            list.append(basicPage);
            list.append(dbStructurePage);
        }
        else {
            list.append(basicPage);
            list.append(csvStructurePage);
        }

        this.databaseStructure = databaseStructure;

        setPageList(list.getPageList());
    }

    /**
     * The initial list mirrors the preselected database button on the basic page.
     */
    protected boolean init(BasicPageList list) {
        databaseStructure = true;

        list.append(basicPage);
        list.append(dbStructurePage);

        return true;
    }
}
