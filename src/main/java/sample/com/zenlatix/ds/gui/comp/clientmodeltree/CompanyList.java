/*
 * Root container model whose add accepts only Company objects and passes them to the inherited
 * add.
 */
package sample.com.zenlatix.ds.gui.comp.clientmodeltree;

import com.zenlatix.ds.gui.core.model.ClientContainerModel;

/**
 *　Companyを配下に持つルートオブジェクトです。
 *
 */
public class CompanyList extends ClientContainerModel {

    public void add(Company company) throws Exception {
        super.add(company);
    }

}
