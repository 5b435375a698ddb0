/*
 * Tree component for the company sample that takes all of its behaviour from ClientModelTree.
 */
package sample.com.zenlatix.ds.gui.comp.clientmodeltree;

import com.zenlatix.ds.gui.comp.clientmodeltree.ClientModelTree;

public class CompanyListTree extends ClientModelTree {

}
