/*
 * Builds the filter bar shown above message search results: sender, time, mute and conversation
 * chips, a result-count panel with up to two info tips, an optional promoted link, and a
 * merge-by-conversation toggle. Filter state lives in fields that change on chip taps, on results
 * broadcast back from the contact and conversation pickers, and in setNarrowModel. Every change
 * funnels into scheduleRefresh, which posts one delayed runnable that rewrites all visible state
 * from those fields. Callers read the active filter through the getters and are told to search
 * again through the callback's onConfirmClicked. A local broadcast receiver is registered only
 * while the view is attached to a window.
 */
package com.alibaba.android.search.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.search.base.IMsgSearchFilterView;
import com.alibaba.android.dingtalk.search.base.model.MsgNarrowModel;
import com.alibaba.android.dingtalk.userbase.ContactChooseRequest;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.dialog.SelectDateDialog;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.widgets.promotion.PayWallWidget;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.base.model.MessageRecipientDataObject;
import com.alibaba.android.dingtalkui.tooltip.BasePopup;
import com.alibaba.android.dingtalkui.tooltip.DtToolTipPopup;
import com.alibaba.android.search.SearchParams;
import com.alibaba.android.search.utils.SearchUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import unnamed.AppContextHolder;
import unnamed.CalendarFactory;
import unnamed.ChatResources;
import unnamed.ActivityUtils;
import unnamed.CollectionUtils;
import unnamed.ImageLoadUtils;
import unnamed.LogUtils2;
import unnamed.Logger;
import unnamed.PayWallDataSource;
import unnamed.PayWallPresenter;
import unnamed.PayWallRequest;
import unnamed.SchemeNavigator;
import unnamed.SearchResources;
import unnamed.StringUtils;

/**
 * A LinearLayout-based filter view whose three constructors each build the broadcast receiver, the
 * four menu items and the refresh runnable, and then call initViews. The view is its own click
 * listener, so one onClick dispatches on the clicked view or its id.
 */
