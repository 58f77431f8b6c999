/*
 * Runs a picker screen where the user chooses one or more target conversations for a message, a
 * system share, a mail, an emotion, a card or similar content. parseIntent sorts the launch intent
 * into exactly one kind by setting flags, shareType and the msgTypes whitelist. fetchSrcMessage
 * then loads the source message if only its id was passed, and initForwardPage builds a single
 * forwardHandler, sets the selection mode and starts a loader chain that fills shared collections
 * and ends in filterDomainConversations and showConversations. Taps, search results and local
 * broadcasts all end in forwardToConversation, or in multiple mode in recipientsView and
 * handleMultiShare. recipientsView, conversationAdapter.selectedKeys, recentForwardView and the
 * two choose controls hold the same selection and are kept in step after every change.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.search.base.AbsSearchFragment;
import com.alibaba.android.dingtalk.search.base.BaseSearchLogConsts;
import com.alibaba.android.dingtalk.search.base.SearchInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalk.userbase.IChooseListener;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIconObject;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.DingtalkChooseBinder;
import com.alibaba.android.dingtalkbase.models.dos.namecard.NamecardDo;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceLinkDo;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.CloudSettingMemCache;
import com.alibaba.android.dingtalkbase.utils.ActivityLogicInjecter;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.adapters.ForwardConversationAdapter;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.base.model.MessageRecipientDataObject;
import com.alibaba.android.dingtalkim.base.model.MiniAppDo;
import com.alibaba.android.dingtalkim.base.view.MessageRecipientsView;
import com.alibaba.android.dingtalkim.forward.BaseForwardHandler;
import com.alibaba.android.dingtalkim.forward.ConversationPickHandler;
import com.alibaba.android.dingtalkim.forward.EmotionConversationPickerHandler;
import com.alibaba.android.dingtalkim.forward.EmotionSendForwardHandler;
import com.alibaba.android.dingtalkim.forward.EmotionShareForwardHandler;
import com.alibaba.android.dingtalkim.forward.FavoriteForwardHandler;
import com.alibaba.android.dingtalkim.forward.ForwardCombineHandler;
import com.alibaba.android.dingtalkim.forward.ForwardUtils;
import com.alibaba.android.dingtalkim.forward.MailFileForwardHandler;
import com.alibaba.android.dingtalkim.forward.MailForwardHandler;
import com.alibaba.android.dingtalkim.forward.MessageForwardHandler;
import com.alibaba.android.dingtalkim.forward.MessageForwardMailStyleHandler;
import com.alibaba.android.dingtalkim.forward.MiniAppForwardHandler;
import com.alibaba.android.dingtalkim.forward.MsgForwardStatistics;
import com.alibaba.android.dingtalkim.forward.NameCardForwardHandler;
import com.alibaba.android.dingtalkim.forward.OpenEncryptMsgForwardHandler;
import com.alibaba.android.dingtalkim.forward.PickForwardHandler;
import com.alibaba.android.dingtalkim.forward.RemindForwardHandler;
import com.alibaba.android.dingtalkim.forward.ShareSdkForwardHandler;
import com.alibaba.android.dingtalkim.forward.ShareTextSendForwardHandler;
import com.alibaba.android.dingtalkim.forward.ShareTypeForwardHandler;
import com.alibaba.android.dingtalkim.forward.SpaceForwardHandlerV2;
import com.alibaba.android.dingtalkim.forward.SpaceLinkForwardHandler;
import com.alibaba.android.dingtalkim.forward.TeleConfForwardHandler;
import com.alibaba.android.dingtalkim.forward.WebFileForwardHandler;
import com.alibaba.android.dingtalkim.forward.header.ForwardPluginContext;
import com.alibaba.android.dingtalkim.forward.headeritem.IMForwardBasePlugin;
import com.alibaba.android.dingtalkim.forward.statistic.ForwardStatisticImpl;
import com.alibaba.android.dingtalkim.forward.ui.RecentForwardView;
import com.alibaba.android.dingtalkim.fragments.MsgRecipientsSelectResultDialogFragment;
import com.alibaba.android.dingtalkim.impls.MsgForwardContactChooseControl;
import com.alibaba.android.dingtalkim.impls.MsgForwardGroupChooseControl;
import com.alibaba.android.dingtalkim.imtools.ConversationTools;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.EmotionObjectWrapper;
import com.alibaba.android.dingtalkim.models.DialogParamsObject;
import com.alibaba.android.dingtalkim.models.ShareDelegate;
import com.alibaba.android.dingtalkim.views.AdaptiveGridLayout;
import com.alibaba.dingtalk.cmailbase.mail.MailInterface;
import com.alibaba.dingtalk.sharebase.ShareReverseInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.laiwang.photokit.utils.ImageUtils;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import unnamed.ActivityUtils;
import unnamed.CallbackWrapper;
import unnamed.CollectionUtils;
import unnamed.ConversationHelper;
import unnamed.ConversationKeys;
import unnamed.ConversationPicker;
import unnamed.ForwardFlowV1;
import unnamed.ForwardFlowV1Callback;
import unnamed.ForwardFlowV2;
import unnamed.ForwardFlowV2Callback;
import unnamed.ForwardHost;
import unnamed.ForwardLoadStep;
import unnamed.ForwardOptions;
import unnamed.ForwardOrgLoader;
import unnamed.ForwardRecentLoader;
import unnamed.ForwardTimeCache;
import unnamed.ImGrayUtil;
import unnamed.ImLogger;
import unnamed.IntentExtras;
import unnamed.Logger;
import unnamed.MainThreadHandler;
import unnamed.NumberParser;
import unnamed.OpenEncryptHelper;
import unnamed.PluginLoader;
import unnamed.R;
import unnamed.SpmTracker;

/**
 * 消息转发
 */
public class MsgForwardActivity extends IMBaseActivity implements AdapterView.OnItemClickListener, IChooseListener {

    /**
     * log tag
     */
    static final String TAG = MsgForwardActivity.class.getSimpleName();

    /**
     * Local broadcast action that this screen both listens for and sends: onBackPressed sends it
     * with an empty target, and the receiver either finishes the page or, for an
     * OpenEncryptMsgForwardHandler, forwards to the conversation id in the extras.
     */
    private static final String ACTION_FORWARD = "com.workapp.conversation.FORWARD";

    /**
     * Read from intent_key_time_stamp and handed to the message and combine handlers; when it is
     * positive, onDestroy removes the matching ForwardTimeCache entry, so 0 means there is nothing
     * to clean up.
     */
    private long timeStamp = 0;

    /**
     * 需要转发/分享 的消息
     */
    private Message srcMessage;

    /**
     * Looked up once inside recipientsView the first time recipients are shown; setMultipleMode
     * then relabels it by forwardMode and the new-forward switch.
     */
    private Button finishButton;

    /**
     * Upper bound on recipients in multiple mode, passed to recipientsView, to the search fragment
     * args and to the group conversation page; parseIntent turns any value of zero or less back
     * into 50.
     */
    private int countLimit = 50;

    /**
     * 转发的消息类型
     */
    final List<Integer> msgTypes = new ArrayList<Integer>();

    /**
     * Set only by the tele-conference branch of parseIntent; while true, filterDomainConversations
     * removes every configured entrance group without checking msgTypes.
     */
    boolean teleConfActive = false;

    /** 是否支持多选 */
    boolean multipleSupported;

    /** 是否是多选模式 */
    boolean multipleMode;

    /**
     * Strategy object that performs the actual forward or share. createForwardHandler destroys the
     * old one before it builds the next, and it stays null until fetchSrcMessage has finished,
     * which is why every user path checks it for null first.
     */
    private BaseForwardHandler forwardHandler;

    /**
     * Created on the first switch into multiple mode and afterwards only shown or hidden, never
     * removed; its recipient list is the primary multi-select state that the adapter keys and
     * choose controls are rebuilt from.
     */
    MessageRecipientsView recipientsView;

    /**
     * The five mail fields are filled only by the mail-to-chat branch of parseIntent; a non-empty
     * mailFilePath picks the mail-file path both in createForwardHandler and in
     * handleChosenConversation.
     */
    protected String mailServerId = null;

    protected String mailMsgId = null;

    protected String mailTitle = null;

    protected String mailAccountName = null;

    protected String mailFilePath = null;

    /**
     * Non-null while search results are on screen; onBackPressed uses that to decide whether back
     * first closes the search.
     */
    private AbsSearchFragment searchFragment;

    /**
     * Carries three header views before the adapter rows, so positions from onItemClick must be
     * shifted by getHeaderViewsCount.
     */
    ListView recentListView;

    /**
     * Built only in showConversations after the loading flow reports success; until then it is
     * null and every method that touches it checks first.
     */
    ForwardConversationAdapter conversationAdapter;

    /**
     * selectItemHeaderView holds the plugin grid, searchHeaderView the search entry and
     * recentHeaderView the RecentForwardView; showConversations adds them to the list in that
     * order.
     */
    View searchHeaderView, selectItemHeaderView, recentHeaderView;
    RecentForwardView recentForwardView; //最近转发数据的view，头部区域
    /**
     * Id of the message to forward, parsed to a long with default 0 when the message is fetched,
     * and sent back in the ACTION_FORWARD broadcast on back press.
     */
    private String srcMessageId;

    /**
     * Together with fileUrl, both being non-empty makes parseIntent set fromShare and lets
     * createForwardHandler choose a WebFileForwardHandler when no earlier branch matched.
     */
    private String fileName;

    private String fileUrl;

    // 文件私有标记
    private int filePrivateTag;

    /**
     * Written by several parseIntent steps in a fixed order, so later assignments win; the final
     * value reaches the share handlers, the plugin context and the group conversation page intent.
     */
    private boolean fromShare = false;

    /**
     * MIME type of a system ACTION_SEND or ACTION_SEND_MULTIPLE intent, handed to
     * ShareTypeForwardHandler.
     */
    private String shareMimeType;

    /**
     * Set when EXTRA_ACTION_TYPE is "outShare"; selects ShareSdkForwardHandler, keeps back press
     * from sending ACTION_FORWARD and routes every broadcast to handleChosenConversation.
     */
    private boolean isOutShare = false;

    /**
     * Emotion package share flag; like isOutShare it routes every broadcast to
     * handleChosenConversation and has the highest priority in createForwardHandler.
     */
    private boolean isEmotionShare = false;

    /**
     * Its runtime class picks the handler: an
     * EmotionPackageDetailActivity.UseEmotionPackageDelegate yields
     * EmotionConversationPickerHandler, anything else EmotionShareForwardHandler.
     */
    private ActivityLogicInjecter emotionShareDelegate;

    /**
     * Tele-conference flag; its handler is built from conferenceId and confAction.
     */
    private boolean isTeleConf = false;

    private String conferenceId;

    private String confAction;

    /**
     * Bound to the looper of the thread that constructs the activity; it debounces search input
     * and runs confirm dialog runnables after the click returns.
     */
    private final Handler handler = new Handler();

    /**
     * Reset to false at the start of every parseIntent, so only an intent carrying the
     * send-emotion action type turns it on.
     */
    private boolean isEmotionSend = false;

    /**
     * Starts true, becomes false in onCreate and true again in onDestroy; async callbacks check it
     * so they do not touch views after teardown. The framework method isDestroyed() is a separate
     * check, and some callbacks use that one instead.
     */
    boolean isDestroyed = true;

    /**
     * Picks the code passed to shareCallback in finish: 0 after a real back press, 2 for every
     * other way of closing.
     */
    private boolean backPressed;

    /**
     * True after the search entry is tapped; it decides which menu onCreateOptionsMenu builds and
     * whether back only leaves search.
     */
    boolean searchMode;

    /**
     * entry中itemView，点击后开启搜索
     */
    private View searchEntryView;

    /**
     * 出现编辑时，搜索
     */
    SearchView searchView;

    /**
     * Set when the intent data URI has remind_type above 0; selects RemindForwardHandler and is
     * passed to plugins as the direct-open flag.
     */
    private boolean isRemindForward;

    private RemindForwardHandler.RemindForwarAtyLogic remindLogic;

    /**
     * Domains gathered from the config of the entrance groups that filterDomainConversations
     * removed; the same set is handed to forwardHeaderHost.
     */
    Set<String> filterDomains;

    /**
     * When true, entrance groups are not opened as a sub page on tap, and conversations with an
     * entrance id are dropped from the recent list.
     */
    boolean isEntranceConversation = false;

    /**
     * Set the first time the menu switches into multiple mode and never cleared; with the
     * new-forward switch on, it lets the home button switch back to single mode.
     */
    private boolean wasMultipleMode;

    /**
     * maintain the forward page header info, such as the conv picking, forwarding ways..
     */
    ForwardHost forwardHeaderHost = new ForwardHost();

    /**
     * plugin context, share common resources between host and plugin items
     */
    private ForwardPluginContext pluginContext = new ForwardPluginContext();

