/*
 * Shows a tooltip at an anchor view while the conference's group photo is in the Collected state,
 * and hides it on any other state. create stores the session and anchor, show registers with
 * GroupPhotoManager and applies the current state, and destroy removes the listener; dismiss does
 * nothing. A closed flag in the session's local extension is checked only on the call from show,
 * so later state changes can bring the tip back, and showRemind resets the flag. The tip's link
 * opens the photo detail screen; both the link and the close button set the flag and dismiss the
 * tip.
 */
package unnamed

import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.view.OneShotPreDrawListener

import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.mozi.biz.groupphoto.GroupPhotoManager
import com.alibaba.android.teleconf.mozi.guide.TeleNewerGuidePresenter
import com.alibaba.android.teleconf.widget.guide.TeleToolTipPopup

/**
 * 群合影提醒引导
 */
class GroupPhotoRemindPresenter : GroupPhotoManager.OnGroupPhotoChangeListener, TeleNewerGuidePresenter {

    private var confSession: IConfSession? = null
    private var anchorView: View? = null

    /**
     * 368dp is turned into pixels on first read; the value both caps the tip's width and is used
     * to centre it in positionPopup.
     */
    private val popupWidthLazy = lazy { ActivityUtils.dpToPx(ResourceUtils.getContext(), 368F) }
    private val popupWidth: Int by popupWidthLazy
    /**
     * Set only after a successful show, so a later Collected state reuses this handle and other
     * states can dismiss it.
     */
    private var guideTip: GuideHandle? = null

    override fun create(confSession: IConfSession?, anchorView: View?) {
        this.confSession = confSession
        this.anchorView = anchorView
    }

    override fun destroy() {
        GroupPhotoManager.getInstance(confSession)?.removeListener(this)
    }

    override fun dismiss(markExpose: Boolean) = Unit

    /**
     * Uses the session stored by create, so create must come first; replaying the current state
     * shows the tip at once when the photo is already Collected.
     */
    override fun show() {
        GroupPhotoManager.getInstance(confSession)?.run {
            addListener(this@GroupPhotoRemindPresenter)
            updateForState(state, false)
        }
    }

    private fun setRemindClosed(remindClosed: Boolean) {
        // Stored as the text true or false; isRemindClosed treats any other value or a missing key
        // as not closed.
        val localExtension = confSession?.localExtension
        localExtension?.put("k_group_photo_remind_closed", if (remindClosed) "true" else "false")
    }

    private fun isRemindClosed(): Boolean {
        return "true" == (confSession?.localExtension?.get("k_group_photo_remind_closed"))
    }

    private fun updateForState(state: GroupPhotoManager.State, fromStateChanged: Boolean) {
        // The closed flag only blocks the first call from show; a state change to Collected shows
        // the tip again even after the user closed it.
        if (!fromStateChanged && isRemindClosed()) return
        if (state == GroupPhotoManager.State.Collected) {
            showRemind()
        } else {
            // The handle is kept after dismissing, so the next Collected state shows the same tip.
            guideTip?.run { if (isShowing) dismiss() }
        }
    }

    private fun showRemind() {
        setRemindClosed(false)
        TeleLog.log(TAG, "show group photo remind")
        // Reuses the kept handle, else builds a new one, which is null when there is no anchor.
        val theTip = guideTip ?: buildTipPopup()
        theTip ?: return
        val popup = theTip.popup ?: return
        popup.setAnchorView(anchorView)
        // A tip already on screen only gets its anchor set again and is not repositioned.
        if (!theTip.isShowing && anchorView != null) {
            // Offsets need the anchor's laid-out screen position, so they are set on its next
            // pre-draw, then the tip shows. The handle is kept only if valid; otherwise the next
            // call builds a new one.
            OneShotPreDrawListener.add(anchorView!!) {
                positionPopup(popup)
                if (theTip.isReady) {
                    guideTip = theTip
                    theTip.show()
                }
            }
        }
    }

