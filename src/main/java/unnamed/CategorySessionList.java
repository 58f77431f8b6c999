/*
 * Shows the conversations of one category as a page with a RecyclerView, adding tip and guide rows
 * around them. A subclass supplies a SessionDataLoader whose finish and change events go to
 * updateConversations, which builds a new row list in the conversations field; every redraw then
 * goes through scheduleRefresh and ThrottledDispatcher. SessionAdapter maps each row class to a
 * view type and holder and tags each item view with its conversation so the shared click and
 * long-click listeners can find it again. initSessionList must run before onPageShow, onPageHide
 * and release, because it creates the recycler, loader, dispatcher, receiver and filter they use.
 * The receiver is registered while the page is shown, and callbacks for tips, guides and item
 * status pick their text and behaviour by category id.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.base.util.RecycleViewUtils;
import com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin.LongClickMenuList;
import com.alibaba.android.dingtalkim.session.plugin.CustomSessionListPlugin;
import com.alibaba.android.dingtalkim.session.plugin.HomeSessionPluginManager;
import com.alibaba.android.dingtalkim.session.v7.ScrollSpeedLinearLayoutManger;
import com.alibaba.android.dingtalkim.session.v7.data.EmptyTipConversation;
import com.alibaba.android.dingtalkim.session.v7.data.FooterGuideConversation;
import com.alibaba.android.dingtalkim.session.v7.data.HeaderGuideConversation;
import com.alibaba.android.dingtalkim.session.v7.data.ItemTipConversation;
import com.alibaba.android.dingtalkim.session.v7.data.SessionDataLoader;
import com.alibaba.android.dingtalkim.session.v7.holder.EmptyTipItemHolder;
import com.alibaba.android.dingtalkim.session.v7.holder.FooterGuideItemHolder;
import com.alibaba.android.dingtalkim.session.v7.holder.HeaderGuideItemHolder;
import com.alibaba.android.dingtalkim.session.v7.holder.ItemTipItemHolder;
import com.alibaba.android.dingtalkim.session.v7.holder.SessionItemHolder;
import com.alibaba.android.dingtalkim.session.v7.holder.SessionRecruitmentTextItemHolder;
import com.alibaba.android.dingtalkim.session.v7.holder.SessionTextItemHolder;
import com.alibaba.android.dingtalkim.session.v7.utils.SessionItemClickHelper;
import com.alibaba.android.dingtalkim.session.v7.utils.SessionItemLongClickHelper;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.impl.statistics.ut.DoraemonUT;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.category.CategoryObject;
import com.alibaba.wukong.im.categoryv2.msg.ConvSpecialMsgType;
import com.dingtalk.mars.comm.PlatformComm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * This class to show category session list.
 */
