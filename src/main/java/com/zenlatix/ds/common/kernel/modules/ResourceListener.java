/*
 * Callbacks for total memory or thread count going above or below its threshold; each one receives
 * the ResourceEvent snapshot.
 */
package com.zenlatix.ds.common.kernel.modules;

import java.util.EventListener;

public interface ResourceListener extends EventListener {
    
    public void overThretholdTotalMemory(ResourceEvent resourceEvent);
    
    public void overThretholdThreadCount(ResourceEvent resourceEvent);
    
    public void underThretholdTotalMemory(ResourceEvent resourceEvent);
    
    public void underThretholdThreadCount(ResourceEvent resourceEvent);

}
