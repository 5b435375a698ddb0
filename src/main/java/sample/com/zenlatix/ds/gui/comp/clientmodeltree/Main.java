/*
 * Builds a sample hierarchy in a CompanyList, with two companies holding three employees and one
 * employee. It shows the hierarchy in a scrollable CompanyListTree backed by CompanyListTreeModel,
 * which limits drag moves to employees dropped onto a company.
 */
package sample.com.zenlatix.ds.gui.comp.clientmodeltree;

import java.awt.GridLayout;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

public class Main {

    public static void main(String[] args) throws Exception {
        CompanyList companyList = new CompanyList();
        Company company1 = new Company("Sun Microsystems");
        Company company2 = new Company("Microsoft");
        Employee emp1 = new Employee("John");
        Employee emp2 = new Employee("Doug");
        Employee emp3 = new Employee("Mike");
        Employee emp4 = new Employee("Michael");
        companyList.add(company1);
        companyList.add(company2);
        company1.add(emp1);
        company1.add(emp2);
        company1.add(emp3);
        company2.add(emp4);
        
        CompanyListTree tree = new CompanyListTree();
        // The model wraps the list after it is filled, so the tree starts with this data, and
        // moves made through the model change these same objects.
        tree.setModel(new CompanyListTreeModel(companyList));
        
        JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().setLayout(new GridLayout(1, 1));
        frame.getContentPane().add(
                new JScrollPane(tree));
        frame.pack();
        frame.setVisible(true);
    }

}
