/*
 * Hosts the detail screen of one minutes record. It binds views, reads FlashMinutesDetailParams
 * from the intent and hands loading to a lazily built FlashMinutesDetailPresenter that is given
 * this activity. Local broadcasts drive the permission-application flow, the attendee sheet and
 * the feedback sheet. Translate service callbacks toggle loading dialogs and the translate bar.
 * Keyword search swaps title_container between the normal title fragment and a keyword title
 * fragment and collapses the app bar. The current record is mostly read fresh from
 * FlashMinutesEngine, and onDestroy unregisters listeners, tears down web views, unloads the
 * record and destroys it.
 */
package com.alibaba.dingtalk.flashminutes.detail.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.dingtalk.userbase.ContactInterface
import com.alibaba.android.dingtalk.userbase.UserEngineInterface
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity
import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkbase.widgets.indicator.PagerSlidingTabStrip
import com.alibaba.android.dingtalkui.widget.button.DtButton
import com.alibaba.dingtalk.feedback.FeedbackCallback
import com.alibaba.dingtalk.feedback.FeedbackInterface
import com.alibaba.dingtalk.flashminutes.detail.attendee.FlashMinutesAttendeeBottomContainerFragment
import com.alibaba.dingtalk.flashminutes.detail.keywords.IKeyWordsTitleChangeListener
import com.alibaba.dingtalk.flashminutes.detail.link.FlashMinutesLinkFragment
import com.alibaba.dingtalk.flashminutes.detail.rights.FlashMinutesApplyRightsDialogFragment
import com.alibaba.dingtalk.flashminutes.detail.title.FlashMinutesDetailKeyWordsTitleFragment
import com.alibaba.dingtalk.flashminutes.detail.title.FlashMinutesDetailTitleFragment
import com.alibaba.dingtalk.flashminutes.detail.words.FlashMinutesWordRecordFragment
import com.alibaba.dingtalk.flashminutes.detail.words.feedback.FlashMinutesFeedBackContainerFragment
import com.alibaba.dingtalk.flashminutes.detail.words.translate.FlashMinutesTipDialog
import com.alibaba.dingtalk.flashminutes.engine.FlashMinutesBizType
import com.alibaba.dingtalk.flashminutes.engine.FlashMinutesEngine
import com.alibaba.dingtalk.flashminutes.engine.IFlashMinutes
import com.alibaba.dingtalk.flashminutes.engine.offlineflashminutes.OfflineFlashMinutesBizType
import com.alibaba.dingtalk.flashminutes.engine.translate.FlashMinutesTranslateState
import com.alibaba.dingtalk.flashminutes.engine.translate.IFlashMinutesTranslateService
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesEamPermissionModel
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesEamUserModel
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesSearchParagraphRequestModel
import com.alibaba.dingtalk.runtimebase.web.WebViewWrapper
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import unnamed.ActivityUtils
import unnamed.ContactListener
import unnamed.FlashMinutesApi
import unnamed.FlashMinutesConfig
import unnamed.FlashMinutesLogger
import unnamed.FlashMinutesTracker
import unnamed.LoadingDialogHelper
import unnamed.MainThreadHandler
import unnamed.NumberParser
import unnamed.PendingStore
import unnamed.R
import unnamed.ResourceUtils
import unnamed.WebViewRegistry

