/*
 * Backs the create, edit and duplicate form for a global resource configuration, holding both
 * fixed inputs and mutable form state. The constructor validates the view type, then derives the
 * permission flags from the default mode, whether the execution type choice is disabled, and
 * whether the pool configuration name may be changed. The setters for mode and for the custom
 * execution type flag keep their derived values in step, while the remaining setters store values
 * as given. Pool sizes and times are kept as strings, with defaults shown until they are set.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view.gr;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.io.FilePermission;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config.ConfigElementForm;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config.ExecutionType;

public class GlobalResourceConfigFormView {

    /**
     * Octal literal (420 in decimal); the constructor passes it to setMode, which splits it into
     * the six use/edit flags.
     */
    public static final int DEFAULT_POOL_CONF_MODE = 0644;
    
    public static final String TYPE_CREATE = "create";
    public static final String TYPE_EDIT = "edit";
    public static final String TYPE_DUPLICATE = "duplicate";
    
    /**
     * These are the values setMaxLimitType accepts; maxLimitType starts as POOL_UNLIMITED.
     */
    public static final int POOL_DISABLED = 0;
    public static final int POOL_UNLIMITED = 1;
    public static final int POOL_LIMITED = 2;

    private static final int DEFAULT_INITIAL_CAPACITY = 0;
    private static final int DEFAULT_MAX_CAPACITY = 0;
    /**
     * Evaluates to 1,800,000, and DEFAULT_TIMEOUT to 30,000; the L makes the last multiplication
     * long, and both reach the form as strings through String.valueOf.
     */
    private static final long DEFAULT_LIFETIME = 1000*60*30L;    // 30min
    private static final long DEFAULT_TIMEOUT = 1000*30L;       // 30seconds
    
    private final String viewType;
    private final String resourceTypeLabel;
    private final ExecutionType[] executionTypes;
    private final boolean poolSupported;
        
    /**
     * Stays null until setForms is called, so getForms returns null before then.
     */
    private ConfigElementForm[] forms;
    
    private String poolConfName = "";
    /**
     * Set once by initializePoolConfNameModifiable in the constructor and not updated afterwards.
     */
    private boolean poolConfNameModifiable;
    private String originalPoolConfName = "";
    
    private ExecutionType selectedExecutionType;
    private boolean executionTypeDisabled;
    
    private boolean customExecutionTypeUsed = false;
    private String customExecutionType = "";

    private boolean poolEnabled = true;
    private int currentLoad;
    /**
     * Capacity, lifetime and timeout are text form values that start from the defaults above, for
     * example "0" and "1800000"; the setters store any string without parsing it.
     */
    private String initialCapacity = String.valueOf(DEFAULT_INITIAL_CAPACITY);
    private String maxCapacity = String.valueOf(DEFAULT_MAX_CAPACITY);
    private int maxLimitType = POOL_UNLIMITED;
    private String lifetime = String.valueOf(DEFAULT_LIFETIME);
    private String timeout = String.valueOf(DEFAULT_TIMEOUT);
    
    private String owner;
    private String group;
    private int mode;
    /**
     * These six flags mirror mode and are refreshed only through setMode; nothing else writes
     * them.
     */
    private boolean ownerUseGranted;
    private boolean ownerEditGranted;
    private boolean groupUseGranted;
    private boolean groupEditGranted;
    private boolean othersUseGranted;
    private boolean othersEditGranted;
    
    private boolean modifiable = true;
    
    /**
     * Both start as empty arrays, and setUsers and setGroups replace null with an empty array, so
     * their getters never return null.
     */
    private String[] users = new String[0];
    private String[] groups = new String[0];
    
    private String actionUrl = "";
    private String completeButtonLabel = "";
    
    
    
    
    public GlobalResourceConfigFormView(String viewType, String resourceTypeLabel, ExecutionType[] executionTypes, boolean poolSupported) {
        // The null check must come first, because isValidViewType calls viewType.equals and would
        // otherwise throw NullPointerException.
        Assert.notNull(viewType, "viewType");
        Assert.isTrue(isValidViewType(viewType), "isValidViewType(" + viewType + ")");
        
        this.viewType = viewType;
        this.resourceTypeLabel = resourceTypeLabel;
        this.executionTypes = executionTypes;
        this.poolSupported = poolSupported;
        // Order matters here: initializePoolConfNameModifiable reads getSelectedExecutionType,
        // which falls back to executionTypes[0] while nothing is selected, so executionTypes must
        // be non-null and non-empty or construction fails.
        setMode(DEFAULT_POOL_CONF_MODE);
        toggleExecutionTypeDisabled();
        initializePoolConfNameModifiable();
    }
    
    
    private boolean isValidViewType(String viewType) {
        // Requires an exact, case-sensitive match against "create", "edit" or "duplicate", so
        // "Edit" is rejected.
        if(!viewType.equals(TYPE_CREATE) && !viewType.equals(TYPE_EDIT) && !viewType.equals(TYPE_DUPLICATE)) {
            return false;
        }
        return true;
    }
    
    private void toggleExecutionTypeDisabled() {
        String vType = getViewType();
        // Create and edit forms always disable the execution type choice; only a duplicate form
        // leaves it enabled, and only while no custom execution type is used.
        if(vType.equals(TYPE_CREATE) || vType.equals(TYPE_EDIT)) {
            executionTypeDisabled = true;
        } else {
            executionTypeDisabled = isCustomExecutionTypeUsed();
        }
    }
    
    private void initializePoolConfNameModifiable() {
        String vType = getViewType();
        String eType = getSelectedExecutionType().getType();
        // The name is modifiable on every create form, and on an edit form only when the selected
        // execution type is "default"; duplicate forms never allow it. Since this runs in the
        // constructor, the type checked is executionTypes[0].
        if(vType.equals(TYPE_CREATE) || (vType.equals(TYPE_EDIT) && eType.equals("default"))) {
            this.poolConfNameModifiable = true;
        } else {
            this.poolConfNameModifiable = false;
        }
    }
    
    public String getViewType() {
        return viewType;
    }
    
    public void setPoolConfName(String poolConfName) {
        // Null becomes the empty string, so getPoolConfName never returns null.
        if(poolConfName == null) {
            poolConfName = "";
        }
        this.poolConfName = poolConfName;
    }
    
    public String getPoolConfName() {
        return poolConfName;
    }
    
    public boolean isPoolConfNameModifiable() {
        return poolConfNameModifiable;
    }
    
    public String getOriginalPoolConfName() {
        return originalPoolConfName;
    }
    
    public void setOriginalPoolConfName(String originalPoolConfName) {
        Assert.notNull(originalPoolConfName, "originalPoolConfName");
        this.originalPoolConfName = originalPoolConfName;
    }
    
    public String getResourceTypeLabel() {
        return resourceTypeLabel;
    }
    
    public ExecutionType[] getExecutionTypes() {
        return executionTypes;
    }
    
    public void setSelectedExecutionType(ExecutionType selectedExectuionType) {
       this.selectedExecutionType = selectedExectuionType;
    }
    
    public ExecutionType getSelectedExecutionType() {
        // With nothing selected, or after null has been set, the first execution type is returned.
        if(this.selectedExecutionType == null) {
            return getExecutionTypes()[0];
        }
        
        return this.selectedExecutionType;
    }
    
    public boolean isExecutionTypeDisabled() {
        return executionTypeDisabled;
    }
    
    public void setCustomExecutionTypeUsed(boolean customExecutionTypeUsed) {
        this.customExecutionTypeUsed = customExecutionTypeUsed;
        // Re-evaluates the disabled flag, which only changes on duplicate forms: a duplicate form
        // given true disables the choice.
        toggleExecutionTypeDisabled();
    }
    
    public boolean isCustomExecutionTypeUsed() {
        return this.customExecutionTypeUsed;
    }
    
    public void setCustomExecutionType(String customExecutionType) {
        Assert.notNull(customExecutionType, "customExecutionType");
        this.customExecutionType = customExecutionType;
    }
    
    public String getCustomExecutionType() {
        return this.customExecutionType;
    }
    
    
    public void setForms(ConfigElementForm[] forms) {
        // A null array is rejected; an empty one is accepted.
        Assert.notNull(forms, "ConfigElementForm[]");
        this.forms = forms;
    }
    
    public ConfigElementForm[] getForms() {
        return forms;
    }
    
    public boolean isPoolSupported() {
        return poolSupported;
    }
    
    public boolean isPoolEnabled() {
        return this.poolEnabled;
    }

    public void setPoolEnabled(boolean val) {
        this.poolEnabled = val;
    }

    public int getCurrentLoad() {
        return this.currentLoad;
    }

    public void setCurrentLoad(int val) {
        this.currentLoad = val;
    }

    public String getInitialCapacity() {
        return this.initialCapacity;
    }
    
    public void setInitialCapacity(String val) {
        this.initialCapacity = val;
    }

    public String getMaxCapacity() {
        return this.maxCapacity;
    }

    public void setMaxCapacity(String val) {
        this.maxCapacity = val;
    }

    public int getMaxLimitType() {
        return this.maxLimitType;
    }

    public void setMaxLimitType(int val) {
        // Only 0, 1 and 2 are accepted; 5 throws IllegalArgumentException and leaves maxLimitType
        // unchanged.
        if(val != POOL_DISABLED && val != POOL_LIMITED && val != POOL_UNLIMITED) {
            throw new IllegalArgumentException("unknown type [" + val + "]");
        }
        this.maxLimitType = val;
    }

    public String getLifetime() {
        return this.lifetime;
    }

    public void setLifetime(String val) {
        this.lifetime = val;
    }

    public String getTimeout() {
        return this.timeout; 
    }
    
    public void setTimeout(String val) {
        this.timeout = val;
    }

    public String getOwner() {
        return this.owner;
    }

    public void setOwner(String val) {
        this.owner = val;
    }
    
    public String getGroup() {
        return this.group;
    }
    
    public void setGroup(String val) {
        this.group = val;
    }        

    public int getMode() {
        return mode;
    }
    
    public void setMode(int val) {
        // Stores the raw mode and recomputes all six flags through FilePermission read and write
        // checks for owner, group and others, with read mapping to use and write to edit.
        this.mode = val;
        ownerUseGranted = FilePermission.userCanRead(val);
        ownerEditGranted = FilePermission.userCanWrite(val);
        groupUseGranted = FilePermission.groupCanRead(val);
        groupEditGranted = FilePermission.groupCanWrite(val);
        othersUseGranted = FilePermission.othersCanRead(val);
        othersEditGranted = FilePermission.othersCanWrite(val);

    }

    public void setModifiable(boolean val) {
        // The value is only stored and read back; no setter in this view checks it.
        this.modifiable = val;
    }

    public boolean isModifiable() {
        return this.modifiable;
    }

    public String[] getUsers() {
        return users;
    }

    public void setUsers(String[] users) {
        if(users == null) {
            users = new String[0];
        }
        this.users = users;
    }

    public String[] getGroups() {
        return this.groups;
    }

    public void setGroups(String[] groups) {
        if(groups == null) {
            groups = new String[0];
        }
        this.groups = groups;
    }

    public boolean isOwnerUseGranted() {
        return this.ownerUseGranted;
    }

    public boolean isOwnerEditGranted() {
        return this.ownerEditGranted;
    }

    public boolean isGroupUseGranted() {
        return this.groupUseGranted;
    }

    public boolean isGroupEditGranted() {
        return this.groupEditGranted;
    }

    public boolean isOthersUseGranted() {
        return this.othersUseGranted;
    }

    public boolean isOthersEditGranted() {
        return this.othersEditGranted;
    }
    
    public String getActionUrl() {
        return this.actionUrl;
    }
    
    public void setActionUrl(String val) {
        this.actionUrl = val;
    }
    
    public String getCompleteButtonLabel() {
        return this.completeButtonLabel;
    }
    
    public void setCompleteButtonLabel(String val) {
        this.completeButtonLabel = val;
    }
}
