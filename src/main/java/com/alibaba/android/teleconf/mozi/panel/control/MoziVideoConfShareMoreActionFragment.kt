/*
 * Renders a bottom-sheet menu for a shared document in a video conference, with rows to become the
 * sharer, toggle force-follow, refresh, or cancel. onCreate reads two boolean arguments and gets a
 * CollaborativeManager for the current conference. onViewCreated uses isSharer to decide which
 * rows are shown and clickable. onClick dispatches by view identity, and may show a confirmation
 * dialog on the hosting activity whose buttons call the controller. Each clicked row then closes
 * the enclosing sheet through dismissParentFragment, and a lazily read feature flag decides how
 * screen orientation is corrected when a dialog closes.
 */
package com.alibaba.android.teleconf.mozi.panel.control

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity
import com.alibaba.android.dingtalkbase.DingtalkBaseFragment
import com.alibaba.android.mozisdk.ConfEngine
import com.alibaba.android.teleconf.mozi.fragment.AbstractFixedThemeBottomSheetDialogContainerFragment

import unnamed.ActivityCasts
import unnamed.ActivityNavigator
import unnamed.ActivityUtils
import unnamed.CollaborativeManager
import unnamed.ConferenceFeatureFlags
import unnamed.ConfFeatureHelper
import unnamed.ContextUtils
import unnamed.DialogBuilders
import unnamed.R
import unnamed.TrackingUtils

class MoziVideoConfShareMoreActionFragment : DingtalkBaseFragment(), View.OnClickListener {
    /**
     * The view fields are assigned only in onViewCreated, and onClick compares the clicked view
     * against them by identity.
     */
    private lateinit var becomeSharer: View
    private lateinit var becomeSharerDivider: View
    private lateinit var forceFollow: View
    private lateinit var forceFollowText: TextView
    private lateinit var forceFollowRedDot: View
    private lateinit var forceFollowDivider: View
    private lateinit var refresh: View
    private lateinit var forceFollowCancel: View
    /**
     * Both flags stay false when onCreate returns early because the arguments bundle is null.
     */
    private var isSharer = false
    private var isForceFollow = false
    /**
     * Stays null if onCreate returns before the lookup, so every later use goes through a null
     * check or a safe call.
     */
    private var controller: CollaborativeManager? = null

    // 是否启用旧版屏幕方向问题的修复
    private val fixLegacyOrientationBug by lazy { ConferenceFeatureFlags.isLegacyOrientationFixEnabled() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments bundle at all, the fragment stays open with default flags and a null
        // controller, unlike the missing-key case below.
        val arguments = arguments ?: return

        // 检查必要数据
        if (!(arguments.containsKey(KEY_IS_SHARER) && arguments.containsKey(KEY_IS_FORCE_FOLLOW))) {
            // Either key missing closes the enclosing sheet instead of showing a menu built on
            // guessed values.
            dismissParentFragment()
            return
        }

        isSharer = arguments.getBoolean(KEY_IS_SHARER)
        isForceFollow = arguments.getBoolean(KEY_IS_FORCE_FOLLOW)

        // 初始化会控
        val modeService = ConfEngine.getInstance()
        // Resolved once here from the conference that is current at creation time, and reused for
        // every later click.
        controller = CollaborativeManager.fromConference(modeService.getCurrentConference())
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_tele_conf_share_doc_more_action_bottom_sheet
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 成为共享主持人
        becomeSharer = view.findViewById(R.id.share_doc_more_action_become_sharer)
        becomeSharerDivider = view.findViewById(R.id.share_doc_more_action_become_sharer_divider)
        // A sharer gets no become-sharer row and no listener on it, so that onClick branch is
        // reachable only for non-sharers.
        if (isSharer) {
            becomeSharer.visibility = View.GONE
            becomeSharerDivider.visibility = View.GONE
        } else {
            becomeSharer.visibility = View.VISIBLE
            becomeSharerDivider.visibility = View.VISIBLE
            becomeSharer.setOnClickListener(this)
        }

        // 强制同步操作
        forceFollow = view.findViewById(R.id.share_doc_more_action_force_follow)
        forceFollowText = view.findViewById(R.id.share_doc_more_action_force_follow_text)
        forceFollowRedDot = view.findViewById(R.id.share_doc_more_action_force_follow_red_dot)
        forceFollowDivider = view.findViewById(R.id.share_doc_more_action_force_follow_divider)
        // The force-follow row and its divider are shown and wired only when isSharer is true.
        if (isSharer) { // 只有共享主持人才需要该功能
            forceFollow.setOnClickListener(this)
            forceFollow.visibility = View.VISIBLE
            forceFollowDivider.visibility = View.VISIBLE

            // 是否是第一次使用
            if (!ConfFeatureHelper.hasShownForceFollowRedDot()) {
                forceFollowRedDot.visibility = View.VISIBLE
            }

            // 不同的按钮
            if (isForceFollow) {
                forceFollowText.text = view.resources.getString(R.string.dt_conf_video_collaborative_cancel_force_follow)
            } else {
                forceFollowText.text = view.resources.getString(R.string.dt_conf_video_collaborative_force_follow)
            }
        } else {
            forceFollow.visibility = View.GONE
            forceFollowDivider.visibility = View.GONE
        }

        // 刷新
        refresh = view.findViewById(R.id.share_doc_more_action_refresh)
        // Refresh and cancel are wired for every role.
        refresh.setOnClickListener(this)

        // 取消
        forceFollowCancel = view.findViewById(R.id.share_doc_more_action_force_follow_cancel)
        forceFollowCancel.setOnClickListener(this)
    }

