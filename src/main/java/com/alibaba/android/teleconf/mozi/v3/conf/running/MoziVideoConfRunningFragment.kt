/*
 * Keeps one child fragment in a FrameLayout and swaps it between a normal running view and a
 * half-fold running view based on fold status, feature flags and screen size. The session and host
 * flag are read in onActivityCreated. onResume pushes the current fold status through
 * onFoldStatusChanged and registers for changes, and onPause unregisters. Each refresh picks a
 * target child, stops if it is already shown, may adjust orientation, then replaces the child.
 * Back presses go to the shown child only if it implements IBackPressConsumer.
 */
package com.alibaba.android.teleconf.mozi.v3.conf.running

import android.app.Activity
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity
import com.alibaba.android.dingtalkbase.DingtalkBaseFragment
import com.alibaba.android.mozisdk.ConfEngine
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.mozi.manager.FoldStatusManager
import unnamed.ActivityNavigator
import unnamed.ActivityUtils
import unnamed.ConferenceFeatureFlags
import unnamed.ConfGrayUtils
import unnamed.ConfLog
import unnamed.ContextUtils
import unnamed.TeleconfR

class MoziVideoConfRunningFragment : DingtalkBaseFragment(), FoldStatusManager.OnFoldStatusChangedListener, IBackPressConsumer {
    /**
     * Both children are created once and reused, so refreshFragment can compare them with
     * currentFragment by identity.
     */
    private val mNormalRunningFragment by lazy { TeleVideoConfRunningV3Fragment() }
    private val mHalfFoldRunningFragment by lazy { TeleVideoConfRunningV3HalfFoldFragment() }
    private var confSession: IConfSession? = null //当前的confSession
    private var isHost = false  //是否是主持人
    /**
     * Null until the first refresh, so the first refresh always commits a replace.
     */
    private var currentFragment: Fragment? = null //记录当前展示的fragment，用作判断是否已经在展示就不做刷新
    private val isAutoOrientationEnabled by lazy { ConferenceFeatureFlags.isAutoOrientationV2Enabled() }
    private val fixLegacyOrientationBug by lazy { ConferenceFeatureFlags.isLegacyOrientationFixEnabled() }
    private val enableActivityManageHalfFoldStatus by lazy { ConferenceFeatureFlags.isActivityHalfFoldStatusManageEnabled() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // This id must match the container id passed to replace in refreshFragment.
        return FrameLayout(inflater.context).also { it.id = TeleconfR.id.layout_root }
    }

    override fun getLayoutId() = 0   //在onCreateView内部写死了

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // onResume reads confSession to find the FoldStatusManager, so the session must be set
        // here first.
        confSession = ConfEngine.getInstance().getConfSession()
        isHost = ConfGrayUtils.isHost(confSession)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (isAutoOrientationEnabled) {   //新版自动跟随
            refreshFragment()
        }
    }

    private fun refreshFragment() {
        // Example: activity management off, half folding on, auto orientation on and not a large
        // screen gives the normal fragment. With auto orientation off, half folding alone gives
        // the half-fold fragment.
        val targetFragment: Fragment = if (isEnableActivityManageHalfFoldStatus()) {    //activity 统一管理

            if (FoldStatusManager.get(confSession)?.halfFolding == true) getHalfFoldRunningFragment() else getNormalRunningFragment()

        } else if (FoldStatusManager.get(confSession)?.halfFolding == true) {   //自己管理，折叠时
            if (isAutoOrientationEnabled) {
                if (getActivity()?.let { ContextUtils.isLargeScreen(it) } == true) {
                    getHalfFoldRunningFragment()
                } else {
                    getNormalRunningFragment()
                }
            } else {
                getHalfFoldRunningFragment()
            }
        } else {
            getNormalRunningFragment()
        }
        if (targetFragment == currentFragment) {
            //当前状态无变化，不做任何动作
            return
        }
        currentFragment = targetFragment
        // isPortrait is false for the normal fragment. For the half-fold fragment it is true,
        // except for a host on the flagged device with a compact width.
        val isPortrait = if (targetFragment == getNormalRunningFragment()) {
            //不折叠，常规
            ConfLog.log("MoziVideoConfRunningFragment", "refreshFragment: changing to normalRunningFragment")
            false
        } else {
            ConfLog.log("MoziVideoConfRunningFragment", "refreshFragment: changing to halfFoldRunningFragment")
            if (isHost && isOppoFoldingDevice && isCompactWidth(activity)) {
                //主持人界面，并且是OPPO折叠设备的窄屏
                false
            } else {
                //纯折叠
                true
            }
        }
        // With auto orientation on, orientation is left alone here, and onConfigurationChanged
        // triggers the refresh instead.
        if (!isAutoOrientationEnabled) {
            if (isFixLegacyOrientationBugEnabled()) {
                activity?.let {
                    if (ContextUtils.isLargeScreen(it)) {
                        ContextUtils.refreshScreenState(it)
                        ContextUtils.applyOrientation(it, ContextUtils.isLargeScreen(it))
                    }
                }

            } else {
                ActivityNavigator.updateScreenOrientation(activity as DingtalkBaseActivity?, isPortrait, isPortrait, !isPortrait)
            }
        }

        // commitAllowingStateLoss lets the swap run even after state is saved, for example from a
        // fold callback, at the cost of losing it on restore.
        childFragmentManager.beginTransaction().replace(TeleconfR.id.layout_root, targetFragment, "fragment_mozi_running_content").commitAllowingStateLoss()
    }

    override fun onResume() {
        super.onResume()
        FoldStatusManager.get(confSession)?.let {
            // This applies the current fold status before listening, so the view is right even if
            // no change event follows.
            onFoldStatusChanged(it.halfFolding)
            it.addFoldStatusListener(this)
        }
    }

    override fun onPause() {
        super.onPause()
        FoldStatusManager.get(confSession)?.removeFoldStatusListener(this)
    }

    override fun onBackPressed(): Boolean {
        // Returns false when there is no current child or it does not consume back presses.
        return ((currentFragment as? IBackPressConsumer)?.onBackPressed()) ?: false
    }

    override fun onFoldStatusChanged(isHalfFolding: Boolean) {
        refreshFragment()
    }

    /**
     * 目前使用的不是 [TeleVideoConfRunningFragment]
     */
    private fun getNormalRunningFragment() = mNormalRunningFragment

    private fun getHalfFoldRunningFragment() = mHalfFoldRunningFragment

    private fun isFixLegacyOrientationBugEnabled(): Boolean {
        return fixLegacyOrientationBug
    }

    private fun isEnableActivityManageHalfFoldStatus(): Boolean {
        return enableActivityManageHalfFoldStatus
    }

    companion object {
        private val isOppoFoldingDevice by lazy { ConferenceFeatureFlags.isOppoFindN2() }
        /**
         * 600dp in pixels at system density, computed once. Example: density 2.75 gives 1650.
         */
        private val dp600Px by lazy { (600 * Resources.getSystem().displayMetrics.density).toInt() }

        private fun isCompactWidth(activity: Activity?): Boolean {
            // Returns false when activity is null. With 1650 as the limit, a 1080-pixel width
            // counts as compact.
            return activity?.let { ActivityUtils.getScreenWidth(it) }?.toInt()?.let { it < dp600Px } ?: false
        }

    }
}
