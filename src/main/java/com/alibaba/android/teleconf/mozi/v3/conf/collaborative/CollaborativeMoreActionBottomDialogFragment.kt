/*
 * Shows a bottom sheet of document-sharing actions whose rows depend on two launch arguments, and
 * sends each tap to the CollaborativeManager held in controller. onCreate copies the arguments
 * into isSharer and isForceFollow, which createContentView then uses to choose which rows are
 * visible and wired; if either argument is missing the sheet dismisses itself. Becoming the sharer
 * and toggling force-follow each go through a confirmation dialog built on the host activity,
 * while refresh calls the controller directly. Every tap on a recognised row ends by dismissing
 * the sheet.
 */
package com.alibaba.android.teleconf.mozi.v3.conf.collaborative

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity
import com.alibaba.android.dingtalkui.dialog.DtBottomDialogFragment
import unnamed.ActivityCasts
import unnamed.ActivityNavigator
import unnamed.ActivityUtils
import unnamed.CollaborativeManager
import unnamed.ConfFeatureHelper
import unnamed.ConferenceFeatureFlags
import unnamed.ContextUtils
import unnamed.DialogBuilders
import unnamed.ResourceIds3.DrawableResources
import unnamed.ResourceIds3.IdResources
import unnamed.ResourceIds3.LayoutResources
import unnamed.ResourceIds3.StringIds
import unnamed.ThemeColors
import unnamed.TrackingUtils

class CollaborativeMoreActionBottomDialogFragment : DtBottomDialogFragment(), View.OnClickListener {

    /** 要成为共享人的按钮 */
    lateinit var becomeSharer: View
    /** 要成为共享人按钮的分割线 */
    lateinit var becomeSharerDivider: View
    /** 强制跟随按钮 */
    lateinit var forceFollow: View
    lateinit var forceFollowText: TextView
    /** 强制跟随按钮的红点 */
    lateinit var forceFollowRedDot: View
    lateinit var forceFollowDivider: View
    /** 刷新文档按钮 */
    lateinit var refresh: View
    /** 取消 按钮 */
    lateinit var cancel: View

    /**
     * Set from outside; every action null-checks it, so with no controller a tap only dismisses
     * the sheet (the force-follow tap still clears the red dot).
     */
    var controller: CollaborativeManager? = null

    /**
     * Copied from the "is_sharer" and "is_force_follow" arguments in onCreate and only read
     * afterwards.
     */
    private var isSharer = false
    private var isForceFollow = false

