/*
 * Acts as the tab view for GlobalSearchFragmentV3: it stores the presenter on the fragment, builds
 * the horizontal tab strip on the first tab list, and turns tab clicks into switchTab calls.
 * switchTab posts to the main thread, restyles the old and new tab items, and calls
 * switchFragment, which clears every child result reference, begins a child transaction, and
 * installs the homepage or a new result fragment for the tab before committing. Count badges are
 * updated through posted runnables, and the strip hides itself under the auto-hide rule. It reads
 * and writes the fragment's package-level fields directly, so both classes share that state.
 */
package com.alibaba.android.search.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.dingtalk.search.base.SearchInterface;
import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter;
import com.alibaba.android.search.SearchGroupType;
import com.alibaba.android.search.SearchParams;
import com.alibaba.android.search.activity.BaseSearchActivity;
import com.alibaba.android.search.model.SearchClickLogModel;
import com.alibaba.android.search.presenter.TabContract;
import com.alibaba.android.search.template.fragment.AllTabStreamingSectionListFragment;
import com.alibaba.android.search.template.fragment.SearchTabSectionListFragment;
import com.alibaba.android.search.utils.SearchUtils;
import com.alibaba.android.search.utils.log.SearchLogConsts;
import com.alibaba.android.search.widget.DDHorizontalScrollView;
import com.alibaba.android.search.widget.MsgSearchFilterQiyiView2;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;

import java.util.List;

import unnamed.ActivityUtils;
import unnamed.LogUtils;
import unnamed.MainThreadHandler;
import unnamed.MapUtils;
import unnamed.R;
import unnamed.SearchErrorReporter;
import unnamed.SearchTab;
import unnamed.SearchTabAdapter;
import unnamed.SearchToastHelper;
import unnamed.StringUtils;
import unnamed.UserTrackHelper;

final class GlobalSearchTabView implements TabContract.View {
    /**
     * Created together with tabScrollView on the first updateTabView call; switchTab, updateCount
     * and scrollList use both, so they rely on a tab list having been pushed first.
     */
    SearchTabAdapter tabAdapter;

    final GlobalSearchFragmentV3 fragment;

    GlobalSearchTabView(GlobalSearchFragmentV3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        // The only place the fragment's presenter is set; the cast assumes the presenter handed in
        // is a TabContract.Presenter.
        fragment.presenter = (TabContract.Presenter) presenter;
    }

    DDHorizontalScrollView tabScrollView;

    /**
     * Click positions index into this list, which each updateTabView call replaces, so it always
     * matches the adapter's tabs.
     */
    private List<SearchTab> currentTabList;

    @Override
    public void showLoading() {
    }

    @Override
    public void dismissLoading() {
    }

    @Override
    public void showError(String errorCode, String errorMsg) {
    }

    /**
     * The presenter treats this view as active only while the host activity is still valid.
     */
    @Override
    public boolean isActive() {
        return ActivityUtils.isActivityValid(fragment.getActivity());
    }

