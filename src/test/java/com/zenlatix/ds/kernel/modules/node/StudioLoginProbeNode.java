package com.zenlatix.ds.kernel.modules.node;

/**
 * The studio node with the window left out: run() logs in through the node's shell as the login
 * dialog does, prints the outcome and ends the process. Named in the test home's
 * dsstudio_node/META-INF/module.properties.
 */
public class StudioLoginProbeNode extends DataSpiderStudioNodeModuleImpl {

    public void run() {
        int status = 0;
        try {
            try {
                // The wrong password goes first; a refusal shows only as the exception class in
                // the PROBE output.
                getShell().login("root", "wrong".toCharArray(), "studio");
                System.out.println("PROBE wrong password accepted");
            } catch (Exception e) {
                System.out.println("PROBE refused " + e.getClass().getName());
            }
            getShell().login("root", "password".toCharArray(), "studio");
            System.out.println("PROBE login " + getShell().getSessionID());
            getShell().logout();
            System.out.println("PROBE logout");
        } catch (Throwable t) {
            t.printStackTrace(System.out);
            status = 1;
        }
        // Status 0 also covers an accepted wrong password, which appears only in the PROBE output.
        System.exit(status);
    }
}
