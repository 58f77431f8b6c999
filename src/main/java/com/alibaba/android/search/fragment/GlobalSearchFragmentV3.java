/*
 * Runs the tabbed search page: onCreate turns launch arguments into a tab flag set, keyword and
 * entry code, and onCreateView builds the message filter panel, the network-error banner and the
 * custom-search row. onActivityCreated creates a TabPresenter with the GlobalSearchTabView
 * callback, which hands the presenter back and swaps child result fragments; it then replays the
 * launch bundle as a query. Every search goes through startSearch, reached from setKeyword,
 * handleQueryBundle or filter changes; it either switches to a pending tab or re-attaches the
 * current one through the presenter. The tab view reads and writes this fragment's package-visible
 * fields directly, so the two share state such as keyword, currentGroupType, narrowModel and the
 * child fragment references.
 */
package com.alibaba.android.search.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.dingtalk.search.base.BaseSearchLogConsts;
import com.alibaba.android.dingtalk.search.base.IMsgSearchFilterView;
import com.alibaba.android.dingtalk.search.base.SearchInterface;
import com.alibaba.android.dingtalk.search.base.model.MsgNarrowModel;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.DingtalkBaseFragment;
import com.alibaba.android.search.SearchGroupType;
import com.alibaba.android.search.SearchParams;
import com.alibaba.android.search.activity.GlobalSearchActivity;
import com.alibaba.android.search.devtools.RecommendDevActivity;
import com.alibaba.android.search.model.SearchClickLogModel;
import com.alibaba.android.search.presenter.TabContract;
import com.alibaba.android.search.presenter.next.model.GroupFilterParams;
import com.alibaba.android.search.service.SearchConfigCenter;
import com.alibaba.android.search.template.fragment.AllTabStreamingSectionListFragment;
import com.alibaba.android.search.template.fragment.SearchTabSectionListFragment;
import com.alibaba.android.search.utils.SearchUtils;
import com.alibaba.android.search.utils.log.SearchLogConsts;
import com.alibaba.android.search.widget.BaseGroupSearchFilterView;
import com.alibaba.android.search.widget.GroupSearchFilterView;
import com.alibaba.android.search.widget.GroupSearchFilterViewV2;
import com.alibaba.android.search.widget.MsgSearchFilterQiyiView2;
import com.alibaba.doraemon.Doraemon;

import java.util.List;

import unnamed.ActivityUtils;
import unnamed.LogUtils;
import unnamed.R;
import unnamed.SearchErrorReporter;
import unnamed.SearchFragmentController;
import unnamed.SearchHelper;
import unnamed.SearchSessionCache;
import unnamed.SearchState;
import unnamed.StringUtils;
import unnamed.TabPresenter;
import unnamed.UserEngine;

/**
 * 统一搜索V3版（分类详情页）
 */
public class GlobalSearchFragmentV3 extends BaseGlobalSearchFragment {

    /**
     * 当前选中的搜索类型
     */
    protected SearchGroupType selectedGroupType = SearchGroupType.ALL;

    /**
     * 当前展示的tab类型
     */
    SearchGroupType currentGroupType = SearchGroupType.ALL;

    /**
     * 搜索关键字
     */
    protected String keyword;

    /**
     * 切换 tab 是否显示动画
     */
    boolean animated = true;

    /**
     * 用于启动页面传递进来的搜索状态
     */
    private SearchState searchState = new SearchState();

    /**
     * 搜索入口
     */
    int entryCode = BaseSearchLogConsts.SearchEntryCode.HP.getValue();

    /**
     * 从外部传入多选标识
     */
    int chooseMode;

    /**
     * tab 展示的分类
     */
    int tabShowFlag;

    /**
     * 是否展示header homepage
     */
    boolean showGlobalHomepage;

    /**
     * 索引库的企业
     */
    long enterpriseOid;

    /**
     * 切换统一搜索页面的 Fragment 事务
     */
    FragmentTransaction fragmentTransaction;

