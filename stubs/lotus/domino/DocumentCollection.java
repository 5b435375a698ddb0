package lotus.domino; public class DocumentCollection {}
