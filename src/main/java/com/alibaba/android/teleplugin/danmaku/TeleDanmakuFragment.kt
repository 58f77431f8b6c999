/*
 * Runs the danmaku panel of a video conference: a scrolling message list driven by
 * DanmakuPresenter and TeleDanmakuListModel, an emotion picker that sends emotions as text
 * messages, and a text entry that opens the meeting chat page. The chat conversation id comes from
 * the conference ext-info JSON, from a later conference push event, or is fetched on demand from
 * the in-meeting chat service; setConversationId hands it to both the list model and ChatModel.
 * onViewCreated must run before onActivityCreated, because the session and presenter it creates
 * are what the listener registration uses. Every listener added there is removed in onDestroy.
 * When the ban-words setting is on, non-hosts cannot open the picker or send emotions.
 */
package com.alibaba.android.teleplugin.danmaku

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.Toast

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.dingtalkbase.DingtalkBaseFragment
import com.alibaba.android.dingtalkbase.widgets.EmotionParser
import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionGridView
import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionListView
import com.alibaba.android.dingtalkim.base.IMInterface
import com.alibaba.android.dingtalkui.dark.ThemeHelper
import com.alibaba.android.dingtalkui.widget.toast.DtToastTool
import com.alibaba.android.mozisdk.ConfEngine
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.mozi.idl.push.ConfPushEvent
import com.alibaba.android.mozisdk.mozi.idl.push.ConfPushEventDispatcher
import com.alibaba.android.mozisdk.utils.DDCallback
import com.alibaba.android.teleconf.mozi.manager.MCSViewState
import com.alibaba.android.teleconf.mozi.setting.data.OnSettingBanWordChangedListener
import com.alibaba.android.teleconf.mozi.setting.data.OnSettingChangedListener
import com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.doraemon.navigator.IntentRewriter
import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.ConversationService
import com.alibaba.wukong.im.IMEngine
import com.alibaba.wukong.im.MessageBuilder
import com.dingtalk.mozichatapp.client.MoziInMeetingChatAppService
import com.dingtalk.mozichatapp.models.MoziGetInMeetingChatModel
import com.dingtalk.mozichatapp.models.MoziGetInMeetingChatResultModel

import unnamed.ActivityUtils
import unnamed.AttendanceHider
import unnamed.BanWordSetting
import unnamed.BooleanSetting
import unnamed.ChatModel
import unnamed.ChatNavigator
import unnamed.ConferenceFeatureFlags
import unnamed.ConfUtils
import unnamed.DanmakuPresenter
import unnamed.DanmakuSupportChecker
import unnamed.DefaultEmotionParser
import unnamed.DensityUtils
import unnamed.DoraemonLogger
import unnamed.ErrorInfo2
import unnamed.EventTracker2
import unnamed.IdGenerator
import unnamed.JsonUtils3
import unnamed.LoadCallback
import unnamed.NotifyManager
import unnamed.NumberParser
import unnamed.ResourceUtils
import unnamed.ServiceFactory
import unnamed.SettingFactory
import unnamed.StringChecks
import unnamed.StringResources
import unnamed.TeleConfResources
import unnamed.TextEmotion
import unnamed.ThreadUtils

/**
 * A conference plugin fragment that implements every listener role itself: button clicks, emotion
 * clicks, conference state, member changes, the MCS view state and two kinds of setting change, so
 * all those callbacks share the fields below.
 */
