package unnamed

/** An emotion written as text, like "[OK]". */
class TextEmotion(val text: String)
