package com.alibaba.android.teleconf.mozi.v3.conf.running.member

import android.text.TextUtils
import androidx.recyclerview.widget.DiffUtil
import com.alibaba.android.mozisdk.conf.ConfMember
import unnamed.MemberAttendItem
import unnamed.MemberItem

/**
 * The diff between two builds of the member list. Rows are the same member (by uid) or the same
 * section header (by attend state); a member named in the changed list is redrawn in place.
 */
class TeleConfMemberItemDiff(
    private val oldItems: List<TeleConfMemberItem>,
    private val newItems: List<TeleConfMemberItem>,
    private val changed: List<ConfMember?>?
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldItems[oldItemPosition]
        val new = newItems[newItemPosition]
        if (old is MemberItem && new is MemberItem) {
            return TextUtils.equals(old.confMember.getUid(), new.confMember.getUid())
        }
        if (old is MemberAttendItem && new is MemberAttendItem) {
            return old.attendState == new.attendState
        }
        return false
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldItems[oldItemPosition]
        val new = newItems[newItemPosition]
        if (old is MemberItem && new is MemberItem) {
            val uid = new.confMember.getUid()
            return old.showDivider == new.showDivider && changed?.any { it != null && TextUtils.equals(it.getUid(), uid) } != true
        }
        if (old is MemberAttendItem && new is MemberAttendItem) {
            return TextUtils.equals(old.title, new.title) && old.action == new.action
        }
        return false
    }
}
