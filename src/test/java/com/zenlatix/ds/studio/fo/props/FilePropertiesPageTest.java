/*
 * Checks the file properties page using proxies instead of a server. The user manager returns
 * alice for getUser and a one-name array for every other call. The studio context proxy throws on
 * every call. alice belongs only to staff while the file's group is sales, so the test shows the
 * group value comes from the file, not from the owner's groups.
 */
package com.zenlatix.ds.studio.fo.props;

import static org.junit.Assert.assertEquals;

import com.zenlatix.ds.common.auth.DSUser;
import com.zenlatix.ds.common.io.DSFile;
import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.common.kernel.modules.DataSpiderStudioContext;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioTestSupport;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;

import org.junit.Test;

/**
 * The properties page of a file shows the file's own owner and group.
 */
public class FilePropertiesPageTest {

    @Test
    public void groupComboShowsTheFileGroupTheOwnerIsNotIn() throws Exception {
        System.setProperty("java.awt.headless", "true");
        StudioTestSupport.installJideExtension();
        final DSUser alice = new DSUser("alice", "", false, "staff",
            Collections.singleton("staff"), Collections.<String>emptySet(), 022);
        UserManager userManager = (UserManager) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] { UserManager.class }, new InvocationHandler() {
                public Object invoke(Object p, Method m, Object[] a) {
                    // Every method other than getUser returns a String array; a method with
                    // another return type called on this proxy would fail with ClassCastException.
                    return m.getName().equals("getUser") ? alice : new String[] { "alice" };
                }
            });
        StudioContext context = new StudioContext((DataSpiderStudioContext) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class[] { DataSpiderStudioContext.class },
            new InvocationHandler() {
                // Throwing on every call makes any use of the server-side studio context by the
                // page fail the test.
                public Object invoke(Object p, Method m, Object[] a) {
                    throw new UnsupportedOperationException(m.getName());
                }
            }));
        DSFile file = new DSFile(2, new FilePath("/home/alice"), null, "a.txt");
        file.setOwner("alice");
        // sales is deliberately outside alice's groups, the case the test is about.
        file.setGroup("sales");
        file.setMode(0644);

        FilePropertiesPage page = new FilePropertiesPage(context, file, userManager);
        // The page's fields are built here, before getGroup is read.
        page.createWizardContent();

        assertEquals("sales", page.getGroup());
    }
}
