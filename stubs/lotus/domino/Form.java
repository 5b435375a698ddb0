package lotus.domino; public class Form {}
