package com.zenlatix.ds.kernel;

import com.zenlatix.ds.common.shell.DataSpiderShell;

/**
 * Creates a shell.
 */
public class DataSpiderShellFactory {

    /**
     * Package-private, so only kernel code creates the default shell bound to a client node.
     */
    static DataSpiderShell createDefaultDataSpiderShell(final DataSpiderClientNode node) {
        return new DefaultDataSpiderShell(node);
    }

    /**
     * Creates DataSpider shell of TestCase.
     * <p>
     * The user account is <em>root</em> and the password is <em>password</em>.
     *
     * @return a DataSpider shell for TestCase
     */
    public static DataSpiderShell createTestCaseShell() throws Exception {
        // Uses the fixed test account named in the doc comment.
        return createTestCaseShell("root", "password");
    }

    /**
     * Creates DataSpider shell of TestCase with the specified user account and password.
     *
     * @param userId
     * @param password
     * @return
     */
    public static DataSpiderShell createTestCaseShell(final String userId, final String password) throws Exception {
        // Targets the local machine on a fixed port.
        return createTestCaseShell("127.0.0.1", 7700, userId, password);
    }

    /**
     * Creates DataSpider shell of TestCase for the specified server.
     *
     * @param serverHost
     * @param serverPort
     * @param userId
     * @param password
     * @return
     */
    public static DataSpiderShell createTestCaseShell(final String serverHost, final int serverPort, final String userId, final String password) throws Exception {
        // Each call builds a new shell; nothing is cached.
        return new TestCaseShell(serverHost, serverPort, userId, password);
    }

    /**
     * Static factory only.
     */
    private DataSpiderShellFactory() {
        // No op.
    }
}
