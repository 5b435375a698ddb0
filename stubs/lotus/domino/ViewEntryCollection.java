package lotus.domino; public class ViewEntryCollection {}
