/*
 * Hosts one child content fragment that shows the focused conference member, and serves as a
 * tracked page that also handles back presses and full-screen requests. The page name and SPM
 * count are constants, and the page args are built from the engine's current session on each call.
 * Back presses go to BackActionHandler with that session. Full-screen toggles are passed up to the
 * parent fragment when it can take them.
 */
package com.alibaba.android.teleconf.mozi.v3.conf.running.preview.fragment

import android.os.Bundle

import com.alibaba.android.dingtalkbase.DingtalkBaseFragment
import com.alibaba.android.mozisdk.ConfEngine
import com.alibaba.android.teleconf.mozi.v3.conf.running.IBackPressConsumer
import com.alibaba.android.teleconf.mozi.v3.conf.running.IFullScreenConsumer

import unnamed.BackActionHandler
import unnamed.EventTracker2
import unnamed.Logger3
import unnamed.ResourceIds3

class TeleConfRunningFocusFragment : DingtalkBaseFragment(), IBackPressConsumer, IFullScreenConsumer {

    /**
     * Created on first access in onActivityCreated, so the same instance is reused if that method
     * runs again.
     */
    private val contentFragment: TeleConfRunningLargeNodeContentFragment by lazy {
        TeleConfRunningLargeNodeContentFragment()
    }

    override fun getLayoutResId(): Int {
        return ResourceIds3.layout.fragment_tele_conf_running_focus
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // replace() rather than add() keeps a single child in the container. The
        // state-loss-tolerant commit does not throw if the host state has already been saved.
        childFragmentManager.beginTransaction()
            .replace(ResourceIds3.id.layout_conf_content_fragment, contentFragment, "content")
            .commitAllowingStateLoss()
    }

    override fun onBackPressed(): Boolean {
        Logger3.info(TAG, "onBackPressed")
        val session = ConfEngine.getInstance().confSession
        BackActionHandler.doBack(session, this)
        // Always reports the press as consumed, whatever doBack did with it.
        return true
    }

    override fun getPageName(): String? {
        return TRACK_PAGE_NAME
    }

    override fun getPageArgs(): Map<String?, String?>? {
        val session = ConfEngine.getInstance().confSession
        return EventTracker2.buildPageArgs(session)
    }

    override fun getPageSpmCnt(): String? {
        return TRACK_PAGE_SPM_CNT
    }

    companion object {

        private const val TAG = "TeleConfRunningFocusFragment"

        private const val TRACK_PAGE_NAME = "Meetings_Room"
        private const val TRACK_PAGE_SPM_CNT = "a21hs.b61281006"
    }

    /**
     * Forwards the request unchanged, null included. If the parent does not implement
     * IFullScreenConsumer, the call is dropped.
     */
    override fun toggleFullScreen(fullScreen: Boolean?) {
        (parentFragment as? IFullScreenConsumer)?.toggleFullScreen(fullScreen)
    }
}
