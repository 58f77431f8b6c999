/*
 * Visibility rule for section headers, recomputed on each isVisible call from the session captured
 * at construction.
 */
package com.alibaba.android.teleconf.mozi.panel.settings

import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.mozi.setting.item.SectionItemView
import unnamed.AudioConfHelper

internal class SessionVisibleCondition(private val session: IConfSession?) : SectionItemView.VisibleCondition {
    override fun isVisible(): Boolean {
        // 只有在主持人身份时可见
        return AudioConfHelper.isSelfHost(session, true)
    }
}
