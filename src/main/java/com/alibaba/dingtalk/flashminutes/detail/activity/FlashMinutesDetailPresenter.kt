package com.alibaba.dingtalk.flashminutes.detail.activity

import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity
import com.alibaba.android.dingtalkbase.widgets.dialog.DDBigTextDialog
import com.alibaba.android.dingtalkui.dialog.DtAlertDialogFragment
import com.alibaba.android.dingtalkui.widget.toast.DtToastTool
import com.alibaba.dingtalk.flashminutes.detail.link.FlashMinutesLinkFragment
import com.alibaba.dingtalk.flashminutes.detail.video.control.FlashMinutesVideoControllerFragment
import com.alibaba.dingtalk.flashminutes.detail.video.control.OfflineFlashMinutesVideoControllerFragment
import com.alibaba.dingtalk.flashminutes.detail.video.player.FlashMinutesMultiVideoPlayerFragment
import com.alibaba.dingtalk.flashminutes.detail.words.FlashMinutesWordRecordFragment
import com.alibaba.dingtalk.flashminutes.engine.FlashMinutes
import com.alibaba.dingtalk.flashminutes.engine.FlashMinutesBizType
import com.alibaba.dingtalk.flashminutes.engine.FlashMinutesEngine
import com.alibaba.dingtalk.flashminutes.engine.FlashMinutesEngine.FlashMinutesState
import com.alibaba.dingtalk.flashminutes.engine.FlashMinutesEngine.OnEngineStateChangeListener
import com.alibaba.dingtalk.flashminutes.engine.IFlashMinutesUniqueInfo
import com.alibaba.dingtalk.flashminutes.engine.NoAccessFlashMinutes
import com.alibaba.dingtalk.flashminutes.engine.offlineflashminutes.OfflineFlashMinutesBizType
import com.alibaba.dingtalk.flashminutes.engine.plugin.FlashMinutesMoreOptionType
import com.alibaba.dingtalk.flashminutes.idl.model.CheckUserAdminRequest
import com.alibaba.dingtalk.flashminutes.idl.model.CheckUserAdminResponse
import com.alibaba.dingtalk.flashminutes.idl.model.FlashMinutesEndRequest
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesCommonResponseModel
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesEamPermissionModel
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesResUserResponseModel
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesSearchParagraphResponseModel
import com.google.android.material.appbar.AppBarLayout
import kotlin.jvm.internal.Ref
import unnamed.ActivityUtils
import unnamed.ErrorHandler
import unnamed.FlashMinutesApi
import unnamed.FlashMinutesConfig
import unnamed.FlashMinutesInitializer
import unnamed.FlashMinutesLogger
import unnamed.FlashMinutesPluginHelper
import unnamed.LoadCallback
import unnamed.Logger
import unnamed.R
import unnamed.ResourceUtils
import unnamed.StringUtils
import unnamed.ViewUtils

class FlashMinutesDetailPresenter(private val mView: FlashMinutesDetailActivity) : DingtalkBaseActivity(), OnEngineStateChangeListener {
    var dialog: DDBigTextDialog? = null
    var minutesOrTaskId //会议进入的网络请求的id或者taskid
        : String? = null
    var loadTime: Long = 0
    var params: FlashMinutesDetailParams? = null
    private var wordsPageChangeListener: WordsPageChangeListener? = null
    /**
     * Stores params so endMinutes can reload with the same values. Init and listener registration
     * run on every call, including that reload. When both ids are null or empty, it returns
     * without asking the engine to load.
     */
    fun load(detailParams: FlashMinutesDetailParams?) {
        params = detailParams
        FlashMinutesInitializer.init()
        FlashMinutesEngine.getInstance().addOnStateListener(this)

        val minutesId = detailParams?.minutesId
        val taskId = detailParams?.taskId
        val sender = detailParams?.from
        if (minutesId.isNullOrEmpty() && taskId.isNullOrEmpty()) {
            Logger.log(TAG, "onCreate: no minutesId")
            return
        }
        // The elvis falls back to taskId only when minutesId is null. An empty minutesId still
        // wins, so minutesId "" with taskId "t1" stores "" here.
        minutesOrTaskId = minutesId ?: taskId
        loadTime = ActivityUtils.currentTimeMillis()
        FlashMinutesEngine.getInstance().loadFlashMinutes(minutesId, taskId, sender, loadTime)
    }

