/*
 * Base form model for one log4j appender definition. It always holds a validated name field, and
 * it gets a layout-pattern field and a threshold list once a subclass builds its parameter groups.
 * Subclasses supply the appender and layout class names, the labels and the groups shown as tabs,
 * and they reuse createTextAreaLayoutGroup and createThresholdGroup for the shared tabs.
 * setLoggerConf loads a stored LoggerConf whose appender type matches getAppenderClassFQN. It
 * fills the shared fields first and then passes the conf to fireLoggerConfChanged for the
 * subclass's own appender properties.
 */
package com.zenlatix.ds.studio.cp.applog;

import com.zenlatix.ds.common.fw.log.LogLevel;
import com.zenlatix.ds.common.logging.LoggerConf;
import com.zenlatix.ds.gui.comp.fieldeditor.ComboBoxFieldEditor;
import com.zenlatix.ds.gui.comp.fieldeditor.TextAreaFieldEditor;
import com.zenlatix.ds.gui.core.Status;
import com.zenlatix.ds.gui.core.model.ClientModel;
import com.zenlatix.ds.gui.core.model.field.FieldValueValidator;
import com.zenlatix.ds.gui.core.model.field.ListField;
import com.zenlatix.ds.gui.core.model.field.StringField;
import com.zenlatix.ds.script.model.LoggingComponent;

import java.util.ArrayList;
import java.util.List;

abstract class LoggerModel extends ClientModel
{
    ///////////////////////////////////////////////////////////////////////////
    // Constants
    ///////////////////////////////////////////////////////////////////////////

    static  final       String          FIELD_NAME = "name";
    /**
     * FIELD_ constants name fields registered with addField, while KEY_ constants are property
     * keys in the configuration.
     */
    static  final       String          FIELD_LAYOUT = "layout";
    static  final       String          FIELD_THRESHOLD = "threshold";

    static  final       String          KEY_THRESHOLD = "threshold";

    static  final       String          KEY_LAYOUT_CONVERSIONPATTERN = "ConversionPattern";

    /**
     * Built once when the class loads, so the threshold combo lists level names in the order of
     * LoggingComponent.LOG_LEVEL_LIST.
     */
    private static final String[]       INITVAL_THERSHOLD = createLogLevelValues();
    /**
     * Default log4j PatternLayout pattern: the category in brackets, the message, the time as
     * hours, minutes and seconds in brackets, then a line separator.
     */
    private static final String         INITVAL_LAYOUT = "[%c] %m [%d{HH:mm:ss}]%n";

    ///////////////////////////////////////////////////////////////////////////
    // Fields
    ///////////////////////////////////////////////////////////////////////////

    private final       StringField     name;
    /**
     * Stays null until createTextAreaLayoutGroup or createThresholdGroup runs, and a subclass
     * whose groups omit one leaves it null, which setLoggerConf checks for.
     */
    private             LayoutField     layout;
    private             ListField       threshold;
    /**
     * Built lazily and reused, so the fields added while the groups are built are added only once.
     */
    private             List<LoggerParamGroup>
                                        paramGroupsList;

    /**
     * Set to the last argument of setLoggerConf, including null or a conf of another appender
     * type.
     */
    private             LoggerConf      loggerConf = null;

    ///////////////////////////////////////////////////////////////////////////
    // Constructors
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Constructor.
     *
     */
    LoggerModel()
    {
        super(false);
        // Added before any subclass field, so the name is always the first field registered.
        name = (StringField) addField(new NameField());
    }

    ///////////////////////////////////////////////////////////////////////////
    // Methods
    ///////////////////////////////////////////////////////////////////////////

    List<LoggerParamGroup> getParameterGroups()
    {
        // Building groups has side effects: createParameterGroups calls addField and assigns
        // layout and threshold, so a rebuild would register duplicate fields.
        if (null == paramGroupsList)
        {
            paramGroupsList = createParameterGroups();
        }

        return paramGroupsList;
    }

    void setLoggerConf(final LoggerConf loggerConf)
    {
        // Stored before the type check, so a null or mismatched conf still replaces the previous
        // one but changes no field.
        this.loggerConf = loggerConf;

        if (null == loggerConf || false == this.getAppenderClassFQN().equals(
                loggerConf.getAppenderType()))
        {
            return;
        }

        /* If the grouplist are null, create them */
        getParameterGroups();

        // The groups must exist before this point, because layout and threshold are assigned only
        // while groups are built, and without them both checks below would skip.
        this.name.setValue(loggerConf.getName());
        
        if (null != this.layout)
        {
            // If the layout properties hold no ConversionPattern entry, null is passed to
            // setValue.
            String pattern = (String) loggerConf.getLayoutProps().get(
                    KEY_LAYOUT_CONVERSIONPATTERN);
            this.layout.setValue(pattern);
        }
        
        if (null != this.threshold)
        {
            // Turns the stored threshold into a LogLevel name so it can be selected among the
            // names made by createLogLevelValues.
            String level = LogLevel.toLevel(loggerConf.getThreshold()).
                    toString();
            
            this.threshold.setSelectedItem(level);
        }
        
        // Runs last, so subclass handlers see the shared fields already set and receive only a
        // non-null conf of the matching type.
        this.fireLoggerConfChanged(loggerConf);
    }

