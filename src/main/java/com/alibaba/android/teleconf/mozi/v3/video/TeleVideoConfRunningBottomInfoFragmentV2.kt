/*
 * Builds and runs the in-meeting information panel: the meeting title, the host's name and avatar,
 * the room code, the share link and the sharing actions. onCreateDialog takes the current session
 * from ConfEngine, inflates the layout, registers for conference changes and starts two async
 * loads, one for host user info and one for share info. The share-info result fills the code and
 * link rows, and updateLayoutVisibility combines it with the lock state to decide which rows show.
 * On a tablet with the optimization flag, the panel is a floating dialog that onStart positions;
 * otherwise it is an expanded bottom sheet.
 */
package com.alibaba.android.teleconf.mozi.v3.video

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog
import androidx.core.view.ViewCompat

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView
import com.alibaba.android.mozisdk.ConfEngine
import com.alibaba.android.mozisdk.conf.ConfInfo
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.service.ShareService
import com.alibaba.android.mozisdk.utils.DDCallback
import com.alibaba.android.teleconf.mozi.fragment.BottomSheetDialogFragmentCompat
import com.alibaba.android.teleconf.mozi.`object`.McsUserInfo
import com.alibaba.android.teleconf.mozi.v3.dialog.TeleVideoConfQRCodeShareDialogFragment
import com.alibaba.android.teleconf.mozi.v3.video.controller.DialInViewController
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterContainer
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder
import com.google.android.material.bottomsheet.BottomSheetDialog

import unnamed.ActivityUtils
import unnamed.ConfEndReason
import unnamed.ConfMemberCallbacks
import unnamed.ConfUtils
import unnamed.ConfigCenter
import unnamed.ConferenceFeatureFlags
import unnamed.DpUtils
import unnamed.ClipboardUtils
import unnamed.ErrorInfo2
import unnamed.EventTracker2
import unnamed.Logger
import unnamed.Logger3
import unnamed.BottomSheetUtils
import unnamed.ConfShareHelper
import unnamed.NotifyManager
import unnamed.PluginLoader
import unnamed.R
import unnamed.ResourceUtils
import unnamed.SessionGrayFlags
import unnamed.ShareDialogUtils
import unnamed.StringUtils
import unnamed.UserInfoLoader

/**
 * 视频会话中底部会议信息面板
 */
