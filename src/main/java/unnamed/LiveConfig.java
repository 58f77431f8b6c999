package unnamed;

import com.alibaba.android.dingtalk.live.idl.models.PlayerDeviceConfig;

import java.util.Map;

/**
 * The play, thumb-up and link-mic settings of a live, each a set of named values. The play
 * settings tell whether the live may be played ("allowPlay" "0" forbids it, "playTip" says why)
 * and the player flags ("sdkFlag"); the thumb-up settings carry the count so far ("praiseCount").
 */
public class LiveConfig {
    public final Map<String, String> playConfig;
    public final Map<String, String> likeConfig;
    public final Map<String, String> linkMicConfig;
    /** The player settings of this device, when the server gave some. */
    public final PlayerDeviceConfig extra;
    public final PlayerDeviceConfig deviceConfig;
    public final PlayPermission permission;
    public final int sdkFlag;
    public final long praiseCount;
    /** How long (s) the settings may be kept. */
    public int cacheTime;
    public int requestFrequency;
    public boolean isOnlyPush;

    public LiveConfig(Map<String, String> playConfig, Map<String, String> likeConfig, Map<String, String> linkMicConfig) {
        this(playConfig, likeConfig, linkMicConfig, null);
    }

    public LiveConfig(Map<String, String> playConfig, Map<String, String> likeConfig, Map<String, String> linkMicConfig,
            PlayerDeviceConfig deviceConfig) {
        this.playConfig = playConfig;
        this.likeConfig = likeConfig;
        this.linkMicConfig = linkMicConfig;
        this.extra = deviceConfig;
        this.deviceConfig = deviceConfig;
        String allowPlay = playConfig == null ? null : playConfig.get("allowPlay");
        this.permission = allowPlay == null ? null : new PlayPermission(!"0".equals(allowPlay), playConfig.get("playTip"));
        this.sdkFlag = NumberParser.parseInt(playConfig == null ? null : playConfig.get("sdkFlag"), 0);
        this.praiseCount = NumberParser.parseLong(likeConfig == null ? null : likeConfig.get("praiseCount"), 0L);
        this.cacheTime = NumberParser.parseInt(playConfig == null ? null : playConfig.get("cacheTime"), 0);
    }

    @Override
    public String toString() {
        return "LiveConfig{play=" + playConfig + ", like=" + likeConfig + ", linkMic=" + linkMicConfig + "}";
    }
}