class FlashMinutesDetailActivity : DingtalkBaseActivity(),
    IKeyWordsTitleChangeListener,
    IFlashMinutesTranslateService.OnTranslateBarChangeListener,
    IFlashMinutesTranslateService.OnTranslateStateChangeListener {

    /**
     * Ten seconds, used in two places: as the delay before the scheduled feedback prompt runs, and
     * as the minimum time since createTime before onDestroy sends the leave-time prompt.
     */
    private val feedbackDelayMillis = 1000L * 10
    /**
     * Null outside keyword search. exitKeyWordSearchMode drops it, and showKeyWordsTitleFragment
     * creates it when needed.
     */
    var keyWordsTitleFragment: FlashMinutesDetailKeyWordsTitleFragment? = null
    var wordRecordFragment: FlashMinutesWordRecordFragment? = null

    var linkFragment: FlashMinutesLinkFragment? = null
    private var titleFragment: FlashMinutesDetailTitleFragment? = null
    var contentViewPager: ViewPager? = null
    var tabStrip: PagerSlidingTabStrip? = null
    var appBarLayout: AppBarLayout? = null
    private var toolbarLayout: CollapsingToolbarLayout? = null
    var noRightsViewLayout: View? = null
    var alreadyApplyViewLayout: View? = null
    var outOrgTipView: TextView? = null
    var deletedViewLayout: View? = null
    var loadFailViewLayout: View? = null
    private var refreshView: TextView? = null
    private var translateViewLayout: FrameLayout? = null

    var applyRightsView: TextView? = null
    var permissionListView: TextView? = null
    var permissionMoreView: TextView? = null
    var createTime: Long = 0
    var storageExpiredContainer: View? = null
    var contentView: TextView? = null
    private var alreadyPersonView: TextView? = null
    private var refreshContentView: TextView? = null
    private var applyAgainView: TextView? = null

    private var permissionItemView: TextView? = null
    private var closeIcon: IconFontTextView? = null
    private var feedbackRunnable: Runnable? = null
    /**
     * Read only by the send-apply broadcast branch, for orgId and taskId; the other methods read
     * FlashMinutesEngine's current record instead.
     */
    internal var flashMinutes: IFlashMinutes? = null
    /**
     * Stays false unless the NPS limit is off and params ask for feedback. It gates the offline
     * branch of scheduleFeedback and the runnable's recheck.
     */
    private var isShowFeedBack = false
    private var params: FlashMinutesDetailParams? = null
    /**
     * Built on the first read of presenter; every later read returns the same instance.
     */
    private val presenterLazy: Lazy<FlashMinutesDetailPresenter> = lazy { FlashMinutesDetailPresenter(this) }
    private var applyRightsButton: DtButton? = null
    private var receiver: BroadcastReceiver? = null
    var applyPermissionLayout: LinearLayout? = null
    /**
     * Ids delivered by the contact-chooser broadcast. Only the first entry is used: as the user
     * whose nick is loaded, and as the operatorUid of an apply request.
     */
    private var chosenUserIds: LongArray? = null
    /**
     * Saved toolbar scroll flags, which exitKeyWordSearchMode restores after keyword mode has
     * switched the toolbar to plain scrolling.
     */
    internal var scrollFlags: Int = 0
    private var appCompatActivity: AppCompatActivity? = null
    /**
     * Remembers whether keep-screen-on was turned on in onCreate, so that onDestroy turns it off
     * only in that case.
     */
    private var isImmersive: Boolean = false
    var videoControllerContainer: FrameLayout? = null
    var endMinutesStatusLayout: View? = null
    var endContentView: TextView? = null
    var endActionView: TextView? = null
    var violationViewLayout: View? = null
    private var applyRightsPersonView: TextView? = null
    private var noRightsView: TextView? = null
    /**
     * Members whose ids addChosenUsers resolves to profiles; the first member's name fills an
     * empty permission list label.
     */
    var memberList: MutableList<MinutesEamUserModel> = ArrayList()
    private var lastUserId: Long = -1
    private var isKeyWordSearchMode = false
    private var backView: View? = null

    private val loadingDialogHelper = LoadingDialogHelper()

    override fun getPageName(): String {
        return "FlashMinutes_Details"
    }

    override fun getPageSpmCnt(): String {
        return "a2q4r.b86128677"
    }

    /**
     * Adds the record id and the entry source to the map the tracker returns, and returns that
     * map. Returns null when the tracker supplies no common args.
     */
    override fun getPageArgs(): Map<String, String>? {
        val minutesOrTaskId = if (params == null) null else params!!.minutesId
        val from = if (params == null) null else params!!.from
        FlashMinutesTracker.getCommonArgs()?.let {
            it.put("details_id", minutesOrTaskId)
            it.put("from", from)
            return it
        }
        return null
    }

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_flash_minutes_detail)
        // All view lookups come first, so that the listeners and the receiver set up below can
        // reach the views.
        contentViewPager = findViewById(R.id.viewpager_content_view) as ViewPager?
        tabStrip = findViewById(R.id.tab_layout_view) as PagerSlidingTabStrip?
        noRightsViewLayout = findViewById(R.id.no_rights_view_layout)
        alreadyApplyViewLayout = findViewById(R.id.already_apply_view_layout)
        outOrgTipView = findViewById(R.id.tv_out_org_tip) as TextView?
        deletedViewLayout = findViewById(R.id.deleted_view_layout)
        loadFailViewLayout = findViewById(R.id.load_fail_view_layout)
        refreshView = findViewById(R.id.tv_refresh) as TextView?
        appBarLayout = findViewById(R.id.top_app_bar) as AppBarLayout?
        toolbarLayout = findViewById(R.id.toolbar_layout) as CollapsingToolbarLayout?
        translateViewLayout = findViewById(R.id.translate_view_layout) as FrameLayout?
        storageExpiredContainer = findViewById(R.id.storage_expired_container)
        contentView = findViewById(R.id.tv_content) as TextView?
        closeIcon = findViewById(R.id.icon_close) as IconFontTextView?
        permissionListView = findViewById(R.id.tv_permission_list) as TextView?
        permissionMoreView = findViewById(R.id.tv_permission_more) as TextView?
        applyRightsButton = findViewById(R.id.apply_rights_button_send) as DtButton?
        applyRightsPersonView = findViewById(R.id.tv_apply_rights_person) as TextView?
        alreadyPersonView = findViewById(R.id.tv_already_person) as TextView?
        refreshContentView = findViewById(R.id.tv_refresh_content) as TextView?
        applyAgainView = findViewById(R.id.tv_apply_again) as TextView?
        permissionItemView = findViewById(R.id.tv_permmison_item) as TextView?
        noRightsView = findViewById(R.id.tv_no_rights) as TextView?
        applyPermissionLayout = findViewById(R.id.apply_permission_layout) as LinearLayout?
        videoControllerContainer = findViewById(R.id.video_player_controller_container) as FrameLayout?
        endMinutesStatusLayout = findViewById(R.id.end_minutes_status_layout)
        endContentView = findViewById(R.id.tv_end_content) as TextView?
        endActionView = findViewById(R.id.tv_end_action) as TextView?
        violationViewLayout = findViewById(R.id.violation_view_layout)
        backView = findViewById(R.id.tv_back)

        // as? leaves params null when the extra is missing or of another type; presenter.load then
        // receives null.
        params = intent.getSerializableExtra("detailParams") as? FlashMinutesDetailParams
        // When the NPS limit applies, the params flag is ignored and isShowFeedBack stays false.
        // The limit itself still enables offline prompts in scheduleFeedback.
        if (!FlashMinutesConfig.isNpsLimit()) {
            isShowFeedBack = if (params == null) false else params!!.showFeedBack
        }
        // The close icon only hides the expired-storage banner; onNewIntent and onDestroy hide it
        // as well.
        closeIcon?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    storageExpiredContainer?.visibility = View.GONE
                }
            })
        appCompatActivity = this
        // Retry from the load-failure view reruns the whole load with the current params.
        refreshView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                presenter.load(params)
            }
        })
        applyRightsView = findViewById(R.id.tv_apply_rights) as TextView?
        val filter = IntentFilter()
        filter.addAction("com.workapp.choose.people.from.contact")
        filter.addAction("com.flash.minutes.show.attendinfo")
        filter.addAction("com.flash.minutes.show.feedback")
        filter.addAction("com.flash_minutes_send_apply")
        // All four actions arrive through LocalBroadcastManager, so they come from inside this app
        // process. onReceive runs on the main thread, which lets it touch views directly.
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if ("com.workapp.choose.people.from.contact" == intent?.action) {
                    // Replaced on each chooser broadcast; an intent without the extra gives null.
                    chosenUserIds = intent.getLongArrayExtra("choose_user_ids")
                    if (chosenUserIds != null && chosenUserIds!!.isNotEmpty()) {
                        // The nick arrives asynchronously through loadUserName, so the fallback
                        // below may show first and then be overwritten.
                        loadUserName(getFirstChosenUserId())
                    }
                    // Fallback used only when the label is blank: the first member's name, or an
                    // empty string when memberList is empty.
                    if (permissionListView?.text == null || permissionListView?.text?.isEmpty() == true) {
                        permissionListView?.text = getFirstMemberName()
                    }
                } else if ("com.flash.minutes.show.attendinfo" == intent?.action) {
                    FlashMinutesAttendeeBottomContainerFragment().
                        show(supportFragmentManager, "FlashMinutesAttendeeBottomContainerFragment")
                } else if ("com.flash.minutes.show.feedback" == intent?.action) {
                    // A missing score defaults to 0 and is passed to the feedback sheet in its
                    // arguments bundle.
                    val score = intent.getIntExtra("score", 0)
                    val fragment = FlashMinutesFeedBackContainerFragment()
                    val bundle = Bundle()
                    bundle.putInt("score", score)
                    fragment.arguments = bundle
                    fragment.show(supportFragmentManager, "FlashMinutesFeedBackContainerFragment")
                } else if ("com.flash_minutes_send_apply" == intent?.action) {
                    // orgId and taskId stay null when the record or its uniqueInfo is missing, and
                    // are still put into the request.
                    val orgId = flashMinutes?.uniqueInfo?.orgId
                    val taskId = flashMinutes?.uniqueInfo?.taskId
                    // A missing extra defaults to 2. Trace: 0 gives policy 2 with the edit note, 1
                    // gives policy 3 with the download note, and 2 gives policy 4 with the view
                    // note already preset in resId.
                    val permissionType = intent.getIntExtra("key_send_apply", 2)
                    var resId = R.string.dt_flash_minutes_view_rights_note
                    // Only the known permission types send an apply request
                    var policyId: Long? = null
                    when (permissionType) {
                        0 -> {
                            policyId = 2
                            resId = R.string.dt_flash_minutes_edit_rights_note
                        }
                        1 -> {
                            policyId = 3
                            resId = R.string.dt_flash_minutes_view_download
                        }
                        2 -> {
                            policyId = 4
                        }
                    }
                    if (policyId != null) {
                        val eamModel = MinutesEamPermissionModel()
                        eamModel.orgId = orgId
                        // The applicant is the current user; operatorUid is the first chosen
                        // contact, or null if none was chosen.
                        eamModel.memberId = UserEngineInterface.getInterfaceImpl().getCurrentUid()
                        eamModel.memberType = "USER"
                        eamModel.taskId = taskId
                        eamModel.policyId = policyId
                        eamModel.operatorUid = getFirstChosenUserId()
                        eamModel.taskCreator = FlashMinutesEngine.getInstance().flashMinutes?.uniqueInfo?.creatorUid
                        presenter.applyPermission(eamModel)
                        permissionItemView?.text = getString(resId)
                    }
                    // These handlers and the already-applied view are set up on every send-apply
                    // broadcast, including an unknown permission type that sent no request.
                    // Setting them again replaces the earlier listeners.
                    refreshContentView?.setOnClickListener {
                        FlashMinutesLogger.log("FlashMinutesDetailActivity", "refreshContent button onClick")
                        presenter.load(params)
                    }
                    val permissionModel = FlashMinutesEngine.getInstance().flashMinutes?.permissionService
                    // Shows the nick that loadUserName stored in the permission service.
                    alreadyPersonView?.text = permissionModel?.permissionNick
                    applyAgainView?.setOnClickListener {
                        FlashMinutesLogger.log("FlashMinutesDetailActivity", "applyAgain button onClick")
                        FlashMinutesApplyRightsDialogFragment().showDialog(supportFragmentManager, "FlashMinutesDetailActivity")
                        // Saves the shown nick back into the permission service so a later
                        // broadcast can display it again. as? String yields null when the text is
                        // another CharSequence type.
                        FlashMinutesEngine.getInstance().flashMinutes?.permissionService?.setPermissionNick(alreadyPersonView?.text as? String)
                    }
                    alreadyApplyViewLayout?.visibility = View.VISIBLE
                }
            }
        }
        // Registered before the first load, so broadcasts raised while loading are received; it is
        // unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver as BroadcastReceiver, filter)
        applyRightsView?.visibility = View.VISIBLE
        applyRightsView?.setOnClickListener(object :View.OnClickListener {
            override fun onClick(view: View) {
                val isSameOrg = FlashMinutesEngine.getInstance().flashMinutes?.uniqueInfo?.isSameOrg
                if (isSameOrg == false) {
                    finish()
                }
                FlashMinutesLogger.log("FlashMinutesDetailActivity", "applyRights button onClick")
                // The dialog is shown only while the activity is alive, so no fragment transaction
                // is started on a dead activity.
                if (ActivityUtils.isActivityAlive(this@FlashMinutesDetailActivity)) {
                    FlashMinutesApplyRightsDialogFragment().showDialog(supportFragmentManager, "FlashMinutesDetailActivity")
                }
            }
        })
        setupTitleFragment()
        // Translation state is reset to Default before the load starts.
        FlashMinutesEngine.getInstance().flashMinutes?.translateSertvice?.setTranslateState(FlashMinutesTranslateState.Default)
        presenter.load(params)
        backView?.setOnClickListener {
            onBackPressed()
        }
        isImmersive = FlashMinutesConfig.isKeepScreenOn()
        if (isImmersive) {
            ActivityUtils.setKeepScreenOn(this, isImmersive)
        }
    }

    /**
     * Builds a fresh title fragment on each call and swaps it into title_container, replacing the
     * keyword title fragment if that is shown. The title falls back to the generic detail string
     * when the engine has no record or no title. commitAllowingStateLoss avoids an exception after
     * instance state is saved, at the cost of the change being lost on restore.
     */
    private fun setupTitleFragment() {
        titleFragment = FlashMinutesDetailTitleFragment()
        val flashMinutes = FlashMinutesEngine.getInstance().flashMinutes
        val detail_title = if (flashMinutes == null) null else flashMinutes!!.infoService?.info?.title
        val title = detail_title ?: (ResourceUtils.getString(R.string.dt_flash_minutes_detail))
        val bundle = Bundle()
        bundle.putString("detail_title", title)
        bundle.putString("minutesId", params?.minutesId)
        titleFragment?.arguments = bundle
        titleFragment?.let {
            supportFragmentManager.beginTransaction()
                .replace(R.id.title_container, it)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Fetches the profile for userId and writes its nick both to the permission list label and to
     * the permission service, where the send-apply branch later reads it. A null id does nothing;
     * failures are only logged.
     */
    fun loadUserName(userId: Long?) {
        if (userId != null) {
            // The id is turned into a string and parsed back to a long before the call.
            ContactInterface.getInterfaceImpl().getUserProfile(NumberParser.parseLong(userId.toString()), object : ApiEventListener<Any> {
                override fun onDataReceived(uo: Any?) {
                    val userProfile = uo as UserProfileObject?
                    permissionListView?.text = userProfile?.nick
                    val permissionService = FlashMinutesEngine.getInstance().flashMinutes?.permissionService
                    permissionService?.setPermissionNick(userProfile?.nick)
                }
                override fun onException(code: String, reason: String) {
                    FlashMinutesLogger.log("FlashMinutesDetailActivity", "[getUserName] code:$code,reason:$reason")
                }
                override fun onProgress(objects: Any, progress: Int) {
                }
            })
        }
    }

    /**
     * Requests resource admin info for the current record, sending only orgId and taskId; the
     * presenter's ResourceAdminCallback handles the reply. addChosenUsers calls this when
     * memberList is empty.
     */
    fun sendPermissionModel() {
        val flashMinutes = FlashMinutesEngine.getInstance().flashMinutes
        val orgId = flashMinutes?.uniqueInfo?.orgId
        val taskId = flashMinutes?.uniqueInfo?.taskId
        val model = MinutesEamPermissionModel()
        model.orgId = orgId
        model.taskId = taskId
        FlashMinutesApi().resourceAdmin(model, presenter.ResourceAdminCallback())
    }

    override
    /**
     * The same activity is reused for a new record. Steps run in order: replace params, rebuild
     * the title, hide the expired-storage banner, then reload with the new params.
     */
    fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A missing or other-typed extra sets params to null before the reload.
        params = intent?.getSerializableExtra("detailParams") as? FlashMinutesDetailParams
        setupTitleFragment()
        storageExpiredContainer?.visibility = View.GONE
        presenter.load(params)
    }

    /**
     * Posts the feedback runnable on the main handler, for creators only. Offline records post it
     * when the NPS limit applies or isShowFeedBack is set; online records always post it; a null
     * uniqueInfo posts nothing. Example: an online record opened by its creator gets the prompt 10
     * s later, unless onDestroy removes the callback first.
     */
    fun scheduleFeedback(tempFlashMinutes: IFlashMinutes?) {
        if (!isCreator()) {
            return
        }
        // The runnable is created once and then reused, so it keeps the record passed to the first
        // call. onDestroy removes it by this same reference.
        if (feedbackRunnable == null) {
            feedbackRunnable = Runnable {
                // Checked again at run time: the record with scene "151" is sent only while the
                // record still qualifies for the prompt and the transcript text is non-empty.
                if (FlashMinutesConfig.isNpsLimit() || isShowFeedBack || tempFlashMinutes?.uniqueInfo?.isOfflineFlashMinutes == false) {
                    val textService = FlashMinutesEngine.getInstance().flashMinutes?.textService
                    if (textService != null && !textService.getIsTextEmpty()) {
                        val taskId = tempFlashMinutes?.uniqueInfo?.taskId
                        sendFeedbackRecord(taskId.toString(), "151")
                    }
                }
            }
        }
        tempFlashMinutes?.uniqueInfo?.run {
            if (isOfflineFlashMinutes) {
                if (FlashMinutesConfig.isNpsLimit()) {
                    FlashMinutesLogger.log("FlashMinutesDetailActivity", "showOfflineFeedBack")
                    feedbackRunnable?.let {
                        MainThreadHandler.getHandler().postDelayed(it, feedbackDelayMillis)
                    }
                } else if (isShowFeedBack) {
                    FlashMinutesLogger.log("FlashMinutesDetailActivity", "showOfflineFeedBack")
                    feedbackRunnable?.let {
                        MainThreadHandler.getHandler().postDelayed(it, feedbackDelayMillis)
                    }
                } else {
                    FlashMinutesLogger.log("FlashMinutesDetailActivity", "offline flashminutes: don't need show feedback")
                }
            } else {
                FlashMinutesLogger.log("FlashMinutesDetailActivity", "showOnlineFeedBack")
                feedbackRunnable?.let {
                    MainThreadHandler.getHandler().postDelayed(it, feedbackDelayMillis)
                }
            }
        }
    }

    override
    fun onDestroy() {
        // The leave-time prompt is considered only when the feature is available and the current
        // user created the record.
        if (FlashMinutesConfig.isFlashMinutesAvailable()) {
            val isCreator = isCreator()
            if (isCreator) {
                // Example: createTime 5000 and now 16000 gives 11000, which is at least 10000, so
                // the prompt is sent. Now 14000 gives 9000, so it is not.
                val isGtThanFeedBackTime = ActivityUtils.currentTimeMillis().minus(createTime) >= feedbackDelayMillis
                if (isGtThanFeedBackTime) {
                    FlashMinutesLogger.log("FlashMinutesDetailActivity", "showFlashMinutesCommonFeedBack")
                    val taskId = FlashMinutesEngine.getInstance().flashMinutes?.uniqueInfo?.taskId
                    sendFeedbackRecord(taskId.toString(), "130")
                }
            }
        }

        // Cancels a pending feedback prompt so it cannot fire after the activity is gone.
        feedbackRunnable?.run {
            MainThreadHandler.getHandler().removeCallbacks(this)
        }
        receiver?.run {
            LocalBroadcastManager.getInstance(this@FlashMinutesDetailActivity).unregisterReceiver(this)
        }
        // Each web view is paused, stopped, then destroyed. An exception, including a failed cast,
        // is caught per entry so one failure does not skip the rest, and the shared registry is
        // emptied afterwards.
        WebViewRegistry.getWebViews().run {
            for (entry in entries) {
                try {
                    (entry.value as WebViewWrapper?)?.run {
                        handlePause()
                        handleStop()
                        handleDestroy()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            clear()
        }

        // Unloading happens only when the presenter holds an id. The state listener is removed
        // before the record is unloaded with that id and its load time; then the presenter's
        // dialog and params are cleared.
        presenter.run {
            val minutesOrTaskId = presenter.minutesOrTaskId
            if (minutesOrTaskId != null) {
                val loadTime = presenter.loadTime
                FlashMinutesEngine.getInstance().removeOnStateListener(presenter)
                FlashMinutesEngine.getInstance().unloadFlashMinutes(minutesOrTaskId, loadTime)
                dialog?.let {
                    it.dismiss()
                    presenter.dialog = null
                }
                presenter.params = null
            }
        }
        // Translate listeners are detached while the engine still returns the record, before it is
        // destroyed below.
        FlashMinutesEngine.getInstance().flashMinutes?.translateSertvice?.removeTraslateStateChangeListener(this)
        FlashMinutesEngine.getInstance().flashMinutes?.translateSertvice?.removeTranslateBarStateChangeListener(this)
        loadingDialogHelper.dismiss()
        wordRecordFragment?.dataProvider?.onProviderDestroy()
        storageExpiredContainer?.visibility = View.GONE

        // The record is destroyed only after the listeners and the data provider above have been
        // released.
        FlashMinutesEngine.getInstance().flashMinutes?.destroy()
        if (isImmersive) {
            ActivityUtils.setKeepScreenOn(this, false)
        }
        // Clears the shared pending cache so nothing from this screen remains after it closes.
        PendingStore.Companion.Holder.getInstance().cache.clear()
        // super.onDestroy runs last, so the cleanup above still has the activity's views and
        // fragment manager.
        super.onDestroy()
    }

    /**
     * Enters or stays in keyword search for title. If the word-record provider already knows the
     * keyword, marks are applied locally and the keyword title fragment is shown now. Otherwise a
     * paragraph search is sent, and the presenter's SearchKeyWordsCallback, given the title,
     * handles the reply.
     */
    override fun showKeyWordsTitle(title: String) {
        keyWordsTitleFragment?.setKeyWordsTitle(title)
        if (wordRecordFragment?.dataProvider?.hasExistKeyWords(title) == true) {
            wordRecordFragment?.dataProvider?.startKeyWordsMark(title)
            showKeyWordsTitleFragment(title)
            val keyWordsCount = wordRecordFragment?.dataProvider?.keyWordsCount
            keyWordsTitleFragment?.updateKeyWordCount(keyWordsCount, false)
        } else {
            // currentLang is null when no translation language is set, because
            // currentLanguage?.langKey yields null.
            val serachModel = MinutesSearchParagraphRequestModel()
            serachModel.run {
                keyword = title
                taskId = FlashMinutesEngine.getInstance().flashMinutes?.uniqueInfo?.taskId
                creator = FlashMinutesEngine.getInstance().flashMinutes?.uniqueInfo?.creatorUid
                sourceLang = FlashMinutesEngine.getInstance().flashMinutes?.translateSertvice?.sourceLang
                currentLang = FlashMinutesEngine.getInstance().flashMinutes?.translateSertvice?.currentLanguage?.langKey
            }
            FlashMinutesApi().searchParagraph(serachModel, presenter.SearchKeyWordsCallback(title))
        }
        // The app bar is collapsed and switched to plain scrolling only on entering the mode, so
        // repeated keyword taps do not reapply it.
        if (!isKeyWordSearchMode) {
            isKeyWordSearchMode = true
            setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL)
            appBarLayout?.setExpanded(false)
        }
    }

    /**
     * Leaves keyword search in this order: restore the normal title fragment, clear the selected
     * keyword chip and the marks, expand the app bar, restore the saved scroll flags. Translate
     * success and translate exit call it as well.
     */
    override fun exitKeyWordSearchMode() {
        isKeyWordSearchMode = false
        keyWordsTitleFragment = null
        setupTitleFragment()
        val flowLayout = wordRecordFragment?.adapter?.keyWordsListView?.flowLayout
        // A negative selectedIndex means no chip is selected. The size check guards itemViews
        // access when the index is not below the number of views.
        if (flowLayout != null && flowLayout.selectedIndex >= 0) {
            flowLayout.selectedMap.put(flowLayout.selectedIndex, false)
            if (flowLayout.selectedIndex < flowLayout.itemViews.size) {
                flowLayout.itemViews[flowLayout.selectedIndex].isSelected = false
                flowLayout.itemViews[flowLayout.selectedIndex].invalidate()
            }
        }

        wordRecordFragment?.dataProvider?.clearKeyWordsMark()

        appBarLayout?.setExpanded(true)
        setScrollFlags(scrollFlags)
    }

    /**
     * Shows the keyword title fragment with the keyword and the current count in its arguments,
     * reusing an existing instance. titleFragment is set to null because the normal title is being
     * replaced.
     */
    fun showKeyWordsTitleFragment(keyWords: String?) {
        titleFragment = null
        if (keyWordsTitleFragment == null) {
            keyWordsTitleFragment = FlashMinutesDetailKeyWordsTitleFragment()
        }
        val bundle = Bundle()
        bundle.putString("key_keywords_title", keyWords)
        bundle.putString("key_keyword_count", wordRecordFragment?.dataProvider?.keyWordsCount.toString())
        keyWordsTitleFragment?.arguments = bundle
        keyWordsTitleFragment?.run {
            val keyWordsCount = wordRecordFragment?.dataProvider?.keyWordsCount

            // Mode 1 when the count is not 0, which includes a null count; mode 0 only for an
            // exact 0.
            if (keyWordsCount != 0) {
                mode = 1
            } else {
                mode = 0
            }
            // initView and refresh run on the fragment before the replace transaction is
            // committed.
            initView(view)
            refresh()
            supportFragmentManager.beginTransaction()
                .replace(R.id.title_container, this)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Writes the flag into the collapsing toolbar's AppBarLayout params and assigns them back.
     * Setting layoutParams requests a new layout, which makes the new flags take effect.
     */
    fun setScrollFlags(scrollFlag: Int) {
        val layoutParams = toolbarLayout?.layoutParams as? AppBarLayout.LayoutParams
        layoutParams?.run {
            scrollFlags = scrollFlag
        }
        toolbarLayout?.layoutParams = layoutParams
    }

    /**
     * Updates the count display with true, then scrolls the transcript to the next match;
     * lastKeyWords does the same with false and the previous match.
     */
    override fun nextKeyWords() {
        keyWordsTitleFragment?.updateKeyWordCount(wordRecordFragment?.dataProvider?.keyWordsCount, true)
        wordRecordFragment?.dataProvider?.scrollToNextKeyWords()
    }

    override fun lastKeyWords() {
        keyWordsTitleFragment?.updateKeyWordCount(wordRecordFragment?.dataProvider?.keyWordsCount, false)
        wordRecordFragment?.dataProvider?.scrollToLastKeyWords()
    }

    /**
     * Reacts to translate service state. Translating opens a closable loading dialog and starts
     * the translation request. TranslateSuccess closes the dialog, leaves keyword search and turns
     * the translate bar on. TranslateError and TranslateCancel clear the chosen language.
     * TranslateExit hides the bar, leaves translate mode and reloads the original keywords behind
     * a processing dialog. Other states are ignored.
     */
    override fun onStateChanged(oldState: FlashMinutesTranslateState, newState: FlashMinutesTranslateState) {
        when(newState) {
            FlashMinutesTranslateState.Translating -> {
                loadingDialogHelper.dismiss()
                // Any earlier tip dialog is dismissed first, so the helper tracks only one loading
                // dialog.
                loadingDialogHelper.tipDialog = FlashMinutesTipDialog()
                val bundle = Bundle()
                bundle.putString("key_loading_text", ResourceUtils.getString(R.string.dt_flash_minutes_translating))
                bundle.putBoolean("key_loading_close", true)
                bundle.putInt("key_dialog_type", 1)
                loadingDialogHelper.tipDialog?.arguments = bundle
                loadingDialogHelper.tipDialog?.show(supportFragmentManager, "TranslateLoadingDialog")
                wordRecordFragment?.let {
                    // elapsedRealtime is monotonic, so the start time is unaffected by wall-clock
                    // changes. The same value is passed to the request, and it is reset to 0 on
                    // exit or cancel.
                    it.translateStartTime = SystemClock.elapsedRealtime()
                    it.presenter?.minutesWordsTranslate(it.translateStartTime)
                }
            }
            FlashMinutesTranslateState.TranslateSuccess -> {
                loadingDialogHelper.dismiss()
                exitKeyWordSearchMode()
                FlashMinutesEngine.getInstance().flashMinutes?.translateSertvice?.enableTranslateBarShowState()
                FlashMinutesEngine.getInstance().flashMinutes?.translateSertvice?.isTranslateMode = true
                FlashMinutesEngine.getInstance().flashMinutes?.translateSertvice?.setTranslateBarShowState(true)
                loadingDialogHelper.showTranslateBar(this, translateViewLayout)
            }
            FlashMinutesTranslateState.TranslateError -> {
                loadingDialogHelper.dismiss()
                FlashMinutesEngine.getInstance().flashMinutes?.translateSertvice?.currentLanguage = null
            }
            FlashMinutesTranslateState.TranslateExit -> {
                exitKeyWordSearchMode()
                LoadingDialogHelper.hideTranslateBar(translateViewLayout)
                FlashMinutesEngine.getInstance().flashMinutes?.translateSertvice?.isTranslateMode = false
                FlashMinutesEngine.getInstance().flashMinutes?.translateSertvice?.currentLanguage = null
                wordRecordFragment?.translateStartTime = 0
                wordRecordFragment?.let {
                    val fragmentManager = it.fragmentManager
                    // The processing dialog is shown only while the fragment has a fragment
                    // manager; the keyword reload below runs either way.
                    if (fragmentManager != null) {
                        val dialogHelper = it.loadingDialogHelper
                        dialogHelper.dismiss()
                        dialogHelper.tipDialog = FlashMinutesTipDialog()
                        val bundle = Bundle()
                        bundle.putString("key_loading_text", ResourceUtils.getString(R.string.dt_processing_please_wait))
                        bundle.putInt("key_dialog_type", 1)
                        dialogHelper.tipDialog?.arguments = bundle
                        dialogHelper.tipDialog?.show(fragmentManager, "TranslateLoadingDialog")
                    }
                    it.presenter?.getOriginMinutesKeyWords()
                }
            }
            FlashMinutesTranslateState.TranslateCancel -> {
                wordRecordFragment?.translateStartTime = 0
                FlashMinutesEngine.getInstance().flashMinutes?.translateSertvice?.currentLanguage = null
            }
            else -> {
            }
        }
    }

    /**
     * Shows the translate bar in translateViewLayout when the flag is true and hides it when
     * false.
     */
    override fun onTranslateBarChanged(showBarState: Boolean) {
        if (showBarState) {
            loadingDialogHelper.showTranslateBar(this, translateViewLayout)
        } else {
            LoadingDialogHelper.hideTranslateBar(translateViewLayout)
        }
    }

    /**
     * Null when no ids were chosen or the array is empty; otherwise the first id.
     */
    fun getFirstChosenUserId(): Long? {
        return if (chosenUserIds?.isEmpty() == true) null else chosenUserIds?.get(0)
    }

    /**
     * Resolves the memberList ids to profiles through ContactListener; with no members, it sends
     * the resource admin request instead.
     */
    fun addChosenUsers() {
        val arrayList = ArrayList<Long>()
        val memberIds = memberList.map {
            it.memberId
        }
        arrayList.addAll(memberIds)
        if (memberIds.isEmpty()) {
            sendPermissionModel()
        } else {
            ContactInterface.getInterfaceImpl().getUserProfiles(arrayList, ContactListener(this))
        }
    }

    fun getFirstMemberName(): String? {
        return if (memberList.isEmpty()) {
            ""
        } else {
            memberList[0].name
        }
    }

    /**
     * Lazy accessor, also used by TempStorageSpan to reach the presenter's callbacks.
     */
    internal val presenter: FlashMinutesDetailPresenter
        get() = presenterLazy.value

    companion object {

        /**
         * A null context returns without starting anything. Starting from a non-Activity context
         * needs FLAG_ACTIVITY_NEW_TASK, and CLEAR_TOP removes any activities above an existing
         * instance of this screen.
         */
        fun start(context: Context?, params: FlashMinutesDetailParams) {
            if (context == null) {
                return
            }
            val minutesId = params.minutesId
            val from = params.from
            val userRole = params.userRole
            FlashMinutesLogger.log("FlashMinutesDetailActivity", "start: minutesId = [$minutesId],from = [$from],userRole = [$userRole]")
            val intent = Intent(context, FlashMinutesDetailActivity::class.java)
            intent.putExtra("detailParams", params)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        }

        /**
         * True for an uploaded record whose media type is audio; otherwise the offline origin biz
         * type decides.
         */
        internal fun isAudioUpload(): Boolean {
            val uniqueInfo = FlashMinutesEngine.getInstance().flashMinutes?.uniqueInfo
            if (uniqueInfo?.bizType == FlashMinutesBizType.Upload && uniqueInfo?.mediaType == "audio") return true
            val originBizType = uniqueInfo?.originBizType
            return OfflineFlashMinutesBizType.isAudioBizType(originBizType)
        }

        /**
         * Shows the feedback prompt for the given scene and task id; the callback result is only
         * logged.
         */
        private fun sendFeedbackRecord(taskId: String, scene: String) {
            FeedbackInterface.getInstance().showFeedback(scene, taskId, "", object : FeedbackCallback {
                override fun onCompletion(code: FeedbackCallback.Code?, msg: String?) {
                    FlashMinutesLogger.log("FlashMinutesDetailActivity", "code: $code, msg: ${msg.toString()}")
                }
            })
        }

        /**
         * Compares the current uid, as a string, with the creator uid of the engine's current
         * record. The result is also false when there is no record.
         */
        private fun isCreator(): Boolean {
            return if (UserEngineInterface.getInterfaceImpl().getCurrentUid().toString() == flashMinutes?.uniqueInfo?.creatorUid) {
                true
            } else {
                FlashMinutesLogger.log("FlashMinutesDetailActivity", "creator not current user")
                false
            }
        }

        /**
         * Reads the engine's current record on every access rather than holding it.
         */
        private val flashMinutes: IFlashMinutes?
            private get() = FlashMinutesEngine.getInstance()?.flashMinutes

    }

}
