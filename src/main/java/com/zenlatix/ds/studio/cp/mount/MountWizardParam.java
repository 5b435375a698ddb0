/*
 * Immutable holder for the device path and DS path passed to the mount page; the no-argument
 * constructor leaves both null.
 */
package com.zenlatix.ds.studio.cp.mount;

/**
 * Mount wizard parameters.
 */

public class MountWizardParam
{
    private final String devicePath;
    private final String dsPath;
    
    
    public MountWizardParam()
    {
        this(null, null);
    }
    
    
    public MountWizardParam(String devicePath, String dsPath)
    {
        this.devicePath = devicePath;
        this.dsPath     = dsPath;
    }
    
    
    public String getDevicePath()
    {
        return this.devicePath;
    }
    
    
    public String getDSPath()
    {
        return this.dsPath;
    }
}
