/*
 * Builds the content of a minimized incoming-call float window: one centered TextView with white
 * text on a dark background showing the caller's nick. It reports the FloatIncoming style to the
 * float window base class.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.mozi.v3.minimize.floatview.AbstractFloatContentView
import com.alibaba.android.teleconf.mozi.v3.minimize.floatview.TeleFloatStyle

/**
 * Float window of a ringing meeting that was minimized: the caller's name; a tap opens the
 * meeting page to answer.
 */
class IncomingFloatContentView(context: Context, confSession: IConfSession) : AbstractFloatContentView() {

    /**
     * Built once, when the object is constructed, and returned on every getContentView call. The
     * parent argument is ignored.
     */
    private val contentView: TextView = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.parseColor("#FF1F2329"))
        // 12dp is converted to pixels for the screen's density before it is used as padding on all
        // four sides.
        val pad = ActivityUtils.dp2px(context, 12f)
        setPadding(pad, pad, pad, pad)
        // A missing caller, agent or nick gives an empty label rather than null.
        text = confSession.caller?.agent?.userNick.orEmpty()
    }

    override fun getContentView(parent: ViewGroup?): View = contentView

    override fun getFloatStyle(): TeleFloatStyle = TeleFloatStyle.FloatIncoming
}
