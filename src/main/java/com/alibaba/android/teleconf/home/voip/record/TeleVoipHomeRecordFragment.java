/*
 * Call-record home page: two TeleVoipRecordListFragment tabs (record types 0 and 1) in a pager, a
 * search button, and an optional keep-alive banner controlled by a remote config flag and stored
 * close times. It keeps the page's conversation, fetching it by id in onCreate when none was
 * passed. It uses the conversation to mark the latest message viewed and reset the unread count
 * while the page is visible, or unconditionally on destroy. It registers with ConfRecordNotifier
 * in onCreate and unregisters in onDestroy, so newly added records trigger the same read-marking.
 * Business-number changes are forwarded to each tab that implements ITeleConfRecordDataStore.
 */
package com.alibaba.android.teleconf.home.voip.record;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalkbase.DingtalkBaseFragment;
import com.alibaba.android.dingtalkbase.widgets.indicator.PagerSlidingTabStrip;
import com.alibaba.android.dingtalkui.button.DtSearchButton;
import com.alibaba.android.rimet.exclusive.ExclusiveInterface;
import com.alibaba.android.teleconf.data.ConfRecordItem;
import com.alibaba.android.teleconf.listeners.OnConfRecordChangeListener;
import com.alibaba.android.teleconf.operation.ITeleConfRecordDataStore;
import com.alibaba.android.teleconf.presenters.conf.ConfRecordContract;
import com.alibaba.android.teleconf.widget.TeleCustomViewPager;
import com.alibaba.dingtalk.telebase.models.TelBizNumInfo;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import unnamed.ActivityUtils;
import unnamed.SpmTracker;
import unnamed.NumberParser;
import unnamed.PreferenceHelper;
import unnamed.ResIds;
import unnamed.ConfRecordNotifier;
import unnamed.ConfRecordUtils;
import unnamed.ActivityNavigator;
import kotlin.jvm.internal.Intrinsics;

public class TeleVoipHomeRecordFragment extends DingtalkBaseFragment implements OnConfRecordChangeListener, ConfRecordContract.OnBizInfoChangListener {
    private String conversationId;
    private Conversation conversation;
    private TabPagerAdapter pagerAdapter;

    /**
     * Assigned in onViewCreated only when the banner is allowed; while it is null, visibility
     * updates and the close listener's hide do nothing.
     */
    View keepLiveTipsView;
    private final boolean keepLiveTipsEnabled;

    /**
     * Holds fragments created up front, so getItem returns the same instances on every call, which
     * onBizInfoChanged relies on to reach the tabs.
     */
    static final class TabPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.CustomTabProvider {

        private final List<TabInfo> tabs;

        public TabPagerAdapter(FragmentManager fm, List<TabInfo> tabs) {
            super(fm);
            this.tabs = tabs;
        }

        @Override
        public final Fragment getItem(int position) {
            return this.tabs.get(position).fragment;
        }

        @Override
        public final int getCount() {
            return this.tabs.size();
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return this.tabs.get(position).title;
        }

        @Override
        public final int getNoticeColorResId(int position) {
            return 0;
        }
    }

    static final class TabInfo {
        public Fragment fragment;
        public String title;

        public TabInfo(String title, Fragment fragment) {
            this.title = title;
            this.fragment = fragment;
        }
    }

    /**
     * Builds the config key from the exclusive-mode flag ("exclusive_v2" or "normal_v2") and reads
     * it from the "conf" group, defaulting to false.
     */
    public TeleVoipHomeRecordFragment() {
        String keepLiveTipsConfigKey;
        ExclusiveInterface.getInstance();
        keepLiveTipsConfigKey = String.format(Locale.US, "enable_voip_keep_live_tips_%s",
                ExclusiveInterface.isExclusiveEnabled() ? "exclusive_v2" : "normal_v2");
        this.keepLiveTipsEnabled = GaeaConfigInterface.getBooleanConfig(GaeaConfigInterface.getInstance(), "conf", keepLiveTipsConfigKey, false);
    }