@RegisterContainer("dt_tele_conf_video_running_bottom_info_fragment")
class TeleVideoConfRunningBottomInfoFragmentV2 : BottomSheetDialogFragmentCompat(), View.OnClickListener,
        IConfSession.ConfChangeListener, RawConfigHolder {

    companion object {
        /**
         * Gives the sheet's parent container the panel background, makes the window transparent
         * and expands the bottom sheet. It needs the view to be attached so that view.parent
         * exists, which is why it runs only from a posted runnable in bottom-sheet mode.
         */
        fun setupDialogWindow(fragment: TeleVideoConfRunningBottomInfoFragmentV2, dialog: Dialog, view: View) {
            val parent = view.parent
            if (parent is View) {
                ViewCompat.setBackground(parent, ResourceUtils.getDrawable(R.drawable.bg_bottom_info))
            }
            // 设置window
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // 设置bottom behavior
            BottomSheetUtils.expandBottomSheetFor(fragment, view)
        }
    }

    /**
     * Set in onCreateDialog. While it is null, no listener is registered and clicks that need it
     * do nothing.
     */
    private var session: IConfSession? = null
    /**
     * Stays null until getShareInfoV2 succeeds, so the code, link, copy and QR clicks are ignored
     * until then, and after a failure.
     */
    private var shareInfo: ShareService.ShareInfo? = null
    /**
     * Separates "not loaded yet" from "loaded but empty". While it is false,
     * updateLayoutVisibility keeps the code and link rows visible, so they do not flicker hidden
     * before the result arrives. It is set on both success and failure.
     */
    private var shareInfoLoaded = false
    private var codeLayout: View? = null
    private var linkLayout: View? = null
    private var topLine: View? = null
    private var dialInController: DialInViewController? = null
    /**
     * Fixed at construction. It chooses between a plain AppCompatDialog that onStart positions and
     * a BottomSheetDialog.
     */
    private val isFloatingLayout = ActivityUtils.isTablet() && ConferenceFeatureFlags.isPadActionSheetOptimizeEnabled()
    /**
     * When true, the QR icon is shown, and the share button also dismisses the panel.
     */
    private val qrCodeEnabled = ConferenceFeatureFlags.isVideoConfQrcodeForShareEnabled()

    /**
     * Starts from the config registered under this container's key. setRawConfig can replace it
     * later.
     */
    private var rawConfig : RawConfig? =
        ConfigCenter.getInstance()?.getRawConfig("dt_tele_conf_video_running_bottom_info_fragment")

    override fun setRawConfig(rawConfig: RawConfig?) {
        this.rawConfig = rawConfig
    }

    override fun getRawConfig(): RawConfig? {
        return rawConfig
    }

    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "avatarEnable")
    fun getAvatarEnable(): Boolean? {
        // Returns null when there is no config. Callers compare against false, so null counts as
        // enabled.
        return if (rawConfig == null) null else rawConfig!!.getBoolean("avatarEnable", PluginLoader.getConfigContext(this))
    }

    /**
     * The order matters here. The session and listener are set up before the async loads, and the
     * code and link row fields are set before updateLayoutVisibility and before the share callback
     * reads them.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val confEngine = ConfEngine.getInstance()
        session = confEngine.getConfSession()
        val dialog: AppCompatDialog = if (isFloatingLayout) {
            AppCompatDialog(context)
        } else {
            BottomSheetDialog(context!!)
        }
        val view = LayoutInflater.from(context).inflate(R.layout.fragment_tele_video_conf_running_bottom_info_mozi_v2, null)
        dialog.setContentView(view)
        if (isFloatingLayout) {
            view.setBackgroundResource(R.drawable.tele_ui_bg_running_controller_corner_drawable)
        } else {
            // Posted so that it runs after the view is attached to the sheet container. The
            // liveness check skips it if the context is gone by then.
            view.post {
                if (ActivityUtils.isContextAlive(context)) {
                    setupDialogWindow(this, dialog, view)
                }
            }
        }
        // With no session, the inflated layout is returned without a title, host info, click
        // handling for the code and link rows, or a share-info load.
        if (session == null) {
            return dialog
        }
        // Balanced by removeConfChangeListener in onDestroy.
        session!!.addConfChangeListener(this)
        val tvTitle = view.findViewById<TextView>(R.id.tv_bottom_conf_title)
        tvTitle.setText(ConfEndReason.getConfTitle(session!!, true))
        // 控件处理
        view.findViewById<View>(R.id.btn_bottom_conf_copy).setOnClickListener(this)
        // 主持人信息
        val layoutHost = view.findViewById<View>(R.id.ll_bottom_conf_host)
        val hostText = layoutHost.findViewById<TextView>(R.id.tv_bottom_conf_host_text)
        val hostAvatar = layoutHost.findViewById<AvatarImageView>(R.id.av_bottom_conf_host_avatar)
        // The callback updates the UI only for a non-null result while the fragment is alive. The
        // nick is always set, but the avatar is set only when avatarEnable is not false.
        ConfMemberCallbacks.fetchUserInfo(session!!.caller, HostInfoCallback(object: Function1<McsUserInfo, Unit> {
            override fun invoke(info: McsUserInfo) {
                hostText.text = info.nick
                if (getAvatarEnable() == false) {
                   return
                }
                hostAvatar.setAvatar(info.nick, info.avatar)
            }
        }))
        layoutHost.setOnClickListener(HostProfileClickListener())
        // No config (null) shows the avatar; only an explicit false hides it.
        if (getAvatarEnable() != false) {
            hostAvatar.visibility = View.VISIBLE
        } else {
            hostAvatar.visibility = View.GONE
        }
        // 分享到聊天
        val btnShare = view.findViewById<View>(R.id.btn_bottom_conf_share)
        btnShare.setOnClickListener(this)
        val shareToChatEnable = rawConfig?.getBoolean("shareToChatEnable", PluginLoader.getConfigContext(this))
        // A missing config or missing key (null) leaves the share button visible.
        btnShare.visibility = if (shareToChatEnable == null || shareToChatEnable) View.VISIBLE else View.GONE
        if (btnShare is TextView) {
            btnShare.setText(R.string.and_share)
        }
        // code and link
        (view.findViewById<View>(R.id.ll_bottom_conf_code)).also {
            it.setOnClickListener(this)
            codeLayout = it
        }
        (view.findViewById<View>(R.id.ll_bottom_conf_link)).also {
            it.setOnClickListener(this)
            linkLayout = it
        }
        // 顶部的分割线
        topLine = view.findViewById(R.id.view_top_line)
        // The floating layout has its own rounded background, so the top divider is hidden there.
        if (isFloatingLayout && topLine != null) {
            topLine!!.visibility = View.GONE
        }
        // 二维码分享
        if (qrCodeEnabled) {
            view.findViewById<View>(R.id.iv_bottom_conf_qrcode)?.also {
                it.visibility = View.VISIBLE
                it.setOnClickListener(this)
            }
        }
        // At this point shareInfoLoaded is false, so only the lock state decides: an unlocked
        // meeting shows both rows until the share info arrives.
        updateLayoutVisibility()
        val tvCodeText = view.findViewById<TextView>(R.id.tv_bottom_conf_code_text)
        val tvLinkText = view.findViewById<TextView>(R.id.tv_bottom_conf_link_text)
        val shareService = session!!.getAPI(ShareService::class.java)
        // This callback only hides rows or fills in text; it never makes a row visible. So a row
        // hidden by the lock state stays hidden.
        shareService?.getShareInfoV2(object : DDCallback<ShareService.ShareInfo> {
            override fun onSuccess(shareInfo: ShareService.ShareInfo?) {
                if (!ActivityUtils.isFragmentAlive(this@TeleVideoConfRunningBottomInfoFragmentV2)) {
                    return
                }
                this@TeleVideoConfRunningBottomInfoFragmentV2.shareInfo = shareInfo
                shareInfoLoaded = true
                // An empty or null room code hides the row. Otherwise the code is shown, and the
                // row keeps whatever visibility the lock state gave it.
                if (shareInfo?.pstnRoomCode.isNullOrEmpty()) {
                    codeLayout?.visibility = View.GONE
                } else {
                    tvCodeText.text = shareInfo!!.pstnRoomCode
                }
                if (shareInfo?.shareLink.isNullOrEmpty()) {
                    linkLayout?.visibility = View.GONE
                } else {
                    tvLinkText.text = shareInfo!!.shareLink
                }
                // The dial-in view is built only on a successful load and only when the session's
                // dial-in flag is on. It receives the possibly null dialInNumbers.
                if (SessionGrayFlags.isDialInEnabled(session!!)) {
                    dialInController = DialInViewController(session!!, view.findViewById<View>(R.id.view_dial_in), shareInfo?.dialInNumbers)
                }
            }

            // On failure both rows are hidden and shareInfo stays null. The copy and QR actions
            // then do nothing.
            override fun onFail(error: ErrorInfo2?) {
                Logger.log("tele_conf", "TeleVideoConfRunningBottomInfoFragmentV2",
                    StringUtils.getAppendString("getShareInfoV2 error, ", error))
                shareInfoLoaded = true

                codeLayout?.visibility = View.GONE
                linkLayout?.visibility = View.GONE
            }
        })
        return dialog
    }

    /**
     * Removes the listener added in onCreateDialog, so lock changes stop reaching this fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (session != null) {
            session!!.removeConfChangeListener(this)
        }
    }

    /**
     * 根据锁会议的状态显示链接和邀请码
     */
    private fun updateLayoutVisibility() {
        // Example: if the meeting is unlocked and the info is not loaded, both rows are visible.
        // If it is loaded with an empty code and a non-empty link, only the link row shows. If it
        // is locked, both rows are hidden whatever was loaded. This runs once at creation and
        // again on each lock change.
        val isLocked = ConfUtils.isLocked(session)
        codeLayout?.also { BottomSheetUtils.setVisible(it, !isLocked && (!shareInfoLoaded || !shareInfo?.pstnRoomCode.isNullOrEmpty())) }
        linkLayout?.also { BottomSheetUtils.setVisible(it, !isLocked && (!shareInfoLoaded || !shareInfo?.shareLink.isNullOrEmpty())) }
    }

    /**
     * 点击分享按钮
     */
    private fun handleClickShareButton() {
        ShareDialogUtils.shareToChat(activity, session)
    }

    override fun onClick(v: View) {
        // Every click, including share and QR, is ignored when the activity is gone or
        // checkShareForbidden reports sharing as forbidden for the session.
        if (!ActivityUtils.isActivityAlive(activity)) {
            return
        }
        if (ConfShareHelper.checkShareForbidden(session)) {
            return
        }
        val id = v.id
        if (id == R.id.ll_bottom_conf_code) {
            if (shareInfo != null) {
                copyAndToast(shareInfo!!.pstnRoomCode, ResourceUtils.getString(R.string.dt_conf_share_conf_to_copy_toast))
            }
        } else if (id == R.id.ll_bottom_conf_link) {
            if (shareInfo != null) {
                val conf_link_join_title_v2 = ResourceUtils.getString(R.string.dt_conf_link_join_title_v2)
                val dt_conf_common_copied = ResourceUtils.getString(R.string.dt_conf_common_copied)
                // The toast text is the join-title string followed by the "copied" string, joined
                // by getAppendString.
                val text = StringUtils.getAppendString(conf_link_join_title_v2, dt_conf_common_copied)
                copyAndToast(shareInfo!!.shareLink, text)
            }
        } else if (id == R.id.btn_bottom_conf_copy) {
            if (shareInfo != null) {
                val dt_conf_join_conf_info = ResourceUtils.getString(R.string.dt_conf_join_conf_info)
                val dt_conf_common_copied = ResourceUtils.getString(R.string.dt_conf_common_copied)
                val text = StringUtils.getAppendString(dt_conf_join_conf_info, dt_conf_common_copied)
                // Copies the full shareMsg rather than just the code or link.
                copyAndToast(shareInfo!!.shareMsg, text)
            }
        } else if (id == R.id.btn_bottom_conf_share) {
            handleClickShareButton()
            // Without QR support, the panel stays open after the share dialog is opened.
            if (qrCodeEnabled) {
                dismissAllowingStateLoss()
            }
        } else if (id == R.id.iv_bottom_conf_qrcode) {
            EventTracker2.track("conf_save_qrcode")
            val activity = activity
            val fragmentManager = activity?.supportFragmentManager
            val session = session
            val shareInfo = shareInfo
            // The QR dialog needs the session, the loaded share info and a fragment manager that
            // is not destroyed. If any is missing, it only logs. The panel is dismissed in both
            // cases.
            if (session != null && shareInfo != null && fragmentManager != null && !fragmentManager.isDestroyed) {
                val qrCodeDialog = TeleVideoConfQRCodeShareDialogFragment()
                val args = Bundle()
                args.putParcelable("key_share_info",
                    TeleVideoConfQRCodeShareDialogFragment.ShareInfoData(shareInfo.shareLink, shareInfo.shareTitle, shareInfo.shareDesc, shareInfo.pstnRoomCode, ConfEndReason.getConfTopic(session), ConfUtils.getConfTime(session)))
                qrCodeDialog.arguments = args
                qrCodeDialog.show(fragmentManager, "TeleVideoConfQRCodeShareDialogFragment")
            } else {
                Logger3.log("TeleVideoConfQRCodeShareDialogFragment", "not show cause invalid params")
            }
            dismissAllowingStateLoss()
        }
    }

    /**
     * Null or empty content copies nothing and shows no toast, so missing codes or links fail
     * silently.
     */
    private fun copyAndToast(content: String?, toast: String?) {
        if (!TextUtils.isEmpty(content)) {
            ClipboardUtils.copyText(context, content, null)
            NotifyManager.getInstance().commonStringNotify(toast)
        }
    }

    /**
     * Wraps a lambda so that null results and results arriving after the fragment is gone are
     * dropped. Failures are only logged, and only when the error object is non-null.
     */
    inner class HostInfoCallback(private val onUserInfo: Function1<McsUserInfo, Unit>) : DDCallback<McsUserInfo> {
        override fun onSuccess(userInfo: McsUserInfo?) {
            if (userInfo == null) {
                return
            }
            if (!ActivityUtils.isFragmentAlive(this@TeleVideoConfRunningBottomInfoFragmentV2)) {
                return
            }
            onUserInfo.invoke(userInfo)
        }

        override fun onFail(err: ErrorInfo2?) {
            if (err == null) {
                return
            }
            Logger.log("tele_conf", "TeleVideoConfRunningBottomInfoFragmentV2",
                StringUtils.getAppendString("getUserInfo error, ", err.toString()))
        }
    }

    inner class HostProfileClickListener : View.OnClickListener {
        /**
         * Stops silently if the session, the caller or the caller uid is null. Otherwise it opens
         * the caller's profile with the uid converted by toLong and the conference id.
         */
        override fun onClick(v: View) {
            val session = session ?: return
            val caller = session.caller ?: return
            val callerUid = caller.uid ?: return
            val callerUidValue = callerUid.toLong()
            UserInfoLoader.openUserProfile(activity, ConfUtils.getConfId(session), callerUidValue)
        }
    }

    /**
     * Re-applies the row rules whenever the lock status changes, using the already loaded share
     * info.
     */
    override fun onLockStatusChange(oldStatus: ConfInfo.LockStatus?, newStatus: ConfInfo.LockStatus?) {
        updateLayoutVisibility()
    }

    override fun onBizTypeChange(oldType: String?, newType: String?) {
    }

    override fun onStart() {
        super.onStart()
        // Applies only to the floating layout. The window is placed at the top, centered, 8dp
        // below "anchorViewY" (0 if absent), and never above 0. Example: anchorViewY 100 at
        // density 2 gives y = 100 + 16 = 116 px and width 375dp = 750 px.
        if (isFloatingLayout) {
            dialog?.window?.let {
                val y = arguments?.getInt("anchorViewY") ?: 0
                val params = it.attributes
                params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                params.y = (y + DpUtils.dp2px(context, 8.0f)).coerceAtLeast(0)
                params.width = DpUtils.dp2px(context, 375.0f)
                it.attributes = params
                it.setBackgroundDrawableResource(android.R.color.transparent)
            }
        }
    }
}
