package com.alibaba.dingtalk.flashminutes.list.h5.platform

import android.app.Activity
import android.content.Intent
import com.alibaba.android.user.profile.fragment.orgs.MyOrgsActivity
import unnamed.ActivityUtils

/** The create-or-join-organisation entry of a user without one: the user's organisations page. */
object CreateJoinOrgUtils {
    @JvmStatic
    fun showCreateJoinOrgDialog(activity: Activity?) {
        if (!ActivityUtils.isActivityAvailable(activity)) {
            return
        }
        activity!!.startActivity(Intent(activity, MyOrgsActivity::class.java))
    }
}
