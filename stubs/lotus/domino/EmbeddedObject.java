package lotus.domino; public class EmbeddedObject {}