    /**
     * Conversation ids to preselect; setMultipleMode loads them as recipients when no recipient
     * list came with the intent.
     */
    private String[] conversationIds;

    /**
     * Ids that were already chosen by the caller: in multiple mode tapping them does nothing, and
     * RecentForwardView gets the same set. It stays empty when intent_key_selected_cancel is true.
     */
    HashSet<String> conversationIdSet;

    /**
     * Recipients passed in the "conversation" extra; if present they win over conversationIds when
     * recipientsView is first created.
     */
    private ArrayList<MessageRecipientDataObject> recipientList;

    private EmotionObjectWrapper emotionObjectWrapper;

    private String emotionPackageId;

    private String emotionPackageDesc;

    /**
     * Out-share state; its thumbnail bitmap is recycled and cleared in onDestroy.
     */
    private ShareDelegate shareDelegate;

    private String corpId;

    /**
     * Token from the launching intent that is echoed in every broadcast and intent this page sends
     * and handed to handlers; the receiver compares a broadcast seed with
     * forwardHeaderHost.menuSeed for the encrypted path.
     */
    private long menuSeed;

    private String imNavigatorFrom;

    /**
     * From intent_key_im_forward_edit_mode; 2 forces multiple mode, and any value other than 0
     * hides the multi-select menu item.
     */
    private int editMode;

    /**
     * Created in initForwardPage and bound to the search fragment; refreshRecipientControls pushes
     * the current contact recipients into it so search results show the same checks.
     */
    private MsgForwardContactChooseControl contactChooseControl;

    private MsgForwardGroupChooseControl groupChooseControl;

    /**
     * The callback id, at list and biz type come only from a non-empty ACTION_SEND text share and
     * are passed to ShareTextSendForwardHandler.
     */
    private String shareCallbackId;

    private long[] atIdList;

    private String shareBizType;

    /**
     * Read in createForwardHandler from intent_key_im_forward_mode; 1 builds a PickForwardHandler,
     * 2 or 3 a message handler, 4 ForwardCombineHandler, 5 MessageForwardMailStyleHandler, and any
     * other value a ConversationPickHandler when no earlier flag matched.
     */
    private int forwardMode;

    private boolean filterShopping;

    /**
     * Set by the mail-to-chat branch, which also adds type 400 to msgTypes; it turns off multiple
     * selection and makes picks from search or new single chats count as quick forwards.
     */
    boolean isMailForward = false;

    private boolean isMailOperation = false;

    /**
     * First element of msg_entity_list; a SpaceDo or SpaceLinkDo chooses the space handlers, and
     * any entity also sets fromShare.
     */
    private Object msgEntity;

    private boolean needSpaceCopy;

    private String spaceTransferSrc;

    private String spaceStatisticKey;

    /**
     * Number of messages being forwarded, default 1, passed on to the message forward handlers.
     */
    private int forwardCount;

    /**
     * Conversation the source message belongs to; fetchSrcMessage needs it whenever srcMessageId
     * is set.
     */
    private String conversationId;

    private String sharePicUrl;

    private String shareTitle;

    private String shareUrl;

    private String sharePicUrlToDing;

    private String shareText;

    /**
     * Optional text sent with file or space forwards; parseIntent trims it and stores "" in place
     * of null.
     */
    private String dingTextContent;

    private List<IMInterface.SendMessageObject> favoriteMessages;

    /**
     * Built in initForwardPage and attached to the handler again before every single-conversation
     * forward.
     */
    private MsgForwardStatistics forwardStatistics;

    private NamecardDo nameCardDo;

    private MiniAppDo miniAppDo;

