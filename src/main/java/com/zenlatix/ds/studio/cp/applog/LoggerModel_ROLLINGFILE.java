/*
 * Model for a log4j rolling file appender, edited as a file path, a maximum file size and a backup
 * count. Each setting is a validated string field that the constructor adds after the base name
 * field. initValues supplies the defaults and leaves the path empty and marked as an error, so it
 * must be filled in. createParameterGroups puts all three settings on the basic tab, ahead of the
 * shared layout and threshold tabs. fireLoggerConfChanged copies the File, MaxFileSize and
 * MaxBackupIndex properties from a loaded conf, and the size validator delegates its
 * number-and-unit rule to checkFileSizeString.
 */
package com.zenlatix.ds.studio.cp.applog;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.logging.LoggerConf;
import com.zenlatix.ds.gui.comp.fieldeditor.TextFieldFieldEditor;
import com.zenlatix.ds.gui.core.Status;
import com.zenlatix.ds.gui.core.model.field.FieldValueValidator;
import com.zenlatix.ds.gui.core.model.field.StringField;
import com.zenlatix.ds.studio.fo.chooser.DataSpiderFileChooser;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

class LoggerModel_ROLLINGFILE extends LoggerModel
{
//<editor-fold defaultstate="collapsed" desc="Constants">

    static  final       String          FIELD_FILEPATH = "file";
    static  final       String          FIELD_MAXFILESIZE = "maxFileSize";
    static  final       String          FIELD_BACKUPINDEX = "maxBackupIndex";
    
    /**
     * Appender property keys, which differ from the FIELD_ names used for the form fields.
     */
    static  final       String          KEY_APPENDER_FILEPATH = "File";
    static  final       String          KEY_APPENDER_MAXIMUMSIZE = "MaxFileSize";
    static  final       String          KEY_APPENDER_BACKUPINDEX = "MaxBackupIndex";
    
    private static final String         APPENDER_CLASS_FQN = 
                "org.apache.log4j.RollingFileAppender";
    
    private static final String         LAYOUT_CLASS_FQN = 
                "org.apache.log4j.PatternLayout";
//</editor-fold>

//<editor-fold defaultstate="collapsed" desc="Fields">

    private final       StringField     filepath;
    private final       StringField     maxfilesize;
    private final       StringField     backupindex;
    
    /**
     * Both defaults pass their validators: "2MB" parses 2, which is inside the MB range, and "10"
     * is a non-negative int.
     */
    private final       String          INITVAL_MAXFILESIZE = "2MB";
    private final       String          INITVAL_BACKUPINDEX = "10";
    
    private final       String          INITVAL_BASETITLENAME = ResourceManager.getString(
            Res.MODEL_ROLLINGFILE_BASETITLENAME);
  
//</editor-fold>

    LoggerModel_ROLLINGFILE()
    {
        super();

        // Field order is name (from the base class), then path, size and backup index.
        filepath = (StringField) addField(new FilePathField());
        maxfilesize = (StringField) addField(new MaxFileSizeField());
        backupindex = (StringField) addField(new BackupIndexField());
        
        initValues();
    }

//<editor-fold defaultstate="collapsed" desc="LoggerModel Methods">
  
    @Override
    protected List<LoggerParamGroup> createParameterGroups()
    {
        final List<LoggerParamGroup>    groupList = 
            new ArrayList<LoggerParamGroup>();

        final LoggerParamGroup mainGroup = new LoggerParamGroup(
                ResourceManager.getString(Res.CONFIG_PAGE_LABEL_TAB_BASIC), LoggerParamGroup.PARAMTYPE_APPENDER);
        // The path is edited through a file chooser editor, while size and index use plain text
        // fields.
        mainGroup.append(KEY_APPENDER_FILEPATH, 
                ResourceManager.getString(Res.CONFIG_PAGE_LABEL_FILEPATH), filepath, 
                DataSpiderFileChooser.class);
        mainGroup.append(KEY_APPENDER_MAXIMUMSIZE, 
                ResourceManager.getString(Res.CONFIG_PAGE_LABEL_MAXFILESIZE), maxfilesize, 
                TextFieldFieldEditor.class);
        mainGroup.append(KEY_APPENDER_BACKUPINDEX, 
                ResourceManager.getString(Res.CONFIG_PAGE_LABEL_BACKUPINDEX), backupindex, 
                TextFieldFieldEditor.class);
        mainGroup.setDiscription(
                ResourceManager.getString(Res.CONFIG_PAGE_DESC_ROLLINGFILE_BASIC));
        groupList.add(mainGroup);
        
        groupList.add(createTextAreaLayoutGroup());
        
        groupList.add(createThresholdGroup());
        
        return groupList;
    }


    @Override
    protected void fireLoggerConfChanged(final LoggerConf loggerConf)
    {
        final Properties    appenderProp = loggerConf.getAppenderProps();
        // Each property is read on its own, and a missing one returns null and leaves that field
        // unchanged.
        final String        newFilePath = appenderProp.getProperty(KEY_APPENDER_FILEPATH);
        final String        newMaxFileSize = appenderProp.getProperty(KEY_APPENDER_MAXIMUMSIZE);
        final String        newBackupIndex = appenderProp.getProperty(KEY_APPENDER_BACKUPINDEX);
        
       if (null != newFilePath)
       {
            this.filepath.setValue(newFilePath);
       }
       if (null != newMaxFileSize)
       {
            this.maxfilesize.setValue(newMaxFileSize);
       }
       if (null != newBackupIndex)
       {
            this.backupindex.setValue(newBackupIndex);
       }
    }
//</editor-fold>
    
//<editor-fold defaultstate="collapsed" desc="Accessor Methods">
    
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
        return ResourceManager.getString(Res.MODEL_ROLLINGFILE_TYPE_NAME);
    }

    @Override
    String getDescription()
    {
        return ResourceManager.getString(Res.MODEL_ROLLINGFILE_DESCRIPTION);
    }

    @Override
    String getBaseTitleName()
    {
        return INITVAL_BASETITLENAME;
    }  