    /**
     * Rows are matched by reference against the cached views, and every matched branch ends by
     * closing the enclosing sheet.
     */
    override fun onClick(view: View?) {
        // Example: a non-sharer taps this row, the tracking event is sent, a confirmation dialog
        // appears if share info exists, and the sheet closes immediately either way.
        if (view == becomeSharer) {
            // 跟踪
            TrackingUtils.trackEvent(controller, "becomeSharer")

            // 处理点击事件
            val activity = context as Activity
            if (ActivityUtils.isActivityAvailable(activity)) {
                val controller = controller
                // The confirmation dialog is shown only when there is both a controller and share
                // document info; otherwise the sheet just closes.
                if (null != controller && null != controller.getShareDocInfo()) {
                    // 成为共享主持人的确认对话框
                    val builder = DialogBuilders.createBuilder(activity)
                    val shareHost = controller.getShareDocInfo()
                    // The share info title is passed as the format argument of the confirmation
                    // message.
                    val shareHostName = shareHost?.getTitle()
                    val message: String = activity.getString(R.string.dt_conf_video_collaborative_become_share_host_message, shareHostName)
                    // Not cancelable, so only the two buttons close this dialog.
                    builder.setCancelable(false)
                            .setTitle(R.string.dt_conf_video_collaborative_share_doc)
                            .setMessage(message)
                            .setPositiveButton(R.string.dt_conf_video_collaborative_become_share_host_pos_btn) {
                                dialog: DialogInterface?, which: Int ->
                                TrackingUtils.trackEvent(this@MoziVideoConfShareMoreActionFragment.controller, "confirmBecomeSharer")
                                // Reads the field rather than the local copy, so the value current
                                // at button-press time is used.
                                this.controller?.becomeSharer()
                            }
                            .setNegativeButton(R.string.dt_conf_video_collaborative_become_share_host_neg_btn) { dialog, which -> dialog.dismiss() }
                    // When the flag is off, no dismiss listener is added here, unlike the
                    // force-follow dialogs, which fall back to ActivityNavigator.
                    if (fixLegacyOrientationBug) {
                        builder.addOnDismissListener { dialog -> // 修复旧版屏幕方向问题
                            this@MoziVideoConfShareMoreActionFragment.activity
                                    ?.takeIf { ContextUtils.needsOrientationFix(it) }
                                    ?.let { ContextUtils.fixOrientation(it, true) }
                        }
                    }
                    builder.show()
                }
            }
            // Called right after show(), so the sheet closes while the dialog remains on the
            // activity.
            dismissParentFragment()
        } else if (view == forceFollow) {
            val controller = controller
            if (null != controller) {
                // Both branches confirm through toggleForceFollow; only the prompt text differs,
                // chosen by the live force-follow state.
                if (controller.isForceFollowing()) {
                    // 已经是强制同步状态了
                    val activity = context as Activity
                    if (ActivityUtils.isActivityAvailable(activity)) {
                        val builder = DialogBuilders.createBuilder(activity)
                        builder.setTitle(R.string.dt_conf_video_collaborative_cancel_force_follow_prompt_title)
                                .setMessage(R.string.dt_conf_video_collaborative_cancel_force_follow_prompt_text)
                                .setPositiveButton(R.string.dt_conf_video_collaborative_cancel_force_follow_confirm) { dialog, which -> this.controller?.toggleForceFollow() }
                                .setNegativeButton(R.string.dt_conf_video_collaborative_force_follow_not_now) { dialog, which -> dialog.dismiss() }
                                .setOnDismissListener {
                                    if (fixLegacyOrientationBug) {
                                        // 修复旧版屏幕方向问题
                                        this@MoziVideoConfShareMoreActionFragment.activity
                                                ?.takeIf { ContextUtils.needsOrientationFix(it) }
                                                ?.let { ContextUtils.fixOrientation(it, true) }
                                    } else {
                                        // Fallback path when the flag is off: orientation is
                                        // restored only if the activity is still alive and the
                                        // navigator reports it should be.
                                        if (ActivityUtils.isActivityAlive(activity) && ActivityNavigator.shouldRestoreOrientation(activity)) {
                                            // The activity is cast with safeCast to
                                            // DingtalkBaseActivity before the orientation is
                                            // restored.
                                            ActivityNavigator.restoreOrientation(ActivityCasts.safeCast(activity, DingtalkBaseActivity::class.java), true, true, false)
                                        }
                                    }
                                }
                                .show()
                    }
                } else { // 非强制同步状态
                    val activity = context as Activity
                    if (ActivityUtils.isActivityAvailable(activity)) {
                        val builder = DialogBuilders.createBuilder(activity)
                        builder.setTitle(R.string.dt_conf_video_collaborative_force_follow_prompt_title)
                                .setMessage(R.string.dt_conf_video_collaborative_force_follow_prompt_text)
                                .setPositiveButton(R.string.dt_conf_video_collaborative_force_follow_confirm) { dialog, which -> this.controller?.toggleForceFollow() }
                                .setNegativeButton(R.string.dt_conf_video_collaborative_force_follow_not_now) { dialog, which -> dialog.dismiss() }
                                .setOnDismissListener {
                                    if (fixLegacyOrientationBug) {
                                        // 修复旧版屏幕方向问题
                                        this@MoziVideoConfShareMoreActionFragment.activity
                                                ?.takeIf { ContextUtils.needsOrientationFix(it) }
                                                ?.let { ContextUtils.fixOrientation(it, true) }
                                    } else {
                                        if (ActivityUtils.isActivityAlive(activity) && ActivityNavigator.shouldRestoreOrientation(activity)) {
                                            ActivityNavigator.restoreOrientation(ActivityCasts.safeCast(activity, DingtalkBaseActivity::class.java), true, true, false)
                                        }
                                    }
                                }.show()
                    }
                }
            }

            // 红点
            if (forceFollowRedDot.visibility == View.VISIBLE) {
                forceFollowRedDot.visibility = View.GONE
                ConfFeatureHelper.markForceFollowRedDotShown()
            }
            dismissParentFragment()
        } else if (view == refresh) {
            // 跟踪
            TrackingUtils.trackEvent(controller, "clickRefresh")

            // 刷新
            controller?.refresh()
            dismissParentFragment()
        } else if (view == forceFollowCancel) {
            dismissParentFragment()
        }
    }

    /**
     * Closes the sheet only when the parent is the bottom-sheet container; under any other parent,
     * or with none, nothing happens.
     */
    private fun dismissParentFragment() {
        if (parentFragment is AbstractFixedThemeBottomSheetDialogContainerFragment) {
            (parentFragment as AbstractFixedThemeBottomSheetDialogContainerFragment).dismissDialogFragment()
        }
    }

    companion object {
        /**
         * Both argument keys must be present in the arguments bundle, or onCreate closes the
         * sheet.
         */
        private const val KEY_IS_SHARER = "is_sharer"
        private const val KEY_IS_FORCE_FOLLOW = "is_force_follow"
    }
}