    /**
     * Filled in only through GlobalSearchTabView.setPresenter once the TabPresenter built in
     * onActivityCreated reports itself; startSearch, applyNarrowModel and updateMsgFilter call it
     * directly, so they depend on onActivityCreated having run.
     */
    TabContract.Presenter presenter;

    /**
     * Created in onActivityCreated; switchFragment tells it whether the ALL tab is now shown, and
     * its callback marks currentFragmentInitFinish and reloads the cached data list.
     */
    SearchFragmentController searchController;

    /**
     * Set by switchFragment when the ALL (or unknown) tab shows results; isAllTabActive and the
     * tab strip's auto-hide rule read it.
     */
    AllTabStreamingSectionListFragment allTabFragment;

    /**
     * 无结果推荐
     */
    BaseSearchHomepageFragment homepageFragment;

    /**
     * Each of these, together with allTabFragment, is set to null at the start of every
     * GlobalSearchTabView.switchFragment call, and then only the one for the chosen tab is
     * rebuilt, so at most one is non-null after a switch.
     */
    ContactSearchFragment contactFragment;
    GroupSearchFragment groupFragment;
    MsgSearchFragment msgFragment;
    ExternalContactSearchFragment externalContactFragment;
    DeptSearchFragment deptFragment;
    SearchTabSectionListFragment labelFragment;
    SearchTabSectionListFragment functionFragment;
    SearchTabSectionListFragment meetingRoomFragment;

    /**
     * 当前页面
     */
    DingtalkBaseFragment currentFragment;

    /**
     * 消息筛选条件
     */
    protected MsgNarrowModel narrowModel;

    /**
     * Added to the filter container in onCreateView; setFilterVisibility shows it only for the MSG
     * tab, and its confirm button turns the selected users, conversations and time range into
     * narrowModel.
     */
    IMsgSearchFilterView msgFilterView;

    /**
     * 群筛选
     */
    BaseGroupSearchFilterView groupFilterView;

    /**
     * 待跳转tab
     */
    @Nullable
    protected SearchGroupType pendingTab;

    /**
     * Hidden in onCreateView when the contact interface reports custom search as disabled;
     * otherwise only its text view takes clicks.
     */
    View customSearchItem;

    TextView customSearchText;

    /**
     * Banner shown by showNetworkError and faded out by uiHandler message 1; tapping it opens the
     * system wireless settings.
     */
    private View networkErrorView;

    private TextView networkErrorText;

    /**
     * Host for the group filter view, which ensureFilterView adds on first use.
     */
    private FrameLayout tabHeaderLayout;

