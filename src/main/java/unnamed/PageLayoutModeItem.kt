/*
 * Layout mode setting that forwards reads and writes to one of two backings, chosen once on first
 * use. It uses the priority-based store when focus interaction is enabled for the session, and the
 * session-based store otherwise. Both backings receive notifyAllListeners, so their change events
 * reach this item's listeners.
 */
package unnamed

import android.os.Build
import android.text.TextUtils
import com.alibaba.android.dingtalk.config.base.ConfigInterface
import com.alibaba.android.dingtalk.config.base.constant.ConfigKey
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.mozi.setting.data.item.LayoutMode
import com.alibaba.android.teleconf.mozi.setting.data.item.PageLayoutModeSettingPrior

/**
 * PageLayoutMode的数据项
 *
 */
class PageLayoutModeItem(private val session: IConfSession?) : BaseTeleSetting<LayoutMode>() {
    /**
     * Lazy, so it is only built when the session-based path is chosen.
     */
    private val sessionSetting by lazy { SessionLayoutModeSetting(session, this::notifyAllListeners) }
    private val layoutModeSetting by lazy {
        if (ConfGrayUtils.isFocusInteractionEnabled(session)) {
            PriorityLayoutModeSetting(
                callback = this::notifyAllListeners
            )
        } else {
            sessionSetting
        }
    }

    private val activeSetting: BaseTeleSetting<LayoutMode> get() = layoutModeSetting

    override fun get(defValue: LayoutMode): LayoutMode {
        return activeSetting.get(defValue)
    }

    override fun set(value: LayoutMode) {
        activeSetting.set(value)
    }

    fun getLayoutMode(defValue: LayoutMode): LayoutMode = get(defValue)

    fun setLayoutMode(value: LayoutMode) = set(value)

    /**
     * Does nothing when the session-based backing is active.
     */
    fun setLayoutModeWithPrior(prior: PageLayoutModeSettingPrior, mode: LayoutMode?) {
        (activeSetting as? PriorityLayoutModeSetting)?.setMode(prior, mode)
    }

    companion object {
        @JvmStatic
        fun isDynamicGridSupported(): Boolean {
            val minSdkVersionStr = ConfigInterface.getInstance().getString(ConfigKey.OS_VERSION_FOR_DYNAMIC_GRID_NINE, "")
            // An empty config value falls back to M, and any result is then raised to at least M.
            // For example, "21" gives a threshold of M, while "28" requires SDK 28 or higher.
            val minSdkVersion = if (!TextUtils.isEmpty(minSdkVersionStr)) {
                NumberParser.parseInt(minSdkVersionStr)
            } else {
                Build.VERSION_CODES.M
            }

            return Build.VERSION.SDK_INT >= (if (minSdkVersion < Build.VERSION_CODES.M) Build.VERSION_CODES.M else minSdkVersion)
        }
    }
}
