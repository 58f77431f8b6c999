package unnamed;

/** Whether the live runtime (the live pages of mini apps) may run: its gray switch, read once. */
public final class LiveRuntimeFlags {

    public static final boolean enabled = LiveGrayUtils.isGaeGrayFeatureOpen("enable_live_runtime_android");

    private LiveRuntimeFlags() {
    }
}
