/*
 * Tree model over a CompanyList that lets users move only employees, and only onto a company.
 * canMove and canMoveTo answer with a Status. moveTo then calls dispose on each moved employee and
 * adds it to the target company at the given index.
 */
package sample.com.zenlatix.ds.gui.comp.clientmodeltree;

import com.zenlatix.ds.gui.comp.clientmodeltree.ClientModelTreeModel;
import com.zenlatix.ds.gui.core.Status;

import javax.swing.tree.TreePath;

public class CompanyListTreeModel extends ClientModelTreeModel {

    public CompanyListTreeModel(CompanyList companyList) {
        super(companyList);
    }

    @Override
    public Status canMove(TreePath[] moved) {
        // Any path ending in something other than an Employee makes the whole selection unmovable,
        // while an empty array passes with STATUS_OK.
        for (TreePath path : moved) {
            Object movedElement = path.getLastPathComponent();
            if (movedElement instanceof Employee) {
                continue;
            } else {
                // Employee以外は移動なし
                return Status.STATUS_NOT_SUPPORTED;
            }
        }
        return Status.STATUS_OK;
    }

    @Override
    public Status canMoveTo(TreePath[] moved,
            TreePath toContainer, int toIndex) {
        Object target = toContainer.getLastPathComponent();
        if (target instanceof Company) {
            // 会社オブジェクトへの移動は許可
        } else {
            // それ以外への移動はなし
            return Status.STATUS_NOT_SUPPORTED;            
        }
        
        // Only Company entries are rejected here, so other non-Employee types still pass this
        // check, unlike in canMove.
        for (TreePath path : moved) {
            Object movedElement = path.getLastPathComponent();
            if (movedElement instanceof Company) {
                // 会社は移動なし
                return Status.STATUS_NOT_SUPPORTED;
            } else {
                continue;
            }
        }
        return Status.STATUS_OK;
    }

    @Override
    public void moveTo(TreePath[] moved,
            TreePath toContainer, final int toIndex) {
        // 最低限Employee以外の型は来ないとする。

        try {
            Object target = toContainer.getLastPathComponent();
            // A target that is not a Company throws ClassCastException, which the catch below only
            // prints.
            Company company = (Company) target;

            for (TreePath path : moved) {
                Object movedElement = path.getLastPathComponent();
                if (movedElement instanceof Employee) {
                    Employee employee = (Employee) movedElement;
                    // Each employee is disposed from its current place before the insert, and
                    // every one is added at the same toIndex in turn.
                    employee.dispose();
                    company.add(toIndex, employee);
                } else {
                    // Employee以外は移動なしのはず
                }
            }
        } catch (Exception e) {
            // A failure part-way through leaves the employees handled so far already moved.
            e.printStackTrace();
        }
    }

}
