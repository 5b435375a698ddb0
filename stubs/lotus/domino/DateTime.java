package lotus.domino; public class DateTime {}
