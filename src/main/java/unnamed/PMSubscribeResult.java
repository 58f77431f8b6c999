package unnamed;

/** A live channel subscription as the app keeps it: the subscriber's role and period (0 when not given). */
public final class PMSubscribeResult {
    public int role;
    public int period;
}
