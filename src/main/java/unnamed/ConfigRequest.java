package unnamed;

/** A request for the common config of a key, newer than the version held. */
final class ConfigRequest {
    final String key;
    final long version;

    ConfigRequest(String key, long version) {
        this.key = key;
        this.version = version;
    }
}
