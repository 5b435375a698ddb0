/*
 * Rough timing test that compares three ways of looping over an array of one million objects:
 * bounding the loop by the constant count, reading objects.length on each pass, and reading the
 * length once into a local. Each way fills the array with new objects and then clears it, and the
 * elapsed time is printed under VARIA, ARRAY or OTHER. The three ways are run in three rounds, so
 * later rounds show timings after the code has warmed up.
 */
package com.zenlatix.ds.script.model;

public class Test {

    /**
     * Wall-clock time in milliseconds, so very short runs can show 0.
     */
    private static long run(Runnable runnable) {
        long start = System.currentTimeMillis();
        runnable.run();
        long end = System.currentTimeMillis();
        return (end - start);
    }

    public static void main(String[] args) throws Exception {

        final int count = 1000000;

        long score = 0;
        for (int i = 0; i < 3; i++) {
            score = run(new Runnable() {

                public void run() {
                    Object[] objects = new Object[count];
                    for (int i = 0; i < count; i++) {
                        objects[i] = new Object();
                    }
                    for (int i = 0; i < count; i++) {
                        objects[i] = null;
                    }
                }
            });
            // Collecting and pausing between runs keeps the garbage of one run from being counted
            // in the next one's time.
            System.gc();
            System.out.println("VARIA:" + score);
            Thread.sleep(1000);

            score = run(new Runnable() {

                public void run() {
                    Object[] objects = new Object[count];
                    for (int i = 0; i < objects.length; i++) {
                        objects[i] = new Object();
                    }
                    for (int i = 0; i < objects.length; i++) {
                        objects[i] = null;
                    }
                }
            });
            System.gc();
            System.out.println("ARRAY:" + score);
            Thread.sleep(1000);

            score = run(new Runnable() {

                public void run() {
                    Object[] objects = new Object[count];
                    int length = objects.length;
                    for (int i = 0; i < length; i++) {
                        objects[i] = new Object();
                    }
                    length = objects.length;
                    for (int i = 0; i < length; i++) {
                        objects[i] = null;
                    }
                }
            });
            System.gc();
            System.out.println("OTHER:" + score);
            Thread.sleep(1000);
        }
    }

}
