/*
 * Registers the mail adapter with the data-processing host. It offers a license check, module
 * metadata, resource factories for POP3, IMAP4 and SMTP connections, and operation factories. The
 * operation factories are filtered by the LicenseManager that both checkLicense and
 * getOperationFactories fetch from the context. The module name constant is the license key used
 * in every check.
 */
package com.zenlatix.ds.dp.modules.adapter.mail;

import com.zenlatix.ds.common.kernel.modules.LicenseManager;
import com.zenlatix.ds.dp.spi.AdapterModuleComponent;
import com.zenlatix.ds.dp.spi.DataProcessingModuleComponentMetaData;
import com.zenlatix.ds.dp.spi.OperationFactory;
import com.zenlatix.ds.dp.spi.ResourceFactory;

import java.util.ArrayList;
import java.util.List;

public class MailAdapterModuleComponent extends AdapterModuleComponent {

    private static final String MODULE_COMPONENT_NAME = "Mail Adapter";

    /**
     * Passes the module name and the permitted package types {4, 5, 2} to the license manager.
     */
    public void checkLicense() throws Exception {
        LicenseManager licenseManager = (LicenseManager) getContext().getProxy(LicenseManager.class);
        licenseManager.checkLicense(getModuleComponentName(), getPermittedPackageType());
    }
    
    private String getModuleComponentName() {
        return MODULE_COMPONENT_NAME;
    }

    // license package types allowed to use this module
    private int[] getPermittedPackageType() {
        return new int[] { 4, 5, 2 }; 
    }
    
    
    public DataProcessingModuleComponentMetaData getMetaData() throws Exception
        {
        // A new metadata object is built on each call. Its label is looked up under the key
        // "module.label".
        DataProcessingModuleComponentMetaData meta = new DataProcessingModuleComponentMetaData(this, getContext());
        meta.setLabel(Messages.getString("module.label"));
        return meta;
        }
     
    public ResourceFactory[] getResourceFactories() throws Exception
        {
        // All three resource factories are returned regardless of license.
        return new ResourceFactory[]{
             new ReceivePop3MailResourceFactory()
            ,new ReceiveImap4MailResourceFactory()
            ,new SendMailResourceFactory()
            };
        }

    public OperationFactory[] getOperationFactories() throws Exception
        {
        LicenseManager licenseManager = (LicenseManager) getContext().getProxy(LicenseManager.class);

        List<OperationFactory> ofl = new ArrayList<OperationFactory> ();
        // Each operation key is checked on its own, and the result keeps this order. For example,
        // if only get_pop3 and put_smtp are permitted, the result is the POP3 receive factory
        // followed by the send factory.
        if(licenseManager.checkOperation(MODULE_COMPONENT_NAME,"get_pop3"))
            ofl.add(new ReceivePop3MailOperationFactory());
        if(licenseManager.checkOperation(MODULE_COMPONENT_NAME,"get_imap4"))
            ofl.add(new ReceiveImap4MailOperationFactory());
        if(licenseManager.checkOperation(MODULE_COMPONENT_NAME,"put_smtp"))
            ofl.add(new SendMailOperationFactory());
        if(licenseManager.checkOperation(MODULE_COMPONENT_NAME,"put_smtp_with_message"))
            ofl.add(new SendMailWithMessageOperationFactory());

        // If no operation is permitted, this returns an empty array rather than null.
        return ofl.toArray(new OperationFactory[0]);
        }
    
}
