/*
 * Builds the combined search results page: a parent fragment that owns one child fragment per
 * result group, each shown inside its own container view. The owner assigns the public presenter
 * fields, and each create method builds a child only when its presenter or feature gate allows,
 * wiring in the shared listeners and tab presenter. Results enter through updateResults, may be
 * de-duplicated against recommend-plus results, and reach the matching child. The child's
 * visibility comes back through SearchFragmentListener, which toggles containers and calls
 * refreshEmptyState. A delayed runnable numbers the tracking sections, and onCreateView also wires
 * search-more entries, feedback and an optional banner.
 */
package com.alibaba.android.search.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.dingtalk.search.base.BaseSearchLogConsts;
import com.alibaba.android.dingtalk.search.base.SearchInterface;
import com.alibaba.android.search.SearchGroupType;
import com.alibaba.android.search.SearchParams;
import com.alibaba.android.search.activity.SearchMoreListActivity;
import com.alibaba.android.search.consts.SubPager;
import com.alibaba.android.search.listener.FragmentListener;
import com.alibaba.android.search.model.BaseModel;
import com.alibaba.android.search.model.SearchClickLogModel;
import com.alibaba.android.search.model.SearchQueryLogModel;
import com.alibaba.android.search.presenter.BaseSearchContract;
import com.alibaba.android.search.presenter.ContactSearchContract;
import com.alibaba.android.search.presenter.TabContract;
import com.alibaba.android.search.service.MarketActivitySearchEntryManager;
import com.alibaba.android.search.template.fragment.SearchTemplateFragment;
import com.alibaba.android.search.utils.SearchUtils;
import com.alibaba.android.search.utils.log.SearchLogConsts;
import com.alibaba.android.search.utils.statistic.model.ISearchLogSection;
import com.alibaba.android.search.utils.statistic.tracker.ITraceContainer;
import com.alibaba.android.search.widget.LoadingStatView;
import com.alibaba.android.search.widget.SearchBaseFragment;
import com.alibaba.android.search.widget.SearchNoticeBar;
import com.alibaba.android.search.widget.SearchTipsView;
import com.alibaba.dingtalk.cspacebase.favorite.FavoriteInterface;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.statistics.Statistics;
import com.selrovel.protocol.media.MediaIdManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.MainHandler;
import unnamed.FeatureConfig;
import unnamed.ActivityUtils;
import unnamed.CollectionUtils;
import unnamed.StringUtils;
import unnamed.R;
import unnamed.QueryLogManager;
import unnamed.LogTypeUtils;
import unnamed.MapUtils;
import unnamed.ViewPreloader;
import unnamed.SearchErrorReporter;
import unnamed.LogUtils2;
import unnamed.SearchStatistics;
import unnamed.TraceClickReporter;
import unnamed.TraceEvent;
import unnamed.SectionLogInfo;
import unnamed.TraceFeed;
import unnamed.SearchTracker;

/**
 * Serves as the one click listener for the shortcut entries in the search-more row, so onClick
 * tells them apart by comparing the clicked view against the stored entry fields. In eager mode
 * the presenters must be assigned before onCreateView, because each create method returns without
 * building a child while its presenter is null.
 */
public class AllSearchFragment extends SearchBaseFragment implements View.OnClickListener {
    /**
     * Recent-file child. It is built only when RECENT_FILE results arrive and is added to its
     * container at once; the eager setup in onCreateView never creates it.
     */
    private SearchTemplateFragment recentFileFragment;
    private View recommendPlusSectionContainer;
    private View recommendPlusContainer;
    private View hubCardContainer;
    private View assureSearchContainer;
    private View recommendSearchContainer;
    private View myGroupContainer;
    private View msgContainer;
    private View dingContainer;
    private View functionContainer;
    private View deptContainer;
    private View recentFileContainer;
    private View guideSectionContainer;
    private View categorySectionContainer;
    /**
     * Shows either the generic empty text or the keyword-specific hint, as chosen in
     * refreshEmptyState.
     */
    private TextView emptyHintText;
    /**
     * Outer list whose direct children scheduleLogRunnable scans, in layout order, to number the
     * tracking sections.
     */
    private ViewGroup allContainer;
    private View contactsContainer;
    private View externalContactsContainer;
    private View publicGroupContainer;
    private View mailContainer;
    private View spaceContainer;
    private View lightAppContainer;
    private View orgHomepageContainer;
    private View suggestionGuideContainer;
    private View feedbackView;
    private View emptyTipView;
    /**
     * Scrolling root. It gets touch-to-focus handling and is the view the tracker is attached to
     * at the end of onCreateView.
     */
    private View scrollLayout;
    /**
     * Loading indicator. refreshEmptyState sets state 1 while any presenter is loading and 0
     * afterwards, and its reload button re-runs refreshSubFragments.
     */
    private LoadingStatView loadingStatView;
    private SearchTipsView tipsView;
    private SearchNoticeBar noticeBar;

    private RecommendSearchFragment recommendSearchFragment;

    private DingSearchFragment dingSearchFragment;
    private ContactSearchFragment contactSearchFragment;
    private PublicGroupSearchFragment publicGroupSearchFragment;
    private ExternalContactSearchFragment externalContactSearchFragment;
    private MailSearchFragment mailSearchFragment;
    private SpaceSearchFragment spaceSearchFragment;
    private LightAppSearchFragment lightAppSearchFragment;
    private OrgHomepageSearchFragment orgHomepageSearchFragment;
    /**
     * Recommend-plus child. It is created only from renderResults, and its results drive the
     * de-duplication in filterRecommendPlus.
     */
    private SearchTemplateFragment recommendPlusFragment;
    private HubCardFragment hubCardFragment;
    private AssureSearchFragment assureSearchFragment;

    private View topDivider;

    private View exploreEntry;
    private TextView exploreText;
    private View externalContactEntry;
    private View publicGroupEntry;
    private View orgEntry;
    private View lightAppEntry;
    private View favoriteEntry;
    private ImageView bannerImage;
    private View bannerContainer;

    /**
     * Main-thread handler used by refreshEmptyState, so the visibility checks run as posted
     * messages rather than inline.
     */
    protected Handler handler = MainHandler.getHandler();

    /**
     * Presenters are set from outside. A null presenter means that group's child is never created,
     * and the group counts as neither loading nor holding data.
     */
    public TabContract.Presenter tabPresenter;
    public ContactSearchContract.Presenter contactPresenter;
    public BaseSearchContract.Presenter dingPresenter;
    public BaseSearchContract.Presenter externalPresenter;
    public BaseSearchContract.Presenter publicGroupPresenter;
    public BaseSearchContract.Presenter mailPresenter;
    public BaseSearchContract.Presenter spacePresenter;
    public BaseSearchContract.Presenter lightAppPresenter;
    public BaseSearchContract.Presenter orgPresenter;

    private int chooseMode = 2;
    /**
     * Bundle handed to the children as arguments. onCreate fills in keyword and choose_mode, and
     * setKeyword rewrites the keyword.
     */
    private Bundle arguments;

    /**
     * Current query text. onClick, the banner, the empty hints and the explore label all read it.
     */
    String keyword;
    /**
     * Entry code from the arguments, or -1 when absent; it is forwarded to the search-more page.
     */
    int searchEntry;
    /**
     * One listener instance is shared by every child, so all visibility reports come back to this
     * fragment's containers.
     */
    SearchFragmentListener listener = new SearchFragmentListener();

    /**
     * Single search-more row. It is set to null when the shortcut entry row replaces it, and
     * refreshEmptyState then skips it.
     */
    View searchMoreView;
    /**
     * Read during onCreateView and again in refreshEmptyState, so it must be set before the view
     * is built for the click wiring to follow it.
     */
    public boolean showSearchMore = true;
    public boolean showFeedback = true;

    /**
     * Row of shortcut entries. It is looked up only when search-more entries are enabled and stays
     * null otherwise.
     */
    private View moreContainer;

    /**
     * Parent tracker. Every child that is an ITraceContainer receives it, and onCreateView
     * attaches it to the scroll layout.
     */
    private SearchTracker tracker = new SearchTracker();