public class MsgSearchFilterQiyiView2 extends IMsgSearchFilterView implements android.view.View.OnClickListener,
        IMsgSearchFilterViewExt {
    /**
     * Sent to the contact chooser as its activity identify and compared with "activity_identify"
     * in the returned broadcast. The constructors append the current time in milliseconds, so
     * results addressed to an instance built at another moment do not match.
     */
    private String chooseContactIdentify;
    /**
     * Counterpart of chooseContactIdentify for the conversation picker, compared with
     * "activity_identify" in "intent_action_forward_pick_data" broadcasts.
     */
    private String chooseGroupIdentify;
    /**
     * resetFilters sets this to null for a moment, so readers go through CollectionUtils or a
     * null check.
     */
    private ArrayList<UserIdentityObject> selectedUsers = new ArrayList();
    private HashSet<String> selectedUserIds = new HashSet();
    /**
     * Conversations chosen as a filter. updateSelectedConversations replaces or appends to this
     * list, and onClick passes it to the picker as its current selection.
     */
    private ArrayList<MessageRecipientDataObject> selectedConversations = new ArrayList();
    /**
     * Ids of the selected conversations. The setNarrowModel callbacks use it to drop recipients
     * that are already selected. It is cleared only when a non-append update replaces the list.
     */
    private HashSet<String> selectedConversationIds = new HashSet();
    /**
     * Start and end of the time filter in epoch milliseconds, with 0 meaning unset.
     * hasActiveFilter counts the filter as active when either value is above 0.
     */
    private long startTime = 0;
    private long endTime = 0;
    /**
     * Toggled by the mute chip and exposed through isMuteEnabled. It counts as an active filter
     * while true.
     */
    private boolean muteFilterOn = false;
    /**
     * Maximum number of selections passed to both the contact chooser and the conversation picker.
     * It starts at 3 and setLimit changes it.
     */
    private int limit = 3;
    /**
     * Latest count from a result broadcast. The refresh runnable shows it in msgCountView and
     * appends "+" above 20.
     */
    private int resultCount = 0;
    /**
     * Pattern for each end of the time chip label. One instance is shared, so label building must
     * stay on the thread that runs the refresh.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
    private View panelLayout;
    private View dividerPanel;
    private ViewGroup idleMenuContainer;
    private View dividerFilter;
    private ViewGroup filterContainer;
    private TextView msgCountView;
    private View resetView;
    /**
     * The four menu items are built once in each constructor and reused. getFilterMenuItem
     * rewrites their label, selected and visible fields on every call.
     */
    final FilterMenuItem conversationItem;
    final FilterMenuItem senderItem;
    final FilterMenuItem timeItem;
    final FilterMenuItem muteItem;
    private View tipsView1;
    private TextView tipsIconView1;
    private TextView tipsTextView1;
    private View tipsView2;
    private TextView tipsIconView2;
    private TextView tipsTextView2;
    private ContactChooseRequest chooseRequest;
    private ViewCallback callback;
    private View byConversationLayout;
    private ImageView byConversationIcon;
    /**
     * Local copy of the "is_msg_merge" preference. The refresh runnable resyncs it when the stored
     * value differs, for example after another instance wrote it.
     */
    private boolean mergeMessages = false;
    /**
     * Set only by setPayWallParams when pay-wall loading is started. While it is non-null, the
     * first tip slot is not filled with the local or cloud history tip.
     */
    private IMsgSearchFilterView.PayWallParams payWallParams;
    private PayWallWidget payWallWidget;
    /**
     * False after the keyword changes and true once a result count arrives. When the server
     * remote-message flag is on, tips are computed only while this is true, so stale tips are not
     * shown for a new keyword.
     */
    private boolean needsRefresh = false;
    /**
     * Whether the current results include server-side history, taken from the result broadcast.
     * Under the server flag it decides which first tip appears.
     */
    private boolean supportRemoteMsg = false;
    private View professionalLayout = null;
    private ImageView professionalIcon = null;
    private TextView professionalTipsView = null;
    /**
     * The promoted icon, text and link come from "action_msg_result_professional" broadcasts. The
     * text alone decides whether the layout is shown, and the link is opened on tap.
     */
    private String professionalIconUrl = null;
    private String professionalTips = null;
    private String professionalLink = null;
    /**
     * Bit mask of the ShowFilterFlag values that decides which chips are visible. It starts as
     * FLAG_ALL.
     */
    private int showFilterFlags = ShowFilterFlag.FLAG_ALL;
    /**
     * Non-null while the one-time merge tip popup is showing. The refresh runnable checks it so it
     * never builds a second popup.
     */
    DtToolTipPopup mergeTipsPopup;
    /**
     * Registered with LocalBroadcastManager on attach and unregistered on detach, so results
     * arriving while the view is detached are lost.
     */
    private final BroadcastReceiver resultReceiver;
    /**
     * Rebuilds every visible part of the view from the fields. scheduleRefresh is the only path
     * shown that posts it.
     */
    private final Runnable refreshRunnable;
    private final Context context;

    @SuppressWarnings("unused")
    public MsgSearchFilterQiyiView2(Context context) {
        super(context);
        // Both identifiers use the same millisecond, so the contact and conversation results are
        // told apart only by their prefix.
        chooseContactIdentify = StringUtils.concat(
                new String[] { "SEARCH_FILTER_VIEW_IDENTIFY_CHOOSE_CONTACT", String.valueOf(System.currentTimeMillis()) });
        chooseGroupIdentify = StringUtils.concat(
                new String[] { "SEARCH_FILTER_VIEW_IDENTIFY_CHOOSE_GROUP", String.valueOf(System.currentTimeMillis()) });
        // Handles four local broadcast actions. Chooser results are accepted only when their
        // identify matches this instance. Result-count and promoted-link updates are accepted only
        // when their filter identity matches the inherited filterIdentity.
        resultReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                // Result of the contact chooser opened from the sender chip. It carries the full
                // new selection, which replaces the old one.
                if ("com.workapp.choose.people.from.contact".equals(intent.getAction())) {
                    if (chooseContactIdentify.equals(intent.getStringExtra("activity_identify"))) {
                        ArrayList users = intent.getParcelableArrayListExtra("choose_user_identities");
                        // A new search is requested only when the list differs from the current
                        // one, so confirming an unchanged selection does not search again.
                        if (updateSelectedUsers(users)) {
                            notifyConfirmClicked();
                        }
                    }
                } else if ("intent_action_forward_pick_data".equals(intent.getAction())) {
                    // Result of the conversation picker. Passing append as false replaces the
                    // selection and rebuilds selectedConversationIds from it.
                    if (chooseGroupIdentify.equals(intent.getStringExtra("activity_identify"))) {
                        ArrayList conversations = intent.getParcelableArrayListExtra("intent_key_forward_pick_data");
                        if (updateSelectedConversations(conversations, false)) {
                            notifyConfirmClicked();
                        }
                    }
                } else if ("action_msg_result_update".equals(intent.getAction())) {
                    // The filter identity in the broadcast must equal this view's inherited
                    // filterIdentity. A missing extra yields null and fails the equals check.
                    if (filterIdentity.equals(intent.getStringExtra("intent_key_msg_filter_identities"))) {
                        // Default 0 when the extra is absent. setResultCount still refreshes in
                        // that case if no count has been recorded for the current keyword.
                        int count = intent.getIntExtra("extra_search_result_count", 0);
                        boolean remoteMsg = intent.getBooleanExtra("is_support_remote_msg", false);
                        setResultCount(count);
                        setSupportRemoteMsg(remoteMsg);
                    }
                } else if ("action_msg_result_professional".equals(intent.getAction())
                        && filterIdentity.equals(intent.getStringExtra("intent_key_msg_filter_identities"))) {
                    // All three values are overwritten, including with null when an extra is
                    // missing. An empty tips string hides the promoted layout on the next refresh.
                    professionalIconUrl = intent.getStringExtra("extra_search_icon");
                    professionalTips = intent.getStringExtra("extra_search_tips");
                    professionalLink = intent.getStringExtra("extra_search_link");
                    scheduleRefresh();
                }
            }
        };
        // Field initializers run before this body, so showFilterFlags is already FLAG_ALL, which
        // is 15. With 15 & 2 = 2 and likewise for the other bits, all four items start visible.
        conversationItem = new FilterMenuItem(getStringById(SearchResources.string.dt_search_narrow_group),
                SearchResources.id.search_filter_conversation, (showFilterFlags & ShowFilterFlag.FLAG_CONVERSATION) != 0);
        senderItem = new FilterMenuItem(getStringById(SearchResources.string.dt_search_category_sender),
                SearchResources.id.search_filter_sender, (showFilterFlags & ShowFilterFlag.FLAG_SENDER) != 0);
        timeItem = new FilterMenuItem(getStringById(SearchResources.string.dt_datepicker_time),
                SearchResources.id.search_filter_time, (showFilterFlags & ShowFilterFlag.FLAG_TIME) != 0);
        muteItem = new FilterMenuItem(getStringById(SearchResources.string.dt_search_message_filter_mute),
                SearchResources.id.search_filter_disturb, (showFilterFlags & ShowFilterFlag.FLAG_ML_DISTURB) != 0);
        // Runs on the view's handler after scheduleRefresh. It first sets the panel, tips and
        // reset link according to isFiltering, then syncs the chips and the merge toggle, and
        // finally may show the merge tip once.
        refreshRunnable = new Runnable() {
            @Override
            public final void run() {
                boolean filtering = isFiltering();

                if (filtering) {
                    boolean mergeEnable = isMergeEnabled();
                    int[] icons;
                    int[] tips;
                    int[] bgResId;
                    int[] colorResId;
                    String[] linkUrl;
                    // While merging by conversation is on, the whole count-and-tips panel is
                    // hidden and neither tips nor the promoted layout are recomputed.
                    if (mergeEnable) {
                        panelLayout.setVisibility(View.GONE);
                        dividerFilter.setVisibility(View.GONE);
                    } else {
                        panelLayout.setVisibility(View.VISIBLE);
                        dividerFilter.setVisibility(View.VISIBLE);
                        // Example: a count of 20 shows "20", and a count of 25 becomes "25+"
                        // through the check below.
                        String displayResultCount = String.valueOf(resultCount);
                        int resultCountLimit = 20;
                        if (resultCount > resultCountLimit) {
                            displayResultCount = StringUtils.concat(
                                    new Object[] { Integer.valueOf(resultCount), "+" });
                        }

                        msgCountView.setText(getContext().getString(SearchResources.string.search_chat_message_count,
                                new Object[] { displayResultCount }));

                        // Two tip slots. The arrays start zero-filled, so any slot left unfilled
                        // has icon 0, and updateTipsView hides it.
                        final int count = 2;
                        icons = new int[count];
                        tips = new int[count];
                        bgResId = new int[count];
                        colorResId = new int[count];
                        linkUrl = new String[count];
                        // When the server remote-message flag is on and no result count has come
                        // in for the current keyword, both slots stay empty and both tips are
                        // hidden.
                        if (!(SearchParams.useServerRemoteMsgFlag() && !needsRefresh)) {
                            // Under the server flag, the broadcast value decides this. Otherwise
                            // it requires cloud search to be enabled, the network to be connected
                            // and remote access to be allowed.
                            boolean supportRemoteHistory = SearchParams.useServerRemoteMsgFlag() ? supportRemoteMsg : SearchUtils
                                    .isCloudSearchEnabled() && ActivityUtils.isNetworkConnected(getContext())
                                    && ActivityUtils.isRemoteAccessAllowed(getContext());
                            boolean encryptMsg = IMInterface.getInstance().isEncryptEnabled();

                            // The first slot carries the local or cloud history tip only when
                            // neither the promoted text nor a pay wall is in use.
                            if (!shouldShowProfessionalTips()) {
                                if (payWallParams == null) {
                                    if (supportRemoteHistory) {
                                        icons[0] = SearchResources.string.icon_cloud_history;
                                        tips[0] = SearchResources.string.dt_search_message_tip_network;
                                        linkUrl[0] =
                                                "https://csmobile.alipay.com/mada/detailSolution.htm?questionId=204538&scene=5c03f60fd00a2ec3&knowledgeType=11";
                                    } else {
                                        icons[0] = SearchResources.string.icon_mobilephone;
                                        tips[0] = SearchResources.string.dt_search_message_tip_native;
                                        linkUrl[0] =
                                                "https://csmobile.alipay.com/mada/detailSolution.htm?questionId=204537&scene=5c03f60fd00a2ec3&knowledgeType=11";
                                    }

                                    colorResId[0] = SearchResources.color.ui_common_blue1_color;
                                    bgResId[0] = SearchResources.drawable.tips_blue_bg;

                                }
                            }

                            // With encryption on, the second slot shows the encryption tip. If
                            // remote history is also supported, slot 0 is recoloured orange, but
                            // it stays hidden when its icon was never set above.
                            if (encryptMsg) {
                                if (supportRemoteHistory) {
                                    colorResId[0] = SearchResources.color.ui_common_orange1_color;
                                    bgResId[0] = SearchResources.drawable.tips_orange_bg;
                                }

                                icons[1] = SearchResources.string.icon_safety;
                                tips[1] = SearchResources.string.dt_search_message_tip_encrypt;
                                bgResId[1] = SearchResources.drawable.tips_green_bg;
                                linkUrl[1] =
                                        "https://csmobile.alipay.com/mada/detailSolution.htm?questionId=204606&scene=5c03f60fd00a2ec3&knowledgeType=11";
                                colorResId[1] = SearchResources.color.ui_common_green1_color;
                            }
                        }
                        // Each tips view also receives its link as a tag, which onClick reads when
                        // the tip is tapped.
                        updateTipsView(icons[0], tips[0], bgResId[0], colorResId[0], linkUrl[0], tipsView1,
                                tipsIconView1, tipsTextView1);
                        updateTipsView(icons[1], tips[1], bgResId[1], colorResId[1], linkUrl[1], tipsView2,
                                tipsIconView2, tipsTextView2);
                        // Re-evaluated here because a broadcast may have changed professionalTips
                        // since the check above.
                        if (!shouldShowProfessionalTips()) {
                            professionalLayout.setVisibility(View.GONE);
                        } else {
                            professionalLayout.setVisibility(View.VISIBLE);
                            professionalTipsView.setText(professionalTips);
                            ImageLoadUtils.loadImage(professionalIcon, professionalIconUrl,
                                    (ImageMagician) Doraemon.getArtifact("IMAGE"));
                        }
                    }

                    // The reset link appears only for real filters. A non-empty keyword alone
                    // makes isFiltering true but does not show it.
                    if (hasActiveFilter()) {
                        resetView.setVisibility(View.VISIBLE);
                    } else {
                        resetView.setVisibility(View.GONE);
                    }
                } else {
                    panelLayout.setVisibility(View.GONE);
                    dividerFilter.setVisibility(View.GONE);
                    resetView.setVisibility(View.GONE);
                }

                // Runs whether or not a search is active, so chip labels and highlighting always
                // follow the fields.
                refreshFilterMenu();
                // Picks up a merge preference changed elsewhere and updates the checkbox icon only
                // when the value differs.
                if (mergeMessages != getMergeSp()) {
                    mergeMessages = getMergeSp();
                    updateMergeIcon();
                }
                // The merge toggle follows the conversation chip's visibility, which is read from
                // the item just updated by refreshFilterMenu.
                boolean showMergeLayout = conversationItem.visible;
                byConversationLayout.setVisibility(showMergeLayout ? View.VISIBLE : View.GONE);
                // The merge tip is shown only while the toggle is visible, a search is active and
                // the view itself is visible.
                if ((!showMergeLayout) || (!filtering) || (getVisibility() != View.VISIBLE)) {
                    return;
                }
                final SharedPreferences sharedPreferences = SearchParams.getSearchPreferences();
                // Shown at most once per stored preference. The "msg_merge_tips" flag is set when
                // the tip is closed or when the toggle is tapped while the tip shows.
                if ((sharedPreferences != null) && (!sharedPreferences.getBoolean("msg_merge_tips", false))
                        && (mergeTipsPopup == null)) {
                    LogUtils2.log("search", "showMergeTips:", new Object[0]);
                    BasePopup popup = DtToolTipPopup.create(getContext());
                    popup.onDismissListener = new PopupWindow.OnDismissListener() {
                        @Override
                        public final void onDismiss() {
                            LogUtils2.log("search", "showMergeTips:OnDismissListener click", new Object[0]);
                        }
                    };
                    DtToolTipPopup tipPopup = (DtToolTipPopup) popup;
                    tipPopup.content = getStringById(SearchResources.string.dt_search_message_group_tip);
                    tipPopup.anchorView = byConversationLayout;
                    DtToolTipPopup directedPopup = tipPopup.setDirection(6);
                    directedPopup.onCloseListener = new DtToolTipPopup.OnCloseListener() {
                        @Override
                        public final void onClose() {
                            LogUtils2.log("search", "showMergeTips:onClose click", new Object[0]);
                            // The captured preferences instance from the enclosing refresh is
                            // written here, and clearing mergeTipsPopup allows setVisibility and
                            // onClick to skip the dismissal.
                            sharedPreferences.edit().putBoolean("msg_merge_tips", true).apply();
                            mergeTipsPopup = null;
                        }
                    };
                    // Stored before show so that a refresh triggered during showing finds it
                    // non-null and does not build another.
                    mergeTipsPopup = (DtToolTipPopup) directedPopup.build();
                    mergeTipsPopup.show();
                }
            }
        };
        // The runnable and receiver must exist before initViews, because initViews calls
        // scheduleRefresh and registers resultReceiver.
        this.context = context;
        initViews();
    }

    /**
     * Inflation constructor. It repeats the single-argument constructor's setup on top of the
     * two-argument superclass constructor.
     */
    public MsgSearchFilterQiyiView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Identifiers stamped with this instance's creation time, as in the single-argument
        // constructor.
        chooseContactIdentify = StringUtils.concat(
                new String[] { "SEARCH_FILTER_VIEW_IDENTIFY_CHOOSE_CONTACT", String.valueOf(System.currentTimeMillis()) });
        chooseGroupIdentify = StringUtils.concat(
                new String[] { "SEARCH_FILTER_VIEW_IDENTIFY_CHOOSE_GROUP", String.valueOf(System.currentTimeMillis()) });
        // Receiver with the same four-action dispatch as the single-argument constructor builds.
        resultReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                if ("com.workapp.choose.people.from.contact".equals(intent.getAction())) {
                    if (chooseContactIdentify.equals(intent.getStringExtra("activity_identify"))) {
                        ArrayList users = intent.getParcelableArrayListExtra("choose_user_identities");
                        if (updateSelectedUsers(users)) {
                            notifyConfirmClicked();
                        }
                    }
                } else if ("intent_action_forward_pick_data".equals(intent.getAction())) {
                    if (chooseGroupIdentify.equals(intent.getStringExtra("activity_identify"))) {
                        ArrayList conversations = intent.getParcelableArrayListExtra("intent_key_forward_pick_data");
                        if (updateSelectedConversations(conversations, false)) {
                            notifyConfirmClicked();
                        }
                    }
                } else if ("action_msg_result_update".equals(intent.getAction())) {
                    if (filterIdentity.equals(intent.getStringExtra("intent_key_msg_filter_identities"))) {
                        int count = intent.getIntExtra("extra_search_result_count", 0);
                        boolean remoteMsg = intent.getBooleanExtra("is_support_remote_msg", false);
                        setResultCount(count);
                        setSupportRemoteMsg(remoteMsg);
                    }
                } else if ("action_msg_result_professional".equals(intent.getAction())
                        && filterIdentity.equals(intent.getStringExtra("intent_key_msg_filter_identities"))) {
                    professionalIconUrl = intent.getStringExtra("extra_search_icon");
                    professionalTips = intent.getStringExtra("extra_search_tips");
                    professionalLink = intent.getStringExtra("extra_search_link");
                    scheduleRefresh();
                }
            }
        };
        // showFilterFlags is FLAG_ALL here as well, so every item starts visible until
        // setShowFilters changes it.
        conversationItem = new FilterMenuItem(getStringById(SearchResources.string.dt_search_narrow_group),
                SearchResources.id.search_filter_conversation, (showFilterFlags & ShowFilterFlag.FLAG_CONVERSATION) != 0);
        senderItem = new FilterMenuItem(getStringById(SearchResources.string.dt_search_category_sender),
                SearchResources.id.search_filter_sender, (showFilterFlags & ShowFilterFlag.FLAG_SENDER) != 0);
        timeItem = new FilterMenuItem(getStringById(SearchResources.string.dt_datepicker_time),
                SearchResources.id.search_filter_time, (showFilterFlags & ShowFilterFlag.FLAG_TIME) != 0);
        muteItem = new FilterMenuItem(getStringById(SearchResources.string.dt_search_message_filter_mute),
                SearchResources.id.search_filter_disturb, (showFilterFlags & ShowFilterFlag.FLAG_ML_DISTURB) != 0);
        // Refresh runnable equal in behaviour to the one built by the single-argument constructor.
        refreshRunnable = new Runnable() {
            @Override
            public final void run() {
                boolean filtering = isFiltering();

                if (filtering) {
                    boolean mergeEnable = isMergeEnabled();
                    int[] icons;
                    int[] tips;
                    int[] bgResId;
                    int[] colorResId;
                    String[] linkUrl;
                    if (mergeEnable) {
                        panelLayout.setVisibility(View.GONE);
                        dividerFilter.setVisibility(View.GONE);
                    } else {
                        panelLayout.setVisibility(View.VISIBLE);
                        dividerFilter.setVisibility(View.VISIBLE);
                        String displayResultCount = String.valueOf(resultCount);
                        int resultCountLimit = 20;
                        if (resultCount > resultCountLimit) {
                            displayResultCount = StringUtils.concat(
                                    new Object[] { Integer.valueOf(resultCount), "+" });
                        }

                        msgCountView.setText(getContext().getString(SearchResources.string.search_chat_message_count,
                                new Object[] { displayResultCount }));

                        final int count = 2;
                        icons = new int[count];
                        tips = new int[count];
                        bgResId = new int[count];
                        colorResId = new int[count];
                        linkUrl = new String[count];
                        // Same gate as in the first constructor: under the server flag, tips wait
                        // for a result count for the current keyword.
                        if (!(SearchParams.useServerRemoteMsgFlag() && !needsRefresh)) {
                            boolean supportRemoteHistory = SearchParams.useServerRemoteMsgFlag() ? supportRemoteMsg : SearchUtils
                                    .isCloudSearchEnabled() && ActivityUtils.isNetworkConnected(getContext())
                                    && ActivityUtils.isRemoteAccessAllowed(getContext());
                            boolean encryptMsg = IMInterface.getInstance().isEncryptEnabled();

                            if (!shouldShowProfessionalTips()) {
                                if (payWallParams == null) {
                                    if (supportRemoteHistory) {
                                        icons[0] = SearchResources.string.icon_cloud_history;
                                        tips[0] = SearchResources.string.dt_search_message_tip_network;
                                        linkUrl[0] =
                                                "https://csmobile.alipay.com/mada/detailSolution.htm?questionId=204538&scene=5c03f60fd00a2ec3&knowledgeType=11";
                                    } else {
                                        icons[0] = SearchResources.string.icon_mobilephone;
                                        tips[0] = SearchResources.string.dt_search_message_tip_native;
                                        linkUrl[0] =
                                                "https://csmobile.alipay.com/mada/detailSolution.htm?questionId=204537&scene=5c03f60fd00a2ec3&knowledgeType=11";
                                    }

                                    colorResId[0] = SearchResources.color.ui_common_blue1_color;
                                    bgResId[0] = SearchResources.drawable.tips_blue_bg;

                                }
                            }

                            if (encryptMsg) {
                                if (supportRemoteHistory) {
                                    colorResId[0] = SearchResources.color.ui_common_orange1_color;
                                    bgResId[0] = SearchResources.drawable.tips_orange_bg;
                                }

                                icons[1] = SearchResources.string.icon_safety;
                                tips[1] = SearchResources.string.dt_search_message_tip_encrypt;
                                bgResId[1] = SearchResources.drawable.tips_green_bg;
                                linkUrl[1] =
                                        "https://csmobile.alipay.com/mada/detailSolution.htm?questionId=204606&scene=5c03f60fd00a2ec3&knowledgeType=11";
                                colorResId[1] = SearchResources.color.ui_common_green1_color;
                            }
                        }
                        updateTipsView(icons[0], tips[0], bgResId[0], colorResId[0], linkUrl[0], tipsView1,
                                tipsIconView1, tipsTextView1);
                        updateTipsView(icons[1], tips[1], bgResId[1], colorResId[1], linkUrl[1], tipsView2,
                                tipsIconView2, tipsTextView2);
                        if (!shouldShowProfessionalTips()) {
                            professionalLayout.setVisibility(View.GONE);
                        } else {
                            professionalLayout.setVisibility(View.VISIBLE);
                            professionalTipsView.setText(professionalTips);
                            ImageLoadUtils.loadImage(professionalIcon, professionalIconUrl,
                                    (ImageMagician) Doraemon.getArtifact("IMAGE"));
                        }
                    }

                    if (hasActiveFilter()) {
                        resetView.setVisibility(View.VISIBLE);
                    } else {
                        resetView.setVisibility(View.GONE);
                    }
                } else {
                    panelLayout.setVisibility(View.GONE);
                    dividerFilter.setVisibility(View.GONE);
                    resetView.setVisibility(View.GONE);
                }

                refreshFilterMenu();
                if (mergeMessages != getMergeSp()) {
                    mergeMessages = getMergeSp();
                    updateMergeIcon();
                }
                boolean showMergeLayout = conversationItem.visible;
                byConversationLayout.setVisibility(showMergeLayout ? View.VISIBLE : View.GONE);
                if ((!showMergeLayout) || (!filtering) || (getVisibility() != View.VISIBLE)) {
                    return;
                }
                final SharedPreferences sharedPreferences = SearchParams.getSearchPreferences();
                if ((sharedPreferences != null) && (!sharedPreferences.getBoolean("msg_merge_tips", false))
                        && (mergeTipsPopup == null)) {
                    LogUtils2.log("search", "showMergeTips:", new Object[0]);
                    BasePopup popup = DtToolTipPopup.create(getContext());
                    popup.onDismissListener = new PopupWindow.OnDismissListener() {
                        @Override
                        public final void onDismiss() {
                            LogUtils2.log("search", "showMergeTips:OnDismissListener click", new Object[0]);
                        }
                    };
                    DtToolTipPopup tipPopup = (DtToolTipPopup) popup;
                    tipPopup.content = getStringById(SearchResources.string.dt_search_message_group_tip);
                    tipPopup.anchorView = byConversationLayout;
                    DtToolTipPopup directedPopup = tipPopup.setDirection(6);
                    directedPopup.onCloseListener = new DtToolTipPopup.OnCloseListener() {
                        @Override
                        public final void onClose() {
                            LogUtils2.log("search", "showMergeTips:onClose click", new Object[0]);
                            sharedPreferences.edit().putBoolean("msg_merge_tips", true).apply();
                            mergeTipsPopup = null;
                        }
                    };
                    mergeTipsPopup = (DtToolTipPopup) directedPopup.build();
                    mergeTipsPopup.show();
                }
            }
        };
        // initViews comes last, once every final field it depends on is assigned.
        this.context = context;
        initViews();
    }

    /**
     * Constructor with a default style attribute. It performs the same setup as the other two
     * constructors.
     */
    public MsgSearchFilterQiyiView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Per-instance chooser identifiers again include the creation time in milliseconds.
        chooseContactIdentify = StringUtils.concat(
                new String[] { "SEARCH_FILTER_VIEW_IDENTIFY_CHOOSE_CONTACT", String.valueOf(System.currentTimeMillis()) });
        chooseGroupIdentify = StringUtils.concat(
                new String[] { "SEARCH_FILTER_VIEW_IDENTIFY_CHOOSE_GROUP", String.valueOf(System.currentTimeMillis()) });
        // Receiver identical in behaviour to those of the other constructors.
        resultReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                if ("com.workapp.choose.people.from.contact".equals(intent.getAction())) {
                    if (chooseContactIdentify.equals(intent.getStringExtra("activity_identify"))) {
                        ArrayList users = intent.getParcelableArrayListExtra("choose_user_identities");
                        if (updateSelectedUsers(users)) {
                            notifyConfirmClicked();
                        }
                    }
                } else if ("intent_action_forward_pick_data".equals(intent.getAction())) {
                    if (chooseGroupIdentify.equals(intent.getStringExtra("activity_identify"))) {
                        ArrayList conversations = intent.getParcelableArrayListExtra("intent_key_forward_pick_data");
                        if (updateSelectedConversations(conversations, false)) {
                            notifyConfirmClicked();
                        }
                    }
                } else if ("action_msg_result_update".equals(intent.getAction())) {
                    if (filterIdentity.equals(intent.getStringExtra("intent_key_msg_filter_identities"))) {
                        int count = intent.getIntExtra("extra_search_result_count", 0);
                        boolean remoteMsg = intent.getBooleanExtra("is_support_remote_msg", false);
                        setResultCount(count);
                        setSupportRemoteMsg(remoteMsg);
                    }
                } else if ("action_msg_result_professional".equals(intent.getAction())
                        && filterIdentity.equals(intent.getStringExtra("intent_key_msg_filter_identities"))) {
                    professionalIconUrl = intent.getStringExtra("extra_search_icon");
                    professionalTips = intent.getStringExtra("extra_search_tips");
                    professionalLink = intent.getStringExtra("extra_search_link");
                    scheduleRefresh();
                }
            }
        };
        // Items are built while showFilterFlags still holds FLAG_ALL.
        conversationItem = new FilterMenuItem(getStringById(SearchResources.string.dt_search_narrow_group),
                SearchResources.id.search_filter_conversation, (showFilterFlags & ShowFilterFlag.FLAG_CONVERSATION) != 0);
        senderItem = new FilterMenuItem(getStringById(SearchResources.string.dt_search_category_sender),
                SearchResources.id.search_filter_sender, (showFilterFlags & ShowFilterFlag.FLAG_SENDER) != 0);
        timeItem = new FilterMenuItem(getStringById(SearchResources.string.dt_datepicker_time),
                SearchResources.id.search_filter_time, (showFilterFlags & ShowFilterFlag.FLAG_TIME) != 0);
        muteItem = new FilterMenuItem(getStringById(SearchResources.string.dt_search_message_filter_mute),
                SearchResources.id.search_filter_disturb, (showFilterFlags & ShowFilterFlag.FLAG_ML_DISTURB) != 0);
        // Refresh runnable identical in behaviour to the other constructors' versions.
        refreshRunnable = new Runnable() {
            @Override
            public final void run() {
                boolean filtering = isFiltering();

                if (filtering) {
                    boolean mergeEnable = isMergeEnabled();
                    int[] icons;
                    int[] tips;
                    int[] bgResId;
                    int[] colorResId;
                    String[] linkUrl;
                    if (mergeEnable) {
                        panelLayout.setVisibility(View.GONE);
                        dividerFilter.setVisibility(View.GONE);
                    } else {
                        panelLayout.setVisibility(View.VISIBLE);
                        dividerFilter.setVisibility(View.VISIBLE);
                        String displayResultCount = String.valueOf(resultCount);
                        int resultCountLimit = 20;
                        if (resultCount > resultCountLimit) {
                            displayResultCount = StringUtils.concat(
                                    new Object[] { Integer.valueOf(resultCount), "+" });
                        }

                        msgCountView.setText(getContext().getString(SearchResources.string.search_chat_message_count,
                                new Object[] { displayResultCount }));

                        final int count = 2;
                        icons = new int[count];
                        tips = new int[count];
                        bgResId = new int[count];
                        colorResId = new int[count];
                        linkUrl = new String[count];
                        // Tips are skipped under the server flag until needsRefresh turns true.
                        if (!(SearchParams.useServerRemoteMsgFlag() && !needsRefresh)) {
                            boolean supportRemoteHistory = SearchParams.useServerRemoteMsgFlag() ? supportRemoteMsg : SearchUtils
                                    .isCloudSearchEnabled() && ActivityUtils.isNetworkConnected(getContext())
                                    && ActivityUtils.isRemoteAccessAllowed(getContext());
                            boolean encryptMsg = IMInterface.getInstance().isEncryptEnabled();

                            if (!shouldShowProfessionalTips()) {
                                if (payWallParams == null) {
                                    if (supportRemoteHistory) {
                                        icons[0] = SearchResources.string.icon_cloud_history;
                                        tips[0] = SearchResources.string.dt_search_message_tip_network;
                                        linkUrl[0] =
                                                "https://csmobile.alipay.com/mada/detailSolution.htm?questionId=204538&scene=5c03f60fd00a2ec3&knowledgeType=11";
                                    } else {
                                        icons[0] = SearchResources.string.icon_mobilephone;
                                        tips[0] = SearchResources.string.dt_search_message_tip_native;
                                        linkUrl[0] =
                                                "https://csmobile.alipay.com/mada/detailSolution.htm?questionId=204537&scene=5c03f60fd00a2ec3&knowledgeType=11";
                                    }

                                    colorResId[0] = SearchResources.color.ui_common_blue1_color;
                                    bgResId[0] = SearchResources.drawable.tips_blue_bg;

                                }
                            }

                            if (encryptMsg) {
                                if (supportRemoteHistory) {
                                    colorResId[0] = SearchResources.color.ui_common_orange1_color;
                                    bgResId[0] = SearchResources.drawable.tips_orange_bg;
                                }

                                icons[1] = SearchResources.string.icon_safety;
                                tips[1] = SearchResources.string.dt_search_message_tip_encrypt;
                                bgResId[1] = SearchResources.drawable.tips_green_bg;
                                linkUrl[1] =
                                        "https://csmobile.alipay.com/mada/detailSolution.htm?questionId=204606&scene=5c03f60fd00a2ec3&knowledgeType=11";
                                colorResId[1] = SearchResources.color.ui_common_green1_color;
                            }
                        }
                        updateTipsView(icons[0], tips[0], bgResId[0], colorResId[0], linkUrl[0], tipsView1,
                                tipsIconView1, tipsTextView1);
                        updateTipsView(icons[1], tips[1], bgResId[1], colorResId[1], linkUrl[1], tipsView2,
                                tipsIconView2, tipsTextView2);
                        if (!shouldShowProfessionalTips()) {
                            professionalLayout.setVisibility(View.GONE);
                        } else {
                            professionalLayout.setVisibility(View.VISIBLE);
                            professionalTipsView.setText(professionalTips);
                            ImageLoadUtils.loadImage(professionalIcon, professionalIconUrl,
                                    (ImageMagician) Doraemon.getArtifact("IMAGE"));
                        }
                    }

                    if (hasActiveFilter()) {
                        resetView.setVisibility(View.VISIBLE);
                    } else {
                        resetView.setVisibility(View.GONE);
                    }
                } else {
                    panelLayout.setVisibility(View.GONE);
                    dividerFilter.setVisibility(View.GONE);
                    resetView.setVisibility(View.GONE);
                }

                refreshFilterMenu();
                if (mergeMessages != getMergeSp()) {
                    mergeMessages = getMergeSp();
                    updateMergeIcon();
                }
                boolean showMergeLayout = conversationItem.visible;
                byConversationLayout.setVisibility(showMergeLayout ? View.VISIBLE : View.GONE);
                if ((!showMergeLayout) || (!filtering) || (getVisibility() != View.VISIBLE)) {
                    return;
                }
                final SharedPreferences sharedPreferences = SearchParams.getSearchPreferences();
                if ((sharedPreferences != null) && (!sharedPreferences.getBoolean("msg_merge_tips", false))
                        && (mergeTipsPopup == null)) {
                    LogUtils2.log("search", "showMergeTips:", new Object[0]);
                    BasePopup popup = DtToolTipPopup.create(getContext());
                    popup.onDismissListener = new PopupWindow.OnDismissListener() {
                        @Override
                        public final void onDismiss() {
                            LogUtils2.log("search", "showMergeTips:OnDismissListener click", new Object[0]);
                        }
                    };
                    DtToolTipPopup tipPopup = (DtToolTipPopup) popup;
                    tipPopup.content = getStringById(SearchResources.string.dt_search_message_group_tip);
                    tipPopup.anchorView = byConversationLayout;
                    DtToolTipPopup directedPopup = tipPopup.setDirection(6);
                    directedPopup.onCloseListener = new DtToolTipPopup.OnCloseListener() {
                        @Override
                        public final void onClose() {
                            LogUtils2.log("search", "showMergeTips:onClose click", new Object[0]);
                            sharedPreferences.edit().putBoolean("msg_merge_tips", true).apply();
                            mergeTipsPopup = null;
                        }
                    };
                    mergeTipsPopup = (DtToolTipPopup) directedPopup.build();
                    mergeTipsPopup.show();
                }
            }
        };
        // Context is kept before initViews for the same ordering reason as in the other
        // constructors.
        this.context = context;
        initViews();
    }
    
    private void initViews() {
        // filterContainer is assigned below, so a second call returns at once instead of inflating
        // the layout twice.
        if (filterContainer != null) {
            return;
        }
        // Read before updateMergeIcon below so the checkbox starts from the stored preference,
        // which defaults to true.
        mergeMessages = getMergeSp();
        // Inflated with attachToRoot true, so the layout's children become children of this view
        // before the lookups below.
        LayoutInflater.from(getContext()).inflate(SearchResources.layout.layout_search_filter_qiyi_view, this, true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setOrientation(VERTICAL);
        setLayoutParams(layoutParams);
        panelLayout = findViewById(SearchResources.id.ly_panel);
        dividerPanel = findViewById(SearchResources.id.divider_panel);
        idleMenuContainer = ((ViewGroup)findViewById(SearchResources.id.ly_idle_menu));
        msgCountView = ((TextView)findViewById(SearchResources.id.tv_msg_count));
        resetView = findViewById(SearchResources.id.tv_reset);
        filterContainer = ((ViewGroup)findViewById(SearchResources.id.ly_filter_container));
        dividerFilter = findViewById(SearchResources.id.divider_filter);
        // The reset link, tips views, merge toggle and promoted layout all route taps to this
        // view's onClick.
        resetView.setOnClickListener(this);
        tipsView1 = findViewById(SearchResources.id.ly_tips_1);
        tipsView2 = findViewById(SearchResources.id.ly_tips_2);
        tipsIconView1 = ((TextView)findViewById(SearchResources.id.tv_tips_icon_1));
        tipsTextView1 = ((TextView)findViewById(SearchResources.id.tv_tips_text_1));
        tipsIconView2 = ((TextView)findViewById(SearchResources.id.tv_tips_icon_2));
        tipsTextView2 = ((TextView)findViewById(SearchResources.id.tv_tips_text_2));
        byConversationLayout = findViewById(SearchResources.id.ly_by_conversation);
        byConversationIcon = ((ImageView)findViewById(SearchResources.id.iv_by_conversation));
        byConversationLayout.setVisibility(View.VISIBLE);
        byConversationLayout.setOnClickListener(this);
        payWallWidget = ((PayWallWidget)findViewById(SearchResources.id.pay_wall));
        professionalLayout = findViewById(SearchResources.id.ly_professional);
        professionalIcon = ((ImageView)findViewById(SearchResources.id.iv_professional));
        professionalTipsView = ((TextView)findViewById(SearchResources.id.tv_professional));
        professionalLayout.setOnClickListener(this);
        // The first paint comes from these calls. scheduleRefresh then posts the full refresh.
        updateMergeIcon();
        rebuildIdleMenu();
        refreshFilterMenu();
        scheduleRefresh();
        // The receiver is registered with the same context in both callbacks, which keeps each
        // register paired with an unregister across repeated attach and detach.
        addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public final void onViewAttachedToWindow(View view) {
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.workapp.choose.people.from.contact");
                filter.addAction("intent_action_forward_pick_data");
                filter.addAction("action_msg_result_update");
                filter.addAction("action_msg_result_professional");
                LocalBroadcastManager.getInstance(getContext()).registerReceiver(resultReceiver, filter);
            }

            @Override
            public final void onViewDetachedFromWindow(View view) {
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(resultReceiver);
            }
        });
    }
    
    /**
     * Rebuilds the idle menu container from scratch with one inflated chip per item.
     * setShowFilters calls it so the idle chips' visibility follows the new mask.
     */
    private void rebuildIdleMenu() {
        idleMenuContainer.removeAllViews();
        // The call also refreshes every item's label, selection and visibility from the current
        // fields.
        MsgSearchFilterQiyiView2.FilterMenuItem[] menuItem = getFilterMenuItem();
        int filterMargin = Doraemon.getContext().getResources().getDimensionPixelOffset(SearchResources.dimen.dp8);
        for (int i = 0; i < menuItem.length; i++) {
            View filterView = LayoutInflater.from(getContext()).inflate(SearchResources.layout.item_search_filter, idleMenuContainer, false);
            filterView.setId(menuItem[i].id);
            filterView.setOnClickListener(this);
            ViewGroup.MarginLayoutParams p = new ViewGroup.MarginLayoutParams(-2, -2);
            // Every chip but the last gets a right margin of the dp8 dimension. With four items
            // the margins are dp8, dp8, dp8 and 0.
            p.setMargins(0, 0, i == menuItem.length - 1 ? 0 : filterMargin, 0);
            idleMenuContainer.addView(filterView, p);
            filterView.setVisibility(menuItem[i].visible ? View.VISIBLE : View.GONE);
            ((TextView)filterView.findViewById(SearchResources.id.display_name)).setText(menuItem[i].label);
        }
    }

    /**
     * Refreshes the shared items from the current fields and returns them in display order:
     * sender, time, mute, conversation. Both menus map children to items by this index order.
     */
    private FilterMenuItem[] getFilterMenuItem() {

        conversationItem.label = getConversationFilterLabel();
        senderItem.label = getSenderFilterLabel();
        timeItem.label = getTimeFilterLabel();
        muteItem.label = getDisturbFilterLabel();
        // CollectionUtils is used because resetFilters can leave selectedUsers null for a moment.
        conversationItem.selected = CollectionUtils.size(selectedConversations) > 0;
        senderItem.selected = CollectionUtils.size(selectedUsers) > 0;
        // The time chip is highlighted when either end is set, but its label below depends on the
        // start alone.
        timeItem.selected = (startTime > 0) || (endTime > 0);
        muteItem.selected = muteFilterOn;
        conversationItem.visible = ((showFilterFlags & ShowFilterFlag.FLAG_CONVERSATION) != 0);
        senderItem.visible = ((showFilterFlags & ShowFilterFlag.FLAG_SENDER) != 0);
        timeItem.visible = ((showFilterFlags & ShowFilterFlag.FLAG_TIME) != 0);
        muteItem.visible = ((showFilterFlags & ShowFilterFlag.FLAG_ML_DISTURB) != 0);
        // Reordering this array changes which chip each index-based view shows, and ids are set
        // only when the views are first inflated.
        return new FilterMenuItem[] { senderItem, timeItem, muteItem, conversationItem };
    }

    /**
     * Updates the filter container's chips in place by index. They are inflated only when the
     * container is empty.
     */
    private void refreshFilterMenu() {
        FilterMenuItem[] menuItems = getFilterMenuItem();
        int itemSize = menuItems.length;
        int childSize = filterContainer.getChildCount();
        // A child count that differs from the item count is logged, and only the first
        // min(children, items) chips are updated.
        if ((childSize <= 0) || (childSize != itemSize)) {
            if (childSize > 0) {
                LogUtils2.log("search", "updateFilterMenu weird,viewCount=%s,itemCount=%s", new Object[] {
                        Integer.valueOf(childSize), Integer.valueOf(itemSize) });
                childSize = Math.min(childSize, itemSize);
            } else {
                // First call: one chip per item is inflated with the item's id and this view as
                // listener, so onClick can dispatch on that id.
                int filterMargin = Doraemon.getContext().getResources().getDimensionPixelOffset(SearchResources.dimen.dp8);
                for (int i = 0; i < itemSize; i++) {
                    View filterView = LayoutInflater.from(getContext()).inflate(SearchResources.layout.item_search_filter, filterContainer, false);
                    filterView.setId(menuItems[i].id);
                    filterView.setOnClickListener(this);
                    ViewGroup.MarginLayoutParams p = new ViewGroup.MarginLayoutParams(-2, -2);
                    p.setMargins(0, 0, filterContainer.getChildCount() == i - 1 ? 0 : filterMargin, 0);
                    filterContainer.addView(filterView, p);
                }
                childSize = itemSize;
            }
        }
        // Selected chips get the blue background and blue text, and others the plain background
        // and level-2 text colour.
        for (int i = 0; i < childSize; i++) {
            View filterView = filterContainer.getChildAt(i);
            filterView.setVisibility(menuItems[i].visible ? View.VISIBLE : View.GONE);
            TextView labelTv = ((TextView)filterView.findViewById(SearchResources.id.display_name));
            labelTv.setText(menuItems[i].label);
            if (menuItems[i].selected) {
                filterView.setBackgroundResource(SearchResources.drawable.search_history_blue_bg_rect_selector);
                labelTv.setTextColor(getResources().getColor(SearchResources.color.ui_common_blue1_color));
            } else {
                filterView.setBackgroundResource(SearchResources.drawable.search_history_bg_rect_selector);
                labelTv.setTextColor(getResources().getColor(SearchResources.color.ui_common_level2_base_color));
            }
        }
    }

    /**
     * The mute chip always shows the same label. Its on state shows only through the selected
     * styling.
     */
    private String getDisturbFilterLabel() {
        String label = getStringById(SearchResources.string.dt_search_message_filter_mute);
        return label;
    }

    /**
     * With three selected conversations the label is the group text followed by "(3)". With none
     * it is the plain group text.
     */
    private String getConversationFilterLabel() {

        String label;
        int count = CollectionUtils.size(selectedConversations);
        if (count > 0) {
            label = StringUtils.concat(
                    new Object[] { getStringById(SearchResources.string.dt_search_narrow_group), "(",
                            Integer.valueOf(count), ")" });

        } else {
            label = getStringById(SearchResources.string.dt_search_narrow_group);
        }

        return label;
    }

    /**
     * The sender label works the same way, with the selected user count in parentheses.
     */
    private String getSenderFilterLabel() {
        String label;
        int userCount = CollectionUtils.size(selectedUsers);
        if (userCount > 0) {
            label = StringUtils.concat(getStringById(SearchResources.string.dt_search_category_sender), "(",
                    Integer.valueOf(userCount), ")");
        } else {
            label = getStringById(SearchResources.string.dt_search_category_sender);
        }

        return label;
    }

    /**
     * Once a start time is set, the label shows both ends joined by "-", each in the yyyy/MM/dd
     * pattern. Otherwise it shows the plain time text.
     */
    private String getTimeFilterLabel() {

        String label;
        if (startTime > 0L) {
            String formattedStart = dateFormat.format(new Date(startTime));
            String formattedEnd = dateFormat.format(new Date(endTime));

            label = StringUtils.concat(new String[] { formattedStart, "-", formattedEnd });
        } else {
            label = getStringById(SearchResources.string.dt_datepicker_time);
        }

        return label;
    }

    /**
     * A tip slot is shown only when its icon resource id is above 0, which is how the zero-filled
     * arrays in the refresh hide unused slots.
     */
    private void updateTipsView(int iconId, int tipId, int bgResId, int colorResId, String linkUrl,
            View view, TextView iconTV, TextView textTV) {
        if (iconId > 0) {

            view.setVisibility(View.VISIBLE);
            // Background, icon and text colour all come from the same slot, so a recoloured slot
            // changes both its icon and its text.
            view.setBackgroundResource(bgResId);
            iconTV.setText(iconId);
            iconTV.setTextColor(getResources().getColor(colorResId));
            textTV.setTextColor(getResources().getColor(colorResId));
            // Whether the tip text appears at all is decided by ActivityUtils.shouldShowTipsText.
            // When it does not, the text is cleared and gone, and only the icon remains.
            if (ActivityUtils.shouldShowTipsText()) {
                textTV.setText(tipId);
                textTV.setVisibility(View.VISIBLE);
            } else {
                textTV.setText("");
                textTV.setVisibility(View.GONE);
            }
            view.setOnClickListener(this);
            // The link travels on the view's tag. onClick opens it only when the tag is a String.
            view.setTag(linkUrl);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private String getStringById(int resId) {
        String text = getContext().getString(resId);
        return text;
    }

    /**
     * Only a real change resets needsRefresh, so tips under the server flag wait for the next
     * result count for this keyword.
     */
    @Override
    public void setKeyword(String keyword) {
        if (!TextUtils.equals(this.keyword, keyword)) {
            this.keyword = keyword;
            needsRefresh = false;
            scheduleRefresh();
        }
    }

    @Override
    public String getKeyword() {
        return keyword;
    }

    /**
     * The count is recorded and tips are re-enabled when the count changes or none was recorded
     * since the last keyword change. Example: after setKeyword, a count of 0 still refreshes,
     * while a repeated equal count afterwards does nothing.
     */
    @Override
    public void setResultCount(int count) {
        if (resultCount != count || !needsRefresh) {
            resultCount = count;
            needsRefresh = true;
            scheduleRefresh();
        }
    }

    /**
     * Example: passing 5, which is FLAG_SENDER | FLAG_TIME, leaves only the sender and time chips
     * visible. Because the merge toggle follows the conversation item, it is also hidden on the
     * next refresh.
     */
    @Override
    public void setShowFilters(int filters) {
        showFilterFlags = filters;
        rebuildIdleMenu();
        scheduleRefresh();
    }

    /**
     * Takes effect the next time a chooser opens. Selections already made are not trimmed.
     */
    @Override
    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    public long getFilterStartTimeSpan() {
        return startTime;
    }

    @Override
    public long getFilterEndTimeSpan() {
        return endTime;
    }

    /**
     * Returns the uids of the selected users in selection order, skipping null entries. A null
     * list gives an empty result.
     */
    @Override
    public List<Long> getFilterUsers() {
        List<Long> userIds = new ArrayList();
        if (selectedUsers != null) {
            Iterator<UserIdentityObject> userIterator = selectedUsers.iterator();
            while (userIterator.hasNext()) {
                UserIdentityObject user = userIterator.next();
                if (user != null) {
                    userIds.add(Long.valueOf(user.uid));
                }
            }
        }
        return userIds;
    }

    /**
     * Turns each selected recipient into a conversation id. Conversation entries use the live
     * conversation's id, or else the "cid" entry of their map. User entries with a positive uid
     * use the single-chat id for the current user and that uid.
     */
    @Override
    public List<String> getFilterConversations() {
        List<String> cids = new ArrayList();
        if (selectedConversations != null) {
            Iterator<MessageRecipientDataObject> convIterator = selectedConversations.iterator();
            while (convIterator.hasNext()) {
                MessageRecipientDataObject mr = convIterator.next();
                if ((mr != null) && (mr.getData() != null)) {
                    if (mr.getData() instanceof DingtalkConversation) {
                        DingtalkConversation convObj = (DingtalkConversation)mr.getData();
                        // The live conversation object takes precedence over the map when both are
                        // present.
                        if (convObj.mConversation != null) {
                            cids.add(convObj.mConversation.conversationId());
                        } else if (convObj.mConversationMap != null) {
                            cids.add((String)convObj.mConversationMap.get("cid"));
                        }
                    } else if ((mr.getData() instanceof UserIdentityObject)) {
                        UserIdentityObject identity = (UserIdentityObject)mr.getData();
                        // Users with uid 0 or below are skipped, so the result can be shorter than
                        // the selection.
                        if (identity.uid > 0L) {
                            String cid = IMInterface.getInstance().getSingleConversationId(
                                    AuthService.getInstance().getOpenId(), identity.uid, false);
                            cids.add(cid);
                        }
                    }
                }
            }
        }
        return cids;
    }

    @Override
    public void setCallback(ViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setContactChooseRequest(ContactChooseRequest request) {
        chooseRequest = request;
    }

    /**
     * Clears the time, sender, mute and result count, and the conversations too while their chip
     * is visible. It asks for a new search only when invokeCallback is true. The reset link passes
     * true.
     */
    @Override
    public final void resetFilters(boolean invokeCallback) {
        startTime = 0L;
        endTime = 0L;
        selectedUsers = null;
        // resultCount is zeroed directly and needsRefresh is left as it was. A later broadcast of
        // 0 therefore counts as no change unless needsRefresh is still false.
        resultCount = 0;
        muteFilterOn = false;
        updateSelectedUsers(null);
        // Conversations stay selected while their chip is hidden. This matches hasActiveFilter,
        // which ignores them in that case.
        if (conversationItem.visible) {
            updateSelectedConversations(null, false);
        }
        if (invokeCallback) {
            notifyConfirmClicked();
        }
        scheduleRefresh();
    }

    /**
     * Forwards to the callback when one is set and refreshes the view either way.
     */
    @Override
    public final void notifyCollapsed() {
        if (callback != null) {
            callback.onCollapsed();
        }
        scheduleRefresh();
    }

    @Override
    public final void notifyExpanded() {
        if (callback != null) {
            callback.onExpanded();
        }
        scheduleRefresh();
    }

    /**
     * Removing a pending run first coalesces bursts of calls into one refresh, 10 ms after the
     * last call.
     */
    private void scheduleRefresh() {
        removeCallbacks(refreshRunnable);
        postDelayed(refreshRunnable, 10L);
    }

    /**
     * A pay-wall setup always hides the promoted text. Otherwise the text shows whenever it is
     * non-empty.
     */
    private boolean shouldShowProfessionalTips() {
        if (SearchParams.isPayWallEnabled()) {
            return false;
        }
        return !TextUtils.isEmpty(professionalTips);
    }

    /**
     * Hiding the view dismisses a showing merge tip without recording it as seen, so it can appear
     * again on the next visible refresh.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility != View.VISIBLE && this.mergeTipsPopup != null) {
            this.mergeTipsPopup.dismiss();
            this.mergeTipsPopup = null;
        }

    }

    /**
     * True for a non-empty keyword or any active filter. It decides whether the refresh shows the
     * result panel at all.
     */
    public final boolean isFiltering() {

        boolean result;
        if (!TextUtils.isEmpty(keyword)) {
            result = true;
        } else {
            result = hasActiveFilter();
        }

        return result;
    }

    /**
     * Checks the filters in order: time, senders, mute, then conversations. Conversations count
     * only while their chip is visible.
     */
    private boolean hasActiveFilter() {

        if (startTime > 0L) {
            return true;
        }
        if (endTime > 0L) {
            return true;
        }
        if (!CollectionUtils.isEmpty(selectedUsers)) {
            return true;
        }
        if (muteFilterOn) {
            return true;
        }
        if (conversationItem.visible) {
            return !CollectionUtils.isEmpty(selectedConversations);
        }
        return false;
    }

    /**
     * A null list is treated as empty. Comparison uses List.equals, so the same users in a
     * different order count as a change. The return value tells callers whether to ask for a new
     * search.
     */
    private boolean updateSelectedUsers(ArrayList<UserIdentityObject> users) {
        if (users == null) {
            users = new ArrayList();
        }
        boolean changed = !users.equals(selectedUsers);
        if (changed) {
            selectedUsers = users;
            scheduleRefresh();
        }
        return changed;
    }

    /**
     * Replaces the selection, or appends to it when append is true, but only if the given list
     * differs from the whole current list. In every case it then adds the given recipients' ids to
     * selectedConversationIds.
     */
    private boolean updateSelectedConversations(ArrayList<MessageRecipientDataObject> conversations,
            boolean append) {
        if (conversations == null) {
            conversations = new ArrayList();
        }
        boolean changed = !conversations.equals(selectedConversations);
        if (changed) {
            // Appending keeps the existing list object. The callers in setNarrowModel filter out
            // ids that are already selected before calling.
            if (append) {
                selectedConversations.addAll(conversations);
            } else {
                selectedConversationIds.clear();
                selectedConversations = conversations;
            }
            scheduleRefresh();
        }
        // This runs even when nothing changed, so the id set can hold ids of recipients passed in
        // without being added to the list.
        for (MessageRecipientDataObject c : conversations) {
            if (c != null) {
                selectedConversationIds.add(c.getId());
            }
        }
        return changed;
    }

    /**
     * Taps are handled in this order: reset, tips, the sender, conversation and time chips by id,
     * mute, the merge toggle, and finally the promoted layout.
     */
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        if (v == resetView) {
            resetFilters(true);
        } else if (((v == tipsView1) || (v == tipsView2)) && ((v.getTag() instanceof String))) {
            String tipsLink = ((String)v.getTag());
            try {
                // The cast requires an Activity context. A failure here, including the cast, is
                // caught and logged.
                SchemeNavigator.open((Activity)getContext(), tipsLink, null);
            } catch (Exception e) {
                LogUtils2.logException("search", e,
                        "MsgSearchFilterQiyiView:tips click error :%s", new Object[] { tipsLink });
            }
        } else if (v.getId() == SearchResources.id.search_filter_sender) {
            Bundle args;
            ContactChooseRequest.Builder builder;
            // A caller-supplied request is used as the base. Otherwise a multi-choice request is
            // built. The settings that follow override both so that the result comes back by
            // broadcast to this instance.
            if (chooseRequest != null) {
                SearchParams.checkContactChooseSwitch();
                builder = chooseRequest.builder();
            } else {
                builder = new ContactChooseRequest.Builder();
                builder.setSingleChoice(false);
                builder.setChooseMode(3);
            }
            builder.setLimit(limit);
            builder.setNotifyByBroadcast(true);
            // The current selection is passed as the preselection. The chooser's broadcast then
            // replaces it in resultReceiver.
            builder.setSelectedUsers(selectedUsers);
            builder.setActivityIdentify(chooseContactIdentify);
            args = new Bundle();
            args.putSerializable("intent_key_contact_choose_request", builder.request);
            ContactInterface.getInstance()
                    .startContactChoose((Activity)getContext(), args);

        } else if (v.getId() == SearchResources.id.search_filter_conversation) {
            // The picker gets the limit, this instance's group identify and the current
            // conversations. Its result returns as an "intent_action_forward_pick_data" broadcast.
            Bundle b = new Bundle();
            b.putInt("count_limit", limit);
            b.putString("activity_identify", chooseGroupIdentify);
            b.putInt("intent_key_im_forward_edit_mode", 2);
            b.putInt("intent_key_im_forward_mode", 1);
            b.putBoolean("intent_key_pick_org_contact", false);
            b.putParcelableArrayList("conversation", selectedConversations);
            IMInterface.getInstance().startForwardActivity(getContext(), "", b);

        } else if (v.getId() == SearchResources.id.search_filter_time) {
            // The dialogs edit this copy of the range. Only TimeRange.apply writes it back, and
            // only when it differs from the fields.
            final TimeRange r = new TimeRange(startTime, endTime);
            final SelectDateDialog dialog = new CustomizedSelectDateDialog(getContext());
            dialog.title = getStringById(SearchResources.string.dt_search_condition_start_time);
            dialog.showTime = false;
            dialog.showCustomDate = false;
            dialog.setClearButton(getContext().getString(SearchResources.string.dt_common_clean_time), new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    dialog.dismiss();
                    if (dialog.dateSelectListener != null) {
                        dialog.dateSelectListener.onClearTime();
                    }
                }
            });
            // Each dialog opens on its current value when one is set, and on the current time
            // otherwise.
            dialog.setSelectedTime(r.start > 0L ? r.start : System.currentTimeMillis());
            // The start dialog's choice opens a second dialog for the end. Cancelling the start
            // dialog keeps the previous range unchanged.
            dialog.dateSelectListener = new SelectDateDialog.OnDateSelectListener() {
                @Override
                public final void onDateSelected(long dataTime) {
                    Calendar calendar = CalendarFactory.newCalendar();
                    calendar.setTimeInMillis(dataTime);
                    // The chosen start is held in the range but not applied until the end dialog
                    // finishes.
                    r.start = calendar.getTimeInMillis();
                    final SelectDateDialog endDateDialog = new CustomizedSelectDateDialog(getContext());
                    endDateDialog.title = getStringById(SearchResources.string.dt_search_condition_end_time);
                    endDateDialog.showTime = false;
                    endDateDialog.showCustomDate = false;
                    endDateDialog.setClearButton(getContext().getString(SearchResources.string.dt_common_clean_time), new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            endDateDialog.dismiss();
                            if (endDateDialog.dateSelectListener != null) {
                                endDateDialog.dateSelectListener.onClearTime();
                            }
                        }
                    });
                    // Cancelling the end dialog still applies the new start with the previous end.
                    // For example, a range of 0 and 0 becomes the chosen start with an end of 0.
                    endDateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public final void onCancel(DialogInterface dialog) {
                            r.apply();
                        }
                    });
                    endDateDialog.setSelectedTime(r.end > 0L ? r.end : System.currentTimeMillis());
                    endDateDialog.dateSelectListener = new SelectDateDialog.OnDateSelectListener() {
                        @Override
                        public final void onDateSelected(long dateTime) {
                            Calendar calendar = CalendarFactory.newCalendar();
                            calendar.setTimeInMillis(dateTime);
                            // Applying after the end is picked commits both values at once, which
                            // triggers at most one new search.
                            r.end = calendar.getTimeInMillis();
                            r.apply();
                            endDateDialog.dismiss();
                        }

                        @Override
                        public final void onClearTime() {
                            // Clearing from either dialog resets both ends to 0, which removes the
                            // time filter.
                            r.start = 0L;
                            r.end = 0L;
                            r.apply();
                        }

                        @Override
                        public final void onDateSelectCanceled() {
                            r.apply();
                        }
                    };
                    endDateDialog.show();
                }

                @Override
                public final void onClearTime() {
                    r.start = 0L;
                    r.end = 0L;
                    r.apply();
                }

                @Override
                public final void onDateSelectCanceled() {
                }
            };
            dialog.show();
        } else {
            if (v.getId() == SearchResources.id.search_filter_disturb) {
                // Mute toggles on every tap and asks at once for a new search.
                muteFilterOn = (!muteFilterOn);
                notifyConfirmClicked();
                scheduleRefresh();
                return;
            }

            // The merge toggle flips the stored preference, updates the checkbox and asks for a
            // new search.
            if (v == byConversationLayout) {
                mergeMessages = (!mergeMessages);
                setMergeSp(mergeMessages);
                updateMergeIcon();
                notifyConfirmClicked();
                // 用户点击合并按钮，就不需要显示合并tips
                if ((this.mergeTipsPopup != null) && (this.mergeTipsPopup.isShowing())) {
                    this.mergeTipsPopup.dismiss();
                    this.mergeTipsPopup = null;
                    final SharedPreferences sp = SearchParams.getSearchPreferences();
                    if (sp != null) {
                        sp.edit().putBoolean("msg_merge_tips", true).apply();
                    }

                }
            } else {
                // Taps on the promoted layout do nothing until a non-empty link has arrived by
                // broadcast.
                if ((v == professionalLayout) && (!TextUtils.isEmpty(professionalLink))) {
                    try {
                        SchemeNavigator.open((Activity)getContext(), professionalLink, null);
                    } catch (Exception e) {
                        LogUtils2.logException("search", e,
                                "MsgSearchFilterQiyiView:mLyProfessionalTips click error :%s",new Object[] { professionalLink });
                    }

                }
            }
        }
    }


    /**
     * Seeds the filters from a narrow model. Times are set directly with no callback. Users and
     * conversations arrive asynchronously through the update methods, which schedule a refresh
     * when their list changes.
     */
    @Override
    public void setNarrowModel(MsgNarrowModel data) {
        if (data != null) {
            // No scheduleRefresh follows these assignments, so the time chip shows the new range
            // only on the next refresh from any source.
            startTime = data.getFromTime();
            endTime = data.getEndTime();
            if ((data.getUids() != null) && (data.getUids().size() > 0)) {
                // Profiles for the given uids are turned into identities carrying uid, nick and
                // avatar media id, and replace the sender selection.
                ContactInterface.getInstance().getUserProfileList(data.getUids(),
                        new ApiEventListener() {
                            @Override
                            public final void onException(String code, String reason) {
                                LogUtils2.log("search_home_page_rec", "MsgSearchFilterFlatView.setNarrowModel.getUserProfileList.onException:s=%s,s1=%s", new Object[] { code, reason });
                            }

                            @Override
                            public final void onProgress(Object userProfileList, int count) {
                            }

                            @Override
                            public final void onDataReceived(Object result) {
                                List list = (List)result;
                                if (CollectionUtils.size(list) >= 0) {
                                    ArrayList<UserIdentityObject> arraylist = new ArrayList();
                                    int size = list.size();
                                    for (int i = 0; i < size; i++) {
                                        UserProfileObject userProfileObject = (UserProfileObject)list.get(i);
                                        UserIdentityObject userIdentityObject = new UserIdentityObject();
                                        userIdentityObject.uid = userProfileObject.uid;
                                        userIdentityObject.nick = userProfileObject.nick;
                                        userIdentityObject.mediaId = userProfileObject.avatarMediaId;
                                        arraylist.add(userIdentityObject);
                                    }
                                    updateSelectedUsers(arraylist);
                                }
                            }

                        }, true);
            }
            // Without a user context, the method returns here and all conversation ids are
            // skipped. Times and user lookups started above are unaffected.
            if ((data.getCids() != null) && (data.getCids().size() > 0)) {
                if (AppContextHolder.getInstance().userContext == null) {
                    return;
                }
                // The current uid as a string, compared with each part of a ':' id below.
                final String myUid = String.valueOf(AppContextHolder.getInstance().userContext.getCurrentUid());
                List<Long> userCids = new ArrayList();
                List<String> convCids = new ArrayList();

                for (int i = 0; i < data.getCids().size(); i++) {
                    String item = (String)data.getCids().get(i);
                    // Ids containing ':' are collected apart from the rest as the uids other than
                    // the own uid. For example, "100:200" with own uid "100" gives 200.
                    if (item.contains(":")) {
                        // Each part other than the own uid must parse as a long, or Long.valueOf
                        // throws NumberFormatException.
                        for (String uid : item.split(":")) {
                            if (!uid.equals(myUid)) {
                                userCids.add(Long.valueOf(uid));
                            }
                        }
                    } else {
                        convCids.add(item);
                    }
                }
                if (userCids.size() > 0) {
                    // This lookup is made with the uids parsed above. The returned profiles become
                    // single-chat recipients that are appended, skipping ids already selected.
                    ContactInterface.getInstance().getUserProfileList(userCids, new ApiEventListener() {
                                @Override
                                public final void onException(String code, String reason) {
                                    LogUtils2.log("search_home_page_rec", "MsgSearchFilterFlatView.setNarrowModel.getUserProfileList2.onException:s=%s,s1=%s", new Object[] { code, reason });
                                }

                                @Override
                                public final void onProgress(Object list, int count) {
                                }

                                @Override
                                public final void onDataReceived(Object profiles) {
                                    List list = (List)profiles;
                                    if (CollectionUtils.size(list) >= 0) {
                                        ArrayList<UserIdentityObject> arraylist = new ArrayList();
                                        int size = list.size();
                                        for (int i = 0; i < size; i++) {
                                            UserProfileObject userProfileObject = (UserProfileObject)list.get(i);
                                            UserIdentityObject userIdentityObject = new UserIdentityObject();
                                            userIdentityObject.uid = userProfileObject.uid;
                                            userIdentityObject.nick = userProfileObject.nick;
                                            userIdentityObject.mediaId = userProfileObject.avatarMediaId;
                                            arraylist.add(userIdentityObject);
                                        }

                                        if (CollectionUtils.size(arraylist) > 0) {
                                            ArrayList<MessageRecipientDataObject> result = new ArrayList();
                                            int size1 = arraylist.size();
                                            for (int i = 0; i < size1; i++) {
                                                // Each profile becomes a single-chat recipient, so
                                                // getFilterConversations later maps it back to a
                                                // single conversation id.
                                                MessageRecipientDataObject obj = MessageRecipientDataObject.fromUserIdentitiyObject(
                                                        arraylist.get(i));
                                                if (!selectedConversationIds.contains(obj.getId())) {
                                                    result.add(obj);
                                                }
                                            }

                                            updateSelectedConversations(result, true);
                                        }
                                    }
                                }
                            },true);
                }
                if (convCids.size() > 0) {
                    // This lookup is given the ids without ':'. Each returned conversation is
                    // wrapped and appended unless its id is already selected.
                    IMEngine.getIMService(ConversationService.class).getConversations(
                            new Callback() {
                                        @Override
                                        public final void onException(String code, String reason) {
                                            LogUtils2.log("search_home_page_rec", "MsgSearchFilterFlatView.setNarrowModel.getConversations.onException:s=%s,s1=%s", new Object[] { code, reason });
                                        }

                                        @Override
                                        public final void onProgress(Object progress, int count) {
                                        }

                                        @Override
                                        public final void onSuccess(Object conversations) {
                                            List list = (List)conversations;
                                            // An empty or null result adds nothing, and the
                                            // selection stays unchanged.
                                            if (CollectionUtils.size(list) > 0) {
                                                ArrayList<MessageRecipientDataObject> arraylist = new ArrayList<>();
                                                int size = list.size();
                                                for (int i = 0; i < size; i++) {
                                                    DingtalkConversation dtConverstaion = new DingtalkConversation();
                                                    dtConverstaion.mConversation = (Conversation)list.get(i);
                                                    MessageRecipientDataObject buildObject = MessageRecipientDataObject.fromConversation(dtConverstaion);
                                                    if (!selectedConversationIds.contains(buildObject.getId())) {
                                                        arraylist.add(buildObject);
                                                    }
                                                }
                                                updateSelectedConversations(arraylist, true);
                                            }
                                        }
                                    }, convCids);
                }
            }
        }
    }

    /**
     * Nothing is stored when the search preferences are unavailable. getMergeSp then keeps
     * returning true.
     */
    private void setMergeSp(boolean merge) {
        SharedPreferences sp = SearchParams.getSearchPreferences();
        if (sp == null) {
            return;
        }
        sp.edit().putBoolean("is_msg_merge", merge).apply();
    }

    /**
     * Defaults to true when the preferences or the key are missing, so merging starts on.
     */
    private boolean getMergeSp() {
        SharedPreferences sp = SearchParams.getSearchPreferences();
        if (sp == null) {
            return true;
        }
        return sp.getBoolean("is_msg_merge", true);
    }

    /**
     * The only shown path to a new search. Every filter change that should re-run the query calls
     * it.
     */
    private void notifyConfirmClicked() {
        if (callback != null) {
            callback.onConfirmClicked();
        }
    }

    /**
     * Starts the pay-wall widget's promotion load when pay walls are enabled, the params carry a
     * corporation id and the widget exists. Any other call clears payWallParams. Neither path
     * schedules a refresh.
     */
    @Override
    public void setPayWallParams(IMsgSearchFilterView.PayWallParams params) {
        // payWallParams is set only when all four conditions hold, so the refresh drops the
        // history tip only in that case.
        if ((params != null) && (SearchParams.isPayWallEnabled()) && (!TextUtils.isEmpty(params.corpId))
                && (payWallWidget != null)) {
            payWallParams = params;
            LogUtils2.log("search", "setPayWallParams.setPayWallParams:", new Object[0]);
            PayWallRequest paymentPromotion = new PayWallRequest();
            paymentPromotion.corpId = payWallParams.corpId;
            paymentPromotion.channel = payWallParams.channel;
            paymentPromotion.locationTag = payWallParams.locationTag;

            PayWallWidget widget = payWallWidget;
            PayWallWidget.OnLoadListener listener = new PayWallWidget.OnLoadListener() {
                @Override
                public final void loadSuccess(boolean success) {
                    LogUtils2.log("search", "setPayWallParams.loadSuccess:%s", new Object[] { Boolean.valueOf(success) });
                }

                @Override
                public final void loadFailed(String resultCode) {
                    LogUtils2.log("search", "setPayWallParams.loadFailed:%s", new Object[] { resultCode });
                }
            };
            String corpId = paymentPromotion.corpId;
            String channel = paymentPromotion.channel;
            String locationTag = paymentPromotion.locationTag;
            Logger.info("PayWallWidget", "PayWallWidget",
                    String.format("[PayWallWidget]loadData: corpId = %s, channel = %s, locationTag = %s, popModel = %s",
                            corpId, channel, locationTag, null));
            // Loading needs an AppCompatActivity host. A presenter and a data source are created
            // for each call.
            if (widget.hostContext instanceof AppCompatActivity) {
                widget.presenter = new PayWallPresenter((AppCompatActivity) widget.hostContext, widget);
                widget.dataSource = new PayWallDataSource(widget.presenter);
                widget.dataSource.loadPromotionInfo(corpId, locationTag, channel, listener);
                return;
            }
            // For any other host the listener's failure path runs. The listener only logs, and
            // payWallParams stays set.
            Logger.info("PayWallWidget", "PayWallWidget", "[PayWallWidget]loadData failed:context error");
            listener.loadFailed("context error");
        } else {
            payWallParams = null;
        }
    }

    /**
     * Refreshes only when the value changes.
     */
    @Override
    public void setSupportRemoteMsg(boolean supportRemoteMsg) {
        if (this.supportRemoteMsg != supportRemoteMsg) {
            this.supportRemoteMsg = supportRemoteMsg;
            scheduleRefresh();
        }
    }

    @Override
    public final boolean isMuteEnabled() {
        return muteFilterOn;
    }

    /**
     * When the merge is bound to the conversation filter and that chip is hidden, merging is
     * reported off whatever the stored preference is.
     */
    @Override
    public final boolean isMergeEnabled() {
        if (SearchParams.isMergeBoundToConversationFilter() && !conversationItem.visible) {
            return false;
        }
        return mergeMessages;
    }

    /**
     * Shows the pressed checkbox while merging is on, and the normal one otherwise.
     */
    private void updateMergeIcon() {
        if (mergeMessages) {
            byConversationIcon.setImageResource(SearchResources.drawable.checkbox_pressed);
            return;
        }
        byConversationIcon.setImageResource(SearchResources.drawable.checkbox_normal);
    }

    /**
     * Date dialog used for both ends of the time filter. It adjusts the custom-date row and the
     * tip colour after the base dialog builds its views.
     */
    public static class CustomizedSelectDateDialog extends SelectDateDialog {

        public CustomizedSelectDateDialog(Context context) {
            super(context);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            View selectLayout = findViewById(ChatResources.id.ll_select_custom_date);
            // Setting a listener, even an empty one, makes the row clickable, so taps on it are
            // consumed instead of passing through.
            if (selectLayout != null && !selectLayout.isClickable()) {
                selectLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }

            // The tip is recoloured only when it exists and is a TextView.
            View tipView = findViewById(ChatResources.id.tv_tips);
            if (tipView instanceof TextView) {
                ((TextView) tipView).setTextColor(Doraemon.getContext().getResources().getColor(
                        SearchResources.color.ui_common_level2_base_color));
            }
        }
    }

    /**
     * Working copy of the time range shared by the two date dialogs' listeners.
     */
    final class TimeRange {
        long end;
        long start;

        public TimeRange(long start, long end) {
            this.start = start;
            this.end = end;
        }

        /**
         * Writes the range to the view's fields, asks for a new search and refreshes, but only
         * when either end differs from the current fields.
         */
        public final void apply() {
            if ((startTime != start) || (endTime != end)) {
                startTime = start;
                endTime = end;
                notifyConfirmClicked();
                scheduleRefresh();
            }
        }
    }

    /**
     * Mutable description of one chip. The id is the view id set on the inflated chip, which
     * onClick matches.
     */
    static final class FilterMenuItem {
        String label;
        boolean selected;
        boolean visible;
        int id;

        public FilterMenuItem(String label, int id, boolean visible) {
            this.label = label;
            this.id = id;
            this.visible = visible;
        }
    }

    /**
     * Single-bit visibility flags for the chips. Each item is visible when its bit is set in
     * showFilterFlags.
     */
    interface ShowFilterFlag {
        int FLAG_CONVERSATION = 2;
        /**
         * 15 is 1 | 2 | 4 | 8, so every chip is shown.
         */
        int FLAG_ALL = 15;
        int FLAG_ML_DISTURB = 8;

        int FLAG_SENDER = 1;
        int FLAG_TIME = 4;
    }
}
