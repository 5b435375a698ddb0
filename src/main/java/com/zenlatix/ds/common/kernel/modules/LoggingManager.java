/*
 * Contract for log administration: retention periods for logs and archives, appending a message to
 * a named logger at a level, and defining, updating, listing and undefining loggers. The two
 * retention setters declare GeneralSecurityException, while the getters declare nothing.
 */
package com.zenlatix.ds.common.kernel.modules;

import com.zenlatix.ds.common.logging.LoggerConf;
import com.zenlatix.ds.common.logging.LoggerInfo;
import com.zenlatix.ds.common.logging.LoggingException;

import java.io.IOException;
import java.security.GeneralSecurityException;

public interface LoggingManager {
    
    public int getLogRetentionPeriod();
    
    public void setLogRetentionPeriod(int logRetentionPeriod) throws GeneralSecurityException;
    
    public int getArchiveRetentionPeriod();
    
    public void setArchiveRetentionPeriod(int archiveRetentionPeriod) throws GeneralSecurityException;
    
    /**
     * user is typed Object, so any value can be passed as the message's user.
     */
    public void appendMessage(String loggerName, String message, int level, Object user) throws IOException, LoggingException;

    public LoggerInfo[] getLoggerInfo() throws IOException, LoggingException;

    public void updateLogger(LoggerConf loggerConf) throws IOException, LoggingException;

    public void defineLogger(LoggerConf loggerConf) throws IOException, LoggingException;

    /**
     * Undefines a log information that has a specified loggerName.
     * @param loggerName
     * @return an undefined log information
     */
    public LoggerInfo undefineLogger(String loggerName) throws IOException, LoggingException;
}