    /**
     * Maps the clicked shortcut to a group type and a log tab code. Explore opens its own page,
     * reports its own click and returns early. Favorite opens the favorites search with a tab code
     * but no group type, so only its click is logged. The other entries get both a search-more
     * navigation and a click report.
     */
    @Override
    public void onClick(View v) {
        SearchGroupType groupType = null;
        SearchLogConsts.SearchTabCode tabCode = null;
        if (v == externalContactEntry) {
            groupType = SearchGroupType.EXTERNAL_CONTACT;
            tabCode = SearchLogConsts.SearchTabCode.EXTERNAL_CONTACT;
        } else if (v == lightAppEntry) {
            groupType = SearchGroupType.LIGHT_APP;
            tabCode = SearchLogConsts.SearchTabCode.LIGHT_APP;
        } else if (v == orgEntry) {
            groupType = SearchGroupType.ORG_HOMEPAGE;
            tabCode = SearchLogConsts.SearchTabCode.ORG_HOMEPAGE;
        } else if (v == favoriteEntry) {
            tabCode = SearchLogConsts.SearchTabCode.FAVORITE;
            FavoriteInterface.getInstance().searchFavorite(AllSearchFragment.this.getActivity(), keyword);
        } else if (v == publicGroupEntry) {
            groupType = SearchGroupType.PUBLIC_GROUP;
            tabCode = SearchLogConsts.SearchTabCode.PUBLIC_GROUP;
        } else if (v == exploreEntry) {
            // Builds the explore page address. Uri.encode keeps characters in the keyword from
            // breaking the query string, so "a b&c" is sent as "a%20b%26c".
            DDStringBuilder builder = DDStringBuilderProxy.getDDStringBuilder();
            builder.append("https://qr.search.example/page/search_eapp").append("?");
            builder.append("app_id").append("=").append("YOUR_APP_ID").append("&");
            builder.append("full_page").append("=").append("pages/index/index").append("&");
            builder.append("kw").append("=").append(Uri.encode(keyword));
            ((Navigator) Doraemon.getArtifact("NAVIGATOR"))
                    .from(AllSearchFragment.this.getActivity())
                    .to(builder.toString());

            // Explore clicks are logged with the ALL tab and the explore position code, instead of
            // through the shared report at the end of the method.
            SearchClickLogModel mode = new SearchClickLogModel();
            mode.setType(SearchLogConsts.SearchTypeCode.EXPLORE.getValue());
            mode.setTab(SearchLogConsts.SearchTabCode.ALL.getValue());
            mode.setPositionCode(SearchLogConsts.SearchPositionCode.HP_RESULT_EXPLORE.getValue());
            SearchErrorReporter.reportClick(mode);

            return;
        }

        // Opens the search-more page for the chosen group; the IntentRewriter adds the entry, the
        // group type value and the keyword as extras. finalType exists because the anonymous class
        // can capture only effectively final locals.
        if (groupType != null) {
            final SearchGroupType finalType = groupType;
            ((Navigator) Doraemon.getArtifact("NAVIGATOR"))
                    .from(AllSearchFragment.this.getActivity())
                    .to("https://qr.search.example/search/search_more.html", new IntentRewriter() {
                        @Override
                        public final Intent onIntentRewrite(Intent intent) {
                            intent.putExtra("intent_key_search_entry", searchEntry);
                            intent.putExtra("intent_key_search_group_type", finalType.getValue());
                            intent.putExtra("keyword", keyword);
                            return intent;
                        }
                    });
        }

        // uuid falls back to "-1" when the contact presenter has no query log, so the click is
        // still reported without a query id.
        if (tabCode != null) {
            String uuid = "-1";
            if (contactPresenter != null && contactPresenter.getQueryLog() != null) {
                uuid = contactPresenter.getQueryLog().getUUID();
            }
            SearchClickLogModel clickLogModel = new SearchClickLogModel();
            clickLogModel.setEntry(BaseSearchLogConsts.SearchEntryCode.HP.getValue());
            clickLogModel.setUUID(uuid);
            clickLogModel.setTab(tabCode.getValue());
            clickLogModel.setPositionCode(SearchLogConsts.SearchPositionCode.HP_SEARCH_MORE.getValue());
            SearchErrorReporter.reportClick(clickLogModel);
        }
    }

    /**
     * Links each child that supports tracing to this fragment's tracker. Section numbering is
     * rescheduled because a newly attached child may add a section.
     */
    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        if (childFragment instanceof ITraceContainer) {
            ((ITraceContainer) childFragment).setParentTracker(tracker);
            scheduleLogSectionUpdate();
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_all_search;
    }

