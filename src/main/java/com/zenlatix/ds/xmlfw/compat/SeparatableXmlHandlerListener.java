/*
 * Notified each time a new separated document is about to start.
 */
package com.zenlatix.ds.xmlfw.compat;

public interface SeparatableXmlHandlerListener
{
    public void startOfSeparation(SeparationEvent event) throws Exception;
}
