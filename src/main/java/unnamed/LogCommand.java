package unnamed;

/**
 * One remote log-control command: its name (the push command it came as) and its content.
 */
public final class LogCommand {

    public final String key;
    public final String value;

    public LogCommand(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
