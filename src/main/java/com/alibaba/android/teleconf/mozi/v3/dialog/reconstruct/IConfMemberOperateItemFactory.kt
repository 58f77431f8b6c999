/*
 * Declares two steps: turn a parameter into member operation items, then map those items to action
 * sheet builders.
 */
package com.alibaba.android.teleconf.mozi.v3.dialog.reconstruct

import com.alibaba.android.dingtalkui.actionsheet.DtActionSheetItemBuilder
import unnamed.MemberOperate

interface IConfMemberOperateItemFactory {
    fun getItemList(param: MemberOperate.Param): List<MemberOperate.Item>
    fun getBuilderList(itemList: List<MemberOperate.Item>): List<DtActionSheetItemBuilder>
}
