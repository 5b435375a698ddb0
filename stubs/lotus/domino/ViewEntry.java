package lotus.domino; public class ViewEntry {}