    /**
     * 监听会引擎状态变化，分类处理每种状态的通知
     */
    override fun onEngineStateChanged(oldState: FlashMinutesState, newState: FlashMinutesState) {
        if (FlashMinutesConfig.isTextViolation() && newState == FlashMinutesState.Violation) {
            ViewUtils.setVisibility(mView.loadFailViewLayout, View.GONE)
            ViewUtils.setVisibility(mView.deletedViewLayout, View.GONE)
            ViewUtils.setVisibility(mView.violationViewLayout, View.VISIBLE)

            // 违规时不再提供删除选项
            FlashMinutesPluginHelper.getInstance().removedMoreOptions.add(FlashMinutesMoreOptionType.DELETE)

            // Local broadcasts reach only receivers registered with LocalBroadcastManager in this
            // process.
            val violationBroadcast = Intent("com.flash.minutes.violation")
            LocalBroadcastManager.getInstance(mView).sendBroadcast(violationBroadcast)
            return
        }
        if (newState == FlashMinutesState.Loading) {
            //加载中，不处理
        } else if (oldState == FlashMinutesState.Loading && newState == FlashMinutesState.Loaded) {
            ViewUtils.setVisibility(mView.violationViewLayout, View.GONE)
            val noPermissionViewLayout = mView.loadFailViewLayout
            noPermissionViewLayout?.visibility = View.GONE

            // The same flag sets the player container visibility, whether the app bar starts
            // expanded, and the drag callback below.
            val enableVideo = FlashMinutesEngine.getInstance()
                .flashMinutes?.flashMinutesDetailPlugin?.isVideoEnabled() == true
            if (enableVideo) {
                mView.findViewById<FrameLayout>(R.id.video_player_container).visibility = View.VISIBLE
                val mAppBarLayout = mView.appBarLayout
                mAppBarLayout?.setExpanded(true)
            } else {
                mView.findViewById<FrameLayout>(R.id.video_player_container).visibility = View.GONE
                val mAppBarLayout = mView.appBarLayout
                mAppBarLayout?.setExpanded(false)
            }
            // The drag callback is set again on every load so dragging matches the video flag. It
            // is skipped when the behavior is not an AppBarLayout.Behavior.
            val mBarLayoutParams = mView.appBarLayout?.layoutParams as CoordinatorLayout.LayoutParams
            val appbarBehavior = mBarLayoutParams.behavior as? AppBarLayout.Behavior?
            appbarBehavior?.setDragCallback(FixedDragCallback(enableVideo))
            mView.setScrollFlags(mView.scrollFlags)

            if (FlashMinutesConfig.isEndMinutesTipEnabled()) {
                // Comparing with "!= false" treats a null plugin or a null answer as visible; only
                // an explicit false hides the controller.
                val showController = FlashMinutesEngine.getInstance()
                    .flashMinutes?.flashMinutesDetailPlugin
                    ?.isVideoControllerVisible() != false
                if (showController) {
                    ViewUtils.setVisibility(mView.videoControllerContainer, View.VISIBLE)
                } else {
                    ViewUtils.setVisibility(mView.videoControllerContainer, View.GONE)
                }
                // The end tip is handled only for offline biz types; other types are just logged.
                if (OfflineFlashMinutesBizType.isOfflineBizType(
                        FlashMinutesEngine.getInstance()
                            .flashMinutes?.uniqueInfo?.originBizType
                    )
                ) {
                    val plugin = FlashMinutesEngine.getInstance()
                        .flashMinutes?.flashMinutesDetailPlugin
                    if (plugin != null) {
                        val endContent = plugin.getEndMinutesContent()
                        // An empty end content hides the tip. For a FlashMinutes whose status does
                        // not print as "4", this also requests endMinutes, whose success calls
                        // load(params) and re-enters this handler. A null status prints as "null"
                        // and so also triggers the request.
                        if (endContent.isNullOrEmpty()) {
                            if (FlashMinutesEngine.getInstance().flashMinutes is FlashMinutes) {
                                val endStatus =
                                    FlashMinutesEngine.getInstance()
                                        .flashMinutes?.uniqueInfo?.status
                                if (endStatus.toString() != "4") {
                                    mView.presenter.endMinutes()
                                }
                            }
                            ViewUtils.setVisibility(mView.endMinutesStatusLayout, View.GONE)
                        } else {
                            mView.endContentView?.text = endContent
                            // The end action is shown and wired only when the plugin asks for it;
                            // otherwise its visibility is left unchanged.
                            if (plugin.isEndActionVisible()) {
                                mView.endActionView?.text = plugin.getEndActionText()
                                ViewUtils.setVisibility(mView.endActionView, View.VISIBLE)
                                mView.endActionView?.setOnClickListener(
                                    EndActionClickListener(mView)
                                )
                            }
                            ViewUtils.setVisibility(mView.endMinutesStatusLayout, View.VISIBLE)
                        }
                    }
                } else {
                    FlashMinutesLogger.log(
                        "FlashMinutesDetailActivity",
                        "showEndMinutesTip not offlineFlashMinutes"
                    )
                }
            }

            // The engine's flashMinutes is copied into mView first, and the checks below read that
            // copy.
            view_update@ run {
                mView.flashMinutes = FlashMinutesEngine.getInstance().flashMinutes
            }
            val afteFloatMinutes = mView.flashMinutes
            // Without access, this shows the no-rights layout, broadcasts, sends the permission
            // model and returns before any fragment or pager is set up.
            if (afteFloatMinutes is NoAccessFlashMinutes) {
                ViewUtils.setVisibility(mView.noRightsViewLayout, View.VISIBLE)

                //==跨应用代开会逻辑==
                if (afteFloatMinutes.uniqueInfo.isSameOrg == false) {
                    ViewUtils.setVisibility(mView.alreadyApplyViewLayout, View.GONE)
                    ViewUtils.setVisibility(mView.applyPermissionLayout, View.GONE)
                    mView.applyRightsView?.text = mView.getString(R.string.at_back)
                    ViewUtils.setVisibility(mView.outOrgTipView, View.VISIBLE)
                    val name = afteFloatMinutes.uniqueInfo.orgName
                    if (!StringUtils.isEmpty(name)) {
                        mView.outOrgTipView?.text = mView.getString(
                            R.string.dt_flash_minutes_org_no_permission_tip,
                            name
                        )
                    }
                }
                //判断一下会议是否为直播转会议
                if (afteFloatMinutes.uniqueInfo.bizType == FlashMinutesBizType.LiveReplayByAnchor
                    || afteFloatMinutes.uniqueInfo.bizType == FlashMinutesBizType.LiveReplayByAudience
                ) {
                    ViewUtils.setVisibility(mView.applyPermissionLayout, View.GONE)
                    ViewUtils.setVisibility(mView.applyRightsView, View.GONE)
                }

                val noRightBroadcast = Intent("com.flash.minutes.no.permission")
                LocalBroadcastManager.getInstance(mView).sendBroadcast(noRightBroadcast)

                mView.sendPermissionModel()
                return
            }
            val hasRightBroadcast = Intent("com.flash.minutes.has.permission")
            LocalBroadcastManager.getInstance(mView).sendBroadcast(hasRightBroadcast)
            ViewUtils.setVisibility(mView.alreadyApplyViewLayout, View.GONE)
            ViewUtils.setVisibility(mView.noRightsViewLayout, View.GONE)

            // replace swaps in fresh fragments each time Loaded is reached.
            // commitAllowingStateLoss does not throw if the activity state was already saved.
            mView.supportFragmentManager.beginTransaction()
                .replace(
                    R.id.video_player_container,
                    FlashMinutesMultiVideoPlayerFragment()
                )
                .commitAllowingStateLoss()
            // A null isOfflineFlashMinutes gets the online controller.
            mView.supportFragmentManager
                .beginTransaction()
                .replace(
                    R.id.video_player_controller_container,
                    if (FlashMinutesEngine.getInstance().flashMinutes?.uniqueInfo?.isOfflineFlashMinutes == true
                    ) OfflineFlashMinutesVideoControllerFragment() else FlashMinutesVideoControllerFragment()
                )
                .commitAllowingStateLoss()

            // Page order is fixed: word record at index 0, links at index 1 when shown.
            val fragments = ArrayList<Fragment>()
            mView.wordRecordFragment = FlashMinutesWordRecordFragment()
            if (mView.wordRecordFragment != null) fragments.add(mView.wordRecordFragment!!)

            // 判断附加链接的tab是否显示
            val showFileTab =
                FlashMinutesEngine.getInstance()
                    .flashMinutes?.flashMinutesDetailPlugin
                    ?.isLinkTabEnabled()
            // Only an explicit false hides the tab strip; a null plugin or a null answer shows the
            // link tab.
            if (showFileTab == false) {
                mView.tabStrip?.visibility = View.GONE
            } else {
                mView.tabStrip?.visibility = View.VISIBLE
                mView.linkFragment = FlashMinutesLinkFragment()
                if (mView.linkFragment != null) {
                    fragments.add(mView.linkFragment!!)
                }

                // The list is cleared before refilling so a repeated load does not duplicate
                // links.
                mView.linkFragment?.let { linkFragment ->
                    linkFragment.linkList.clear()
                    FlashMinutesEngine.getInstance().flashMinutes?.links?.let {
                        linkFragment.linkList.addAll(it)
                    }
                    linkFragment.linkAdapter?.notifyDataSetChanged()
                }
            }

            mView.contentViewPager?.adapter =
                FlashMinutesDetailPagerAdapter(
                    fragments,
                    mView.supportFragmentManager
                )
            mView.tabStrip?.setTextColorSeletor(R.color.flash_minutes_detail_tab_selector)
            mView.tabStrip?.setViewPager(mView.contentViewPager)
            mView.tabStrip?.setCurrentItem(0)
            // The limit of 2 is at least the page count (one or two), so no page is dropped when
            // swiping.
            mView.contentViewPager?.offscreenPageLimit = 2
            mView.contentViewPager?.adapter?.notifyDataSetChanged()
            wordsPageChangeListener?.let { mView.contentViewPager?.removeOnPageChangeListener(it) }
            wordsPageChangeListener = WordsPageChangeListener()
            mView.contentViewPager?.addOnPageChangeListener(wordsPageChangeListener!!)

            // The translation listeners are added each time Loaded is reached.
            FlashMinutesEngine.getInstance().flashMinutes?.translateSertvice?.addTraslateStateChangeListener(mView)
            FlashMinutesEngine.getInstance().flashMinutes?.translateSertvice?.addTranslateBarStateChangeListener(mView)

            // remainDays rules: null or below -1 is only logged and leaves the banner as it was.
            // -1 hides it. 0 shows the expired text only when the expired tip is enabled, and
            // always routes controller clicks to the not-supported listener. A positive value, for
            // example 3, shows the to-be-expired text with "3".
            if (FlashMinutesConfig.isTempStorageEnabled()) {
                val remainDays = FlashMinutesEngine.getInstance().flashMinutes?.infoService?.info?.remainDays
                if (remainDays == null || remainDays < -1) {
                    FlashMinutesLogger.log("FlashMinutesDetailActivity", "remainDays invalid")
                } else {
                    if (remainDays == -1) {
                        ViewUtils.setVisibility(mView.storageExpiredContainer, View.GONE)
                    } else if (remainDays == 0) {
                        if (!FlashMinutesConfig.isExpiredTipEnabled()) {
                            ViewUtils.setVisibility(mView.storageExpiredContainer, View.GONE)
                        } else {
                            mView.contentView?.text = mView.getString(R.string.dt_flash_minutes_expired_or_removed)
                            ViewUtils.setVisibility(mView.storageExpiredContainer, View.VISIBLE)
                        }
                        mView.videoControllerContainer?.setOnClickListener(
                            NotSupportPlayClickListener(
                                mView
                            )
                        )
                    } else {
                        val desc = String.format(
                            mView.getString(R.string.dt_flash_minutes_to_be_expired),
                            remainDays.toString()
                        )
                        val actionName = mView.getString(R.string.dt_flash_minutes_to_save)
                        val spannableString = SpannableStringBuilder()
                        spannableString.append(desc)
                        // Spans split the text at desc.length. If desc has 10 chars and the action
                        // 4, orange covers 0 to 10 and the blue and clickable spans cover 10 to
                        // 14. Exclusive ends keep text added at either edge out of the span.
                        spannableString.setSpan(
                            ForegroundColorSpan(ResourceUtils.getColor(R.color.ui_common_orange1_color)),
                            0,
                            desc.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        val originBizType = FlashMinutesEngine.getInstance().flashMinutes?.uniqueInfo?.originBizType
                        // 仅这几类来源提供保存入口
                        if (originBizType == 0 || originBizType == 5 || originBizType == 2) {
                            spannableString.append(actionName)
                            val colorSpan =
                                ForegroundColorSpan(ResourceUtils.getColor(R.color.ui_common_blue1_color))
                            spannableString.setSpan(
                                colorSpan,
                                desc.length,
                                spannableString.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            spannableString.setSpan(
                                TempStorageSpan(
                                    mView,
                                    desc,
                                    actionName,
                                    spannableString
                                ),
                                desc.length,
                                spannableString.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                        // LinkMovementMethod lets clickable spans in the text receive taps. It is
                        // set even when no action text was appended.
                        mView.contentView?.movementMethod = LinkMovementMethod.getInstance()
                        mView.contentView?.text = spannableString
                        ViewUtils.setVisibility(mView.storageExpiredContainer, View.VISIBLE)
                    }
                }
            } else if (FlashMinutesConfig.isExpiredTipEnabled() &&
                FlashMinutesEngine.getInstance()
                    .flashMinutes?.infoService?.info?.hasDeleted() == true
            ) {
                mView.contentView?.text = FlashMinutesEngine.getInstance()
                    .flashMinutes?.flashMinutesDetailPlugin?.getDeletedTip()
                mView.storageExpiredContainer?.visibility = View.VISIBLE
            } else {
                // A null alertMessage leaves the banner as it was; an empty one hides it.
                val msg = FlashMinutesEngine.getInstance().flashMinutes
                    ?.infoService?.info?.alertMessage
                if (msg != null) {
                    if (!StringUtils.isEmpty(msg)) {
                        mView.contentView?.text = msg
                        mView.storageExpiredContainer?.visibility = View.VISIBLE
                    } else {
                        mView.storageExpiredContainer?.visibility = View.GONE
                    }
                }
            }

            // With live replay feedback on, this reads the engine's current flashMinutes and
            // returns from the whole handler when it is null. Otherwise it uses the snapshot taken
            // above. createTime is stamped right after scheduling.
            if (FlashMinutesConfig.isFeedbackEnabled()) {
                if (FlashMinutesConfig.isLiveReplayFeedbackEnabled()) {
                    val model = FlashMinutesEngine.getInstance().flashMinutes
                        ?: return
                    val uniqueInfo: IFlashMinutesUniqueInfo? = model.uniqueInfo
                    if (uniqueInfo?.originBizType == FlashMinutesBizType.LiveReplayByAnchor.type
                        || uniqueInfo?.originBizType == FlashMinutesBizType.LiveReplayByAudience.type
                    ) {
                        uniqueInfo?.status
                    }
                    mView.scheduleFeedback(model)
                    mView.createTime = ActivityUtils.currentTimeMillis()
                } else {
                    mView.scheduleFeedback(afteFloatMinutes)
                    mView.createTime = ActivityUtils.currentTimeMillis()
                }
            }
        } else if (oldState == FlashMinutesState.Loading && newState == FlashMinutesState.Init) {
            val noRightBroadcast = Intent("com.flash.minutes.no.permission")
            LocalBroadcastManager.getInstance(mView).sendBroadcast(noRightBroadcast)
            val noPermissionViewLayout = mView.loadFailViewLayout
            noPermissionViewLayout?.visibility = View.VISIBLE
        } else if (newState == FlashMinutesState.Deleted) {
            val noPermissionViewLayout = mView.loadFailViewLayout
            noPermissionViewLayout?.visibility = View.GONE

            val noRightBroadcast = Intent("com.flash.minutes.no.permission")
            LocalBroadcastManager.getInstance(mView).sendBroadcast(noRightBroadcast)
            mView.deletedViewLayout?.visibility = View.VISIBLE
        }
    }

    /**
     * 申请权限接口
     */
    fun applyPermission(applyPermissionModel: MinutesEamPermissionModel?) {
        // statusCode 200 is success, and the toast appends the permission nick to the notice. On
        // failure, the server message is shown when it is not empty, otherwise the generic failure
        // text.
        val flashMinutesApi = FlashMinutesApi()

        flashMinutesApi.applyPermission(applyPermissionModel, object : LoadCallback<Any?>() {
            override fun onLoadSuccess(minutesCommonResponseModel: Any?) {
                val model = minutesCommonResponseModel as MinutesCommonResponseModel?
                if (model?.statusCode == 200) {
                    DtToastTool.show(
                        mView.getString(R.string.dt_flash_minutes_already_notice) +
                                FlashMinutesEngine.getInstance()
                                    .flashMinutes?.permissionService?.permissionNick
                        , Toast.LENGTH_SHORT
                    )
                } else {
                    FlashMinutesLogger.log(
                        TAG,
                        "applyPermission: code = " + model?.statusCode + ", reason = " + model?.message
                    )
                    ActivityUtils.showToast(if (StringUtils.isEmpty(model?.message)) mView.getString(R.string.dt_flash_minutes_request_fail) else model?.message)
                }
            }

            override fun onException(code: String?, reason: String?, cause: Throwable?) {
                Logger.log(
                    TAG,
                    "onException: code = [" + code + "], reason = [" + reason + "], cause = [" + cause + "]"
                )
                ActivityUtils.showToast(mView.getString(R.string.dt_flash_minutes_request_fail))
            }
        })
    }

    /**
     * Needs a taskId from the current engine data and does nothing without one. It sends that one
     * id as a single-element list.
     */
    fun endMinutes() {
        val flashMinutes = FlashMinutesEngine.getInstance().flashMinutes
        val taskId =
            if (flashMinutes != null && flashMinutes.uniqueInfo != null) flashMinutes.uniqueInfo.taskId else null
        if (taskId == null) {
            FlashMinutesLogger.log(TAG, "taskid value invalid")
            return
        }

        val request = FlashMinutesEndRequest()
        request.taskIdList = listOf(taskId)
        val api = FlashMinutesApi()
        api.endMinutes(request, object : LoadCallback<Any?>() {
            override fun onException(code: String?, reason: String?, cause: Throwable?) {
                FlashMinutesLogger.log(
                    "OfflineFlashMinutesRecordServer",
                    "endMinutes failed, code: $code , reason:$reason"
                )
                ActivityUtils.showToastRes(R.string.dt_flash_minutes_request_fail)
            }

            // Success does not check a status code. It reloads with the stored params and
            // broadcasts so the recording list refreshes. Failure only toasts and does not reload.
            override fun onLoadSuccess(o: Any?) {
                FlashMinutesLogger.log(
                    "OfflineFlashMinutesRecordServer",
                    "endMinutes success"
                )
                load(params)

                // 通知我的录音列表界面刷新
                val intent = Intent("com.flash.minutes.updata.list")
                LocalBroadcastManager.getInstance(ResourceUtils.getContext()).sendBroadcast(intent)
            }
        })
    }

    /**
     * Does nothing when the activity is no longer valid or orgId is null. The name ref starts as
     * "", and an empty name means no admin name is known.
     */
    private fun checkUserAdmin(title: String) {
        if (ActivityUtils.isActivityValid(mView)) {
            val flashMinutes = FlashMinutesEngine.getInstance().flashMinutes
            val orgId =
                if (flashMinutes != null && flashMinutes.uniqueInfo != null) flashMinutes.uniqueInfo.orgId else null
            if (orgId == null) {
                FlashMinutesLogger.log(TAG, "[checkUserAdmin] orgId invalid")
                return
            }
            val adminNickName = Ref.ObjectRef<String>()
            adminNickName.element = ""
            val request = CheckUserAdminRequest()
            val orgName: String? = FlashMinutesEngine.getInstance().flashMinutes?.uniqueInfo?.orgName
            request.orgId = orgId
            FlashMinutesApi().checkUserAdmin(request, CheckUserAdminCallback(adminNickName, orgName, title))
        }
    }

    /**
     * The admin name is filled only when isAdmin is explicitly false. A null response or a null
     * isAdmin keeps it empty. An empty name leads to a dialog offering to expand; a non-empty one
     * leads to a confirm-only dialog that names the admin.
     */
    inner class CheckUserAdminCallback(
        private val adminNickName: Ref.ObjectRef<String>,
        private val orgName: String?,
        private val title: String?
    ) : LoadCallback<Any?>() {
        override fun onLoadSuccess(checkUserAdminResponse: Any?) {
            val response = checkUserAdminResponse as CheckUserAdminResponse?
            if (response != null) {
                val isAdmin = response.isAdmin
                if (isAdmin != null && !isAdmin) {
                    adminNickName.element = response.adminNickName ?: ""
                }
            }
            if (FlashMinutesConfig.isAlertDialogEnabled()) {
                val checkUserAdminDialogBuilder = DtAlertDialogFragment.Builder(
                    mView,
                    mView.supportFragmentManager
                )
                if (adminNickName.element.isNullOrEmpty()) {
                    checkUserAdminDialogBuilder.setNegativeButton(
                        mView.getString(R.string.dt_flash_minutes_i_know)
                    )
                        .setPositiveButton(
                            mView.getString(R.string.dt_flash_minutes_to_expand),
                            CheckUserAdminDialogClickListener(this)
                        )
                        .setMessage(
                            String.format(
                                mView.getString(R.string.dt_flash_minutes_to_save_fail_has_permission),
                                orgName, title
                            )
                        )
                } else {
                    checkUserAdminDialogBuilder.setPositiveButton(
                        mView.getString(R.string.dt_flash_minutes_i_know)
                    )
                        .setMessage(
                            String.format(
                                mView.getString(R.string.dt_flash_minutes_to_save_fail_no_permission),
                                orgName, title, adminNickName.element
                            )
                        )
                }
                checkUserAdminDialogBuilder.setTitle(
                    ResourceUtils.getString(R.string.dt_flash_minutes_to_save_fail)
                )
                // Checking first keeps a second show from stacking the dialog.
                if (!checkUserAdminDialogBuilder.isShowing()) {
                    checkUserAdminDialogBuilder.show()
                }
            } else {
                // positiveText and contentText are filled after the listeners are built. The
                // listeners hold the refs, not the strings, so only values read at click time are
                // complete.
                val dialog =
                    DDBigTextDialog(mView)
                val positiveText = Ref.ObjectRef<String>()
                val contentText = Ref.ObjectRef<String>()
                if (adminNickName.element.isNullOrEmpty()) {
                    dialog.setNegativeText(mView.getString(R.string.dt_flash_minutes_i_know))
                    dialog.setNegativeClickListener(
                        CheckUserAdminCancelClickListener(this, dialog, positiveText, contentText)
                    )
                    positiveText.element = mView.getString(R.string.dt_flash_minutes_to_expand)
                    dialog.setPositiveClickListener(
                        CheckUserAdminExpandClickListener(this, dialog, positiveText, contentText)
                    )
                    contentText.element = String.format(
                        mView.getString(R.string.dt_flash_minutes_to_save_fail_has_permission),
                        orgName, title
                    )
                } else {
                    positiveText.element = mView.getString(R.string.dt_flash_minutes_i_know)
                    dialog.setPositiveClickListener(
                        CheckUserAdminConfirmClickListener(this, dialog, positiveText, contentText)
                    )
                    contentText.element = String.format(
                        mView.getString(R.string.dt_flash_minutes_to_save_fail_no_permission),
                        orgName, title, adminNickName.element
                    )
                }
                dialog.setPositiveText(positiveText.element)
                val bundle = Bundle()
                bundle.putString("content", contentText.element)
                bundle.putString(
                    "title",
                    ResourceUtils.getString(R.string.dt_flash_minutes_to_save_fail)
                )
                dialog.setContent(bundle)
                dialog.setTitle(R.string.dt_flash_minutes_to_save_fail)
                dialog.show()
                // Kept in the field so the dialog can be reached after this callback returns.
                this@FlashMinutesDetailPresenter.dialog = dialog
            }
        }

        /**
         * On failure no dialog is shown; it is only logged.
         */
        override fun onException(code: String?, reason: String?, cause: Throwable?) {
            FlashMinutesLogger.log(
                TAG,
                "[checkUserAdmin] onException"
            )
        }
    }

    /**
     * Success does not check a status code; it toasts and hides the storage banner.
     */
    inner class MoveOutTempStorageCallback : LoadCallback<Any?>() {
        override fun onLoadSuccess(minutesCommonResponseModel: Any?) {
            DtToastTool.show(
                mView.getString(R.string.dt_flash_minutes_to_save_success),
                Toast.LENGTH_SHORT
            )
            ViewUtils.setVisibility(mView.storageExpiredContainer, View.GONE)
        }

        override fun onException(code: String?, reason: String?, cause: Throwable?) {
            FlashMinutesLogger.log(
                TAG,
                "[moveOutTempStorage] code= $code, reason= $reason"
            )
            // "14000026" always runs the admin check with the org content title. "14000027" does
            // so with the common title only for origin types 0, 2 and 5; other types get the plain
            // failure toast. Any other code also gets that toast.
            when (code) {
                "14000026" -> {
                    checkUserAdmin(
                        mView.getString(
                            R.string.dt_flash_minutes_org_content
                        )
                    )
                    return
                }
                "14000027" -> {
                    val bizType =
                        FlashMinutesEngine.getInstance().flashMinutes?.uniqueInfo?.originBizType
                    if (bizType != 0
                        && bizType != 2
                        && bizType != 5
                    ) {
                        DtToastTool.show(
                            mView.getString(R.string.dt_flash_minutes_to_save_fail),
                            Toast.LENGTH_SHORT
                        )
                        return
                    }
                    checkUserAdmin(
                        mView.getString(
                            R.string.dt_flash_minutes_common_title
                        )
                    )
                    return
                }
            }
            DtToastTool.show(
                mView.getString(R.string.dt_flash_minutes_to_save_fail),
                Toast.LENGTH_SHORT
            )
        }
    }

    /**
     * 搜索关键字的回调
     */
    inner class SearchKeyWordsCallback(private val keyword: String) : LoadCallback<Any?>() {
        /**
         * A null model fails the 200 check too, so it is reported through ErrorHandler.
         */
        override fun onLoadSuccess(minutesSearchParagraphResponseModel: Any?) {
            val model = minutesSearchParagraphResponseModel as MinutesSearchParagraphResponseModel?
            if (model?.statusCode != 200) {
                FlashMinutesLogger.log(
                    TAG,
                    "searchKeyWords: code = " + model?.statusCode + ", reason = " + model?.message
                )
                ErrorHandler.handle(model?.statusCode?.toString())
                return
            }
            val data = model?.data
            if (data != null) {
                // Order matters: old marks are cleared before the new list is stored and applied,
                // and the count is read only after updateKeyWordList, so it reflects this keyword.
                mView.keyWordsTitleFragment?.setKeyword(keyword)
                mView.wordRecordFragment?.dataProvider?.clearKeyWordsMark()
                mView.wordRecordFragment?.dataProvider?.putKeyWordList(
                    keyword,
                    data
                )
                mView.wordRecordFragment?.dataProvider?.updateKeyWordList(keyword)
                mView.showKeyWordsTitleFragment(keyword)
                mView.keyWordsTitleFragment?.setKeyWordsCount(mView.wordRecordFragment?.dataProvider?.keyWordsCount, false)
            }
        }

        override fun onException(code: String?, reason: String?, cause: Throwable?) {
            Logger.log(
                TAG,
                "onException: code = [" + code + "], reason = [" + reason + "], cause = [" + cause + "]"
            )
            ActivityUtils.showToast(mView.getString(R.string.dt_flash_minutes_request_fail))
        }
    }

    inner class ResourceAdminCallback : LoadCallback<Any?>() {
        override fun onLoadSuccess(minutesResUserResponseModel: Any?) {
            val checkUser = minutesResUserResponseModel as MinutesResUserResponseModel?
            if (checkUser?.statusCode != 200) {
                FlashMinutesLogger.log(
                    TAG,
                    "resourceAdmin: code = " + checkUser?.statusCode + ", reason = " + checkUser?.message
                )
                ActivityUtils.showToast(
                    if (StringUtils.isEmpty(checkUser?.message)) mView.getString(
                        R.string.dt_flash_minutes_request_fail
                    ) else checkUser?.message
                )
            } else {
                // A null data ends handling with the current member list unchanged.
                val result = checkUser?.data ?: return
                mView.memberList.clear()
                mView.memberList.addAll(result)
                // Exactly one member shows that name directly. Zero or several members take the
                // other branch, which loads the creator's name and shows the more arrow.
                if (mView.memberList.size == 1) {
                    mView.permissionListView?.text = mView.getFirstMemberName()
                    ViewUtils.setVisibility(mView.permissionMoreView, View.GONE)
                } else {
                    val creatorUid = FlashMinutesEngine.getInstance().flashMinutes?.uniqueInfo?.creatorUid
                    if (creatorUid != null) {
                        mView.loadUserName(creatorUid.toLong())
                    }
                    ViewUtils.setVisibility(mView.permissionMoreView, View.VISIBLE)
                    mView.permissionListView?.setOnClickListener(ResourceAdminClickListener(mView))
                }
                val permissionService = FlashMinutesEngine.getInstance().flashMinutes?.permissionService
                if (permissionService != null) {
                    // The nick is copied only when the view text is a String; any other
                    // CharSequence gives null.
                    permissionService.permissionNick = mView.permissionListView?.text as? String
                }
            }
        }

        override fun onException(code: String?, reason: String?, cause: Throwable?) {
            Logger.log(
                TAG,
                "resourceAdmin.onException: code = [" + code + "], reason = [" + reason + "], cause = [" + cause + "]"
            )
            ActivityUtils.showToast(mView.getString(R.string.dt_flash_minutes_request_fail))
        }
    }

    companion object {
        private const val TAG = "FlashMinutesDetailPresenter"
    }

}
