package unnamed;

/** Reports a failed live request with the live and conversation it was for. */
public final class LiveErrorReporter {

    private LiveErrorReporter() {
    }

    public static void report(String code, String reason, String liveUuid, String cid) {
        Logger.report("live", "live_error", MessageConcat.concat("code=", code, " reason=", reason,
                " uuid=", liveUuid, " cid=", cid));
    }
}
