/*
 * Concrete SAP BC trigger built from an ID, a name and an access URI, with the ID generated when
 * the caller gives none. The constructors check their inputs before setting fields, copying is
 * refused, and static methods report a fixed module name, adapter name and package-type list.
 */
package com.zenlatix.ds.trigger.sapbctrigger;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.GID;
import com.zenlatix.ds.trigger.ITriggerManager;
import com.zenlatix.ds.trigger.Trigger;

public class SapBCTriggerImpl extends SapBCTrigger {
    private static final long serialVersionUID = 5761865979157451008L;

    public SapBCTriggerImpl(String triggerName, String accessUri) {
        this(GID.nextID(), triggerName, accessUri);
    }
    
    public SapBCTriggerImpl(String triggerId, String triggerName, String accessUri) {
        // The ID and URI must be non-blank, while the name may be blank but not null.
        Assert.notNullNorBlank(triggerId, "triggerId");
        Assert.notNull(triggerName, "triggerName");
        Assert.notNullNorBlank(accessUri, "URI");
        setTriggerId(triggerId);
        setTriggerName(triggerName);
        setAccessUri(accessUri);
        
    }
    
    public Trigger copyTrigger(ITriggerManager manager) throws Exception {
        throw new UnsupportedOperationException("SAPBCTrigger does not support this copy operation.");
    }
    
    public static String getModuleComponentName() {
        return "SAP Adapter";
    }

    public static String getRelativeAdapterName() {
        return "sapbc_adapter";
    }

    public static int[] getPermittedPackageType() {
        // A new empty array on each call, so no package types are permitted.
        return new int[] {};
    }
}
