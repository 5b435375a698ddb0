package lotus.domino; public class DbDirectory {}