    public static TeleVoipHomeRecordFragment newInstance(String conversationId, Conversation conversation) {
        TeleVoipHomeRecordFragment fragment = new TeleVoipHomeRecordFragment();

        Bundle bundle = new Bundle();
        // Arguments are written only when a conversation or a non-empty id is given; otherwise the
        // bundle stays empty and onCreate reads nulls.
        if (conversation != null || !TextUtils.isEmpty(conversationId)) {
            bundle.putString("conversation_id", conversationId);
            bundle.putSerializable("conversation", conversation);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.conversationId = fragmentArgs.getString("conversation_id");
        this.conversation = (Conversation) fragmentArgs.getSerializable("conversation");
        // Without a passed conversation, it is fetched by id asynchronously. Failures and progress
        // are ignored, and a still-null conversation makes both read-marking methods do nothing.
        if (this.conversation == null) {
            IMEngine.getIMService(ConversationService.class).getConversation(new Callback<Conversation>() {
                @Override
                public final void onSuccess(Conversation data) {
                    conversation = data;

                    // The banner is shown when the latest message converts to at least one record
                    // of type 3, and hidden otherwise; this only applies if onViewCreated has
                    // already found the banner.
                    if (keepLiveTipsView != null && data != null) {
                        updateKeepLiveTipsVisibility(TeleVoipHomeRecordFragment.this,
                            !ConfRecordUtils.filterByRecordType(ActivityNavigator.toRecordItems(Collections.singletonList(data.latestMessage())), 3).isEmpty());
                    }
                    markLatestMessageViewed(false);
                    resetUnreadCount(false);
                }

                @Override
                public final void onException(String code, String reason) {
                }

                @Override
                public final void onProgress(Conversation data, int progress) {
                }

            }, this.conversationId);
        }
        ConfRecordNotifier.getInstance(getContext()).register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Tabs receive the conversation known at this moment, which may still be null while the
        // fetch from onCreate is pending.
        List<TabInfo> tabInfoList = new ArrayList<>();
        tabInfoList.add(new TabInfo(getString(ResIds.string.dt_conf_all_tele_title),
            TeleVoipRecordListFragment.newInstance(conversationId, conversation, 0)));
        tabInfoList.add(new TabInfo(getString(ResIds.string.dt_conference_missed_call_title),
            TeleVoipRecordListFragment.newInstance(conversationId, conversation, 1)));
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), tabInfoList);
        TeleCustomViewPager viewPager = (TeleCustomViewPager) view.findViewById(ResIds.id.voip_record_pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCanScroll(false);

        PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) view.findViewById(ResIds.id.voip_record_tab);
        tabStrip.setTextColorSeletor(ResIds.color.txt_color_voip_home_tab_title_seletor);
        tabStrip.setViewPager(viewPager);
        tabStrip.setCurrentItem(0);

        DtSearchButton searchBtn = (DtSearchButton) view.findViewById(ResIds.id.voip_record_search);
        searchBtn.setOnClickListener(new SearchClickListener(this));

