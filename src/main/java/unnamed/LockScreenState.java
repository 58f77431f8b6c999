package unnamed;

import com.alibaba.android.avbase.plugin.MutableData;

/** The lock button of a live room: whether the screen is locked and whether the button shows. */
public final class LockScreenState {
    public final MutableData<Boolean> locked = new MutableData<>(false);
    public final MutableData<Boolean> visible = new MutableData<>();

    public void setLocked(boolean locked) {
        this.locked.setValue(locked);
    }

    public void setVisible(boolean visible) {
        this.visible.setValue(visible);
    }
}