    /**
     * Copies keyword and entry code from the incoming arguments and prepares the arguments bundle
     * for the children; choose_mode defaults to 2 when absent. The null check keeps a bundle that
     * setKeyword may already have created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // parse the arguments
        keyword = argumentBundle.getString("keyword");
        searchEntry = argumentBundle.getInt("intent_key_search_entry", -1);
        if (arguments == null) {
            arguments = new Bundle();
        }
        arguments.putString("keyword", keyword);
        arguments.putInt("choose_mode", argumentBundle.getInt("choose_mode", 2));
    }

    /**
     * Builds the view in two steps: first it finds and wires the views, then it creates the
     * children (eagerly unless lazy creation is on). After that it may set up the marketing
     * banner, and last it attaches the tracker to the scroll layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Step1: create the views
        rootView = ViewPreloader.getPreloadedView(R.layout.fragment_all_search);

        if (rootView == null) {
            super.onCreateView(inflater, container, savedInstanceState);
        }

        this.topDivider = rootView.findViewById(R.id.ly_top_divider);
        this.tipsView = (SearchTipsView) rootView.findViewById(R.id.search_tips_view);
        this.noticeBar = (SearchNoticeBar) rootView.findViewById(R.id.search_notice_bar);

        this.emptyHintText = (TextView) rootView.findViewById(R.id.tv_empty_hint);
        this.emptyTipView = rootView.findViewById(R.id.ll_search_empty_tip);
        // Stays hidden until refreshEmptyState decides there is nothing to show.
        this.emptyTipView.setVisibility(View.GONE);
        // Makes the scroll layout focusable on touch. Returning false leaves the event unconsumed,
        // so normal touch handling still runs.
        this.emptyTipView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // focus the scroll layout
                scrollLayout.setFocusable(true);
                scrollLayout.setFocusableInTouchMode(true);
                return false;
            }
        });

        this.feedbackView = rootView.findViewById(R.id.feedback_view);
        this.feedbackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uuid = "-1";
                if (contactPresenter != null && contactPresenter.getQueryLog() != null) {
                    uuid = contactPresenter.getQueryLog().getUUID();
                }
                SearchClickLogModel clickLogModel = new SearchClickLogModel();
                clickLogModel.setEntry(BaseSearchLogConsts.SearchEntryCode.HP.getValue());
                clickLogModel.setUUID(uuid);
                clickLogModel.setTab(SearchLogConsts.SearchTabCode.ALL.getValue());
                clickLogModel.setPositionCode(SearchLogConsts.SearchPositionCode.HP_SERACH_FEEDBACK.getValue());
                clickLogModel.setValue(uuid);
                SearchErrorReporter.reportClick(clickLogModel);
            }
        });
        // Reload re-runs refreshSubFragments, which asks every existing group child to refresh.
        this.loadingStatView = (LoadingStatView) rootView.findViewById(R.id.ll_loading);
        this.loadingStatView.setReloadClickListener(new LoadingStatView.ReloadClickCallback() {
            @Override
            public void onReloadClick() {
                refreshSubFragments();
            }
        });
        this.scrollLayout = rootView.findViewById(R.id.vertical_scroll_layout);
        this.scrollLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // focus the scroll layout
                scrollLayout.setFocusable(true);
                scrollLayout.setFocusableInTouchMode(true);
                return false;
            }
        });
        searchMoreView = rootView.findViewById(R.id.ll_search_more);
        // The row gets its keyword label and click handler only if showSearchMore is true at this
        // point.
        if (showSearchMore) {
            ((TextView) searchMoreView.findViewById(R.id.tv_search_more_keyword)).setText(keyword);
            searchMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the search-more list with the entry code and keyword, then reports the
                    // click directly and, when tracing is on, also reports a trace click.
                    Intent intent = new Intent(AllSearchFragment.this.getActivity(), SearchMoreListActivity.class);
                    intent.putExtra("intent_key_search_entry", searchEntry);
                    intent.putExtra("keyword", keyword);
                    startActivity(intent);
                    String uuid = "-1";
                    if (contactPresenter != null && contactPresenter.getQueryLog() != null) {
                        uuid = contactPresenter.getQueryLog().getUUID();
                    }
                    SearchClickLogModel clickLogModel = new SearchClickLogModel();
                    clickLogModel.setEntry(BaseSearchLogConsts.SearchEntryCode.HP.getValue());
                    clickLogModel.setUUID(uuid);
                    clickLogModel.setTab(SearchLogConsts.SearchTabCode.ALL.getValue());
                    clickLogModel.setPositionCode(SearchLogConsts.SearchPositionCode.HP_SEARCH_MORE.getValue());
                    SearchErrorReporter.reportClickDirect(clickLogModel);
                    // Looks up the TraceFeed stored in the view's search_trace_feed tag and
                    // reports its click event, using the event params plus a "t" timestamp.
                    if (SearchParams.isTraceEnabled()) {
                        Object tag = AllSearchFragment.this.searchMoreView.getTag(R.id.search_trace_feed);
                        if (tag instanceof TraceFeed) {
                            TraceFeed traceFeed = (TraceFeed) tag;
                            TraceEvent logInfo = traceFeed.traceEvent;
                            if (logInfo != null) {
                                Map<String, String> extra = logInfo.getParams();
                                extra.put("t", String.valueOf(SearchUtils.currentTime()));
                                TraceClickReporter.getInstance().click(logInfo.clickEvent, extra);
                            }
                        }
                    }
                }
            });

            SearchParams.isNewSearchMore();
        }

        if (this.searchMoreView != null) {
            // The row hint text is replaced only under the v3 sub-hint flag, and only when the
            // hint view exists.
            if (SearchParams.isSearchMoreSubHintV3()) {
                TextView hintView = (TextView) this.searchMoreView.findViewById(R.id.tv_search_more_hint);
                if (hintView != null) {
                    hintView.setText(R.string.dt_search_more_sub_hint_v3);
                }
            }
        }

        // Registers the search-more row with the tracker under show and click event names. The
        // click handler above reads this feed back through the view tag.
        if (this.searchMoreView != null && tracker != null) {
            TraceFeed traceFeed = new TraceFeed();
            traceFeed.bindView(searchMoreView);
            tracker.addFeed(traceFeed);
            TraceEvent logInfo = new TraceEvent("search_more_show", "search_more_click");
            SearchParams.isTraceEnabled();
            traceFeed.setTraceEvent(logInfo);
        }
        this.bannerContainer = rootView.findViewById(R.id.ll_activity_banner);
        this.bannerImage = (ImageView) rootView.findViewById(R.id.iv_activity_banner);
        // When shortcut entries are enabled they replace the single row: searchMoreView becomes
        // null, and each entry that is found uses this fragment as its click listener. Any entry
        // missing from the layout is skipped on its own.
        if (showSearchMore) {
            if (SearchUtils.isSearchMoreEntryEnabled()) {
                boolean showExploreEntry = SearchUtils.isExploreEntryEnabled();
                searchMoreView = null;
                moreContainer = rootView.findViewById(R.id.ll_search_more_container);
                if (moreContainer != null) {
                    externalContactEntry = rootView.findViewById(R.id.tv_search_external_contact);
                    if (externalContactEntry != null) {
                        externalContactEntry.setOnClickListener(this);
                    }

                    publicGroupEntry = rootView.findViewById(R.id.tv_search_public_group);
                    if (publicGroupEntry != null) {
                        publicGroupEntry.setOnClickListener(this);
                    }

                    lightAppEntry = rootView.findViewById(R.id.tv_search_app);
                    if (lightAppEntry != null) {
                        lightAppEntry.setOnClickListener(this);
                    }

                    orgEntry = rootView.findViewById(R.id.tv_search_org);
                    if (orgEntry != null) {
                        orgEntry.setOnClickListener(this);
                    }

                    favoriteEntry = rootView.findViewById(R.id.tv_search_favorite);
                    if (favoriteEntry != null) {
                        favoriteEntry.setOnClickListener(this);
                    }

                    // With explore enabled, the explore entry and its divider are shown with the
                    // keyword as label. The org and light-app entries, and the app divider, are
                    // hidden.
                    if (showExploreEntry) {
                        exploreEntry = rootView.findViewById(R.id.ly_serach_explore_entry);
                        exploreText = (TextView) rootView.findViewById(R.id.tv_search_explore);
                        if (exploreText != null) {
                            exploreText.setText(keyword);
                        }
                        if (exploreEntry != null) {
                            exploreEntry.setOnClickListener(this);
                            exploreEntry.setVisibility(View.VISIBLE);

                            rootView.findViewById(R.id.dv_search_explore).setVisibility(View.VISIBLE);
                        }

                        if (orgEntry != null) {
                            orgEntry.setVisibility(View.GONE);
                        }
                        if (lightAppEntry != null) {
                            lightAppEntry.setVisibility(View.GONE);
                            rootView.findViewById(R.id.dv_search_app).setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

        this.allContainer = (ViewGroup) rootView.findViewById(R.id.ll_search_all_container);

        this.recommendPlusSectionContainer = rootView.findViewById(R.id.ll_recommend_plus_section_container);
        this.recommendPlusContainer = rootView.findViewById(R.id.ll_recommend_plus_container);
        this.hubCardContainer = rootView.findViewById(R.id.ll_hub_card_container);
        this.assureSearchContainer = rootView.findViewById(R.id.ll_assure_search_container);
        this.recommendSearchContainer = rootView.findViewById(R.id.ll_recommend_search_container);
        this.contactsContainer = rootView.findViewById(R.id.ll_contacts_container);
        this.myGroupContainer = rootView.findViewById(R.id.ll_my_group_container);
        this.msgContainer = rootView.findViewById(R.id.ll_msg_container);
        this.functionContainer = rootView.findViewById(R.id.ll_function_container);
        this.deptContainer = rootView.findViewById(R.id.ll_dept_container);
        this.dingContainer = rootView.findViewById(R.id.ll_ding_container);
        this.externalContactsContainer = rootView.findViewById(R.id.ll_external_contacts_container);
        this.publicGroupContainer = rootView.findViewById(R.id.ll_public_group_container);
        this.mailContainer = rootView.findViewById(R.id.ll_mail_container);
        this.spaceContainer = rootView.findViewById(R.id.ll_space_container);
        this.lightAppContainer = rootView.findViewById(R.id.ll_lightapp_container);
        this.orgHomepageContainer = rootView.findViewById(R.id.ll_org_homepage_container);
        this.suggestionGuideContainer = rootView.findViewById(R.id.ll_suggestion_guide_container);
        this.recentFileContainer = rootView.findViewById(R.id.ll_recent_file_container);
        this.guideSectionContainer = rootView.findViewById(R.id.ll_guide_section_container);
        this.categorySectionContainer = rootView.findViewById(R.id.ll_category_section_container);

        /** <pre>
         * subFragment 初始化新增的地方
         * {@link SubPager}</pre>
         * */
        // Step2: create the fragments
        if (!SearchParams.isLazyCreateEnabled()) {
            // Eager mode builds every child first and adds them below, because the create methods
            // add themselves only in lazy mode. The contact child is not in the add list, since
            // createContactSearchFragment always adds it itself. Recommend-plus and recent-file
            // are left to renderResults. A create method that returned early leaves its field
            // null, so the matching add is skipped.
            createHubCardFragment();
            createAssureSearchFragment();
            createRecommendSearchFragment();
            createContactSearchFragment(false);
            createDingSearchFragment();
            createExternalContactSearchFragment();
            createPublicGroupSearchFragment();
            createMailSearchFragment();
            createSpaceSearchFragment();
            createLightAppSearchFragment();
            createOrgHomepageSearchFragment();

            if (hubCardFragment != null) {
                getChildFragmentManager().beginTransaction().add(R.id.ll_hub_card_container, hubCardFragment).commitAllowingStateLoss();
            }

            if (assureSearchFragment != null) {
                getChildFragmentManager().beginTransaction().add(R.id.ll_assure_search_container, assureSearchFragment).commitAllowingStateLoss();
            }

            if (recommendSearchFragment != null) {
                getChildFragmentManager().beginTransaction().add(R.id.ll_recommend_search_container, recommendSearchFragment).commitAllowingStateLoss();
            }

            if (dingSearchFragment != null) {
                getChildFragmentManager().beginTransaction().add(R.id.ll_ding_container, dingSearchFragment).commitAllowingStateLoss();
            }

            if (externalContactSearchFragment != null) {
                getChildFragmentManager().beginTransaction().add(R.id.ll_external_contacts_container, externalContactSearchFragment).commitAllowingStateLoss();
            }

            if (publicGroupSearchFragment != null) {
                getChildFragmentManager().beginTransaction().add(R.id.ll_public_group_container, publicGroupSearchFragment).commitAllowingStateLoss();
            }

            if (mailSearchFragment != null) {
                getChildFragmentManager().beginTransaction().add(R.id.ll_mail_container, mailSearchFragment).commitAllowingStateLoss();
            }

            if (spaceSearchFragment != null) {
                getChildFragmentManager().beginTransaction().add(R.id.ll_space_container, spaceSearchFragment).commitAllowingStateLoss();
            }

            if (lightAppSearchFragment != null) {
                getChildFragmentManager().beginTransaction().add(R.id.ll_lightapp_container, lightAppSearchFragment).commitAllowingStateLoss();
            }

            if (orgHomepageSearchFragment != null) {
                getChildFragmentManager().beginTransaction().add(R.id.ll_org_homepage_container, orgHomepageSearchFragment).commitAllowingStateLoss();
            }
        }

        // The banner is considered only when the arguments ask for it and recommend-plus is off;
        // otherwise only a log line is written.
        final boolean showBanner = argumentBundle.getBoolean("intent_key_show_activity_banner", false);

