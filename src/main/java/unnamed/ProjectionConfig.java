package unnamed;

import ali.mmpc.pwp.PwpClient;

/**
 * How the screen is encoded for a projector: the codec kept in the "prj_codec_type" preference
 * (its index among the client's codec types; 0 when unset or unknown).
 */
public final class ProjectionConfig {
    private static final ProjectionConfig INSTANCE = new ProjectionConfig();

    public volatile PwpClient.CODEC_TYPE codecType = PwpClient.CODEC_TYPE.INDIRECT_MEDIACODEC;

    private ProjectionConfig() {
    }

    public static ProjectionConfig getInstance() {
        return INSTANCE;
    }

    public void load() {
        codecType = fromValue(PreferenceHelper.getValue(AppContextHolder.getInstance().getContext(), "prj_codec_type", 0));
    }

    public static PwpClient.CODEC_TYPE fromValue(Integer value) {
        PwpClient.CODEC_TYPE[] types = PwpClient.CODEC_TYPE.values();
        return value == null || value < 0 || value >= types.length ? types[0] : types[value];
    }
}
