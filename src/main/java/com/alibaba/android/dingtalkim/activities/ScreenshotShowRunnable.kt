/*
 * Finishes a screenshot capture on the chat screen. It dismisses the loading dialog, builds any
 * pending capture result, and shows that result in the activity's screenshot view, creating the
 * view the first time it is needed.
 */
package com.alibaba.android.dingtalkim.activities

import android.view.View
import com.alibaba.android.dingtalkim.chat.screenshot.ScreenshotView
import unnamed.AppResourceIds
import unnamed.ScreenshotCapture
import unnamed.RealmUtils

internal class ScreenshotShowRunnable(
	private val activity: ChatMsgActivity,
	//截图后返回的bitmap数据 以及 limited标示
	private val screenshot: ScreenshotCapture?, private val forwardLimited: Boolean
) : Runnable {
	override fun run() {
		activity.dismissLoadingDialog()
		if (screenshot != null) {
			// A pending task is generated once and then cleared, so a later run reuses the stored
			// result.
			if (screenshot.pendingTask != null) {
				screenshot.result = screenshot.pendingTask.generate()
				screenshot.pendingTask = null
			}
			if (activity.screenshotView == null) {
				activity.initScreenshotView()
			}
			//开始展示
			val view: ScreenshotView = activity.screenshotView
			// Every show starts unchecked, so the image shown is the bitmap for checked = false.
			view.checked = false
			view.checkBox.isChecked = false
			view.screenshot = screenshot
			if (view.screenshot != null) {
				view.imageView.setImageBitmap(view.screenshot.getBitmap(view.checked))
			}
			if (view.listener != null) {
				view.listener.onStart()
			}
			view.visibility = View.VISIBLE
			view.forwardLimited = forwardLimited
			// The edit button's visibility is set on every show, so it follows forwardLimited on
			// later shows of the same view.
			if (!RealmUtils.canEdit(view.forwardLimited)) {
				view.findViewById<View>(AppResourceIds.id.btn_edit).visibility = View.GONE
			} else {
				view.findViewById<View>(AppResourceIds.id.btn_edit).visibility = View.VISIBLE
			}
		}
	}
}
