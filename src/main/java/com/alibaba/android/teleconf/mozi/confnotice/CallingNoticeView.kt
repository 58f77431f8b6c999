/*
 * Base for a conference view that shows the members currently being called and opens the
 * member-management dialog when tapped. initView fetches the session's CallingMembersManager.
 * resume registers for member changes and renders the current list, while pause unregisters.
 * listState gates update and the change callback so that rendering happens only while resumed.
 * create picks the concrete subclass for a show type.
 */
package com.alibaba.android.teleconf.mozi.confnotice

import android.os.Bundle

import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.teleconf.moban.interfaces.IPauseContext
import com.alibaba.android.teleconf.moban.interfaces.IResumeContext
import com.alibaba.android.teleconf.moban.interfaces.ISuspendable
import com.alibaba.android.teleconf.moban.interfaces.IUpdatable
import com.alibaba.android.teleconf.moban.interfaces.IUpdateParam
import com.alibaba.android.teleconf.mozi.manager.CallingMembersManager
import com.alibaba.android.teleconf.mozi.v3.conf.running.member.TeleConfManageDialogFragmentV4
import com.alibaba.android.teleconf.widget.AbstractTeleConfView

import kotlin.jvm.JvmStatic

import unnamed.CallingBreatheNoticeView
import unnamed.CallingExpandView

abstract class CallingNoticeView : AbstractTeleConfView(), ISuspendable, IUpdatable,
    CallingMembersManager.CallingMembersChangeListener {

    private var membersManager: CallingMembersManager? = null

    // 0: initialized, 1: paused, 2: resumed
    private var listState: Int = 0

    override fun initView(initContext: AbstractTeleConfView.InitContext) {
        super.initView(initContext)
        // The field is nullable and every later use goes through ?., so a null manager means no
        // listener and a renderMembers(null) call on resume.
        membersManager = CallingMembersManager.get(initContext.confSession)

        rootView.setOnClickListener { openMemberManage(initContext) }
        listState = 0
    }

    override fun resume(resumeContext: IResumeContext?) {
        membersManager?.addChangeListener(this)

        // Renders once on resume because changes that arrived while paused were not delivered to
        // this listener.
        renderMembers(membersManager?.callingMembers)
        listState = 2
    }

    override fun pause(pauseContext: IPauseContext?) {
        membersManager?.removeChangeListener(this)
        listState = 1
    }

    override fun update(updateParam: IUpdateParam?) {
        // Skips rendering unless the view is resumed (2), so updates before the first resume or
        // while paused are ignored.
        if (listState == 2) {
            renderMembers(membersManager?.callingMembers)
        }
    }

    override fun onCallingMembersChange(memberList: List<ConfMember>) {
        if (listState == 2) {
            renderMembers(memberList)
        }
    }

    abstract fun renderMembers(memberList: List<ConfMember>?)

    abstract override fun getLayoutRes(): Int

    enum class OnCallingShowType {
        NORMAL,

        EXPAND,
    }

    companion object {
        /**
         * Maps NORMAL to the breathe-style view and EXPAND to the expanded avatar view.
         */
        @JvmStatic
        fun create(showType: OnCallingShowType): CallingNoticeView {
            return when (showType) {
                OnCallingShowType.NORMAL -> CallingBreatheNoticeView()
                OnCallingShowType.EXPAND -> CallingExpandView()
            }
        }

        /**
         * Opens the member management dialog with the attendee list hidden, shown under the tag
         * "OnCallingNoticeView".
         */
        internal fun openMemberManage(initContext: AbstractTeleConfView.InitContext) {
            val args = Bundle().apply {
                putBoolean("show_attend_member_list", false)
            }
            TeleConfManageDialogFragmentV4.showDialog(initContext.fragmentManager, "OnCallingNoticeView", args)
        }
    }
}
