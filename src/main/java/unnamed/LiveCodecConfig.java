package unnamed;

/** How a player of the video kit decodes and reports: codecs, player kind, business and live. */
public class LiveCodecConfig {
    public final String bizArea;
    public final String userId;
    public int videoCodec;
    public int audioCodec;
    public int playerType;
    public int flags;
    public String bizName;
    public String liveUuid;
    public boolean enableReplay;
    /** 1 decodes in hardware. */
    public int hardwareAvCodec;

    public LiveCodecConfig(String bizArea, String userId) {
        this.bizArea = bizArea;
        this.userId = userId;
    }
}
