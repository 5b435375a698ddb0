/*
 * Stand-in for the Lotus Domino Java API (lotus.domino), which no registry serves: local Notes
 * sessions need the thread initialised; the stand-in only counts the initialisations.
 */
package lotus.domino;

public class NotesThread extends Thread {

    private static final ThreadLocal<Integer> INITS = new ThreadLocal<Integer>();

    public static void sinitThread() {
        Integer n = INITS.get();
        INITS.set(n == null ? 1 : n + 1);
    }

    public static void stermThread() {
        Integer n = INITS.get();
        if (n == null || n <= 1) INITS.remove();
        else INITS.set(n - 1);
    }
}
