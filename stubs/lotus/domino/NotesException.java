/*
 * Stand-in for the Lotus Domino Java API (lotus.domino, Notes.jar/NCSO.jar), which no registry
 * serves: the exception every Notes call may end with, carrying the Notes error id and text.
 */
package lotus.domino;

public class NotesException extends Exception {

    private static final long serialVersionUID = 1L;

    public int id;
    public String text;

    NotesException(int id, String text) {
        super(text);
        this.id = id;
        this.text = text;
    }
}
