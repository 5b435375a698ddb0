package com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config.script;

/**
 * testConnect(): posts the form's current values to TestConnect.do, which tests the connection
 * with the unsaved settings and shows the result.
 */
public class TestConnectScript extends EventHandlerScript {

    public TestConnectScript() {
        super("testConnect");
    }

    @Override
    public String getScript() {
        // Unlike the default script, no tab is carried over, and the form goes to TestConnect.do
        // as it stands.
        return "function testConnect(elem) {\n"
            + "  var f = elem.form;\n"
            + "  f.action = 'TestConnect.do';\n"
            + "  f.submit();\n"
            + "}\n";
    }
}
