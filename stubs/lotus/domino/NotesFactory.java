/*
 * Stand-in for the Lotus Domino Java API (lotus.domino), which no registry serves: opens a
 * session on the stand-in's database store (see NotesStore). When the store directory holds a
 * "users.properties" (user=password), user and password are checked as a Domino server would
 * (error 4486 on mismatch); otherwise every user is let in.
 */
package lotus.domino;

public class NotesFactory {

    private NotesFactory() {
    }

    public static Session createSession(String server, String user, String password) throws NotesException {
        java.util.Properties users = NotesStore.users();
        if (users != null && user != null) {
            String pw = users.getProperty(user);
            if (pw == null || !pw.equals(password)) {
                throw new NotesException(4486, "Password or other security violation for user name " + user);
            }
        }
        return new Session(server, user);
    }
}
