/*
 * Extends LoggingManager with date-organized file access: a log file for a path and date format,
 * today's directory, file and subdirectories, and directories dated from a start period. It can
 * also register date subdirectories. Syslogs are defined by name and pattern, and appendSyslog
 * writes an entry with a log4j Level, message and throwable into a given directory.
 */
package com.zenlatix.ds.kernel.share.modules;

import com.zenlatix.ds.common.kernel.modules.LoggingManager;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Level;

public interface DataSpiderLoggingManager extends LoggingManager {
    File getLogFile(String filepath, String dateFormat) throws IOException;

    File getTodaysDir() throws IOException;

    File[] getDateDirs(int startPeriod) throws IOException;

    File getTodaysFile(String name) throws IOException;

    File getTodaysSubDir(String subDir) throws IOException;

    void defineDateSubDir(String subDir) throws IOException;

    void defineSyslog(String name,
                      String pattern) throws IOException;

    void appendSyslog(File logDir,
                      String name,
                      String domain,
                      Level level,
                      Object message,
                      Throwable t);
}
