/*
 * Model for a log4j daily rolling file appender, edited as a file path and a rollover period of
 * daily, weekly or monthly. The combo shows localized labels while the conf stores date patterns,
 * and the two hooks convert between them. fireLoggerConfChanged maps a loaded DatePattern to its
 * label, and fireLoggerConfBeforeDefine rewrites a label held in the appender properties back into
 * its pattern. The path starts empty and marked as an error, and the groups follow the same basic,
 * layout and threshold order as the other models.
 */
package com.zenlatix.ds.studio.cp.applog;

import com.zenlatix.ds.common.logging.LoggerConf;
import com.zenlatix.ds.gui.comp.fieldeditor.ComboBoxFieldEditor;
import com.zenlatix.ds.gui.core.Status;
import com.zenlatix.ds.gui.core.model.field.FieldValueValidator;
import com.zenlatix.ds.gui.core.model.field.ListField;
import com.zenlatix.ds.gui.core.model.field.StringField;
import com.zenlatix.ds.studio.fo.chooser.DataSpiderFileChooser;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LoggerModel_SCHEDULEFILE extends LoggerModel
{

    // //////////////////////////////////////////////////////////////////////
    // //////////////////////////////////////////////////////////////////////
    // Constants
    // //////////////////////////////////////////////////////////////////////
    // /////////////////////////////////////////////////////////////////////
    
    static final String FIELD_FILEPATH = "file";

    private static final String APPENDER_CLASS_FQN = 
        "org.apache.log4j.DailyRollingFileAppender";
    
    private static final String LAYOUT_CLASS_FQN 
                    = "org.apache.log4j.PatternLayout";
    /**
     * Serves both as the appender property key and as the combo field's name.
     */
    private static final String KEY_DATE_PATTERN = "DatePattern";

    private static final String KEY_APPENDER_FILEPATH = "File";

    /**
     * These labels are compared by exact equality with property values in both hooks, so each must
     * differ from the others and from every pattern.
     */
    private static final String VIEW_MONTHLY = 
        Messages.getString("LoggerModelSCHEDULEFILE.View.Monthly");
    private static final String VIEW_WEEKLY = 
        Messages.getString("LoggerModelSCHEDULEFILE.View.Weekly");
    private static final String VIEW_DAILY = 
        Messages.getString("LoggerModelSCHEDULEFILE.View.Daily");

    /**
     * Date patterns of the kind DatePattern takes, where the quoted dot is a literal, so each
     * rolled-file suffix is a dot followed by the date fields.
     */
    private static final String PATTERN_MONTHLY = "'.'yyyy-MM";
    private static final String PATTERN_WEEKLY = "'.'yyyy-MM-W";
    private static final String PATTERN_DAILY = "'.'yyyy-MM-dd";

    private static final String INITVAL_BASETITLENAME = 
        Messages.getString("LoggerModelSCHEDULEFILE.Initval.BasetitleName"); 
    // //////////////////////////////////////////////////////////////////////
    // //////////////////////////////////////////////////////////////////////
    // Fields
    // //////////////////////////////////////////////////////////////////////
    // /////////////////////////////////////////////////////////////////////

    private final StringField filepath;

    private final ListField listField;

    // //////////////////////////////////////////////////////////////////////
    // //////////////////////////////////////////////////////////////////////
    // Constructors
    // //////////////////////////////////////////////////////////////////////
    // /////////////////////////////////////////////////////////////////////

    public LoggerModel_SCHEDULEFILE()
    {
        super();

        filepath = (StringField) addField(new FilePathField());
        listField = (ListField) addField(new ListField(KEY_DATE_PATTERN));
        initValues();
    }

    // //////////////////////////////////////////////////////////////////////
    // //////////////////////////////////////////////////////////////////////
    // LoggerModel Methods
    // //////////////////////////////////////////////////////////////////////
    // /////////////////////////////////////////////////////////////////////

    private void initValues()
    {
        filepath.setValue("");//$NON-NLS-1$
        filepath.setStatus(new Status(Status.ERROR));
        // The combo lists daily, weekly and monthly in that order, with daily preselected.
        listField.setItems(new String[]
        { VIEW_DAILY, VIEW_WEEKLY, VIEW_MONTHLY });
        listField.setSelectedItem(VIEW_DAILY);
    }

    @Override
    protected List<LoggerParamGroup> createParameterGroups()
    {
        final List<LoggerParamGroup> groupList = 
            new ArrayList<LoggerParamGroup>();

        final LoggerParamGroup basicGroup = 
            new LoggerParamGroup(ResourceManager.getString(Res.CONFIG_PAGE_LABEL_TAB_BASIC), LoggerParamGroup.PARAMTYPE_APPENDER);
        basicGroup.append(KEY_APPENDER_FILEPATH, 
                ResourceManager.getString(Res.CONFIG_PAGE_LABEL_FILEPATH), filepath, 
                DataSpiderFileChooser.class);

        // Appended under the DatePattern key, and fireLoggerConfBeforeDefine expects that property
        // to hold one of these view labels.
        basicGroup.append(KEY_DATE_PATTERN, Messages
                        .getString("LoggerModelSCHEDULEFILE.Config.Page.Label")//$NON-NLS-1$
                , listField, ComboBoxFieldEditor.class);
        
        basicGroup.setDiscription(Messages
                .getString("LoggerModelSCHEDULEFILE.Config.Page.Desc.Basic"));//$NON-NLS-1$
        
        groupList.add(basicGroup);
        
        groupList.add(createTextAreaLayoutGroup());
        
        groupList.add(createThresholdGroup());
        
        return groupList;
    }

    @Override
    protected void fireLoggerConfChanged(final LoggerConf loggerConf)
    {
        final Properties appenderProp = loggerConf.getAppenderProps();
        final String newFilePath 
            = appenderProp.getProperty(KEY_APPENDER_FILEPATH);
        final String datePattern 
            = appenderProp.getProperty(KEY_DATE_PATTERN);

        if (null != newFilePath)
        {
            filepath.setValue(newFilePath);
        }

        // A conf whose DatePattern is "'.'yyyy-MM" selects the monthly label, while a missing or
        // unknown pattern keeps the current selection, which is daily by default.
        if (PATTERN_DAILY.equals(datePattern))
        {
            listField.setSelectedItem(VIEW_DAILY);
        }
        else if (PATTERN_WEEKLY.equals(datePattern))
        {
            listField.setSelectedItem(VIEW_WEEKLY);
        }
        else if (PATTERN_MONTHLY.equals(datePattern))
        {
            listField.setSelectedItem(VIEW_MONTHLY);
        }
    }
    
    @Override
    protected void fireLoggerConfBeforeDefine(final LoggerConf loggerConf)
    {
        // Edits the conf's appender properties in place by replacing a label with its pattern. A
        // value that matches no label, such as a pattern already converted, is left as is, so a
        // second call changes nothing.
        final Properties    appenderProp = loggerConf.getAppenderProps();
        final String        datePtternView = appenderProp.getProperty(KEY_DATE_PATTERN);
        
        if (VIEW_DAILY.equals(datePtternView))
        {
            appenderProp.setProperty(KEY_DATE_PATTERN, PATTERN_DAILY);
        }
        else if (VIEW_WEEKLY.equals(datePtternView))
        {
            appenderProp.setProperty(KEY_DATE_PATTERN, PATTERN_WEEKLY);
        }
        else if (VIEW_MONTHLY.equals(datePtternView))
        {
            appenderProp.setProperty(KEY_DATE_PATTERN, PATTERN_MONTHLY);
        }
    }

    // //////////////////////////////////////////////////////////////////////
    // //////////////////////////////////////////////////////////////////////
    // Accessor Methods
    // //////////////////////////////////////////////////////////////////////
    // /////////////////////////////////////////////////////////////////////

    @Override
    String getAppenderClassFQN()
    {
        return APPENDER_CLASS_FQN;
    }

    @Override
    String getLayoutClassFQN()
    {
        return LAYOUT_CLASS_FQN;
    }

    @Override
    String getBaseTitleName()
    {
        return INITVAL_BASETITLENAME;
    }

    @Override
    String getTypeName()
    {
        return Messages.getString("LoggerModelSCHEDULEFILE.Type.Name");//$NON-NLS-1$
    }

    @Override
    String getDescription()
    {
        return Messages.getString("LoggerModelSCHEDULEFILE.Description");//$NON-NLS-1$
    }

    // //////////////////////////////////////////////////////////////////////
    // //////////////////////////////////////////////////////////////////////
    // Inner Classes
    // //////////////////////////////////////////////////////////////////////
    // /////////////////////////////////////////////////////////////////////

    private static class FilePathField extends StringField
    {
        /**
         * Rejects a null or empty path with the same message as the rolling-file model.
         */
        FilePathField()
        {
            super(FIELD_FILEPATH);

            addFieldValueValidator(new FieldValueValidator()
            {
                @Override
                public Status validate(final Object newValue)
                {
                    final String value = (String) newValue;

                    if (null == value || value.equals(""))//$NON-NLS-1$
                    {
                        return new Status(Status.ERROR,
                                ResourceManager.getString(Res.CONFIG_PAGE_FILEPATH_EMPTY_ERROR));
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
