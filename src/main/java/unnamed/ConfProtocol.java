package unnamed;

/**
 * The conference protocol this client speaks; a conference whose info carries another version
 * is not joined with it.
 */
public final class ConfProtocol {

    public static final String PROTOCOL_VERSION = "1.0";

    private ConfProtocol() {
    }
}