        if (showBanner &
                !isRecommendPlusEnabled()) {
            // 市场活动搜索Banner
            final MarketActivitySearchEntryManager activityService = MarketActivitySearchEntryManager.getInstance();
            final String queryKeyword = keyword;
            final MarketActivitySearchEntryManager.ActivityConfig activityConfig = activityService.getActivityConfig();
            MarketActivitySearchEntryManager.ActivityConfig config = null;
            boolean isValid = false;
            if (activityConfig != null) {
                // The active config applies when its queryHint equals the keyword or one of its
                // activity keywords matches. Otherwise config stays null and no banner is shown.
                if (TextUtils.equals(activityConfig.queryHint, queryKeyword) ||
                        (activityConfig.hasActivityKeywords() && activityConfig.matchKeywords(queryKeyword))) {
                    config = activityConfig;
                }
            }

            if (config == null) {
                LogUtils2.log("search", "[searchBanner] config = null", new Object[0]);
                isValid = false;
            } else {
                // check config
                if (config.type == 1 || config.type == 3) {
                    // Only types 1 and 3 get this far. Each also needs a non-empty jumpUrl and
                    // bannerMediaId to be valid, and any other type is invalid.
                    if (TextUtils.isEmpty(config.jumpUrl)) {
                        LogUtils2.log("search", "[searchBanner] config.jumpUrl is empty", new Object[0]);
                        isValid = false;
                    } else if (TextUtils.isEmpty(config.bannerMediaId)) {
                        LogUtils2.log("search", "[searchBanner] config.bannerMediaId is empty", new Object[0]);
                        isValid = false;
                    } else {
                        isValid = true;
                    }
                } else {
                    isValid = false;
                }
            }

            if (isValid) {
                String mediaId = "";
                try {
                    // A media id string is turned into an HTTP URL, and any other value is used
                    // unchanged. If the result is empty, no banner is shown.
                    mediaId = config.bannerMediaId;
                    //兼容下发了httpKey的情况
                    if (MediaIdManager.isMediaIdString(mediaId)) {
                        mediaId = MediaIdManager.transferToHttpUrl(mediaId);
                    }
                    if (!TextUtils.isEmpty(mediaId)) {
                        String uuid;
                        String newKeyword;
                        final String uuid1;
                        final String keyword1;
                        // uuid and keyword come from the contact presenter's query log, or are
                        // "-1" and an empty string when there is none. The final copies are what
                        // the click listener captures.
                        if (contactPresenter != null && contactPresenter.getQueryLog() != null) {
                            uuid = contactPresenter.getQueryLog().getUUID();
                            newKeyword = contactPresenter.getKeyWord();
                        } else {
                            uuid = "-1";
                            newKeyword = "";
                        }
                        uuid1 = uuid;
                        keyword1 = newKeyword;
                        // Type 3 logs an exposure using the manager's currentConfig extension plus
                        // kw, uuid and t. Without a currentConfig nothing is logged.
                        if (config.type == 3) {
                            MarketActivitySearchEntryManager exposureService = MarketActivitySearchEntryManager.getInstance();
                            if (exposureService.currentConfig != null) {
                                Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
                                Map<String, String> exposureParams = new HashMap<>();
                                MapUtils.putAll(exposureParams, exposureService.currentConfig.extension);
                                exposureParams.put("kw", newKeyword);
                                exposureParams.put("uuid", uuid);
                                exposureParams.put("t", String.valueOf(SearchUtils.currentTime()));
                                statistics.exposureManual(MarketActivitySearchEntryManager.getPageName(),
                                        "search_ads_search_placeholder_result_show", exposureParams);
                            }
                        }

                        // set banner size
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.bannerImage.getLayoutParams();
                        if (params != null) {
                            // Width is the screen width minus a 16dp margin on each side, and
                            // height keeps a 14:5 ratio using integer division. Example: a 1080px
                            // screen at density 3 gives 16dp = 48px, width 1080 - 96 = 984, and
                            // height 984 * 5 / 14 = 351.
                            int width = ActivityUtils.getScreenWidth(getContext()) - ActivityUtils.dp2px(getContext(), 16.0F) * 2;

                            int height = width * 5 / 14;
                            params.width = width;
                            params.height = height;
                            this.bannerImage.setLayoutParams(params);
                            rootView.requestLayout();
                        }

                        // The container is shown before the image request is made. GIF addresses
                        // pass 2 as the fourth image argument and everything else passes 0; all
                        // other arguments are the same.
                        this.bannerContainer.setVisibility(View.VISIBLE);

                        // setImage
                        if (mediaId.endsWith(".gif")) {
                            ((ImageMagician) Doraemon.getArtifact("IMAGE"))
                                    .setImageDrawable(this.bannerImage, mediaId, null, 2, true, false, null);
                        } else {
                            ((ImageMagician) Doraemon.getArtifact("IMAGE"))
                                    .setImageDrawable(this.bannerImage, mediaId, null, 0, true, false, null);
                        }
                        final MarketActivitySearchEntryManager.ActivityConfig clickConfig1 = config;
                        this.bannerImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 市场活动搜索广告
                                if (clickConfig1.type == 3) {
                                    // Type 3 clicks are also logged as an ads click through
                                    // currentConfig. The kw and uuid used are the ones captured
                                    // when the banner was built, not the current ones.
                                    MarketActivitySearchEntryManager clickService = MarketActivitySearchEntryManager.getInstance();
                                    if (clickService.currentConfig != null) {
                                        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
                                        Map<String, String> clickParams = new HashMap<>();
                                        MapUtils.putAll(clickParams, clickService.currentConfig.extension);
                                        clickParams.put("kw", keyword1);
                                        clickParams.put("uuid", uuid1);
                                        clickParams.put("t", String.valueOf(SearchUtils.currentTime()));
                                        statistics.ctrlClicked(MarketActivitySearchEntryManager.getPageName(),
                                                "search_ads_search_placeholder_result_click", clickParams);
                                    }
                                }

                                SearchClickLogModel clickLogModel = new SearchClickLogModel();
                                clickLogModel.setEntry(BaseSearchLogConsts.SearchEntryCode.HP.getValue());
                                clickLogModel.setUUID(uuid1);
                                clickLogModel.setTab(SearchLogConsts.SearchTabCode.ALL.getValue());
                                clickLogModel.setType(SearchLogConsts.SearchTypeCode.SEARCH_MARKET_ACTIVITY.getValue());
                                SearchErrorReporter.reportClick(clickLogModel);

                                // open the jump url
                                if (!TextUtils.isEmpty(clickConfig1.jumpUrl)) {
                                    // With activity params on, __UUID__ and __KEYWORD__ in the
                                    // jump URL are replaced by URL-encoded values; for example,
                                    // keyword "a b" becomes "a+b". If encoding throws, the error
                                    // is logged and the URL is opened with whatever replacements
                                    // already happened.
                                    String jumpUrl = clickConfig1.jumpUrl;
                                    if (SearchParams.isActivityParamEnabled()) {
                                        try {
                                            jumpUrl = jumpUrl.replace("__UUID__", URLEncoder.encode(uuid1, "utf-8"));
                                            jumpUrl = jumpUrl.replace("__KEYWORD__", URLEncoder.encode(keyword1, "utf-8"));
                                        } catch (UnsupportedEncodingException e) {
                                            LogUtils2.log("search", e, "activity param complete fail");
                                        }
                                    }
                                    WebViewInterface.getInstance().openUrl(AllSearchFragment.this.getActivity(), jumpUrl, null);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any exception while building the banner is logged with the media id and not
                    // rethrown, so view creation carries on.
                    LogUtils2.log("search", "Exception parse mediaId " + config.bannerMediaId, new Object[0]);
                }
            }
        } else {
            LogUtils2.log("search", "[searchBanner] showBanner = false", new Object[0]);
        }

        // The tracker is attached only after all feeds and children have been set up.
        tracker.attachView(scrollLayout);

        return rootView;
    }

    /**
     * Read from the arguments on every call. It gates both the banner and the recommend-plus
     * de-duplication in renderResults.
     */
    private boolean isRecommendPlusEnabled() {
        return argumentBundle.getBoolean("intent_key_recommend_plus", false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Only ever turns the divider on. Once the divider is visible this method returns early, so
     * later calls with false leave it showing. A missing divider is ignored.
     */
    private void updateTopDivider(boolean show) {
        if (this.topDivider == null) {
            return;
        }
        if (this.topDivider.getVisibility() == View.VISIBLE) {
            return;
        }

        this.topDivider.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Removes the children in one transaction, but only while this fragment is added, visible and
     * its activity is alive. Only the recommend-plus and assure fields are cleared afterwards. A
     * throw from the commit is printed and swallowed, so super.onDestroy always runs.
     */
    @Override
    public void onDestroy() {
        if (isAdded() && isVisible() && ActivityUtils.isActivityAlive(getActivity())) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

            if (recommendPlusFragment != null) {
                transaction.remove(recommendPlusFragment);
                recommendPlusFragment = null;
            }

            if (assureSearchFragment != null) {
                transaction.remove(assureSearchFragment);
                assureSearchFragment = null;
            }

            if (recommendSearchFragment != null) {
                transaction.remove(recommendSearchFragment);
            }
            if (contactSearchFragment != null) {
                transaction.remove(contactSearchFragment);
            }
            if (externalContactSearchFragment != null) {
                transaction.remove(externalContactSearchFragment);
            }
            if (publicGroupSearchFragment != null) {
                transaction.remove(publicGroupSearchFragment);
            }
            if (dingSearchFragment != null) {
                transaction.remove(dingSearchFragment);
            }
            if (lightAppSearchFragment != null) {
                transaction.remove(lightAppSearchFragment);
            }
            if (mailSearchFragment != null) {
                transaction.remove(mailSearchFragment);
            }
            if (spaceSearchFragment != null) {
                transaction.remove(spaceSearchFragment);
            }
            if (orgHomepageSearchFragment != null) {
                transaction.remove(orgHomepageSearchFragment);
            }
            try {
                transaction.commitAllowingStateLoss();
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        super.onDestroy();
    }

    /**
     * 刷新所有的子Fragment
     */
    @Override
    public final void refreshSubFragments() {
        // refresh sub-fragments
        if (contactSearchFragment != null) {
            // Forwards the refresh to each per-group child that exists. The recommend,
            // recommend-plus, assure, hub-card and recent-file children are not refreshed here.
            contactSearchFragment.refreshSubFragments();
        }
        if (externalContactSearchFragment != null) {
            externalContactSearchFragment.refreshSubFragments();
        }
        if (publicGroupSearchFragment != null) {
            publicGroupSearchFragment.refreshSubFragments();
        }
        if (dingSearchFragment != null) {
            dingSearchFragment.refreshSubFragments();
        }
        if (mailSearchFragment != null) {
            mailSearchFragment.refreshSubFragments();
        }
        if (spaceSearchFragment != null) {
            spaceSearchFragment.refreshSubFragments();
        }
        if (lightAppSearchFragment != null) {
            lightAppSearchFragment.refreshSubFragments();
        }
        if (orgHomepageSearchFragment != null) {
            orgHomepageSearchFragment.refreshSubFragments();
        }
    }

    /**
     * Set when contact, my-group or function results arrive while no recommend-plus results are
     * stored. From then on, recommend-plus results for this query are dropped.
     */
    private boolean recommendPlusLate = false;
    /**
     * Latest recommend-plus list, used as the filter for other groups. setKeyword clears both of
     * these fields.
     */
    private List<BaseModel> recommendPlusModels = null;

    /**
     * <pre>
     *     推荐去重
     *     推荐Plus > 其他
     *  <pre/>
     *
     * @param groupType 改分组{@link SearchGroupType#RECOMMEND_PLUS} 推荐Plus 需要去重其他分组
     * @param models    结果列表
     */
    private List<BaseModel> filterRecommendPlus(SearchGroupType groupType, List<BaseModel> models) {

        // Gives recommend-plus priority over the other groups. Recommend-plus results are stored
        // unless they came late, in which case an empty list is returned. For other groups, empty
        // lists return before the late check, so they never mark it. Otherwise a copy is returned
        // without any item whose type key and id match a stored recommend-plus item. Example: a
        // stored plus contact with id "42" and incoming contacts [42, 7] give [7].
        if (groupType == SearchGroupType.RECOMMEND_PLUS) {
            if (recommendPlusLate) {
                LogUtils2.log("search", "RecommendPlus too late, filter all");
                // Returning a new empty list means the recommend-plus child still receives data,
                // just with no items in it.
                return new ArrayList<>(0);
            }
            LogUtils2.log("search", " mark RecommendPlus\uff1a%s", CollectionUtils.size(models));
            this.recommendPlusModels = models;
        } else if (CollectionUtils.isEmpty(models)) {
            return models;
        } else {
            // Lateness is judged only against these three groups. Other groups that arrive first
            // pass through unfiltered and leave the flag unchanged.
            if ((groupType == SearchGroupType.CONTACT
                    || groupType == SearchGroupType.MY_GROUP
                    || groupType == SearchGroupType.FUNCTION
            ) && CollectionUtils.isEmpty(this.recommendPlusModels)) {
                this.recommendPlusLate = true;
                LogUtils2.log("search", StringUtils.concat(new Object[]{"RecommendPlus too late:", groupType}));
            }
            if (this.recommendPlusLate || CollectionUtils.isEmpty(this.recommendPlusModels)) {
                return models;
            }
            // Filters a copy, so the caller's list is left unchanged.
            models = new ArrayList<BaseModel>(models);

            Iterator<BaseModel> it = models.iterator();
            while (it.hasNext()) {
                BaseModel model = it.next();
                // Null entries are kept and never compared.
                if (model == null) {
                    continue;
                }
                boolean needRemove = false;
                for (BaseModel secondModel : this.recommendPlusModels) {
                    if (secondModel == null) {
                        continue;
                    }
                    if (TextUtils.equals(LogTypeUtils.getTypeKey(model.getLogSearchType()),
                            LogTypeUtils.getTypeKey(secondModel.getLogSearchType()))
                            && TextUtils.equals(model.getId(), secondModel.getId())) {
                        needRemove = true;
                        break;
                    }
                }
                if (needRemove) {
                    LogUtils2.log("search", "processRecommendPlusFilter remove :%s,%s", model.getLogSearchType(), model.getId());
                    it.remove();
                }
            }
        }
        return models;
    }


    /**
     * 重置推荐Plus去重状态
     */
    private void resetRecommendPlusState() {
        // Called from setKeyword, so the next query starts with no stored recommend-plus results
        // and no late mark.
        this.recommendPlusLate = false;
        this.recommendPlusModels = null;
    }


    /**
     * 结果回调接口
     */
    public final void updateResults(SearchGroupType groupType, List<BaseModel> models) {
        // Entry point for a group's results. It logs keyword, group and list size, then renders.
        LogUtils2.log("search", "AllSearchFragment.update:kw=%s,type=%s,size=%s",
                keyword, groupType, CollectionUtils.size(models));
        renderResults(groupType, models);
    }

    /**
     * Drops the results once the fragment is no longer alive. Otherwise it works out whether the
     * list is recall-only, optionally filters it against recommend-plus, hands it to the group's
     * child and posts a visibility report for that child.
     */
    private void renderResults(SearchGroupType groupType, List<BaseModel> models) {
        if (!ActivityUtils.isAlive(this)) {
            return;
        }
        // true when every result is a recall (fuzzy) result
        boolean isRecallFilter = false;
        // isRecallFilter is true only for a non-empty list where every item is null, a recall tip
        // or a recall result, and no item is high-credibility while that feature is on. Example:
        // [tip, recall result] gives true, and [tip, normal result] gives false. The list's
        // monitor is held while iterating.
        if (models != null) {
            synchronized (models) {
                if (!models.isEmpty()) {
                    isRecallFilter = true;
                    for (BaseModel baseModel : models) {
                        boolean isRecall = baseModel == null
                                || baseModel.getModelType() == BaseModel.ModelType.RecallSearchTip
                                || baseModel.isRecallSearchResult();
                        if (!isRecall || (baseModel != null && SearchParams.isHighCredibilityEnabled()
                                && baseModel.isHighCredibility())) {
                            isRecallFilter = false;
                            break;
                        }
                    }
                }
            }
        }
        // Filtering happens after the recall check, so isRecallFilter reflects the unfiltered
        // list.
        if (isRecommendPlusEnabled()) {
            models = filterRecommendPlus(groupType, models);
        }
        Fragment targetFragment = null;
        // Each case creates its child if needed (a create method may still leave it null), passes
        // the list on and remembers the child for the visibility report. Groups without a case
        // only reschedule section numbering.
        switch (groupType) {
            case RECOMMEND_PLUS: {
                getActivity();
                SearchParams.isRecommendPlusDisabled();

                createRecommendPlusFragment();
                if (recommendPlusFragment != null) {
                    // The top divider appears with the first non-empty recommend-plus result and
                    // stays shown after that.
                    updateTopDivider(!CollectionUtils.isEmpty(models));
                    recommendPlusFragment.setData(models);
                    targetFragment = recommendPlusFragment;
                }
                break;
            }
            case HUB_CARD: {
                createHubCardFragment();
                if (hubCardFragment != null) {
                    hubCardFragment.setData(models);
                    targetFragment = hubCardFragment;
                }
                break;
            }
            case CONTACT: {

                // The recall flag picks the container. Recall-only lists move the contact child to
                // the fuzzy container, and other lists keep it in, or move it back to, the normal
                // one.
                createContactSearchFragment(isRecallFilter);
                if (contactSearchFragment != null) {
                    contactSearchFragment.setData(models);
                    targetFragment = contactSearchFragment;
                }

                // Contact results and recommend results both refresh the notice bar from the
                // contact presenter.
                updateNoticeBar();
                break;
            }
            case DING: {
                createDingSearchFragment();
                if (dingSearchFragment != null) {
                    dingSearchFragment.setData(models);
                    targetFragment = dingSearchFragment;
                }
                break;
            }
            case EXTERNAL_CONTACT: {
                createExternalContactSearchFragment();
                if (externalContactSearchFragment != null) {
                    externalContactSearchFragment.setData(models);
                    targetFragment = externalContactSearchFragment;
                }

                break;
            }

            case PUBLIC_GROUP: {
                createPublicGroupSearchFragment();
                if (publicGroupSearchFragment != null) {
                    publicGroupSearchFragment.setData(models);
                    targetFragment = publicGroupSearchFragment;
                }

                break;
            }

            case MAIL: {
                createMailSearchFragment();
                if (mailSearchFragment != null) {
                    mailSearchFragment.setData(models);
                    targetFragment = mailSearchFragment;
                }

                break;
            }

            case SPACE: {
                createSpaceSearchFragment();
                if (spaceSearchFragment != null) {
                    spaceSearchFragment.setData(models);
                    targetFragment = spaceSearchFragment;
                }
                break;
            }

            case LIGHT_APP: {
                createLightAppSearchFragment();
                if (lightAppSearchFragment != null) {
                    lightAppSearchFragment.setData(models);
                    targetFragment = lightAppSearchFragment;
                }

                break;
            }

            case ORG_HOMEPAGE: {
                createOrgHomepageSearchFragment();
                if (orgHomepageSearchFragment != null) {
                    orgHomepageSearchFragment.setData(models);
                    targetFragment = orgHomepageSearchFragment;
                }

                break;
            }
            case ASSURE: {
                // Logs the assure display with the item count (0 for a null list) and the query
                // uuid, or the text "null" when there is no query log.
                SearchQueryLogModel queryLogModel = QueryLogManager.getInstance().queryLog;
                SearchStatistics.commitEvent("search_assure_search_display", "count", models == null ? 0 : models.size(), "uuid", queryLogModel == null ? "null" : queryLogModel.getUUID());
                createAssureSearchFragment();
                if (assureSearchFragment != null) {
                    assureSearchFragment.setData(models);
                    targetFragment = assureSearchFragment;
                }

                break;
            }

            case RECOMMEND: {
                createRecommendSearchFragment();
                if (recommendSearchFragment != null) {
                    recommendSearchFragment.setData(models);
                    targetFragment = recommendSearchFragment;
                }

                updateNoticeBar();
                break;
            }

            case RECENT_FILE: {
                createRecentFileFragment();
                if (recentFileFragment != null) {
                    recentFileFragment.setData(models);
                    targetFragment = recentFileFragment;
                }
                break;
            }

            default: {

                break;
            }
        }

        // Renumbering is rescheduled for every result, including results for groups that have no
        // child.
        scheduleLogSectionUpdate();

        // Runs only when a child received a non-null list and the group maps to a SubPager. The
        // check is posted, so it runs on a later main-loop turn after this call returns. Visible
        // means the child's view exists and is VISIBLE; the listener then toggles the container
        // and refreshes the empty state.
        if (targetFragment != null && models != null) {
            final SubPager subPager = SubPager.fromSearchGroupType(groupType);
            if (listener != null && subPager != null) {
                FeatureConfig.getInstance();
                FeatureConfig.isEnabled("f_search_results_new_render", true);
                final Fragment renderFragment = targetFragment;
                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        View fragmentView = renderFragment.getView();
                        listener.onVisible(subPager,
                                fragmentView != null && fragmentView.getVisibility() == View.VISIBLE, renderFragment);
                    }
                });
            }
        }
    }


    /**
     * 子Fragment调度区域更新
     */
    private void scheduleLogSectionUpdate() {
        // Runs scheduleLogRunnable 100 ms later. Posts are not merged, so each call leads to one
        // more run.
        MainHandler.getHandler().postDelayed(scheduleLogRunnable, 100L);
    }


    /**
     * Collects, in layout order, the ISearchLogSection tagged on the first child of each container
     * in allContainer, then numbers them. Every section has its cached tag cleared and gets the
     * current index and a running offset. Only sections with count > 0 advance the index and are
     * told to update. Example: counts [3, 0, 2] give indexes 0, 1, 1 and offsets 0, 3, 3, and only
     * the first and third sections update.
     */
    private Runnable scheduleLogRunnable = new Runnable() {
        @Override
        public final void run() {
            // Skips the run once the fragment is detached, or while the view does not exist yet.
            if (!isAdded() || allContainer == null) {
                return;
            }
            List<ISearchLogSection> changedList = new ArrayList<ISearchLogSection>();

            int childCount = allContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = allContainer.getChildAt(i);
                View searchContainer = null;
                if (child instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) child;
                    if (viewGroup.getChildCount() > 0) {
                        searchContainer = viewGroup.getChildAt(0);
                    }
                }

                if (searchContainer == null) {
                    continue;
                }
                Object content = searchContainer.getTag(R.id.search_section);
                if (content instanceof ISearchLogSection) {
                    changedList.add((ISearchLogSection) content);
                } else if (SearchParams.isTraceEnabled()) {
                    child.getId();
                }
            }

            SearchParams.isTraceEnabled();
            int positionIndex = 0;
            int positionOffset = 0;
            for (int i = 0; i < changedList.size(); i++) {
                ISearchLogSection section = changedList.get(i);
                SectionLogInfo sectionLogInfo = section.getSectionLogInfo();
                sectionLogInfo.cachedTag = null;
                sectionLogInfo.setPositionIndex(positionIndex);
                sectionLogInfo.positionOffset = positionOffset;
                positionOffset += sectionLogInfo.count;

                if (sectionLogInfo.count > 0) {
                    positionIndex++;
                    section.updateSectionLogInfo();
                }
            }
        }
    };

