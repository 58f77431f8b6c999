/*
 * Hosts DetailFragment for the current conference session and closes itself when there is no
 * session, or when that session has ended or ends later. It recreates itself when the dark-mode
 * setting changes, so the theme applied in onCreate stays current.
 */
package com.alibaba.android.teleconf.mozi.biz.groupphoto.ui

import android.content.res.Configuration
import android.os.Bundle
import android.widget.FrameLayout
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity
import com.alibaba.android.mozisdk.ConfEngine
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.moban.interfaces.IConfSessionProvider
import unnamed.ActivityUtils
import unnamed.ContextUtils
import unnamed.ResourceIds3
import unnamed.SharedPrefsHelper

class GroupPhotoDetailActivity : DingtalkBaseActivity(), IConfSession.ConfStateListener, IConfSessionProvider {
    /**
     * Captured once when the activity is constructed. A session started later is not picked up.
     */
    private val confSession: IConfSession? = ConfEngine.getInstance().getCurrentSession()
    private var lastDarkMode = false

    override fun getConfSession(): IConfSession? = confSession

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Preferences are prepared before super.onCreate runs.
        SharedPrefsHelper.prepare(this, "pref", false)
        super.onCreate(savedInstanceState)
        lastDarkMode = ActivityUtils.isDarkMode()
        ContextUtils.applyTheme(this, lastDarkMode)
        // With no live session the activity finishes without building any content.
        if (confSession == null || confSession.state == IConfSession.ConfState.Ended) {
            finish()
        } else {
            confSession.addConfStateListener(this)
            val containerView = FrameLayout(this)
            containerView.id = ResourceIds3.IdResources.content_container
            setContentViewForSetUp(containerView)
            supportFragmentManager
                  .beginTransaction()
                  .add(ResourceIds3.IdResources.content_container, DetailFragment(), "content")
                  .commitAllowingStateLoss()
        }
    }

    override fun onStateChange(oldStatus: IConfSession.ConfState?, newStatus: IConfSession.ConfState?) {
        if (newStatus == IConfSession.ConfState.Ended) {
            finish()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (ActivityUtils.isDarkMode() != lastDarkMode) {
            // The recreated instance reads the mode again in onCreate, so lastDarkMode needs no
            // update here.
            recreate()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called even when onCreate returned early without adding the listener.
        confSession?.removeConfStateListener(this)
    }

}
