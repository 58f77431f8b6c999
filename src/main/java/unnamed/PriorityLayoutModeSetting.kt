/*
 * Layout mode setting that keeps one mode per priority level, each stamped with the
 * elapsed-realtime clock, and exposes the winning one. Force wins whenever present, a Temporary
 * entry wins only if it is newer than Self, and otherwise Self applies. Self is seeded from
 * preferences on first read and written to preferences when set, and listeners hear only when the
 * effective mode changes.
 */
package unnamed

import android.os.SystemClock
import com.alibaba.android.teleconf.mozi.setting.data.OnSettingChangedListener
import com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey
import com.alibaba.android.teleconf.mozi.setting.data.item.LayoutMode
import com.alibaba.android.teleconf.mozi.setting.data.item.PageLayoutModeSettingPrior

class PriorityLayoutModeSetting(private val callback: (OnSettingChangedListener.() -> Unit) -> Unit) : BaseTeleSetting<LayoutMode>() {
    private val modeByPrior = mutableMapOf<PageLayoutModeSettingPrior, Pair<LayoutMode, Long>>()

    override fun set(value: LayoutMode) {
        setMode(PageLayoutModeSettingPrior.Self, value)
    }

    fun setMode(prior: PageLayoutModeSettingPrior, mode: LayoutMode?) {
        // Setting the same mode again, or clearing a level that has no entry, returns early
        // without touching timestamps or preferences.
        if (modeByPrior[prior]?.first == mode) {
            return
        }

        if (prior == PageLayoutModeSettingPrior.Self && mode != null) {
            when (mode) {
                LayoutMode.FourGrid -> {
                    PreferenceStore.put("conf_setting_enable_speaker_mode", false)
                    PreferenceStore.put("default_grid_mode", 0)
                }

                LayoutMode.NineGrid -> {
                    PreferenceStore.put("conf_setting_enable_speaker_mode", false)
                    PreferenceStore.put("default_grid_mode", 1)
                }

                LayoutMode.Speaker -> {
                    PreferenceStore.put("conf_setting_enable_speaker_mode", true)
                }

                else -> {
                    // do nothing
                }
            }
        }

        // Null removes the level, so clearing Force, for example, lets Temporary or Self take over
        // again.
        if (mode == null) {
            modeByPrior.remove(prior)
        } else {
            modeByPrior[prior] = mode to SystemClock.elapsedRealtime()
        }

        // notify
        val oldValue = get()
        // Reading through get also seeds Self if it is missing, before the effective mode is
        // stored and compared with the old one.
        setValue(get(LayoutMode.FourGrid))
        if (oldValue != get()) {
            callback {
                onSettingChanged(TeleSettingKey.PageLayoutMode, get())
            }
        }
    }

    /**
     * defValue is ignored. After this seeding the Self entry is always present, which
     * getEffectiveEntry relies on.
     */
    override fun get(defValue: LayoutMode): LayoutMode {
        if (modeByPrior[PageLayoutModeSettingPrior.Self] == null) {
            val mode = when {
                PreferenceStore.getBoolean("conf_setting_enable_speaker_mode", true) ->
                    LayoutMode.Speaker

                PreferenceStore.getInt("default_grid_mode", 0) == 1 ->
                    LayoutMode.NineGrid

                else ->
                    LayoutMode.FourGrid
            }
            modeByPrior[PageLayoutModeSettingPrior.Self] = mode to SystemClock.elapsedRealtime()
        }

        return getEffectiveEntry().first
    }

    /**
     * Example: Self Speaker at 100 and Temporary NineGrid at 200 yield NineGrid. Setting Self to
     * FourGrid at 300 then makes FourGrid win until Temporary is set again.
     */
    private fun getEffectiveEntry(): Pair<LayoutMode, Long> {
        return modeByPrior[PageLayoutModeSettingPrior.Force]
            ?: modeByPrior[PageLayoutModeSettingPrior.Temporary]?.takeIf { it.second > modeByPrior[PageLayoutModeSettingPrior.Self]!!.second }
            ?: modeByPrior[PageLayoutModeSettingPrior.Self]!!
    }
}
