package unnamed;

/** The audio part of a session's access info (JSON): its config, a JSON text. */
public class AudioAccessInfo {
    public String config;
}
