/*
 * Drives the beauty panel. It tracks which panel fragment is current and which option each
 * fragment has selected, reads and writes option values through the session's
 * BeautyFilterConfigService, and pushes seek bar and reset button states to the IVideoEffectView.
 * User seek drags and resets are not written here; they are forwarded to registered listeners.
 * updateBeautyParamValue writes values, keeps the face beauty setting's enabled flag in step with
 * the Skin and Filter switches, and sends tracking events. The service and the setting are both
 * looked up lazily on first use and may be null; reads then give null and writes are skipped.
 */
package unnamed

import androidx.fragment.app.Fragment
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.beauty.BeautyFilterConfigService
import com.alibaba.android.teleconf.mozi.biz.beautify.IBeautifyPresenter
import com.alibaba.android.teleconf.mozi.biz.beautify.TeleBeautifyView
import com.alibaba.android.teleconf.mozi.biz.beautify.fragment.TeleBeautifyPanelSkinFragment
import com.alibaba.android.teleconf.mozi.biz.videoeffect.IVideoEffectView
import com.alibaba.android.teleconf.mozi.biz.videoeffect.VideoEffectType
import com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey

import kotlin.Lazy
import kotlin.math.roundToInt

import owt.conference.videoeffect.beautify.BeautyFilterFeature
import owt.conference.videoeffect.beautify.BeautyFilterOption
import owt.conference.videoeffect.beautify.BeautyFilterParam

/**
 * 美颜 presenter
 *
 */
