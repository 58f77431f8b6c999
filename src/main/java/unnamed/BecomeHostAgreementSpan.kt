package unnamed

import android.content.Context
import android.text.style.ClickableSpan
import android.view.View
import com.alibaba.android.mozisdk.conf.IConfSession

/** The agreement words in the new host's live dialog: a tap opens the live agreement. */
class BecomeHostAgreementSpan(private val session: IConfSession?, private val context: Context) : ClickableSpan() {
    override fun onClick(widget: View) {
        if (ConfLiveManager.get(session) != null) {
            ConfLiveManager.openLiveAgreement(context)
        }
    }
}
