/*
 * Model for a log4j NT event log appender whose only appender-specific setting is the event source
 * name. The constructor adds the source field after the base name field and sets it to the product
 * title. createParameterGroups builds three tabs in order: a basic tab with the source, the shared
 * layout tab and the shared threshold tab. fireLoggerConfChanged copies the Source property of a
 * loaded conf into the field.
 */
package com.zenlatix.ds.studio.cp.applog;

import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.logging.LoggerConf;
import com.zenlatix.ds.gui.comp.fieldeditor.TextFieldFieldEditor;
import com.zenlatix.ds.gui.core.Status;
import com.zenlatix.ds.gui.core.model.field.FieldValueValidator;
import com.zenlatix.ds.gui.core.model.field.StringField;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LoggerModel_NTEVENT extends LoggerModel
{
    ///////////////////////////////////////////////////////////////////////////
    // Constants
    ///////////////////////////////////////////////////////////////////////////

    static  final       String          FIELD_SOURCE = "source";
    
    /**
     * Key inside the appender properties, separate from FIELD_SOURCE, which names the form field.
     */
    static  final       String          KEY_APPENDER_SOURCE = "Source";

    private static final String         APPENDER_CLASS_FQN = 
                "org.apache.log4j.nt.NTEventLogAppender";
    
    private static final String         LAYOUT_CLASS_FQN = 
                "org.apache.log4j.PatternLayout";

    ///////////////////////////////////////////////////////////////////////////
    // Fields
    ///////////////////////////////////////////////////////////////////////////
    
    private final       StringField     source;
    
    /**
     * Instance initializers run after the base constructor and before this class's constructor
     * body, so the value is ready when initValues reads it.
     */
    private final       String          INITVAL_SOURCE = 
            LocalSystem.getProductionTitle();
    
    private final       String          INITVAL_BASETITLENAME = ResourceManager.getString(
            Res.MODEL_NTEVENT_BASETITLENAME);
    
    ///////////////////////////////////////////////////////////////////////////
    // Constructors
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Constructor.
     *
     */
    LoggerModel_NTEVENT()
    {
        // The base constructor has already added the name field, so source is the second field,
        // and layout and threshold are added only later, when the groups are built.
        source = (StringField) addField(new SourceField());
        
        initValues();
    }

    ///////////////////////////////////////////////////////////////////////////
    // LoggerModel Methods
    ///////////////////////////////////////////////////////////////////////////

    @Override
    protected List<LoggerParamGroup> createParameterGroups()
    {
        // List order sets tab order, and the two shared helpers also assign the base class's
        // layout and threshold fields as a side effect.
        final List<LoggerParamGroup>    groupList = 
            new ArrayList<LoggerParamGroup>();

        final LoggerParamGroup mainGroup = new LoggerParamGroup(
                ResourceManager.getString(Res.CONFIG_PAGE_LABEL_TAB_BASIC), LoggerParamGroup.PARAMTYPE_APPENDER);
        mainGroup.append(KEY_APPENDER_SOURCE, 
                ResourceManager.getString(Res.CONFIG_PAGE_LABEL_SOURCE), source, 
                TextFieldFieldEditor.class);
        mainGroup.setDiscription(
                ResourceManager.getString(Res.CONFIG_PAGE_DESC_NTEVENT_BASIC));
        groupList.add(mainGroup);
        
        groupList.add(createTextAreaLayoutGroup());

        groupList.add(createThresholdGroup());

        return groupList;
    }

    @Override
    protected void fireLoggerConfChanged(final LoggerConf loggerConf)
    {
        final Properties    appenderProp = loggerConf.getAppenderProps();
        // Only Source is read here, because setLoggerConf has already applied the name, layout and
        // threshold.
        final String        newSource = appenderProp.getProperty(KEY_APPENDER_SOURCE);
        
        // A conf without a Source entry leaves the current value in place, which starts as the
        // product title.
        if (null != newSource)
        {
            source.setValue(newSource);
        }     
    }

    ///////////////////////////////////////////////////////////////////////////
    // Accessor Methods
    ///////////////////////////////////////////////////////////////////////////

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
    String getTypeName()
    {
        return ResourceManager.getString(Res.MODEL_NTEVENT_TYPE_NAME);
    }

    @Override
    String getDescription()
    {
        // The resource text is formatted with the product abbreviation as its argument.
        return ResourceManager.getString(Res.MODEL_NTEVENT_DESCRIPTION, 
                LocalSystem.getProductionAbbreviation());
    }

    @Override
    String getBaseTitleName()
    {
        // Looked up once per instance, when the field was initialized.
        return INITVAL_BASETITLENAME;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Initialize Methods
    ///////////////////////////////////////////////////////////////////////////

    private void initValues()
    {
        // The default source passes the validator below only if the product title is non-empty.
        source.setValue(INITVAL_SOURCE);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Inner Classes
    ///////////////////////////////////////////////////////////////////////////

    private class SourceField extends StringField
    {
        SourceField()
        {
            super(FIELD_SOURCE);

            addFieldValueValidator(new FieldValueValidator()
            {
                public Status validate(final Object newValue)
                {
                    final String value = (String) newValue;

                    // Null or empty text gives an error status with the source message, and any
                    // other text is accepted as is.
                    if (null == value || value.equals(""))
                    {
                        return new Status(Status.ERROR,
                                ResourceManager.getString(Res.CONFIG_PAGE_SOURCE_EMPTY_ERROR));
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
