package sample.com.zenlatix.ds.gui.comp.clientmodeltree;

import static org.junit.Assert.assertEquals;

import com.zenlatix.ds.gui.core.Status;

import javax.swing.tree.TreePath;

import org.junit.Test;

public class CompanyListTreeModelTest {

    @Test
    public void employeesMoveBetweenCompaniesButCompaniesStay() throws Exception {
        CompanyList list = new CompanyList();
        Company sun = new Company("Sun Microsystems");
        Company ms = new Company("Microsoft");
        Employee john = new Employee("John");
        list.add(sun);
        list.add(ms);
        sun.add(john);
        sun.add(new Employee("Doug"));
        ms.add(new Employee("Michael"));
        CompanyListTreeModel model = new CompanyListTreeModel(list);

        TreePath[] moved = { new TreePath(new Object[] { list, sun, john }) };
        TreePath toMs = new TreePath(new Object[] { list, ms });
        assertEquals(Status.STATUS_OK, model.canMoveTo(moved, toMs, 0));
        // Index 0 places John first among Microsoft's employees, as checked below.
        model.moveTo(moved, toMs, 0);

        assertEquals(1, model.getChildCount(sun));
        assertEquals(2, model.getChildCount(ms));
        assertEquals(john, model.getChild(ms, 0));

        TreePath[] company = { new TreePath(new Object[] { list, sun }) };
        // Companies themselves cannot be moved; only employees can.
        assertEquals(Status.STATUS_NOT_SUPPORTED, model.canMove(company));
        // An employee is no drop target, even one that sits inside a company.
        assertEquals(Status.STATUS_NOT_SUPPORTED, model.canMoveTo(moved, new TreePath(new Object[] { list, ms, john }), 0));
    }
}
