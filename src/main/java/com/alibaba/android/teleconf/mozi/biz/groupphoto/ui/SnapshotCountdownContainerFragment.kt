/*
 * Hosts SnapshotCountdownFragment in a dialog that the user cannot cancel, with its width taken
 * from the shorter screen side.
 */
package com.alibaba.android.teleconf.mozi.biz.groupphoto.ui

import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.alibaba.android.teleconf.base.ui.AbstractDialogContainerFragment
import kotlin.math.min
import unnamed.ActivityUtils

class SnapshotCountdownContainerFragment : AbstractDialogContainerFragment() {

    override fun createContentFragment(): Fragment = SnapshotCountdownFragment()

    override fun getDialogWidth(): Int {
        // Shorter screen side minus 96 dp in pixels; e.g. 1080x2340 at density 3 gives 1080 - 288
        // = 792, and a negative result falls back to wrap-content.
        val min = min(ActivityUtils.getScreenWidth(context), ActivityUtils.getScreenHeight(context)) - ActivityUtils.dipToPx(context, 96f)
        return if (min >= 0) min else WindowManager.LayoutParams.WRAP_CONTENT
    }

    override fun isCancelable(): Boolean = false

    companion object {
      @JvmStatic
      val  TAG: String = SnapshotCountdownContainerFragment::class.java.simpleName
    }

}
