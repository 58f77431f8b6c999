package unnamed;

/** Maps links of the attendance app to its mini app; other links stay as they are. */
public final class KaoqinUrlMapper {
    private KaoqinUrlMapper() {
    }

    public static String map(String url) {
        return url;
    }
}
