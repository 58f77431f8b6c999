package unnamed;

/** What the caller gets when a live's timing is continued. */
public class ContinueTimingResult {
}
