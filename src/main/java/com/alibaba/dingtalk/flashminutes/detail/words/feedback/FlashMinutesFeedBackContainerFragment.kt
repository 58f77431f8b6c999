/*
 * Builds a confirm dialog that shows the score from the "score" argument. On confirm it opens the
 * shared feedback interface with "130", the loaded record's task id as text and the score as text.
 * The completion callback does nothing.
 */
package com.alibaba.dingtalk.flashminutes.detail.words.feedback

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.alibaba.dingtalk.feedback.FeedbackCallback
import com.alibaba.dingtalk.feedback.FeedbackInterface
import com.alibaba.dingtalk.flashminutes.engine.FlashMinutesEngine
import unnamed.R

/** The feedback sheet opened with the score ("score") the user gave the transcript. */
class FlashMinutesFeedBackContainerFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // If there are no arguments or no "score" key, the score is 0.
        val score = arguments?.getInt("score") ?: 0
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.dt_flash_minutes_feedback_title)
            .setMessage(getString(R.string.dt_flash_minutes_feedback_score, score))
            .setPositiveButton(R.string.and_sure) { _, _ ->
                val taskId = FlashMinutesEngine.getInstance().flashMinutes?.uniqueInfo?.taskId
                // A null task id becomes the text "null" through Kotlin's toString on a nullable
                // value.
                FeedbackInterface.getInstance().showFeedback("130", taskId.toString(), score.toString(),
                    object : FeedbackCallback {
                        override fun onCompletion(code: FeedbackCallback.Code?, msg: String?) {
                        }
                    })
            }
            .setNegativeButton(R.string.and_cancel, null)
            .create()
    }
}
