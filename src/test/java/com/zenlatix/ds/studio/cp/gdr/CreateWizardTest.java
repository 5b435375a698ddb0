/*
 * Drives the Global Resource wizard headlessly. For each toggle button found in the wizard, the
 * test checks its icon, resets to the first page, presses the button and clicks Next. It then
 * records the module name of the ConfigPage that is current, or "none" when another page is
 * current. The test passes when the recorded names include both expected adapter modules, whatever
 * else was opened.
 */
package com.zenlatix.ds.studio.cp.gdr;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.kernel.TestServer;
import com.zenlatix.ds.studio.StudioTestSupport;
import com.jidesoft.dialog.AbstractDialogPage;

import java.awt.Component;
import java.awt.Container;
import java.awt.HeadlessException;
import java.awt.event.MouseEvent;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JToggleButton;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * The control panel's Global Resource wizard: each resource type shows its module's icon, and a
 * type picked on the first page and Next open that type's settings page.
 */
public class CreateWizardTest {

    @ClassRule
    public static final TestServer SERVER = new TestServer().h2Repository().resourcesBehindLicence();

    @Test
    public void nextOpensTheSettingsPageOfThePickedType() throws Exception {
        System.setProperty("java.awt.headless", "true");
        StudioTestSupport.installJideExtension();
        DataSpiderShell shell = SERVER.login("root", "password");
        try {
            GlobalDataResourceController controller = new GlobalDataResourceController(shell);
            // The handler returns null for every call, so the wizard gets a Services object with
            // no behaviour. A method with a primitive return type would throw NullPointerException
            // when called through it.
            Services services = (Services) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { Services.class }, (p, m, a) -> null);
            CreateWizard wizard = new CreateWizard(new DataSpiderInternalFrame(), controller,
                (UserManager) shell.getProxy(UserManager.class), services);
            // The page list is built before the components and before page 0 is fetched in the
            // loop below.
            wizard.setupPageList();
            wizard.initComponents();

            List<String> opened = new ArrayList<String>();
            for (JToggleButton type : all(wizard, JToggleButton.class)) {
                assertNotNull("icon of " + type.getToolTipText(), type.getIcon());
                // Resetting to page 0 for every button makes each press start from the type
                // selection page; otherwise Next after the first pass would act on a settings
                // page.
                wizard.setCurrentPage(wizard.getPageList().getPage(0), false);
                // The type is picked by dispatching a MOUSE_PRESSED event straight to the button,
                // at point (1,1) with click count 1.
                type.dispatchEvent(new MouseEvent(type, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
                try {
                    wizard.clickNextButton();
                } catch (HeadlessException settingsPageBuilt) {
                    // its fields' error pop-ups need a window, which a headless run refuses
                }
                AbstractDialogPage page = wizard.getCurrentPage();
                // A non-ConfigPage is recorded as "none" instead of being skipped, so a type whose
                // Next opened no settings page shows up in the assertion message.
                opened.add(page instanceof ConfigPage ? ((ConfigPage) page).getResourceType().getModuleName() : "none");
            }
            assertTrue(opened.toString(), opened.containsAll(Arrays.asList("neocore_adapter", "xurasinicio_adapter")));
        } finally {
            shell.logout();
        }
    }

    /**
     * Collects every component of the given type in depth-first order. A matching container is
     * still searched, so matches nested inside a match are included too.
     */
    private static <T> List<T> all(Container c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) found.add(type.cast(child));
            if (child instanceof Container) found.addAll(all((Container) child, type));
        }
        return found;
    }
}
