package unnamed;

/** Copying a message's text to the clipboard. */
final class TextCopyAction {
}
