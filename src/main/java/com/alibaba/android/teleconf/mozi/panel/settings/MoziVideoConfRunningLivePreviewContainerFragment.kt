/*
 * Bottom-sheet container on a black background that hosts MoziVideoConfRunningLivePreviewFragment,
 * with dragging disabled. createContentFragment passes the stream id on to the child.
 */
package com.alibaba.android.teleconf.mozi.panel.settings

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.alibaba.android.teleconf.mozi.fragment.AbstractBottomSheetDialogContainerFragment

import unnamed.R

class MoziVideoConfRunningLivePreviewContainerFragment : AbstractBottomSheetDialogContainerFragment() {

    override fun getBackgroundRes(): Int {
        return R.color.ui_common_black1_color
    }

    override fun createContentFragment(): Fragment? {
        // With no arguments, no content fragment is created and null goes back to the base class.
        if (arguments == null) {
            return null
        }
        // A missing key becomes an empty string, and only this one value is copied into a fresh
        // Bundle for the child.
        val streamId: String = arguments!!.getString("stream_id", "")
        val fragment = MoziVideoConfRunningLivePreviewFragment()
        fragment.arguments = Bundle().apply {
            putString("stream_id", streamId)
        }
        return fragment
    }

    override fun isDraggable(): Boolean {
        return false
    }

    override fun fixLegacyOrientationBug(): Int {
        return 2
    }

    override fun shouldFixDialogWindow(): Boolean {
        return true
    }

    companion object
}
