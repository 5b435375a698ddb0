package lotus.domino; public class NotesFactory {}
