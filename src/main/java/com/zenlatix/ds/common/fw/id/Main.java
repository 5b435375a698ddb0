/*
 * Manual entry points: main prints the configured RMI port, and main2 times GlobalID by generating
 * args[0] plain IDs and then args[0] secure IDs with one shared instance.
 */
package com.zenlatix.ds.common.fw.id;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.zenlatix.ds.common.fw.RMIPortConfiguration;

/**
 * Test Class.
 *
 */
public class Main {

    public Main() {
        super();
    }

    public static void main(String[] args) throws Exception {

		// Prints the configured RMI port.
        System.out.println(RMIPortConfiguration.getRMIPort());
    }

    public static void main2(String[] args) throws Exception {

        GlobalID gid = new GlobalID();

        List gidList = new ArrayList();
        long gidStart = System.currentTimeMillis();
        // args[0] is parsed again on every iteration and must parse as an int. A missing args[0]
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < Integer.parseInt(args[0]); i++) {
            gidList.add(new String(gid.nextID()));
        }
        long gidEnd = System.currentTimeMillis();

        List sidList = new ArrayList();
        long sidStart = System.currentTimeMillis();
        for (int i = 0; i < Integer.parseInt(args[0]); i++) {
            sidList.add(new String(gid.nextSecureID()));
        }
        long sidEnd = System.currentTimeMillis();

        // With three or more arguments, every generated ID is also printed, plain ones first,
        // followed by a blank line.
        if (args.length > 2) {

            for (Iterator i = gidList.iterator(); i.hasNext(); ) {
                System.out.println(i.next());
            }

            for (Iterator i = sidList.iterator(); i.hasNext(); ) {
                System.out.println(i.next());
            }

            System.out.println();
        }

        // Average milliseconds per ID as a double. With a count of 0 the division gives NaN or
        // Infinity rather than throwing.
        System.out.println("[GID] ave=" + (((double) (gidEnd - gidStart)) / Integer.parseInt(args[0])));
        System.out.println("[SID] ave=" + (((double) (sidEnd - sidStart)) / Integer.parseInt(args[0])));

    }

    /**
     * Prints the bytes from last to first as unsigned values, each followed by a comma.
     */
    private static void print(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            print(data[data.length - i - 1]);
        }
        System.out.println();
    }

    private static void print(byte data) {
        System.out.print(data & 0xff);
        System.out.print(",");
    }
}
