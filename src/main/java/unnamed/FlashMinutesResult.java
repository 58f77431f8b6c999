package unnamed;

/** Outcome of creating flash minutes; status 0..3 as set by the creator. */
public class FlashMinutesResult {
    public int status;
}
