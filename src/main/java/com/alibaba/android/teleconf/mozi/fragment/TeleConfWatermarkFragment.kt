/*
 * Shows the conference screen-watermark setting: a switch, a locked-state tip and a preview image.
 * onViewCreated reads the current session once to set the switch and decide whether it is locked.
 * Clicks on the switch go through onClick, which flips the switch first, tracks and logs the new
 * state, then asks ConfWatermarkHelper to apply it. WatermarkToggleCallback then either shows a
 * result toast or flips the switch back and shows the function alert. When the switch is locked,
 * the surrounding row stores a tip string in its tag, and onClick shows it as a notice.
 */
package com.alibaba.android.teleconf.mozi.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.alibaba.android.dingtalkbase.DingtalkBaseFragment
import com.alibaba.android.dingtalkui.widget.DtSwitchView
import com.alibaba.android.mozisdk.ConfEngine
import com.alibaba.android.mozisdk.utils.DDCallback
import com.alibaba.android.teleconf.mozi.biz.purchase.ConfBizFunction
import com.alibaba.doraemon.Doraemon
import com.alibaba.doraemon.image.ImageMagician
import unnamed.ConfBizUtils
import unnamed.ConferenceFeatureFlags
import unnamed.ErrorInfo2
import unnamed.EventTracker2
import unnamed.Logger3
import unnamed.NotifyManager
import unnamed.ResourceIds3
import unnamed.ConfWatermarkHelper
import unnamed.WatermarkHelper

class TeleConfWatermarkFragment : DingtalkBaseFragment(), View.OnClickListener {

    /**
     * Lazy keeps its first result, including null, so this must first be read after the fragment's
     * view exists.
     */
    private val watermarkSwitch: DtSwitchView? by lazy {
        view?.findViewById(ResourceIds3.id.fl_watermark_switch)
    }

    /**
     * The flag is read once, on the first successful toggle, and then cached for the life of the
     * fragment.
     */
    private val toggleToastEnabled by lazy {
        ConferenceFeatureFlags.isToggleWatermarkToastShown()
    }

    override fun getLayoutRes(): Int = ResourceIds3.layout.fragment_tele_video_conf_watermark

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val confSession = ConfEngine.getInstance().getCurrentSession()
        val admin: Boolean = WatermarkHelper.isGlobalWatermarkEnabled(activity)
        val disableGroupWatermark: Boolean = WatermarkHelper.isConfWatermarkEnabled(confSession)
        // This is true only when the conference watermark is on and the group type equals 1. With
        // any other group type the switch stays usable.
        val groupEnabled = disableGroupWatermark && WatermarkHelper.getWatermarkGroupType(confSession) == 1

        watermarkSwitch?.apply {
            // The switch shows on if either the global or the conference watermark is on, even
            // when the conference one is not group type 1.
            setChecked(admin || disableGroupWatermark)
            setOnClickListener(this@TeleConfWatermarkFragment)
        }

        // A global or group-type-1 watermark cannot be changed here, so the switch is made inert.
        // A tap on the row then shows why instead.
        if (admin || groupEnabled) {
            watermarkSwitch?.apply {
                isEnabled = false
                isClickable = false
            }

            // The tag is set here together with the row's click listener. The row is clickable
            // only in this locked case, so the cast to String in onClick always sees this text.
            view?.findViewById<View>(ResourceIds3.id.fl_watermark).apply {
                this?.tag = getString(if (admin) ResourceIds3.string.df_conf_global_watermark_tips
                else ResourceIds3.string.df_conf_security_group_watermark_tips)
                this?.setOnClickListener(this@TeleConfWatermarkFragment)
            }
        }

        // The preview image is loaded only when the "IMAGE" artifact is an ImageMagician.
        // Otherwise the ImageView is left as it is.
        when (val imageMagician = Doraemon.getArtifact("IMAGE")) {
            is ImageMagician -> {
                imageMagician.setImageDrawable(
                        view.findViewById<ImageView>(ResourceIds3.id.iv_watermark),
                        "https://cdn.example/imgextra/watermark-preview.png", null, 0, true, false,
                        null
                );
            }
        }
    }

    override fun getPageName(): String = "Meetings_Room_Set_ScreenWatermark"

    override fun getPageSpmCnt(): String? = "a21hs.b67456575"

    private class WatermarkToggleCallback(private val view: DtSwitchView, private val fragment: TeleConfWatermarkFragment) : DDCallback<Any> {
        override fun onSuccess(data: Any?) {
            Logger3.info(TAG, "toggle watermark success")
            if (fragment.toggleToastEnabled) {
                // onClick has already flipped the switch to the requested state, so its current
                // value picks the enabled or disabled message.
                NotifyManager.getInstance().commonNotify(if (view.isSwitchOn()) ResourceIds3.string.df_conf_watermark_enabled_tips else ResourceIds3.string.df_conf_watermark_disabled_tips)
            }
        }

        /**
         * A refused toggle puts the switch back; an unbought watermark shows the server's upgrade alert.
         */
        override fun onFail(errInfo: ErrorInfo2?) {
            Logger3.info(TAG, "toggle watermark failed: $errInfo")
            // This undoes the flip that onClick made before the request, so the switch again shows
            // the state before the tap.
            view.setChecked(!view.isSwitchOn())
            ConfBizUtils.showFunctionAlert(ConfEngine.getInstance().getCurrentSession(), fragment.activity, ConfBizFunction.Watermark)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            ResourceIds3.id.fl_watermark -> {
                NotifyManager.getInstance().commonNotify(v?.tag as String)
            }
            ResourceIds3.id.fl_watermark_switch -> {
                watermarkSwitch?.let {vv ->
                    vv.setChecked(!vv.isSwitchOn())
                    // These calls run after the flip, so the event name, log and request all use
                    // the new state. For example, tapping an off switch sends
                    // "openScreenWatermark" and true.
                    EventTracker2.trackClick("a21hs.b67456575", if (vv.isSwitchOn()) "openScreenWatermark" else "closeScreenWatermark", null)
                    Logger3.info(TAG, "toggle watermark: ${vv.isSwitchOn()}")
                    ConfWatermarkHelper.setWatermarkEnabled(ConfEngine.getInstance().getCurrentSession(), vv.isSwitchOn(), 2, WatermarkToggleCallback(vv, this))
                }
            }
        }
    }

    companion object {
        private const val TAG = "TeleConfWatermarkFragment"
    }
}
