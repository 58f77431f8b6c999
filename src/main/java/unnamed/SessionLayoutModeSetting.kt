/*
 * Session-based layout mode setting that reads the mode from preferences on first access and
 * writes it back on change. It notifies listeners through the passed callback.
 */
package unnamed

import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.mozi.setting.data.OnSettingChangedListener
import com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey
import com.alibaba.android.teleconf.mozi.setting.data.item.LayoutMode

/**
 * PageLayoutModeItem的传统模式
 *
 */
internal class SessionLayoutModeSetting(
    private val session: IConfSession?,
    private val callback: (OnSettingChangedListener.() -> Unit) -> Unit
) : BaseTeleSetting<LayoutMode>() {
    private val speakerModeEnabled by lazy { ConfGrayUtils.isHalfFoldEnabled(session) }

    /**
     * defValue is ignored. Example: speaker flag false and grid mode 1 give NineGrid, while a
     * missing speaker flag gives Speaker, because its default is true.
     */
    override fun get(defValue: LayoutMode): LayoutMode {
        if (get() == null) {
            setValue(
                when {
                    PreferenceStore.getBoolean("conf_setting_enable_speaker_mode", true) ->
                        LayoutMode.Speaker

                    PreferenceStore.getInt("default_grid_mode", 0) == 1 ->
                        LayoutMode.NineGrid

                    else ->
                        LayoutMode.FourGrid
                }
            )
        }
        return get()!!
    }

    override fun set(value: LayoutMode) {
        // When the half-fold gray switch is off, every call writes and notifies, even for the
        // current value. When it is on, only a different value does.
        if (!speakerModeEnabled || value != get()) {
            when (value) {
                LayoutMode.FourGrid -> {
                    PreferenceStore.put("conf_setting_enable_speaker_mode", false)
                    PreferenceStore.put("default_grid_mode", 0)
                }

                LayoutMode.NineGrid -> {
                    PreferenceStore.put("conf_setting_enable_speaker_mode", false)
                    PreferenceStore.put("default_grid_mode", 1)
                }

                LayoutMode.Speaker -> {
                    // Speaker keeps the stored grid mode as it was.
                    PreferenceStore.put("conf_setting_enable_speaker_mode", true)
                }

                else -> {
                    // do nothing
                }
            }
            // Modes outside these three are still stored and announced, without touching
            // preferences.
            setValue(value)
            callback {
                this.onSettingChanged(TeleSettingKey.PageLayoutMode, get())
            }
        }
    }
}
