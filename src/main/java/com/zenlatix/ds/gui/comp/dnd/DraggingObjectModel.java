/*
 * Keeps a static registry that maps Java classes to AWT DataFlavors, held in two parallel lists.
 * On top of it the class builds a Transferable. Each instance declares its class flavors and
 * registers any missing ones when it is constructed. An incoming DataFlavor is turned back into
 * its class before the subclass's getTransferData(Class) is called. Image and String are preset
 * with the standard flavors; any other class gets a DataFlavor built from the class and
 * StringUtil.toClassName.
 */
package com.zenlatix.ds.gui.comp.dnd;

import com.zenlatix.ds.common.fw.util.StringUtil;

import java.awt.Image;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Transferable and ClipboardOwner implementation
 */
public abstract class DraggingObjectModel
        implements Transferable, ClipboardOwner {
    // ------------------------------------------------ variable block //
    // register the data flavors
    private static List classFlavorTable = new ArrayList();
    /**
     * This list runs parallel to classFlavorTable: index i in both describes one pair. Only
     * addFlavor appends, and it writes to both lists together, which keeps them aligned.
     */
    private static List dataFlavorTable = new ArrayList();

    static {
        // determine default transferables
        registerFlavor(Image.class, DataFlavor.imageFlavor);
        // These run first, so Image and String map to the standard flavors. Later registrations of
        // these classes are skipped.
        registerFlavor(String.class, DataFlavor.stringFlavor);
    }

    // ------------------------------------------------ static methods block //
    private static void registerFlavor(Class classFlavor, DataFlavor dataFlavor) {
        // The first registration of a class wins, and a class never appears twice in the registry.
        if (!containsFlavor(classFlavor)) {
            addFlavor(classFlavor, dataFlavor);
        }
    }

    private static void registerFlavor(Class classFlavor) {
        registerFlavor(classFlavor, new DataFlavor(classFlavor,
                StringUtil.toClassName(classFlavor)));
    }

    private static void addFlavor(Class classFlavor, DataFlavor dataFlavor) {
        classFlavorTable.add(classFlavor);
        dataFlavorTable.add(dataFlavor);
    }

    /**
     * Class objects are compared by identity, with a linear scan.
     */
    private static boolean containsFlavor(Class classFlavor) {
        int length = classFlavorTable.size();

        for (int i = 0; i < length; i++) {
            if (classFlavorTable.get(i) == classFlavor) {
                return true;
            }
        }

        return false;
    }

    /**
     * Registers the class on demand and then scans for it. The scan always finds the class because
     * it was just registered, so the exception is not reached.
     */
    public static DataFlavor getDataFlavor(Class classFlavor) {
        registerFlavor(classFlavor);

        int length = classFlavorTable.size();

        for (int i = 0; i < length; i++) {
            if (classFlavorTable.get(i) == classFlavor) {
                return (DataFlavor) dataFlavorTable.get(i);
            }
        }

        throw new IllegalStateException("should not reach here");
    }

    private static Class getClassFlavor(DataFlavor dataFlavor) {
        int length = dataFlavorTable.size();

        for (int i = 0; i < length; i++) {
            // DataFlavor objects are matched by equals, so an equal flavor created elsewhere
            // resolves too; an unknown flavor yields null.
            if (dataFlavorTable.get(i).equals(dataFlavor)) {
                return (Class) classFlavorTable.get(i);
            }
        }

        return null;
    }

    // ------------------------------------------------ @constructor block //
    private Class[] classFlavors; // class flavors this instance support

    /**
     * Registering here lets getClassFlavor resolve this instance's flavors before any
     * getDataFlavor call. A null array throws NullPointerException.
     */
    public DraggingObjectModel(Class[] classFlavors) {
        this.classFlavors = classFlavors;

        int length = classFlavors.length;

        for (int i = 0; i < length; i++) {
            registerFlavor(classFlavors[i]);
        }
    }

    // ------------------------------------------------ Transferable's methods block //
    public final DataFlavor[] getTransferDataFlavors() {
        // The returned flavors follow the order of the array given to the constructor.
        DataFlavor[] dataFlavors = new DataFlavor[classFlavors.length];

        int length = classFlavors.length;

        for (int i = 0; i < length; i++) {
            dataFlavors[i] = getDataFlavor(classFlavors[i]);
        }

        return dataFlavors;
    }

    /**
     * Matches by identity against this instance's array. A null argument, as produced for an
     * unknown DataFlavor, matches only a null entry.
     */
    public final boolean isClassFlavorSupported(Class flavor) {
        int length = classFlavors.length;

        for (int i = 0; i < length; i++) {
            if (flavor == classFlavors[i]) {
                return true;
            }
        }

        return false;
    }

    public final boolean isDataFlavorSupported(DataFlavor flavor) {
        // A flavor outside the registry returns false.
        return isClassFlavorSupported(getClassFlavor(flavor));
    }

    public final Object getTransferData(DataFlavor flavor)
            throws UnsupportedFlavorException, IOException {
        // Unsupported registered flavors reach the subclass, which may return null; unregistered
        // flavors throw UnsupportedFlavorException.
        Class classFlavor = getClassFlavor(flavor);
        if (classFlavor == null) {
            throw new UnsupportedFlavorException(flavor);
        }
        return getTransferData(classFlavor);
    }

    public abstract Object getTransferData(Class classFlavor);

    // ------------------------------------------------ ClipboardOwner's methods block //
    public void lostOwnership(Clipboard clipboard, Transferable contents) {
    }
}