    /**
     * Reads launch arguments and must run before the views and presenter are built, because the
     * presenter is created with the tabShowFlag computed here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every read dereferences getArguments() with no null check, so this fragment expects
        // arguments to always be set.
        enterpriseOid = getArguments().getLong("choose_enterprise_oid", 0);
        chooseMode = getArguments().getInt("choose_mode");
        tabShowFlag = getArguments().getInt("intent_key_search_tab_show_flag", 0);
        if (!SearchParams.isKeywordArgIgnored()) {
            keyword = getArguments().getString("keyword");
        }
        showGlobalHomepage = getArguments().getBoolean("intent_key_search_show_global_homepage", true);
        // A zero flag means the caller chose no tabs, so the presenter's default set is used; the
        // steps below then strip the flags tied to tabs that SearchParams turns off and add the
        // label-tab flag when isLabelTabShown is true.
        if (tabShowFlag == 0) {
            tabShowFlag = TabPresenter.getDefaultTabFlag();
        }
        if (!SearchParams.isExternalContactTabEnabled()) {
            tabShowFlag =  TabPresenter.removeTabFlag(tabShowFlag, 16);
        }
        if (!SearchParams.isDeptTabEnabled()) {
            tabShowFlag = TabPresenter.removeTabFlag(tabShowFlag, 32);
        }
        if (isLabelTabShown()) {
            tabShowFlag |= 0x20000;
        }
        // The entry code comes from extras rather than from the arguments, and it is -1 when the
        // key is missing; that value is kept and only reported below.
        entryCode = extras.getInt("intent_key_search_entry", -1);

        searchState.entryCode = entryCode;
        // The search state starts on tab code 200, the same code switchFragment passes to the
        // ALL-tab fragment.
        searchState.tabCode = 200;
        searchState.pageIndex = 0;
        searchState.searchMode = SearchParams.getSearchMode();

        // Both checks only report an exception and carry on, so a wrong entry code does not stop
        // the page from opening.
        if (entryCode == -1) {
            LogUtils.reportException(getClass().getSimpleName(), new RuntimeException("Invalid entry code for " + getActivity()));
        }
        if (entryCode == BaseSearchLogConsts.SearchEntryCode.HP.getValue() && !(getActivity() instanceof GlobalSearchActivity)) {
            LogUtils.reportException(getClass().getSimpleName(), new RuntimeException("Unexpected entry code 101 for " + getActivity()));
        }

        // 默认选中global搜索TAB
        selectedGroupType = SearchGroupType.ALL;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is used right after this call, so the base class must have inflated it by now.
        super.onCreateView(inflater, container, savedInstanceState);

        // 初始化过滤器
        msgFilterView = new MsgSearchFilterQiyiView2(getActivity());
        ((ViewGroup) rootView.findViewById(R.id.ll_search_filter_containner)).addView(msgFilterView);
        msgFilterView.setCallback(new IMsgSearchFilterView.ViewCallback() {
            @Override
            public void onExpanded() {}

            @Override
            public void onCollapsed() {}

            // Builds a fresh model from the panel's current selection on each confirm;
            // applyNarrowModel only re-runs the search when the MSG tab is shown.
            @Override
            public void onConfirmClicked() {
                if (msgFilterView == null) {
                    return;
                }
                MsgNarrowModel model = new MsgNarrowModel();
                model.setUids(msgFilterView.getFilterUsers());
                model.setCids(msgFilterView.getFilterConversations());
                model.setFromTime(msgFilterView.getFilterTimeSpan());
                model.setTimeSpan(msgFilterView.getFilterStartTimeSpan(), msgFilterView.getFilterEndTimeSpan());
                applyNarrowModel(model);

            }

            // Example: no users, no conversations, a time span greater than 0 and an empty keyword
            // shows the toast and keeps the panel open; the same filter with keyword "abc"
            // collapses it.
            @Override
            public void onRequestCollapse() {
                if (msgFilterView == null) {
                    return;
                }
                List<Long> filterUsers = msgFilterView.getFilterUsers();
                List<String> filterConversations = msgFilterView.getFilterConversations();
                // 没有关键字、人员和会话条件而只有时间条件时，提示条件不足，不收起面板
                if ((filterUsers == null || filterUsers.isEmpty())
                        && (filterConversations == null || filterConversations.isEmpty())
                        && msgFilterView.getFilterTimeSpan() > 0
                        && TextUtils.isEmpty(keyword)) {
                    ActivityUtils.showToast(R.string.dt_search_narrow_lack_conditions);
                    return;
                }
                msgFilterView.collapse();
            }
        });

        networkErrorView = rootView.findViewById(R.id.network_error_view);
        networkErrorText = (TextView) networkErrorView.findViewById(R.id.tv_network_error_content);
        networkErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.info("search", "network connection setting click", new Object[0]);
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                startActivity(intent);
            }
        });

        // 自定义搜索
        customSearchItem = rootView.findViewById(R.id.item_custom_search);
        customSearchText = (TextView) rootView.findViewById(R.id.text_custom_search);
        // The row stays visible and clickable only when custom search is enabled; otherwise it is
        // removed from layout.
        if (ContactInterface.getInterfaceImpl().isCustomSearchEnabled()) {
            customSearchText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchHelper.openCustomSearch(GlobalSearchFragmentV3.this);
                }
            });
        } else {
            customSearchItem.setVisibility(View.GONE);
        }

        tabHeaderLayout = (FrameLayout) rootView.findViewById(R.id.ly_tab_header);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // presenter 通过 TabContract.View.setPresenter 回传
        new TabPresenter((DingtalkBaseActivity) getActivity(), tabViewCallback, tabShowFlag);

        // The controller's switchFragment callback runs after GlobalSearchTabView.switchFragment
        // notifies it, and it marks the current child as ready before loading cached data.
        searchController = new SearchFragmentController(getActivity(), new SearchFragmentController.ViewCallback() {
            @Override
            public void switchFragment(boolean isAllFragment) {
                currentFragmentInitFinish = true;
                initCacheDataList();
            }
        });
        searchController.onInit();
        // Runs after the presenter exists because handleQueryBundle calls presenter.containsTab
        // and startSearch.
        handleQueryBundle(getArguments());
    }

    /**
     * 清空消息和时间筛选条件
     */
    private void clearNarrowFilter() {
        if (null != msgFilterView) {
            msgFilterView.reset(true);
        }
        applyNarrowModel(null);
    }

