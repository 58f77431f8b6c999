package com.alibaba.dingtalk.flashminutes.list.local.auth

/** The user's role on a business order, as the "userRole" argument names it. */
enum class OfflineFlashMinutesUserRole(val userRole: String) {
    Manager("manager"),
    Editor("editor"),
    Reader("reader"),
    OnlyViewer("onlyViewer"),
    All("all"),
    None("none");

    companion object {
        /** Managers, editors and all-rights users may record. */
        fun isAllowed(role: OfflineFlashMinutesUserRole): Boolean {
            return role == Manager || role == Editor || role == All
        }
    }
}