public abstract class CategorySessionList extends SessionPage implements HomeSessionPluginManager.Callback,
    EmptyTipConversation.EmptyActionBtnClickListener, EmptyTipConversation.EmptyTipCallback,
    FooterGuideConversation.FooterGuideCallback, HeaderGuideConversation.HeaderGuideCallback,
    HeaderGuideConversation.HeaderGuideCloseBtnClickListener, ItemTipConversation.ItemTipCallback,
    SessionDataLoader.SessionDataListener, SessionItemHolder.ICustomConversationStatus {

    /**
     * When null, each category-dependent callback returns its neutral default: no empty-tip or
     * item-tip text, no action button, no click tracking, and 0L as the category id passed on
     * clicks.
     */
    protected final CategoryObject category; // may be null
    /**
     * Assigned in initSessionList; the page callbacks and canScrollVertically dereference it, so
     * they need initSessionList to have run first.
     */
    public RecyclerView recyclerView;
    /**
     * Created by createDataLoader in initSessionList; setConversationFilter reloads it only once
     * the page is created.
     */
    protected SessionDataLoader dataLoader;
    protected IMInterface.ConversationFilter conversationFilter;
    /**
     * Built with this page as its callback; the long-click menu list comes from it.
     */
    protected HomeSessionPluginManager pluginManager = new HomeSessionPluginManager(this);
    protected long pageOffset;

    /**
     * The rows the adapter draws, including tip and guide rows. updateConversations replaces the
     * whole list; only onHeadGuideCloseBtnClick removes an item in place.
     */
    public ArrayList<DingtalkConversation> conversations = new ArrayList<DingtalkConversation>();
    private IntentFilter intentFilter;
    private BroadcastReceiver broadcastReceiver;
    private View.OnClickListener itemClickListener;
    private View.OnLongClickListener itemLongClickListener;
    /**
     * Created in initSessionList and cancelled in release; scheduleRefresh posts every refresh
     * through it.
     */
    private ThrottledDispatcher updateDispatcher;
    /**
     * One shared instance is posted on each refresh request; it refreshes the whole adapter rather
     * than single rows.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public final void run() {
            RecycleViewUtils.refresh(recyclerView, recyclerView.getAdapter(), null);
        }
    };
    /**
     * Set by the long-click callback; the isGroupChat, isSingleChat and other type queries below
     * read it, so they describe the conversation that was long-clicked most recently.
     */
    private Conversation longClickConversation;

    /**
     * Builds both item listeners once; every bound holder shares the same two instances.
     */
    public CategorySessionList(CategoryObject category, IMInterface.ConversationFilter conversationFilter) {
        this.category = category;
        this.conversationFilter = conversationFilter;
        this.pageOffset = 0;

                /*
                 * Handle item click.
         */
        this.itemClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // onBindViewHolder stores the row under this tag id; the assert expects a
                // DingtalkConversation there.
                Object tag = view.getTag(R.id.v7_item_bind_data_id);
                PlatformComm.Assert.assertTrue(tag instanceof DingtalkConversation);

                DingtalkConversation dingtalkConversation = (DingtalkConversation) tag;
                // Analytics is recorded before the helper opens the chat.
                trackConversationClick(dingtalkConversation);

                // Both chat-load duration timers start before handleClick, so the time spent
                // opening the chat is counted.
                Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
                statistics.startOffLineDurationStatistics("chat_load");
                statistics.startDurationStatistics("DD", "chat_load", "totalTime");
                new StringBuilder("click(会话列表－聊天界面) start :").append(System.currentTimeMillis());
                // The plugin callback defers to createCustomPlugin, which returns no plugin unless
                // a subclass overrides it.
                SessionItemClickHelper sessionItemClickHelper = new SessionItemClickHelper(hostActivity, true, category, null,
                    false, statistics, new SessionItemClickHelper.SessionItemClickCallback() {
                    @Override
                    public final CustomSessionListPlugin getCustomSessionListPlugin() {
                        return createCustomPlugin();
                    }
                });
                // A page without a category passes 0L as the category id.
                sessionItemClickHelper.handleClick(view, dingtalkConversation, category == null ? 0L : category.id);
            }
        };

                /*
                 * Handle item long-click.
                 */
        this.itemLongClickListener = new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View view) {
                Object tag = view.getTag(R.id.v7_item_bind_data_id);
                PlatformComm.Assert.assertTrue(tag instanceof DingtalkConversation);

                DingtalkConversation dingtalkConversation = (DingtalkConversation) tag;
                // The callback reports that this list is not a burn-chat list and that efficient
                // mode is off; 0.0f is passed to the helper as given.
                SessionItemLongClickHelper sessionItemLongClickHelper = new SessionItemLongClickHelper(hostActivity,
                    new SessionItemLongClickHelper.SessionItemLongClickCallback() {
                        @Override
                        public final CustomSessionListPlugin getCustomSessionListPlugin() {
                            return createCustomPlugin();
                        }

                        @Override
                        public final boolean isInBurnChatSessionList() {
                            return false;
                        }

                        @Override
                        public final boolean isEfficientModeOpen() {
                            return false;
                        }

                        @Override
                        public final void onLongClickConversation(Conversation conversation) {
                            // Saved so the conversation-type queries can answer for this item
                            // while the menu is built.
                            longClickConversation = conversation;
                        }

                        @Override
                        public final LongClickMenuList getLongClickMenuList() {
                            return pluginManager.getLongClickMenuList();
                        }
                    }, 0.0f);
                // The helper's result becomes the return value of onLongClick, which tells the
                // view whether the long-click was consumed.
                return sessionItemLongClickHelper.handleLongClick(dingtalkConversation);
            }
        };
    }

    /**
     * get custom plugin.
     */
    protected CustomSessionListPlugin createCustomPlugin() {
        // No plugin by default; the click and long-click helpers receive null unless a subclass
        // overrides this.
        return null;
    }

    /**
     * Called once from initSessionList; the loader it returns reports its lists to this page.
     */
    protected abstract SessionDataLoader createDataLoader();

    /**
     * Sends nothing when the conversation, its mConversation or the category is missing. catetype
     * is the category id as text, for example "3" for id 3, but "custom" whenever category.type is
     * 0. chat_type is "oto" for one-to-one chats and "mtm" for all others.
     */
    protected final void trackConversationClick(DingtalkConversation dc) {
        if (dc == null || dc.mConversation == null || this.category == null) {
            return;
        }

        Map<String, String> args = new HashMap<String, String>(1);
        String catetype = String.valueOf(this.category.id);
        if (this.category.type == 0) {
            catetype = "custom";
        }

        args.put("chat_type", ChatTypeUtils.isOneToOne(dc.mConversation) ? "oto" : "mtm");
        args.put("catetype", catetype);

        DoraemonUT.ctrlClicked("Page_New_Chat_List", "Button-Enter_Chat", args);
    }

    public final void setConversationFilter(IMInterface.ConversationFilter conversationFilter) {
        // Compares by reference, so passing the same filter instance again neither stores nor
        // reloads anything.
        if (this.conversationFilter == conversationFilter) {
            return;
        }

        this.conversationFilter = conversationFilter;
        // Before the page is created, only the field changes and no reload is started.
        if (!isCreated) {
            return;
        }

        dataLoader.reload();
    }

    @Override
    public void initSessionList(Activity activity) {
        // The loader is created and this page attached as its listener first, so its results reach
        // updateConversations.
        this.dataLoader = createDataLoader();
        this.dataLoader.setSessionDataListener(this);

        RecyclerView recyclerView = new RecyclerView(hostActivity);
        // With no item animator, each full refresh redraws the rows without change animations.
        recyclerView.setItemAnimator(null);

        // Set scroll listener
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // During scrolling the layout manager recycles children on detach;
            // onScrollStateChanged switches this off once scrolling reaches IDLE. The casts rely
            // on the ScrollSpeedLinearLayoutManger set below being a LinearLayoutManager.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                ((LinearLayoutManager) recyclerView.getLayoutManager()).setRecycleChildrenOnDetach(true);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        ((LinearLayoutManager) recyclerView.getLayoutManager()).setRecycleChildrenOnDetach(false);
                        break;
                }
            }
        });

        // The pool comes from pageContext and can be shared with other pages, so a pooled holder
        // is reused for any adapter that uses the same view type number.
        recyclerView.setRecycledViewPool(pageContext.recycledViewPool);

        this.recyclerView = recyclerView;
        // The LinearLayoutManager casts in this class depend on this manager type.
        recyclerView.setLayoutManager(new ScrollSpeedLinearLayoutManger(hostActivity, (byte) 0));
        // The adapter reads the conversations field at bind time, so swapping the field and
        // refreshing is enough to show new data.
        recyclerView.setAdapter(new SessionAdapter());

        // The arguments are passed as given; release cancels this dispatcher.
        this.updateDispatcher = new ThrottledDispatcher(100, false);

        // Refresh-only broadcasts do not rebuild the row list; they redraw the current rows.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // A notice change redraws the list only if the "conversation" extra equals one of
                // the current rows; the loop stops at the first match.
                if ("com.workapp.CONVERSATION_NOTICE_CHANGED".equals(action)) {
                    if (conversations == null) {
                        return;
                    }

                    for (DingtalkConversation dc : conversations) {
                        if (dc.equals(intent.getParcelableExtra("conversation"))) {
                            scheduleRefresh();
                            break;
                        }
                    }
                } else if ("action_settings_entry_update".equals(action)) {
                    scheduleRefresh();
                } else if ("action_decrypt_last_msg_of_conversation".equals(action) ||
                    "action_decrypt_msg_in_conversation".equals(action)) {
                    scheduleRefresh();
                } else if ("com.workapp.org_employee_change".equals(action)
                    || "com.workapp.org.sync".equals(action)) {
                    scheduleRefresh();
                } else if ("action_search_query_hint_changed".equals(action)) {
                    // skip is always false from here, so any non-empty hint leads to a refresh.
                    onSearchQueryHintChanged(intent.getStringExtra("query_hint"), false);
                }
            }
        };

        // The filter holds the same seven actions the receiver handles; registration waits until
        // onPageShow.
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.workapp.CONVERSATION_NOTICE_CHANGED");
        intentFilter.addAction("com.workapp.org_employee_change");
        intentFilter.addAction("com.workapp.org.sync");
        intentFilter.addAction("action_decrypt_last_msg_of_conversation");
        intentFilter.addAction("action_decrypt_msg_in_conversation");
        intentFilter.addAction("action_search_query_hint_changed");
        intentFilter.addAction("action_settings_entry_update");
    }

    @Override
    public void onPageShow(int position) {
        ((LinearLayoutManager) recyclerView.getLayoutManager()).setRecycleChildrenOnDetach(false);
        // A LocalBroadcastManager registration receives only broadcasts sent within the app
        // process, and only while the page is shown.
        LocalBroadcastManager.getInstance(AppContextHolder.getContext())
            .registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onPageHide(int position) {
        // findFirstCompletelyVisibleItemPosition returns 0 at the top and -1 when no row is fully
        // visible; in both cases children are recycled on detach. A list scrolled so that row 5 is
        // first keeps the setting false.
        if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() <= 0) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).setRecycleChildrenOnDetach(true);
        }
        LocalBroadcastManager.getInstance(AppContextHolder.getContext())
            .unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void release() {
        // Detaching the listener stops later loader events from touching this page, and cancelling
        // the dispatcher drops queued refreshes. The receiver is unregistered only in onPageHide.
        this.dataLoader.setSessionDataListener((SessionDataLoader.SessionDataListener) null);
        this.recyclerView.clearOnScrollListeners();
        updateDispatcher.cancel();
    }

    @Override
    public final View getRecyclerView() {
        return recyclerView;
    }

    @Override
    public boolean isGroupChat() {
        return ConversationTypeUtils.isGroup(longClickConversation);
    }

    @Override
    public boolean isSingleChat() {
        // Besides single chats, a conversation whose tag() is 7 or 10 also counts as a single chat
        // here.
        return ConversationTypeUtils.isSingle(longClickConversation) || longClickConversation.tag() == 7 || longClickConversation.tag() == 10;
    }

    @Override
    public boolean isBurnChat() {
        return ConversationTypeUtils.isBurn(longClickConversation);
    }

    @Override
    public boolean isAggregationChat() {
        // True when either the aggregation manager or the fold utilities treat the conversation as
        // an aggregate.
        return AggregationSessionManager.getInstance().isAggregation(longClickConversation) || FoldConversationUtils
            .isAggregationConv(longClickConversation);
    }

    @Override
    public boolean isSubConversation() {
        return AggregationSessionManager.getInstance().isSubConversation(longClickConversation) || FoldConversationUtils
            .isSubConv(longClickConversation);
    }

    @Override
    public boolean isFuncAccountSubConv() {
        // Function-account conversations are split by the sub-conversation check: this one
        // requires it, isFuncAccountConv requires its absence.
        return ConversationTypeUtils.isFuncAccount(longClickConversation) &&
            FoldConversationUtils.isSubConv(longClickConversation);
    }

    @Override
    public boolean isFuncAccountConv() {
        return ConversationTypeUtils.isFuncAccount(longClickConversation) &&
            !FoldConversationUtils.isSubConv(longClickConversation);
    }

    @Override
    public void onSessionDataLoaderFinish(boolean isFirstLoad, ArrayList<DingtalkConversation> conversations) {
        // isFirstLoad is ignored; first loads and later changes are handled the same way.
        updateConversations(conversations);
    }

    @Override
    public void onSessionDataChange(ArrayList<DingtalkConversation> conversations) {
        updateConversations(conversations);
    }

    /**
     * Builds a new list instead of changing the old one. Empty input gives [EmptyTip] with no
     * header or footer. Three conversations in category 11, with the guides off, give [c1, c2, c3,
     * ItemTip]. With both guides on, the order is [HeaderGuide, c1, c2, c3, ItemTip, FooterGuide].
     */
    private void updateConversations(ArrayList<DingtalkConversation> orgConversations) {
        ArrayList<DingtalkConversation> conversations = new ArrayList<DingtalkConversation>();

        // Process empty tip
        if (CollectionChecker.isEmpty(orgConversations)) {
            EmptyTipConversation emptyTipConversation = new EmptyTipConversation();
            emptyTipConversation.setEmptyTipCallback(this);
            conversations.add(emptyTipConversation);
        } else {
            // Process header guide
            if (isHeaderGuideEnabled()) {
                HeaderGuideConversation headerGuideConversation = new HeaderGuideConversation();
                headerGuideConversation.setHeaderGuideCallback(this);
                conversations.add(headerGuideConversation);
            }

            // Process data
            conversations.addAll(orgConversations);

            // Process item tip
            if (shouldShowItemTip()) {
                ItemTipConversation itemTipConversation = new ItemTipConversation();
                itemTipConversation.setItemTipCallback(this);
                conversations.add(itemTipConversation);
            }

            // Process footer guide
            if (isFooterGuideEnabled()) {
                FooterGuideConversation footerGuideConversation = new FooterGuideConversation();
                footerGuideConversation.setFooterGuideCallback(this);
                conversations.add(footerGuideConversation);
            }
        }

        // The field is swapped before the refresh is posted, so the next adapter pass sees the
        // complete new list.
        this.conversations = conversations;
        scheduleRefresh();
    }

    /**
     * Data changes, broadcasts, hint changes and the header close button all refresh only through
     * this method.
     */
    private void scheduleRefresh() {
        updateDispatcher.post(refreshRunnable);
    }

    // Posts the new hint to the UI thread unless it is skipped or empty.
    private void onSearchQueryHintChanged(final String hint, boolean skip) {
        // The hint text itself is not stored; a non-empty hint only causes a full redraw.
        if (!skip && !TextUtils.isEmpty(hint)) {
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    scheduleRefresh();
                }
            });
        }
    }

    /**
     * View types are 1 empty tip, 2 item tip, 5 header guide, 6 footer guide, 4 recruitment and 3
     * plain conversation. onCreateViewHolder and getItemViewType must use the same numbers, and
     * any type not listed gets a plain text holder.
     */
    final class SessionAdapter extends RecyclerView.Adapter {
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            SessionItemHolder holder;

            if (viewType == 4) {
                View view = LayoutInflater.from(hostActivity).inflate(SessionRecruitmentTextItemHolder.getLayoutId(), parent,
                    false);
                holder = new SessionRecruitmentTextItemHolder(view);
            } else if (viewType == 1) {
                View view = LayoutInflater.from(hostActivity).inflate(EmptyTipItemHolder.getLayoutId(), parent, false);
                holder = new EmptyTipItemHolder(view);
            } else if (viewType == 2) {
                View view = LayoutInflater.from(hostActivity).inflate(ItemTipItemHolder.getLayoutId(), parent, false);
                holder = new ItemTipItemHolder(view);
            } else if (viewType == 5) {
                View view = LayoutInflater.from(hostActivity).inflate(HeaderGuideItemHolder.getLayoutId(), parent, false);
                holder = new HeaderGuideItemHolder(view);
            } else if (viewType == 6) {
                View view = LayoutInflater.from(hostActivity).inflate(FooterGuideItemHolder.getLayoutId(), parent, false);
                holder = new FooterGuideItemHolder(view);
            } else {
                View view = LayoutInflater.from(hostActivity).inflate(SessionTextItemHolder.getLayoutId(), parent, false);
                holder = new SessionTextItemHolder(view);
            }

            return holder;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder nonFlatHolder, int position) {
            // Every holder created above is a SessionItemHolder. Setting this page as its status
            // provider lets isShowConversationRemain and handleConversationStatus shape the row.
            SessionItemHolder holder = (SessionItemHolder) nonFlatHolder;
            holder.setCustomConversationStatus(CategorySessionList.this);

            DingtalkConversation conversation = conversations.get(position);
            // This tag is what the click and long-click listeners read back.
            holder.itemView.setTag(R.id.v7_item_bind_data_id, conversation);
            // The position and the current item count are passed so the holder knows where the row
            // sits in the list.
            holder.bind(conversation, position, getItemCount(), false);
            holder.setOnItemClickListener(itemClickListener);
            holder.setOnItemLongClickListener(itemLongClickListener);
        }

        @Override
        public final int getItemCount() {
            // Reads the current field, so the count changes once updateConversations has swapped
            // the list and a refresh runs.
            return conversations.size();
        }

        @Override
        public final int getItemViewType(int position) {
            // The tip and guide rows are checked before the recruitment test, which reads
            // dc.mConversation.
            DingtalkConversation dc = conversations.get(position);
            int viewType;
            if (dc instanceof EmptyTipConversation) {
                viewType = 1;
            } else if (dc instanceof ItemTipConversation) {
                viewType = 2;
            } else if (dc instanceof HeaderGuideConversation) {
                viewType = 5;
            } else if (dc instanceof FooterGuideConversation) {
                viewType = 6;
            } else if (RecruitmentConversations.isRecruitment(dc.mConversation)) {
                viewType = 4;
            } else {
                viewType = 3;
            }

            return viewType;
        }
    }

    /**
     * Off by default; a subclass returns true to put a HeaderGuideConversation before the data
     * rows.
     */
    protected boolean isHeaderGuideEnabled() {
        return false;
    }

    /**
     * Off by default; a subclass returns true to add a FooterGuideConversation as the last row.
     */
    protected boolean isFooterGuideEnabled() {
        return false;
    }

    @Override
    public EmptyTipConversation.EmptyActionBtnClickListener getEmptyActionBtnClickListener() {
        // The empty row's action button is handled by onEmptyActionBtnClick on this page.
        return this;
    }

    @Override
    public void onEmptyActionBtnClick() {
        final Activity activity = hostActivity;
        if (this.category == null) {
            return;
        }

        // Only category 12 has an action, which opens a web page through UrlNavigator;
        // isShowEmptyActionBtn and getEmptyActionBtnText are keyed to the same id.
        if (this.category.id == 12L) {
            UrlNavigator.open(
                activity,
                "https://h5.app.example/im/personalEfficiency.html?dtaction=os&lwfrom=messageShortcut#/setting?toolId=importantMessage",
                false
            );
        }
    }

    @Override
    public CharSequence getEmptyTipText() {
        // A null category gives no text. Custom categories (type 0) get the custom text whatever
        // their id; otherwise the id decides. For example, type 1 with id 6 gives the mute text,
        // type 0 with id 6 gives the custom text, and an id such as 5 gives the default text.
        if (this.category == null) {
            return null;
        }

        CharSequence res;
        if (this.category == null) {
            res = ResourceStrings.getText(R.string.dt_im_category_empty_tip_default);
        } else {
            long id = this.category.id;
            if (this.category.type == 0) {
                res = ResourceStrings.getText(R.string.dt_im_category_empty_tip_custom);
            } else if (id == 2) {
                res = ResourceStrings.getText(R.string.dt_im_category_empty_tip_chat);
            } else if (id == 3) {
                res = ResourceStrings.getText(R.string.dt_im_category_empty_tip_group);
            } else if (id == 7) {
                res = ResourceStrings.getText(R.string.dt_im_category_empty_tip_pin);
            } else if (id == 8) {
                res = ResourceStrings.getText(R.string.dt_im_category_empty_tip_notification);
            } else if (id == 6) {
                res = ResourceStrings.getText(R.string.dt_im_category_empty_tip_mute);
            } else if (id == 10) {
                res = ResourceStrings.getText(R.string.dt_im_category_empty_tip_unread);
            } else if (id == 11) {
                res = ResourceStrings.getText(R.string.dt_im_category_empty_tip_at);
            } else if (id == 9) {
                res = ResourceStrings.getText(R.string.dt_im_category_empty_tip_org);
            } else if (id == 12) {
                res = ResourceStrings.getText(R.string.dt_im_category_empty_tip_special_attention);
            } else if (id == 13) {
                res = ResourceStrings.getText(R.string.dt_im_category_empty_tip_redpacket);
            } else {
                res = ResourceStrings.getText(R.string.dt_im_category_empty_tip_default);
            }
        }

        return res;
    }

    @Override
    public CharSequence getEmptyActionBtnText() {
        if (this.category == null) {
            return null;
        }

        CharSequence res;
        // Only id 12 has button text; every other id returns null.
        long id = this.category.id;
        if (id == 12L) {
            res = ResourceStrings.getText(R.string.dt_im_category_empty_action_text_special_attention);
        } else {
            res = null;
        }

        return res;
    }

    @Override
    public boolean isShowEmptyActionBtn() {
        if (this.category == null) {
            return false;
        }

        boolean res;
        long id = this.category.id;
        // Only category 12 shows the action button.
        if (id == 12L) {
            res = true;
        } else {
            res = false;
        }

        return res;
    }

    /**
     * Returns a new list each call, without null entries or tip and guide rows. For example,
     * [HeaderGuide, a, b, ItemTip] gives [a, b], and [EmptyTip] gives an empty list.
     */
    public final ArrayList<DingtalkConversation> getRealConversations() {
        ArrayList<DingtalkConversation> realConversations = new ArrayList<DingtalkConversation>();
        ArrayList<DingtalkConversation> dcs = this.conversations;

        for (DingtalkConversation dc : dcs) {
            if (dc == null) {
                continue;
            }

            if (dc instanceof EmptyTipConversation ||
                dc instanceof ItemTipConversation ||
                dc instanceof HeaderGuideConversation ||
                dc instanceof FooterGuideConversation) {
                continue;
            }

            realConversations.add(dc);
        }

        return realConversations;
    }

    @Override
    public CharSequence getItemTipText() {
        if (this.category == null) {
            return null;
        }

        CharSequence res;
        long id = this.category.id;
        // Ids 11, 12 and 13 match isSpecialCategory, which decides whether the item tip row is
        // added at all; other ids return null.
        if (id == 11) {
            res = ResourceStrings.getText(R.string.dt_im_category_item_tip_at);
        } else if (id == 12) {
            res = ResourceStrings.getText(R.string.dt_im_category_item_tip_special_attention);
        } else if (id == 13) {
            res = ResourceStrings.getText(R.string.dt_im_category_item_tip_redpacket);
        } else {
            res = null;
        }

        return res;
    }

    @Override
    public CharSequence getFooterGuideText() {
        // No footer text by default.
        return null;
    }

    @Override
    public HeaderGuideConversation.HeaderGuideCloseBtnClickListener getHeaderGuideCloseBtnClickListener() {
        // The header guide's close button is handled by onHeadGuideCloseBtnClick on this page.
        return this;
    }

    @Override
    public final boolean canScrollVertically(int dir) {
        // Asks the recycler whether it can scroll further in that direction.
        return recyclerView.canScrollVertically(dir);
    }

    private boolean shouldShowItemTip() {
        if (this.category == null) {
            return false;
        } else {
            // The item tip appears only in the categories that CategoryTitles treats as special.
            return CategoryTitles.isSpecialCategory(this.category.id);
        }
    }

    @Override
    public CharSequence getHeaderGuideText() {
        // No header text by default.
        return null;
    }

    @Override
    public void onHeadGuideCloseBtnClick() {
        // updateConversations only ever places the header guide at index 0, so only the first row
        // is checked and removed before the redraw.
        DingtalkConversation conv = this.conversations.get(0);
        if (conv instanceof HeaderGuideConversation) {
            this.conversations.remove(conv);
            scheduleRefresh();
        }
    }

    @Override
    public boolean isShowConversationRemain(DingtalkConversation dc) {
        // Returns false only in category 13 for a conversation with unread red-packet messages;
        // for example, 2 unread gives false and 0 gives true. Every other case returns true.
        if (this.category == null) {
            return true;
        }

        if (dc == null || dc.mConversation == null) {
            return true;
        }

        long id = this.category.id;
        if (id == 13) {
            int unreadRedPacketCnt = dc.mConversation.unreadCountOfSpecialMsg(ConvSpecialMsgType.RED_PACKET);
            return unreadRedPacketCnt <= 0;
        } else {
            return true;
        }
    }

    @Override
    public boolean handleConversationStatus(ConversationStatusTexts conversationStatusStrings,
                                            ForegroundColorSpan highlightColorSpan,
                                            DingtalkConversation dc,
                                            SpannableStringBuilder statusBuilder) {
        // In categories 11 and 12, the status text is added in the highlight colour and true is
        // returned only when the conversation has unread messages of that category's special type.
        // For example, 3 unread @ messages in category 11 append atMeText, color it from index 0
        // to its length, and return true.
        if (category == null || dc == null || dc.mConversation == null) {
            return false;
        }

        long id = category.id;
        if (id == 11) {
            int unreadCount = dc.mConversation.unreadCountOfSpecialMsg(ConvSpecialMsgType.AT);
            if (unreadCount > 0) {
                statusBuilder.append(conversationStatusStrings.atMeText);
                statusBuilder.setSpan(highlightColorSpan, 0, conversationStatusStrings.atMeText.length(),
                                      Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return true;
            } else {
                return false;
            }
        } else if (id == 12) {
            int unreadCount = dc.mConversation.unreadCountOfSpecialMsg(ConvSpecialMsgType.SPECIAL_TYPE);
            if (unreadCount > 0) {
                statusBuilder.append(conversationStatusStrings.specialAttentionText);
                statusBuilder.setSpan(highlightColorSpan, 0, conversationStatusStrings.specialAttentionText.length(),
                                      Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return true;
            } else {
                return false;
            }
        } else if (id == 13) {
            int unreadRedPacketCnt = dc.mConversation.unreadCountOfSpecialMsg(ConvSpecialMsgType.RED_PACKET);
            if (unreadRedPacketCnt > 0) {
                statusBuilder.append(conversationStatusStrings.redPacketText);
                statusBuilder.setSpan(highlightColorSpan, 0, conversationStatusStrings.redPacketText.length(),
                                      Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Category 13 returns true even when it adds no text, that is, when there are no
            // unread red packets.
            return true;
        } else {
            return false;
        }
    }
}
