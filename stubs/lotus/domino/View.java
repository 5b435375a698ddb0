package lotus.domino; public class View {}
