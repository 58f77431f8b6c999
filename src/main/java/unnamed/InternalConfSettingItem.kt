/*
 * Shows a host-only switch for letting internal participants join; while shown, it is checked when
 * the session is inviting and then has the inviter's name as footnote. Resume, update and remote
 * changes to the orgId value all re-derive the switch, and resume and pause add and remove the
 * remote value listener. A tap tracks an event and sends a start request, and a failure of that
 * request re-derives the switch from the session.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.mozisdk.framework.extension.ValueExtension
import com.alibaba.android.mozisdk.utils.DDCallback
import com.alibaba.android.teleconf.moban.interfaces.IPauseContext
import com.alibaba.android.teleconf.moban.interfaces.IResumeContext
import com.alibaba.android.teleconf.moban.interfaces.IUpdateParam
import com.alibaba.android.teleconf.mozi.setting.OnSettingItemClickListener
import com.alibaba.android.teleconf.mozi.setting.SettingItemId
import com.alibaba.android.teleconf.widget.AbstractTeleConfView.InitContext

class InternalConfSettingItem : SwitchSettingItemView(), ValueExtension.ValueChangeListener {


    override fun initView(initContext: InitContext) {
        super.initView(initContext)
        titleView.setText(R.string.dt_conf_internal_participants_join)

        switchView.setOnClickListener {
            // Tracks turnOff while already inviting and turnOn otherwise, judged before any
            // request is sent.
            if (CallInviter.isInviting(session)) {
                EventTracker2.track(updateExtra, "turnOffInternalMeeting", null)
            } else {
                EventTracker2.track(updateExtra, "turnOnInternalMeeting", null)
            }
            toggleInternalConf(this) {
                (initContext.fragment as? OnSettingItemClickListener)?.onSettingItemClick(SettingItemId.InternalConf)
            }
        }
    }

    override fun resume(resumeContext: IResumeContext?) {
        super.resume(resumeContext)
        session?.remoteExtension?.addValueChangeListener(this)

        updateSwitch()
    }

    override fun update(updateParam: IUpdateParam?) {
        super.update(updateParam)
        updateSwitch()
    }

    override fun pause(pauseContext: IPauseContext?) {
        super.pause(pauseContext)
        session?.remoteExtension?.removeValueChangeListener(this)
    }

    override fun onValueChange(key: String?, oldValue: String?, newValue: String?) {
        if (TextUtils.equals(key, "orgId")) {
            updateSwitch()
        }
    }

    private fun updateSwitch() {
        // When the item is hidden, the switch and footnote keep their previous values.
        rootView.visibility = if (ConfUtils.isSelfHost(session, true)) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (rootView.visibility == View.VISIBLE) {
            // Checked state and footnote both follow CallInviter, so the switch reflects session
            // state rather than the last tap.
            if (CallInviter.isInviting(session)) {
                switchView.isChecked = true
                footnoteView.text = CallInviter.getInviterName(session)
                footnoteView.visibility = View.VISIBLE
            } else {
                switchView.isChecked = false
                footnoteView.visibility = View.GONE
            }
        }
    }

    companion object {
        private fun refreshStatus(item: InternalConfSettingItem) {
            item.updateSwitch()
        }

        private fun toggleInternalConf(item: InternalConfSettingItem, onSuccess: () -> Unit) {
            // a failed request restores the switch from the session state
            val callback = SpmTracker.createProxy(
                object : DDCallback<Any> {
                    // Success does nothing; the switch is re-derived on the next resume, update or
                    // orgId change.
                    override fun onSuccess(ignored: Any?) {
                    }

                    override fun onFail(error: ErrorInfo2?) {
                        refreshStatus(item)
                    }
                },
                DDCallback::class.java,
                item.activity
            )

            // While inviting, the request goes with the session and the fragment is not notified;
            // otherwise the fragment is notified first, before any request, and the request needs
            // a FragmentActivity, without which nothing is sent.
            if (item.session != null && CallInviter.isInviting(item.session)) {
                ConfJoinHelper.startInternalConf(item.session!!, callback)
            } else {
                onSuccess()
                (item.activity as? FragmentActivity)?.let {
                    ConfJoinHelper.startInternalConf(it, item.session, callback)
                }
            }
        }
    }
}
