package unnamed;

/** The "live now" header of {@link SessionLiveHeaderPlugin} under another name. */
public class SessionLiveHeaderBase extends SessionLiveHeaderPlugin {
}
