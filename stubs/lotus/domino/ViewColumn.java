/*
 * Stand-in for the Lotus Domino Java API (lotus.domino), which no registry serves: a view column.
 */
package lotus.domino;

public class ViewColumn {

    private final String title;
    private final String itemName;

    ViewColumn(String title, String itemName) {
        this.title = title;
        this.itemName = itemName;
    }

    public String getItemName() throws NotesException {
        return itemName;
    }

    public String getTitle() throws NotesException {
        return title;
    }
}
