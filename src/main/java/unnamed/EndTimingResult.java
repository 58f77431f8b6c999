package unnamed;

/** What the caller gets when a live's timing is ended. */
public class EndTimingResult {
}
