package unnamed;

import com.alibaba.android.dingtalkbase.widgets.VoiceModeManager;

/**
 * The statistic argument of a voice play-mode change: the mode, why, and how long the switch took.
 */
public final class AudioStatsBuilder {

    private AudioStatsBuilder() {
    }

    public static String build(VoiceModeManager.VoiceMode mode, String desc, long cost) {
        return "mode=" + mode + ",desc=" + desc + ",cost=" + cost;
    }
}
