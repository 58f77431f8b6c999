/*
 * Gives a left and a right container of a conference layout one shared width, and adds spacing
 * between their children in landscape. attachContainers must run first: it stores both containers,
 * sets the alternate layout from a session flag, and applies margins for the current orientation.
 * Until then, applyMargins returns without change. After that, onConfigurationChanged re-applies
 * only when the wide state differs from appliedWide.
 */
package unnamed

import android.app.Activity
import android.content.res.Configuration
import android.view.ViewGroup
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.moban.interfaces.OnConfigurationChangedListener

class ContainerLayoutAdjuster : OnConfigurationChangedListener {
    private var leftContainer: ViewGroup? = null
    private var rightContainer: ViewGroup? = null
    /**
     * Wide state the margins were last applied for. It starts false, so an early narrow update is
     * a no-op.
     */
    private var appliedWide = false
    /**
     * True only when the session flag is on and the device is not a pad.
     */
    private var useAltLayout = false

    /**
     * When this flag is on, orientation is read from the hosting Activity rather than from the
     * configuration.
     */
    private val padModeCheck by LazyUtils.create {
        ConferenceFeatureFlags.isLegacyOrientationFixEnabled()
    }

    private val compactModeCheck by LazyUtils.create {
        DeviceUtils.isPad() && ConferenceFeatureFlags.isPadConfLayoutOptimizeEnabled()
    }

    private val isPadMode: Boolean get() = padModeCheck
    private val isCompactMode: Boolean get() = compactModeCheck

    fun attachContainers(left: ViewGroup, right: ViewGroup) {
        attachContainers(left, right, null)
    }

    fun attachContainers(leftViewContainer: ViewGroup, rightViewContainer: ViewGroup, session: IConfSession?) {
        this.leftContainer = leftViewContainer
        this.rightContainer = rightViewContainer

        useAltLayout = if (SessionGrayFlags.isCallingMembersNoticeOptEnabled(session)) {
            !DeviceUtils.isPad()
        } else {
            false
        }

        if (isPadMode) {
            val activity = leftViewContainer.context as? Activity

            // This path sets margins directly and records appliedWide.
            if (isCompactMode || useAltLayout || ConferenceFeatureFlags.isConfLightingCaptureEnabled()) {
                // A container whose context is not an Activity counts as portrait here.
                appliedWide = activity != null && ContextUtils.isLandscape(activity)
                applyMargins(appliedWide)
            } else {
                // While appliedWide is still false, a portrait attach leaves the margins and
                // widths untouched.
                updateWideLayout(activity != null && ContextUtils.isLandscape(activity))
            }
        } else {
            if (isCompactMode || useAltLayout || ConferenceFeatureFlags.isConfLightingCaptureEnabled()) {
                appliedWide = TeleConfTools.isLandscape(leftViewContainer.context)
                applyMargins(appliedWide)
            } else {
                updateWideLayout(TeleConfTools.isLandscape(leftViewContainer.context))
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (isPadMode) {
            val activity = leftContainer?.context as? Activity
            updateWideLayout(activity != null && ContextUtils.isLandscape(activity))
        } else {
            // Outside pad mode, the incoming configuration decides orientation.
            updateWideLayout(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        }
    }

    private fun updateWideLayout(wide: Boolean) {
        if (wide == appliedWide) return

        applyMargins(wide)
        appliedWide = wide
    }

    /**
     * Returns without change when either container is missing or lacks margin layout params.
     */
    private fun applyMargins(wide: Boolean) {
        val left = leftContainer ?: return
        val right = rightContainer ?: return

        val leftParams = left.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        val rightParams = right.layoutParams as? ViewGroup.MarginLayoutParams ?: return

        val minWidth = if (isCompactMode) {
            StringResources.dpToPx(150)
        } else {
            StringResources.dpToPx(88)
        }

        var leftWidth = if (isCompactMode) {
            StringResources.dpToPx(150)
        } else {
            StringResources.dpToPx(88)
        }

        // The right base width is 150dp in compact mode. Otherwise it is 130dp for the alternate
        // layout, 108dp with lighting capture and 88dp in all other cases.
        var rightWidth = StringResources.dpToPx(if (isCompactMode) {
            150
        } else {
            if (useAltLayout) 130 else if (ConferenceFeatureFlags.isConfLightingCaptureEnabled()) 108 else 88
        })

        val wideOffset = StringResources.dpToPx(16)

        // Every child except the last gets 16dp of spacing, and its container grows by 16dp per
        // such child. For example, three left children outside compact mode give 88 + 2×16 =
        // 120dp.
        if (wide) {
            for (i in 0 until left.childCount) {
                val child = left.getChildAt(i)
                if (i != left.childCount - 1) {
                    // Children must carry MarginLayoutParams, or this cast throws.
                    val params = child.layoutParams as ViewGroup.MarginLayoutParams
                    params.rightMargin = wideOffset
                    leftWidth += wideOffset
                }
            }

            for (i in 0 until right.childCount) {
                val child = right.getChildAt(i)
                if (i != right.childCount - 1) {
                    val params = child.layoutParams as ViewGroup.MarginLayoutParams
                    params.leftMargin = wideOffset
                    rightWidth += wideOffset
                }
            }
        } else {
            // Narrow mode clears the spacing, and the containers keep their base widths.
            for (i in 0 until left.childCount) {
                val child = left.getChildAt(i)
                if (i != left.childCount - 1) {
                    val params = child.layoutParams as ViewGroup.MarginLayoutParams
                    params.rightMargin = 0
                }
            }

            for (i in 0 until right.childCount) {
                val child = right.getChildAt(i)
                if (i != right.childCount - 1) {
                    val params = child.layoutParams as ViewGroup.MarginLayoutParams
                    params.leftMargin = 0
                }
            }
        }

        // Both containers get the largest of the minimum, left and right widths. For example, left
        // 120dp and right 108 + 16 = 124dp give both containers 124dp.
        val totalWidth = maxOf(minWidth, maxOf(leftWidth, rightWidth))
        leftParams.width = totalWidth
        rightParams.width = totalWidth
    }
}
