package lotus.domino; public class Item {}
