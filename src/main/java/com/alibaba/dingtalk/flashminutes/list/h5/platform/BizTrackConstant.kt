package com.alibaba.dingtalk.flashminutes.list.h5.platform

/** Names of the title bar's click tracking events. */
object BizTrackConstant {
    object Spm {
        const val SPM_ADD_ORG = "addOrg"
    }
}
