package lotus.domino; public class Database {}
