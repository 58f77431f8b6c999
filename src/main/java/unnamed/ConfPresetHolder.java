/*
 * Wraps a single conference preset in a mutable holder with getter and setter.
 */
package unnamed;

import com.alibaba.android.mozisdk.conf.ConfPreset;

public final class ConfPresetHolder {
    public ConfPreset preset;

    public final ConfPreset getPreset() {
        return preset;
    }

    public final void setPreset(ConfPreset preset) {
        this.preset = preset;
    }
}