    /**
     * Registered for action_message_multi_forward_completed, so a finished multi forward closes
     * this page.
     */
    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MsgForwardActivity.this.finish();
        }
    };

    /**
     * Receives local broadcasts from pickers and handlers. Dialog actions are handled in every
     * mode; in multiple mode only the contact-picker result is handled; otherwise which branch
     * runs depends on the share flags and forwardMode.
     */
    private final BroadcastReceiver forwardReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Uses the framework isDestroyed(), so broadcasts that arrive while the activity is
            // being torn down are dropped.
            if (isDestroyed()) {
                return;
            }
            if ("intent_action_show_confirm_dialog".equals(intent.getAction())) {
                showConfirmDialog(intent);
            } else if ("intent_action_show_loading_dialog".equals(intent.getAction())) {
                showLoadingDialog();
            } else if ("intent_action_dismiss_loading_dialog".equals(intent.getAction())) {
                dismissLoadingDialog();
            } else if (multipleMode) {
                // Both the view and the adapter must exist, which is only true after
                // showConversations and the first switch into multiple mode.
                if ("com.workapp.choose.people.from.contact".equals(intent.getAction())
                        && recipientsView != null && conversationAdapter != null) {
                    ArrayList<MessageRecipientDataObject>
                            recipientList = recipientsView.getRecipientList();
                    if (recipientList != null
                            && recipientList.size() > 0) {
                        // Removes every contact recipient and adds back the picker result, so
                        // contacts are replaced as a whole while group recipients stay. Example:
                        // [group A, contact B] plus result [C] gives [A, C].
                        for (MessageRecipientDataObject recipient : recipientList) {
                            // 清空联系人的所有已选，重新添加
                            if (recipient.getType() == MessageRecipientDataObject.MessageDataType.CONTACT) {
                                recipientsView.removeRecipient(recipient.getId());
                            }
                        }
                    }
                    List<UserIdentityObject> choosedResult = intent.getParcelableArrayListExtra("choose_user_identities");
                    if (choosedResult != null
                            && choosedResult.size() > 0) {
                        for (UserIdentityObject identity : choosedResult) {
                            MessageRecipientDataObject recipient = MessageRecipientDataObject.fromUserIdentitiyObject(identity);
                            if (recipient != null) {
                                recipientsView.addRecipient(recipient);
                            }
                        }
                    }
                    // Reads the list again after the edits and spreads it to the adapter keys, the
                    // recent header and the choose controls.
                    recipientList = recipientsView.getRecipientList();
                    conversationAdapter.setSelectedKeys(ForwardUtils.toSelectKeys(recipientList));
                    refreshSelectedConversations();
                    refreshRecipientControls();
                }
            } else if (!isEmotionShare && !isOutShare && !isMailForward && !"action_share".equals(intent.getAction())
                    && forwardMode != 5) {
                if ("com.workapp.conversation.forward.NAMECARD".equals(intent.getAction())) {
                    handleChosenConversation(intent);
                } else if (ACTION_FORWARD.equals(intent.getAction())) {
                    // A broadcast without a seed reads as 0.
                    long menuSeed = intent.getLongExtra("intent_key_menu_seed", 0);
                    if (forwardHandler instanceof OpenEncryptMsgForwardHandler) {
                        //选人界面的menuseed和当前不相同，则直接finish
                        if (menuSeed != forwardHeaderHost.menuSeed) {
                            MsgForwardActivity.this.finish();
                            return;
                        }
                        final String cid = intent.getStringExtra("conversation_id");
                        if (!TextUtils.isEmpty(cid)) {
                            ConversationPicker.pick(MsgForwardActivity.this, cid, new ConversationPicker.ConversationPickCallback() {
                                @Override
                                public void onConversationPicked(Conversation conversation) {
                                    if (conversation == null) {
                                        ImLogger.logInfo(TAG, "MsgForwardActivity OpenEncryptFileForwardHandler choose conversation return null");
                                        return;
                                    }
                                    forwardToConversation(null, conversation, false);
                                }
                            });
                        } else {
                            ImLogger.logInfo(TAG, "MsgForwardActivity OpenEncryptFileForwardHandler choose cid return null");
                        }
                    } else if (forwardMode != 3 && forwardMode != 4) {
                        MsgForwardActivity.this.finish();
                    }
                } else if ("action_choose_group_conversation".equals(intent.getAction())) {
                    // A group picked from search arrives as a raw Conversation with its title; it
                    // is logged as a search pick and forwarded at once.
                    final Conversation conversation = (Conversation) intent.getSerializableExtra("conversation");
                    final String converstationName = intent.getStringExtra("title");
                    ForwardStatisticImpl.instance.onForwardSelectConv(ForwardStatisticImpl.SelectConvType.STEP_FORWARD_SELECT_CONV_SEARCH);
                    forwardToConversation(converstationName, conversation, false);
                }
            } else {
                // Share, mail and mode-5 flows accept any action here and read the picked
                // conversation from the extras.
                handleChosenConversation(intent);
            }
        }
    };

    /**
     * Debounces typing: each change cancels the pending search, an empty query runs on the next
     * loop pass, and a non-empty one waits 500 ms. Typing "a" then "b" within that time runs only
     * one search, for "ab".
     */
    final SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {

        @Override
        public boolean onQueryTextSubmit(String s) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String s) {
            handler.removeCallbacks(searchRunnable);
            if (TextUtils.isEmpty(s)) {
                handler.post(searchRunnable);
            } else {
                handler.postDelayed(searchRunnable, 500);
            }
            return false;
        }
    };

    /**
     * When the fragment is reusable, searchMode is passed as forceShow so clearing the text in
     * search mode keeps the panel; otherwise an empty query closes it.
     */
    private final Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            if (isSearchFragmentReusable()) {
                showSearchResult(searchView.getQuery().toString().trim(), searchMode);
            } else {
                showSearchResult(searchView.getQuery().toString().trim(), false);
            }
        }
    };

    /**
     * Backing list given to the adapter; showConversations clears it and fills it from the loaded
     * recent conversations.
     */
    final List<DingtalkConversation> conversations = new ArrayList<DingtalkConversation>();

    private boolean isConfirm;

    /**
     * 1链接，2文字，3图片，4文件，5图片和文件
     */
    private int shareType = -1;

    /**
     * Not final because handleShareImages replaces it with the list from EXTRA_STREAM; the other
     * paths add to the list created here.
     */
    private ArrayList<Uri> shareImageUris = new ArrayList<Uri>();

    private final ArrayList<Uri> shareFileUris = new ArrayList<>();

    /**
     * Called before the adapter toggles a checkbox; returning false keeps the old state. Selecting
     * adds to recipientsView and passes on its accept result, and unselecting removes by recipient
     * id and always allows the change.
     */
    final ForwardConversationAdapter.OnCheckBoxInterceptListener checkBoxInterceptor = new ForwardConversationAdapter.OnCheckBoxInterceptListener() {
        @Override
        public boolean canOperate(int position, DingtalkConversation conversation, boolean isSelected) {
            if (recipientsView == null || conversation == null
                    || conversation.mConversation == null) {
                return false;
            } else if (isSelected) {
                MessageRecipientDataObject recipient = MessageRecipientDataObject.fromConversation(conversation);
                return recipientsView.addRecipient(recipient);
            } else {
                recipientsView.removeRecipient(
                        ConversationUtils.getRecipientId(conversation.mConversation));
                return true;
            }
        }
    };

    /**
     * Receives edits and button presses from recipientsView and keeps the adapter, the recent
     * header and the choose controls in step with it.
     */
    private final MessageRecipientsView.Callback recipientsCallback = new MessageRecipientsView.Callback() {

        @Override
        public void onDataChanged(List<MessageRecipientDataObject> recipients) {
            // Without an adapter (list not yet loaded) only the choose controls are refreshed.
            if (conversationAdapter != null) {
                conversationAdapter.setSelectedKeys(ForwardUtils.toSelectKeys(recipients));
                refreshSelectedConversations();
            }
            refreshRecipientControls();
        }

        @Override
        public void onConfirmButtonClicked() {
            // The multi-select statistic is recorded before the null checks, so it counts the
            // click even when nothing is sent.
            ForwardStatisticImpl.instance.onForwardSelectConv(ForwardStatisticImpl.SelectConvType.STEP_FORWARD_SELECT_CONV_MULTI);
            if (recipientsView == null) {
                return;
            }
            if (forwardHandler == null) {
                return;
            }
            ArrayList<MessageRecipientDataObject> recipientList = recipientsView.getRecipientList();
            if (recipientList != null) {
                // The handler receives the whole list and decides how to send to each recipient.
                forwardHandler.handleMultiShare(MsgForwardActivity.this, recipientList);
            }
        }

        @Override
        public void onSelectedRecipientsClicked() {
            if (recipientsView == null) {
                return;
            }
            ArrayList<MessageRecipientDataObject> recipients = recipientsView.getRecipientList();
            // With nothing selected, tapping the summary does nothing.
            if(CollectionUtils.isEmpty(recipients)){
                return;
            }

            //弹层展示已选择的接收者
            if(ImGrayUtil.isRecipientsDialogEnabled()){
                // Switch-controlled dialog path: OK only closes the dialog, and each removal is
                // applied to the view at once and then spread to the adapter and controls.
                MsgRecipientsSelectResultDialogFragment dialogFragment = new MsgRecipientsSelectResultDialogFragment();
                //set data
                dialogFragment.setRecipients(recipients);
                //set ok btn click
                dialogFragment.okBtnClickListener = new MsgRecipientsSelectResultDialogFragment.OkBtnClickListener() {
                    @Override
                    public void onOkBtnClick() {
                    }
                };
                //set remove btn click
                dialogFragment.removeClickListener = new MsgRecipientsSelectResultDialogFragment.RemoveClickListener() {
                    @Override
                    public void onRemove(MessageRecipientDataObject object) {
                        recipientsView.removeRecipient(object.getId());
                        conversationAdapter.setSelectedKeys(ForwardUtils.toSelectKeys(recipientsView.getRecipientList()));
                        refreshSelectedConversations();
                        refreshRecipientControls();
                    }
                };

                dialogFragment.show(getSupportFragmentManager(),MsgRecipientsSelectResultDialogFragment.class.getSimpleName());
            }
            else{
                // Without the dialog switch, the list is handed in a Bundle to IMInterface to show
                // elsewhere.
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("intent_key_message_recipients", recipients);
                IMInterface.getInstance().showRecipients(MsgForwardActivity.this, bundle);
            }
        }
    };

    /**
     * Item id 1 hosts the search view and id 2 toggles multi-select; onOptionsItemSelected acts on
     * id 2.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        if (searchMode) {
            MenuItem searchItem = menu.add(0, 1, 1, "");
            // The SearchView is created once and kept; later menu rebuilds reattach the same
            // instance.
            if (searchView == null) {
                searchView = ActivityUtils.createSearchView(this, R.string.search);
                searchView.setOnQueryTextListener(queryTextListener);
            }
            searchItem.setActionView(searchView);
            searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            searchItem.expandActionView();
            ActivityUtils.showSearchView(this, searchView);

        } else {
            // Leaving search hides the view and clears the text without submitting.
            if (searchView != null) {
                ActivityUtils.hideSearchView(this, searchView);
                searchView.setQuery("", false);
            }
        }
        // The toggle is offered only when multiple selection is supported and no edit mode was
        // requested.
        if (multipleSupported && editMode == 0) {
            MenuItem multiItem = null;
            if (multipleMode) {
                //新版本多选发送屏蔽多选转单选交互
                if (!ImGrayUtil.isNewForwardEnabled()) {
                    // With the new-forward switch on, multiple mode has no single-select item; the
                    // home button switches back instead.
                    multiItem = menu.add(0, 2, 2, R.string.dt_im_trans_to_multiple_menu_single_select);
                }
            } else {
                multiItem = menu.add(0, 2, 2, R.string.dt_im_trans_multiple);
            }
            if (multiItem != null) {
                multiItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Drops a pending debounced search so it cannot reopen results after the mode changes.
     */
    private void removeSearchCallbacks() {
        handler.removeCallbacks(searchRunnable);
    }

    /**
     * 0 means multiple and 1 means single, the same encoding parseEditMode reads from
     * intent_key_pick_conv_choose_mode.
     */
    private int getChooseMode() {
        return multipleMode ? 0 : 1;
    }

    /**
     * Shows, updates or hides the contact search panel. An empty query without forceShow closes it
     * and restores the header and recent list; otherwise the list is hidden and the fragment is
     * created or reused.
     */
    private void showSearchResult(String query, boolean forceShow) {
        if (isDestroyed()) {
            return;
        }
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        boolean commit = false;

        // When reuse is off, any existing fragment is removed first, so every query below builds a
        // fresh fragment.
        if (!isSearchFragmentReusable()) {
            if (searchFragment != null) {
                commit = true;
                ft.remove(searchFragment);
                searchFragment = null;
            }
            if (commit) {
                ft.commitAllowingStateLoss();
            }
        }
        // The second removal is only for the reusable case, because the branch above already
        // cleared the fragment otherwise.
        if (TextUtils.isEmpty(query) && !forceShow) {
            if (isSearchFragmentReusable()) {
                if (searchFragment != null) {
                    commit = true;
                    ft.remove(searchFragment);
                    searchFragment = null;
                }
                if (commit) {
                    ft.commitAllowingStateLoss();
                }
            }
            findViewById(R.id.ll_search_fragment_container).setVisibility(View.GONE);
            forwardHeaderHost.refreshHeader(multipleMode);
            recentListView.setVisibility(View.VISIBLE);
        } else if (!isDestroyed) {
            recentListView.setVisibility(View.GONE);
            forwardHeaderHost.headerLayout.setVisibility(View.GONE);
            if (searchFragment == null) {
                findViewById(R.id.ll_search_fragment_container).setVisibility(View.VISIBLE);
                Bundle args = new Bundle();
                args.putString("keyword", query);
                // A user with no org employee record gets no org contact results.
                if (UserEngineInterface.getInstance().getCurrentUser() == null || UserEngineInterface.getInstance().getCurrentUser().orgEmployees == null || UserEngineInterface.getInstance().getCurrentUser().orgEmployees.size() == 0) {
                    //don't show org contact
                    args.putBoolean("show_org_contact", false);

                }
                args.putBoolean("show_local_contact", ConversationUtils.isLocalContactEnabled());
                args.putBoolean("show_group_conversation", true);
                args.putBoolean("show_public_groupconversation", false);
                args.putInt("choose_mode", getChooseMode());
                args.putBoolean("intent_key_function_forward_only", true);
                // Tab flag value passed as is to the search module.
                args.putInt("intent_key_search_tab_show_flag", 55);
                args.putBoolean("intent_key_search_show_global_homepage", false);
                searchFragment = SearchInterface.getInstance().newContactSearchFragment();

                // In multiple mode the fragment may pick up to countLimit and the choose controls
                // are synced first; in single mode it is limited to 1.
                if (getChooseMode() == 0) {
                    args.putInt("count_limit", countLimit);
                    if (multipleMode) {
                        refreshRecipientControls();
                    }
                } else {
                    args.putInt("count_limit", 1);
                }
                args.putInt("intent_key_search_entry", BaseSearchLogConsts.SearchEntryCode.CONTACT_PICKER_SEARCH.getValue());
                if (searchFragment != null) {
                    searchFragment.setChooseBinder(contactChooseControl);
                    searchFragment.groupChooseBinder = groupChooseControl;
                    searchFragment.setArguments(args);
                }
                // A second transaction adds the new fragment because the first one may already
                // have been committed for the removal.
                final FragmentTransaction ft2 = getSupportFragmentManager().beginTransaction();
                if (searchFragment != null) {
                    ft2.add(R.id.ll_search_fragment_container, searchFragment);
                    ft2.commitAllowingStateLoss();
                }
            } else {
                // A reused fragment just runs the new query.
                searchFragment.search(query);
            }
            findViewById(R.id.ll_search_fragment_container).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a one-user profile from the picked identity, derives a wtId from it, asks the
     * conversation service to create the single chat and forwards to the result; a null identity
     * is ignored.
     */
    private void createConversationWithUser(final UserIdentityObject identity) {
        if (identity == null) {
            return;
        }
        // 带user信息参数
        final UserProfileObject user = new UserProfileObject();
        user.uid = identity.uid;
        user.nick = identity.displayName;
        user.avatarMediaId = identity.mediaId;
        // 生成wtId
        List<UserProfileObject> users = new ArrayList<UserProfileObject>(1);
        users.add(user);
        ConversationTools.getInstance();
        final String wtId = ConversationTools.generateWtId(users, false);
        IMEngine.getIMService(ConversationService.class).createConversation(new Callback<Conversation>() {

            @Override
            public void onSuccess(final Conversation conversation) {
                // In mail forward mode the forward counts as a quick forward.
                if (isMailForward) {
                    forwardToConversation(identity.displayName, conversation, true);
                } else {
                    forwardToConversation(identity.displayName, conversation, false);
                }
            }

            @Override
            public void onProgress(Conversation data, int progress) {
            }

            @Override
            public void onException(String code, String reason) {
                // Failure shows the error and forwards nothing.
                ActivityUtils.showError(code, reason);
            }
        }, user.nick, wtId, null, 1, Long.valueOf(user.uid));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared before any async work so callbacks started below do not bail out.
        isDestroyed = false;
        // The statistics session is keyed by this instance's hash code.
        ForwardStatisticImpl.instance.onForwardBegin(String.valueOf(hashCode()));
        ForwardStatisticImpl.instance.onForwardPrepare();
        setTitle(getString(R.string.dt_select_contact_title));

        setContentView(R.layout.activity_msg_forward);

        searchHeaderView = View.inflate(this, R.layout.activity_msg_forward_header, null);
        recentHeaderView = View.inflate(this, R.layout.recent_forward_header_ly, null);

        View selectItemHeader = View.inflate(this, R.layout.activity_msg_forward_select_item_header, null);
        forwardHeaderHost.headerLayout = (AdaptiveGridLayout) selectItemHeader.findViewById(R.id.gl_adaptive_new_header);
        // Header plugins are loaded before the handler exists; createForwardHandler later gives
        // them the host and context.
        forwardHeaderHost.plugins = PluginLoader.loadPlugins(forwardHeaderHost.pluginRegistry, "im_forward_page_header_slot",
                forwardHeaderHost, "", IMForwardBasePlugin.class);
        selectItemHeaderView = selectItemHeader;

        recentListView = (ListView) findViewById(R.id.lv_recent_conversation);
        searchEntryView = searchHeaderView.findViewById(R.id.view_search);
        if (searchEntryView != null) {
            searchEntryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    enterSearchMode();
                }
            });
        }
        final Intent intent = getIntent();
        // Parsing must come first because fetchSrcMessage reads srcMessageId and conversationId.
        parseIntent(intent);

        // Both outcomes call initForwardPage, so the page opens even when the message cannot be
        // loaded, with srcMessage left null.
        fetchSrcMessage(new Callback<Message>() {
            @Override
            public void onSuccess(Message message) {
                srcMessage = message;
                initForwardPage(intent);
            }

            @Override
            public void onProgress(Message message, int i) {
            }

            @Override
            public void onException(String code, String reason) {
                ImLogger.logStrings(TAG, new String[]{"MsgForwardActivity onCreate getSrcMessage exception code=", code, ", reason=", reason});
                initForwardPage(intent);
            }
        });
    }

    /**
     * Hands the source message to the callback: a cached one at once and synchronously, otherwise
     * after fetching it by conversation id and message id behind a loading dialog.
     */
    private void fetchSrcMessage(final Callback<Message> callback) {
        if (srcMessage == null) {
            OpenEncryptHelper.getInstance();
            OpenEncryptHelper.prepare();
            // Non-message flows have no id and take this path, which fails with code 1001
            // synchronously.
            if (TextUtils.isEmpty(srcMessageId)) {
                callback.onException("1001", "forward activity get srcMsg mid null");
                return;
            }
            if (TextUtils.isEmpty(conversationId)) {
                // In debug mode a missing conversation id throws at once; in release it is
                // reported through the callback.
                if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                    throw new IllegalStateException("forward activity get srcMsg mid exist but cid is empty");
                }
                callback.onException("1001", "forward activity get srcMsg mid exist but cid is empty");
                return;
            }
            // Shows the dialog only after 200 ms, so quick fetches show no flash.
            showLoadingDialogDelay(200);
            // A non-numeric id becomes 0.
            IMInterface.getInstance().getMessage(conversationId, NumberParser.parseLong(srcMessageId, 0L), SpmTracker.newCallback(new ApiEventListener<Message>() {
                @Override
                public void onDataReceived(Message msg) {
                    dismissLoadingDialog();
                    callback.onSuccess(msg);
                }

                @Override
                public void onProgress(Message msg, int i) {
                }

                @Override
                public void onException(String code, String reason) {
                    dismissLoadingDialog();
                    callback.onException(code, reason);
                }
            }, ApiEventListener.class, this));
        } else {
            callback.onSuccess(srcMessage);
        }
    }

    /**
     * Re-parses the new intent and, once the message is resolved, rebuilds only the handler and
     * selection mode; the conversation list and receivers from the first launch are kept.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parseIntent(intent);
        final Intent finalIntent = intent;
        fetchSrcMessage(new Callback<Message>() {
            @Override
            public void onSuccess(Message message) {
                srcMessage = message;
                createForwardHandler(finalIntent);
                parseEditMode(finalIntent);
            }

            @Override
            public void onProgress(Message message, int i) {
            }

            @Override
            public void onException(String code, String reason) {
                ImLogger.logStrings(TAG, new String[]{"MsgForwardActivity onNewIntent getSrcMessage exception code=", code, ", reason=", reason});
                createForwardHandler(finalIntent);
                parseEditMode(finalIntent);
            }
        });
    }

    /**
     * Sorts the intent into one kind. Branches are tried in order and each special kind returns
     * early; only the final fall-through reads message, link, file and entity extras. msgTypes
     * collects the types that entrance groups must accept.
     */
    private void parseIntent(final Intent intent) {
        final String action = intent.getAction();
        final String type = intent.getType();

        this.countLimit = IntentExtras.getInt(intent, "count_limit", 50);
        // Example: count_limit 0 or -3 becomes 50, and 20 stays 20.
        this.countLimit = this.countLimit > 0 ? this.countLimit : 50;

        this.imNavigatorFrom = intent.getStringExtra("im_navigator_from");

        this.timeStamp = intent.getLongExtra("intent_key_time_stamp", 0);

        this.isEmotionSend = false;
        this.menuSeed = IntentExtras.getLong(intent, "intent_key_menu_seed", 0L);
        this.filterShopping = IntentExtras.getBoolean(intent, "intent_key_filter_shopping", false);
        isEntranceConversation = IntentExtras.getBoolean(intent, "choose_entrance_conversation", false);
        boolean singleImageUri = IntentExtras.getBoolean(intent, "intent_key_share_single_image_use_uri", false);

        //添加conversation类型白名单
        try {
            // Entries that are not numbers are skipped: {"1","x","2"} adds 1 and 2.
            String[] msgTypeArray = intent.getStringArrayExtra("msg_types");
            if (msgTypeArray != null) {
                for (String type2 : msgTypeArray) {
                    try {
                        int msgtypeInt = Integer.parseInt(type2);
                        msgTypes.add(msgtypeInt);
                    } catch (NumberFormatException nfe) {
                        //ignore
                    }
                }
            }
        } catch (Exception e) {
            //ignore
        }

        if (Intent.ACTION_SEND.equals(action) && type != null) {
            HashMap<String, String> args = new HashMap<String, String>();
            args.put("to", "dingfriend");
            SpmTracker.statistics().ctrlClicked(MsgForwardActivity.class.getSimpleName(), "share_to", args);

            // Unlike the default branch, from_share defaults to true here.
            this.fromShare = IntentExtras.getBoolean(intent, "from_share", true);
            this.shareMimeType = type;
            Logger.logModule("im", TAG, "action send type = " + type);
            if ("text/plain".equals(type) || "text/*".equals(type)) {
                this.handleShareText(intent);
            } else if (type.startsWith("image/")) {
                this.handleShareImage(intent);
            } else {
                this.handleShareClipData(intent);
            }
            return;
        }

        if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            HashMap<String, String> args = new HashMap<String, String>();
            args.put("to", "dingfriend");
            SpmTracker.statistics().ctrlClicked(MsgForwardActivity.class.getSimpleName(), "share_to", args);

            this.fromShare = true;
            this.shareMimeType = type;
            if (type.startsWith("image/")) {
                this.handleShareImages(intent);
            } else {
                this.handleShareClipData(intent);
            }
            return;
        }

        if (TextUtils.equals("outShare",
                intent.getStringExtra("android.intent.ding.EXTRA_ACTION_TYPE"))) {
            this.isOutShare = true;
            shareDelegate = new ShareDelegate(this, intent);
            return;
        }

        if (isRemindIntent(intent)) {
            isRemindForward = true;
            return;
        }

        if (TextUtils.equals("intent_key_share_emotion_action_type",
                intent.getStringExtra("android.intent.ding.EXTRA_ACTION_TYPE"))) {
            this.isEmotionShare = true;
            emotionPackageId = intent.getStringExtra("intent_key_emotion_package_id");
            emotionPackageDesc = intent.getStringExtra("intent_key_emotion_package_full_desc");
            emotionShareDelegate = (ActivityLogicInjecter) intent.getExtras().getSerializable("intent_key_emotion_share_delegate");
            return;
        }

        if (TextUtils.equals("intent_key_send_emotion_action_type",
                intent.getStringExtra("android.intent.ding.EXTRA_ACTION_TYPE"))) {
            this.isEmotionSend = true;
            Serializable choose_limit_tip = intent.getSerializableExtra("intent_key_choose_limit_tip");
            if (choose_limit_tip instanceof EmotionObjectWrapper) {
                emotionObjectWrapper = (EmotionObjectWrapper) choose_limit_tip;
            }
            return;
        }

        if (TextUtils.equals("intent_key_send_mail_to_chat_action_type", intent.getStringExtra("android.intent.mail.EXTRA_ACTION_TYPE")) ||
                TextUtils.equals("intent_key_send_mail_file_to_chat_action_type", intent.getStringExtra("android.intent.mail.EXTRA_ACTION_TYPE"))) {
            this.isMailForward = true;
            this.msgTypes.add(400);
            this.mailServerId = intent.getStringExtra("intent_key_mail_server_id");
            this.mailMsgId = intent.getStringExtra("intent_key_mail_msg_id");
            this.mailFilePath = intent.getStringExtra("intent_key_mail_file_path");
            this.mailAccountName = intent.getStringExtra("intent_key_mail_account_name");
            this.mailTitle = intent.getStringExtra("mail_title");
            return;
        }

        if (TextUtils.equals("intent_key_mail_operation_type",
                intent.getStringExtra("android.intent.mail.EXTRA_ACTION_TYPE"))) {
            this.isMailOperation = true;
            return;
        }

        if (TextUtils.equals("intent_action_from_tele_conf", intent.getAction())) {
            this.isTeleConf = true;
            conferenceId = intent.getStringExtra("conferenceId");
            confAction = intent.getStringExtra("k_conf_action");
            this.teleConfActive = true;
            return;
        }

        // Default branch: a message forward or an in-app share described by extras.
        this.srcMessageId = IntentExtras.getString(intent, "message_id");
        this.srcMessage = (Message) IntentExtras.getSerializable(intent, "message");
        this.forwardCount = IntentExtras.getInt(intent, "intent_key_forward_count", 1);
        this.conversationId = IntentExtras.getString(intent, "conversation_id");
        this.sharePicUrl = IntentExtras.getString(intent, "share_pic_url");
        this.shareText = IntentExtras.getString(intent, "share_text");
        this.shareTitle = IntentExtras.getString(intent, "share_title");
        this.shareUrl = IntentExtras.getString(intent, "share_url");
        this.fromShare = IntentExtras.getBoolean(intent, "from_share", false);
        // Shares that start inside the app are not treated as external even when from_share is
        // set.
        if (IntentExtras.getBoolean(intent, "intent_key_share_source_from_inner", false)) {
            this.fromShare = false;
        }
        if (this.fromShare && TextUtils.isEmpty(this.imNavigatorFrom)) {
            this.imNavigatorFrom = "share";
        }
        this.sharePicUrlToDing = IntentExtras.getString(intent, "share_pic_url_to_ding");
        this.fileName = IntentExtras.getString(intent, "file_name");
        this.fileUrl = IntentExtras.getString(intent, "file_url");
        this.filePrivateTag = IntentExtras.getInt(intent, "file_private_tag", 0);
        // Only one share type is chosen, in the order link, then picture, then private file.
        // Example: both share_url and share_pic_url_to_ding set gives shareType 1 and type 102.
        if (!TextUtils.isEmpty(this.shareUrl)) {
            this.shareType = 1;
            this.msgTypes.add(102);
        } else if(!TextUtils.isEmpty(this.sharePicUrlToDing)){
            this.shareType = 3;
            // The picture URL is used as the single image uri only when the caller asks for it.
            if (singleImageUri) {
                shareImageUris.clear();
                shareImageUris.add(Uri.parse(sharePicUrlToDing));
            }
            this.msgTypes.add(2);
        } else if (filePrivateTag == 1) {
            this.shareType = 4;
            shareFileUris.add(Uri.fromFile(new File(fileUrl)));
            this.msgTypes.add(4);
        }
        ArrayList entityList = IntentExtras.getParcelableArrayList(intent, "msg_entity_list");
        if (entityList != null && entityList.size() > 0) {
            this.msgEntity = entityList.get(0);
        }

        // The order matters: an entity or a file name and URL set fromShare, a private file clears
        // it again, and favorites further down set it once more.
        if (this.msgEntity != null) {
            this.fromShare = true;
        }
        if (!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(fileUrl)) {
            this.fromShare = true;
        }
        if (filePrivateTag == 1) {
            this.fromShare = false;
        }

        this.needSpaceCopy = IntentExtras.getBoolean(intent, "need_space_copy", false);
        this.nameCardDo = (NamecardDo) IntentExtras.getParcelable(intent, "person_name_card");
        this.miniAppDo = (MiniAppDo) IntentExtras.getParcelable(intent, "intent_key_for_miniapp_msg");
        this.corpId = IntentExtras.getString(intent, "corpid");
        // Confirmation stays on unless the caller passes false.
        this.isConfirm = IntentExtras.getBoolean(intent, "is_confirm", true);

        /**
         * 是否取消框架已经选择好的会话
         */
        boolean selectedCancel = IntentExtras.getBoolean(intent, "intent_key_selected_cancel", false);

        this.favoriteMessages = IntentExtras.getParcelableArrayList(intent, "message_favorite_key");
        if (this.favoriteMessages != null) {
            this.fromShare = true;
        }
        this.spaceTransferSrc = IntentExtras.getString(intent, "space_transfer_src");

        this.spaceStatisticKey = IntentExtras.getString(intent, "space_statistic_key");

        this.dingTextContent = IntentExtras.getString(intent, "ding_text_content");
        this.dingTextContent = this.dingTextContent == null ? "" : this.dingTextContent.trim();

        // Ids are always kept in conversationIds for preselection, but the locked set stays empty
        // when selectedCancel is true.
        if (intent.hasExtra("conversation_ids")) {
            this.conversationIds = intent.getStringArrayExtra("conversation_ids");
            if (this.conversationIds != null && this.conversationIds.length > 0) {
                this.conversationIdSet = new HashSet<String>();
                if (!selectedCancel) { // only selected not cancel add
                    for (String cid : this.conversationIds) {
                        if (!TextUtils.isEmpty(cid)) {
                            this.conversationIdSet.add(cid);
                        }
                    }
                }
            }
        }

        this.recipientList = intent.getParcelableArrayListExtra("conversation");
    }

    /**
     * Multiple mode starts on when the caller asks for choose mode 0 or edit mode 2; any other
     * case starts in single mode.
     */
    private void parseEditMode(final Intent intent) {
        this.editMode = IntentExtras.getInt(intent, "intent_key_im_forward_edit_mode", 0);

        int chooseMode = IntentExtras.getInt(intent, "intent_key_pick_conv_choose_mode", 1);
        if (chooseMode == 0 || this.editMode == 2) {
            setMultipleMode(true);
        } else {
            setMultipleMode(false);
        }
    }

    /**
     * True when the intent data URI has remind_type above 0; a missing parameter reads as 0, so
     * plain intents are not remind intents.
     */
    private static boolean isRemindIntent(final Intent intent) {
        if (intent != null && intent.getData() != null) {
            if (NumberParser.parseInt(intent.getData().getQueryParameter("remind_type"), 0) > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Picks exactly one handler by a fixed priority: emotion share, remind, emotion send, out
     * share, mail, tele-conference, text share, other share types, entity, name card, mini app,
     * web file, favorites, then forwardMode. It then refreshes the plugin context and works out
     * multipleSupported.
     */
    private void createForwardHandler(final Intent intent) {
        // Destroying the previous handler matters on onNewIntent, where a second handler would
        // otherwise be kept alive.
        if (this.forwardHandler != null) {
            this.forwardHandler.onDestroy();
            this.forwardHandler = null;
        }
        // The receiver and click code read forwardMode as set here, so it follows the last intent
        // handled.
        this.forwardMode = IntentExtras.getInt(intent, "intent_key_im_forward_mode", 0);
        if (this.isEmotionShare) {
            if (emotionShareDelegate instanceof EmotionPackageDetailActivity.UseEmotionPackageDelegate) {
                this.forwardHandler = new EmotionConversationPickerHandler(emotionPackageId, emotionPackageDesc,
                        emotionShareDelegate);
            } else {
                this.forwardHandler = new EmotionShareForwardHandler(emotionPackageId, emotionPackageDesc,
                        emotionShareDelegate);
            }
        } else if (isRemindForward) {
            remindLogic = new RemindForwardHandler.RemindForwarAtyLogic();
            this.forwardHandler = new RemindForwardHandler(remindLogic);
        } else if (this.isEmotionSend) {
            this.forwardHandler = new EmotionSendForwardHandler(emotionObjectWrapper);
        } else if (this.isOutShare) {
            this.forwardHandler = new ShareSdkForwardHandler(shareDelegate);
        } else if (this.isMailForward) {
            if (!TextUtils.isEmpty(mailFilePath)) {
                this.forwardHandler = new MailFileForwardHandler(mailAccountName, mailFilePath);
            } else {
                this.forwardHandler = new MailForwardHandler(mailAccountName, mailServerId);
            }
        } else if (this.isTeleConf) {
            this.forwardHandler = new TeleConfForwardHandler(conferenceId, confAction);
        } else if (this.shareType == 2) {
            this.forwardHandler = new ShareTextSendForwardHandler(this.srcMessage, this.shareText, fromShare, atIdList, shareCallbackId, shareBizType);
        } else if (this.shareType >= 0) {
            //图片分享orientation
            final int sharefrom = getIntent().getIntExtra("com.workapp.choose.pictire.orientation", 0);
            this.forwardHandler = new ShareTypeForwardHandler(this.srcMessage, this.filePrivateTag, sharefrom,
                    this.shareType, this.shareImageUris, this.shareFileUris,
                    this.shareText, fromShare, this.sharePicUrlToDing,
                    this.shareMimeType, this.dingTextContent, this.shareUrl, sharePicUrl, this.shareTitle);
            ((ShareTypeForwardHandler) this.forwardHandler).setIsMessage(getIntent().getBooleanExtra("msg_forward", false));
            ((ShareTypeForwardHandler) this.forwardHandler).setNav2Home(IntentExtras.getBoolean(intent, "is_nav_2_home", false));
            ((ShareTypeForwardHandler) this.forwardHandler).setIsBelongRealm(getIntent().getBooleanExtra("is_belong_realm", false));
        } else if (this.msgEntity != null) {
            if (this.msgEntity instanceof SpaceDo) {
                SpaceDo spaceDo = (SpaceDo) this.msgEntity;
                int imageOritation = getIntent().getIntExtra("com.workapp.choose.pictire.orientation", 0);
                OpenEncryptHelper.getInstance();
                OpenEncryptHelper.prepare();
                OpenEncryptHelper.getInstance();
                // Encrypted messages use the encrypted handler even when the entity is a space
                // file.
                if (OpenEncryptHelper.isOpenEncryptMessage(this.srcMessage)) {
                    this.forwardHandler = new OpenEncryptMsgForwardHandler(this.srcMessageId, this.corpId, this.menuSeed, this.srcMessage, this.forwardCount, this.conversationId, forwardMode);
                } else {
                    // The intent's private tag is copied into the entity before the space handler
                    // gets it.
                    spaceDo.privateTag = this.filePrivateTag;
                    this.forwardHandler = new SpaceForwardHandlerV2(needSpaceCopy, this.srcMessage, this.dingTextContent, isConfirm, spaceDo, imageOritation);
                }
            } else if (this.msgEntity instanceof SpaceLinkDo) {
                SpaceLinkDo spaceLink = (SpaceLinkDo) this.msgEntity;
                this.forwardHandler = new SpaceLinkForwardHandler(spaceLink, isConfirm);
            }
        } else if (this.nameCardDo != null) {

            this.forwardHandler = new NameCardForwardHandler(this.nameCardDo);

        } else if (this.miniAppDo != null) {

            this.forwardHandler = new MiniAppForwardHandler(this.miniAppDo);

        } else if (!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(fileUrl)) {
            int imageOritation = getIntent().getIntExtra("com.workapp.choose.pictire.orientation", 0);
            WebFileForwardHandler webFileForwardHandler = new WebFileForwardHandler(fileName, fileUrl,
                    this.srcMessage, this.dingTextContent, this.filePrivateTag, imageOritation);
            this.forwardHandler = webFileForwardHandler;
            webFileForwardHandler.setFrom(intent.getStringExtra("space_transfer_src"));
        } else if (this.favoriteMessages != null) {
            this.forwardHandler = new FavoriteForwardHandler(this.favoriteMessages);
        } else if (this.forwardMode == 1) {
            // The pick handler's multiple support can change the menu, so it is rebuilt.
            this.forwardHandler = new PickForwardHandler(intent, menuSeed);
            supportInvalidateOptionsMenu();
        } else if (this.forwardMode == 2 || this.forwardMode == 3) {
            MessageForwardHandler handler;
            OpenEncryptHelper.getInstance();
            OpenEncryptHelper.prepare();
            OpenEncryptHelper.getInstance();
            if (OpenEncryptHelper.isOpenEncryptMessage(this.srcMessage)) {
                // 加密文件转发
                handler = new OpenEncryptMsgForwardHandler(this.srcMessageId, this.corpId, menuSeed, this.srcMessage, this.forwardCount, conversationId, forwardMode);
            } else {
                // 普通消息转发
                handler = new MessageForwardHandler(this.srcMessageId, this.corpId, menuSeed, this.srcMessage, this.forwardCount, conversationId, forwardMode);
                // Biz type and media id are only passed on when the biz-type switch is on, and
                // only to the plain message handler.
                if (ImGrayUtil.isForwardBizTypeEnabled()) {
                    final String mediaId = IntentExtras.getString(intent, "media_id");
                    handler.setForwardBizType(IntentExtras.getString(intent, "forward_biz_type"));
                    handler.setMediaId(mediaId);
                }
            }
            handler.setHideEditText(IntentExtras.getBoolean(intent, "intent_key_im_forward_hide_edittext", false));
            handler.setSrcConversation((Conversation) intent.getSerializableExtra("chat_converstion"));
            handler.setForwardTimeStamp(this.timeStamp);
            this.forwardHandler = handler;
        } else if (this.forwardMode == 4) {
            //多人多会话的会话合并发送
            this.forwardHandler = new ForwardCombineHandler(intent);
            this.forwardHandler.setForwardTimeStamp(this.timeStamp);
        } else if (this.forwardMode == 5) {
            MessageForwardMailStyleHandler handler = new MessageForwardMailStyleHandler(this.forwardCount, menuSeed);
            forwardHandler = handler;
        } else {
            // Fallback picker; choose mode 0 lets it accept several conversations.
            final boolean selectSmoreThanOne = IntentExtras.getInt(intent,
                    "intent_key_pick_conv_choose_mode", 1) == 0;
            ConversationPickHandler handler = new ConversationPickHandler(this.isConfirm, this.corpId,
                    this.menuSeed);
            handler.setSupportMultiple(selectSmoreThanOne);
            this.forwardHandler = handler;
        }

        // Refreshed on every handler change so plugins always see the current handler and share
        // flags.
        this.pluginContext.mIntent = intent;
        this.pluginContext.mSrcMessage = this.srcMessage;
        this.pluginContext.mShareType = this.shareType;
        this.pluginContext.mFromSystemShare = fromShare;
        this.pluginContext.mFromEmailSend = isMailForward;
        this.pluginContext.mFromSDKShare = isOutShare;
        this.pluginContext.mFromEmotionShare = isEmotionShare;
        this.pluginContext.mFromEmotionSend = isEmotionSend;
        this.pluginContext.mShareDelegate = shareDelegate;
        this.pluginContext.mForwardHandler = this.forwardHandler;
        this.pluginContext.mIsDirectOpenConversation = isRemindForward;
        this.pluginContext.mRemindAtyLogic = remindLogic;
        this.pluginContext.mActivity = this;

        // update plugins
        ForwardHost host = this.forwardHeaderHost;
        for (IMForwardBasePlugin plugin : host.plugins) {
            plugin.setHost(host);
            plugin.setPluginContext(this.pluginContext);
        }

        // not show multiple
        if (isMailForward) {
            multipleSupported = false;
            return;
        }

        // Every check below can only turn support off: the handler, the intent flag, the
        // csconfig_trans_multi_select cloud value and a dt_function value of "0". Example: the
        // handler supports it but the cloud value is false gives false.
        multipleSupported = (this.forwardHandler != null) ? this.forwardHandler.isSupportMultiple() : false;
        if (!multipleSupported) {
            return;
        }

        if (intent != null && !IntentExtras.getBoolean(intent, "intent_key_enable_forward_multiple", true)) {
            multipleSupported = false;
            return;
        }

        // cloud config
        multipleSupported = ContactInterface.getInstance().getCloudConfigBoolean("csconfig_trans_multi_select", true);
        if (!multipleSupported) {
            return;
        }
        // 通过dt_function云配置关闭多选
        if ("0".equals(CloudSettingMemCache.getInstance().getValue("dt_function", "im_trans_multi_enable_ios"))) {
            multipleSupported = false;
        }
    }

    private void setRecipientsView(MessageRecipientsView view) {
        this.forwardHeaderHost.recipientsView = view;
    }

    /**
     * 设置多选模式
     *
     * @param multiple
     */
    private void setMultipleMode(boolean multiple) {
        // update flag, then refresh UI
        multipleMode = multiple;

        // clear search mode
        removeSearchCallbacks();
        // Switching mode closes any open search and rebuilds the menu for the new mode.
        this.showSearchResult(null, false);
        supportInvalidateOptionsMenu();

        if (conversationAdapter != null) {
            conversationAdapter.setMultipleMode(multipleMode);
        }

        if (recentForwardView != null) {
            recentForwardView.setIsMultipleMode(multipleMode);
        }

        // Marks the first creation so the preselection loaded here is not cleared further down.
        boolean addedRecipientsView = false;
        if (multipleMode) {
            if (recipientsView == null) {
                recipientsView = new MessageRecipientsView(MsgForwardActivity.this);
                recipientsView.setCallback(recipientsCallback);
                addedRecipientsView = true;

                this.setRecipientsView(recipientsView);
                LinearLayout rootView = (LinearLayout) findViewById(R.id.ll_rootview);
                LinearLayout.LayoutParams paramsFull = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                rootView.addView(recipientsView, paramsFull);
                // An explicit recipient list from the intent wins over loading conversations by
                // id.
                if (recipientList != null) {
                    recipientsView.setRecipients(recipientList);
                } else {
                    // 根据传入的会话id预选接收者
                    if (this.conversationIds != null && this.conversationIds.length > 0) {
                        final ArrayList<String> convs = new ArrayList<String>();
                        for (String cid : this.conversationIds) {
                            if (!TextUtils.isEmpty(cid)) {
                                convs.add(cid);
                            }
                        }
                        if (!convs.isEmpty()) {
                            // Loaded asynchronously; the result is ignored if it is empty or the
                            // view is gone.
                            IMEngine.getIMService(ConversationService.class).getConversations(new Callback<List<Conversation>>() {
                                @Override
                                public void onSuccess(List<Conversation> conversations) {
                                    if (CollectionUtils.isEmpty(conversations) || recipientsView == null) {
                                        return;
                                    }
                                    List<MessageRecipientDataObject> recipients = new ArrayList<MessageRecipientDataObject>();
                                    for (Conversation conversation : conversations) {
                                        if (conversation != null) {
                                            MessageRecipientDataObject recipient = MessageRecipientDataObject.fromConversation(DingtalkConversation.castToDisplay(conversation, true));
                                            recipients.add(recipient);
                                        }
                                    }
                                    recipientsView.setRecipients(recipients);
                                    if (conversationAdapter != null) {
                                        conversationAdapter.setSelectedKeys(ForwardUtils.toSelectKeys(recipients));
                                        refreshSelectedConversations();
                                    }
                                }

                                @Override
                                public void onProgress(List<Conversation> conversations, int i) {
                                }

                                @Override
                                public void onException(String code, String reason) {
                                    if (isDestroyed) {
                                        return;
                                    }
                                    ActivityUtils.showError(code, reason);
                                }
                            }, convs);
                        }
                    }
                }
            }
            recipientsView.setVisibility(View.VISIBLE);
            recipientsView.setRecipientsLimitCount(countLimit);
            // A positive resource id from the launch intent replaces the default limit tip.
            final int countLimitTipResId = getIntent().getIntExtra("intent_key_choose_limit_tip", 0);
            if (countLimitTipResId > 0) {
                recipientsView.setLimitTipAT(countLimitTipResId);
            }
        } else {
            if (recipientsView != null) {
                recipientsView.setVisibility(View.GONE);
            }
        }
        if (recipientsView != null) {
            // Every later switch clears the recipients, so coming back into multiple mode starts
            // empty.
            if (!addedRecipientsView) {
                recipientsView.clearRecipients();
            }
            if (finishButton == null) {
                finishButton = (Button) recipientsView.findViewById(R.id.btn_finish_select);
            }
            // Pick mode always enables the confirm button, so the pick can be confirmed with no
            // selection.
            if (forwardMode == 1) {
                finishButton.setText(R.string.sure);
                recipientsView.setConfirmAlwaysEnabled(true);
                recipientsView.setPickMode(true);
            } else {
                if (ImGrayUtil.isNewForwardEnabled()) {
                    finishButton.setText(R.string.sure);
                } else {
                    finishButton.setText(R.string.dt_im_trans_to_multiple_action_send);
                }
                recipientsView.setConfirmAlwaysEnabled(false);
                recipientsView.setPickMode(false);
            }
        }
    }

    /**
     * Text share sets shareType 2 and type 1. Empty text falls back to clip data, which can
     * override shareType to 3, 4 or 5 while type 1 stays in msgTypes.
     */
    private void handleShareText(Intent intent) {
        srcMessageId = IntentExtras.getString(intent, "message_id");
        srcMessage = (Message) IntentExtras.getSerializable(intent, "message");
        this.shareText = IntentExtras.getString(intent, Intent.EXTRA_TEXT);
        this.shareType = 2;
        msgTypes.add(1);

        if (TextUtils.isEmpty(this.shareText)) {
            //空文字时按clipdata处理
            this.handleShareClipData(intent);
        } else {
            this.shareCallbackId = intent.getStringExtra("im_share_callback_id");
            this.atIdList = intent.getLongArrayExtra("im_at_id_list");
            this.shareBizType = intent.getStringExtra("im_share_biz_type");
        }
    }

    /**
     * An image inside the app's own data directory is dropped, but shareType is still 3.
     */
    private void handleShareImage(final Intent intent) {
        final Uri imageUri = (Uri) IntentExtras.getParcelable(intent, Intent.EXTRA_STREAM);
        if (!isAppPrivateFile(imageUri)) {
            shareImageUris.add(imageUri);
        }
        this.shareType = 3;
        msgTypes.add(2);
    }

    /**
     * Replaces the image list with the stream extras and removes every uri inside the app data
     * directory.
     */
    private void handleShareImages(final Intent intent) {
        this.shareImageUris = IntentExtras.getParcelableArrayList(intent, Intent.EXTRA_STREAM);
        if (this.shareImageUris != null) {
            Iterator<Uri> uriIterator = this.shareImageUris.iterator();
            while (uriIterator.hasNext()) {
                if (isAppPrivateFile(uriIterator.next())) {
                    uriIterator.remove();
                }
            }
        }
        this.shareType = 3;
        msgTypes.add(2);
    }

    /**
     * Sorts every clip data uri, or the single EXTRA_STREAM uri when there is no clip data, into
     * images or files and sets shareType from what was found. If neither list gets a uri,
     * shareType and msgTypes are not changed.
     */
    private void handleShareClipData(final Intent intent) {
        ClipData clipData = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            clipData = intent.getClipData();
        }
        if (clipData != null) {
            final int count = clipData.getItemCount();
            ClipData.Item item;
            Uri uri;
            for (int i = 0; i < count; ++i) {
                item = clipData.getItemAt(i);
                uri = item.getUri();
                addShareUri(uri);
            }
        } else {
            final Uri uri = (Uri) IntentExtras.getParcelable(intent, Intent.EXTRA_STREAM);
            addShareUri(uri);
        }

        // Example: one uri counted as an image and one as a file give shareType 5 with types 2 and
        // 4.
        if (!shareImageUris.isEmpty() && !shareFileUris.isEmpty()) {
            //同时分享图片和文件
            shareType = 5;
            msgTypes.add(2);
            msgTypes.add(4);
            return;
        }
        if (shareFileUris.size() > 0) {
            shareType = 4;
            msgTypes.add(4);
        } else if (shareImageUris.size() > 0) {
            shareType = 3;
            msgTypes.add(2);
        }

    }

    /**
     * True only for file: uris whose canonical path is the data directory or lies under it.
     * Canonical paths resolve ".." and symlinks, and the separator check keeps "/data/app2/x" from
     * matching the directory "/data/app". Other schemes and paths that cannot be resolved count as
     * not private.
     */
    private boolean isAppPrivateFile(Uri uri) {
        if (uri == null || !"file".equalsIgnoreCase(uri.getScheme()) || uri.getPath() == null) {
            return false;
        }
        try {
            final String path = new File(uri.getPath()).getCanonicalPath();
            final String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            // If a path cannot be resolved, it is treated as private, so that uri is left out.
            return true;
        }
    }

    /**
     * Null and app-private uris are skipped; ImageUtils.isImage on the uri text picks the list.
     */
    private void addShareUri(Uri uri) {
        if (uri == null || isAppPrivateFile(uri)) {
            return;
        }
        final String filePath = uri.toString();
        if (ImageUtils.isImage(filePath)) {
            shareImageUris.add(uri);
        } else {
            shareFileUris.add(uri);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (conversationAdapter == null) {
            return;
        }
        if (forwardMode == 5) {
            // Mail-style mode also logs each recent chat tap.
            SpmTracker.statistics().ctrlClicked("mail_chat2_recentchat");
        }
        // Example: with three headers, a tap at position 5 is adapter row 2; taps on headers give
        // negative values and are ignored.
        position = position - recentListView.getHeaderViewsCount();
        if (position >= 0 && position < conversationAdapter.getCount()) {
            final DingtalkConversation conversation = conversationAdapter.getConversation(position);
            if (conversation == null) {
                return;
            }
            onConversationSelected(conversation, view);
        }
    }

    /**
     * Relies on the adapter being present whenever recentForwardView is, since showConversations
     * sets both.
     */
    final void refreshSelectedConversations() {
        if (recentForwardView != null) {
            recentForwardView.setSelectedConversationIdSet(conversationAdapter.selectedKeys);
        }
    }

    /**
     * on conversation selected, should do forward or toggle selected
     *
     * @param conversation of the selected
     * @param view         of selected, used to find the title
     */
    private void onConversationSelected(final DingtalkConversation conversation, View view) {
        // Entrance groups open their own page unless this picker is itself in entrance mode. In
        // multiple mode a tap toggles the recipient, except for locked ids; in single mode it
        // forwards at once.
        reportConversationClick(conversation);
        if (conversation.mConversation != null
                && ConversationHelper.isEntranceGroup(conversation.mConversation) && !isEntranceConversation) {
            openGroupConversationPage(conversation.mConversation);
            return;
        }
        if (multipleMode) {
            if ((conversationIdSet != null) && conversation.mConversation != null
                    && conversation.mConversation.conversationId() != null && conversationIdSet.contains(conversation.mConversation.conversationId())) {
                return;
            }
            toggleRecipient(conversation);
        } else {
            // The title shown in the tapped row becomes the conversation name.
            final TextView titleView = (TextView) view.findViewById(R.id.session_title);
            if (titleView == null) {
                return;
            }
            ForwardStatisticImpl.instance.onForwardSelectConv(ForwardStatisticImpl.SelectConvType.STEP_FORWARD_SELECT_CONV_RECENT);
            final Conversation finalConversation = conversation.mConversation;
            final String value = finalConversation.extension("mail_msg_id");
            // The quick flag is true when the conversation's mail_msg_id differs from the current
            // mailMsgId. Example: both null gives false, and "m1" against null gives true.
            forwardToConversation(titleView.getText().toString().trim(), finalConversation, !TextUtils.equals(mailMsgId, value));
        }
    }

    /**
     * displayType 1 to 4 map to mail_discussion, myself_conv, recent_forward and recent_conv; any
     * other value sends a null type.
     */
    private static void reportConversationClick(final DingtalkConversation conversation) {
        if (conversation == null) {
            return;
        }
        String type = null;
        switch (conversation.displayType) {
            case 1:
                type = "mail_discussion";
                break;
            case 2:
                type = "myself_conv";
                break;
            case 3:
                type = "recent_forward";
                break;
            case 4:
                type = "recent_conv";
                break;
        }
        final Map<String, String> args = new HashMap<>();
        args.put("type", type);
        SpmTracker.statistics().ctrlClicked("forward_page_conv_item_click", args);
    }

    /**
     * Opens the group conversation page for an entrance group with extras describing the content.
     * Name card comes first, then emotion or mini app, then a plain message forward, then a share
     * type. In multiple mode the current recipients and the handler are passed as well.
     */
    private void openGroupConversationPage(final Conversation conversation) {
        ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(this).to("https://qr.dingtalk.com/group_conversation.html",
                new IntentRewriter() {
                    @Override
                    public Intent onIntentRewrite(Intent intent) {
                        if (nameCardDo != null) {
                            intent.putExtra("name_card_forward", true);
                        } else if (isEmotionShare || isEmotionSend || miniAppDo != null) {
                            intent.putExtra("from_share", true);
                        } else if (!fromShare && !isOutShare) {
                            intent.putExtra("message_id", srcMessageId);
                            intent.putExtra("msg_forward", true);
                        } else {
                            intent.putExtra("from_share", true);
                            intent.putExtra("extra_share_type", shareType);
                        }
                        intent.putExtra("choose_mode", getChooseMode());
                        if (multipleMode) {
                            intent.putExtra("intent_key_message_multiple_send", true);
                            if (recipientsView != null) {
                                final ArrayList<MessageRecipientDataObject> recipientList = recipientsView.getRecipientList();
                                if (recipientList != null && !recipientList.isEmpty()) {
                                    intent.putParcelableArrayListExtra(
                                            "conversation", recipientList);
                                }
                            }
                            if (forwardHandler != null) {
                                intent.putExtra("intent_key_message_forward_handler",
                                        forwardHandler);
                            }
                        } else {
                            intent.putExtra("intent_key_show_menu_guide", false);
                        }
                        intent.putExtra("intent_key_menu_seed", menuSeed);
                        intent.putExtra("intent_key_im_forward_mode", forwardMode);
                        intent.putExtra("count_limit", countLimit);
                        intent.putExtra("entranceCid",
                                conversation.conversationId());
                        return intent;
                    }
                }
        );
    }

    /**
     * 分享到某一会话,转发
     *
     * @param name               会话标题
     * @param conversation       目标会话
     * @param isFromQuickForward 是否为快捷转发
     */
    private void forwardToConversation(final String name, final Conversation conversation, final boolean isFromQuickForward) {
        // Validates the target and, for ids containing ":", fetches the peer profile so the target
        // carries an avatar, then calls share2Conversation.
        ImLogger.logInfo(TAG, "[MsgForwardActivity]doItemClick");
        // Missing handler or target is reported as failure code 1001 and nothing is sent.
        if (forwardHandler == null || conversation == null || TextUtils.isEmpty(conversation.conversationId())) {
            ForwardStatisticImpl.instance.onFail("1001", "target conv invalid");
            return;
        }
        // 单聊需要先获取对方头像信息
        if (conversation.conversationId().contains(":")) {
            long uid = ConversationUtils.getPeerUid(conversation);
            if (uid > 0) {
                final Conversation finalConversation = conversation;
                // Success adds one icon with the peer's avatar and display name; failure still
                // forwards, only without the icon.
                ApiEventListener upListener = SpmTracker.newCallback(new ApiEventListener() {
                    @Override
                    public void onDataReceived(Object data) {
                        UserProfileObject userProfileObject = (UserProfileObject) data;
                        final DingtalkConversation mDingtalkConversation = new DingtalkConversation();
                        mDingtalkConversation.mConversation = finalConversation;
                        if (userProfileObject != null) {
                            final ArrayList<UserIconObject> icons = new ArrayList<UserIconObject>();
                            final UserIconObject icon = new UserIconObject();
                            icon.mediaId = userProfileObject.avatarMediaId;
                            icon.nick = ContactInterface.getInstance().getDisplayName(userProfileObject);
                            icons.add(icon);
                            mDingtalkConversation.mediaIdList = icons;
                        }
                        share2Conversation(name, mDingtalkConversation, isFromQuickForward);
                    }

                    @Override
                    public void onException(String errCode, String errMsg) {
                        final DingtalkConversation mDingtalkConversation = new DingtalkConversation();
                        mDingtalkConversation.mConversation = finalConversation;
                        share2Conversation(name, mDingtalkConversation, isFromQuickForward);
                    }

                    @Override
                    public void onProgress(Object data, int progress) {
                    }
                }, ApiEventListener.class, this);
                ContactInterface.getInstance().fetchUserProfile(uid, upListener);
            }
        } else {
            // Group targets are converted directly with no network call.
            share2Conversation(name, DingtalkConversation.castToDisplay(conversation, true), isFromQuickForward);
        }
    }

    private void share2Conversation(final String name, final DingtalkConversation conversation, final boolean isFromQuickForward) {
        ImLogger.logInfo(TAG, "[MsgForwardActivity]share2Conversation");
        if (forwardHandler == null || conversation == null
                || conversation.mConversation == null) {
            return;
        }
        // Statistics are attached again before each send so the handler always holds the current
        // object.
        forwardHandler.setMsgForwardStatistics(forwardStatistics);
        // The quick flag only matters for MailForwardHandler; other handlers get the plain call.
        if (isFromQuickForward
                && forwardHandler instanceof MailForwardHandler) {
            final MailForwardHandler handler = (MailForwardHandler) forwardHandler;
            handler.share2SingleConversationImpl(MsgForwardActivity.this, conversation, name, isFromQuickForward);
        } else {
            forwardHandler.share2SingleConversation(MsgForwardActivity.this, conversation, name);
        }
    }

    /**
     * Mail service callback: once the mail has been forwarded into the conversation, the handler
     * shares to it with no name; errors are shown to the user.
     */
    class MAIL_CALLBACK implements ApiEventListener {

        protected Conversation conversation;
        protected String conversationId;

        public MAIL_CALLBACK(Conversation conversation, String conversation2Id) {
            this.conversation = conversation;
            this.conversationId = conversation2Id;
        }

        @Override
        public void onDataReceived(Object data) {
            if (forwardHandler != null) {
                forwardHandler.share2SingleConversation(MsgForwardActivity.this, DingtalkConversation.castToDisplay(conversation, true), null);
            }
        }

        @Override
        public void onException(String errCode, String errMsg) {
            ActivityUtils.showError(errCode, errMsg);
        }

        @Override
        public void onProgress(Object data, int progress) {

        }
    }

    /**
     * 展示确认弹窗
     */
    private void showConfirmDialog(final Intent intent) {
        // A dialog on a dead activity would fail, so the request is dropped.
        if (!ActivityUtils.isActivityAlive(MsgForwardActivity.this)) {
            return;
        }
        // The dialog texts and actions come from a DialogParamsObject in the broadcast; without
        // one nothing is shown.
        final DialogParamsObject dialogParams = (DialogParamsObject) IntentExtras.getSerializable(intent, "intent_key_dialog_params_object");
        if (dialogParams == null) {
            return;
        }
        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(MsgForwardActivity.this);
        try {
            builder.setTitle(dialogParams.titleResId)
                    .setMessage(dialogParams.messageResId)
                    .setNegativeButton(dialogParams.negativeResId, null)
                    .setPositiveButton(dialogParams.positiveResId,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (dialogParams.okRunnable != null) {
                                        // Runnables are posted rather than run inline, so they run
                                        // after the click handling returns.
                                        MsgForwardActivity.this.handler.post(dialogParams.okRunnable);
                                    }
                                }
                            })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (dialogParams.cancelRunnable != null) {
                                MsgForwardActivity.this.handler.post(dialogParams.cancelRunnable);
                            }
                        }
                    });
            builder.show();
        } catch (Exception ignored) { /* protect dialog show fail, such as bad token exception */  }
    }

    /**
     * 处理选中的会话
     */
    private void handleChosenConversation(final Intent intent) {
        // Accepts the conversation as a DingtalkConversation wrapper or a raw Conversation;
        // anything else ends the call.
        final Serializable serializable = IntentExtras.getSerializable(intent, "conversation");
        Conversation conversation = null;
        if (serializable instanceof DingtalkConversation) {
            conversation = ((DingtalkConversation) serializable).mConversation;
        } else if (serializable instanceof Conversation) {
            conversation = (Conversation) serializable;
        }
        if (conversation == null) {
            return;
        }
        // A single pick made from mail info goes through the mail service, by file path when one
        // is set and otherwise by server id.
        if (intent.getBooleanExtra("from_mail", false)
                && intent.getIntExtra("choose_mode", -1) == 1) {
            // forward to conversation in mail info
            final String conversationId = conversation.conversationId();
            final MAIL_CALLBACK mailCallback = new MAIL_CALLBACK(conversation, conversationId);
            if (!TextUtils.isEmpty(mailFilePath)) {
                MailInterface.getInstance().forwardMailFileToConversation(MsgForwardActivity.this, mailFilePath, conversation,
                        ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(mailCallback, ApiEventListener.class, MsgForwardActivity.this));
                return;
            }
            // get server id
            MailInterface.getInstance().forwardMailToConversation(mailAccountName, mailServerId, conversationId,
                    ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(mailCallback, ApiEventListener.class, MsgForwardActivity.this));
            return;
        }
        // A group picked during mail forward counts as a quick forward.
        if (isMailForward && "action_choose_group_conversation".equals(intent.getAction())) {
            // 转发邮件
            forwardToConversation(null, conversation, true);
        } else {
            forwardToConversation(null, conversation, false);
        }
    }

    /**
     * 源消息就绪后初始化转发页
     */
    private void initForwardPage(final Intent intent) {
        // The handler must exist before parseEditMode, because setMultipleMode reads forwardMode
        // to label the finish button.
        createForwardHandler(intent);
        parseEditMode(intent);
        // These collections are shared: the flow fills them and ForwardFlowCallback reads the same
        // instances when loading ends.
        final ArrayList<DingtalkConversation> recentConversations = new ArrayList<>();
        final ArrayList<DingtalkConversation> danceConversationList = new ArrayList<>();
        final ArrayList<Long> localOrgIds = new ArrayList<>();
        final HashMap<String /*wtid*/, DingtalkConversation> danceConversationMap = new HashMap<>();
        final ArrayList<DingtalkConversation> mailConversations = new ArrayList<>();
        final HashMap<String, String> recentMsgIdMap = new HashMap<>();
        ForwardOptions options = new ForwardOptions();
        options.mailForward = isMailForward;
        options.filterShopping = filterShopping;
        options.mailOperation = isMailOperation;
        options.mailMsgId = mailMsgId;
        options.pickMode = forwardMode == 1;
        ForwardFlowCallback callbackListener = new ForwardFlowCallback(recentConversations, danceConversationList, recentMsgIdMap, localOrgIds, danceConversationMap, mailConversations);
        // With the new-forward switch the recent loader runs first, and outside pick mode the org
        // loader follows; the callback hangs on the last step.
        if (ImGrayUtil.isNewForwardEnabled()) {
            ForwardFlowV2 flow = new ForwardFlowV2(recentConversations, danceConversationList, mailConversations, recentMsgIdMap, danceConversationMap, localOrgIds);
            flow.mailForward = options.mailForward;
            flow.filterShopping = options.filterShopping;
            flow.mailOperation = options.mailOperation;
            flow.mailMsgId = options.mailMsgId;
            flow.pickMode = options.pickMode;
            Callback callback = CallbackWrapper.wrap(callbackListener, Callback.class, MsgForwardActivity.this);
            flow.recentLoader = new ForwardRecentLoader(flow.danceConversationList, flow.danceConversationMap,
                    flow.recentConversations, flow.recentMsgIdMap, flow.mailConversations);
            ForwardRecentLoader recentLoader = flow.recentLoader;
            recentLoader.mailForward = flow.mailForward;
            recentLoader.filterShopping = flow.filterShopping;
            recentLoader.mailOperation = flow.mailOperation;
            recentLoader.mailMsgId = flow.mailMsgId;
            flow.orgLoader = new ForwardOrgLoader(flow.localOrgIds);
            ForwardFlowV2Callback flowCallback = new ForwardFlowV2Callback(flow, callback);
            if (flow.pickMode) {
                flow.recentLoader.setNextStep((ForwardLoadStep) null);
                flow.recentLoader.setListener(flowCallback);
            } else {
                flow.recentLoader.setNextStep(flow.orgLoader);
                flow.orgLoader.setListener(flowCallback);
            }
            flow.recentLoader.start();
        } else {
            // Older flow: steps are chained recent, then org (except in pick mode), then final,
            // and the final step reports to the callback.
            ForwardFlowV1 flow = new ForwardFlowV1(recentConversations, mailConversations, recentMsgIdMap, danceConversationMap, localOrgIds);
            flow.mailForward = options.mailForward;
            flow.filterShopping = options.filterShopping;
            flow.mailOperation = options.mailOperation;
            flow.mailMsgId = options.mailMsgId;
            flow.pickMode = options.pickMode;
            Callback callback = CallbackWrapper.wrap(callbackListener, Callback.class, MsgForwardActivity.this);
            flow.initSteps();
            if (flow.pickMode) {
                flow.recentStep.setNextStep(flow.finalStep);
            } else {
                flow.recentStep.setNextStep(flow.orgStep);
                flow.orgStep.setNextStep(flow.finalStep);
            }
            flow.finalStep.setListener(new ForwardFlowV1Callback(flow, callback));
            flow.recentStep.start();
        }

        // Receivers are registered only here, so broadcasts sent before the message fetch finishes
        // are not received.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_FORWARD);
        filter.addAction("com.workapp.conversation.forward.NAMECARD");
        filter.addAction("action_share");
        filter.addAction("action_choose_group_conversation");
        filter.addAction("com.workapp.choose.people.from.contact");
        filter.addAction("intent_action_show_confirm_dialog");
        filter.addAction("intent_action_show_loading_dialog");
        filter.addAction("intent_action_dismiss_loading_dialog");
        LocalBroadcastManager.getInstance(MsgForwardActivity.this).registerReceiver(forwardReceiver, filter);
        LocalBroadcastManager.getInstance(MsgForwardActivity.this).registerReceiver(finishReceiver, new IntentFilter("action_message_multi_forward_completed"));
        forwardStatistics = new MsgForwardStatistics(imNavigatorFrom, spaceTransferSrc, spaceStatisticKey);
        forwardStatistics.enterPageStatistics();
        contactChooseControl = new MsgForwardContactChooseControl(MsgForwardActivity.this);
        groupChooseControl = new MsgForwardGroupChooseControl(MsgForwardActivity.this);
    }

    /**
     * 按消息类型过滤域会话，随后在主线程展示
     */
    private void filterDomainConversations(ArrayList<DingtalkConversation> recentConversations,
            ArrayList<DingtalkConversation> danceConversationList, HashMap<String, String> recentMsgIdMap,
            ArrayList<Long> localOrgIds, HashMap<String, DingtalkConversation> danceConversationMap,
            ArrayList<DingtalkConversation> mailConversations) {
        if (recentConversations != null) {
            Iterator<DingtalkConversation> iterator = recentConversations.iterator();
            while (iterator.hasNext()) {
                DingtalkConversation conversation = iterator.next();
                if (conversation == null || conversation.mConversation == null
                        || !ConversationHelper.isEntranceGroup(conversation.mConversation)) {
                    continue;
                }
                String configurationProperty = conversation.mConversation.getConfigurationProperty();
                if (configurationProperty == null) {
                    continue;
                }
                try {
                    JSONObject config = JSONObject.parseObject(configurationProperty);
                    if (config == null) {
                        continue;
                    }
                    JSONObject commonConfig = config.getJSONObject("common_config");
                    if (commonConfig == null) {
                        continue;
                    }
                    // The domain list is read from the top-level config and the type list from
                    // common_config.
                    JSONArray domains = config.getJSONArray("domain");
                    JSONArray msgTypeArray = commonConfig.getJSONArray("msg_type");
                    if (msgTypeArray == null) {
                        continue;
                    }
                    // 有任一转发类型不被支持时过滤该会话
                    boolean filtered = teleConfActive;
                    if (!filtered) {
                        for (Integer type : msgTypes) {
                            if (msgTypeArray.indexOf(type) == -1) {
                                filtered = true;
                                break;
                            }
                        }
                    }
                    if (!filtered) {
                        continue;
                    }
                    iterator.remove();
                    Logger.log(TAG, CommonUtils.getAppendString("filterDomainConversationByMsgType cid=",
                            conversation.mConversation.conversationId(), " types="));
                    // Domains of removed groups are collected into one set shared with the header
                    // host.
                    if (domains != null && !domains.isEmpty()) {
                        if (filterDomains == null) {
                            filterDomains = new HashSet<>();
                        }
                        try {
                            for (Object domain : domains) {
                                filterDomains.add(domain.toString());
                            }
                            Logger.log(TAG, CommonUtils.getAppendString("filterDomainConversationByMsgType domains =",
                                    domains.toString()));
                        } catch (Exception e) {
                            // ignore
                        }
                        forwardHeaderHost.filterDomains = filterDomains;
                    } else {
                        Logger.log(TAG, CommonUtils.getAppendString("filterDomainConversationByMsgType no domain value cid=",
                                conversation.mConversation.conversationId()));
                    }
                } catch (Exception e) {
                    Logger.log(TAG, CommonUtils.getAppendString("filterDomainConversationByMsgType ", e.getMessage()));
                }
            }
        }
        // In entrance mode, conversations that have an entrance id are removed.
        if (isEntranceConversation && recentConversations != null) {
            ListIterator<DingtalkConversation> iterator = recentConversations.listIterator();
            while (iterator.hasNext()) {
                if (ConversationHelper.hasEntrance(iterator.next().mConversation.getEntranceId())) {
                    iterator.remove();
                }
            }
        }
        // The first mail conversation gets the create-conversation label, and all mail
        // conversations go to the top.
        if (isMailForward && !mailConversations.isEmpty()) {
            DingtalkConversation conversation = mailConversations.get(0);
            if (conversation != null && conversation.mConversation != null) {
                recentMsgIdMap.put(ConversationKeys.getKey(conversation), getString(R.string.dt_mail_create_conversation));
                recentConversations.addAll(0, mailConversations);
            }
        }
        final ArrayList<DingtalkConversation> finalConversations = recentConversations;
        // Posted because the views may only be touched on the main thread.
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                showConversations(finalConversations, recentMsgIdMap, danceConversationList, localOrgIds, danceConversationMap);
            }
        });
    }

    /**
     * 会话加载完成后展示列表
     */
    private void showConversations(ArrayList<DingtalkConversation> recentConversations, HashMap<String, String> recentMsgIdMap,
            ArrayList<DingtalkConversation> danceConversationList, ArrayList<Long> localOrgIds,
            HashMap<String, DingtalkConversation> danceConversationMap) {
        // Skips building views when the activity has already been destroyed.
        if (isDestroyed) {
            return;
        }
        conversations.clear();
        if (recentConversations != null) {
            conversations.addAll(recentConversations);
        }
        conversationAdapter = new ForwardConversationAdapter(MsgForwardActivity.this, conversations, recentMsgIdMap);
        // The adapter is new, so it must get the current mode and selection.
        applyMultipleModeToAdapter();
        recentForwardView = (RecentForwardView) recentHeaderView.findViewById(R.id.recent_forward_header);
        if (recentForwardView != null) {
            recentForwardView.init(danceConversationList, danceConversationMap, localOrgIds, conversationIdSet);
            recentForwardView.setIsMultipleMode(multipleMode);
            recentForwardView.setAdapter(conversationAdapter);
        }
        // Header order: plugin grid, search entry, recent header.
        if (selectItemHeaderView != null) {
            recentListView.addHeaderView(selectItemHeaderView);
        }
        recentListView.addHeaderView(searchHeaderView);
        recentListView.addHeaderView(recentHeaderView);
        recentListView.setAdapter(conversationAdapter);
        recentListView.setOnItemClickListener(MsgForwardActivity.this);
        refreshSelectedConversations();
    }

    /**
     * Only with multiple support does the adapter get the mode, the veto listener, the current
     * keys and the entrance flag.
     */
    private void applyMultipleModeToAdapter() {
        if (multipleSupported && conversationAdapter != null) {
            conversationAdapter.setMultipleMode(multipleMode);
            conversationAdapter.checkBoxInterceptListener = checkBoxInterceptor;
            if (recipientsView != null) {
                conversationAdapter.setSelectedKeys(ForwardUtils.toSelectKeys(recipientsView.getRecipientList()));
            }
            conversationAdapter.entranceConversationOnly = isEntranceConversation;
        }
    }

    /**
     * Hides the entry row, opens the empty search panel and rebuilds the menu with the search
     * view.
     */
    private void enterSearchMode() {
        searchMode = true;
        updateSearchMode();
        supportInvalidateOptionsMenu();
    }

    @Override
    public void finish() {
        super.finish();
        // Tells the share caller how the page closed: 0 for back, 2 otherwise.
        ShareReverseInterface.getInterfaceImpl().shareCallback(getApplicationContext(), backPressed ? 0 : 2);
    }

    @Override
    public final void onBackPressed() {
        // Reset first so a back press that only closes search does not count as a cancel.
        backPressed = false;
        boolean fromSearch = false;
        // If search results are open, back closes them; otherwise it reports the cancel through
        // the ACTION_FORWARD broadcast and the handler.
        if (searchFragment != null) {
            fromSearch = true;
            removeSearchCallbacks();
            if (searchView != null) {
                searchView.setQuery("", true);
            }
            this.showSearchResult(null, false);
            supportInvalidateOptionsMenu();
        } else {
            if (!isOutShare) {
                Intent intent = new Intent(ACTION_FORWARD);
                intent.putExtra("conversation_id", "");
                intent.putExtra("conversation_title", "");
                intent.putExtra("org_id", 0L);
                intent.putExtra("message_id", srcMessageId);
                intent.putExtra("corpid", corpId);
                intent.putExtra("intent_key_menu_seed", menuSeed);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
            if (forwardHandler != null) {
                forwardHandler.onBackPressed(this);
            }
        }

        // Back is used up only when it closed results while in search mode; in every other case
        // the page closes as a cancel.
        if (fromSearch && searchMode) {
            searchMode = false;
            updateSearchMode();
            supportInvalidateOptionsMenu();
        } else {
            backPressed = true;
            ForwardStatisticImpl.instance.onCancel();
            super.onBackPressed();
        }
    }

    final void updateSearchMode() {
        if (searchEntryView != null) {
            searchEntryView.setVisibility(searchMode ? View.GONE : View.VISIBLE);
        }
        if (!searchMode) {
            clearSearchQuery();
        } else {
            // Search mode opens the panel at once with an empty query.
            this.showSearchResult("", true);
        }
        if (searchMode) {
            // Focus is asked for after 500 ms, after the menu has attached the search view.
            MainThreadHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDestroyed) {
                        return;
                    }
                    if (searchView != null) {
                        searchView.requestFocus(View.FOCUS_DOWN, null);
                    }
                }
            }, 500);
        }
        // The title is hidden while the search view fills the toolbar.
        if (mToolbar != null && mToolbar.getTitleTextViewInner() != null) {
            mToolbar.getTitleTextViewInner().setVisibility(searchMode ? View.INVISIBLE : View.VISIBLE);
        }
    }

    private void clearSearchQuery() {
        if (searchView != null) {
            searchView.setQuery("", false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Toggles mode on item 2, or on home while in multiple mode with the new-forward switch on
        // once multiple mode has been entered before; any other home press acts as back.
        if (multipleSupported &&
                (
                        item.getItemId() == 2 ||
                                (!searchMode &&
                                        multipleMode &&  //多选状态返回键也走多选单选切换交互
                                        ImGrayUtil.isNewForwardEnabled() &&
                                        item.getItemId() == android.R.id.home &&
                                        wasMultipleMode
                                )
                )
                ) {
            multipleMode = !multipleMode;
            if (multipleMode) {
                wasMultipleMode = true;
            }
            setMultipleMode(multipleMode);
            if (multipleMode) {
                SpmTracker.statistics().ctrlClicked("chat_forward_mutiple_clicked");
            } else {
                SpmTracker.statistics().ctrlClicked("chat_forward_mutiple_exit_clicked");
            }
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onChooseChange(boolean choosed) {
        // 选人后清空搜索框，延迟100ms恢复搜索监听
        if (searchView != null) {
            // The listener is detached so clearing the text does not start a search; after 100 ms
            // it is attached again and the results are closed.
            searchView.setOnQueryTextListener(null);
            searchView.setQuery("", false);
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (searchView != null) {
                        searchView.setOnQueryTextListener(queryTextListener);
                        removeSearchCallbacks();
                        showSearchResult(null, false);
                        supportInvalidateOptionsMenu();
                    }
                }
            }, 100);
        }
        // Rebuilds the full recipient list from both controls, groups first, and replaces the
        // view's list with it.
        final List groups = this.groupChooseControl.getChooseResult();
        final List contacts = this.contactChooseControl.getChooseResult();
        final List<MessageRecipientDataObject> recipientList = new ArrayList<MessageRecipientDataObject>();
        if (groups != null && !groups.isEmpty()) {
            MessageRecipientDataObject recipient = null;
            for (final DingtalkConversation iterator : (List<DingtalkConversation>) groups) {
                if (iterator == null) {
                    continue;
                }
                recipient = MessageRecipientDataObject.fromConversation(iterator);
                recipientList.add(recipient);
            }
        }
        if (contacts != null && !contacts.isEmpty()) {
            MessageRecipientDataObject recipient = null;
            for (final UserIdentityObject iterator : (List<UserIdentityObject>) contacts) {
                if (iterator == null) {
                    continue;
                }
                recipient = MessageRecipientDataObject.fromUserIdentitiyObject(iterator);
                recipientList.add(recipient);
            }
        }
        if (recipientsView != null) {
            recipientsView.clearRecipients();
            recipientsView.setRecipients(recipientList);
        }
        if (conversationAdapter != null) {
            conversationAdapter.setSelectedKeys(ForwardUtils.toSelectKeys(recipientList));
            refreshSelectedConversations();
        }
    }

    @Override
    public <T extends Serializable> void singleChoose(T data) {
        // Only contact identities are handled; anything else is ignored.
        if (!(data instanceof UserIdentityObject)) {
            return;
        }
        final UserIdentityObject identity = (UserIdentityObject) data;
        // 跨组织联系人，需要先拉取联系人信息
        if (identity.uid == 0) {
            List<UserIdentityObject> list = new ArrayList<UserIdentityObject>();
            list.add(identity);
            ContactInterface.getInstance().fetchUserIdentities(list, ((EventButler) Doraemon.getArtifact("EVENTBUTLER"))
                    .newCallback(new ApiEventListener() {
                        @Override
                        public void onDataReceived(Object data) {
                            List list = (List) data;
                            if (list != null && list.size() > 0) {
                                createConversationWithUser((UserIdentityObject) list.get(0));
                            }
                        }

                        @Override
                        public void onException(String errCode, String errMsg) {
                            ActivityUtils.showToast(errMsg);
                        }

                        @Override
                        public void onProgress(Object data, int progress) {
                        }
                    }, ApiEventListener.class, this));
            return;
        }
        ForwardStatisticImpl.instance.onForwardSelectConv(ForwardStatisticImpl.SelectConvType.STEP_FORWARD_SELECT_CONV_SEARCH);
        createConversationWithUser(identity);
    }

    @Override
    public void onDestroy() {
        // Set before teardown so async callbacks still running see the page as gone.
        isDestroyed = true;
        if (searchFragment != null) {
            // Detaches the choose binder so the fragment no longer calls into this activity.
            searchFragment.setChooseBinder((DingtalkChooseBinder) null);
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(forwardReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        //clear handler member
        if (forwardHandler != null) {
            forwardHandler.onDestroy();
        }
        if (timeStamp > 0) {
            ForwardTimeCache.getInstance().remove(timeStamp);
        }
        // Only a bitmap that is not yet recycled is recycled, and the reference is then cleared.
        if (null != shareDelegate
                && null != shareDelegate.thumbBitmap
                && !shareDelegate.thumbBitmap.isRecycled()) {
            shareDelegate.thumbBitmap.recycle();
            shareDelegate.thumbBitmap = null;
        }
        dismissLoadingDialog();

        super.onDestroy();
    }

    /**
     * The adapter uses conversation keys and the view uses recipient ids, so each is looked up by
     * its own key; the adapter changes only when the view accepts the add or remove.
     */
    private void toggleRecipient(final DingtalkConversation conversation) {
        if (recipientsView == null) {
            return;
        }
        if (conversation == null || conversation.mConversation == null || conversationAdapter == null) {
            return;
        }

        String key = ConversationUtils.getConversationKey(conversation.mConversation);
        String rKey = ConversationUtils.getRecipientId(conversation.mConversation);
        if (!conversationAdapter.selectedKeys.contains(key)) {
            MessageRecipientDataObject recipient = MessageRecipientDataObject.fromConversation(conversation);
            if (recipientsView.addRecipient(recipient)) {
                conversationAdapter.addSelectedKey(key);
            }
        } else {
            if (recipientsView.removeRecipient(rKey)) {
                conversationAdapter.removeSelectedKey(key);
            }
        }

        if (recentForwardView != null) {
            recentForwardView.setSelectedConversationIdSet(conversationAdapter.selectedKeys);
        }
    }

    /**
     * Pushes the current recipients into the contact and group controls and refreshes the search
     * fragment so its checks match the selection.
     */
    private void refreshRecipientControls() {
        if (recipientsView != null) {
            if (contactChooseControl != null) {
                contactChooseControl.setChoosedList(ForwardUtils.toUserIdentities(recipientsView.getRecipientList()));
            }

            if (groupChooseControl != null) {
                groupChooseControl.setChoosedList(ForwardUtils.toConversations(recipientsView.getRecipientList()));
            }
            if ((contactChooseControl != null || groupChooseControl != null)
                    && this.searchFragment != null) {
                this.searchFragment.refreshChooseState();
            }
        }
    }

    /**
     * Reuse is on unless the f_search_reusing_search_fragment switch turns it off.
     */
    private static boolean isSearchFragmentReusable() {
        return FeatureSwitchInterface.getInstance().isEnabled("f_search_reusing_search_fragment", true);
    }

    /**
     * 会话数据加载完成的回调
     */
    private class ForwardFlowCallback implements Callback {

        /**
         * These fields are the same collections the loading flow fills, so onSuccess reads the
         * loaded data from them.
         */
        final ArrayList<DingtalkConversation> recentConversations;

        final ArrayList<DingtalkConversation> danceConversationList;

        final HashMap<String, String> recentMsgIdMap;

        final ArrayList<Long> localOrgIds;

        final HashMap<String /*wtid*/, DingtalkConversation> danceConversationMap;

        final ArrayList<DingtalkConversation> mailConversations;

        private ForwardFlowCallback(ArrayList<DingtalkConversation> recentConversations, ArrayList<DingtalkConversation> danceConversationList, HashMap<String, String> recentMsgIdMap, ArrayList<Long> localOrgIds, HashMap<String, DingtalkConversation> danceConversationMap, ArrayList<DingtalkConversation> mailConversations) {
            this.recentConversations = recentConversations;
            this.danceConversationList = danceConversationList;
            this.recentMsgIdMap = recentMsgIdMap;
            this.localOrgIds = localOrgIds;
            this.danceConversationMap = danceConversationMap;
            this.mailConversations = mailConversations;
        }

        /**
         * The result argument is ignored; onException does nothing, so on failure the list is
         * never built and conversationAdapter stays null.
         */
        @Override
        public void onSuccess(Object o) {
            filterDomainConversations(recentConversations, danceConversationList, recentMsgIdMap, localOrgIds,
                    danceConversationMap, mailConversations);
        }

        @Override
        public void onException(String code, String reason) {
        }

        @Override
        public void onProgress(Object o, int progress) {
        }
    }
}
