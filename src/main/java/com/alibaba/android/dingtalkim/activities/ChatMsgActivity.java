package com.alibaba.android.dingtalkim.activities;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView;
import com.alibaba.android.dingtalkim.chatcontext.ui.TopMenuManager;
import com.alibaba.android.dingtalkim.chatlist.OnDataChangeListener;
import com.alibaba.android.dingtalkim.imtools.ChatMessageSender;
import com.alibaba.android.dingtalkim.plugin.host.IChatMsgHost;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ChatMessageList;
import unnamed.ConversationChecker;
import unnamed.ImLogger;
import unnamed.R;

/**
 * The chat screen of one conversation ("conversation_id"): title, its messages, the input panel
 * with quotes and @ mentions, and the broadcasts that pickers and other screens send it.
 */
public class ChatMsgActivity extends ChatMsgBaseActivity implements IChatMsgHost,
        com.alibaba.android.dingtalkim.plugin.host.IOneBoxHost, com.alibaba.android.dingtalkim.IChatMsgView {

    public static final String TAG = "ChatMsgActivity";
    /** The message menu's "quote" (extras: message, user_name, intent_key_menu_seed). */
    public static final String ACTION_QUOTE_REPLY = "com.workapp.msg.quote";
    /** The message menu's "reply" (extras as the quote's, and the reply's options). */
    public static final String ACTION_MARKDOWN_REPLY = "com.workapp.msg.reply.markdown";
    /** @ mentions passed on go into the input. */
    public static final int AT_TARGET_INPUT = 0;

    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public final Map<Long, String> groupRoleNames = new HashMap<>();
    public final Map<String, String> mAtUidMap = new HashMap<>();
    public final HashMap<String, String> mChoosedRoleMap = new HashMap<>();
    public final ChatEmotionHelper emotionHelper = new ChatEmotionHelper();
    public final RenderCache renderCache = new RenderCache();

    public List<UserIdentityObject> chosenUserIdentities;
    public List<com.alibaba.android.dingtalkim.chat.member.model.CustomGroupRole> chosenRoles;
    public String conversationTitle;
    public String dynamicAction;
    /** The seed of the last @ picker opened; a pick with another seed is ignored. */
    public long mAtSeed;
    public boolean mAtMode;
    /** 0: text; otherwise emotions are typed as a sequence. */
    public int mInputMode;
    public boolean mTypingEnabled = true;
    public long mLastTypingTime;
    public long mTypingWindowStart;
    public Conversation.TypingCommand mTypingCommand;
    public boolean copyImagePending;
    public boolean closeOnEmpty;
    public InputPanelView inputStatusHelper;
    /** Checks the input as it changes; none is set here. */
    public InputChecker inputChecker;
    public final com.alibaba.android.dingtalkim.imtools.fastemotion.FastSendEmotionManager fastEmotionManager =
            new com.alibaba.android.dingtalkim.imtools.fastemotion.FastSendEmotionManager();
    public final Handler handler = uiHandler;
    /** Keeps the input as a draft once it rests for 10 s. */
    public final Runnable delayedTask = this::saveDraft;
    public long sendLocationTaskSeed;
    public ChatMessageSender messageSender;
    public ChatAttachmentSender locationHelper;
    public InputPanelView mInputPanel;
    public QuoteManager mQuoteManager;
    public ReplyManager mReplyManager;
    /** The quick-reply menu over the input; this screen has none. */
    public android.app.Dialog mReplyMenu;
    public int mReplyType;
    public int mAtInfoTarget = AT_TARGET_INPUT;
    public int mEmotionSize = 20;
    public View chatRootView;
    public MessageListView messageList;
    public View screenshotContent;
    public View menuContainer;
    public MessageAdapter messageAdapter;
    public ChatListLayout chatListLayout;
    public ChatMsgActionMenu msgActionMenu;
    /** Drags a message out of the chat; this sample has none, so it stays null. */
    public MsgDragHelper msgDragHelper;
    public ChatMessageList chatMessageList;
    public final ChatViewModel chatViewModel = new ChatViewModel();
    /** The view model hears the list's scroll state only when this is set. */
    public boolean trackScrollState;
    public int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    /** The pinned menus above the chat; this sample has none, so it stays null. */
    public TopMenuManager topMenuManager;
    /** Set when a refresh came while the list moved: it runs once the list rests. */
    public boolean refreshOnScrollIdle;
    public boolean isLoadingMore;
    public boolean canLoadMore = true;
    private final OnDataChangeListener listListener = new ListListener();
    /** Messages the IM engine adds, sent here or received; the list keeps this chat's. */
    private final com.alibaba.wukong.im.MessageListener messageListener = new com.alibaba.wukong.im.MessageListener() {
        @Override
        public void onAdded(List<Message> messages, DataType dataType) {
            chatMessageList.addNewMessages(messages, listListener, 0, null);
        }

        @Override
        public void onChanged(List<Message> messages) {
        }

        @Override
        public void onRemoved(List<Message> messages) {
        }
    };
    /** An edu group's template: its title-bar config, once loaded, goes to the title menu. */
    private final com.alibaba.android.dingtalkim.chat.navbar.ChatTemplateContract.Presenter templatePresenter =
            new unnamed.ChatTemplatePresenterImpl(config -> refreshTitleMenus());

    /** What the user was mentioned by ("at", "at_group_role", "at_all", "special", "announce"), or null. */
    public String atType;
    /** The mentioned role's name, for an "at_group_role" mention. */
    public String atGroupRoleText;
    /** Messages that came while the chat was closed, told once its first page shows. */
    private int unreadAtOpen;
    /** The tip above the messages; a tap goes to its message. */
    public TextView unreadTipView;
    /** Hold to record a voice message, release to send it. */
    public android.widget.Button voiceButton;
    public com.alibaba.android.dingtalkim.views.VoiceRecordView voiceRecordView;
    public com.alibaba.android.dingtalkim.imtools.ChatVoiceController voiceController;
    private android.os.PowerManager.WakeLock earpieceLock;
    /** The plus menu's "video": records a video message. */
    public android.widget.Button videoButton;
    /** Opens and closes the "+" panel under the input. */
    public android.widget.Button plusButton;
    /** The "+" panel: a button for each entry that this chat shows. */
    public LinearLayout plusPanel;
    /** Request code of the file picker opened from the "+" panel. */
    public static final int REQUEST_SELECT_FILE = 2001;
    private TextView titleView;
    /** The title bar's entries, from the title menu container's slot. */
    public LinearLayout titleMenuBar;
    /** The chat's group tags and, for a single chat, the peer's PC-state icon. */
    public LinearLayout titleTags;
    private unnamed.PcStateIntercept pcStateIntercept;
    private ChatMsgActivityReceiver receiver;
    private QuoteReplyReceiver quoteReceiver;
    private MarkdownReplyReceiver markdownReceiver;
    private boolean active;
    private boolean capturingScreenshot;
    private boolean settingRedDot;
    private String cid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMsgMenuSeed = System.currentTimeMillis();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this);
        titleView.setId(R.id.chat_title);
        LinearLayout titleBar = new LinearLayout(this);
        titleBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        titleTags = new LinearLayout(this);
        titleBar.addView(titleTags);
        titleMenuBar = new LinearLayout(this);
        titleBar.addView(titleMenuBar);
        root.addView(titleBar);
        unreadTipView = new TextView(this);
        unreadTipView.setVisibility(View.GONE);
        unreadTipView.setOnClickListener(v -> {
            int index = messageAdapter.getPosition((Message) v.getTag());
            if (index >= 0) {
                messageList.setSelection(index);
            }
            v.setVisibility(View.GONE);
        });
        root.addView(unreadTipView);
        root.addView(createTopMenus());
        messageList = new MessageListView(this);
        messageList.setId(R.id.chat_message_list);
        messageAdapter = new MessageAdapter(this);
        messageList.setAdapter(messageAdapter);
        messageList.setOnItemLongClickListener(new ChatMsgActivityItemLongClickListener(this));
        messageList.setOnScrollListener(new ChatMsgActivityScrollListener(this));
        // A chat shows its newest messages first, at the bottom.
        messageList.setStackFromBottom(true);
        chatListLayout = new ChatListLayout(this, messageList);
        root.addView(chatListLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        msgActionMenu = new ChatMsgActionMenu(this);
        mInputPanel = new InputPanelView(this);
        root.addView(mInputPanel);
        inputStatusHelper = mInputPanel;
        mInputPanel.setOnTextChangedListener(new InputTextWatcher(this));
        mInputPanel.getSendButton().setOnClickListener(v -> sendDirectly());
        videoButton = new android.widget.Button(this);
        videoButton.setText(R.string.im_chat_video_button);
        videoButton.setOnClickListener(v -> com.alibaba.android.dingtalkim.models.VideoPlayManager.getInstance().startVideoRecording(this));
        voiceButton = new android.widget.Button(this);
        voiceButton.setText(R.string.im_chat_voice_button);
        mInputPanel.addView(voiceButton);
        plusButton = new android.widget.Button(this);
        plusButton.setText("+");
        plusButton.setOnClickListener(v -> togglePlusPanel());
        mInputPanel.addView(plusButton);
        plusPanel = new LinearLayout(this);
        plusPanel.setVisibility(View.GONE);
        root.addView(plusPanel);
        chatRootView = root;
        menuContainer = root;
        screenshotContent = messageList;
        setContentView(root);
        voiceRecordView = new com.alibaba.android.dingtalkim.views.VoiceRecordView(this);
        ((ViewGroup) findViewById(android.R.id.content)).addView(voiceRecordView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mQuoteManager = new QuoteManager();
        mReplyManager = new ReplyManager();
        receiver = new ChatMsgActivityReceiver(this);
        quoteReceiver = new QuoteReplyReceiver(this);
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(this);
        broadcasts.registerReceiver(quoteReceiver, new IntentFilter(ACTION_QUOTE_REPLY));
        markdownReceiver = new MarkdownReplyReceiver(this);
        broadcasts.registerReceiver(markdownReceiver, new IntentFilter(ACTION_MARKDOWN_REPLY));
        updateConversation(getIntent().getStringExtra("conversation_id"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
    }

    @Override
    protected void onPause() {
        active = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(this);
        broadcasts.unregisterReceiver(receiver);
        broadcasts.unregisterReceiver(quoteReceiver);
        broadcasts.unregisterReceiver(markdownReceiver);
        IMEngine.getIMService(com.alibaba.wukong.im.MessageService.class).removeMessageListener(messageListener);
        if (voiceController != null) {
            voiceController.release();
        }
        if (pcStateIntercept != null) {
            pcStateIntercept.release();
        }
        com.alibaba.android.dingtalk.interactivecard.CardController.release(com.alibaba.android.dingtalkim.imtools.ConversationUtils
                .buildKeyWithContext(com.alibaba.android.dingtalkim.adapters.InteractiveCardViewHolder.CONTROLLER_KEY, this));
        super.onDestroy();
    }

    /** The actions this screen listens for while it shows conversation cid. */
    private IntentFilter receiverFilter() {
        IntentFilter filter = new IntentFilter();
        String[] actions = {"finish_chat", "com.workapp.choose.people.from.group.member", "com.workapp.ding.settings",
                "com.workapp.conversation.title.CHANGED", "com.workapp.CONVERSATION_ENTERPRISE_CHANGED",
                "com.workapp.msg.at", "com.workapp.msg.update", "com.workapp.msg.sender.update",
                "action_emotion_reply_fail", "com.workapp.choose.people.from.contact", "com.workapp.msg.send",
                "com.workapp.action.poi_info", "com.workapp.org.sync", "com.workapp.org_employee_change",
                "action_decrypt_msg_in_conversation", chooseFilesAction(), chooseLocationAction(),
                "intent_key_back_to_chat_msg_activity_show_keyboard", "broad_cast_action_clear_manual",
                "action_msg_list_scroll_to", "intent_action_multiselect_screenshot",
                "intent_action_refresh_setting_red_dot", "com.workapp.action.darkthemechange.notify.recreate",
                "action_group_nick_updated", "exit_chat_activity", "dynamic_emotion_multi_skin_update"};
        for (String action : actions) {
            filter.addAction(action);
        }
        return filter;
    }

    /** Loads conversation cid (an empty or unknown one closes the screen) and shows it. */
    public void updateConversation(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            if (mConversation == null) {
                finish();
            }
            return;
        }
        IMEngine.getIMService(ConversationService.class).getConversation(new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                bind(conversation);
            }

            @Override
            public void onException(String code, String reason) {
                ImLogger.logStrings(TAG, "conversation not loaded: ", code, " ", reason);
                if (mConversation == null) {
                    finish();
                }
            }

            @Override
            public void onProgress(Conversation data, int progress) {
            }
        }, conversationId);
    }

    private void bind(Conversation conversation) {
        if (conversation == null || isDestroyed()) {
            return;
        }
        boolean first = cid == null;
        mConversation = conversation;
        cid = conversation.conversationId();
        if (first) {
            unreadAtOpen = conversation.unreadMessageCount();
            atType = conversation.hasUnreadAtMeMessage() ? "at"
                    : conversation.unreadCountOfSpecialMsg(com.alibaba.wukong.im.categoryv2.msg.ConvSpecialMsgType.SPECIAL_TYPE) > 0 ? "special" : null;
            chatMessageList = new ChatMessageList(this, conversation, this::isDestroyed);
        }
        messageSender = new ChatMessageSender(conversation);
        locationHelper = new ChatAttachmentSender(messageSender);
        if (voiceController == null) {
            // The record view is taken from this screen when the voice button is pressed.
            voiceController = com.alibaba.android.dingtalkim.imtools.ChatVoiceController.create(this, messageList, messageAdapter,
                    voiceButton, null, messageSender, new VoiceListener());
            voiceController.init();
        } else {
            voiceController.messageSender = messageSender;
        }
        conversationTitle = conversation.title();
        setTitleText(conversationTitle);
        templatePresenter.bindConversation(conversation);
        refreshTitleMenus();
        if (first) {
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver, receiverFilter());
            IMEngine.getIMService(com.alibaba.wukong.im.MessageService.class).addMessageListener(messageListener);
            pcStateIntercept = new unnamed.PcStateIntercept(conversation);
            com.alibaba.android.dingtalkim.grouptag.GroupTagUnifyService.getInstance().bindGroupTags(this, titleTags, conversation, pcStateIntercept);
            // parent and safe groups: the registry's watermark of their kind over the messages
            unnamed.BaseWatermarkPlugin watermark = com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager.getInstance().getPlugin(
                    com.alibaba.android.dingtalkim.imtools.ConversationUtils.isParentGroup(conversation) ? "im_chat_water_mark_parent_group"
                    : com.alibaba.android.dingtalkim.imtools.ConversationUtils.isSafeGroup(conversation) ? "im_chat_water_mark_safe_group" : "",
                    unnamed.BaseWatermarkPlugin.class);
            if (watermark != null) {
                watermark.bindConversation(conversation);
                watermark.drawWatermark(this, messageList);
            }
        }
        emotionHelper.listController.refresh();
        oneBoxManager.update(com.alibaba.android.dingtalkim.chatcontext.object.TopInteractionBoxObject.listOf(conversation));
    }

    public Conversation getConversation() {
        return mConversation;
    }

    /** Shows the tip above the messages: title, leading to message. */
    public void showNotification(String title, Message message) {
        unreadTipView.setText(title);
        unreadTipView.setTag(message);
        unreadTipView.setVisibility(View.VISIBLE);
    }

    /** Where the user was mentioned, as a message and how many messages lie between it and the newest. */
    public static final class CompareResult {
        public final int offset;
        public final Message message;

        public CompareResult(int offset, Message message) {
            this.offset = offset;
            this.message = message;
        }
    }

    /** Finds the oldest mention of the user among the last count messages and its offset from newest. */
    void getMessageAndCompareOffset(final Message newest, int count, final Callback<Object> callback) {
        mConversation.listPreviousMessages(null, count, new Callback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                for (final Message message : messages) {
                    if (message.isAt()) {
                        message.compareOffset(newest, null, new Callback<Integer>() {
                            @Override
                            public void onSuccess(Integer offset) {
                                callback.onSuccess(new CompareResult(offset == null ? 0 : Math.abs(offset), message));
                            }

                            @Override
                            public void onException(String code, String reason) {
                                callback.onException(code, reason);
                            }

                            @Override
                            public void onProgress(Integer data, int progress) {
                            }
                        });
                        return;
                    }
                }
                callback.onException("not_found", "no mention among the unread messages");
            }

            @Override
            public void onException(String code, String reason) {
                callback.onException(code, reason);
            }

            @Override
            public void onProgress(List<Message> data, int progress) {
            }
        });
    }

    public com.alibaba.android.dingtalkim.base.chat.IVoiceRecordView getVoiceRecordView() {
        return voiceRecordView;
    }

    /** The voice controller's hooks: while a voice plays at the ear the screen goes dark. */
    private final class VoiceListener implements com.alibaba.android.dingtalkim.imtools.ChatVoiceController.ChatVoiceListener {
        @Override
        public void scrollToBottom() {
            ChatMsgActivity.this.scrollToBottom();
        }

        @Override
        public void releaseScreenLock() {
            if (earpieceLock != null && earpieceLock.isHeld()) {
                earpieceLock.release();
            }
        }

        @Override
        public void acquireScreenLock() {
            if (earpieceLock == null) {
                android.os.PowerManager power = (android.os.PowerManager) getSystemService(Context.POWER_SERVICE);
                earpieceLock = power.newWakeLock(android.os.PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);
            }
            if (!earpieceLock.isHeld()) {
                earpieceLock.acquire();
            }
        }

        @Override
        public Conversation getConversation() {
            return mConversation;
        }
    }

    public String getCid() {
        return cid;
    }

    public String getConversationID() {
        return cid;
    }

    public long getAtSeed() {
        return mAtSeed;
    }

    public ChatMessageSender getChatMessageSender() {
        return messageSender;
    }

    public InputPanelView getChatInputBar() {
        return mInputPanel;
    }

    public RenderCache getRenderCache() {
        return renderCache;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isCapturingScreenshot() {
        return capturingScreenshot;
    }

    public void setCapturingScreenshot(boolean capturing) {
        capturingScreenshot = capturing;
    }

    public boolean isSettingRedDotShown() {
        return settingRedDot;
    }

    /** A sender is ready once the conversation is loaded and the screen still runs. */
    public static boolean isSenderReady(ChatMsgActivity activity) {
        return activity != null && !activity.isDestroyed() && activity.messageSender != null
                && activity.mConversation != null;
    }

    /** The span that marks the end of an @ mention in the input. */
    public static Object getAtSpan() {
        return new ForegroundColorSpan(0xFF3296FA);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    /** Reloads the shown messages. */
    public void refreshWhenActive() {
        emotionHelper.listController.refresh();
    }

    public void refreshSettingRedDot() {
        settingRedDot = mConversation != null && "1".equals(mConversation.localExtras("setting_red_dot"));
        refreshTitleMenus();
    }

    /** Shows the visible entries of the title menu slot, each prepared with this chat; a tap runs it. */
    private void refreshTitleMenus() {
        titleMenuBar.removeAllViews();
        if (mConversation == null) {
            return;
        }
        unnamed.BaseChatEntry.ChatContext context = new unnamed.BaseChatEntry.ChatContext();
        context.activity = this;
        context.conversation = mConversation;
        context.navBarConfig = templatePresenter.getNavBarConfigObj();
        for (Object item : new unnamed.TitleMenuContainer().titleMenuItems()) {
            unnamed.MenuEntry entry = (unnamed.MenuEntry) item;
            if (entry instanceof unnamed.BaseChatEntry) {
                ((unnamed.BaseChatEntry) entry).prepare(context);
            }
            com.alibaba.android.dingtalk.extension.action.MenuObject menu = entry.getMenuObject();
            if (!entry.isVisible() || menu == null) {
                continue;
            }
            android.widget.ImageView view = new android.widget.ImageView(this);
            view.setImageDrawable(menu.icon);
            view.setContentDescription(menu.title);
            view.setOnClickListener(v -> {
                entry.onPrepare(this);
                refreshTitleMenus();
            });
            titleMenuBar.addView(view);
        }
    }

    public void refreshInputState() {
        mInputPanel.refreshSendButton();
    }

    /** Emotions typed one after another (input mode other than text) are not matched here. */
    public void onInputSequence(CharSequence s) {
        ImLogger.logObjects(TAG, "emotion sequence of ", s.length());
    }

    /** While @ mode is on, typing ends it once the text no longer ends in a mention. */
    public void onAtTyping() {
        mAtMode = false;
    }

    /** An emptied input drops the quote and the reply it was for. */
    public void onInputCleared() {
        mQuoteManager.clearQuote();
        mReplyManager.clearReply();
    }

    public void onTextAfter(Editable s) {
        refreshInputState();
    }

    public void refreshEmotion() {
        renderCache.clear();
    }

    /** A muted member, or a chat left or dissolved, can't send. */
    public boolean isInputBanned() {
        return mConversation == null || mConversation.isUserBanWords()
                || mConversation.status() != Conversation.ConversationStatus.NORMAL;
    }

    public boolean canShowLocation() {
        return mConversation != null && !ConversationChecker.isRestricted(mConversation);
    }

    /** Inserts "@name" for each chosen member and remembers whom the names stand for. */
    public void onAtIdentitiesChosen() {
        if (chosenUserIdentities == null) {
            return;
        }
        for (UserIdentityObject identity : chosenUserIdentities) {
            String name = TextUtils.isEmpty(identity.displayName) ? identity.nick : identity.displayName;
            insertAt(name);
            mAtUidMap.put(String.valueOf(identity.uid), name);
        }
        refreshInputState();
    }

    void insertAt(String name) {
        Editable text = mInputPanel.getSendMessageEditText().getText();
        int position = mInputPanel.getSendMessageEditText().getSelectionStart();
        int end = position < 0 ? text.length() : position;
        // The "@" typed to open the picker is the first mention's.
        SpannableString at = new SpannableString((end > 0 && text.charAt(end - 1) == '@' ? "" : "@") + name + " ");
        at.setSpan(getAtSpan(), at.length() - 1, at.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        if (position < 0) {
            text.append(at);
        } else {
            text.insert(position, at);
        }
    }

    /** Forgets the @ mentions of an earlier input. */
    public void clearAtPosition() {
        if (TextUtils.isEmpty(mInputPanel.getSendMessageEditText().getText())) {
            mAtUidMap.clear();
        }
    }

    /** Readies the input for a send of the given kind (1: a quote or reply). */
    public void prepareSend(int kind) {
        mInputPanel.setVisibility(View.VISIBLE);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mInputPanel.getSendMessageEditText().getWindowToken(), 0);
        }
    }

    public void showKeyboard() {
        mInputPanel.getSendMessageEditText().requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(mInputPanel.getSendMessageEditText(), 0);
        }
    }

    /** Shows the "+" panel with the entries this chat shows (the document entry) and the video button, or hides it. */
    public void togglePlusPanel() {
        if (plusPanel.getVisibility() == View.VISIBLE) {
            plusPanel.setVisibility(View.GONE);
            return;
        }
        plusPanel.removeAllViews();
        unnamed.ChatMenuItem2[] entries = {new unnamed.DocAddClickAction(this, this)};
        for (unnamed.ChatMenuItem2 entry : entries) {
            if (entry.shouldShow()) {
                plusPanel.addView(((com.alibaba.android.dingtalkbase.models.AddAppModel) entry.model).createView());
            }
        }
        plusPanel.addView(videoButton);
        hideKeyboard();
        plusPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void addAppModelClickStatistic(String name, Map<String, String> params) {
        unnamed.ImUtUtils.uploadClickPropsWithExtras(mConversation, name, params);
    }

    /** Opens the system's file picker; the file picked is sent into the chat. */
    @Override
    public void showSelectFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
        try {
            startActivityForResult(intent, REQUEST_SELECT_FILE);
        } catch (android.content.ActivityNotFoundException e) {
            ImLogger.logStrings(TAG, "no file picker: ", e.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_FILE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            unnamed.ChosenFilesSender.send(this, mConversation, locationHelper,
                    java.util.Collections.<android.os.Parcelable>singletonList(data.getData()));
        }
    }

    public void dismissPanels() {
        hideKeyboard();
        if (msgActionMenu != null) {
            msgActionMenu.dismiss();
        }
    }

    /** Keeps the unsent input as the conversation's draft. */
    public void saveDraft() {
        if (mConversation != null) {
            mConversation.updateLocalExtras("draft", mInputPanel.getSendMessageEditText().getText().toString());
        }
    }

    /** Appends the quoted lines after the input's "quote:" text. */
    public void appendQuoteItems(List<String> items, String separator) {
        Editable text = mInputPanel.getSendMessageEditText().getText();
        for (String item : items) {
            text.append(item);
            text.append(separator == null ? "\n" : separator);
        }
    }

    /** Puts the @ mentions of a reply (uid -> name) where target says. */
    public void sendAtInfo(Map<String, String> atInfo, int target) {
        if (atInfo == null || target != AT_TARGET_INPUT) {
            return;
        }
        for (Map.Entry<String, String> at : atInfo.entrySet()) {
            insertAt(at.getValue());
            mAtUidMap.put(at.getKey(), at.getValue());
        }
        refreshInputState();
    }

    /** Sends the input at once, as the reply being written if there is one. */
    public void sendDirectly() {
        String text = mInputPanel.getSendMessageEditText().getText().toString();
        if (!isSenderReady(this) || TextUtils.isEmpty(text)) {
            return;
        }
        com.alibaba.wukong.im.message.MessageBuilderParam param = new com.alibaba.wukong.im.message.MessageBuilderParam();
        param.text = text;
        param.atOpenIds = new HashMap<>();
        for (Map.Entry<String, String> at : mAtUidMap.entrySet()) {
            param.atOpenIds.put(Long.valueOf(at.getKey()), at.getValue());
        }
        com.alibaba.android.dingtalkim.imtools.reply.MarkdownReplyInfo reply = mReplyManager.getReply();
        if (reply != null) {
            ConversationChecker.sendReply(reply.message, param, false, null);
        } else {
            messageSender.sendTextMessage(param, null);
        }
        mReplyManager.clearReply();
        mAtUidMap.clear();
        mInputPanel.getSendMessageEditText().setText("");
    }

    public void reloadOrg() {
        updateConversation(cid);
    }

    /** Shown messages that wait to be decrypted. */
    public int getPendingDecryptCount() {
        int count = 0;
        for (int i = 0; i < messageList.getAdapter().getCount(); i++) {
            Message message = (Message) messageList.getAdapter().getItem(i);
            if (message.messageContent() != null && message.messageContent().type() == MessageContent.MESSAGE_TYPE_ENCRYPT) {
                count++;
            }
        }
        return count;
    }

    public void sendDecryptEvent(String event) {
        ImLogger.logStrings(TAG, "decrypt event ", event);
        emotionHelper.listController.refresh();
    }

    public String chooseFilesAction() {
        return "com.workapp.choose.files." + mMsgMenuSeed;
    }

    public String chooseLocationAction() {
        return "com.workapp.choose.location." + mMsgMenuSeed;
    }

    /** A location picked for this chat (map_latitude, map_longitude, poi title) is sent. */
    public void handleIntentAction(Intent intent) {
        if (chooseLocationAction().equals(intent.getAction()) && canShowLocation()) {
            locationHelper.sendLocation(intent.getStringExtra("location_image"), intent.getDoubleExtra("map_latitude", 0),
                    intent.getDoubleExtra("map_longitude", 0), intent.getStringExtra("poi_title"));
        }
    }

    public void showLoadingDialogDelay(int tips, long delayMillis) {
        showLoadingDialogDelay(delayMillis);
    }

    public void scrollToBottom() {
        if (messageList.getAdapter().getCount() > 0) {
            messageList.setSelection(messageList.getAdapter().getCount() - 1);
        }
    }

    /** Names are drawn again, once this screen is in front. */
    public void onGroupNickUpdated() {
        renderCache.clear();
        uiHandler.post(new ActiveCheckRunnable(this));
    }

    public void onEnterpriseGroupChanged(boolean enterpriseGroup) {
        reloadOrg();
    }

    /** Another screen closes this chat, telling why. */
    public void exitWithTips(String tips) {
        if (!TextUtils.isEmpty(tips)) {
            unnamed.ActivityUtils.showToast(tips);
        }
        finish();
    }

    private void showMessages(List<Message> messages) {
        messageAdapter.clear();
        messageAdapter.addAll(messages);
        // Only the newest fold, at the bottom of the chat, offers "+1".
        for (int i = 0; i < messages.size(); i++) {
            if (unnamed.CombineMessageUtils.isCombined(messages.get(i))) {
                messages.get(i).putMemoryCache("key_plus_one_message_tag", String.valueOf(i == messages.size() - 1));
            }
        }
    }

    @Override
    public void onMessagesChanged() {
        messageAdapter.notifyDataSetChanged();
    }

    private final Map<String, Object> properties = new HashMap<>();

    /** A value the chat's rows share while the screen lives. */
    public Object getProperty(String key) {
        return properties.get(key);
    }

    public void setProperty(String key, Object value) {
        properties.put(key, value);
    }

    /** True while the reply action sheet shows over the chat. */
    public boolean isActionSheetShowing() {
        return mReplyMenu != null && mReplyMenu.isShowing();
    }

    /** The chat's rows, one message each, drawn by their holders. */
    public static class MessageAdapter extends com.alibaba.android.dingtalkim.adapters.ChatItemAdapter {
        public MessageAdapter(Context context) {
            super(context);
        }

        public Message getMessage(int position) {
            return getItem(position);
        }
    }

    /** The frame of the message list. */
    public static class ChatListLayout extends android.widget.FrameLayout {
        public final MessageListView listView;

        /** Pulling at the top loads older messages while this is set. */
        public boolean preLoadEnabled = true;
        /** The last message shows in full: new rows keep the list at its bottom. */
        public boolean bottomMode;

        public ChatListLayout(Context context, MessageListView listView) {
            super(context);
            this.listView = listView;
            addView(listView);
        }

        public void setPreLoadEnabled(boolean enabled) {
            preLoadEnabled = enabled;
        }

        public void setBottomMode(boolean bottom) {
            bottomMode = bottom;
            listView.setTranscriptMode(bottom ? AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL : AbsListView.TRANSCRIPT_MODE_DISABLED);
        }
    }

    public interface MsgDragHelper {
        void startDrag(View view, Message message);
    }

    /** The chat's message list; its start height is what lies above the first shown row. */
    public static class MessageListView extends ListView {
        public MessageListView(Context context) {
            super(context);
        }

        public int getStartHeight() {
            View first = getChildAt(0);
            return first == null ? 0 : Math.max(0, -first.getTop());
        }
    }

    public interface InputChecker {
        void checkInput(Editable s);
    }

    /** Reloads the shown messages from the conversation. */
    public final class ChatEmotionHelper {
        public final ListController listController = new ListController();

        /** Back to text input: the emotion suggestions go. */
        public void reset() {
            fastEmotionManager.reset();
        }
    }

    public final class ListController {
        public ChatMsgActivity getActivity() {
            return ChatMsgActivity.this;
        }

        public void refresh() {
            if (chatMessageList != null) {
                chatMessageList.refreshMessages(listListener, 0, null);
            }
        }
    }

    /** Shows the message list as it changes and ends the loading state when a load ends. */
    private final class ListListener implements OnDataChangeListener {
        @Override
        public void onLoadStart(int operation, Object tag) {
        }

        @Override
        public void onLoadComplete(int operation, Object tag, boolean hasNewFromOthers) {
            resetLoading(ChatMsgActivity.this);
            if (unreadAtOpen > 0) {
                int count = unreadAtOpen;
                unreadAtOpen = 0;
                new UnreadCheckStep(emotionHelper.listController, count).run();
            }
        }

        @Override
        public void onLoadError(int operation, String errorCode, String reason, Object tag) {
            ImLogger.logStrings(TAG, "messages not loaded: ", errorCode, " ", reason);
            resetLoading(ChatMsgActivity.this);
        }

        @Override
        public void beforeDataChange(int operation, Object tag) {
        }

        @Override
        public void onDataChange(int operation, int index, Object tag) {
            if (isDestroyed() || chatMessageList == null) {
                return;
            }
            int first = messageList.getFirstVisiblePosition();
            int before = messageAdapter.getCount();
            showMessages(chatMessageList.getMessages());
            if (index >= 0) {
                messageList.setSelection(index);
            } else if (operation == 1) {
                // An older page went in above: the rows that showed stay where they were.
                messageList.setSelection(first + messageAdapter.getCount() - before);
            }
        }

        @Override
        public void onCancel(int operation, Object tag) {
            resetLoading(ChatMsgActivity.this);
        }
    }

    /** Holds what the chat's views watch: the list's scroll state. */
    public static final class ChatViewModel {
        public final MutableLiveData<Integer> scrollState = new MutableLiveData<>();
    }

    /** The list is about to change its scroll state: once it starts moving the keyboard goes. */
    public static void updateScrollState(ChatMsgActivity activity) {
        InputMethodManager input = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (activity.scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && input != null) {
            input.hideSoftInputFromWindow(activity.chatRootView.getWindowToken(), 0);
        }
    }

    public static void refreshAfterScroll(ChatMsgActivity activity, String reason) {
        ImLogger.logStrings(TAG, "refresh after scroll: ", reason);
        activity.messageAdapter.notifyDataSetChanged();
    }

    /** At the top of a loaded list, with loading allowed, the older page is asked for. */
    public static void checkLoadMore(ChatMsgActivity activity) {
        if (!activity.isLoadingMore && activity.canLoadMore && activity.chatListLayout.preLoadEnabled
                && activity.chatMessageList != null && activity.chatMessageList.initialLoaded
                && activity.messageAdapter.getCount() > 0 && activity.messageList.getFirstVisiblePosition() == 0) {
            loadTopPage(activity);
        }
    }

    public static void loadTopPage(ChatMsgActivity activity) {
        if (activity.chatMessageList == null || activity.isLoadingMore) {
            return;
        }
        activity.isLoadingMore = true;
        activity.chatMessageList.loadPreviousMessages(activity.listListener, 0, "load_pre");
    }

    public static void resetLoading(ChatMsgActivity activity) {
        activity.isLoadingMore = false;
    }

    public static void showTip(ChatMsgActivity activity, int textRes) {
        android.widget.Toast.makeText(activity, textRes, android.widget.Toast.LENGTH_SHORT).show();
    }

    /** Loads the newest page again, only senderId's messages when it is not 0. */
    public void reloadMessages(long senderId, long fromTime, boolean keepPosition, long anchorId) {
        if (chatMessageList != null) {
            chatMessageList.refreshMessages(listListener, senderId, null);
        }
    }

    public com.alibaba.android.dingtalkim.chat.screenshot.ScreenshotView screenshotView;
    public final ScreenshotHelper screenshotHelper = new ScreenshotHelper();

    /** Puts the (hidden) screenshot view over the chat. */
    public void initScreenshotView() {
        screenshotView = new com.alibaba.android.dingtalkim.chat.screenshot.ScreenshotView(this);
        screenshotView.setVisibility(View.GONE);
        screenshotView.listener = new ScreenshotListener(this);
        ((ViewGroup) findViewById(android.R.id.content)).addView(screenshotView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The chat's Realm check is done: the screenshot shows, and can be edited unless the chat is a Realm one. */
    public static void onRealmChecked(ChatMsgActivity activity, unnamed.ScreenshotCapture capture, boolean realmConversation) {
        activity.uiHandler.post(new ScreenshotShowRunnable(activity, capture, realmConversation));
    }

    /** Readies the chat for its screenshot: the keyboard goes. */
    public final class ScreenshotHelper {
        public void onScreenshotStart() {
            InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (input != null) {
                input.hideSoftInputFromWindow(chatRootView.getWindowToken(), 0);
            }
        }
    }

    /** The boxes pinned above the messages, updated from the conversation's context. */
    public com.alibaba.android.dingtalkim.chatcontext.ui.onebox.TopMenuOneBoxManager oneBoxManager;

    private View createTopMenus() {
        com.alibaba.android.dingtalkim.chatcontext.ui.onebox.OneBoxView oneBoxView =
                new com.alibaba.android.dingtalkim.chatcontext.ui.onebox.OneBoxView(this);
        oneBoxView.setId(R.id.new_top_menu);
        oneBoxManager = new com.alibaba.android.dingtalkim.chatcontext.ui.onebox.TopMenuOneBoxManager(this, this, null);
        getLifecycle().addObserver(oneBoxManager);
        return oneBoxView;
    }

    @Override
    public android.app.Activity getActivity() {
        return this;
    }

    /** This screen shows no pinned box besides its top menu's. */
    @Override
    public boolean isShowOneBox() {
        return false;
    }
}
