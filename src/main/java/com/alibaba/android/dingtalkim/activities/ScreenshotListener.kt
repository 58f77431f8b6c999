/*
 * Keeps the status bar colour in step with the screenshot view: starting switches it to the
 * screenshot background colour and notifies screenshotHelper when present, and destroying restores
 * the theme's status bar colour.
 */
package com.alibaba.android.dingtalkim.activities

import com.alibaba.android.dingtalkim.chat.screenshot.ScreenshotView
import unnamed.ResourceIds2
import unnamed.ResourceUtils
import unnamed.ThemeUtils

internal class ScreenshotListener(private val activity: ChatMsgActivity) : ScreenshotView.Listener {

    override fun onDestroy() {
        activity.setImmersiveStatusBarBackgroundColor(ThemeUtils.getStatusBarColor())
    }

    override fun onStart() {
        activity.setImmersiveStatusBarBackgroundColor(ResourceUtils.getColor(ResourceIds2.ColorIds.screenshot_back))
        if (activity.screenshotHelper != null) {
            activity.screenshotHelper.onScreenshotStart()
        }
    }
}
