package unnamed;

/**
 * The realm steps of the current login: the step that failed last, with its code and reason.
 */
public final class RealmLoginContext {
    private static final RealmLoginContext INSTANCE = new RealmLoginContext();

    public volatile int failedStep;
    public volatile String failCode;
    public volatile String failReason;

    public static RealmLoginContext getInstance() {
        return INSTANCE;
    }

    public void fail(int step, String code, String reason) {
        failedStep = step;
        failCode = code;
        failReason = reason;
        VariantTracker.track("login_realm", code);
    }

    /** A null context (a step outside login) is only logged. */
    public static void reportFail(RealmLoginContext context, int step, String code, String reason) {
        VariantLogger.log("login", StringUtils.join("step ", String.valueOf(step), " failed ", code, " ", reason));
        if (context != null) {
            context.fail(step, code, reason);
        }
    }
}