    /**
     * Receives the visibility reports from every child and mirrors each one onto the matching
     * container, then refreshes the empty state after every report.
     */
    public final class SearchFragmentListener implements FragmentListener {
        @Override
        public final void onVisible(SubPager whichPager, boolean visible) {
            // The two-argument form delegates with no fragment.
            onVisible(whichPager, visible, null);
        }

        @Override
        public final void onVisible(SubPager whichPager, boolean visible, Fragment fragment) {
            LogUtils2.log("search", StringUtils.concat(new String[]{"[Render] visibility ", String.valueOf(whichPager), ", ", String.valueOf(visible)}),
                    new Object[0]);
            switch (whichPager) {
                case PAGER_HUB_CARD: {
                    if (visible) {
                        hubCardContainer.setVisibility(View.VISIBLE);
                    } else {
                        hubCardContainer.setVisibility(View.GONE);
                    }
                    break;
                }
                case PAGER_ASSUME_SEARCH: {
                    if (visible) {
                        assureSearchContainer.setVisibility(View.VISIBLE);
                    } else {
                        assureSearchContainer.setVisibility(View.GONE);
                    }
                    break;
                }
                case PAGER_RECOMMEND_PLUS: {
                    if (visible) {
                        recommendPlusContainer.setVisibility(View.VISIBLE);
                    } else {
                        recommendPlusContainer.setVisibility(View.GONE);
                    }
                    break;
                }
                case PAGER_RECOMMEND_SEARCH: {
                    if (visible) {
                        recommendSearchContainer.setVisibility(View.VISIBLE);
                    } else {
                        recommendSearchContainer.setVisibility(View.GONE);
                    }
                    break;
                }
                case PAGER_CONTACT: {
                    // The contact child can sit in either the normal or the fuzzy container, so
                    // its container is found by the fragment's id, which is the id of the
                    // container it was added to. Nothing changes while the child does not exist.
                    if (contactSearchFragment != null) {
                        // find out the container for the sub-fragment
                        View itemContainer = rootView.findViewById(contactSearchFragment.getId());
                        if (itemContainer != null) {
                            itemContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
                        }
                    }
                    break;
                }
                case PAGER_EXTERNAL_CONTACT: {
                    if (visible) {
                        externalContactsContainer.setVisibility(View.VISIBLE);
                    } else {
                        externalContactsContainer.setVisibility(View.GONE);
                    }
                    break;
                }

                case PAGER_PUBLIC_GROUP: {
                    if (visible) {
                        publicGroupContainer.setVisibility(View.VISIBLE);
                    } else {
                        publicGroupContainer.setVisibility(View.GONE);
                    }
                    break;
                }

                case PAGER_DING: {
                    if (visible) {
                        dingContainer.setVisibility(View.VISIBLE);
                    } else {
                        dingContainer.setVisibility(View.GONE);
                    }
                    break;
                }
                case PAGER_MAIL: {
                    if (visible) {
                        mailContainer.setVisibility(View.VISIBLE);
                    } else {
                        mailContainer.setVisibility(View.GONE);
                    }
                    break;
                }
                case PAGER_SPACE: {
                    if (visible) {
                        spaceContainer.setVisibility(View.VISIBLE);
                    } else {
                        spaceContainer.setVisibility(View.GONE);
                    }
                    break;
                }
                case PAGER_LIGHTAPP: {
                    if (visible) {
                        lightAppContainer.setVisibility(View.VISIBLE);
                    } else {
                        lightAppContainer.setVisibility(View.GONE);
                    }
                    break;
                }
                case PAGER_ORG_HOMEPAGE: {
                    if (visible) {
                        orgHomepageContainer.setVisibility(View.VISIBLE);
                    } else {
                        orgHomepageContainer.setVisibility(View.GONE);
                    }
                    break;
                }
                // My-group reports are accepted but change no container.
                case PAGER_MY_GROUP: {
                    break;
                }
                case PAGER_MSG: {
                    if (visible) {
                        msgContainer.setVisibility(View.VISIBLE);
                    } else {
                        msgContainer.setVisibility(View.GONE);
                    }
                    break;
                }
                case PAGER_FUNCTION: {
                    if (visible) {
                        functionContainer.setVisibility(View.VISIBLE);
                    } else {
                        functionContainer.setVisibility(View.GONE);
                    }
                    break;
                }
                case PAGER_DEPT_SEARCH: {
                    if (visible) {
                        deptContainer.setVisibility(View.VISIBLE);
                    } else {
                        deptContainer.setVisibility(View.GONE);
                    }
                    break;
                }
                case PAGER_SUGGESTION_GUIDE: {
                    if (visible) {
                        suggestionGuideContainer.setVisibility(View.VISIBLE);
                    } else {
                        suggestionGuideContainer.setVisibility(View.GONE);
                    }
                    break;
                }
                case PAGER_RECENT_FILE: {
                    if (visible) {
                        recentFileContainer.setVisibility(View.VISIBLE);
                    } else {
                        recentFileContainer.setVisibility(View.GONE);
                    }
                    break;
                }
                default: {
                    break;
                }
            }
            // Every report, even one for an unhandled pager, re-evaluates the loading and empty
            // state.
            refreshEmptyState();
        }