        if (this.keepLiveTipsEnabled) {
            // Show the tips only if closed fewer than 3 times and not closed within the last day
            String closeTimesStr = PreferenceHelper.getString("conf_keep_live_banner_close_time", "");
            String[] closeTimesArray = TextUtils.split(closeTimesStr, ",");
            boolean showKeepLiveTips = false;
            // Example: a stored "" yields no entries, so the missing last entry is parsed with
            // default 0 and the gap exceeds a day; two entries whose last is two hours old keep
            // the banner off; three entries keep it off for good, because the close listener
            // always keeps three once it has them.
            if (closeTimesArray.length < 3) {
                long now = ActivityUtils.currentTimeMillis();
                Intrinsics.checkNotNullParameter(closeTimesArray, "$this$lastOrNull");
                Object
                    objectValue = closeTimesArray.length == 0 ? null : closeTimesArray[closeTimesArray.length - 1];
                long closeTime = NumberParser.parseLong((String) objectValue, 0L);
                showKeepLiveTips = now - closeTime >= TimeUnit.DAYS.toMillis(1L);
            }
            // Visibility is not set here; only the conversation fetch in onCreate shows or hides
            // the banner.
            if (showKeepLiveTips) {
                keepLiveTipsView = view.findViewById(ResIds.id.voip_keep_live_tips);
                View closeBtn = this.keepLiveTipsView.findViewById(ResIds.id.voip_keep_live_close_btn);
                this.keepLiveTipsView.setOnClickListener(new KeepLiveTipsClickListener(this, closeBtn));
                closeBtn.setOnClickListener(new KeepLiveBannerCloseListener(this));
            }
        }
    }

    // CHECKSTYLE:OFF
    @Override
    public void onResume() {
        super.onResume();
        this.resetUnreadCount(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ConfRecordNotifier.getInstance(getContext()).unregister(this);
        // Forced here, so the conversation is marked read even if the page is not visible when it
        // is destroyed.
        this.markLatestMessageViewed(true);
        this.resetUnreadCount(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Runs on every visibility change, but resetUnreadCount acts only when the hint is now
        // true.
        super.setUserVisibleHint(isVisibleToUser);
        this.resetUnreadCount(false);
    }

    @Override
    public final int getLayoutResId() {
        return ResIds.layout.layout_voip_call_record_page;
    }

    @Override
    public String getPageSpmCnt() {
        // This page code also tags the search click event in SearchClickListener.
        return "a21hs.b90053049";
    }

    @Override
    public String getPageName() {
        return "Meetings_Home_Call";
    }

    @Override
    public void onConfRecordAdded(List<ConfRecordItem> addedConfItemList) {
        this.markLatestMessageViewed(false);
        this.resetUnreadCount(false);
    }

    @Override
    public void onoConfRecordRemoved(List<ConfRecordItem> removedConfItemList) {
    }

    /**
     * Acts only when a conversation is known and the page is visible, unless forced.
     */
    private void resetUnreadCount(boolean force) {
        if (this.conversation != null && (this.getUserVisibleHint() || force)) {
            this.conversation.resetUnreadCount();
        }
    }

    public final void markLatestMessageViewed(boolean force) {
        if (this.conversation != null && (this.getUserVisibleHint() || force)) {
            Message lastMessage = this.conversation.latestMessage();
            if (lastMessage != null) {
                lastMessage.viewMessage();
            }
        }
    }

    @Override
    public void onBizInfoChanged(boolean canShowTitle, TelBizNumInfo bizNumInfo) {
        if (this.pagerAdapter != null) {
            for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
                Fragment fragment = this.pagerAdapter.getItem(i);
                if (fragment instanceof ITeleConfRecordDataStore) {
                    ((ITeleConfRecordDataStore) fragment).loadBizInfo();
                }
            }
        }
    }

    /**
     * Logs an exposure or hide event only on an actual change, so repeated calls with the same
     * value neither log again nor touch the view.
     */
    private static void updateKeepLiveTipsVisibility(TeleVoipHomeRecordFragment fragment, boolean visible) {
        if (fragment.keepLiveTipsView != null) {
            if (visible && fragment.keepLiveTipsView.getVisibility() != View.VISIBLE) {
                SpmTracker.getInstance().ctrlClicked("missed_call_keep_live_expose");
                fragment.keepLiveTipsView.setVisibility(View.VISIBLE);
            } else if (!visible && fragment.keepLiveTipsView.getVisibility() == View.VISIBLE) {
                SpmTracker.getInstance().ctrlClicked("missed_call_keep_live_hide");
                fragment.keepLiveTipsView.setVisibility(View.GONE);
            }
        }
    }
    // CHECKSTYLE:ON

    /**
     * The keep-alive banner's close button: hides the banner and adds the time to the close times
     * the page reads (the last three kept, comma-separated, newest last).
     */
    private static final class KeepLiveBannerCloseListener implements View.OnClickListener {
        private final TeleVoipHomeRecordFragment fragment;

        KeepLiveBannerCloseListener(TeleVoipHomeRecordFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            SpmTracker.getInstance().ctrlClicked("missed_call_keep_live_close");
            // Example: stored times t1,t2,t3 plus the new time t4 become t2,t3,t4; with three
            // entries kept, onViewCreated will not show the banner again.
            List<String> times = new ArrayList<>(Arrays.asList(TextUtils.split(PreferenceHelper.getString("conf_keep_live_banner_close_time", ""), ",")));
            times.add(String.valueOf(ActivityUtils.currentTimeMillis()));
            while (times.size() > 3) {
                times.remove(0);
            }
            PreferenceHelper.putString("conf_keep_live_banner_close_time", TextUtils.join(",", times));
            if (fragment.keepLiveTipsView != null) {
                fragment.keepLiveTipsView.setVisibility(View.GONE);
            }
        }
    }
}
