/*
 * Shows the page for a failed room detection, with a button that lets the user enter a room code
 * instead.
 */
package com.alibaba.android.teleconf.mozi.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.dingtalkbase.DingtalkBaseFragment
import com.alibaba.android.teleconf.mozi.activity.TransConfToRoomsActivity
import unnamed.ResourceIds3

class TransDeviceDetectFailFragment : DingtalkBaseFragment() {
    override fun getLayoutRes(): Int {
        return ResourceIds3.layout.teleconf_layout_mozi_trans_device_detect_failed
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The listener is attached to the root that the base class inflates. If the base returns
        // null, nothing is wired and null is returned.
        val rootView = super.onCreateView(inflater, container, savedInstanceState)?.apply {
            findViewById<View>(ResourceIds3.id.dt_conf_trans_device_btn_with_code)?.setOnClickListener {
                // Only a TransConfToRoomsActivity host reacts; inside any other host the button
                // does nothing.
                if (host is TransConfToRoomsActivity) {
                    (host as TransConfToRoomsActivity).showEnterCodePage()
                }
            }
        }
        return rootView
    }
}
