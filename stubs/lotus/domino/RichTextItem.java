package lotus.domino; public class RichTextItem extends Item {}
