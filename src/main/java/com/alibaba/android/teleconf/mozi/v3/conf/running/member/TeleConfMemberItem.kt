package com.alibaba.android.teleconf.mozi.v3.conf.running.member

/**
 * A row of the member management list: a member or an attend-state header, told apart by view type.
 */
interface TeleConfMemberItem {
    fun getItemViewType(): Int
}
