package unnamed;

/** The id a safe group shows in its watermark: its number in base 36, upper case, after "S-". */
public final class ConversationIdUtils {

    private ConversationIdUtils() {
    }

    public static String toSafeId(Long id) {
        return id == null || id <= 0 ? "" : "S-" + Long.toString(id, 36).toUpperCase(java.util.Locale.ROOT);
    }
}