    /**
     * A null model clears the message filter; off the MSG tab the value is only stored and is read
     * the next time switchFragment builds the MSG fragment.
     */
    private void applyNarrowModel(MsgNarrowModel msgNarrowModel){
        narrowModel = msgNarrowModel;
        if(currentGroupType == SearchGroupType.MSG){
            presenter.attachFragment();
        }
    }

    /**
     * Steps run in a fixed order: the hidden debug keyword, the network check, clearing stale tab
     * counts, and then either a switch to pendingTab or a re-attach of the current tab.
     */
    final void startSearch() {
        LogUtils.info("search", "GlobalSearchFragmentV3.startSearch:tab=%s",
                new Object[]{searchState == null ? -1 : searchState.tabCode});

        // 隐藏调试入口
        boolean intercept = false;
        // Only exact ":debugRec" is checked, and it redirects only when the current user id is in
        // the config center's debugUserIds; for any other user it is searched like a normal
        // keyword.
        if (":debugRec".equals(keyword)) {
            SearchConfigCenter configCenter = SearchConfigCenter.getInstance();
            intercept = configCenter.debugUserIds != null
                    && configCenter.debugUserIds.contains(Long.valueOf(UserEngine.getInstance().getCurrentUid()));
        }
        if (intercept) {
            // 跳转到推荐调试页面
            startActivity(new Intent(getActivity(), RecommendDevActivity.class));
            return;
        }

        checkNetwork();

        // 清除已拉取并失效的数量
        presenter.clearCount();

        // 检查是否需要跳转到相应的Tab
        if (pendingTab != null) {
            // 切换到待跳转tab，并清除pendingTab
            presenter.switchTab(pendingTab);
            // Cleared after the switch so the next search re-attaches the current tab instead of
            // switching again.
            pendingTab = null;

        } else {
            // 更新消息筛选状态
            updateMsgFilter();

            // The group filter appears only on the MY_GROUP tab and only when there is a keyword.
            updateFilterVisibility(!TextUtils.isEmpty(keyword) && selectedGroupType == SearchGroupType.MY_GROUP);
            presenter.attachFragment();
        }
    }

