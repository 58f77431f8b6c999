package unnamed;

/** Which server environment the app talks to: always the online one in this build. */
public final class EnvConfig {
    public static final int ENV_ONLINE = 0;
    public static final int ENV_PRE = 1;
    public static final int preEnv = ENV_PRE;
    public static final int envType = ENV_ONLINE;
    public static final int currentEnv = envType;

    private EnvConfig() {
    }
}
