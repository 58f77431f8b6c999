package unnamed;

/** The member limit of a meeting when no larger one is configured. */
public final class ConfMemberLimit {

    private static final ConfMemberLimit INSTANCE = new ConfMemberLimit();

    private static final int DEFAULT_MAX_MEMBER_COUNT = 300;

    public static ConfMemberLimit getInstance() {
        return INSTANCE;
    }

    public static int getDefaultMaxMemberCount() {
        return DEFAULT_MAX_MEMBER_COUNT;
    }
}