    private fun positionPopup(popup: TeleToolTipPopup) {
        val aView = anchorView ?: return
        val anchorLocation = IntArray(2)
        aView.getLocationOnScreen(anchorLocation)
        // Offsets are relative to the anchor, so x moves from the anchor's left edge to where a
        // box of popupWidth is centred on screen: with a 1080px screen, popupWidth 736 and the
        // anchor at x 200, x = -200 + (1080 - 736) / 2 = -28.
        val x = -anchorLocation[0] + (ActivityUtils.getScreenWidth(aView.context) - popupWidth) / 2
        // y is a fixed -8dp whatever the anchor's position.
        val y = -ActivityUtils.dpToPx(aView.context, 8F)
        with(popup) {
            setOffsetX(x)
            setOffsetY(y)
        }
    }


    private fun buildTipPopup(): GuideHandle? {
        val aView = anchorView ?: return null
        val tipPopup = object : TeleToolTipPopup(aView.context) {
            override fun createView(group: ViewGroup?): View {
                return LayoutInflater.from(group?.context).inflate(R.layout.layout_tele_conf_group_photo_tool_tip, group, false)
            }

            // Without LinkMovementMethod the ClickableSpan in the text would not get taps.
            override fun initViews2(contentView: View?, ttp: TeleToolTipPopup?) {
                super.initViews2(contentView, ttp)
                contentView?.findViewById<TextView>(R.id.tool_tip_text)?.movementMethod = LinkMovementMethod.getInstance()
            }
        }

        // Shared by the link and the close button; it marks the remind closed before dismissing,
        // so the check in updateForState sees it on the next show.
        val close: () -> Unit = {
            closeRemind(this@GroupPhotoRemindPresenter)
            tipPopup.dismiss()
        }
        tipPopup.apply {
            setLayoutColor(Color.TRANSPARENT)
            setShadowColor(Color.TRANSPARENT)
            setPlacement(1)
            setLayoutWidth(-1)
            // With auto width off, the width is capped at popupWidth, the same width positionPopup
            // centres on.
            disableAutoWidth()
            setMaxWidth(popupWidth)
            setAnchorView(aView)
            // The text is the success tip, three spaces, then the detail text, which is blue and
            // clickable over its whole length.
            setText(SpannableStringBuilder(ResourceUtils.getString(R.string.dt_conf_group_photo_success_tips))
                    .append("   ")
                    .append(SpannableString(ResourceUtils.getString(R.string.dt_conf_group_photo_success_detail)).apply {
                        setSpan(ForegroundColorSpan(ResourceUtils.getColor(R.color.ui_common_blue1_color)), 0, length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                        setSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                // 点击跳转浏览
                                if (GroupPhotoManager.getInstance(getConfSession(this@GroupPhotoRemindPresenter)) != null) {
                                    GroupPhotoDetailLauncher.launch(aView.context)
                                    close()
                                }
                            }

                            override fun updateDrawState(textPaint: TextPaint) {
                                // The link is drawn in the paint's link colour and without an
                                // underline.
                                textPaint.color = textPaint.linkColor
                                textPaint.isUnderlineText = false
                            }
                        }, 0, length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    }))
            setOnCloseListener {
                close()
            }
            // Rotation changes both the anchor's screen position and the screen width, so the
            // offsets are computed again.
            addOnOrientationChangeListener {
                positionPopup(tipPopup)
            }
            val createForChild = GuideManager.ShareGuideBuilder.createFor(aView.context)
            // The handle GuideManager returns is what showRemind tests with isReady and isShowing
            // and later shows.
            return GuideManager.show(createForChild, this, 205, null)
        }
    }

    override fun onGroupPhotoStateChange(oldState: GroupPhotoManager.State, nowState: GroupPhotoManager.State) {
        // Always passes true, so state changes bypass the closed flag.
        updateForState(nowState, true)
    }

    companion object {
        private const val TAG = "GroupPhotoRemindPresenter"

        /**
         * Companion helpers reach the presenter's private members through the instance passed in.
         */
        private fun closeRemind(callback: GroupPhotoRemindPresenter) {
            callback.setRemindClosed(true)
        }

        private fun getConfSession(callback: GroupPhotoRemindPresenter): IConfSession? {
            return callback.confSession
        }

    }
}
