package lotus.domino; public class NotesThread {}
