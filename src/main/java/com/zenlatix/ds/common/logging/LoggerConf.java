package com.zenlatix.ds.common.logging;

import java.io.Serializable;
import java.util.Properties;

/**
 * Represents the configurations of a Logger.
 */
public class LoggerConf implements Serializable {

    /**
     * Changing this id makes previously serialized configurations unreadable.
     */
    private static final long serialVersionUID = -689803184179810793L;

    private final String name;
    private String appenderType = null;
    private Properties appenderProps;
    private String layoutType = null;
    private Properties layoutProps;
    /**
     * Zero unless set; the setter stores any int without range checks.
     */
    private int threshold = 0;

    /**
     * Constructor with name of the logger.
     * 
     * @param name
     */
    public LoggerConf(String name) {
        this.name = name;
    }

    /**
     * Returns name of this logger.
     */
    public String getName() {
        return name;
    }

    /**
     * Returns class name of Appender.
     * 
     * @return Class name of Appender. (empty string if not set)
     */
    public String getAppenderType() {
        // Lazily replaces null with "", so after the first call the field is never null until a
        // setter stores null again.
        if (appenderType == null) {
            appenderType = "";
        }
        return appenderType;
    }

    /**
     * Setter for Appender class name.
     * 
     * @param appenderType
     *            class name of Appender
     */
    public void setAppenderType(String appenderType) {
        this.appenderType = appenderType;
    }

    /**
     * Returns properties of an Appender.
     * 
     * @return Properties of an Appender. (empty if not set)
     */
    public Properties getAppenderProps() {
        // Creates and keeps an empty Properties on first access, so callers may add entries to the
        // returned object and they persist here.
        if (appenderProps == null) {
            appenderProps = new Properties();
        }
        return appenderProps;
    }

    /**
     * Setter for properties of an Appender.
     * 
     * @param appenderProps
     *            Properties of an Appender.
     */
    public void setAppenderProps(Properties appenderProps) {
        // Null is accepted and later turned into a fresh empty Properties by the getter.
        this.appenderProps = appenderProps;
    }

    /**
     * Returns class name of Layout.
     * 
     * @return Class name of Layout. (empty string if not set)
     */
    public String getLayoutType() {
        if (layoutType == null) {
            layoutType = "";
        }
        return layoutType;
    }

    /**
     * Setter for Layout class name.
     * 
     * @param layoutType
     *            Layout class name.
     */
    public void setLayoutType(String layoutType) {
        this.layoutType = layoutType;
    }

    /**
     * Returns properties of a Layout.
     * 
     * @return properties of a Layout. (empty if not set)
     */
    public Properties getLayoutProps() {
        // Same lazy creation as the appender properties: the returned object is the stored one,
        // not a copy.
        if (layoutProps == null) {
            layoutProps = new Properties();
        }
        return layoutProps;
    }

    /**
     * Setter for properties of a Layout.
     * 
     * @param layoutProps
     *            Properties of a Layout.
     */
    public void setLayoutProps(Properties layoutProps) {
        this.layoutProps = layoutProps;
    }

    /**
     * Returns threshold.
     */
    public int getThreshold() {
        return threshold;
    }

    /**
     * Setter for threshold.
     * 
     * @param level
     */
    public void setThreshold(int level) {
        this.threshold = level;
    }
}