class BeautifyPresenter constructor(
    session: IConfSession?,
    private val effectView: IVideoEffectView
) : IBeautifyPresenter {
    /**
     * Resolved once, on first access. A setting that is not a FaceBeautySetting becomes null, and
     * isBeautyEnable then returns false.
     */
    private val faceBeautySettingLazy: Lazy<FaceBeautySetting?> =
        lazy {

            val setting =
                SettingFactory.getSetting(
                    session,
                    TeleSettingKey.FaceBeauty
                )
            if (setting is FaceBeautySetting) {
                setting
            } else {
                null
            }
        }

    /**
     * Stays null until setSelectedFragment is called; while it is null, the seek bar and reset
     * button are both reported as disabled.
     */
    private var currentFragment: Fragment? = null

    /**
     * Maps each panel fragment to the option it has selected. A missing entry or a null value
     * disables the seek bar and shows progress 0.
     */
    private val fragmentOptions: MutableMap<Fragment?, BeautyFilterOption?> =
        mutableMapOf()

    /**
     * Null when there is no session; getBeautyParamValue then returns null and config updates are
     * dropped.
     */
    private val beautyServiceLazy: Lazy<BeautyFilterConfigService?> =
        lazy {
            session?.getAPI(
                BeautyFilterConfigService::class.java
            )
        }

    private val listeners =
        mutableListOf<TeleBeautifyView.OnBeautyParamStateChangeListener>()

    /**
     * Records which first-adjustment tracking events have already been sent. It lives only as long
     * as this presenter, so a new presenter reports them again.
     */
    private var shownFlags = mutableMapOf<String, Boolean>()

    companion object {
        private const val TAG =
            "TeleBeautifyEffectPresenter"
        private const val FLAG_FILTER =
            "filter_new2022"
        private const val FLAG_BEAUTY = "customBeauty_new2022"
    }

    /**
     * Refreshes only when the fragment actually changes, so reselecting the same panel triggers no
     * view updates.
     */
    override fun setSelectedFragment(selectedFragment: Fragment?) {
        if (currentFragment != selectedFragment) {
            currentFragment = selectedFragment
            refreshResetButton()
            refreshSeekBar()
        }
    }

    /**
     * Only user drags are handled, and calls with fromUser false are ignored. Progress is divided
     * by 100, so 65 is sent to listeners as 0.65. Nothing happens if the current fragment has no
     * selected option.
     */
    override fun handleSeekBarEvent(
        progress: Int,
        fromUser: Boolean
    ) {
        if (fromUser) {
            val option =
                fragmentOptions[currentFragment] ?: return
            forEachListener {
                it.onBeautySeekValueChange(
                    option,
                    progress / 100f
                )
            }
            refreshResetButton()
        }
    }

    /**
     * 重置按钮点击事件
     */
    override fun handleResetEvent() {
        // Reset applies only on the skin panel. The listeners perform the reset, and the seek bar
        // is then reread from the service.
        if (currentFragment is TeleBeautifyPanelSkinFragment) {
            forEachListener { it.onBeautyValueReset() }
            refreshSeekBar()
        }
    }

    override fun isBeautyEnable(): Boolean {
        return (faceBeautySetting?.isEnabled(false)) ?: false
    }

    override fun selectBeautyParam(
        panel: Fragment,
        param: BeautyFilterOption?
    ) {
        // Stores the option, or null, and refreshes at once so the seek bar matches the newly
        // selected item.
        fragmentOptions[panel] = param
        refreshSeekBar()
    }

    override fun updateBeautyParamValue(
        param: BeautyFilterOption,
        value: Any?,
        notifyEffectChanged: Boolean
    ) {
        Logger3.info(
            TAG,
            "updateBeautyParamValue: %s, %s",
            param.name(),
            value
        )
        if (notifyEffectChanged) {
            effectView.notifyEffectChanged(
                VideoEffectType.Beautify,
                true
            )
        }

        // The service write happens first, so the reads of Skin and Filter below see the new
        // value.
        beautyService?.updateBeautyFilterConfig(
            param,
            value
        )
        // At most one branch runs. Skin or Filter changes are treated as switch toggles. Any other
        // option with a non-null value counts as an adjustment for tracking. A null value for
        // another option only reaches the reset check below.
        when {
            // 美肤与滤镜参数，部分开关操作需要
            param == BeautyFilterFeature.Skin ||
                param == BeautyFilterFeature.Filter -> {
                val skinEnable =
                    getBeautyParamValue(BeautyFilterFeature.Skin).isTrue()
                val filterEnable =
                    getBeautyParamValue(BeautyFilterFeature.Filter).isTrue()
                Logger3.info(
                    TAG,
                    "skinEnable: %s, filterEnable: %s",
                    skinEnable,
                    filterEnable
                )
                // The face beauty setting stays enabled while either switch is on; for example,
                // Skin off and Filter on keeps it true.
                faceBeautySetting?.setEnabled(
                    skinEnable || filterEnable
                )
                refreshSeekBar()

                // 埋点：美颜开关
                if (param ==
                    BeautyFilterFeature.Skin
                ) {
                    if (skinEnable)
                        EventTracker2.track(
                        "turnOnBeauty_new2022"
                    ) else EventTracker2.track(
                        "turnOffBeauty_new2022"
                    )
                }
                // 埋点：滤镜开关
                if (param ==
                    BeautyFilterFeature.Filter
                ) {
                    if (filterEnable)
                        EventTracker2.track(
                        FLAG_FILTER
                    ) else EventTracker2.track(
                        "offFilter_new2022"
                    )
                }
            }
            // run provides a label so the FilterLut path can leave early. The first FilterLut
            // adjustment sends FLAG_FILTER and skips the FLAG_BEAUTY check for that call.
            value != null -> run {
                // 首次调整时埋点，每项只上报一次
                if (param ==
                    BeautyFilterParam.FilterLut
                ) {
                    if (!(shownFlags[FLAG_FILTER] ?: false)) {
                        shownFlags[FLAG_FILTER] =
                            true
                        EventTracker2.track(
                            FLAG_FILTER
                        )
                        return@run
                    }
                }
                // Any other non-null adjustment, and later FilterLut adjustments, send FLAG_BEAUTY
                // once per presenter.
                if (!(shownFlags[FLAG_BEAUTY] ?: false)) {
                    shownFlags[FLAG_BEAUTY] =
                        true
                    EventTracker2.track(
                        FLAG_BEAUTY
                    )
                }
            }
        }
        // 重置按钮显示与否
        if (param is BeautyFilterParam ||
            param ==
            BeautyFilterFeature.Skin
        ) {
            // Reset visibility is rechecked only for BeautyFilterParam options and for the Skin
            // switch.
            refreshResetButton()
        }
    }

    override fun getBeautyParamValue(
        param: BeautyFilterOption
    ): Any? {
        return beautyService?.getBeautyFilterConfig(
            param
        )
    }

    override fun addOnBeautyParamStateChangeListener(
        listener: TeleBeautifyView.OnBeautyParamStateChangeListener
    ) {
        // Duplicates are skipped, so each listener is called once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    override fun removeOnBeautyParamStateChangeListener(
        listener: TeleBeautifyView.OnBeautyParamStateChangeListener
    ) {
        listeners.remove(listener)
    }

    /**
     * The result is true only on the skin panel, and only when that fragment's canReset() returns
     * true; every other panel gets false.
     */
    private fun refreshResetButton() {
        // 重置按钮显示与否
        val isState =
            (currentFragment as? TeleBeautifyPanelSkinFragment)
                ?.canReset() ?: false
        effectView.updateResetButtonState(
            isState
        )
    }

    private fun refreshSeekBar() {
        val option = fragmentOptions[currentFragment]
        // The seek bar is enabled only on the skin panel, with an option selected and the Skin
        // switch reading true.
        val isState = (currentFragment
            is TeleBeautifyPanelSkinFragment) &&
            option != null &&
            getBeautyParamValue(
                BeautyFilterFeature.Skin
            ).isTrue()

        // A Float value is scaled by 100 and rounded; for example, 0.426f gives 43. A non-Float or
        // null value shows 0.
        val value = if (option != null) {
            (
                (
                    getBeautyParamValue(option)
                        as? Float ?: 0f
                    ) * 100
                ).roundToInt()
        } else {
            0
        }
        effectView.updateSeekBarState(
            isState,
            value
        )
    }

    private inline fun forEachListener(
        function: (
        TeleBeautifyView.OnBeautyParamStateChangeListener
        ) -> Unit
    ) {
        listeners.forEach {
            function(it)
        }
    }

    private val faceBeautySetting: FaceBeautySetting?
        get() = faceBeautySettingLazy.value

    private val beautyService: BeautyFilterConfigService?
        get() = beautyServiceLazy.value
}
