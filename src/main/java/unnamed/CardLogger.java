package unnamed;

/** Log lines of the interactive cards, the parts joined. */
public final class CardLogger {
    private CardLogger() {
    }

    public static void log(String tag, String... parts) {
        ImLogger.logStrings(tag, parts);
    }
}
