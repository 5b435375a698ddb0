/*
 * ConfigPage for creating a new resource. It starts from an empty PoolInfo, the "default" type and
 * empty properties, and asks the editors for default values. The name is editable, the type is
 * fixed and the pool operation panel is hidden. The proposed name is derived from the resource
 * label and the names already defined.
 */
package com.zenlatix.ds.studio.cp.gdr;

import com.zenlatix.ds.common.dp.connection.PoolInfo;
import com.zenlatix.ds.common.fw.util.NamingManager;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.gui.core.Services;
import com.jidesoft.dialog.ButtonEvent;

import java.util.Properties;

/**
 * リソースの作成に利用するConfigPage.
 */
class CreatePage extends ConfigPage {

    CreatePage(GlobalDataResourceController gdrController, UserManager userManager,
        GlobalDataResourceType globalDataResourceType, Services services) {
        // true asks the editor factory for default values on the first tab build.
        super(gdrController,userManager, globalDataResourceType, services, new PoolInfo(),
            "default", true, false, false);
    }

    // abstract method implementations ----------------------------

    boolean isTypeFieldEnabled() {
        return false;
    }

    boolean isNameFieldEnabled() {
        return true;
    }

    boolean isPoolOperationPanelDisplayed() {
        return false;
    }

    boolean isModifiable() {
        return true;
    }

    String getInitialName() throws Exception {
        String baseName = getResourceType().getResourceLabel();
        // NamingManager gets the currently defined pool names to derive the proposal from the
        // resource label.
        NamingManager namingManager = new NamingManager(getController().getDefinedPoolNames());
        return namingManager.newName(baseName);
    }

    Properties getInitialProperties() {
        return new Properties();
    }

    // ------------------------------------------------------------

    public void setupWizardButtons() {
        fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "BACK");
        fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT");
        // Finish starts enabled; the name and type listeners re-toggle it after edits.
        fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "FINISH");
        fireButtonEvent(ButtonEvent.SHOW_BUTTON, "CANCEL");
    }
}
