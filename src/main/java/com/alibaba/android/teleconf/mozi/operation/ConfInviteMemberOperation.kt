/*
 * The flow runs execute, then the type sheet's callback, then checkLimitAndChoose, whose loader
 * callback builds the picker request and registers a local-broadcast receiver before starting the
 * picker. The receiver is kept in the companion, so every instance shares one; it is dropped when
 * a newer picker opens, when its own answer arrives, or when the activity is destroyed. The
 * conference id ties the picker's answer to this conference.
 */
package com.alibaba.android.teleconf.mozi.operation

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.android.dingtalk.userbase.ContactChooseRequest
import com.alibaba.android.dingtalk.userbase.ContactInterface
import com.alibaba.android.mozisdk.conf.IConfSession
import unnamed.AddressList
import unnamed.ConfMemberChecks
import unnamed.InviteState
import unnamed.MemberCountLimitLoader

/**
 * Invites people into the running conference: the invite type is picked, the server's member
 * count limit is checked, then the contact picker opens for that many more people. The people
 * picked (its broadcast for this conference, taken once) are called in on the server as callees;
 * none picked, nothing is sent.
 */
class ConfInviteMemberOperation(private val activity: Activity?, private val session: IConfSession?) {

    companion object {
        /** The receiver of the picker last opened: one left with Back sends no answer, so the next open drops it. */
        private var receiver: BroadcastReceiver? = null
    }

    /**
     * The loader below implements this: init hands it the session and the invite state, then
     * getMemberCountLimit reports through the callback.
     */
    interface IGetMemberCountLimit {
        fun init(session: IConfSession?, inviteParams: InviteState?)
        fun getMemberCountLimit(callback: Callback?)

        interface Callback {
            fun onSuccess()
            fun onFailed()
        }
    }

    /** extras, when given, are handed on to the contact picker with the request. */
    fun execute(extras: Bundle?) {
        // Only a FragmentActivity can host the type sheet and offers the lifecycle used to drop
        // the receiver; any other activity ends the flow silently.
        val activity = activity as? FragmentActivity ?: return
        if (session == null || activity.isFinishing) {
            return
        }
        ConfInviteMemberTypeSelectDialog.show(activity, object : ConfInviteMemberTypeSelectDialog.InviteActionSelectCallback {
            override fun onSelected(itemType: Int) {
                // Position 0 is the sheet's header; 1 invites from contacts, 2 by phone.
                if (itemType == 1 || itemType == 2) {
                    checkLimitAndChoose(activity, itemType == 2, extras)
                }
            }

            override fun onCancel() {
            }
        })
    }

    private fun checkLimitAndChoose(activity: Activity, byPhone: Boolean, extras: Bundle?) {
        val inviteState = InviteState()
        // Uids of the current members, with null uids dropped, go to the loader; a null member
        // list leaves memberIds null.
        inviteState.memberIds = ConfMemberChecks.getMembers(session, true)?.mapNotNull { it.getUid() }
        val loader: IGetMemberCountLimit = MemberCountLimitLoader()
        loader.init(session, inviteState)
        loader.getMemberCountLimit(object : IGetMemberCountLimit.Callback {
            override fun onSuccess() {
                val identify = session?.confId
                // The picker's limit is totalCount, read from the invite state the loader was
                // given; byPhone only changes the from tag.
                val request = ContactChooseRequest.Builder()
                    .setFrom(if (byPhone) "conf_invite_pstn" else "conf_invite")
                    .setMultiSelect(true)
                    .setLimit(inviteState.totalCount)
                    .setNotifyByBroadcast(true)
                    .setActivityIdentify(identify)
                    .request
                receiver?.let { LocalBroadcastManager.getInstance(activity).unregisterReceiver(it) }
                receiver = object : BroadcastReceiver() {
                    override fun onReceive(context: Context?, intent: Intent?) {
                        // A null conference id makes every answer ignored; an answer carrying
                        // another conference's id is skipped and leaves this receiver registered.
                        if (identify == null || identify != intent?.getStringExtra("activity_identify")) {
                            return
                        }
                        // Unregistering before handling makes the answer count once, even if the
                        // picker broadcasts again.
                        LocalBroadcastManager.getInstance(activity).unregisterReceiver(this)
                        val uids = intent?.getLongArrayExtra("choose_user_ids")
                        // An empty or missing selection sends no invite; the long ids go to the
                        // server as strings, with no result callback.
                        if (uids != null && uids.isNotEmpty()) {
                            session?.invite(AddressList(uids.map { it.toString() }), null)
                        }
                    }
                }
                // A non-null local copy lets the destroy observer unregister exactly this receiver
                // after the companion field has moved on.
                val registered = receiver!!
                LocalBroadcastManager.getInstance(activity).registerReceiver(registered, IntentFilter("com.workapp.choose.people.from.contact"))
                (activity as? FragmentActivity)?.lifecycle?.addObserver(object : LifecycleEventObserver {
                    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            source.lifecycle.removeObserver(this)
                            LocalBroadcastManager.getInstance(activity).unregisterReceiver(registered)
                            // The field is cleared only while it still points here, so a newer
                            // picker's receiver is kept.
                            if (receiver === registered) {
                                receiver = null
                            }
                        }
                    }
                })
                // Copying keeps the caller's extras free of the request entry.
                val args = if (extras != null) Bundle(extras) else Bundle()
                args.putSerializable("intent_key_contact_choose_request", request)
                ContactInterface.getInterfaceImpl().startContactChoose(activity, args)
            }

            // A failed limit check opens no picker and shows nothing.
            override fun onFailed() {
            }
        })
    }
}