    @Override
    public void updateTabView(List<SearchTab> tabList) {
        // The strip, adapter and click listener are set up once; later calls only swap the tab
        // list and the selection.
        if (tabScrollView == null) {
            tabScrollView = (DDHorizontalScrollView) fragment.rootView.findViewById(R.id.lv_tabs);
            tabAdapter = new SearchTabAdapter(fragment.getActivity());
            tabScrollView.setAdapter(tabAdapter);
            tabAdapter.onItemClickListener = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // The clicked position is mapped through the current list's typeName to a
                    // group type; the click is logged with its tab code before the tracking event,
                    // and then switchTab handles the switch.
                    SearchGroupType selTabType = SearchGroupType.valueOf(currentTabList.get(position).typeName);

                    SearchClickLogModel model = new SearchClickLogModel();
                    model.setType(SearchLogConsts.toTabCode(selTabType).getValue());
                    model.setPositionType(SearchLogConsts.SearchPositionType.TAB.getValue());
                    SearchErrorReporter.logClick(model);

                    if (selTabType != null) {
                        UserTrackHelper.getInstance().click("search_tab_click", MapUtils.of(
                                "tab_pos", position,
                                "tab", SearchLogConsts.toTabValue(selTabType),
                                "t", SearchUtils.getSearchTime()));
                    }

                    switchTab(selTabType);
                }
            };
        }
        currentTabList = tabList;
        tabAdapter.setTabs(tabList);
        // The adapter's selection is synced from the presenter so a rebuilt list highlights the
        // right tab.
        tabAdapter.selectedTab = fragment.presenter.getCurrentSelectedTab();
        refreshTabVisibility();
    }

    /**
     * Only applies when SearchParams enables auto-hide. The strip is hidden only on the ALL tab
     * with an empty keyword and no non-empty all-tab results. Example: ALL, keyword "" and no
     * all-tab fragment gives GONE; keyword "a" gives VISIBLE.
     */
    private void refreshTabVisibility() {
        if (SearchParams.isTabAutoHideEnabled(fragment.getActivity())) {
            if (!(fragment.currentGroupType == SearchGroupType.ALL && TextUtils.isEmpty(fragment.keyword)) || (fragment.allTabFragment != null && !fragment.allTabFragment.isResultEmpty())) {
                tabScrollView.setVisibility(View.VISIBLE);
            } else {
                tabScrollView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void switchTab(final SearchGroupType type) {
        // A null tab or the tab that is already selected is ignored, so clicking the current tab
        // does nothing.
        if (type == null || type == fragment.presenter.getCurrentSelectedTab()) {
            return;
        }

        // The switch is posted to the main thread, so the activity is checked again inside the
        // runnable because it may have finished in the meantime.
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (!ActivityUtils.isActivityValid(fragment.getActivity())) {
                    return;
                }
                // When search-more is enabled and the tab is not in the strip (position -1), the
                // user is sent to the search-more page and the selection is left unchanged.
                if (SearchUtils.isSearchMoreEnabled() && fragment.presenter.getTabPosition(type) == -1) {
                    ((Navigator)Doraemon.getArtifact("NAVIGATOR")).from(fragment.getActivity()).to("https://qr.example/search/search_more.html", new IntentRewriter() {
                        @Override
                        public Intent onIntentRewrite(Intent intent) {
                            return intent;
                        }
                    });
                } else {
                    fragment.selectedGroupType = type;

                    // 先取消当前
                    SearchGroupType oldTab = fragment.presenter.getCurrentSelectedTab();
                    // The old tab loses its selected style and shows its count again. Example: 0
                    // hides the badge, 42 shows "(42)", and 150 shows "(99+)".
                    if (oldTab != null) {
                        View oldTabView = tabScrollView.getItemView(tabAdapter.getTabPosition(oldTab));
                        if (oldTabView != null) {
                            SearchTabAdapter.TabViewHolder oldHolder = (SearchTabAdapter.TabViewHolder) oldTabView.getTag();
                            if (oldHolder != null) {
                                oldHolder.selectedIndicator.setVisibility(View.INVISIBLE);
                                oldHolder.normalIndicator.setVisibility(View.VISIBLE);
                                oldHolder.titleView.setTextColor(fragment.getResources().getColor(R.color.ui_common_level3_base_color));
                                oldHolder.titleView.setTypeface(Typeface.DEFAULT);

                                // 显示计数值
                                int q = fragment.presenter.getTabResultCount(oldTab);
                                if (q <= 0) {
                                    oldHolder.countView.setVisibility(View.GONE);
                                } else {
                                    String digitCount = q > 99 ? "99+" : String.valueOf(q);
                                    String txCount = StringUtils.concat(new String[]{"(", digitCount, ")"});
                                    oldHolder.countView.setText(txCount);
                                    oldHolder.countView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                    // currentGroupType changes before switchFragment runs, because the filter
                    // callbacks and refreshTabVisibility compare against it; the presenter's
                    // selection changes after switchFragment, so updateTabAnimation still compares
                    // with the old tab's position.
                    fragment.currentGroupType = type;
                    // 再选择新的tab
                    if (type != null) {
                        View newTabView = tabScrollView.getItemView(tabAdapter.getTabPosition(type));
                        if (newTabView != null) {
                            SearchTabAdapter.TabViewHolder newHodler = (SearchTabAdapter.TabViewHolder) newTabView.getTag();
                            if (newHodler != null) {
                                newHodler.selectedIndicator.setVisibility(View.VISIBLE);
                                newHodler.normalIndicator.setVisibility(View.INVISIBLE);
                                newHodler.titleView.setTextColor(fragment.getResources().getColor(R.color.ui_common_blue1_color));

                                // 隐藏计数值
                                newHodler.countView.setVisibility(View.GONE);
                            }
                        }
                    }

                    // 切换页面
                    switchFragment(type, true);
                    // 更新状态
                    fragment.presenter.setCurrentSelectedTab(type);
                    // The selected tab's badge was hidden above, and updateCount keeps it hidden
                    // while this tab stays selected.
                    tabAdapter.selectedTab = type;

                    // 滚动列表到相应位置
                    tabScrollView.scrollToItem(fragment.presenter.getTabPosition(type));

                    // 收起消息筛选面板
                    if (!SearchInterface.getInterfaceImpl().isMsgNarrowEnabled()) {
                        // The message panel collapses on every tab switch only when narrow search
                        // is off; with narrow search on, it keeps its state.
                        fragment.msgFilterView.collapse();
                    }

                    FragmentActivity activity = fragment.getActivity();
                    if (activity instanceof BaseSearchActivity) {
                        SearchToastHelper helper = ((BaseSearchActivity) activity).getToastHelper();
                        if (helper != null) {
                            // The toast helper gets 3 for ALL, 1 for CONTACT and 2 for every other
                            // tab.
                            if (type == SearchGroupType.ALL) {
                                helper.setSearchType(3);
                            } else if (type == SearchGroupType.CONTACT) {
                                helper.setSearchType(1);
                            } else {
                                helper.setSearchType(2);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Does nothing when the activity is invalid or the fragment is not added, because it needs the
     * child fragment manager and resources.
     */
    @Override
    public void switchFragment(@NonNull SearchGroupType type, boolean animated) {
        if (!ActivityUtils.isActivityValid(fragment.getActivity()) || !fragment.isAdded()) {
            return;
        }

        fragment.checkNetwork();

        // 切换动画标记
        fragment.animated = animated;

        // 可见性
        fragment.setFilterVisibility(type == SearchGroupType.MSG ? View.VISIBLE : View.GONE);

        // Each call starts its own child transaction; updateTabAnimation and showHomepageFragment
        // use this field, and it is committed at the end.
        fragment.fragmentTransaction = fragment.getChildFragmentManager().beginTransaction();

        // Clearing every reference means each case below finds its fragment null and builds a new
        // one with the current keyword and arguments; currentFragment is not cleared, so
        // showHomepageFragment can still remove the previous page.
        fragment.allTabFragment = null;
        fragment.contactFragment = null;
        fragment.groupFragment = null;
        fragment.msgFragment = null;
        fragment.labelFragment = null;
        fragment.externalContactFragment = null;
        fragment.deptFragment = null;
        fragment.meetingRoomFragment = null;
        fragment.functionFragment = null;
        // The group filter follows the tab: it is shown on MY_GROUP and hidden and reset
        // everywhere else.
        fragment.updateFilterVisibility(type == SearchGroupType.MY_GROUP);

        // Each case shows the homepage when there is nothing to search for; otherwise it fills a
        // bundle, sets the slide direction, replaces the result container and records
        // currentFragment.
        switch (type) {
            case ALL:
                // 有关键词才显示搜索结果，否则显示推荐列表
                if (TextUtils.isEmpty(fragment.keyword)) {
                    showHomepageFragment(type);
                    break;
                }
                // 搜索结果展示
                Bundle bundle = new Bundle();
                // The all-tab fragment gets tab code 200 plus the tab flag set, the choose mode
                // and the enterprise id read in onCreate.
                bundle.putString("keyword", fragment.keyword);
                bundle.putInt("intent_key_search_entry", fragment.entryCode);
                bundle.putString("intent_key_rec_factor", fragment.getRecFactor());
                bundle.putInt("intent_key_search_tab_show_flag", fragment.tabShowFlag);
                bundle.putInt("choose_mode", fragment.chooseMode); // 从外部传入多选标识
                bundle.putInt("tab", 200);
                bundle.putLong("choose_enterprise_oid", fragment.enterpriseOid);
                // The contact search kind flag is copied only when arguments exist, with 0 as the
                // default.
                if (fragment.getArguments() != null) {
                    bundle.putInt("intent_key_contact_search_kind_flag", fragment.getArguments().getInt("intent_key_contact_search_kind_flag", 0));
                }

                fragment.updateTabAnimation(SearchGroupType.ALL);

                if (fragment.allTabFragment == null) {
                    fragment.allTabFragment = new AllTabStreamingSectionListFragment();
                    fragment.allTabFragment.setArguments(bundle);
                    fragment.allTabFragment.setSearchCallback(fragment.searchCallback);
                    fragment.allTabFragment.searchContext = fragment.searchContext;
                    try {
                        fragment.fragmentTransaction.replace(R.id.ll_search_result_fragment_container, fragment.allTabFragment);
                    } catch (IllegalArgumentException e) {
                        LogUtils.info("search",
                                "switchToAllSearchFragment error: " + Log.getStackTraceString(e), new Object[0]);
                    }
                } else {
                    try {
                        fragment.fragmentTransaction.add(R.id.ll_search_result_fragment_container, fragment.allTabFragment);
                        fragment.fragmentTransaction.show(fragment.allTabFragment);
                    } catch (IllegalArgumentException e) {
                        LogUtils.error("switchToAllSearchFragment error: " + Log.getStackTraceString(e));
                    }
                }
                fragment.currentFragment = fragment.allTabFragment;
                break;
            case CONTACT:
                if (TextUtils.isEmpty(fragment.keyword)) {
                    showHomepageFragment(type);
                    break;
                }
                // 根据关键词获取人员数据
                bundle = new Bundle();
                // The launch extras are copied first so that the keyword and entry code written
                // next override any stale values with the same keys.
                if (fragment.extras != null) {
                    bundle.putAll(fragment.extras);
                }
                bundle.putString("keyword", fragment.keyword);
                bundle.putInt("intent_key_search_entry", fragment.entryCode);
                if (fragment.contactFragment == null) {
                    fragment.contactFragment = new ContactDetailSearchFragment();

                    bundle.putInt("choose_mode", fragment.chooseMode); // 从外部传入多选标识
                    bundle.putBoolean("intent_key_show_fragment_title", false);

                    fragment.contactFragment.setArguments(bundle);

                    fragment.contactFragment.setTabPresenter(fragment.presenter);

                    fragment.contactFragment.setSearchCallback(fragment.searchCallback);
                    fragment.contactFragment.embedded = true;
                }
                bundle.putString("keyword", fragment.keyword);

                fragment.updateTabAnimation(SearchGroupType.CONTACT);
                try {
                    fragment.fragmentTransaction.replace(R.id.ll_search_result_fragment_container, fragment.contactFragment);
                } catch (IllegalArgumentException e) {
                    LogUtils.info("search",
                            "switchToContactSearchFragment error: " + Log.getStackTraceString(e), new Object[0]);
                }
                fragment.currentFragment = fragment.contactFragment;
                break;
            case MY_GROUP:
                // Unlike most tabs, MY_GROUP shows results with an empty keyword when the group
                // filter has an active condition.
                if (TextUtils.isEmpty(fragment.keyword) && (fragment.groupFilterView == null || !fragment.groupFilterView.hasFilter())) {
                    showHomepageFragment(type);
                    break;
                }

                bundle = new Bundle();
                if (fragment.extras != null) {
                    bundle.putAll(fragment.extras);
                }
                bundle.putString("keyword", fragment.keyword);
                bundle.putInt("intent_key_search_entry", fragment.entryCode);

                if (fragment.groupFilterView != null) {
                    // The current group filter parameters travel to the result fragment as a
                    // serializable argument.
                    bundle.putSerializable("intent_key_group_filter", fragment.groupFilterView.getGroupFilterParams());
                }

                if (fragment.groupFragment == null) {
                    fragment.groupFragment = new GroupDetailSearchFragment();

                    bundle.putInt("choose_mode", fragment.chooseMode); // 从外部传入多选标识
                    bundle.putBoolean("intent_key_show_fragment_title", false);

                    fragment.groupFragment.setArguments(bundle);
                    fragment.groupFragment.setTabPresenter(fragment.presenter);
                    fragment.groupFragment.searchContext = fragment.searchContext;
                    fragment.groupFragment.embedded = true;

                }

                fragment.updateTabAnimation(SearchGroupType.MY_GROUP);
                try {
                    fragment.fragmentTransaction.replace(R.id.ll_search_result_fragment_container, fragment.groupFragment);
                } catch (IllegalArgumentException e) {
                    LogUtils.error("switchToMyGroupSearchFragment error: " + Log.getStackTraceString(e));
                }
                fragment.currentFragment = fragment.groupFragment;
                break;
            case MSG:
                // 有关键词或有筛选条件才显示搜索结果，否则显示推荐列表
                if (TextUtils.isEmpty(fragment.keyword) && (fragment.narrowModel == null || !fragment.narrowModel.hasSearchCondition())) {
                    // A narrow model with a search condition is enough to show message results
                    // without a keyword.
                    showHomepageFragment(type);
                    break;
                }
                // 消息展示
                bundle = new Bundle();
                if (fragment.extras != null) {
                    bundle.putAll(fragment.extras);
                }
                bundle.putString("keyword", fragment.keyword);
                bundle.putInt("intent_key_search_entry", fragment.entryCode);
                if (fragment.narrowModel != null) {
                    bundle.putSerializable("intent_key_search_narrow", fragment.narrowModel);
                }
                if (fragment.msgFragment == null) {
                    fragment.msgFragment = new MsgDetailSearchFragment();
                    // The filter-disturb and merge flags are read from the panel when the fragment
                    // is built; because the second merge put replaces the first, the value comes
                    // from isMergeMsg().
                    bundle.putBoolean("intent_key_search_msg_filter_disturb", fragment.msgFilterView.isFilterDisturb());
                    bundle.putBoolean("intent_key_search_msg_merge", false);
                    bundle.putBoolean("intent_key_search_msg_merge", fragment.msgFilterView.isMergeMsg());
                    bundle.putInt("choose_mode", fragment.chooseMode); // 从外部传入多选标识
                    bundle.putBoolean("intent_key_show_fragment_title", false);

                    fragment.msgFragment.setArguments(bundle);
                    fragment.msgFragment.setTabPresenter(fragment.presenter);
                    fragment.msgFragment.setSearchCallback(fragment.searchCallback);

                    ((MsgDetailSearchFragment) fragment.msgFragment).viewCallback = new MsgDetailSearchFragment.IViewCallback() {
                        // The panel follows the result: if it is not filtering and there is data,
                        // it collapses; with no data, keyword "abc" and no filtering, it expands.
                        // For the Qiyi panel, filtering means isFiltering(), and for others it
                        // means isExpanded().
                        @Override
                        public void onLoadListFinished(boolean hasData) {
                            boolean filterVisible;
                            if (fragment.msgFilterView instanceof MsgSearchFilterQiyiView2) {
                                filterVisible = ((MsgSearchFilterQiyiView2)fragment.msgFilterView).isFiltering();
                            } else {
                                filterVisible = fragment.msgFilterView.isExpanded();
                            }
                            if (hasData) {
                                // 消息有数据且未处于筛选状态时收起面板
                                if (!filterVisible) {
                                    fragment.msgFilterView.collapse();
                                }
                            } else {
                                // 消息没数据、有关键字且未处于筛选状态时展开面板
                                if (!TextUtils.isEmpty(fragment.keyword) && !filterVisible) {
                                    fragment.msgFilterView.expand();
                                }
                            }
                        }
                    };
                }
                bundle.putString("keyword", fragment.keyword);

                fragment.updateTabAnimation(SearchGroupType.MSG);
                try {
                    fragment.fragmentTransaction.replace(R.id.ll_search_result_fragment_container, fragment.msgFragment);
                } catch (IllegalArgumentException e) {
                    LogUtils.error("switchToMsgSearchFragment error: " + Log.getStackTraceString(e));
                }
                fragment.currentFragment = fragment.msgFragment;
                break;
            case FUNCTION:
                // 有关键词才显示搜索结果，否则显示推荐列表
                if (TextUtils.isEmpty(fragment.keyword)) {
                    showHomepageFragment(type);
                    break;
                }

                if (fragment.functionFragment == null) {
                    fragment.functionFragment = new SearchTabSectionListFragment();
                    // 搜索结果展示
                    bundle = new Bundle();
                    if (fragment.extras != null) {
                        bundle.putAll(fragment.extras);
                    }
                    bundle.putString("keyword", fragment.keyword);
                    bundle.putInt("intent_key_search_entry", fragment.entryCode);
                    // The function-tab result fragment gets tab code 204 and the function title;
                    // label and meeting-room fragments below follow the same pattern with codes
                    // 224 and 230.
                    bundle.putInt("tab", 204);
                    bundle.putString("title", fragment.getString(R.string.search_function));
                    fragment.functionFragment.setArguments(bundle);
                    fragment.functionFragment.setSearchCallback(fragment.searchCallback);
                }
                fragment.updateTabAnimation(SearchGroupType.FUNCTION);
                try {
                    fragment.fragmentTransaction.replace(R.id.ll_search_result_fragment_container, fragment.functionFragment);
                } catch (IllegalArgumentException e) {
                    LogUtils.error("switchToFunctionSearchFragmentV2 error: " + Log.getStackTraceString(e));
                }
                fragment.currentFragment = fragment.functionFragment;
                break;
            case EXTERNAL_CONTACT:
                if (TextUtils.isEmpty(fragment.keyword)) {
                    showHomepageFragment(type);
                    break;
                }

                if (fragment.externalContactFragment == null) {
                    fragment.externalContactFragment = new ExternalContactDetailSearchFragment();
                    // 搜索结果展示
                    bundle = new Bundle();
                    if (fragment.extras != null) {
                        bundle.putAll(fragment.extras);
                    }
                    bundle.putString("keyword", fragment.keyword);
                    bundle.putInt("intent_key_search_entry", fragment.entryCode);
                    bundle.putInt("choose_mode", fragment.chooseMode); // 从外部传入多选标识
                    bundle.putBoolean("intent_key_show_fragment_title", false);

                    fragment.externalContactFragment.setArguments(bundle);

                    fragment.externalContactFragment.setTabPresenter(fragment.presenter);
                    fragment.externalContactFragment.setSearchCallback(fragment.searchCallback);
                }
                fragment.updateTabAnimation(SearchGroupType.EXTERNAL_CONTACT);
                try {
                    fragment.fragmentTransaction.replace(R.id.ll_search_result_fragment_container, fragment.externalContactFragment);
                } catch (IllegalArgumentException e) {
                    LogUtils.info("search",
                            "switchToExternalContactSearchFragment error: " + Log.getStackTraceString(e), new Object[0]);
                }
                fragment.currentFragment = fragment.externalContactFragment;
                break;
            case LABEL:
                // 有关键词才显示搜索结果，否则显示推荐列表
                if (TextUtils.isEmpty(fragment.keyword)) {
                    showHomepageFragment(type);
                    break;
                }

                if (fragment.labelFragment == null) {
                    fragment.labelFragment = new SearchTabSectionListFragment();
                    // 搜索结果展示
                    bundle = new Bundle();
                    if (fragment.extras != null) {
                        bundle.putAll(fragment.extras);
                    }
                    bundle.putString("keyword", fragment.keyword);
                    bundle.putInt("intent_key_search_entry", fragment.entryCode);
                    bundle.putInt("tab", 224);
                    bundle.putString("title", fragment.getString(R.string.dt_im_conversation_label));
                    // The label fragment is the only section-list fragment here that is given no
                    // search callback.
                    fragment.labelFragment.setArguments(bundle);
                }
                fragment.updateTabAnimation(SearchGroupType.LABEL);
                try {
                    fragment.fragmentTransaction.replace(R.id.ll_search_result_fragment_container, fragment.labelFragment);
                } catch (IllegalArgumentException e) {
                    LogUtils.error("switchToLabelSearchFragment error: " + Log.getStackTraceString(e));
                }
                fragment.currentFragment = fragment.labelFragment;
                break;
            case MEETING_ROOM:
                if (TextUtils.isEmpty(fragment.keyword)) {
                    showHomepageFragment(type);
                    break;
                }
                if (fragment.meetingRoomFragment == null) {
                    fragment.meetingRoomFragment = new SearchTabSectionListFragment();
                    fragment.meetingRoomFragment.setSearchCallback(fragment.searchCallback);
                    fragment.meetingRoomFragment.searchContext = fragment.searchContext;
                    // 搜索结果展示
                    bundle = new Bundle();
                    if (fragment.extras != null) {
                        bundle.putAll(fragment.extras);
                    }
                    bundle.putString("keyword", fragment.keyword);
                    bundle.putInt("intent_key_search_entry", fragment.entryCode);
                    bundle.putInt("tab", 230);
                    bundle.putString("title", fragment.getString(R.string.dt_contact_pick_meeting_room));
                    fragment.meetingRoomFragment.setArguments(bundle);
                }

                fragment.updateTabAnimation(SearchGroupType.MEETING_ROOM);
                try {
                    fragment.fragmentTransaction.replace(R.id.ll_search_result_fragment_container, fragment.meetingRoomFragment);
                } catch (IllegalArgumentException e) {
                    LogUtils.error("switchToLabelSearchFragment error: " + Log.getStackTraceString(e));
                }
                fragment.currentFragment = fragment.meetingRoomFragment;
                break;
            case DEPT:
                // 根据关键词获取部门数据
                if (TextUtils.isEmpty(fragment.keyword)) {
                    showHomepageFragment(type);
                    break;
                }
                if (fragment.deptFragment == null) {
                    bundle = new Bundle();
                    if (fragment.extras != null) {
                        bundle.putAll(fragment.extras);
                    }
                    bundle.putString("keyword", fragment.keyword);
                    bundle.putInt("intent_key_search_entry", fragment.entryCode);

                    fragment.deptFragment = new DeptDetailSearchFragment();
                    bundle.putInt("choose_mode", fragment.chooseMode); // 从外部传入多选标识
                    bundle.putBoolean("intent_key_show_fragment_title", false);
                    bundle.putString("keyword", fragment.keyword);
                    fragment.deptFragment.setArguments(bundle);
                    // The department fragment gets the tab presenter but no search callback,
                    // unlike the contact fragment.
                    fragment.deptFragment.setTabPresenter(fragment.presenter);
                }

                fragment.updateTabAnimation(SearchGroupType.DEPT);
                try {
                    fragment.fragmentTransaction.replace(R.id.ll_search_result_fragment_container, fragment.deptFragment);
                } catch (IllegalArgumentException e) {
                    LogUtils.info("search",
                            "switchToDeptSearchFragment error: " + Log.getStackTraceString(e), new Object[0]);
                }
                fragment.currentFragment = fragment.deptFragment;
                break;
            // Any other tab type is handled like ALL, with tab code 200 and the ALL slide
            // animation.
            default:
                if (TextUtils.isEmpty(fragment.keyword)) {
                    showHomepageFragment(type);
                    break;
                }
                // 搜索结果展示
                bundle = new Bundle();
                bundle.putString("keyword", fragment.keyword);
                bundle.putInt("intent_key_search_entry", fragment.entryCode);
                bundle.putString("intent_key_rec_factor", fragment.getRecFactor());

                bundle.putInt("intent_key_search_tab_show_flag", fragment.tabShowFlag);
                bundle.putInt("choose_mode", fragment.chooseMode); // 从外部传入多选标识
                bundle.putInt("tab", 200);
                bundle.putLong("choose_enterprise_oid", fragment.enterpriseOid);
                if (fragment.getArguments() != null) {
                    bundle.putInt("intent_key_contact_search_kind_flag", fragment.getArguments().getInt("intent_key_contact_search_kind_flag", 0));
                }

                fragment.updateTabAnimation(SearchGroupType.ALL);
                if (fragment.allTabFragment == null) {
                    fragment.allTabFragment = new AllTabStreamingSectionListFragment();
                    fragment.allTabFragment.setArguments(bundle);
                    fragment.allTabFragment.setSearchCallback(fragment.searchCallback);
                    fragment.allTabFragment.searchContext = fragment.searchContext;

                    try {
                        fragment.fragmentTransaction.replace(R.id.ll_search_result_fragment_container, fragment.allTabFragment);
                    } catch (IllegalArgumentException e) {
                        LogUtils.info("search",
                                "switchToAllSearchFragment error: " + Log.getStackTraceString(e), new Object[0]);
                    }
                } else {
                    try {
                        fragment.fragmentTransaction.add(R.id.ll_search_result_fragment_container, fragment.allTabFragment);
                        fragment.fragmentTransaction.show(fragment.allTabFragment);
                    } catch (IllegalArgumentException e) {
                        LogUtils.error("switchToAllSearchFragment error: " + Log.getStackTraceString(e));
                    }
                }
                fragment.currentFragment = fragment.allTabFragment;
                break;
        }
        // commitAllowingStateLoss commits even after the activity has saved its state, where a
        // plain commit would throw; the commit also runs when a case added nothing.
        fragment.fragmentTransaction.commitAllowingStateLoss();

        // The controller learns only whether the ALL tab is now shown; its callback then finishes
        // setup on the fragment.
        if (fragment.searchController != null) {
            fragment.searchController.onSwitchFragment(type == SearchGroupType.ALL);
        }

        // Runs last so that auto-hide sees the updated currentGroupType and allTabFragment.
        refreshTabVisibility();
    }

    /**
     * Posted to the main thread; it is skipped when the tab item or its holder is missing.
     * Example: count 3 on a tab that is not selected shows "(3)", while 0 or the selected tab
     * hides the badge.
     */
    @Override
    public void updateCount(@NonNull final SearchGroupType type, final int count) {
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                View itemView = tabScrollView.getItemView(tabAdapter.getTabPosition(type));
                if (itemView == null) {
                    return;
                }
                SearchTabAdapter.TabViewHolder holder = (SearchTabAdapter.TabViewHolder) itemView.getTag();
                if (holder == null) {
                    return;
                }

                if (count <= 0 || type == fragment.presenter.getCurrentSelectedTab()) {
                    holder.countView.setVisibility(View.GONE);
                    return;
                }
                String digitCount = count > 99 ? "99+" : String.valueOf(count);
                String txCount = StringUtils.concat(new String[]{"(", digitCount, ")"});
                holder.countView.setText(txCount);
                holder.countView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void scrollList() {
        // Scrolls the strip so the presenter's selected tab is in view.
        tabScrollView.scrollToItem(fragment.presenter.getTabPosition(fragment.presenter.getCurrentSelectedTab()));
    }

    /**
     * One homepage instance is reused across tabs: the first time it copies the fragment's
     * arguments, and later calls just set the group type and refresh it. When the global homepage
     * is off, the previous page is removed and the container stays empty, so handleBackPress then
     * reports back as not consumed.
     */
    private void showHomepageFragment(SearchGroupType targetType) {
        if (fragment.showGlobalHomepage) {
            fragment.updateTabAnimation(targetType);
            if (fragment.homepageFragment == null) {
                Bundle bundle = new Bundle();
                if (fragment.getArguments() != null) {
                    bundle.putAll(fragment.getArguments());
                }
                fragment.homepageFragment = SearchUtils.createHomepageFragment();
                fragment.homepageFragment.setGroupType(targetType);
                fragment.homepageFragment.setArguments(bundle);

                try {
                    fragment.fragmentTransaction.replace(R.id.ll_search_result_fragment_container, fragment.homepageFragment);
                } catch (IllegalArgumentException e) {
                    LogUtils.info("search",
                            "switchToHomepageFragment error: " + Log.getStackTraceString(e), new Object[0]);
                }
            } else {
                fragment.homepageFragment.setGroupType(targetType);

                try {
                    fragment.fragmentTransaction.replace(R.id.ll_search_result_fragment_container, fragment.homepageFragment);
                } catch (IllegalArgumentException e) {
                    LogUtils.info("search",
                            "switchToHomepageFragment error: " + Log.getStackTraceString(e), new Object[0]);
                }
                fragment.homepageFragment.refresh();
            }
            fragment.currentFragment = fragment.homepageFragment;
        } else {
            // 首页配置关闭时移除当前页面
            if (fragment.currentFragment != null) {
                fragment.fragmentTransaction.remove(fragment.currentFragment);
                fragment.currentFragment = null;
            }
        }
    }
}
