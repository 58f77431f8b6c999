/*
 * Makes part of a tip text clickable. A tap asks the server to move the current record, found by
 * its uuid, out of temporary storage, and the presenter's MoveOutTempStorageCallback handles the
 * reply.
 */
package com.alibaba.dingtalk.flashminutes.detail.activity

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.alibaba.dingtalk.flashminutes.engine.FlashMinutesEngine
import com.alibaba.dingtalk.flashminutes.idl.model.MoveOutTempStorageRequest
import unnamed.FlashMinutesApi
import unnamed.LoadCallback

class TempStorageSpan internal constructor(
    private val activity: FlashMinutesDetailActivity,
    private val tempStorageTip: String,
    private val text: String,
    val builder: SpannableStringBuilder) : ClickableSpan() {
    override fun onClick(view: View) {
        // Clearing the highlight color stops the tapped span from showing a tinted background.
        if (view is TextView) {
            view.highlightColor = Color.TRANSPARENT
        }
        val presenter = activity.presenter
        val request = MoveOutTempStorageRequest()
        request.uuid = FlashMinutesEngine.getInstance().flashMinutes?.uniqueInfo?.uuid
        val callback = presenter.MoveOutTempStorageCallback()
        FlashMinutesApi().moveOutTempStorage(request, callback)
    }

    /**
     * Super is not called, so the span keeps the text's own color and gets no underline.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }

}
