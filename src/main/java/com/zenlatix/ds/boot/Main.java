/*
 * Boots the program by loading extra system properties from a file in the conf directory, choosing
 * a class loader by the boot type property, and reflectively calling main on the class named by
 * the boot class property. The client type loads classes from the configured server and retries on
 * any failure. After its last failure it shows a boot-property editing dialog, then falls back to
 * a CommonClassLoader. Any uncaught throwable is printed and ends the process with status 1.
 */
package com.zenlatix.ds.boot;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

import javax.swing.JOptionPane;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

public class Main {
    /**
     * Names the system property that can override the file name read from the conf directory; the
     * default is system.properties.
     */
    private static final String KEY_SYSTEM_PROPERTIES = "dataspider.system.properties";

    private static final String KEY_BOOT_CLASS = "dataspider.boot.class";
    private static final String KEY_BOOT_TYPE = "dataspider.boot.type";
    private static final String KEY_WAIT_BEFORE_ABORT = "dataspider.boot.wait.before.abort";

    private static final String TYPE_SERVER = "server";
    private static final String TYPE_SERVER_AIX = "server_aix";
    private static final String TYPE_CLIENT = "client";

    private static final String EDIT_BOOT_PROP_LOOK_AND_FEEL = 
        "com.sun.java.swing.plaf.windows.WindowsClassicLookAndFeel";

    /**
     * Holds the look and feel in effect before the dialog switched it, so it can be restored
     * afterwards.
     */
    private static LookAndFeel oldLookAndFeel;

    public static void main(String[] args) {
        try {
            File systemPropsFile = new File(
                Configuration.getDataSpiderDir("conf"), 
                System.getProperty(KEY_SYSTEM_PROPERTIES, "system.properties"));
            if (systemPropsFile.exists()) {
                InputStream in = null;
                try {
                    in = new FileInputStream(systemPropsFile);
                    // Loaded before the boot type is read, so the file can supply the boot type
                    // and class; keys in the file replace values already set, such as command-line
                    // ones.
                    System.getProperties().load(in);
                } finally {
                    if (in != null) {
                        in.close();
                    }
                }
            }

            // A missing property becomes empty, which matches no type and reaches the exception
            // below, ending the process.
            String type = System.getProperty(KEY_BOOT_TYPE, "");
            if (type.equals(TYPE_SERVER)) {
                final CommonClassLoader loader = CommonClassLoader.getInstance();
                loader.init();
                run(loader, args);
            } else if (type.equals(TYPE_SERVER_AIX)) {
                // Unlike the server case, a new loader is built with the system class loader as
                // its explicit parent instead of using the shared instance.
                final CommonClassLoader loader = 
                    new CommonClassLoader(ClassLoader.getSystemClassLoader());
                loader.init();
                run(loader, args);
            } else if (type.equals(TYPE_CLIENT)) {
                URLClassLoader cl = createClientURLClassLoader();
                Configuration conf = Configuration.getInstance();
                // retry the remote start; after the last failure fall back to offline mode
                for (int i = 0; true; i++) {
                    if (i > 0) {
                        log(Res.getString("start.retry", 
                            new Object[] {String.valueOf(i), String.valueOf(conf.getConnectRetryCount())}));
                    }
                    try {
                        run(cl, args);
                        return;
                    } catch (Throwable t) {
                        // With a retry count of 2, attempts run for i = 0, 1 and 2; only the third
                        // failure switches to offline mode, and the first two sleep for the retry
                        // interval.
                        if (i >= conf.getConnectRetryCount()) {
                            log(Res.getString("connection.failed.start.offline.mode"));
                            // Returns only if the edit was cancelled, since saving the properties
                            // exits the process.
                            showEditBootPropDialog();
                            final CommonClassLoader loader = CommonClassLoader.getInstance();
                            loader.init();
                            run(loader, args);
                            return;
                        }
                        log(Res.getString("connection.failed.wait"));
                        Thread.sleep(conf.getConnectRetryInterval());
                    }
                }
            } else {
                throw new IllegalArgumentException("BootType["+type+"]");
            }
        } catch (Throwable t) {
            t.printStackTrace();
            // True only when the property is set to true, which keeps the console open until
            // return is pressed.
            if (Boolean.getBoolean(KEY_WAIT_BEFORE_ABORT)) {
                System.err.println("(Press return...)");
                try {
                    System.in.read();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            System.err.println("Now Shutdown...");
            System.exit(1);
        }
    }

    private static void log(String msg) {
        System.out.println("*** " + msg);
    }

    private static URLClassLoader createClientURLClassLoader() 
            throws MalformedURLException {
        Configuration conf = Configuration.getInstance();
        // The single URL is built from the configured protocol, host, port and classes path, so
        // classes the parent loader cannot find come from the server.
        return new URLClassLoader(
            new URL[] {
                new URL( 
                    conf.getProtocol(),
                    conf.getServerHost(),
                    conf.getServerPort(),
                    conf.getClassesPath()
                )
            });
    }

    private static void run(final ClassLoader loader, final String[] args) throws Throwable {

        String mainClass = System.getProperty(KEY_BOOT_CLASS);
        assertNotNullNorBlank(mainClass, "MainClass");

        // The true flag runs the class's static initializers as it is loaded.
        final Class cls = Class.forName(mainClass, true, loader);
        Method main = cls.getMethod("main", Workaround.getStringArrayClass());
        try {
            // Args is wrapped in an Object array so the whole String array is passed as main's
            // single parameter instead of being spread as separate arguments.
            main.invoke(null, new Object[] {args});
        } catch (InvocationTargetException e) {
            // Rethrows the exception main itself threw, so callers such as the client retry loop
            // react to the real cause.
            Throwable t = e.getTargetException();
            if (t != null) {
                throw t;
            } else {
                throw e;
            }
        }
    }

    private static void assertNotNullNorBlank(String val, String name) {
        if (val == null) {
            throw new IllegalArgumentException(name + " cannot be null.");
        } else if (val.equals("")) {
            throw new IllegalArgumentException(name + " cannot be blank.");
        }
    }

    private static void showEditBootPropDialog() throws EditBootPropertiesException {
        try {
            oldLookAndFeel = UIManager.getLookAndFeel();
            // A failure to switch is ignored, and the dialogs then open with the current look and
            // feel.
            UIManager.setLookAndFeel(EDIT_BOOT_PROP_LOOK_AND_FEEL);
        } catch (Exception e) {
            // no handling
        }

        JOptionPane.showMessageDialog(
            null, 
            Res.getString("gui.failed.connection.message"),
            Res.getString("gui.failed.connection.title"),
            JOptionPane.INFORMATION_MESSAGE);

        EditBootPropFrame dialog = new EditBootPropFrame(System.out);
        int result = dialog.showDialog();
        switch (result) {
        case EditBootPropFrame.SAVED: 
            log(Res.getString("log.boot.prop.saved"));
            JOptionPane.showMessageDialog(
                null, 
                Res.getString("confirm.reboot.message"),
                Res.getString("confirm.reboot.title"),
                JOptionPane.INFORMATION_MESSAGE);
            log(Res.getString("log.exitting.client"));
            // Exits so the saved properties take effect on the next start; the caller's offline
            // fallback never runs in this case.
            System.exit(0);
            break;
        default: 
            log(Res.getString("log.boot.prop.canceled"));
        }
        try {
            if (oldLookAndFeel != null) {
                UIManager.setLookAndFeel(oldLookAndFeel);
            }
        } catch (Exception e) {
            // no handling
        }
    }
}