    /**
     * Creates the group filter view once, choosing the V2 widget when SearchParams enables it; it
     * starts GONE, and a filter change re-runs the search only while MY_GROUP is shown.
     */
    private void ensureFilterView() {
        if (groupFilterView == null) {
            groupFilterView = SearchParams.isGroupFilterV2Enabled() ? new GroupSearchFilterViewV2(getContext())
                : new GroupSearchFilterView(getContext());
            groupFilterView.setVisibility(View.GONE);
            groupFilterView.setOnFilterChangeListener(new BaseGroupSearchFilterView.OnGroupFilterChangeListener() {
                @Override
                public void onFilterChange(GroupFilterParams params) {
                    if (currentGroupType == SearchGroupType.MY_GROUP) {
                        presenter.attachFragment();
                    }
                }
            });
            tabHeaderLayout.addView(groupFilterView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * 更新群筛选
     */
    void updateFilterVisibility(boolean visibility) {
        // Does nothing unless the intent_key_group_improve argument is true; hiding also resets
        // the filter, so it starts empty when it is shown again.
        if (!isGroupImproved()) {
            return;
        }
        ensureFilterView();
        if (groupFilterView == null) {
            return;
        }
        groupFilterView.setKeyword(keyword);
        groupFilterView.setVisibility(visibility ? View.VISIBLE : View.GONE);
        if (!visibility) {
            groupFilterView.reset();
        }
    }

    /**
     * 更新消息筛选
     */
    private void updateMsgFilter() {
        // 如果有KW，则收起消息面板
        if (!TextUtils.isEmpty(keyword) && presenter.getCurrentSelectedTab() != SearchGroupType.MSG) {
            // Runs only when there is a keyword and the selected tab is not MSG; reset(false)
            // clears the panel before a search on another tab.
            if (msgFilterView != null) {
                msgFilterView.reset(false);
            }
        }
    }

    /**
     * A null keyword or one equal to the current one does nothing, so calling it with "a" twice
     * starts only one search; the presenter gets the new keyword before startSearch runs.
     */
    @Override
    public final void setKeyword(String keyWord) {
        if (keyWord != null && !keyWord.equals(keyword)) {
            keyword = keyWord;
            if (null != presenter) {
                presenter.setKeyword(keyword);
            }
            startSearch();
            if (!TextUtils.isEmpty(keyword)) {
                msgFilterView.collapse();
            } else {
                msgFilterView.expand();
            }
        }
    }

    /**
     * The panel gets the current keyword before its visibility changes; switchFragment passes
     * VISIBLE only for MSG.
     */
    @Override
    protected final void setFilterVisibility(int visibility) {
        if (msgFilterView == null) {
            return;
        }
        msgFilterView.setKeyword(keyword);
        msgFilterView.setVisibility(visibility);
    }

    /**
     * Compares the target tab's position with the selected one, which
     * GlobalSearchTabView.switchTab has not updated yet. Example: selected at 1, target at 3
     * slides in from the right; target at 0 slides in from the left; equal positions count as
     * moving right. It must run after fragmentTransaction is begun.
     */
    void updateTabAnimation(SearchGroupType group) {
        int itemPos = presenter.getTabPosition(group);
        int selPos = presenter.getTabPosition(presenter.getCurrentSelectedTab());

        if (!animated) {
            fragmentTransaction.setCustomAnimations(0, 0);
            return;
        }

        if (itemPos >= selPos) {
            fragmentTransaction.setCustomAnimations(R.anim.right_in, R.anim.left_out);
        } else {
            fragmentTransaction.setCustomAnimations(R.anim.left_in, R.anim.right_out);
        }
    }

    /**
     * The hint needs a non-empty keyword; in every other case the banner is hidden and all pending
     * handler messages, including a queued fade, are dropped.
     */
    final void checkNetwork() {
        // 有关键字且网络不可用时提示没网络
        if (!TextUtils.isEmpty(keyword) && (!ActivityUtils.isNetworkAvailable(getContext()) || !ActivityUtils.isNetworkConnected(getContext()))) {
            showNetworkError(R.string.dt_search_no_network_hint);
        } else {
            networkErrorView.setVisibility(View.GONE);
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Each call restarts the 3000 ms fade timer, so repeated failures keep the banner up until 3 s
     * after the last one; the text is set only when the banner becomes visible.
     */
    private void showNetworkError(int errorMsg) {
        uiHandler.removeMessages(1);
        uiHandler.sendEmptyMessageDelayed(1, 3000);
        // 已显示不用再次显示
        if (networkErrorView.getVisibility() == View.VISIBLE) {
            return;
        }
        networkErrorText.setText(errorMsg);
        networkErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * All three must hold: arguments exist, SearchParams enables the label tab, and the launch
     * argument asks for it.
     */
    @Override
    protected final boolean isLabelTabShown() {
        return getArguments() != null && SearchParams.isLabelTabEnabled() && getArguments().getBoolean("intent_key_label_tab", false);
    }

    @Override
    protected final boolean isGroupImproved() {
        if (getArguments() != null) {
            return getArguments().getBoolean("intent_key_group_improve", false);
        }
        return false;
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_global_search;
    }

    /**
     * Handler messages are dropped first so the fade animation cannot run on views of a destroyed
     * fragment; the session cache entry is keyed by the activity's hash code.
     */
    @Override
    public void onDestroy() {
        uiHandler.removeCallbacksAndMessages(null);
        SearchSessionCache.remove(String.valueOf(getActivity().hashCode()));
        super.onDestroy();
    }

    /**
     * Keywords that arrive after the fragment is no longer valid are ignored.
     */
    @Override
    public final void handleKeyword(String keyword) {
        if (ActivityUtils.isFragmentValid(this)) {
            setKeyword(keyword);
        }
    }

    /**
     * Returns true when back is consumed. The checks go in order: message narrow filter, then the
     * panel's own filtering state, then an active group filter, and last whether a result page
     * other than the homepage is shown; with no current fragment, back is not consumed.
     */
    @Override
    public final boolean handleBackPress() {
        // 消息tab处于筛选状态时，先清空筛选条件
        if (SearchInterface.getInterfaceImpl().isMsgNarrowEnabled() && selectedGroupType == SearchGroupType.MSG
                && narrowModel != null && !narrowModel.isEmpty()) {
            // With narrow search enabled, back on the MSG tab is consumed while a condition is
            // set.
            clearNarrowFilter();
            return true;
        } else if(selectedGroupType == SearchGroupType.MSG && msgFilterView instanceof MsgSearchFilterQiyiView2 && ((MsgSearchFilterQiyiView2)msgFilterView).isFiltering()){
            clearNarrowFilter();
            return true;
        }

        if (groupFilterView != null && selectedGroupType == SearchGroupType.MY_GROUP && groupFilterView.hasFilter()) {
            updateFilterVisibility(false);
            return true;
        }

        // 如果是已经在搜索页面，则先回到tab
        return currentFragment != null && currentFragment != homepageFragment;
    }

    @Override
    public final boolean handleQueryIntent(Intent intent) {
        // Query intents are handled only when SearchUtils enables them; otherwise the caller gets
        // false.
        if (SearchUtils.isQueryIntentEnabled()) {
            return handleQueryBundle(intent.getExtras());
        }
        return false;
    }

    /**
     * Replays a query bundle: the keyword is replaced even when both keys are missing, a tab code
     * becomes pendingTab only when the presenter contains that tab, and for MSG a narrow model
     * comes from the serialized extra or is parsed from the bundle. It returns false when there is
     * no keyword, no non-empty narrow model and no pending tab.
     */
    private boolean handleQueryBundle(Bundle bundle){
        boolean handled = false;

        // 检查外部传入的查询串
        if (bundle != null) {
            // 获取关键词
            keyword = bundle.getString("keyword");
            if (TextUtils.isEmpty(keyword)) {
                keyword = bundle.getString("kw");
            }
            // recFactor is the base-class field that switchFragment later reads through
            // getRecFactor.
            recFactor = bundle.getString("recfactor");
            updateMsgFilter();

            // This local shadows the field, which is only replaced when the parsed model is
            // non-empty.
            MsgNarrowModel narrowModel = null;

            // 获取指定TAB
            int tab = bundle.getInt("tab");
            // A missing "tab" key reads as 0; valueOf may return null, which skips the tab lookup.
            try {
                SearchLogConsts.SearchTabCode searchTabCode = SearchLogConsts.SearchTabCode.valueOf(tab);
                if(searchTabCode != null){
                    SearchGroupType tabType = SearchLogConsts.toGroupType(searchTabCode);
                    if (tabType != null && presenter.containsTab(tabType)) {
                        pendingTab = tabType;
                        // 收集MSG的筛选条件
                        if (pendingTab == SearchGroupType.MSG) {
                            if (bundle.containsKey("intent_key_search_narrow")) {
                                try {
                                    narrowModel = (MsgNarrowModel) bundle
                                            .getSerializable("intent_key_search_narrow");
                                } catch (Exception e) {
                                    // ignore
                                }
                            }
                            if (narrowModel == null) {
                                narrowModel = SearchHelper.parseNarrowModel(getActivity(), bundle);
                            }
                        }
                    }
                }

                // A narrow model fills the filter panel and collapses it only when narrow search
                // is enabled; a plain keyword also collapses it under the same rule.
                if (narrowModel != null && !narrowModel.isEmpty()) {
                    msgFilterView.setNarrowModel(narrowModel);
                    this.narrowModel = narrowModel;

                    if (SearchInterface.getInterfaceImpl().isMsgNarrowEnabled()) {
                        msgFilterView.collapse();
                    }
                } else if (!TextUtils.isEmpty(keyword)) { // 有搜索关键字，则收起面板
                    if (SearchInterface.getInterfaceImpl().isMsgNarrowEnabled()) {
                        msgFilterView.collapse();
                    }
                } else if (pendingTab == null) { // 无关键字、无筛选条件且无指定tab时不处理
                    return false;
                }

                // 执行搜索
                handled = true;
                startSearch();
            } catch (Throwable e) {
                // In debug running mode the error is thrown again; otherwise it is logged and
                // handled keeps the value it had reached, so a failure inside startSearch still
                // returns true.
                if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                    throw e;
                }
                LogUtils.info("search", "GlobalSearchFragment.handleQueryIntent:fail",
                        new Object[]{StringUtils.getStackTrace(e)});
            }
        }
        return handled;
    }

    @Override
    public final void logReturnClick() {
        SearchClickLogModel model = new SearchClickLogModel();
        model.setPositionCode(SearchLogConsts.SearchPositionCode.HP_RETURN.getValue());
        SearchErrorReporter.logPageClick(model);
    }

    /**
     * Built in a field initializer with this fragment, then passed to the TabPresenter in
     * onActivityCreated.
     */
    private TabContract.View tabViewCallback = new GlobalSearchTabView(this);

    /**
     * True only when the all-tab fragment exists and reports an empty result.
     */
    @Override
    public final boolean isAllTabActive() {
        return allTabFragment != null && allTabFragment.isResultEmpty();
    }

    @Override
    public final TabContract.Presenter getPresenter() {
        return presenter;
    }

    @Override
    public String getPageName() {
        return "Page_DTSearchContainViewController";
    }

    @Override
    public String getPageSpmCnt() {
        return "a2o5v.13030289";
    }

    /**
     * Only message 1 is handled: the banner fades to transparent while sliding up by its own
     * height over 500 ms, and is then set to GONE.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The message is posted 3 s after it is queued, so the fragment may already be
                    // detached.
                    if (!ActivityUtils.isFragmentValid(GlobalSearchFragmentV3.this)) {
                        return;
                    }
                    AnimationSet animationSet = new AnimationSet(false);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                    alphaAnimation.setDuration(500);
                    TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f, 0f, -networkErrorView.getHeight());
                    translateAnimation.setDuration(500);
                    translateAnimation.setFillAfter(true);
                    translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {}

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // clearAnimation is needed because setFillAfter keeps the moved
                            // position; without it the banner would show in its shifted place the
                            // next time it becomes visible.
                            networkErrorView.clearAnimation();
                            networkErrorView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {}
                    });
                    animationSet.addAnimation(alphaAnimation);
                    animationSet.addAnimation(translateAnimation);
                    networkErrorView.startAnimation(animationSet);
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