    protected LoggerParamGroup createTextAreaLayoutGroup()
    {
        // Adds a new field on each call, and only the caching in getParameterGroups keeps this to
        // one call per model.
        this.layout = (LayoutField) addField(new LayoutField());
        this.layout.setValue(INITVAL_LAYOUT);
        LoggerParamGroup layoutParam = new LoggerParamGroup(
                ResourceManager.getString(Res.CONFIG_PAGE_LABEL_TAB_LAYOUT), LoggerParamGroup.PARAMTYPE_LAYOUT);
        // Entry keyed by ConversionPattern with an empty label, edited in a multi-line text area.
        layoutParam.append(KEY_LAYOUT_CONVERSIONPATTERN, "", this.layout,
                TextAreaFieldEditor.class);
        layoutParam.setDiscription(ResourceManager.getString(Res.CONFIG_PAGE_DESC_LAYOUT_PATTERN));
        
        return layoutParam;
    }
    
    protected LoggerParamGroup createThresholdGroup()
    {
        // Follows the same pattern as the layout group, with INFO preselected until a loaded conf
        // changes it.
        this.threshold = (ListField) addField(new ListField(FIELD_THRESHOLD));
        this.threshold.setItems(INITVAL_THERSHOLD);
        this.threshold.setSelectedItem(LogLevel.toString(LogLevel.INFO_INT));
        LoggerParamGroup layoutParam = new LoggerParamGroup(
                ResourceManager.getString(Res.CONFIG_PAGE_LABEL_TAB_LEVEL), LoggerParamGroup.PARAMTYPE_THRESHOLD);
        layoutParam.append(KEY_THRESHOLD,
                ResourceManager.getString(Res.CONFIG_PAGE_LABEL_THRESHOLD), this.threshold,
                ComboBoxFieldEditor.class);
        layoutParam.setDiscription(ResourceManager.getString(Res.CONFIG_PAGE_DESC_THRESHOLD));
        
        return layoutParam;        
    }
    
    /**
     * Empty hook that a subclass may override to rewrite a LoggerConf's properties, as the
     * scheduled-file model does for date patterns.
     */
    protected void fireLoggerConfBeforeDefine(final LoggerConf loggerConf)
    {
    }
    
    ///////////////////////////////////////////////////////////////////////////
    // Abstract Methods
    ///////////////////////////////////////////////////////////////////////////

    protected abstract List<LoggerParamGroup> createParameterGroups();

    protected abstract void fireLoggerConfChanged(LoggerConf loggerConf);

    ///////////////////////////////////////////////////////////////////////////
    // Accessor Methods
    ///////////////////////////////////////////////////////////////////////////

    abstract String getAppenderClassFQN();

    abstract String getLayoutClassFQN();

    abstract String getTypeName();

    abstract String getDescription();

    abstract String getBaseTitleName();

    ///////////////////////////////////////////////////////////////////////////
    // Utility Methods
    ///////////////////////////////////////////////////////////////////////////

    private static String[] createLogLevelValues()
    {
        // Each int level becomes its LogLevel name, so INFO_INT gives exactly the text that
        // createThresholdGroup preselects.
        final List<String>  list = new ArrayList(
                LoggingComponent.LOG_LEVEL_LIST.length);

        for (int logLevelInt : LoggingComponent.LOG_LEVEL_LIST)
        {
            list.add(LogLevel.toString(logLevelInt));
        }

        return list.toArray(new String[0]);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Inner Classes
    ///////////////////////////////////////////////////////////////////////////

    private class NameField extends StringField
    {
        NameField()
        {
            super(FIELD_NAME);

            addFieldValueValidator(new FieldValueValidator()
            {
                public Status validate(final Object newValue)
                {
                    final String value = (String) newValue;

                    // Rejects only null and the empty string, so a name of spaces passes because
                    // it is not trimmed.
                    if (null == value || value.equals(""))
                    {
                        return new Status(Status.ERROR,
                                ResourceManager.getString(Res.CONFIG_PAGE_NAME_EMPTY_ERROR));
                    }
                    else
                    {
                        return Status.STATUS_OK;
                    }
                }
            });
        }
    }

    private class LayoutField extends StringField
    {
        LayoutField()
        {
            super(FIELD_LAYOUT);

            addFieldValueValidator(new FieldValueValidator()
            {
                public Status validate(final Object newValue)
                {
                    final String value = (String) newValue;

                    // Rejects only a null or empty pattern, and any other text passes without
                    // being parsed.
                    if (null == value || value.equals(""))
                    {
                        return new Status(Status.ERROR,
                                ResourceManager.getString(Res.CONFIG_PAGE_LAYOUT_EMPTY_ERROR));
                    }
                    else
                    {
                        return Status.STATUS_OK;
                    }
                }
            });
        }
    }
}
