package unnamed;

/** One message for the watch: its text (JSON). */
final class WatchMessage {
    final String content;

    WatchMessage(String content) {
        this.content = content;
    }
}
