package lotus.domino; public class ViewColumn {}
