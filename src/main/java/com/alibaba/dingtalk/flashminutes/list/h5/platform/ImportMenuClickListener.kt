/*
 * Uploads an "import" click with the current org and user ids, then shows the shared menu popup if
 * one was built.
 */
package com.alibaba.dingtalk.flashminutes.list.h5.platform

import android.view.View

import com.alibaba.android.dingtalk.userbase.UserEngineInterface
import com.alibaba.android.dingtalkui.popuplist.DtListPopupWindow

import unnamed.SpmTracker

internal class ImportMenuClickListener(
    private val popupWindow: DtListPopupWindow?
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val pageMap = mapOf(
            "orgid" to UserEngineInterface.getInterfaceImpl().getCurrentOrgId()?.toString(),
            "ding_user_id" to UserEngineInterface.getInterfaceImpl().getCurrentUid().toString()
        )
        SpmTracker.getInstance().uploadClickPropsWithSpmD("import", pageMap)

        // With a null popup, a click only records tracking.
        popupWindow?.show()
    }

}
