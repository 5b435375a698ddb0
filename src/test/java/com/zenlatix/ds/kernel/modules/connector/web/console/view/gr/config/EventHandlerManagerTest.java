/*
 * Builds config forms from named web config elements, runs EventHandlerManager.setEventHandler for
 * a module name, then inspects each element's HTML and the scripts attached to the form. The first
 * test covers a button, a checkbox and a disabled text field. The second shows that the
 * DRIVER_TYPE select gets a handler for some module names and not for others.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.GlobalResourceConfigFormView;

import org.junit.Test;

/**
 * Module specific handlers are bound to the named inputs of a config form and rendered into the
 * element HTML, with the matching page script added to the form.
 */
public class EventHandlerManagerTest {

    /**
     * Sets name, label and value in one call and returns the same element, so the caller can cast
     * it back to its own type.
     */
    private static WebConfigElement element(WebConfigElement e, String name, String value) {
        e.setName(name);
        e.setLabel(name);
        e.setValue(value);
        return e;
    }

    @Test
    public void oracleEditUrlAndTestConnectGetHandlersAndScripts() {
        // A null value: the button carries none.
        ActionConfigElement test = (ActionConfigElement) element(new ActionConfigElement(), "CONNECT_TEST", null);
        test.setButtonType(ActionConfigElement.TYPE_BUTTON);
        CheckBoxConfigElement editUrl = (CheckBoxConfigElement) element(new CheckBoxConfigElement(), "EDIT_URL", "true");
        TextConfigElement url = (TextConfigElement) element(new TextConfigElement(), "URL", "jdbc:x");
        // Disabled and without a handler, the URL field's HTML is expected to end in disabled>.
        url.setEnabled(false);
        ConfigElementForm form = new ConfigElementForm("required", "Required");
        form.setConfigElements(new WebConfigElement[] {test, editUrl, url});
        GlobalResourceConfigFormView view = new GlobalResourceConfigFormView(GlobalResourceConfigFormView.TYPE_CREATE,
            "Oracle", new ExecutionType[] {new ExecutionType("default", "default")}, false);
        view.setForms(new ConfigElementForm[] {form});

        // Handlers are bound by element name: CONNECT_TEST gets testConnect and EDIT_URL gets its
        // change handler, while URL gets none.
        EventHandlerManager.setEventHandler("oracle_adapter", view);

        assertTrue(test.getHtml(), test.getHtml().contains("onclick=\"testConnect(this)\""));
        // The value true renders as checked alongside the handler.
        assertTrue(editUrl.getHtml(), editUrl.getHtml().contains("onclick=\"changeOracleEditUrl(this)\"") && editUrl.getHtml().contains(" checked"));
        assertEquals("", url.getEventHandler());
        assertTrue(url.getHtml(), url.getHtml().endsWith(" disabled>"));
        // One script per bound handler, in element order: the connect-test script first, then the
        // edit-url function.
        assertEquals(2, form.getScriptList().size());
        assertTrue(form.getScriptList().get(0).getScript().contains("TestConnect.do"));
        assertTrue(form.getScriptList().get(1).getScript().contains("function changeOracleEditUrl(elem)"));
    }

    @Test
    public void driverTypeHandlerOnlyForItsModules() {
        SelectConfigElement driver = (SelectConfigElement) element(new SelectConfigElement(new String[] {"a", "b"}), "DRIVER_TYPE", "b");
        ConfigElementForm form = new ConfigElementForm("required", "Required");
        form.setConfigElements(new WebConfigElement[] {driver});
        GlobalResourceConfigFormView view = new GlobalResourceConfigFormView(GlobalResourceConfigFormView.TYPE_CREATE,
            "x", new ExecutionType[] {new ExecutionType("default", "default")}, false);
        view.setForms(new ConfigElementForm[] {form});

        // For csv_adapter the select keeps an empty handler; the same view passed for another
        // module name then gets one, so the choice rests on the module name alone.
        EventHandlerManager.setEventHandler("csv_adapter", view);
        assertEquals("", driver.getEventHandler());

        EventHandlerManager.setEventHandler("sqlserver_adapter", view);
        assertTrue(driver.getHtml(), driver.getHtml().contains("onchange=\"changeDriverType(this)\""));
        // The value b marks its option as selected in the rendered HTML.
        assertTrue(driver.getHtml(), driver.getHtml().contains("<option value=\"b\" selected>"));
    }
}