        @Override
        public final void update() {
            // A listener-driven refresh reuses refreshSubFragments.
            refreshSubFragments();
        }
    }

    /**
     * Built only when assure search is enabled, ContactDetailSearchFragment reports availability
     * for this activity, and no instance exists yet. It adds itself only in lazy mode; in eager
     * mode onCreateView adds it.
     */
    private void createAssureSearchFragment() {
        if (!SearchInterface.getInstance().isAssureSearchEnabled()) {
            return;
        }
        if (!ContactDetailSearchFragment.isAvailable(getActivity())) {
            return;
        }
        if (assureSearchFragment != null) {
            return;
        }
        assureSearchFragment = new AssureSearchFragment();
        assureSearchFragment.setArguments(this.arguments);
        assureSearchFragment.setFragmentListener(this.listener);
        assureSearchFragment.setResultListener(this.resultListener);

        assureSearchFragment.pageListener = this.pageListener;
        assureSearchFragment.setTabPresenter(this.tabPresenter);
        // and put it into the container
        if (SearchParams.isLazyCreateEnabled()) {
            getChildFragmentManager().beginTransaction().add(R.id.ll_assure_search_container, assureSearchFragment).commitAllowingStateLoss();
        }
    }

    /**
     * The recommend child has no presenter gate, so it is always created, once. Like the others,
     * it adds itself only in lazy mode.
     */
    private void createRecommendSearchFragment() {
        if (recommendSearchFragment != null) {
            return;
        }
        recommendSearchFragment = new RecommendSearchFragment();
        recommendSearchFragment.setArguments(this.arguments);
        recommendSearchFragment.setFragmentListener(this.listener);
        recommendSearchFragment.setResultListener(this.resultListener);
        recommendSearchFragment.pageListener = this.pageListener;
        recommendSearchFragment.setTabPresenter(this.tabPresenter);
        // and put it into the container
        if (SearchParams.isLazyCreateEnabled()) {
            getChildFragmentManager().beginTransaction().add(R.id.ll_recommend_search_container, recommendSearchFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Skipped when recommend-plus is disabled; otherwise it is created once. init() runs before
     * the tab presenter and group type are set. It always adds itself, since the eager setup never
     * touches it.
     */
    private void createRecommendPlusFragment() {
        getActivity();
        if (SearchParams.isRecommendPlusDisabled()) {
            return;
        }

        if (this.recommendPlusFragment != null) {
            return;
        }

        this.recommendPlusFragment = new SearchTemplateFragment();
        this.recommendPlusFragment.setArguments(this.arguments);
        this.recommendPlusFragment.init();
        this.recommendPlusFragment.setTabPresenter(this.tabPresenter);
        this.recommendPlusFragment.setGroupType(SearchGroupType.RECOMMEND_PLUS);

        getChildFragmentManager().beginTransaction().add(R.id.ll_recommend_plus_container, recommendPlusFragment).commitAllowingStateLoss();
    }

    /**
     * Follows the recommend-plus pattern without a feature gate, with the group type set to
     * RECENT_FILE.
     */
    private void createRecentFileFragment() {
        if (this.recentFileFragment != null) {
            return;
        }

        this.recentFileFragment = new SearchTemplateFragment();
        this.recentFileFragment.setArguments(this.arguments);
        this.recentFileFragment.init();
        this.recentFileFragment.setTabPresenter(this.tabPresenter);
        this.recentFileFragment.setGroupType(SearchGroupType.RECENT_FILE);

        getChildFragmentManager().beginTransaction().add(R.id.ll_recent_file_container, recentFileFragment).commitAllowingStateLoss();
    }

    /**
     * The hub card gets no listeners or presenter, only a cleared callback.
     */
    private void createHubCardFragment() {
        if (hubCardFragment != null) {
            return;
        }
        hubCardFragment = new HubCardFragment();
        hubCardFragment.callback = null;
        // and put it into the container
        if (SearchParams.isLazyCreateEnabled()) {
            getChildFragmentManager().beginTransaction().add(R.id.ll_hub_card_container, hubCardFragment).commitAllowingStateLoss();
        }
    }


    /**
     * Keeps at most one contact child, placed in the normal or fuzzy container according to
     * isRecall. An existing child already in the wanted container is kept; one in the other
     * container is removed and a new one is added to the wanted container. Example: a normal list
     * first creates it in the contacts container, and a later recall-only list replaces it with
     * one in the fuzzy container. Nothing happens without contactPresenter, and the child always
     * adds itself whatever the lazy setting.
     */
    private void createContactSearchFragment(boolean isRecall) {
        if (contactPresenter == null) {
            return;
        }
        int fragmentId;
        if (isRecall) {
            if (contactSearchFragment != null) {
                if (contactSearchFragment.getId() != R.id.ll_contacts_container) {
                    return;
                }
                getChildFragmentManager().beginTransaction().remove(contactSearchFragment).commitAllowingStateLoss();
                contactSearchFragment = null;
            }
            fragmentId = R.id.ll_fuzzy_search_contacts_container;

        } else {
            if (contactSearchFragment != null) {
                if (contactSearchFragment.getId() != R.id.ll_fuzzy_search_contacts_container) {
                    return;
                }
                getChildFragmentManager().beginTransaction().remove(contactSearchFragment).commitAllowingStateLoss();
                contactSearchFragment = null;
            }
            fragmentId = R.id.ll_contacts_container;
        }
        contactSearchFragment = new ContactSearchFragment();
        // Arguments are merged into a fresh bundle: the shared bundle first, then this fragment's
        // own arguments, so on duplicate keys such as keyword the latter wins. The recall flag is
        // added last.
        Bundle bundl = new Bundle();
        if (arguments != null) {
            bundl.putAll(arguments);
        }
        if (argumentBundle != null) {
            bundl.putAll(argumentBundle);
        }


        bundl.putBoolean("intent_key_recall_search_results", isRecall);
        contactSearchFragment.setArguments(bundl);
        contactSearchFragment.setFragmentListener(listener);
        contactSearchFragment.setResultListener(resultListener);
        contactSearchFragment.pageListener = pageListener;
        contactSearchFragment.setTabPresenter(tabPresenter);
        contactSearchFragment.setPresenter(contactPresenter);

        // and put it into the container
        getChildFragmentManager().beginTransaction().add(fragmentId, contactSearchFragment).commitAllowingStateLoss();
    }

    /**
     * Created once, and only when a ding presenter exists. It shares the listener, the result and
     * page listeners and the tab presenter, and adds itself only in lazy mode.
     */
    private void createDingSearchFragment() {
        if (dingSearchFragment != null || dingPresenter == null) {
            return;
        }

        dingSearchFragment = new DingSearchFragment();
        dingSearchFragment.setArguments(arguments);
        dingSearchFragment.setFragmentListener(listener);
        dingSearchFragment.setResultListener(resultListener);
        dingSearchFragment.pageListener = pageListener;
        dingSearchFragment.setTabPresenter(tabPresenter);
        dingSearchFragment.setPresenter(dingPresenter);
        // and put it into the container
        if (SearchParams.isLazyCreateEnabled()) {
            getChildFragmentManager().beginTransaction().add(R.id.ll_ding_container, dingSearchFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Follows the same pattern using the external presenter and the external-contacts container.
     */
    private void createExternalContactSearchFragment() {
        if (externalContactSearchFragment != null || externalPresenter == null) {
            return;
        }

        externalContactSearchFragment = new ExternalContactSearchFragment();
        externalContactSearchFragment.setArguments(arguments);
        externalContactSearchFragment.setFragmentListener(listener);
        externalContactSearchFragment.setResultListener(resultListener);
        externalContactSearchFragment.pageListener = pageListener;
        externalContactSearchFragment.setTabPresenter(tabPresenter);
        externalContactSearchFragment.setPresenter(externalPresenter);
        // and put it into the container
        if (SearchParams.isLazyCreateEnabled()) {
            getChildFragmentManager().beginTransaction().add(R.id.ll_external_contacts_container, externalContactSearchFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Requires publicGroupPresenter; in lazy mode it is placed in the public-group container.
     */
    private void createPublicGroupSearchFragment() {
        if (publicGroupSearchFragment != null || publicGroupPresenter == null) {
            return;
        }

        publicGroupSearchFragment = new PublicGroupSearchFragment();
        publicGroupSearchFragment.setArguments(arguments);
        publicGroupSearchFragment.setFragmentListener(listener);
        publicGroupSearchFragment.setResultListener(resultListener);
        publicGroupSearchFragment.pageListener = pageListener;
        publicGroupSearchFragment.setTabPresenter(tabPresenter);
        publicGroupSearchFragment.setPresenter(publicGroupPresenter);

        // and put it into the container
        if (SearchParams.isLazyCreateEnabled()) {
            getChildFragmentManager().beginTransaction().add(R.id.ll_public_group_container, publicGroupSearchFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Requires mailPresenter; in lazy mode it is placed in the mail container.
     */
    private void createMailSearchFragment() {
        if (mailSearchFragment != null || mailPresenter == null) {
            return;
        }

        mailSearchFragment = new MailSearchFragment();
        mailSearchFragment.setArguments(arguments);
        mailSearchFragment.setFragmentListener(listener);
        mailSearchFragment.setResultListener(resultListener);
        mailSearchFragment.pageListener = pageListener;
        mailSearchFragment.setTabPresenter(tabPresenter);
        mailSearchFragment.setPresenter(mailPresenter);

        // and put it into the container
        if (SearchParams.isLazyCreateEnabled()) {
            getChildFragmentManager().beginTransaction().add(R.id.ll_mail_container, mailSearchFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Requires spacePresenter; in lazy mode it is placed in the space container.
     */
    private void createSpaceSearchFragment() {
        if (spaceSearchFragment != null || spacePresenter == null) {
            return;
        }

        spaceSearchFragment = new SpaceSearchFragment();
        spaceSearchFragment.setArguments(arguments);
        spaceSearchFragment.setFragmentListener(listener);
        spaceSearchFragment.setResultListener(resultListener);
        spaceSearchFragment.pageListener = pageListener;
        spaceSearchFragment.setTabPresenter(tabPresenter);
        spaceSearchFragment.setPresenter(spacePresenter);

        if (SearchParams.isLazyCreateEnabled()) {
            getChildFragmentManager().beginTransaction().add(R.id.ll_space_container, spaceSearchFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Requires lightAppPresenter; in lazy mode it is placed in the light-app container.
     */
    private void createLightAppSearchFragment() {
        if (lightAppSearchFragment != null || lightAppPresenter == null) {
            return;
        }

        lightAppSearchFragment = new LightAppSearchFragment();
        lightAppSearchFragment.setArguments(arguments);
        lightAppSearchFragment.setFragmentListener(listener);
        lightAppSearchFragment.setResultListener(resultListener);
        lightAppSearchFragment.pageListener = pageListener;
        lightAppSearchFragment.setTabPresenter(tabPresenter);
        lightAppSearchFragment.setPresenter(lightAppPresenter);

        if (SearchParams.isLazyCreateEnabled()) {
            getChildFragmentManager().beginTransaction().add(R.id.ll_lightapp_container, lightAppSearchFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Requires orgPresenter; in lazy mode it is placed in the org homepage container.
     */
    private void createOrgHomepageSearchFragment() {
        if (orgHomepageSearchFragment != null || orgPresenter == null) {
            return;
        }

        orgHomepageSearchFragment = new OrgHomepageSearchFragment();
        orgHomepageSearchFragment.setArguments(arguments);
        orgHomepageSearchFragment.setFragmentListener(listener);
        orgHomepageSearchFragment.setResultListener(resultListener);
        orgHomepageSearchFragment.pageListener = pageListener;
        orgHomepageSearchFragment.setTabPresenter(tabPresenter);
        orgHomepageSearchFragment.setPresenter(orgPresenter);

        if (SearchParams.isLazyCreateEnabled()) {
            getChildFragmentManager().beginTransaction().add(R.id.ll_org_homepage_container, orgHomepageSearchFragment).commitAllowingStateLoss();
        }
    }

    /**
     * when fragments are loaded, we will refresh the view
     */
    public final void refreshEmptyState() {
        // Posts the check so it runs after the current message. The page counts as loading when
        // any presenter is loading; then the loading state shows, the empty tip hides, and the
        // notice bar and org contacts tip update. Otherwise loading stops, and content exists if
        // any container is visible or any presenter holds data. The empty tip is shown with a
        // keyword hint only when neither is true.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Returns early if the views are missing or the fragment is not active.
                if (loadingStatView == null || emptyTipView == null || !isActive()) {
                    return;
                }

                boolean isLoading = (contactPresenter != null && contactPresenter.isLoading())
                        || (externalPresenter != null && externalPresenter.isLoading())
                        || (publicGroupPresenter != null && publicGroupPresenter.isLoading())
                        || (dingPresenter != null && dingPresenter.isLoading())
                        || (mailPresenter != null && mailPresenter.isLoading())
                        || (spacePresenter != null && spacePresenter.isLoading())
                        || (lightAppPresenter != null && lightAppPresenter.isLoading())
                        || (orgPresenter != null && orgPresenter.isLoading());

                if (!isLoading &&
                        Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                    new StringBuilder("AllSearchFragment.isLoading:").append((Object) null);
                }

                if (isLoading) {
                    loadingStatView.setState(1);
                    emptyTipView.setVisibility(View.GONE);
                    updateNoticeBar();
                    // The org contacts tip shows the presenter's text along with the keyword, or
                    // is cleared with empty strings when there is no text.
                    if (SearchUtils.isOrgContactsTipsEnabled() && tipsView != null) {
                        String showText = "";
                        if (contactPresenter != null) {
                            showText = contactPresenter.getSearchOrgContactsShowText();
                        }
                        if (!TextUtils.isEmpty(showText)) {
                            tipsView.showTips(keyword, showText, false);
                        } else {
                            tipsView.showTips("", "", false);
                        }
                    }
                } else {
                    FeatureConfig.getInstance();
                    // With the new render flag off, the feedback and search-more views follow
                    // showFeedback and showSearchMore here. With the flag on they are left as they
                    // are.
                    if (!FeatureConfig.isEnabled("f_search_results_new_render", true)) {
                        if (feedbackView != null) {
                            feedbackView.setVisibility(showFeedback ? View.VISIBLE : View.GONE);
                        }

                        if (searchMoreView != null) {
                            searchMoreView.setVisibility(showSearchMore ? View.VISIBLE : View.GONE);
                        }

                        if (moreContainer != null) {
                            moreContainer.setVisibility(showSearchMore ? View.VISIBLE : View.GONE);
                        }
                    }
                    loadingStatView.setState(0);
                    boolean hasContent = false;
                    // Contact visibility is read through the container matching the child's id, so
                    // both the normal and the fuzzy placement count.
                    if (contactSearchFragment != null) {
                        View itemContainer = rootView.findViewById(contactSearchFragment.getId());
                        if (itemContainer != null) {
                            hasContent = itemContainer.getVisibility() == View.VISIBLE;
                        }
                    }

                    // A group with data in its presenter counts as content even if its container
                    // is hidden.
                    if (recommendPlusContainer.getVisibility() == View.VISIBLE
                            || assureSearchContainer.getVisibility() == View.VISIBLE
                            || hubCardContainer.getVisibility() == View.VISIBLE
                            || recommendSearchContainer.getVisibility() == View.VISIBLE
                            || hasContent
                            || msgContainer.getVisibility() == View.VISIBLE
                            || externalContactsContainer.getVisibility() == View.VISIBLE
                            || publicGroupContainer.getVisibility() == View.VISIBLE
                            || dingContainer.getVisibility() == View.VISIBLE
                            || functionContainer.getVisibility() == View.VISIBLE
                            || deptContainer.getVisibility() == View.VISIBLE
                            || lightAppContainer.getVisibility() == View.VISIBLE
                            || mailContainer.getVisibility() == View.VISIBLE
                            || spaceContainer.getVisibility() == View.VISIBLE
                            || orgHomepageContainer.getVisibility() == View.VISIBLE
                            || suggestionGuideContainer.getVisibility() == View.VISIBLE
                            || hasPresenterData(contactPresenter)
                            || hasPresenterData(dingPresenter)
                            || hasPresenterData(externalPresenter)
                            || hasPresenterData(publicGroupPresenter)
                            || hasPresenterData(mailPresenter)
                            || hasPresenterData(spacePresenter)
                            || hasPresenterData(lightAppPresenter)
                            || hasPresenterData(orgPresenter)) {
                        emptyTipView.setVisibility(View.GONE);
                    } else {
                        emptyTipView.setVisibility(View.VISIBLE);
                        // An empty keyword uses the generic text; otherwise the hint is formatted
                        // with the keyword.
                        if (TextUtils.isEmpty(keyword)) {
                            emptyHintText.setText(R.string.empty_search_content);
                        } else {
                            emptyHintText.setText(getString(R.string.dt_search_empty_hint, keyword));
                        }
                    }
                }
            }
        });
    }

    /**
     * change the keyword
     *
     * @param keyword 搜索关键字
     */
    public final void setKeyword(String keyword) {
        // Updates the keyword and the shared arguments bundle, clears the recommend-plus
        // de-duplication state so the next results are judged fresh, and updates the explore
        // label. It does not re-run a search or refresh any child.
        this.keyword = keyword;
        if (arguments == null) {
            arguments = new Bundle();
        }
        arguments.putString("keyword", this.keyword);
        resetRecommendPlusState();
        if (exploreText != null) {
            exploreText.setText(this.keyword);
        }
    }

    /**
     * update the notice bar
     */
    private void updateNoticeBar() {
        // Acts only when there is a contact presenter and the notice bar feature is on. The bar
        // then takes the presenter's current tips object.
        if (contactPresenter != null && SearchParams.isNoticeBarEnabled()) {
            if (noticeBar != null) {
                noticeBar.setSearchTipsObject(contactPresenter.getSearchTipsObject());
            }
        }
    }

    /**
     * Check if the presenter has data in it
     *
     * @param presenter 指定分组数据源
     * @return boolean
     */
    static boolean hasPresenterData(BaseSearchContract.Presenter presenter) {
        // True only for a non-null presenter whose data list is not empty.
        return presenter != null && !CollectionUtils.isEmpty(presenter.getDataList());
    }

    public interface ViewCallback {
        int getRenderState(SearchGroupType groupType);

        void requestReload();
    }
}
