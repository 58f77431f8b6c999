package unnamed;

import com.alibaba.android.teleconf.mozi.setting.data.item.EnhanceNoiseType;

/**
 * A music mode choice: off by default; when off, {@link #noiseType} is the suppression restored.
 */
public class MusicModeConfig {
    public boolean enabled = false;
    public EnhanceNoiseType noiseType = EnhanceNoiseType.CLOSE;
}
