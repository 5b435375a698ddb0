package lotus.domino; public class Document {}
