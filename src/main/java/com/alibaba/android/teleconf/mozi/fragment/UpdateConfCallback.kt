/*
 * Logs the result of an updateConfExtensionNoAuth request under the mute fragment's tag; neither
 * outcome retries or updates the UI.
 */
package com.alibaba.android.teleconf.mozi.fragment

import com.alibaba.android.mozisdk.utils.DDCallback
import unnamed.ConfLog
import unnamed.ErrorInfo

class UpdateConfCallback : DDCallback<Any> {

    override fun onSuccess(result: Any?) {
        ConfLog.log(TAG, "updateConfExtensionNoAuth success")
    }

    override fun onFail(error: ErrorInfo?) {
        ConfLog.log(TAG, "updateConfExtensionNoAuth failed: $error")
    }

    companion object {

        private const val TAG = "TeleConfMemberMuteFragment"
    }
}
