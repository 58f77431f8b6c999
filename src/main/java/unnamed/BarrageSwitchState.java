package unnamed;

import com.alibaba.android.avbase.plugin.MutableData;

/** The barrage on/off button of a live room: its icon and whether it can be tapped. */
public final class BarrageSwitchState {
    public final MutableData<Integer> icon = new MutableData<>();
    public final MutableData<Boolean> enabled = new MutableData<>();

    public void setIcon(int drawableRes) {
        icon.setValue(drawableRes);
    }

    public void setEnabled(boolean enabled) {
        this.enabled.setValue(enabled);
    }
}
