/*
 * Builds a dialog with a text from "key_loading_text" and a close control that is shown only when
 * "key_loading_close" is true. Closing it sets the loaded record's translate state to
 * TranslateCancel and dismisses the dialog.
 */
package com.alibaba.dingtalk.flashminutes.detail.words.translate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.alibaba.dingtalk.flashminutes.engine.FlashMinutesEngine
import com.alibaba.dingtalk.flashminutes.engine.translate.FlashMinutesTranslateState
import unnamed.R

/**
 * A loading dialog with a text ("key_loading_text"); with "key_loading_close" it can be closed,
 * which cancels the translation it waits for.
 */
class FlashMinutesTipDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.flash_minutes_tip_dialog_layout, container, false)
        view.findViewById<TextView>(R.id.tv_tip_text).text = arguments?.getString("key_loading_text")
        val close = view.findViewById<View>(R.id.tv_tip_close)
        // An absent flag hides the close control.
        close.visibility = if (arguments?.getBoolean("key_loading_close") == true) View.VISIBLE else View.GONE
        close.setOnClickListener {
            // Goes through setTranslateState, so the translate state listeners hear of the cancel;
            // nothing happens if no record or service is loaded.
            FlashMinutesEngine.getInstance().flashMinutes?.translateSertvice?.translateState =
                FlashMinutesTranslateState.TranslateCancel
            dismissAllowingStateLoss()
        }
        return view
    }
}