    /**
     * Read once on first access and then cached; when true, dismissing any of the three
     * confirmation dialogs applies the orientation fix to the host activity.
     */
    private val fixLegacyOrientationBug by lazy { ConferenceFeatureFlags.isLegacyOrientationFixEnabled() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            if (containsKey("is_sharer") && containsKey("is_force_follow")) {
                isSharer = getBoolean("is_sharer")
                isForceFollow = getBoolean("is_force_follow")
                // Because run is inline, this return leaves onCreate itself, so dismiss() below
                // runs only when arguments are null or lack either key, e.g. a bundle holding only
                // "is_sharer".
                return
            }
        }
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The parent of mContainer gets a background that ThemeColors picks from two drawables;
        // the step is skipped if mContainer or its parent is null or not a View.
        mContainer?.parent?.let { it as? View }?.apply {
            setBackgroundResource(ThemeColors.resolveDrawable(context, DrawableResources.tele_ui_bg_shape_controller_top_corner, DrawableResources._ui_private_bg_bottom_sheet_dialog))
        }
        return dialog
    }

    override fun createContentView(context: Context?, dialog: Dialog?): View {
        // 加载 bottom sheet 布局
        val sheet = LayoutInflater.from(context).inflate(LayoutResources.fragment_tele_conf_share_doc_more_action_bottom_sheet, null)

        becomeSharer = sheet.findViewById(IdResources.share_doc_more_action_become_sharer)
        becomeSharerDivider = sheet.findViewById(IdResources.share_doc_more_action_become_sharer_divider)
        // Sharers and non-sharers see complementary rows: a non-sharer gets the become-sharer row
        // and divider, a sharer gets force-follow below instead; refresh and cancel are wired for
        // both.
        if (isSharer) {
            becomeSharer.visibility = View.GONE
            becomeSharerDivider.visibility = View.GONE
        } else {
            becomeSharer.visibility = View.VISIBLE
            becomeSharerDivider.visibility = View.VISIBLE
            becomeSharer.setOnClickListener(this)
        }

        forceFollow = sheet.findViewById(IdResources.share_doc_more_action_force_follow)
        forceFollowText = sheet.findViewById(IdResources.share_doc_more_action_force_follow_text)
        forceFollowRedDot = sheet.findViewById(IdResources.share_doc_more_action_force_follow_red_dot)
        forceFollowDivider = sheet.findViewById(IdResources.share_doc_more_action_force_follow_divider)
        if (isSharer) {
            forceFollow.setOnClickListener(this)
            forceFollow.visibility = View.VISIBLE
            forceFollowDivider.visibility = View.VISIBLE
            // The dot shows until ConfFeatureHelper reports it shown; tapping the force-follow row
            // marks it shown in onClick.
            if (!ConfFeatureHelper.isForceFollowRedDotShown()) {
                forceFollowRedDot.visibility = View.VISIBLE
            }
            // The label follows the launch argument, while onClick picks its prompt from
            // controller.isForceFollowing() at tap time, so the two can differ.
            if (isForceFollow) {
                forceFollowText.text = sheet.resources.getString(StringIds.dt_conf_video_collaborative_cancel_force_follow)
            } else {
                forceFollowText.text = sheet.resources.getString(StringIds.dt_conf_video_collaborative_force_follow)
            }
        } else {
            forceFollow.visibility = View.GONE
            forceFollowDivider.visibility = View.GONE
        }

        refresh = sheet.findViewById(IdResources.share_doc_more_action_refresh)
        refresh.setOnClickListener(this)

        cancel = sheet.findViewById(IdResources.share_doc_more_action_force_follow_cancel)
        cancel.setOnClickListener(this)

        return sheet
    }

    /**
     * Dispatches by identity against the lateinit views; becomeSharer and forceFollow only get
     * clicks in the role where createContentView attached this listener.
     */
    override fun onClick(v: View?) {
        when (v) {
            becomeSharer -> {
                TrackingUtils.track(controller, "becomeSharer")
                // The dialog is built on the fragment's context cast to Activity and appears only
                // if that activity passes isActivityValid and the controller has share info, whose
                // title fills the message.
                val activity = context as Activity
                if (ActivityUtils.isActivityValid(activity) && controller?.getShareInfo() != null) {
                    val builder = DialogBuilders.createBuilder(activity)
                    val message = activity.getString(StringIds.dt_conf_video_collaborative_become_share_host_message, controller?.getShareInfo()?.getTitle())
                    builder.setCancelable(false)
                            .setTitle(StringIds.dt_conf_video_collaborative_share_doc)
                            .setMessage(message)
                            .setPositiveButton(StringIds.dt_conf_video_collaborative_become_share_host_pos_btn) { _, _ ->
                                TrackingUtils.track(controller, "confirmBecomeSharer")
                                // The request goes out only from the positive button; the negative
                                // button just closes the dialog.
                                controller?.requestBecomeSharer()
                            }
                            .setNegativeButton(StringIds.dt_conf_video_collaborative_become_share_host_neg_btn) { dialog, _ -> dialog.dismiss() }
                    if (fixLegacyOrientationBug) {
                        builder.addOnDismissListener {
                            // Qualified to reach the fragment's nullable host activity rather than
                            // the local activity val; the fix is applied only when ContextUtils
                            // reports it is needed.
                            this@CollaborativeMoreActionBottomDialogFragment.activity
                                    ?.takeIf { ContextUtils.needsOrientationFix(it) }
                                    ?.let { ContextUtils.applyOrientationFix(it, true) }
                        }
                    }
                    builder.show()
                }
                // The sheet closes whether or not the confirmation dialog was shown.
                dismiss()
            }
            forceFollow -> {
                // Local copy of the mutable property so the null check smart-casts it for the
                // calls below.
                val controller = controller
                if (controller != null) {
                    // Both prompts' positive buttons call the same toggleForceFollow(); the live
                    // isForceFollowing() result only chooses which wording is shown.
                    if (controller.isForceFollowing()) {
                        // 取消强制跟随的弹窗
                        val activity = context as Activity
                        if (ActivityUtils.isActivityValid(activity)) {
                            val builder = DialogBuilders.createBuilder(activity)
                            builder.setTitle(StringIds.dt_conf_video_collaborative_cancel_force_follow_prompt_title)
                                    .setMessage(StringIds.dt_conf_video_collaborative_cancel_force_follow_prompt_text)
                                    .setPositiveButton(StringIds.dt_conf_video_collaborative_cancel_force_follow_confirm) { _, _ -> this@CollaborativeMoreActionBottomDialogFragment.controller?.toggleForceFollow() }
                                    .setNegativeButton(StringIds.dt_conf_video_collaborative_force_follow_not_now) { dialog, _ -> dialog.dismiss() }
                                    .setOnDismissListener {
                                        // With the flag on, the listener applies the orientation
                                        // fix and returns, so the ActivityNavigator update below
                                        // runs only when the flag is off.
                                        if (fixLegacyOrientationBug) {
                                            this@CollaborativeMoreActionBottomDialogFragment.activity
                                                    ?.takeIf { ContextUtils.needsOrientationFix(it) }
                                                    ?.let { ContextUtils.applyOrientationFix(it, true) }
                                            return@setOnDismissListener
                                        }
                                        // Uses the activity captured at click time; the update
                                        // runs only if it is still alive and
                                        // ActivityNavigator.shouldUpdate agrees, with the activity
                                        // cast to DingtalkBaseActivity through ActivityCasts.
                                        if (ActivityUtils.isActivityAlive(activity)) {
                                            if (ActivityNavigator.shouldUpdate(activity)) {
                                                ActivityNavigator.update(ActivityCasts.cast(activity, DingtalkBaseActivity::class.java), true, true, false)
                                            }
                                        }
                                    }
                                    .show()
                        }
                    } else {
                        // 强制跟随弹窗
                        val activity = context as Activity
                        // Mirrors the cancel prompt above with start-following wording; its
                        // dismiss handling is the same.
                        if (ActivityUtils.isActivityValid(activity)) {
                            val builder = DialogBuilders.createBuilder(activity)
                            builder.setTitle(StringIds.dt_conf_video_collaborative_force_follow_prompt_title)
                                    .setMessage(StringIds.dt_conf_video_collaborative_force_follow_prompt_text)
                                    .setPositiveButton(StringIds.dt_conf_video_collaborative_force_follow_confirm) { _, _ -> this@CollaborativeMoreActionBottomDialogFragment.controller?.toggleForceFollow() }
                                    .setNegativeButton(StringIds.dt_conf_video_collaborative_force_follow_not_now) { dialog, _ -> dialog.dismiss() }
                                    .setOnDismissListener {
                                        if (fixLegacyOrientationBug) {
                                            this@CollaborativeMoreActionBottomDialogFragment.activity
                                                    ?.takeIf { ContextUtils.needsOrientationFix(it) }
                                                    ?.let { ContextUtils.applyOrientationFix(it, true) }
                                            return@setOnDismissListener
                                        }
                                        if (ActivityUtils.isActivityAlive(activity)) {
                                            if (ActivityNavigator.shouldUpdate(activity)) {
                                                ActivityNavigator.update(ActivityCasts.cast(activity, DingtalkBaseActivity::class.java), true, true, false)
                                            }
                                        }
                                    }
                                    .show()
                        }
                    }
                }
                // Runs whichever prompt was shown, and even with a null controller, so any tap on
                // the row hides the dot and records it through ConfFeatureHelper.
                if (forceFollowRedDot.visibility == View.VISIBLE) {
                    // 隐藏红点
                    forceFollowRedDot.visibility = View.GONE
                    ConfFeatureHelper.markForceFollowRedDotShown()
                }
                // The sheet closes right after the prompt is requested; the prompt was built from
                // the activity, not from this sheet.
                dismiss()
            }
            refresh -> {
                // Refresh needs no confirmation: it tracks the click, asks the controller, if set,
                // to reload the document, and closes.
                TrackingUtils.track(controller, "clickRefresh")
                controller?.refreshDoc()
                dismiss()
            }
            cancel -> {
                dismiss()
            }
        }
    }

    companion object
}
