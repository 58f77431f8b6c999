/*
 * Listens for a nearby meeting room with SonicRoomDetector and plays a ripple animation while it
 * waits. onViewCreated shows the detecting texts, disables the join button and, only if a
 * conference session exists, starts detection. detectCallback either stores the result and
 * switches the page to the found room, enabling the join button, or asks the host activity to show
 * the failure page. The join button sends the stored session and result to RoomJoinHelper.
 * onDestroy stops the detector and the animation.
 */
package com.alibaba.android.teleconf.mozi.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.dingtalkbase.DingtalkBaseFragment
import com.alibaba.android.mozisdk.ConfEngine
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.mozi.activity.TransConfToRoomsActivity
import com.alibaba.android.teleconf.mozi.biz.transdevice.SonicRoomDetector
import com.alibaba.android.teleconf.widget.RipperAnimationView
import unnamed.AppContextHolder
import unnamed.ResourceIds3
import unnamed.RoomJoinHelper

/**
 * detecting rooms
 */
class TransDeviceDetectingFragment : DingtalkBaseFragment() {

    private var session: IConfSession? = null
    /**
     * This stays null until detection succeeds, and joinDetectedRoom does nothing while it is
     * null.
     */
    private var detectResult: SonicRoomDetector.DetectResult2? = null
    /**
     * The detector is created only when a session exists, so the calls on it in onDestroy may be
     * no-ops.
     */
    private var detector: SonicRoomDetector? = null
    private var rippleView: RipperAnimationView? = null

    override fun getLayoutRes(): Int = ResourceIds3.layout.teleconf_layout_mozi_trans_device_detect

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(ResourceIds3.id.dt_conf_trans_device_tips)?.text = getText(ResourceIds3.string.dt_conf_to_room_connnect_tips)
        view.findViewById<TextView>(ResourceIds3.id.dt_conf_trans_device_msg)?.text = getText(ResourceIds3.string.dt_conf_to_room_progress_tips)
        view.findViewById<ImageView>(ResourceIds3.id.dt_conf_trans_device_img)?.setImageResource(ResourceIds3.drawable.conf_trans_device_detecting)
        view.findViewById<View>(ResourceIds3.id.dt_conf_trans_device_with_code)?.setOnClickListener {
            if (host is TransConfToRoomsActivity) {
                (host as TransConfToRoomsActivity).showEnterCodePage()
            }
        }
        view.findViewById<View>(ResourceIds3.id.dt_conf_trans_device_btn)?.setOnClickListener { joinDetectedRoom(this) }
        // The join button starts disabled and is enabled only in onRoomDetected.
        view.findViewById<View>(ResourceIds3.id.dt_conf_trans_device_btn)?.isEnabled = false

        rippleView = view.findViewById<RipperAnimationView>(ResourceIds3.id.dt_conf_trans_device_animation)
        rippleView?.setRipperDrawable(ResourceIds3.drawable.conf_trans_device_sound_wave)

        val confEngine = ConfEngine.getInstance()
        session = confEngine.getCurrentSession()
        // Without a session, no detector starts and the ripple is not shown. The page stays in its
        // detecting state with the join button disabled.
        if (session != null) {
            detector = SonicRoomDetector(AppContextHolder.getInstance().context, session!!)
            rippleView?.visibility = View.VISIBLE
            rippleView?.startAnimation()
            detector?.startDetect(detectCallback)
        }
    }

    /**
     * Both calls are null-safe, so this works even when detection never started.
     */
    override fun onDestroy() {
        super.onDestroy()

        detector?.stopDetect()
        rippleView?.stopAnimation()
    }


    /**
     * This property is initialized when the fragment is constructed, before onViewCreated passes
     * it to startDetect.
     */
    private val detectCallback = object: SonicRoomDetector.DetectCallback {
        override fun onSuccess(result: SonicRoomDetector.DetectResult2?) {
            onRoomDetected(this@TransDeviceDetectingFragment, result)
        }

        override fun onFail(errorCode: Int, errorMsg: String?) {
            goBackToHost(this@TransDeviceDetectingFragment)
        }
    }

    companion object {
        private const val TAG = "TransDeviceDetectFragment"

        /**
         * join room by detect result
         */
        private fun joinDetectedRoom(fragment: TransDeviceDetectingFragment) {
            val session = fragment.session ?: return
            // Joining is skipped when the conference has ended or no room has been detected.
            if (session.getState() != IConfSession.ConfState.Ended && fragment.detectResult != null) {
                RoomJoinHelper.joinRoom(fragment.activity, session, fragment.detectResult!!.code, fragment.detectResult!!.result)
            }
        }

        private fun onRoomDetected(fragment: TransDeviceDetectingFragment, result: SonicRoomDetector.DetectResult2?) {
            fragment.detectResult = result
            // The result is stored even if the view is already gone. In that case the null view
            // skips every UI update.
            fragment.view?.findViewById<TextView>(ResourceIds3.id.dt_conf_trans_device_tips)?.text = fragment.getText(ResourceIds3.string.dt_conf_to_room_switch_tips)
            // A null room name leaves the message text empty.
            fragment.view?.findViewById<TextView>(ResourceIds3.id.dt_conf_trans_device_msg)?.text = result?.result?.roomName
            fragment.view?.findViewById<ImageView>(ResourceIds3.id.dt_conf_trans_device_img)?.setImageResource(ResourceIds3.drawable.conf_trans_device_detected)
            fragment.view?.findViewById<View>(ResourceIds3.id.dt_conf_trans_device_btn)?.isEnabled = true
        }

        private fun getRippleView(fragment: TransDeviceDetectingFragment): RipperAnimationView? {
            // This is null until onViewCreated has looked up the ripple view.
            return fragment.rippleView
        }

        private fun goBackToHost(fragment: TransDeviceDetectingFragment) {
            // Only a TransConfToRoomsActivity host is told to show the failure page; any other
            // host is left unchanged.
            if (fragment.host is TransConfToRoomsActivity) {
                (fragment.host as TransConfToRoomsActivity).showDetectFailed()
            }
        }
    }
}
