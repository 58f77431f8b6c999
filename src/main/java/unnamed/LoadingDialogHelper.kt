/*
 * Holds the minutes pages' tip dialog so it can be dismissed later, and builds or clears a
 * translation bar inside a caller's container. showTranslateBar replaces everything in the
 * container with a bar that shows the current translation language. The bar's exit action sets the
 * translate state to TranslateExit. hideTranslateBar empties and hides the container.
 */
package unnamed

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.dingtalk.flashminutes.detail.words.translate.FlashMinutesTipDialog
import com.alibaba.dingtalk.flashminutes.engine.FlashMinutesEngine
import com.alibaba.dingtalk.flashminutes.engine.translate.FlashMinutesTranslateState

/** The loading dialog of the minutes pages, and the bar shown over a translated text. */
class LoadingDialogHelper {
    var tipDialog: FlashMinutesTipDialog? = null

    fun dismiss() {
        tipDialog?.let {
            // Only a dialog that is added gets dismissed, and it is dismissed allowing state loss,
            // so this does not throw after the host has saved its state. The reference is cleared
            // in every case.
            if (it.isAdded) {
                it.dismissAllowingStateLoss()
            }
        }
        tipDialog = null
    }

    /** Shows which language the text is in, with the action that leaves the translation. */
    fun showTranslateBar(activity: Activity, container: FrameLayout?) {
        container ?: return
        container.removeAllViews()
        val bar = LayoutInflater.from(activity).inflate(R.layout.flash_minutes_translate_bar_layout, container, false)
        val translate = FlashMinutesEngine.getInstance().flashMinutes?.translateSertvice
        bar.findViewById<TextView>(R.id.tv_translate_language).text = translate?.currentLanguage?.langName
        bar.findViewById<View>(R.id.tv_translate_exit).setOnClickListener {
            FlashMinutesEngine.getInstance().flashMinutes?.translateSertvice?.translateState =
                FlashMinutesTranslateState.TranslateExit
        }
        container.addView(bar)
        container.visibility = View.VISIBLE
    }

    companion object {
        @JvmStatic
        fun hideTranslateBar(container: FrameLayout?) {
            container?.removeAllViews()
            container?.visibility = View.GONE
        }
    }
}
