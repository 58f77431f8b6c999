/*
 * Receives the result of an avatar request and passes it to the main thread: success posts
 * AvatarSuccessRunnable with the result cast to a View, and failure posts AvatarFailureRunnable.
 */
package com.alibaba.android.dingtalkim.activities

import android.view.View
import android.widget.FrameLayout
import com.alibaba.android.dingtalk.extension.api.ApiCallback
import unnamed.MainThreadHandler

internal class AvatarLoadCallback(
    val activity: ChatMsgActivity,
    val parentLayout: FrameLayout
) : ApiCallback<Any> {

    override fun onException(code: String?, message: String?) {
        MainThreadHandler.getHandler().post(AvatarFailureRunnable(this))
    }

    override fun onSuccess(result: Any?) {
        val avatarView = result as View
        MainThreadHandler.getHandler().post(AvatarSuccessRunnable(this, avatarView))
    }
}