//</editor-fold>

//<editor-fold defaultstate="collapsed" desc="Initialize Methods">
    
    private void initValues()
    {
        filepath.setValue("");
        // The ERROR status is set together with the empty value and matches what FilePathField
        // reports for an empty string.
        filepath.setStatus(new Status(Status.ERROR));
        maxfilesize.setValue(INITVAL_MAXFILESIZE);
        backupindex.setValue(INITVAL_BACKUPINDEX);
    }
//</editor-fold>

// <editor-fold defaultstate="collapsed" desc="Utility Methods">
        
    private boolean checkFileSizeString(String size)
    {
        // The size validator calls this only after it has rejected null and blank text, so the
        // assertion holds on that path.
        Assert.notNullNorBlank(size, "String fileSize");
        
        try
        {     
        // Suffixes are matched case-sensitively and only the digits before them are parsed, so
        // "2MB" parses 2, while "2mb" falls through to the plain-number parse and fails.
        if (size.endsWith("KB")) 
        {
            long big = Long.parseLong(size.substring(0, size.length() - 2));
            // Each unit has its own upper bound, smaller for larger units, and zero or negative
            // counts fail in every branch.
            if ((0 < big) && (big <= 9007199254740991L)) 
            {
                return true;
            }
            else 
            {
                return false;
            }
        }
        
        if (size.endsWith("MB")) 
        {
            long big = Long.parseLong(size.substring(0, size.length() - 2));
            if ((0 < big) && (big <= 8796093022207L)) 
            {
                return true;
            }
            else 
            {
                return false;
            }
        }
        
        if (size.endsWith("GB")) 
        {
            long big = Long.parseLong(size.substring(0, size.length() - 2));
            if ((0 < big) && (big <= 8589934591L)) 
            {
                return true;
            }
            else 
            {
                return false;
            }
        }              
        
        // Without a recognised suffix the whole text must be a positive long, so "1048576" passes
        // and "0" fails.
        long big = Long.parseLong(size);
        if (0 >= big) 
        {
            return false;
        }
        else
        {
            return true;
        }
       
        }
        catch(NumberFormatException ne)
        {
            // Non-digit text, spaces around the digits, a bare suffix such as "MB" (which leaves
            // an empty number) and values beyond the long range all end here as invalid.
            return false;
        }
        
    }
    
// </editor-fold>
    
//<editor-fold defaultstate="collapsed" desc="Inner Classes">

    private class FilePathField extends StringField
    {
        FilePathField()
        {
            super(FIELD_FILEPATH);

            addFieldValueValidator(new FieldValueValidator()
            {
                public Status validate(final Object newValue)
                {
                    final String    value = (String) newValue;

                    if (null == value || value.equals(""))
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
    
    private class MaxFileSizeField extends StringField
    {
        MaxFileSizeField()
        {
            super(FIELD_MAXFILESIZE);

            addFieldValueValidator(new FieldValueValidator()
            {
                public Status validate(final Object newValue)
                {
                    final String value = (String) newValue;

                    // Unlike the other validators, this one trims, so spaces alone count as empty,
                    // while spaces around the digits still fail later in checkFileSizeString.
                    if (null == value || value.trim().equals(""))
                    {
                        return new Status(Status.ERROR,
                                ResourceManager.getString(Res.CONFIG_PAGE_MAXFILESIZE_EMPTY_ERROR));
                    }
                    else
                    {
                        // Empty and malformed input get different messages, so the user can tell a
                        // missing value from a bad one.
                        if (false == checkFileSizeString(value))
                        {
                            return new Status(Status.ERROR,
                                ResourceManager.getString(Res.CONFIG_PAGE_MAXFILESIZE_INVALID_ERROR));
                        }
                        else
                        {
                            return Status.STATUS_OK;
                        }
                        
                    }
                }
            });
        }
    }
    
    private class BackupIndexField extends StringField
    {
        BackupIndexField()
        {
            super(FIELD_BACKUPINDEX);

            addFieldValueValidator(new FieldValueValidator()
            {
                public Status validate(final Object newValue)
                {
                    final String value = (String) newValue;

                    if (null == value || value.equals(""))
                    {
                        return new Status(Status.ERROR,
                                ResourceManager.getString(Res.CONFIG_PAGE_BACKUPINDEX_EMPTY_ERROR));
                    }
                    else
                    {
                        try
                        {
                            // Zero passes, while negative numbers and anything parseInt rejects
                            // fail with the invalid-index message, including values past the int
                            // range or with spaces.
                            int    index = Integer.parseInt(value);
                        
                            if (0 > index)
                            {  
                                return new Status(Status.ERROR,
                                    ResourceManager.getString(Res.CONFIG_PAGE_BACKUPINDEX_INVALID_ERROR));
                            }
                            else
                            {
                                return Status.STATUS_OK;
                            }
                        }
                        catch(NumberFormatException ne)
                        {
                            return new Status(Status.ERROR,
                                    ResourceManager.getString(Res.CONFIG_PAGE_BACKUPINDEX_INVALID_ERROR));
                        }                                              
                    }
                }
            });
        }
    } 
//</editor-fold>
}
