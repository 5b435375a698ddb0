/*
 * Reports facts about the running VM: its ID, locale, processor count, memory figures, thread
 * count and thread dump text. It also exposes properties and can request garbage collection or
 * delete the temporary directory.
 */
package com.zenlatix.ds.common.kernel.modules;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Locale;
import java.util.Properties;

public interface SystemManager {

	String getVMID();

	Locale getLocale();

    int getAvailableProcessors();

    long getMaxMemory();

    long getTotalMemory();

    long getFreeMemory();

    int getThreadCount();

    String getThreadInfo() throws IOException;

    Properties getProperties();

    void runGC();

    /**
     * Deletion can be refused with GeneralSecurityException or fail with IOException.
     */
    void deleteTmpDir() throws GeneralSecurityException, IOException;

}
