package unnamed;

/** The conference a client observer reports for. */
public interface ConferenceContext {
    String getConfId();
}
