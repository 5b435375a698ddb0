/*
 * Attaches client-side behaviour to the forms of a global resource configuration view. For each
 * form it runs a fixed series of checks, each pairing a module-name test with the presence of a
 * named element. When a check passes, the first element with that name gets a new event handler
 * object and the form gets the matching script. The class keeps no state and cannot be
 * instantiated, so all work goes through the static setEventHandler. Because the checks run in a
 * fixed order, a form's script list receives its scripts in that same order.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.GlobalResourceConfigFormView;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config.handler.DriverTypeEventHandler;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config.handler.FtpKeySecurityTypeEventHandler;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config.handler.OracleEditUrlEventHandler;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config.handler.OracleOCI8EventHandler;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config.handler.SQLServerWindowsAuthenticationEventHandler;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config.handler.SalesforceUseProxyEventHandler;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config.handler.SalesforceUseSandboxEventHandler;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config.handler.TestConnectEventHandler;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config.handler.WebServicesUsingAuthenticationEventHandler;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config.script.DriverTypeScript;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config.script.FtpKeySecurityTypeScript;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config.script.OracleEditUrlScript;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config.script.OracleOCI8Script;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config.script.SQLServerWindowsAuthenticationScript;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config.script.SalesforceUseProxyScript;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config.script.SalesforceUseSandboxScript;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config.script.TestConnectScript;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config.script.WebServicesUsingAuthenticationScript;

public class EventHandlerManager {
    /**
     * 
     * <P>
     * Description : Local Constants
     * </P>
     */
    private static final String CONNECT_TEST = "CONNECT_TEST";

    /**
     * Names are compared against WebConfigElement.getName(). Only CONNECT_TEST is matched ignoring
     * case, so an element named "connect_test" gets the test handler, while "driver_type" does not
     * match DRIVER_TYPE.
     */
    private static final String DRIVER_TYPE = "DRIVER_TYPE";

    private static final String EDIT_URL = "EDIT_URL";

    private static final String OCI8 = "OCI8";

    private static final String WINDOWS_AUTHENTICATION = "WINDOWS_AUTHENTICATION";

    /**
     * These two names are lower case, unlike the rest. Since their checks use exact equals, an
     * element named "USE_SANDBOX" or "USE_PROXY" gets no handler.
     */
    private static final String USE_SANDBOX = "use_sandbox";

    private static final String USE_PROXY = "use_proxy";

    private static final String USING_AUTHENTICATION = "USING_AUTHENTICATION";

    private static final String KEY_SECURITY_TYPE = "KEY_SECURITY_TYPE";

    /**
     * 
     * <P>
     * Description : Default Constructor
     * </P>
     */
    private EventHandlerManager() {
    }

    /**
     * 
     * <P>
     * Description : Attaches the module specific event handlers and scripts to the forms of the view
     * </P>
     * 
     * @param moduleName
     * @param configFormView
     */
    public static void setEventHandler(String moduleName, GlobalResourceConfigFormView configFormView) {
        // The arguments are checked before any form is read. The checks below call String methods
        // on moduleName and iterate each form's array directly, so neither may be null.
        Assert.notNullNorBlank(moduleName, "moduleName");
        Assert.notNull(configFormView, "GlobalResourceConfigFormView");

        // Each form is handled on its own, and several checks can pass for one form. Every form
        // must already hold an element array, because ConfigElementForm keeps null until
        // setConfigElements is called and the loops below would then throw NullPointerException.
        for (ConfigElementForm form : configFormView.getForms()) {
            // This is the only check that ignores the module name, so any module whose form has a
            // connection test element gets the handler.
            if (containsTestConnect(form.getConfigElements())) {
                setTestConnectHandler(form);
            }

            // The checks are ordered so that, for example, a "sqlserver" form with DRIVER_TYPE and
            // WINDOWS_AUTHENTICATION elements gets DriverTypeScript first and
            // SQLServerWindowsAuthenticationScript second.
            if (needsDriverTypeHandler(moduleName, form.getConfigElements())) {
                setDriverTypeHandler(form);
            }

            if (needsOracleEditUrlHandler(moduleName, form.getConfigElements())) {
                setOracleEditUrlHandler(form);
            }

            if (needsOracleOCI8Handler(moduleName, form.getConfigElements())) {
                setOracleOCI8Handler(form);
            }

            if (needsSQLServerWindowsAuthenticationHandler(moduleName, form.getConfigElements())) {
                setSQLServerWindowsAuthenticationHandler(form);
            }

            // The FTP check requires the exact module name "ftp_adapter", so a name such as
            // "ftp_adapter2" is skipped even when the element is present.
            if (needsFtpKeySecurityTypeHandler(moduleName, form.getConfigElements())) {
                setFtpKeySecurityTypeHandler(form);
            }

            if (needsSalesforceUseSandboxHandler(moduleName, form.getConfigElements())) {
                setSalesforceUseSandboxHandler(form);
            }

            if (needsSalesforceUseProxyHandler(moduleName, form.getConfigElements())) {
                setSalesforceUseProxyHandler(form);
            }

            if (needsWebServicesUsingAuthenticationHandler(moduleName, form.getConfigElements())) {
                setWebServicesUsingAuthenticationHandler(form);
            }
        }
    }

    // ==========================================================================================
    // 1. Test Connect handler
    // ==========================================================================================

    private static boolean containsTestConnect(WebConfigElement[] configElements) {
        // Returns true at the first match and false for an empty array. Because the constant is
        // the receiver of the comparison, an element with a null name is simply skipped.
        for (WebConfigElement element : configElements) {
            if (CONNECT_TEST.equalsIgnoreCase(element.getName())) {
                return true;
            }
        }

        return false;
    }

    private static void setTestConnectHandler(ConfigElementForm form) {
        // Only the first element with the name gets the handler, since break ends the loop. A
        // later element with the same name keeps whatever handler it had.
        for (WebConfigElement element : form.getConfigElements()) {
            if (CONNECT_TEST.equalsIgnoreCase(element.getName())) {
                element.setEventHandler(new TestConnectEventHandler());
                break;
            }
        }

        // The script is added once per form even if several elements share the name. When called
        // from setEventHandler, a match was found in the same array just before.
        form.addScript(new TestConnectScript());
    }

    // ==========================================================================================
    // 2. Driver Type handler
    // ==========================================================================================

    private static boolean needsDriverTypeHandler(String moduleName, WebConfigElement[] configElements) {
        // The prefix tests are case-sensitive. "sqlserver2005" passes, but "SqlServer" and
        // "my_sqlserver" do not. Any "sqlserver" module also qualifies for the Windows
        // authentication check.
        if (moduleName.startsWith("access") || moduleName.startsWith("odbc") || moduleName.startsWith("sqlserver")) {
            for (WebConfigElement element : configElements) {
                // Unlike the connection test, this comparison is exact and case-sensitive.
                if (DRIVER_TYPE.equals(element.getName())) {
                    return true;
                }
            }
        }

        return false;
    }

    private static void setDriverTypeHandler(ConfigElementForm form) {
        for (WebConfigElement element : form.getConfigElements()) {
            if (DRIVER_TYPE.equals(element.getName())) {
                element.setEventHandler(new DriverTypeEventHandler());
                break;
            }
        }

        // The script is added after the handler loop, so it lands on the form even if the element
        // array was replaced between the check and this call.
        form.addScript(new DriverTypeScript());
    }

    // ==========================================================================================
    // 3. Oracle Edit URL handler
    // ==========================================================================================

    private static boolean needsOracleEditUrlHandler(String moduleName, WebConfigElement[] configElements) {
        // "oracle" may appear anywhere in the module name, so "my_oracle" and "oracle_thin" both
        // pass. The test is still case-sensitive.
        if (moduleName.contains("oracle")) {
            for (WebConfigElement element : configElements) {
                if (EDIT_URL.equals(element.getName())) {
                    return true;
                }
            }
        }

        return false;
    }

    private static void setOracleEditUrlHandler(ConfigElementForm form) {
        for (WebConfigElement element : form.getConfigElements()) {
            if (EDIT_URL.equals(element.getName())) {
                element.setEventHandler(new OracleEditUrlEventHandler());
                break;
            }
        }

        form.addScript(new OracleEditUrlScript());
    }

    // ==========================================================================================
    // 4. Oracle OCI8 handler
    // ==========================================================================================

    private static boolean needsOracleOCI8Handler(String moduleName, WebConfigElement[] configElements) {
        // This uses the same module test as the edit URL check. An Oracle form with both EDIT_URL
        // and OCI8 elements gets both handlers, and its edit URL script comes before the OCI8
        // script.
        if (moduleName.contains("oracle")) {
            for (WebConfigElement element : configElements) {
                if (OCI8.equals(element.getName())) {
                    return true;
                }
            }
        }

        return false;
    }

    private static void setOracleOCI8Handler(ConfigElementForm form) {
        for (WebConfigElement element : form.getConfigElements()) {
            if (OCI8.equals(element.getName())) {
                element.setEventHandler(new OracleOCI8EventHandler());
                break;
            }
        }

        form.addScript(new OracleOCI8Script());
    }

    // ==========================================================================================
    // 5. MS SQL Server Windows Authentication handler
    // ==========================================================================================

    private static boolean needsSQLServerWindowsAuthenticationHandler(String moduleName, WebConfigElement[] configElements) {
        // Only a "sqlserver" prefix qualifies here, unlike the driver type check, which also
        // accepts "access" and "odbc".
        if (moduleName.startsWith("sqlserver")) {
            for (WebConfigElement element : configElements) {
                if (WINDOWS_AUTHENTICATION.equals(element.getName())) {
                    return true;
                }
            }
        }

        return false;
    }

    private static void setSQLServerWindowsAuthenticationHandler(ConfigElementForm form) {
        for (WebConfigElement element : form.getConfigElements()) {
            if (WINDOWS_AUTHENTICATION.equals(element.getName())) {
                element.setEventHandler(new SQLServerWindowsAuthenticationEventHandler());
                break;
            }
        }

        form.addScript(new SQLServerWindowsAuthenticationScript());
    }

    // ==========================================================================================
    // 6. FTP Key Security Type handler
    // ==========================================================================================

    private static boolean needsFtpKeySecurityTypeHandler(String moduleName, WebConfigElement[] configElements) {
        // This is the only check that compares the whole module name with equals rather than a
        // prefix or substring.
        if (moduleName.equals("ftp_adapter")) {
            for (WebConfigElement element : configElements) {
                if (KEY_SECURITY_TYPE.equals(element.getName())) {
                    return true;
                }
            }
        }

        return false;
    }

    private static void setFtpKeySecurityTypeHandler(ConfigElementForm form) {
        for (WebConfigElement element : form.getConfigElements()) {
            if (KEY_SECURITY_TYPE.equals(element.getName())) {
                // As in the other setters, each matching form gets its own new handler instance,
                // and the loop stops at the first match.
                element.setEventHandler(new FtpKeySecurityTypeEventHandler());
                break;
            }
        }

        form.addScript(new FtpKeySecurityTypeScript());
    }

    // ==========================================================================================
    // 7. Salesforce Use Sandbox handler
    // ==========================================================================================

    private static boolean needsSalesforceUseSandboxHandler(String moduleName, WebConfigElement[] configElements) {
        // The sandbox and proxy checks share this substring test, so a Salesforce form can receive
        // both scripts, sandbox first.
        if (moduleName.contains("salesforce")) {
            for (WebConfigElement element : configElements) {
                if (USE_SANDBOX.equals(element.getName())) {
                    return true;
                }
            }
        }

        return false;
    }

    private static void setSalesforceUseSandboxHandler(ConfigElementForm form) {
        for (WebConfigElement element : form.getConfigElements()) {
            if (USE_SANDBOX.equals(element.getName())) {
                element.setEventHandler(new SalesforceUseSandboxEventHandler());
                break;
            }
        }

        form.addScript(new SalesforceUseSandboxScript());
    }

    // ==========================================================================================
    // 8. Salesforce Use Proxy handler
    // ==========================================================================================

    private static boolean needsSalesforceUseProxyHandler(String moduleName, WebConfigElement[] configElements) {
        if (moduleName.contains("salesforce")) {
            for (WebConfigElement element : configElements) {
                if (USE_PROXY.equals(element.getName())) {
                    return true;
                }
            }
        }

        return false;
    }

    private static void setSalesforceUseProxyHandler(ConfigElementForm form) {
        for (WebConfigElement element : form.getConfigElements()) {
            if (USE_PROXY.equals(element.getName())) {
                element.setEventHandler(new SalesforceUseProxyEventHandler());
                break;
            }
        }

        form.addScript(new SalesforceUseProxyScript());
    }

    // ==========================================================================================
    // 9. Web Services Using Authentication handler
    // ==========================================================================================

    private static boolean needsWebServicesUsingAuthenticationHandler(String moduleName, WebConfigElement[] configElements) {
        // The substring test is case-sensitive, so "WebServices_x" does not pass while
        // "my_webservices" does.
        if (moduleName.contains("webservices")) {
            for (WebConfigElement element : configElements) {
                if (USING_AUTHENTICATION.equals(element.getName())) {
                    return true;
                }
            }
        }

        return false;
    }

    private static void setWebServicesUsingAuthenticationHandler(ConfigElementForm form) {
        for (WebConfigElement element : form.getConfigElements()) {
            if (USING_AUTHENTICATION.equals(element.getName())) {
                element.setEventHandler(new WebServicesUsingAuthenticationEventHandler());
                break;
            }
        }

        form.addScript(new WebServicesUsingAuthenticationScript());
    }
}