@RegisterPlugin("dt_tele_conf_danmaku_panel")
class TeleDanmakuFragment : DingtalkBaseFragment(), View.OnClickListener,
    EmotionGridView.OnEmotionClickListener, IConfSession.ConfStateListener,
    IConfSession.MemberListener, MCSViewState.ViewStateListener, OnSettingBanWordChangedListener,
    OnSettingChangedListener {
    private var recyclerView: TeleDanmakuRecyclerView? = null
    private var emotionListView: EmotionListView? = null
    private var inputPanel: View? = null
    private var emotionInputButton: View? = null
    private var textInputButton: View? = null
    private var redPointView: View? = null
    /**
     * Created in onViewCreated only when the list view is found. If it stays null, no list model
     * is started and no join or leave notices are shown.
     */
    private var danmakuPresenter: DanmakuPresenter? = null
    /**
     * Read once from ConfEngine in onViewCreated. When it is null, onActivityCreated registers no
     * listeners at all.
     */
    private var confSession: IConfSession? = null
    /**
     * The same instance is given to DanmakuPresenter. Its conversationId is the one that
     * navigation, sending and ban-word changes read and null-check.
     */
    private val listModel: TeleDanmakuListModel = TeleDanmakuListModel()
    private val chatModel: ChatModel = ChatModel()
    /**
     * Overwritten only with non-empty values, so a later empty id keeps the last good one. It is
     * read only by the exit broadcast sent when the conference ends.
     */
    private var conversationId: String? = null
    /**
     * Registered only when the ext info at view creation held no conversation id. It stays
     * registered until onDestroy, so every later matching push re-parses the ext info and may
     * replace the id.
     */
    private val pushEventHandler: ConfPushEventDispatcher.ConfPushEventHandler =
        object : ConfPushEventDispatcher.ConfPushEventHandler {
            override fun onPushEvent(event: ConfPushEvent) {
                // Only events whose type is 3 and which are ConfStatusPushEvent instances are
                // handled. A missing confInfoModel or ext info still calls setConversationId, with
                // null.
                if (event.eventType == 3 && (event is ConfPushEvent.ConfStatusPushEvent)) {
                    setConversationId(
                        event.confInfoModel?.extInfo?.let { parseConversationId(it) }
                    )
                }
            }
        }
    /**
     * Elapsed-realtime stamp of the last chat navigation that got through, used by the one-second
     * debounce in navigateToDarkChatPage. It starts at 0.
     */
    private var lastNavigateTime: Long = 0
    override fun getLayoutId(): Int {
        return TeleConfResources.layout.fragment_tele_video_conf_danmaku_panel
    }

    /**
     * Order matters here: the session is captured and handed to ChatModel before the conversation
     * id is set, so both models receive the id against the current session.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        confSession = ConfEngine.getInstance().getCurrentSession()
        chatModel.confSession = confSession
        // A null session, null ext info or a missing key all give null, and a null or blank result
        // falls to the push-handler branch.
        val initConversationId =
            confSession?.confInfo?.getExtInfo()?.let { parseConversationId(it) }
        DoraemonLogger.logIfNotEmpty(
            "TeleDanmakuFragment",
            "initConversationId, conversationId = $initConversationId"
        )
        if (initConversationId.isNullOrBlank()) {
            ConfPushEventDispatcher.getInstance()
                .addPushEventHandler(pushEventHandler)
        } else {
            setConversationId(initConversationId)
        }
        redPointView =
            view.findViewById(TeleConfResources.id.conf_danmaku_message_red_point)
        recyclerView = view.findViewById<TeleDanmakuRecyclerView>(TeleConfResources.id.conf_danmaku_list)
        recyclerView?.apply {
            // The layout manager takes the recycler view itself, and the presenter is created
            // inside this block, so it exists only when the view was found.
            layoutManager = DanmakuLinearLayoutManager(this, context)
            addItemDecoration(
                SpacingItemDecoration(DensityUtils.dp2px(context, 8f))
            )
            setItemClickListener(ItemClickHandler())
            danmakuPresenter = DanmakuPresenter(this, redPointView, listModel)
        }

        inputPanel = view.findViewById(TeleConfResources.id.conf_danmaku_input_panel)
        emotionInputButton =
            view.findViewById(TeleConfResources.id.conf_danmaku_emotion_input)
        emotionInputButton?.setOnClickListener(this)
        textInputButton =
            view.findViewById(TeleConfResources.id.conf_danmaku_text_input)
        textInputButton?.setOnClickListener(this)

        // Prepares the IM layer up front, because the chat page and emotion sending both go
        // through IMInterface later.
        val im = IMInterface.getInstance()
        im.prepare()
    }

    /**
     * Registers all listeners, but only when a session was found. The presenter gets the session
     * and its list model starts here; onDestroy stops it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        confSession?.let {
            it.addConfStateListener(this)
            // After the ConfState listener, visibility is computed once so the panel matches the
            // current view state and orientation before any change callback arrives.
            confSession?.addMemberListener(this)
            updateViewVisibility()
            MCSViewState.getInstance(confSession)?.addListener(this)
            getChatDanmakuSetting()?.addListener(this)
            // The ban-word setting exposes its listener list directly, so a contains check guards
            // against adding this fragment twice.
            getBanWordSetting()?.let { setting ->
                if (!setting.listeners.contains(this)) {
                    setting.listeners.add(this)
                }
            }
            danmakuPresenter?.let { presenter ->
                presenter.confSession = confSession
                presenter.listModel.start()
            }
        }
    }

    /**
     * Looks up the chat-danmaku setting for the current session and returns it only if it is a
     * BooleanSetting. A null or different type gives null, and callers then skip it.
     */
    private fun getChatDanmakuSetting(): BooleanSetting? {
        val setting = SettingFactory.getSetting(
            confSession,
            TeleSettingKey.ChatDanmaku
        )
        if (setting !is BooleanSetting) {
            return null
        }
        return setting
    }

    /**
     * Same lookup as above for the ban-word key, narrowed to BanWordSetting.
     */
    private fun getBanWordSetting(): BanWordSetting? {
        val setting = SettingFactory.getSetting(
            confSession,
            TeleSettingKey.VideoConfGroupBanWord
        )
        if (setting !is BanWordSetting) {
            return null
        }
        return setting
    }

    /**
     * Undoes the registrations from onActivityCreated and onViewCreated. The list model is stopped
     * first, and then its ClearTask is handed to ThreadUtils.run.
     */
    override fun onDestroy() {
        super.onDestroy()
        confSession?.removeConfStateListener(this)
        confSession?.removeMemberListener(this)
        danmakuPresenter?.let { presenter ->
            val model = presenter.listModel
            model.stop()
            ThreadUtils.run(TeleDanmakuListModel.ClearTask(model))
        }
        MCSViewState.getInstance(confSession)?.removeListener(this)
        getChatDanmakuSetting()?.removeListener(this)
        getBanWordSetting()?.let { setting ->
            if (setting.listeners.contains(this)) {
                setting.listeners.remove(this)
            }
        }
        // Called unconditionally; it runs even when the handler was never added because an id was
        // known at start.
        ConfPushEventDispatcher.getInstance().removePushEventHandler(pushEventHandler)
    }

    /**
     * When the conference moves to Ended and a conversation id is known, a local broadcast named
     * exit_chat_activity is sent with that id and the terminated tip text. Nothing is sent when
     * the id is blank or the activity is destroyed.
     */
    override fun onStateChange(oldConfState: IConfSession.ConfState, newConfState: IConfSession.ConfState) {
        if (newConfState === IConfSession.ConfState.Ended && !conversationId.isNullOrBlank() &&
            !ActivityUtils.isActivityDestroyed(
                activity
            )
        ) {
            val intent = Intent("exit_chat_activity")
            intent.putExtra("conversation_id", conversationId)
            intent.putExtra(
                "exit_activity_tips",
                getString(TeleConfResources.string.conf_txt_already_terminated)
            )
            LocalBroadcastManager.getInstance(activity!!).sendBroadcast(intent)
        }
    }

    /**
     * Builds the emotion picker lazily on the first tap. It drops every item of type 1 and then
     * moves each pinned emotion to the front. filter returns a separate list, so the remove and
     * add calls inside forEach change only the list being built.
     */
    private fun initEmotionListView() {
        emotionListView =
            view?.findViewById<EmotionListView>(TeleConfResources.id.conf_emotion_list)
        emotionListView?.apply {
            val model = DefaultEmotionParser.getInstance().getDefaultModel()
            setEmotionClickListener(this@TeleDanmakuFragment)
            // Six columns, with gridSpacing passed for both spacing arguments.
            setGridLayout(6, gridSpacing, gridSpacing)
            val notBusEmotionData =
                model.emotionGridItemModels.toMutableList().apply {
                    filter {
                        return@filter it.type == 1
                    }.forEach {
                        remove(it)
                    }
                    // Move the pinned emotions to the front of the list
                    for (emotionText in pinnedEmotionTexts) {
                        filter {
                            return@filter emotionText == getEmotionText(it)
                        }.forEach {
                            remove(it)
                            add(0, it)
                        }
                    }
                }
            DoraemonLogger.logIfNotEmpty(
                "TeleDanmakuFragment",
                "initEmotionListView, dataListSize = ${notBusEmotionData.size}"
            )
            setData(notBusEmotionData)
        }
    }

    /**
     * When a conversation id is already known, the conversation's unread count decides the red
     * point: a count of 3 shows it and 0 hides it. Failures are only logged and leave the red
     * point as it was.
     */
    override fun onStart() {
        super.onStart()
        if (StringChecks.isNotEmpty(listModel.conversationId)) {
            IMEngine.getIMService(ConversationService::class.java)
                .getConversation(object : Callback<Any?> {
                    override fun onSuccess(o: Any?) {
                        (o as? Conversation)?.let {
                            val unreadMessageCount = it.unreadMessageCount()
                            DoraemonLogger.logIfNotEmpty(
                                "TeleDanmakuFragment",
                                "onStart, unreadMessageCount = $unreadMessageCount"
                            )
                            redPointView?.apply {
                                visibility = if (unreadMessageCount > 0) View.VISIBLE else View.GONE
                            }
                        }
                    }

                    override fun onException(code: String?, reason: String?) {
                        DoraemonLogger.logIfNotEmpty(
                            "TeleDanmakuFragment",
                            "getConversation exception: code=$code, reason=$reason"
                        )
                    }

                    override fun onProgress(o: Any?, progress: Int) {}
                }, listModel.conversationId)
        }
    }

    /**
     * Hides the picker whenever the fragment stops, so it is closed again on return.
     */
    override fun onStop() {
        super.onStop()
        emotionListView?.visibility = View.GONE
    }

    /**
     * The emotion button toggles the picker and the text button opens the chat page. Both record a
     * tracking event first.
     */
    override fun onClick(v: View) {
        if (v.id == TeleConfResources.id.conf_danmaku_emotion_input) {
            EventTracker2.track("clickEmojiPanel")
            val isBanWordsChat = chatModel.isBanWords()
            val engine = ConfEngine.getInstance()
            DoraemonLogger.logIfNotEmpty(
                "TeleDanmakuFragment",
                "switchEmotionListViewVisible, isBanWords = $isBanWordsChat, isSelfHost = ${
                    ConfUtils.isHost2(
                        engine.getCurrentSession()
                    )
                }"
            )
            // Non-hosts get a toast and the picker stays closed while ban-words is on. Hosts pass
            // through.
            if (chatModel.isBanWords() && !ConfUtils.isHost2(
                    ConfEngine.getInstance().getCurrentSession()
                )
            ) {
                DtToastTool.show(
                    ResourceUtils.getString(TeleConfResources.string.dt_conf_host_set_ban_words_toast), 0
                )
                return
            }
            // If the list view is not found, emotionListView stays null, the toggle below does
            // nothing, and the next tap tries again.
            if (emotionListView == null) {
                initEmotionListView()
            }
            DoraemonLogger.logIfNotEmpty(
                "TeleDanmakuFragment",
                "switchEmotionListViewVisible, hasEmotionListView = ${emotionListView != null}"
            )
            emotionListView?.visibility =
                if (emotionListView?.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        } else if (v.id == TeleConfResources.id.conf_danmaku_text_input) {
            EventTracker2.track("clickInputPanel")
            navToConversationPage()
        }
    }

    /**
     * The theme is read before any asynchronous fetch, so the page opens with the theme from tap
     * time. Without an id, the chat is fetched first, and navigation happens only if the fragment
     * is still added when the result arrives.
     */
    private fun navToConversationPage() {
        DoraemonLogger.logIfNotEmpty("TeleDanmakuFragment", "navToConversationPage")
        val themeMode: String = ThemeHelper.getCurrentThemeMode()
        if (listModel.conversationId.isNullOrBlank()) {
            fetchInMeetingChat(
                confSession,
                object : DDCallback<MoziGetInMeetingChatResultModel> {
                    override fun onSuccess(model: MoziGetInMeetingChatResultModel) {
                        setConversationId(model.conversationId)
                        if (isAdded) {
                            navigateToDarkChatPage(themeMode)
                        }
                    }

                    override fun onFail(errorInfo: ErrorInfo2?) {
                        DoraemonLogger.logIfNotEmpty(
                            "TeleDanmakuFragment",
                            "getInMeetingChat fail: ${ErrorInfo2.toLogString(errorInfo)}"
                        )
                        NotifyManager.getInstance().commonNotify(
                            TeleConfResources.string.conf_txt_timeout_warn_network_error
                        )
                    }
                })
        } else {
            navigateToDarkChatPage(themeMode)
        }
    }

    /**
     * Debounces navigation by one second using elapsed realtime. With taps at 5000, 5600 and 6000
     * ms, the second is dropped (600 < 1000). Because a dropped tap does not update the stamp, the
     * third passes (1000 is not < 1000).
     */
    private fun navigateToDarkChatPage(theme: String) {
        val currentTime = SystemClock.elapsedRealtime()
        if (currentTime - lastNavigateTime < 1000L) {
            DoraemonLogger.logIfNotEmpty("TeleDanmakuFragment", "navToConversationPage too frequent")
            return
        }
        lastNavigateTime = currentTime
        // Opening the chat counts as reading it, so the unread marker is cleared before
        // navigating.
        redPointView?.visibility = View.GONE
        val bundle = Bundle()
        bundle.putBoolean("intent_key_hide_title_bar_right_button", true)
        bundle.putString("custom_page_name", "Meetings_Room_Coversation")
        bundle.putString("custom_page_spm", "a21hs.b73997344")
        bundle.putString(
            "custom_conversation_title",
            getString(TeleConfResources.string.dt_conf_chat_page_title)
        )
        // The dark theme is applied to the page bundle only when DanmakuSupportChecker allows it.
        // Otherwise the bundle carries no theme.
        if (DanmakuSupportChecker.isSupported()) {
            ChatNavigator.applyTheme(theme, "dark", bundle)
        }
        bundle.putString("ignoreSchemeUrl", "true")
        DoraemonLogger.logIfNotEmpty(
            "TeleDanmakuFragment",
            "navToDarkConversationPage, conversationId = ${listModel.conversationId}, theme = $theme"
        )
        // IntentFlagRewriter adjusts the launch flags of the chat page intent.
        IMInterface.getInstance().navToChatPage(activity, listModel.conversationId, bundle, IntentFlagRewriter)
    }

    /**
     * Resolves the conversation by id and sends the emotion's text as a plain text message. If the
     * result is not a Conversation, or the emotion has no text, nothing is sent, and lookup
     * failures are only logged.
     */
    private fun sendEmotionToConversation(emotion: EmotionGridView.GridItemModel,
                                          conversationId: String) {
        IMEngine.getIMService(ConversationService::class.java).getConversation(object : Callback<Any?> {
                override fun onSuccess(o: Any?) {
                    (o as? Conversation)?.let {
                        val emotionText = getEmotionText(emotion)
                        if (emotionText.isNotEmpty()) {
                            DoraemonLogger.logIfNotEmpty(
                                "TeleDanmakuFragment",
                                "sendEmotion, emotionText = $emotionText, conversationBizType = ${it.bizType}"
                            )
                            IMInterface.getInstance().sendTextMessage(it, emotionText)
                        }
                    }
                }

                override fun onException(code: String?, reason: String?) {
                    DoraemonLogger.logIfNotEmpty(
                        "TeleDanmakuFragment",
                        "getConversation exception: code=$code, reason=$reason"
                    )
                }

                override fun onProgress(o: Any?, progress: Int) {}
            }, conversationId)
    }

    /**
     * The ban-word check is repeated here because the setting can change while the picker is
     * already open.
     */
    override fun onEmotionClick(emotion: EmotionGridView.GridItemModel?) {
        if (emotion == null) {
            return
        }

        if (chatModel.isBanWords() &&
            !ConfUtils.isHost2(ConfEngine.getInstance().getCurrentSession())
        ) {
            DtToastTool.show(
                ResourceUtils.getString(TeleConfResources.string.dt_conf_host_set_ban_words_toast),
                Toast.LENGTH_SHORT
            )
            return
        }
        EventTracker2.track(
            "sendEmoji",
            mapOf("name" to getEmotionText(emotion))
        )
        // Without an id, the chat is fetched first and the emotion is sent in the success
        // callback. On failure, only a network-error notice is shown.
        if (listModel.conversationId.isNullOrBlank()) {
            fetchInMeetingChat(
                confSession,
                object : DDCallback<MoziGetInMeetingChatResultModel> {
                    override fun onSuccess(model: MoziGetInMeetingChatResultModel) {
                        setConversationId(model.conversationId)
                        sendEmotionToConversation(emotion, listModel.conversationId!!)
                    }

                    override fun onFail(errorInfo: ErrorInfo2?) {
                        DoraemonLogger.logIfNotEmpty(
                            "TeleDanmakuFragment",
                            "getInMeetingChat fail: ${ErrorInfo2.toLogString(errorInfo)}"
                        )
                        NotifyManager.getInstance().commonNotify(
                            TeleConfResources.string.conf_txt_timeout_warn_network_error
                        )
                    }
                }
            )
        } else {
            sendEmotionToConversation(emotion, listModel.conversationId!!)
        }
        // Hides the picker right away, before any asynchronous fetch or send has finished.
        emotionListView?.visibility = View.GONE
    }

    /**
     * Any MCS view-state change recomputes the panel visibility.
     */
    override fun onStateChange(viewState: MCSViewState) {
        updateViewVisibility()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateViewVisibility()
    }

    /**
     * The input panel and picker are hidden while the MCS view state is visible or the screen is
     * landscape. Otherwise only the input panel is shown again, and the picker keeps its own
     * state. Nothing changes when there is no view state.
     */
    private fun updateViewVisibility() {
        val state = MCSViewState.getInstance(confSession)
        if (state != null) {
            val isLandscape = Configuration.ORIENTATION_LANDSCAPE ==
                    resources.configuration.orientation
            if (state.isVisible || isLandscape) {
                inputPanel?.visibility = View.GONE
                emotionListView?.visibility = View.GONE
            } else {
                inputPanel?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Both models always receive the value, even null or empty. Only the fragment's own field
     * ignores empty values.
     */
    private fun setConversationId(conversationId: String?) {
        DoraemonLogger.logIfNotEmpty(
            "TeleDanmakuFragment",
            "setConversationId, conversationId = $conversationId"
        )
        if (StringChecks.isNotEmpty(conversationId)) {
            this.conversationId = conversationId
        }
        listModel.updateConversationId(conversationId)
        chatModel.updateConversationId(conversationId)
    }

    /**
     * Only a Boolean value for ChatDanmaku is handled: true shows the danmaku list and false hides
     * it. Other keys and types are ignored.
     */
    override fun onSettingChanged(key: TeleSettingKey, value: Any?) {
        if (key === TeleSettingKey.ChatDanmaku && value is Boolean) {
            recyclerView?.visibility = if (value as Boolean) View.VISIBLE else View.GONE
        }
    }

    /**
     * Makes sure a conversation id exists and then passes the ban-word change to ChatModel. Every
     * failure path reports through callback.onFail, and the network-error notice appears only when
     * the fetch itself fails.
     */
    override fun onSettingBanWordChanged(banWord: Boolean, callback: DDCallback<Void?>) {
        if (listModel.conversationId.isNullOrBlank()) {
            fetchInMeetingChat(
                confSession,
                object : DDCallback<MoziGetInMeetingChatResultModel> {
                    override fun onSuccess(model: MoziGetInMeetingChatResultModel) {
                        setConversationId(model.conversationId)
                        // Checked again after setConversationId, because the list model's id is
                        // what ChatModel receives below.
                        if (listModel.conversationId.isNullOrBlank()) {
                            callback.onFail(
                                ErrorInfo2.create(
                                    "getInMeetingChat fail, conversationId = null"
                                )
                            )
                            return
                        }
                        chatModel.setBanWords(
                            banWord,
                            listModel.conversationId!!,
                            callback
                        )
                    }

                    override fun onFail(errorInfo: ErrorInfo2?) {
                        DoraemonLogger.logIfNotEmpty(
                            "TeleDanmakuFragment",
                            "getInMeetingChat fail: ${ErrorInfo2.toLogString(errorInfo)}"
                        )
                        NotifyManager.getInstance().commonNotify(
                            TeleConfResources.string.conf_txt_timeout_warn_network_error
                        )
                        callback.onFail(errorInfo)
                    }
                }
            )
        } else {
            chatModel.setBanWords(
                banWord,
                listModel.conversationId!!,
                callback
            )
        }
    }

    override fun onMemberAdd(member: ConfMember) {
    }

    override fun onMemberRemove(member: ConfMember) {
    }

    /**
     * Events with no member are ignored. The member becoming host itself triggers
     * ChatModel.onBecomeHost. Join and leave changes of other members add a local notice to the
     * danmaku list, and only when all four gates pass.
     */
    override fun onMemberStateChange(event: ConfMember.StateChangeEvent?) {
        if (event == null || event.member == null) {
            return
        }

        if (event.type === ConfMember.StateType.Role &&
            event.member.isSelf && event.member.isHost
        ) {
            chatModel.onBecomeHost()
        }
        if (ConfUtils.isAttendTipsSupported(confSession) && ConferenceFeatureFlags.isAttendTipsEnabled() &&
            !event.member.isSelf && event.type === ConfMember.StateType.Attend &&
            attendStateTexts.containsKey(event.member.attendState) &&
            AttendanceHider.shouldShowAttendTips(confSession)
        ) {
            danmakuPresenter?.let { presenter ->
                val member = event.member
                // The non-null assertion holds because the condition above checked containsKey for
                // this state.
                val textResId = attendStateTexts[member.attendState]!!
                // Show the join/leave notice as a local text message in the danmaku list
                presenter.listModel.addMessages(
                    listOf(
                        IMEngine.getIMService(MessageBuilder::class.java).buildTextMessage(
                            (-IdGenerator.nextId()).toString(),
                            NumberParser.toLong(member.uid),
                            -1L,
                            StringResources.getString(textResId)
                        )
                    ), false, false
                )
            }
        }
    }

    /**
     * Tapping any danmaku item opens the chat page. The position is not used.
     */
    private inner class ItemClickHandler : TeleDanmakuRecyclerView.OnItemClickListener {
        override fun onItemClick(itemView: View, position: Int) {
            navToConversationPage()
        }
    }

    /**
     * Removes FLAG_ACTIVITY_CLEAR_TOP and adds NEW_TASK and SINGLE_TOP. For example, an intent
     * carrying CLEAR_TOP alone leaves here with NEW_TASK | SINGLE_TOP, and other existing flags
     * are kept.
     */
    private object IntentFlagRewriter : IntentRewriter {
        override fun onIntentRewrite(intent: Intent): Intent {
            intent.flags = intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP.inv()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            return intent
        }
    }

    /**
     * Adds `spacing` pixels below every child whose position is not 0, so the first item gets no
     * bottom spacing.
     */
    private class SpacingItemDecoration(private val spacing: Int) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val childPosition = parent.getChildPosition(view)
            if (childPosition != 0) {
                outRect.bottom = spacing
            }
        }
    }

    companion object {
        /**
         * Computed once at class load, with a null context.
         */
        private val gridSpacing = ActivityUtils.dpToPx(null, 32f)
        private val pinnedEmotionTexts = listOf(
            "[举手]",
            "[OK]",
            "[送花花]",
            "[666]",
            "[鼓掌]",
            "[赞]"
        )
        /**
         * Only these two attend states produce a join or leave notice. Any other state is skipped
         * by the containsKey check.
         */
        private val attendStateTexts: Map<ConfMember.AttendState, Int> = mapOf(
            ConfMember.AttendState.Active to TeleConfResources.string.dt_mozi_join_conf_title,
            ConfMember.AttendState.Leaved to TeleConfResources.string.dt_conf_mozi_leave_conf_message
        )

        /**
         * Takes the text from an EmotionItem first, then from a TextEmotion, and otherwise returns
         * "". An empty result matches no pinned text and makes sendEmotionToConversation skip
         * sending.
         */
        private fun getEmotionText(emotion: EmotionGridView.GridItemModel): String {
            val g = emotion.emotion
            var emotionText: String? = (g as? EmotionParser.EmotionItem)?.text
            if (emotionText == null) {
                emotionText = (g as? TextEmotion)?.text
            }
            return emotionText ?: ""
        }

        /**
         * Reads the chat_conversation_id entry from the ext-info JSON map. A missing key gives
         * null.
         */
        private fun parseConversationId(confInfoExt: String): String? {
            return JsonUtils3.parseJsonToMap(confInfoExt)["chat_conversation_id"] as String?
        }

        /**
         * Requests the in-meeting chat for the session's conference. The callback succeeds only
         * when the result is non-null, its code is 200 and its conversation id is not blank. Every
         * other outcome, including a missing service, ends in callback.onFail(null), so callers
         * never receive error details; those are only logged.
         */
        private fun fetchInMeetingChat(
            confSession: IConfSession?,
            callback: DDCallback<MoziGetInMeetingChatResultModel>
        ) {
            val chatService =
                ServiceFactory.get(MoziInMeetingChatAppService::class.java)
            if (chatService == null) {
                DoraemonLogger.logIfNotEmpty(
                    "TeleDanmakuFragment",
                    "ServiceFactory.get(MoziInMeetingChatAppService::class.java) is null"
                )
                callback.onFail(null)
                return
            }
            val params: MoziGetInMeetingChatModel = MoziGetInMeetingChatModel()
            // A null session sends the request with a null conference id.
            params.conferenceId = if (confSession != null) confSession.confId else null
            params.scheme = "dingtalk://dingtalkclient/page/link?url=https://www.dingtalk.com"
            chatService.getInMeetingChat(
                params,
                object : LoadCallback<MoziGetInMeetingChatResultModel?>() {
                    override fun onLoadSuccess(result: MoziGetInMeetingChatResultModel?) {
                        if (result != null && result.code == 200 &&
                            !result.conversationId.isNullOrBlank()
                        ) {
                            callback.onSuccess(result)
                        } else {
                            // Unusable results go through the same failure path as transport
                            // errors, with the result code and cause when present.
                            onException(
                                result?.code?.toString(),
                                result?.cause, null
                            )
                        }
                    }

                    override fun onException(code: String?, msg: String?, throwable: Throwable?) {
                        DoraemonLogger.logIfNotEmpty(
                            "TeleDanmakuFragment",
                            "MoziGetInMeetingChatResultModel result onException, code : $code, msg : $msg, throwable : $throwable"
                        )
                        callback.onFail(null)
                    }
                }
            )
        }
    }
}
