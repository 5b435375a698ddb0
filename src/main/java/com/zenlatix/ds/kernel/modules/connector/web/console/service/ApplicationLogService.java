/*
 * Wraps LoggingManager for the application-log screens: listing logger info, finding one logger by
 * name, and defining, updating or undefining loggers. Each lookup by name fetches the full logger
 * list again and scans it, so nothing is cached between calls.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.service;

import com.zenlatix.ds.common.kernel.modules.LoggingManager;
import com.zenlatix.ds.common.logging.LoggerConf;
import com.zenlatix.ds.common.logging.LoggerInfo;

/**
 * Application Log Function
 */
public class ApplicationLogService {
    private LoggingManager loggingManager;

    public ApplicationLogService(LoggingManager loggingManager) {
        this.loggingManager = loggingManager;
    }

    public LoggerInfo[] getLoggerInfos() {
        // Checked exceptions from the manager are wrapped in RuntimeException here, while the
        // other methods declare throws Exception.
        try {
            return loggingManager.getLoggerInfo();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public LoggerConf getApplicationLogInfoByName(String name) throws Exception {
        LoggerInfo info = getLoggerInfoByName(name);
        return info == null ? null : info.getConf();
    }

    /**
     * Returns the stored owner of the named logger, or null when no logger has that name.
     */
    public String getOwnerByName(String name) throws Exception {
        LoggerInfo info = getLoggerInfoByName(name);
        return info == null ? null : info.getOwner();
    }

    private LoggerInfo getLoggerInfoByName(String name) throws Exception {
        // Linear scan where the first match wins. Names are compared exactly with equals, so case
        // matters, and a null name matches nothing and yields null.
        LoggerInfo[] info = loggingManager.getLoggerInfo();
        for (LoggerInfo i : info) {
            if (i.getConf().getName().equals(name)) {
                return i;
            }
        }
        return null;
    }

    public void defineLogger(LoggerConf conf) throws Exception {
        loggingManager.defineLogger(conf);
    }

    public void updateLogger(LoggerConf conf) throws Exception {
        loggingManager.updateLogger(conf);
    }

    public void undefineLogger(String name) throws Exception {
        loggingManager.undefineLogger(name);
    }
}
