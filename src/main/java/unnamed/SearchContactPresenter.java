/*
 * Runs a paged contact search as a chain of steps. onSearch resets the state and calls
 * onLoadByPage, which dispatches on searchStep: an enabled step sends one asynchronous request and
 * returns, and a disabled step moves searchStep forward and recurses. Each source's answer goes
 * through a process method that builds BaseModel entries and deduplicates them by uid in
 * resultSources. Full matches go into dataList, and partial matches wait in unFullMatchModels.
 * Recommended contacts collect in the static recommendObjects list and fill a separate recommend
 * group, optionally merged with an assure snapshot. setSearchKindFlag must run first, because its
 * bits decide which steps are enabled.
 */
package unnamed;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.search.base.SearchTaskListener;
import com.alibaba.android.dingtalk.search.base.idl.object.SearchExtra2OrgListModel;
import com.alibaba.android.dingtalk.search.base.idl.object.SearchExtra2OrgModel;
import com.alibaba.android.dingtalk.search.base.idl.object.SearchTipsObject;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.FilterObject;
import com.alibaba.android.dingtalk.userbase.model.LocalContactObject;
import com.alibaba.android.dingtalk.userbase.model.OrgNodeItemObject;
import com.alibaba.android.dingtalk.userbase.model.OrgNodeItemWrapperObject;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.utils.ISupplyListener;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.search.ContactSource;
import com.alibaba.android.search.SearchConsts;
import com.alibaba.android.search.SearchGroupType;
import com.alibaba.android.search.SearchParams;
import com.alibaba.android.search.api.ISearchAPI;
import com.alibaba.android.search.assure.IAssureSearchPresenter;
import com.alibaba.android.search.fragment.ContactDetailSearchFragment;
import com.alibaba.android.search.impls.SearchInterfaceImpl;
import com.alibaba.android.search.model.BaseModel;
import com.alibaba.android.search.model.LocalContactModel;
import com.alibaba.android.search.model.RecommendContactModel;
import com.alibaba.android.search.model.SearchQueryLogModel;
import com.alibaba.android.search.model.idl.RecallSearchTipModel;
import com.alibaba.android.search.model.idl.objects.PushUserObject;
import com.alibaba.android.search.model.idl.objects.PushUserResultObject;
import com.alibaba.android.search.model.idl.objects.UserIntimacyPushObject;
import com.alibaba.android.search.presenter.ContactSearchContract;
import com.alibaba.android.search.recommend.syn.datasource.entry.UserRecommendEntry;
import com.alibaba.android.search.service.SearchConfigCenter;
import com.alibaba.android.search.service.SearchHistoryManager;
import com.alibaba.android.search.utils.SearchUtils;
import com.alibaba.android.search.utils.log.SearchBaselineUtils;
import com.alibaba.android.search.utils.log.SearchLogConsts;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.wukong.auth.AuthService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 联系人搜索presenter
 */
public class SearchContactPresenter extends BaseSearchPresenter implements ContactSearchContract.Presenter {

    // search steps, walked through by onLoadByPage()
    private static final int STEP_DONE = -1;
    /**
     * The numeric values do not give the run order. reset starts at STEP_CLICK_HISTORY, or at
     * STEP_ORG_CONTACT when an org is chosen and remote recommend in org is off. Disabled steps
     * then jump in this order: click history, me, recommend, alias, common contact, friend, more
     * friend, local contact, non-relation, org contact, local employee cache, low credibility, and
     * finally STEP_DONE. No step jumps backwards, so the recursion in onLoadByPage always ends.
     */
    private static final int STEP_ALIAS = 0;
    private static final int STEP_COMMON_CONTACT = 1;
    private static final int STEP_FRIEND = 2;
    private static final int STEP_LOCAL_CONTACT = 3;
    private static final int STEP_ORG_CONTACT = 4;
    private static final int STEP_RECOMMEND = 7;
    private static final int STEP_NON_RELATION = 9;
    private static final int STEP_CLICK_HISTORY = 10;
    private static final int STEP_LOW_CREDIBILITY = 11;
    private static final int STEP_MORE_FRIEND = 12;
    private static final int STEP_LOCAL_EMPLOYEE_CACHE = 14;
    private static final int STEP_ME = 15;

    /**
     * Gates STEP_NON_RELATION together with the f_search_non_relation_contacts feature switch. Bit
     * 0x40 sets it only when SearchParams enables non-relation search, while bit 0x1 sets it
     * without that check.
     */
    private boolean nonRelationSearch;
    /**
     * Gates STEP_MORE_FRIEND. It is set together with friendEnabled by bit 0x10 or bit 0x1.
     */
    private boolean friendSearch;
    /** The kind of search */
    private int searchKindFlag;
    /**
     * Paging cursor for union contact search and remote recommend. The string "0" marks the first
     * page, and clear, reset and resetPageIfNeeded put it back to that. A remote recommend answer
     * that has more results stores its nextCursor here.
     */
    String cursor;
    /**
     * The step onLoadByPage runs next. Step requests leave it unchanged, so a later
     * onSearch(keyword, true) repeats the same step at the advanced pageStart or cursor.
     */
    int searchStep;
    /**
     * The models shown in the recommend group. showRecommendModels caps it at the display count
     * and updateRecommendModels caps it at 3, and both do so by assigning a new synchronized list,
     * so a reference held across those calls can go stale.
     */
    List<BaseModel> recommendModels = Collections.synchronizedList(new ArrayList<BaseModel>());
    /**
     * Set to 0 before STEP_RECOMMEND sends its alias and recommend requests.
     * processAliasRecommendResult and processRecommendResult each add one, so it counts how many
     * of the two answers have arrived.
     */
    int recommendCallbackCount;
    /**
     * Both flags are set true before the recommend requests go out. Each result handler then sets
     * its flag from whether a full page (size >= pageSize) came back, or to false on a null list.
     * The remote recommend path sets both flags false because it sends neither request.
     */
    boolean hasMoreRecommend;
    boolean hasMoreRemote;
    /**
     * Filter for union contact search. It is created on first use with appId sys.callback.visible
     * unless setFilterObject supplied one. Once its type is set to extField while the flag is
     * positive, it keeps that type for later requests on this presenter.
     */
    private FilterObject filterObject;
    /**
     * Uid of the contact found in click history for the current keyword. clear and the
     * click-history step set it to -1 and reset sets it to 0; code only treats values above 0 as a
     * clicked contact. Recommend models with this uid are logged as CLICKED_CONTACT instead of
     * RECOMMEND_CONTACT.
     */
    long clickedUid;
    /**
     * At most one RecallSearchTipModel is inserted per run. Once hasRecallTip is true, later
     * recall results in processOrgContacts get no tip.
     */
    private boolean hasRecallTip;
    /**
     * Position in dataList where the recall tip model was inserted, or -1 when there is none.
     * getTotalCount subtracts one for it, and updateCutDownList removes the tip at this index from
     * the cut-down copy.
     */
    private int recallTipIndex;
    /**
     * Hint text for org results, taken from a tips object of type tips or from the answer's
     * showText. handleSearchTips sets it to null when a tips object of another type arrives, and
     * clear resets it.
     */
    private String orgShowText;
    /**
     * A notice-type tips object kept for getSearchTipsObject. clear resets it to null;
     * handleSearchTips never clears it.
     */
    private SearchTipsObject searchTips;
    /**
     * Set when the remote recommend request fails with code 408. searchRemoteFriends then skips
     * its request if SearchParams also says to skip friend search after a timeout.
     */
    boolean recommendTimedOut;
    /**
     * Counts the multi-org requests whose cursor was recorded in orgCursors. Both are emptied on
     * reset, but clear zeroes only this counter.
     */
    int orgCursorCount;
    /**
     * When above 0, limits org search and the local employee cache to this one org. In reset,
     * together with remote recommend in org being off, it also disables recommend and starts the
     * run at the org step.
     */
    protected long chooseOid;
    /**
     * Match mode for the current keyword, computed in onSearch after reset. It is -1 between clear
     * or reset and that point, and hasRoomForMore then returns false, so every result counts as a
     * full match.
     */
    protected int matchMode;
    /**
     * Ensures the external contact request goes out once per keyword. reset clears it; paging does
     * not.
     */
    boolean externalContactSearched;
    /**
     * Filter set through setContactFilter. processOrgContacts asks it for an existing model by uid
     * so the org node can be attached to that model.
     */
    private SearchFilter contactFilter;
    /**
     * Turns on the click-history step, and keeps the entries already in recommendObjects when
     * STEP_RECOMMEND starts. Bit 0x1 sets it always; bit 0x2 sets it only with click history
     * enabled and listType 2.
     */
    private boolean recommendIncluded;
    /**
     * These step switches are cleared and derived again by every setSearchKindFlag call.
     * employeeSearchEnabled gates STEP_ME, and the rest gate the step their names match.
     */
    private boolean employeeSearchEnabled;
    private boolean recommendEnabled;
    private boolean aliasSearchEnabled;
    private boolean commonContactEnabled;
    private boolean friendEnabled;
    private boolean localContactEnabled;
    private boolean orgContactEnabled;
    private boolean localEmployeeCacheEnabled;

    /**
     * Has two entry points. With loadNextPage, it resumes the chain at the current searchStep
     * without resetting, to fetch the next page. Otherwise it stores the keyword, and either
     * resets state and starts a new run or, if shouldSearch refuses, clears the results.
     */
    @Override
    public void onSearch(String keyword, boolean loadNextPage) {
        if (loadNextPage) {
            // The query time is stamped only when it was never set, so later pages keep the time
            // recorded for the first page.
            if (getQueryLog() != null && getQueryLog().getQueryTime() == 0L) {
                getQueryLog().setQueryTime(System.currentTimeMillis());
            }
            startLoading();
            onLoadByPage();
            return;
        }

        // Stored first because matchMode and every step request read the keyword back through
        // getKeyWord.
        setKeyWord(keyword);
        if (shouldSearch()) {
            // reset runs before matchMode is computed, because reset sets matchMode back to -1.
            reset();

            matchMode = SearchUtils.getMatchMode(getKeyWord());
            startLoading();
            onLoadByPage();

            // External contacts are fetched once per keyword, always from offset 0 with a count of
            // 3. reset() clears this flag; clear() does not.
            if (!externalContactSearched) {
                externalContactSearched = true;
                ExternalContactCallback callback = new ExternalContactCallback(this, this, getKeyWord(),
                        SearchLogConsts.SearchTypeCode.EXTERNAL_CONTACT.getValue(), getQueryLog());
                // Runs alongside the step chain rather than as a step. It always requests offset 0
                // with count 3, and the answer reaches processExternalContacts through
                // ExternalContactCallback, which inserts external models at the front of their
                // batch.
                SearchApiProvider.getApi().multiSearchExternalContacts(getKeyWord(), 0, 3, callback);
            }
            return;
        }
        // A keyword rejected by shouldSearch empties the list, but searchStep and orgCursors stay
        // as they were.
        clear();
    }

    /**
     * Empties results and per-keyword state and calls view.update(null). Unlike reset, it does not
     * touch searchStep, orgCursors or externalContactSearched. recommendObjects, nonRelationUids
     * and lowCredibilityNodes are static, so clearing them here empties them for every instance of
     * this presenter.
     */
    @Override
    public void clear() {
        super.clear();
        cursor = "0";
        resultSources.clear();
        recommendModels.clear();
        recommendObjects.clear();
        nonRelationUids.clear();
        view.update(null);
        hasRecallTip = false;
        recallTipIndex = -1;
        clickedUid = -1L;
        cutDownList.clear();
        orgShowText = null;
        searchTips = null;
        recommendTimedOut = false;
        orgCursorCount = 0;
        lowCredibilityNodes.clear();
        matchMode = -1;
        resultSources.clear();
        unFullMatchModels.clear();
    }

    /**
     * Prepares a fresh run for a new keyword. It picks the first step, clears paging, tip, click
     * and partial-match state, and empties the static lists shared by all instances.
     */
    @Override
    public void reset() {
        super.reset();
        cursor = "0";
        // Example: with chooseOid 1001 and remote recommend in org off, searchStep becomes 4 (org
        // contact) and recommendEnabled becomes false. It stays false until setSearchKindFlag runs
        // again, because nothing else sets it back.
        if (!SearchParams.isRemoteRecommendInOrg() && chooseOid > 0L) {
            searchStep = STEP_ORG_CONTACT;
            recommendEnabled = false;
        } else {
            searchStep = STEP_CLICK_HISTORY;
        }
        resultSources.clear();
        recommendModels.clear();
        recommendObjects.clear();
        nonRelationUids.clear();
        hasRecallTip = false;
        recallTipIndex = -1;
        clickedUid = -1L;
        cutDownList.clear();
        lowCredibilityNodes.clear();
        recommendTimedOut = false;
        orgCursorCount = 0;
        orgCursors.clear();
        externalContactSearched = false;
        clickedUid = 0L;
        matchMode = -1;
        resultSources.clear();
        unFullMatchModels.clear();
    }

    /**
     * Runs the step named by searchStep. An enabled step sends its request and returns with
     * searchStep unchanged; the callback, which receives this presenter, is what can continue the
     * chain. A disabled step sets the next step, resets paging if configured, and recurses, so one
     * call can pass several steps synchronously before a request is sent.
     */
    @Override
    public void onLoadByPage() {
        switch (searchStep) {
            case STEP_DONE:
                // loading is cleared before finishLoading, and STEP_DONE remains set, so a further
                // next-page call ends here again.
                loading = false;
                // Partial matches still held when the run finishes are reported, if reporting is
                // enabled, with their count as the only detail.
                if (unFullMatchModels.size() > 0) {
                    SearchConfigCenter.getInstance();
                    if (SearchConfigCenter.isReportEnabled()) {
                        SearchErrorReporter.reportMessage(StringUtils.format(new String[]{
                                "[Contact]search finish,but mUnFullMatchDataList.size >0,size=%s",
                                String.valueOf(unFullMatchModels.size())}));
                    }
                }
                finishLoading();
                break;
            case STEP_ALIAS:
                // Searches by alias with the shared pageStart and pageSize.
                if (aliasSearchEnabled) {
                    System.currentTimeMillis();
                    AliasSearchCallback alias = new AliasSearchCallback(this, this, getKeyWord(),
                            SearchLogConsts.SearchTypeCode.ALIAS.getValue(), getQueryLog());
                    RemoteSearchApi.searchAlias(pageStart, pageSize, getKeyWord(), alias);
                    return;
                }
                searchStep = STEP_COMMON_CONTACT;
                // Called before each recursion so the next step starts from offset 0 when
                // SearchParams.isResetOffsetPerStep is on.
                resetPageIfNeeded();
                try {
                    onLoadByPage();
                    return;
                } catch (Throwable throwable) {
                    throw throwable;
                }
            case STEP_COMMON_CONTACT:
                if (commonContactEnabled) {
                    System.currentTimeMillis();
                    CommonContactCallback common = new CommonContactCallback(this, this, getKeyWord(),
                            SearchLogConsts.SearchTypeCode.COMMON_CONTACT.getValue(), getQueryLog());
                    RemoteSearchApi.searchCommonContacts(pageStart, pageSize, getKeyWord(), common);
                    return;
                }
                searchStep = STEP_FRIEND;
                resetPageIfNeeded();
                onLoadByPage();
                return;
            case STEP_FRIEND:
                if (friendEnabled) {
                    System.currentTimeMillis();
                    FriendCallback friend = new FriendCallback(this, this, getKeyWord(),
                            SearchLogConsts.SearchTypeCode.FRIEND.getValue(), getQueryLog());
                    RemoteSearchApi.searchFriends(pageStart, pageSize, getKeyWord(), friend);
                    return;
                }
                searchStep = STEP_MORE_FRIEND;
                resetPageIfNeeded();
                onLoadByPage();
                return;
            case STEP_LOCAL_CONTACT:
                if (localContactEnabled) {
                    SearchBaselineUtils.begin("qt_local_contact");
                    System.currentTimeMillis();
                    LocalContactCallback local = new LocalContactCallback(this, this, getKeyWord(),
                            SearchLogConsts.SearchTypeCode.LOCAL_CONTACT.getValue(), getQueryLog());
                    LocalContactSearchApi.search(pageStart, pageSize, getKeyWord(), local);
                    return;
                }
                searchStep = STEP_NON_RELATION;
                resetPageIfNeeded();
                onLoadByPage();
                return;
            case STEP_ORG_CONTACT:
                // Org search also needs SearchUtils.canSearchRemote. Without it, the step falls
                // through to the local employee cache.
                if (orgContactEnabled && SearchUtils.canSearchRemote()) {
                    // Posts an UnFullMatchTimeoutTask, holding this presenter, to the main thread
                    // 500 ms ahead. It is posted before the request, on every org page.
                    MainThreadHandler.getInstance().postDelayed(new UnFullMatchTimeoutTask(this), 500L);
                    long oid = this.chooseOid;
                    // A chosen org uses one single-org request. Otherwise the multi-org path
                    // searches all orgs.
                    if (oid > 0L) {
                        beforeRemoteSearch();
                        OrgContactCallback orgContactCallback = new OrgContactCallback(this, this, getKeyWord(),
                                SearchLogConsts.SearchTypeCode.ORG_CONTACT.getValue(), getQueryLog());
                        // Without union search, paging goes by pageStart and pageSize. Union
                        // search pages by cursor instead, so the two modes advance different
                        // fields.
                        if (!SearchUtils.isUnionSearchEnabled()) {
                            SearchApiProvider.getApi().orgSearch(getQueryLog().getUUID(), getKeyWord(), oid, pageStart,
                                    pageSize, orgContactCallback);
                            return;
                        }
                        // The filter is built on first use and then reused for every later union
                        // request on this presenter.
                        if (filterObject == null) {
                            filterObject = new FilterObject();
                            filterObject.appId = "sys.callback.visible";
                        }
                        if (SearchParams.getExtFieldSearchFlag() > 0) {
                            filterObject.type = "extField";
                        }
                        SearchApiProvider.getApi().contactSearchUnionCompat(getQueryLog().getUUID(), getKeyWord(), oid,
                                cursor, pageSize, filterObject, orgContactCallback);
                        return;
                    }
                    SearchBaselineUtils.begin("qt_multi_org_contacts");
                    beforeRemoteSearch();
                    MultiOrgCallback multiOrg = new MultiOrgCallback(this, this, getKeyWord(),
                            SearchLogConsts.SearchTypeCode.ORG_CONTACT.getValue(), getQueryLog());
                    if (!SearchUtils.isUnionSearchEnabled()) {
                        SearchApiProvider.getApi().multiSearchV2(getQueryLog().getUUID(), getKeyWord(), pageStart,
                                pageSize, multiOrg);
                    } else {
                        if (filterObject == null) {
                            filterObject = new FilterObject();
                            filterObject.appId = "sys.callback.visible";
                        }
                        if (SearchParams.getExtFieldSearchFlag() > 0) {
                            filterObject.type = "extField";
                        }
                        // An oid of -1 tells the union search to cover every org.
                        SearchApiProvider.getApi().contactSearchUnionCompat(getQueryLog().getUUID(), getKeyWord(), -1L,
                                cursor, pageSize, filterObject, multiOrg);
                    }
                    // Each multi-org request records the cursor it was sent with, when cursor
                    // recording is enabled. orgCursors keeps one entry per request, in order.
                    if (SearchParams.isOrgCursorRecordEnabled()) {
                        orgCursorCount++;
                        orgCursors.add(cursor);
                    }
                    return;
                }
                // With org search off or remote search unavailable, the chain goes on to the local
                // employee cache.
                searchStep = STEP_LOCAL_EMPLOYEE_CACHE;
                resetPageIfNeeded();
                onLoadByPage();
                return;
            case STEP_RECOMMEND:
                if (recommendEnabled) {
                    SearchBaselineUtils.begin("qt_rec_contact");
                    System.currentTimeMillis();
                    // The counter and both has-more flags are reset before any request, so the two
                    // answers that follow start from a known state.
                    recommendCallbackCount = 0;
                    hasMoreRecommend = true;
                    hasMoreRemote = true;
                    // When click history is excluded, the list starts empty. Otherwise the
                    // click-history entry added earlier in this run is kept and merged with the
                    // recommend answers.
                    if (!recommendIncluded) {
                        recommendObjects.clear();
                    }
                    // A chosen org with remote recommend enabled sends no local alias or recommend
                    // requests, so both has-more flags are false and searchRemoteRecommendContact
                    // takes over.
                    if (this.chooseOid > 0L && SearchParams.isRemoteRecommendInOrg()) {
                        hasMoreRecommend = false;
                        hasMoreRemote = false;
                        LogUtils2.log("search", "[Contact]mChooseOid > 0, remote search", new Object[0]);
                        searchRemoteRecommendContact();
                        return;
                    }
                    RecommendCallback recommend = new RecommendCallback(this, this, getKeyWord(),
                            SearchLogConsts.SearchTypeCode.RECOMMEND_CONTACT.getValue(), getQueryLog());
                    // Both requests share one RecommendCallback and use the recommend page size,
                    // not pageSize. The has-more flags set from their answers compare against
                    // pageSize.
                    RemoteSearchApi.searchAlias(pageStart, SearchParams.getRecommendPageSize(), getKeyWord(), recommend);
                    RemoteSearchApi.searchRecommend(pageStart, SearchParams.getRecommendPageSize(), getKeyWord(), recommend);
                    return;
                }
                searchStep = STEP_ALIAS;
                resetPageIfNeeded();
                onLoadByPage();
                return;
            case STEP_NON_RELATION:
                // Needs both the non-relation switch from setSearchKindFlag and the feature flag
                // f_search_non_relation_contacts, which defaults to on.
                if (nonRelationSearch) {
                    FeatureConfig.getInstance();
                    if (FeatureConfig.isEnabled("f_search_non_relation_contacts", true)) {
                        // While nonRelationUids is empty, the conversation list is fetched first
                        // through NonRelationCallback. Once it has entries, later pages go
                        // straight to doSearchNonRelationContacts.
                        if (nonRelationUids.isEmpty()) {
                            ApiEventListener nonRelation = new NonRelationCallback(this, this, getKeyWord(),
                                    SearchLogConsts.SearchTypeCode.NON_RELATION_O2O.getValue(), getQueryLog());
                            ApiEventListener listener = nonRelation;
                            // With an activity present, the listener is wrapped by the event
                            // butler's newCallback and tied to that activity. The same wrapping is
                            // done before the other activity-bound requests below.
                            if (activity != null) {
                                listener = ((EventButler) Doraemon.getArtifact("EVENTBUTLER"))
                                        .newCallback(nonRelation, ApiEventListener.class, activity);
                            }
                            IMInterface.getInstance().listConversations(listener);
                            LogUtils2.log("search", "[Contact]listConversations", new Object[0]);
                            return;
                        }
                        doSearchNonRelationContacts();
                        return;
                    }
                }
                searchStep = STEP_ORG_CONTACT;
                resetPageIfNeeded();
                onLoadByPage();
                return;
            case STEP_CLICK_HISTORY:
                // Click history is looked up only when recommendIncluded is set.
                if (recommendIncluded) {
                    // The list is emptied at the start of the run, so only the click-history entry
                    // can be in it when STEP_RECOMMEND keeps its contents.
                    recommendObjects.clear();
                    clickedUid = -1L;
                    long startTime = SystemClock.elapsedRealtime();
                    SearchHistoryManager.HistoryItem clickedItem = SearchHistoryManager.getInstance()
                            .getHistoryItem(getKeyWord());
                    // Only a history item for a clicked contact counts. The hit is logged as one
                    // CLICKED_CONTACT result, with the lookup time measured by elapsedRealtime.
                    if (clickedItem != null && clickedItem.isContactClickHistory()) {
                        SearchErrorReporter.commitQueryLog(getQueryLog(),
                                SearchLogConsts.SearchTypeCode.CLICKED_CONTACT.getValue(), 1,
                                SystemClock.elapsedRealtime() - startTime, false);
                        // The org profile is removed from the stored object before the object
                        // joins recommendObjects, when SearchParams asks for it.
                        if (SearchParams.shouldCleanClickedOrgProfile()) {
                            clickedItem.userIntimacyPushObject.cleanOrgProfile();
                        }
                        // The stored history object goes into recommendObjects, so
                        // processRecommendContacts later turns it into a model logged as
                        // CLICKED_CONTACT.
                        recommendObjects.add(clickedItem.userIntimacyPushObject);
                        clickedUid = clickedItem.userIntimacyPushObject.uid;
                        LogUtils2.log("search", "[Contact]found click history", new Object[0]);
                    }
                    searchStep = STEP_ME;
                    onLoadByPage();
                    return;
                }
                searchStep = STEP_ME;
                resetPageIfNeeded();
                onLoadByPage();
                return;
            // Last step before STEP_DONE. It flushes the partial matches still held, then shows
            // the low-credibility org nodes that were held back.
            case STEP_LOW_CREDIBILITY: {
                // A null list hands no batch to AppendModelsRunnable. The step only asks for the
                // held partial matches to be added.
                appendUnFullMatchModel(null);
                FeatureConfig.getInstance();
                // This call passes no default for the feature switch, while
                // appendLowCredibilityContacts passes true for the same key.
                if (FeatureConfig.isEnabled("f_search_low_credibility_rec_reorder") && !lowCredibilityNodes.isEmpty()) {
                    OrgNodeItemWrapperObject wrapperObject = new OrgNodeItemWrapperObject();
                    wrapperObject.orgNodeItemObjectList = new ArrayList<>(lowCredibilityNodes.size());
                    wrapperObject.orgNodeItemObjectList.addAll(lowCredibilityNodes);
                    // The shared list is emptied before processing, so these nodes are shown only
                    // once even if the step runs again.
                    lowCredibilityNodes.clear();
                    processOrgContacts(getKeyWord(), getQueryLog(), wrapperObject);
                }
                // The step always ends the run, whatever was processed.
                searchStep = STEP_DONE;
                onLoadByPage();
                return;
            }
            case STEP_MORE_FRIEND:
                // friendSearch gates this second friend request, which uses searchMoreFriends with
                // the shared paging.
                if (friendSearch) {
                    System.currentTimeMillis();
                    FriendContactCallback friend = new FriendContactCallback(this, this, getKeyWord(),
                            SearchLogConsts.SearchTypeCode.FRIEND.getValue(), getQueryLog());
                    RemoteSearchApi.searchMoreFriends(pageStart, pageSize, getKeyWord(), friend);
                    return;
                }
                searchStep = STEP_LOCAL_CONTACT;
                resetPageIfNeeded();
                onLoadByPage();
                return;
            case STEP_LOCAL_EMPLOYEE_CACHE:
                // Needs both the flag from setSearchKindFlag and
                // SearchUtils.isLocalEmployeeCacheEnabled.
                if (localEmployeeCacheEnabled && SearchUtils.isLocalEmployeeCacheEnabled()) {
                    // A chosen org becomes a one-element oid list. Without one, null is passed and
                    // no org list is given.
                    if (this.chooseOid > 0L) {
                        ArrayList<Long> oids = new ArrayList<>(1);
                        oids.add(Long.valueOf(this.chooseOid));
                        searchLocalEmployeeCaches(oids);
                        return;
                    }
                    searchLocalEmployeeCaches((List) null);
                    return;
                }
                searchStep = STEP_LOW_CREDIBILITY;
                resetPageIfNeeded();
                onLoadByPage();
                return;
            case STEP_ME:
                // Searches for the user's own entry through ContactRecentSearcher. It is only
                // enabled with SearchParams.isSearchMeEnabled and listType 2.
                if (employeeSearchEnabled) {
                    ContactRecentSearcher.search(getKeyWord(), new SearchMeCallback(this, this, getKeyWord(),
                            SearchLogConsts.SearchTypeCode.Me.getValue(), getQueryLog()));
                    return;
                }
                searchStep = STEP_RECOMMEND;
                resetPageIfNeeded();
                onLoadByPage();
                return;
            default:
                break;
        }
    }

    /**
     * Requests recommended contacts from the server by union contact search, using the recommend
     * visibility filter and the current cursor. When the answer arrives, tips are handled, the
     * nodes are cached into recommendObjects, and they are shown as remote recommends. Then either
     * the next recommend page is kept pending or the chain moves to STEP_ALIAS.
     */
    final void searchRemoteRecommendContact() {
        if (!SearchUtils.canSearchRemote()) {
            // Without remote search, an empty recommend result still refreshes the view and the
            // recommend group. The chain then moves on at once.
            processRecommendContacts((List) null, (String) null, (SearchQueryLogModel) null, false);
            searchStep = STEP_ALIAS;
            resetPageIfNeeded();
            onLoadByPage();
            return;
        }
        // The timing mark begun here is ended in both onDataReceived and onException.
        SearchBaselineUtils.begin("qt_remote_rec_contact");
        SingleResultCallback recommend = new SingleResultCallback(this, getKeyWord(),
                SearchLogConsts.SearchTypeCode.RECOMMEND_CONTACT.getValue(), 60101, getQueryLog()) {
            @Override
            public final void onDataReceived(Object data) {
                OrgNodeItemWrapperObject wrapperObject = (OrgNodeItemWrapperObject) data;
                SearchBaselineUtils.end("qt_remote_rec_contact");
                commitQueryLog(wrapperObject == null ? null : wrapperObject.orgNodeItemObjectList,
                        wrapperObject != null ? wrapperObject.logMap : null, true);
                // The answer is logged first. After that it is used only while the view is active
                // and isSearchKeyValid holds; a stale answer ends the chain here.
                if (SearchContactPresenter.this.view.isActive() && isSearchKeyValid()) {
                    // Order matters: cacheRemoteRecommend fills recommendObjects and
                    // lowCredibilityNodes, and processRecommendContacts then reads
                    // recommendObjects with isRemote true.
                    SearchContactPresenter.this.handleSearchTips(wrapperObject);
                    cacheRemoteRecommend(wrapperObject);
                    SearchContactPresenter.this.processRecommendContacts(recommendObjects, getKeyWord(), getQueryLog(), true);
                    // More results keep searchStep at STEP_RECOMMEND and advance both offset and
                    // cursor. Example: pageStart 0 and pageSize 20 give pageStart 20 and the
                    // server's nextCursor for the next call. Without more results, paging restarts
                    // at 0 for STEP_ALIAS.
                    if (wrapperObject != null && wrapperObject.hasMore) {
                        SearchContactPresenter.this.pageStart = SearchContactPresenter.this.pageStart
                                + SearchContactPresenter.this.pageSize;
                        SearchContactPresenter.this.cursor = wrapperObject.nextCursor;
                    } else {
                        SearchContactPresenter.this.searchStep = STEP_ALIAS;
                        SearchContactPresenter.this.pageStart = 0;
                        SearchContactPresenter.this.cursor = "0";
                    }
                    LogUtils2.log("search", "[Contact]searchRemoteRecommendContact %d %d %d",
                            new Object[]{Integer.valueOf(SearchContactPresenter.this.pageStart),
                                    Integer.valueOf(SearchContactPresenter.this.loadedCount),
                                    Integer.valueOf(SearchContactPresenter.this.searchStep)});
                    // When continuing after remote recommend is set, the chain always moves to
                    // STEP_ALIAS from the first page, and any next cursor from the answer is
                    // discarded.
                    if (SearchParams.isContinueAfterRemoteRecommend()) {
                        SearchContactPresenter.this.searchStep = STEP_ALIAS;
                        SearchContactPresenter.this.pageStart = 0;
                        SearchContactPresenter.this.cursor = "0";
                        SearchContactPresenter.this.onLoadByPage();
                    } else if (SearchContactPresenter.this.loadedCount > SearchContactPresenter.this.pageLimit) {
                        SearchContactPresenter.this.loadedCount = 0;
                        SearchContactPresenter.this.finishLoading();
                    } else {
                        SearchContactPresenter.this.onLoadByPage();
                    }
                    // Runs after the chain has been continued or stopped, and only when
                    // SearchParams enables it and the view is a ContactSearchContract.View.
                    SearchContactPresenter.this.markRecommendSearched();
                }
            }

            @Override
            public final void onException(String code, String reason) {
                SearchBaselineUtils.end("qt_remote_rec_contact");
                // A 408 code records the timeout, which later lets searchRemoteFriends skip its
                // request.
                if ("408".equals(code)) {
                    SearchContactPresenter.this.recommendTimedOut = true;
                }
                // Error logging goes either into the query log and error log, or into a plain
                // report map with the same code, message and type.
                if (SearchParams.isQueryLogErrorEnabled()) {
                    String type = SearchLogConsts.SearchTypeCode.RECOMMEND_CONTACT.getValue();
                    String message = String.format("searchRemoteRecommendContact: %s", reason);
                    commitErrorQueryLog(true, code, message);
                    SearchErrorReporter.commitErrorLog(getQueryLog(), type, code, message);
                } else {
                    Map<String, String> ext = new HashMap<>();
                    ext.put("code", code);
                    ext.put("message", String.format("searchRemoteRecommendContact: %s", reason));
                    ext.put("type", SearchLogConsts.SearchTypeCode.RECOMMEND_CONTACT.getValue());
                    SearchErrorReporter.reportError(ext);
                }
                LogUtils2.log("search", "[Contact]remote contact recommend search exception %s %s",
                        new Object[]{code, reason});
                // An inactive view stops the chain after logging.
                if (!SearchContactPresenter.this.view.isActive()) {
                    return;
                }
                // A failed recommend request shows an empty recommend result and continues with
                // the alias step, so the rest of the search still runs.
                SearchContactPresenter.this.processRecommendContacts(null, null, null, true);
                SearchContactPresenter.this.searchStep = STEP_ALIAS;
                SearchContactPresenter.this.resetPageIfNeeded();
                SearchContactPresenter.this.onLoadByPage();
            }

            @Override
            public final void onLocalException(String code, String reason) {
                LogUtils2.log("search", "[Contact]remote contact recommend search local exception %s %s",
                        new Object[]{code, reason});
            }

            @Override
            public final void onProgress(Object data, int progress) {
            }
        };
        // The recommend visibility appId differs from the sys.callback.visible filter used by the
        // org step. This filter is built fresh on each call.
        FilterObject recommendFilter = new FilterObject();
        recommendFilter.appId = "sys.recommend.visible";
        if (SearchParams.getExtFieldSearchFlag() > 0) {
            recommendFilter.type = "extField";
        }
        ISearchAPI api = SearchApiProvider.getApi();
        String uuid = getQueryLog().getUUID();
        String keyWord = getKeyWord();
        long oid = this.chooseOid;
        // A chooseOid of 0 or below is sent as -1, the same all-orgs value the multi-org step
        // uses. The page size is the remote recommend size.
        api.contactSearchUnionCompat(uuid, keyWord, oid <= 0L ? -1L : oid, cursor,
                SearchParams.getRemoteRecommendPageSize(), recommendFilter, recommend);
    }

    /**
     * Returns to the first page only when SearchParams.isResetOffsetPerStep is on. Otherwise the
     * next step continues from the pageStart and cursor the previous step left.
     */
    final void resetPageIfNeeded() {
        if (SearchParams.isResetOffsetPerStep()) {
            pageStart = 0;
            cursor = "0";
        }
    }

    /**
     * Searches users with the keyword and keeps only the peers in nonRelationUids other than the
     * current user. Each full page stays on this step with pageStart advanced; a short page moves
     * on to the org step.
     */
    final void doSearchNonRelationContacts() {
        System.currentTimeMillis();
        ContactSearchTask nonRelation = new ContactSearchTask(this, getKeyWord(),
                SearchLogConsts.SearchTypeCode.NON_RELATION_O2O.getValue(), 65106, getQueryLog()) {
            @Override
            public final void onNewDataCome(String task, List<Map<String, String>> list) {
                commitQueryLog(list, false);
                if (!SearchContactPresenter.this.view.isActive()) {
                    return;
                }
                // Only answers for the task_user task are handled. Any other task name is ignored
                // after logging.
                if (!"task_user".equals(task)) {
                    return;
                }
                if (!isSearchKeyValid()) {
                    return;
                }
                // Example: with pageSize 20, 20 rows advance pageStart to 20 and the step repeats,
                // while 7 rows or a null list move on to STEP_ORG_CONTACT.
                if (list != null && list.size() >= SearchContactPresenter.this.pageSize) {
                    SearchContactPresenter.this.pageStart = SearchContactPresenter.this.pageStart
                            + SearchContactPresenter.this.pageSize;
                } else {
                    SearchContactPresenter.this.searchStep = STEP_ORG_CONTACT;
                    SearchContactPresenter.this.resetPageIfNeeded();
                    // pageStart is set to 0 whatever resetPageIfNeeded decided; the cursor is
                    // still left to that setting.
                    SearchContactPresenter.this.pageStart = 0;
                }
                if (list != null) {
                    Iterator<Map<String, String>> iterator = list.iterator();
                    long currentUid = UserEngine.getInstance().getCurrentUid();
                    while (iterator.hasNext()) {
                        Map<String, String> map = iterator.next();
                        if (map != null) {
                            // A missing or unparsable uid becomes 0, so the entry is removed.
                            long uid = NumberUtils.parseLong(map.get("uid"), 0L);
                            // keep only strangers from the conversation list, never the current user
                            if (uid > 0L && nonRelationUids.contains(uid) && currentUid != uid) {
                                continue;
                            }
                            iterator.remove();
                        }
                    }
                }
                // The filtered list is parsed into profiles and added as NonRelationO2O results,
                // which must fully match by nick or alias while room remains for partial matches.
                SearchContactPresenter.this.processUserProfileMaps(getKeyWord(), getQueryLog(), list,
                        ContactSource.NonRelationO2O);
                LogUtils2.log("search", "[Contact]doSearchNonRelationContacts %d %d %d",
                        new Object[]{Integer.valueOf(SearchContactPresenter.this.pageStart),
                                Integer.valueOf(SearchContactPresenter.this.loadedCount),
                                Integer.valueOf(SearchContactPresenter.this.searchStep)});
                // Same page limit as the other steps: above pageLimit, the page ends and the
                // counter resets; otherwise the chain continues.
                if (SearchContactPresenter.this.loadedCount > SearchContactPresenter.this.pageLimit) {
                    SearchContactPresenter.this.loadedCount = 0;
                    SearchContactPresenter.this.finishLoading();
                    return;
                }
                SearchContactPresenter.this.onLoadByPage();
            }

            @Override
            public final void canLoadMore(boolean canLoadMore) {
            }

            @Override
            public final void onAllDataCome(Map<String, List<Map<String, String>>> map) {
            }
        };
        RemoteSearchApi.searchNonRelation(pageStart, pageSize, getKeyWord(), nonRelation);
    }

    /**
     * Chooses the hint to show for an org search answer. A tips object inside a
     * SearchExtra2OrgListModel wins when tips are enabled. Type tips sets orgShowText, more_input
     * opens the more-input helper if that is enabled, and notice is kept for getSearchTipsObject.
     * Any other type leaves orgShowText null. Without a tips object, the answer's own showText and
     * moreInput are used.
     */
    protected final void handleSearchTips(OrgNodeItemWrapperObject wrapperObject) {
        if (wrapperObject == null) {
            return;
        }
        String showText = wrapperObject.showText;
        String moreInput = wrapperObject.moreInput;
        SearchTipsObject tipsObject;
        // Only a SearchExtra2OrgListModel carries a tips object; any other searchExtra counts as
        // having none.
        if (wrapperObject.searchExtra instanceof SearchExtra2OrgListModel) {
            tipsObject = ((SearchExtra2OrgListModel) wrapperObject.searchExtra).searchTipsObject;
        } else {
            tipsObject = null;
        }
        // orgShowText is cleared first, so a notice or an unknown tips type removes any earlier
        // hint text.
        if (tipsObject != null && SearchParams.isSearchTipsEnabled()) {
            orgShowText = null;
            if ("tips".equals(tipsObject.type)) {
                orgShowText = tipsObject.tipsText;
                return;
            }
            if ("more_input".equals(tipsObject.type)) {
                if (SearchParams.isMoreInputEnabled()) {
                    MoreInputHelper.show(Doraemon.getContext(), tipsObject.tipsText, getKeyWord());
                    return;
                }
            } else if ("notice".equals(tipsObject.type)) {
                searchTips = tipsObject;
                return;
            }
        } else {
            orgShowText = showText;
            if (SearchParams.isMoreInputEnabled()) {
                MoreInputHelper.show(Doraemon.getContext(), moreInput, getKeyWord());
            }
        }
    }

    /**
     * Reads the local employee cache, for the given orgs or with no org list, and adds new uids as
     * LocalEmployee models. A full page stays on this step; a short page moves to
     * STEP_LOW_CREDIBILITY.
     */
    private void searchLocalEmployeeCaches(List<Long> oids) {
        SystemClock.elapsedRealtime();
        SearchTaskListener main = new ContactSearchTask(this, getKeyWord(),
                SearchLogConsts.SearchTypeCode.LOCAL_EMPLOYEE_CACHE.getValue(), 65109, getQueryLog()) {
            @Override
            public final void onNewDataCome(String task, List<Map<String, String>> list) {
                commitQueryLog(list, false);
                if (!SearchContactPresenter.this.view.isActive()) {
                    return;
                }
                // Only answers for task org_employee_closest are handled.
                if (!"org_employee_closest".equals(task)) {
                    return;
                }
                if (!isSearchKeyValid()) {
                    return;
                }
                // Example: with pageSize 20, 20 rows give pageStart 20 and another cache page,
                // while fewer rows go to the low-credibility step from offset 0.
                if (list != null && list.size() >= SearchContactPresenter.this.pageSize) {
                    SearchContactPresenter.this.pageStart = SearchContactPresenter.this.pageStart
                            + SearchContactPresenter.this.pageSize;
                } else {
                    SearchContactPresenter.this.searchStep = STEP_LOW_CREDIBILITY;
                    SearchContactPresenter.this.pageStart = 0;
                    SearchContactPresenter.this.resetPageIfNeeded();
                }
                SearchContactPresenter presenter = SearchContactPresenter.this;
                String keyWord = getKeyWord();
                SearchQueryLogModel queryLog = getQueryLog();
                // Each map becomes an intimacy object. Entries with no uid, or a uid already in
                // resultSources, are skipped, so a person found by an earlier step is not listed
                // twice.
                if (list != null && list.size() != 0) {
                    BaseModel.ModelType modelType = BaseModelFactory.getLocalEmployeeModelType(presenter.listType);
                    List<BaseModel> models = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        UserIntimacyPushObject object = UserIntimacyPushObject.fromLocalEmployeeMaps(list.get(i));
                        if (object != null && object.uid > 0L && !resultSources.containsKey(object.uid)) {
                            resultSources.put(object.uid, ContactSource.LocalEmployee);
                            BaseModel model = BaseModelFactory.createLocalEmployeeModel(modelType, object, keyWord);
                            if (queryLog != null) {
                                model.setLogUUID(queryLog.getUUID());
                                model.getItemLogModel().queryLogModel = queryLog.getQueryLogModel();
                                model.setLogEntry(queryLog.getEntry());
                            }
                            model.setLogSearchType(SearchLogConsts.SearchTypeCode.LOCAL_EMPLOYEE_CACHE.getValue());
                            model.setLogValue(String.valueOf(object.uid));
                            models.add(model);
                            presenter.loadedCount++;
                        }
                    }
                    // New models are appended with no full-match check; only appended models count
                    // toward loadedCount.
                    presenter.dataList.addAll(models);
                    presenter.view.update(presenter.dataList);
                    presenter.refreshWithSnapshot();
                } else {
                    // An empty answer still refreshes the view with the unchanged list.
                    presenter.view.update(presenter.dataList);
                }
                LogUtils2.log("search", "[Contact]searchLocalEmployeeCaches %d %d %d",
                        new Object[]{Integer.valueOf(SearchContactPresenter.this.pageStart),
                                Integer.valueOf(SearchContactPresenter.this.loadedCount),
                                Integer.valueOf(SearchContactPresenter.this.searchStep)});
                if (SearchContactPresenter.this.loadedCount > SearchContactPresenter.this.pageLimit) {
                    SearchContactPresenter.this.loadedCount = 0;
                    SearchContactPresenter.this.finishLoading();
                    return;
                }
                SearchContactPresenter.this.onLoadByPage();
            }

            @Override
            public final void canLoadMore(boolean canLoadMore) {
            }

            @Override
            public final void onAllDataCome(Map<String, List<Map<String, String>>> map) {
            }
        };
        // Wrapped to the activity the same way as in the non-relation step; the request carries
        // the oid list.
        SearchTaskListener listener = main;
        if (activity != null) {
            listener = ((EventButler) Doraemon.getArtifact("EVENTBUTLER"))
                    .newCallback(main, SearchTaskListener.class, activity);
        }
        RemoteSearchApi.searchLocalEmployees(pageStart, pageSize, getKeyWord(), oids, listener);
    }

    /**
     * Builds recommend models from intimacy objects and returns how many were produced. Local
     * objects (isRemote false) must match the keyword and, with weight filtering on, reach the
     * minimum weight; they are then sorted with RecommendComparator. Remote objects skip both
     * checks and keep server order. Deduplication runs on a copy of resultSources, which is merged
     * back only when the recommend group is not separate.
     */
    int processRecommendContacts(List<UserIntimacyPushObject> objects, String keyword, SearchQueryLogModel queryLog,
                                 boolean isRemote) {
        if (objects != null && objects.size() > 0) {
            // One reference time is used for the weight of every object in the batch.
            long now = CallbackChecks.now();
            List<BaseModel> models = new ArrayList<>();
            BaseModel.ModelType modelType = BaseModelFactory.getRecommendModelType(listType);
            long decayPeriod = RecommendWeightConfig.getDecayPeriod();
            double minWeight = RecommendWeightConfig.getMinWeight();
            Map<Long, ContactSource> resultMap = new ConcurrentHashMap<>();
            // The copy lets the separate-group path check duplicates without registering these
            // uids in resultSources; updateRecommendModels registers the ones it keeps.
            resultMap.putAll(resultSources);
            List<Long> uids = new ArrayList<>();
            for (UserIntimacyPushObject obj : objects) {
                if (obj != null && obj.uid > 0L) {
                    // Local objects whose highlight does not match the keyword are dropped and
                    // logged with error code -406, set on the cloneLog result rather than on
                    // queryLog itself.
                    if (!isRemote && !obj.matchHightlightKeyword(keyword)) {
                        LogUtils2.log("search_rec", "abandon mismatch keyword", new Object[0]);
                        if (queryLog != null) {
                            SearchQueryLogModel cloneLog = queryLog.cloneLog();
                            cloneLog.setErrorCode("-406");
                            cloneLog.setErrorMsg(String.format("mismatch keyword: %s %s %s", keyword,
                                    TextUtils.isEmpty(obj.nick) ? "" : obj.nick,
                                    TextUtils.isEmpty(obj.empName) ? "" : obj.empName));
                            SearchErrorReporter.commitResultLog(cloneLog,
                                    SearchLogConsts.SearchTypeCode.RECOMMEND_CONTACT.getValue(), 0, true);
                        }
                        continue;
                    }
                    if (!resultMap.containsKey(obj.uid)) {
                        long modifiedTime = obj.modifidTime;
                        double score = obj.score;
                        // The weight combines the reference time, the object's modified time, the
                        // decay period and its score, through ScoreCalculator.
                        double weight = ScoreCalculator.calculateWeight(now, modifiedTime, 0.0, decayPeriod, score);
                        // 低于权重阈值过滤推荐结果
                        if (!isRemote && SearchParams.isRecommendWeightFilterEnabled() && weight < minWeight) {
                            continue;
                        }
                        // The uid is reserved in the copy before the model is built, so a repeated
                        // uid later in the same batch is skipped.
                        resultMap.put(obj.uid, ContactSource.Recommend);
                        uids.add(Long.valueOf(obj.uid));
                        BaseModel model = BaseModelFactory.createRecommendModel(modelType, obj, keyword);
                        if (queryLog != null) {
                            model.setLogUUID(queryLog.getUUID());
                            model.getItemLogModel().queryLogModel = queryLog.getQueryLogModel();
                            model.setLogEntry(queryLog.getEntry());
                        }
                        // The clicked contact gets its own log type, so its taps can be told apart
                        // from ordinary recommend results.
                        if (clickedUid == obj.uid) {
                            model.setLogSearchType(SearchLogConsts.SearchTypeCode.CLICKED_CONTACT.getValue());
                        } else {
                            model.setLogSearchType(SearchLogConsts.SearchTypeCode.RECOMMEND_CONTACT.getValue());
                        }
                        model.setLogValue(String.valueOf(obj.uid));
                        model.setModifyTime(modifiedTime);
                        model.setScore(score);
                        model.setWeight(weight);
                        model.setHighCredibility(obj.isHighCredibility());
                        models.add(model);
                    }
                }
            }
            // Remote recommend results are neither trimmed nor sorted here.
            if (!isRemote) {
                if (SearchParams.isRecommendWeightFilterEnabled()) {
                    // 将低于阈值的推荐结果删除
                    BaseModel lowWeightModel;
                    // A lone result gets a stricter bar. Example: one model and no click history
                    // checks models[0]; two models with clickedUid 42 checks models[1]. A checked
                    // model below the single-result minimum weight is removed, and its uid is
                    // released from the copy.
                    if (models.size() == 1 && clickedUid <= 0L) {
                        lowWeightModel = models.get(0);
                    } else if (models.size() == 2 && clickedUid > 0L) {
                        lowWeightModel = models.get(1);
                    } else {
                        lowWeightModel = null;
                    }
                    if (lowWeightModel != null
                            && lowWeightModel.getWeight() < RecommendWeightConfig.getSingleResultMinWeight()) {
                        models.remove(lowWeightModel);
                        if (lowWeightModel.getUserIdentityObject() != null) {
                            resultMap.remove(Long.valueOf(lowWeightModel.getUserIdentityObject().uid));
                        }
                    }
                }
                // Sorting happens after trimming, and only for local results.
                Collections.sort(models, new RecommendComparator());
            }
            // Without a separate group, the models join dataList and the recommend display is
            // built from dataList. With one, only the new models go to the recommend group.
            if (!SearchParams.isSeparateRecommendGroup()) {
                resultSources.putAll(resultMap);
                dataList.addAll(models);
                this.view.update(dataList);
                showRecommendWithSnapshot(dataList);
            } else {
                updateRecommendWithSnapshot(models);
            }
            logRecommendModels(queryLog, models);
            // For local results, the versions held for each object are sent to the server. The
            // clicked contact is left out unless its org profile was cleaned, and newer versions
            // come back to updateUserIntimacy.
            if (!isRemote && SearchParams.isUserIntimacyUpdateEnabled()) {
                final Map<Long, Long> versionMap = new HashMap<>();
                for (UserIntimacyPushObject object : objects) {
                    // A null object is skipped; the map holds the latest version seen per uid.
                    if (object != null && (object.uid != clickedUid || SearchParams.shouldCleanClickedOrgProfile())) {
                        versionMap.put(object.uid, object.version);
                    }
                }
                // No request is sent when every object was excluded.
                if (!versionMap.isEmpty()) {
                    ApiEventListener main = new ApiEventListener() {
                        @Override
                        public final void onDataReceived(Object data) {
                            List pushUserObjectList = (List) data;
                            // The answer is applied only while the activity is alive. Failures
                            // from updateUserIntimacy are reported with code -403 and do not reach
                            // the caller.
                            if (ActivityUtils.isAlive(SearchContactPresenter.this.activity)) {
                                try {
                                    SearchContactPresenter.this.updateUserIntimacy(versionMap, pushUserObjectList);
                                    return;
                                } catch (Exception e) {
                                    Map<String, String> ext = new HashMap<>();
                                    ext.put("message", "updateUserIntimacy exception");
                                    ext.put("exception", StringUtils.getStackTrace(e));
                                    SearchErrorReporter.reportException("-403", "updateUserIntimacy exception", ext);
                                    LogUtils2.log("search", "[Contact]updateUserIntimacy exception %s ",
                                            new Object[]{StringUtils.getStackTrace(e)});
                                    return;
                                }
                            }
                        }

                        @Override
                        public final void onException(String code, String reason) {
                            LogUtils2.log("search", "[Contact]getNewUserIntimacyPushModelData exception %s %s",
                                    new Object[]{code, reason});
                        }

                        @Override
                        public final void onProgress(Object data, int progress) {
                        }
                    };
                    ApiEventListener listener = main;
                    if (activity != null) {
                        listener = ((EventButler) Doraemon.getArtifact("EVENTBUTLER"))
                                .newCallback(main, ApiEventListener.class, activity);
                    }
                    // The version map is shared with the callback, which compares against it.
                    SearchApiProvider.getApi().getNewUserIntimacyPushModelData(versionMap, listener);
                }
                // 更新点击历史联系人的用户资料
                if (clickedUid > 0L) {
                    List<Long> ids = new ArrayList<>();
                    ids.add(Long.valueOf(clickedUid));
                    updateRecommendProfiles(ids);
                }
            } else {
                // For remote results, fresh profiles are fetched for every new uid in the batch.
                updateRecommendProfiles(uids);
            }
            return models.size();
        }
        // An empty or null input still refreshes the main list and the recommend group, and
        // returns 0.
        this.view.update(dataList);
        if (this.view instanceof ContactSearchContract.View) {
            ((ContactSearchContract.View) this.view).updateAllFragment(SearchGroupType.RECOMMEND, recommendModels);
        }
        return 0;
    }

    /**
     * Fetches profiles for the given uids and sets each one on the matching RecommendContactModel
     * in recommendModels. A uid with no returned profile gets null. An empty list sends no
     * request.
     */
    private void updateRecommendProfiles(List<Long> ids) {
        if (ids.size() <= 0) {
            return;
        }
        ApiEventListener main = new ApiEventListener() {
            @Override
            public final void onDataReceived(Object data) {
                List profileList = (List) data;
                // The answer is ignored after the activity is destroyed or when no profile came
                // back.
                if (SearchContactPresenter.this.activity != null && !SearchContactPresenter.this.activity.isDestroyed()
                        && profileList != null && profileList.size() > 0) {
                    UserIntimacyPushObject clickedObject = null;
                    Map<Long, UserProfileObject> profileMap = new HashMap<>();
                    for (UserProfileObject user : (List<UserProfileObject>) profileList) {
                        if (user != null && user.uid != 0L) {
                            profileMap.put(user.uid, user);
                        }
                    }
                    // Profiles are matched by uid; entries with uid 0 were left out of the map
                    // above.
                    if (SearchContactPresenter.this.recommendModels != null
                            && SearchContactPresenter.this.recommendModels.size() > 0) {
                        for (BaseModel bm : SearchContactPresenter.this.recommendModels) {
                            if (bm != null && bm instanceof RecommendContactModel) {
                                RecommendContactModel model = (RecommendContactModel) bm;
                                long uid = model.getUid();
                                if (uid > 0L) {
                                    // Setting the profile and finding the clicked contact happen
                                    // in the same pass.
                                    model.setUserProfileObject(profileMap.get(uid));
                                }
                                if (SearchContactPresenter.this.clickedUid > 0L
                                        && SearchContactPresenter.this.clickedUid == uid) {
                                    clickedObject = model.getUserIntimacyPushObject();
                                }
                            }
                        }
                    }
                    // When the clicked contact is in the group and the feature switch is on, its
                    // org profile is loaded instead and the view refresh below is skipped.
                    if (clickedObject != null) {
                        FeatureConfig.getInstance();
                        if (FeatureConfig.isEnabled("f_search_update_click_history_recommend_object")) {
                            SearchContactPresenter.this.refreshClickedProfile(clickedObject);
                            return;
                        }
                    }
                    // Both the main list and the recommend group are redrawn with the new
                    // profiles.
                    SearchContactPresenter.this.view.update(SearchContactPresenter.this.dataList);
                    if (SearchContactPresenter.this.view instanceof ContactSearchContract.View) {
                        ((ContactSearchContract.View) SearchContactPresenter.this.view)
                                .updateAllFragment(SearchGroupType.RECOMMEND, SearchContactPresenter.this.recommendModels);
                    }
                }
            }

            @Override
            public final void onException(String code, String reason) {
            }

            @Override
            public final void onProgress(Object data, int progress) {
            }
        };
        ApiEventListener listener = main;
        if (activity != null) {
            listener = ((EventButler) Doraemon.getArtifact("EVENTBUTLER"))
                    .newCallback(main, ApiEventListener.class, activity);
        }
        ContactInterface.getInstance().getUserProfiles(ids, listener);
    }

    /**
     * Adds profile results from one source. Users with status 3 are skipped unless inactive users
     * are shown, and so are users with uid 0 or below. A new uid that passes the full-match rule
     * goes to dataList; one that fails waits in unFullMatchModels. A uid already listed only gains
     * this source on its existing models.
     */
    private void processUserProfiles(String keyword, SearchQueryLogModel queryLog, List<UserProfileObject> objects,
                                     ContactSource from) {
        // An empty list refreshes the view and adds nothing.
        if (objects.size() <= 0) {
            view.update(dataList);
            return;
        }
        List<BaseModel> models = new ArrayList<>();
        BaseModel.ModelType modelType = BaseModelFactory.getProfileModelType(listType);
        for (UserProfileObject user : objects) {
            if (user != null && (user.status != 3 || SearchParams.isShowInactiveUsers()) && user.uid > 0L) {
                // The full-match check only applies while partial matches can still be held;
                // otherwise every user counts as a full match.
                boolean checkFullMatch = hasRoomForMore();
                int i = 0;
                boolean success;
                // CommonContact, Friend and NonRelationO2O need a full match on nick or alias.
                // OrgNameSearch needs one on the org name when orgInfo is present. Other sources
                // always pass.
                if (checkFullMatch) {
                    if (ContactSource.CommonContact != from && ContactSource.Friend != from
                            && ContactSource.NonRelationO2O != from) {
                        if (ContactSource.OrgNameSearch == from && user.orgInfo != null) {
                            success = SearchUtils.isFullMatch(user.orgInfo.orgName, keyword, this.matchMode);
                        } else {
                            success = true;
                        }
                    } else if (!SearchUtils.isFullMatch(user.nick, keyword, this.matchMode)
                            && !SearchUtils.isFullMatch(user.alias, keyword, this.matchMode)) {
                        success = false;
                    } else {
                        success = true;
                    }
                } else {
                    success = true;
                }
                // Names are cut to 40 characters around the keyword after the match check, so the
                // check sees the full text.
                user.nick = TextTruncator.truncate(user.nick, keyword, 40);
                user.alias = TextTruncator.truncate(user.alias, keyword, 40);
                if (from == ContactSource.OrgNameSearch && user.orgInfo != null
                        && !TextUtils.isEmpty(user.orgInfo.orgName)) {
                    user.orgInfo.orgName = TextTruncator.truncate(user.orgInfo.orgName, keyword, 40);
                }
                // The JSON extension string is parsed into extensionMap when present.
                if (!TextUtils.isEmpty(user.extension)) {
                    user.extensionMap = (HashMap) JsonParser.parseMap(user.extension);
                }
                // Partial matches are also recorded in resultSources, so a later source finding
                // the same uid only adds its source and does not create a second model.
                boolean containsKey = resultSources.containsKey(user.uid);
                if (!containsKey) {
                    BaseModel model = BaseModelFactory.createProfileModel(from, modelType, user, keyword);
                    model.addContactSource(from);
                    if (queryLog != null) {
                        model.setLogUUID(queryLog.getUUID());
                        model.getItemLogModel().queryLogModel = queryLog.getQueryLogModel();
                        model.setLogEntry(queryLog.getEntry());
                    }
                    model.setLogSearchType(ContactSource.getSearchLogType(from));
                    model.setLogValue(String.valueOf(user.uid));
                    // 联系人排序特征
                    if (SearchParams.isHighlightWeightSortEnabled()) {
                        model.setMaxHighlightWeight(SearchUtils.getMaxHighlightWeight(
                                new String[]{user.nick, user.alias}, keyword));
                    }
                    // Only full matches count toward loadedCount and the page limit.
                    if (success) {
                        resultSources.put(user.uid, from);
                        models.add(model);
                        loadedCount++;
                        continue;
                    }
                    // A partial match is held back and still marks its uid as listed.
                    resultSources.put(user.uid, from);
                    unFullMatchModels.add(model);
                    LogUtils2.log("search", "add mUnFullMatchDataList:%s,%s",
                            new Object[]{Integer.valueOf(unFullMatchModels.size()), from});
                    continue;
                }
                // 同一人已在结果中，补充搜索来源
                for (int j = 0; j < dataList.size(); j++) {
                    BaseModel item = dataList.get(j);
                    if (item != null && item.getUserIdentityObject() != null
                            && item.getUserIdentityObject().uid == user.uid) {
                        item.addContactSource(from);
                    }
                }
                // The same uid can also sit among the held partial matches, which gain the source
                // too.
                for (; i < unFullMatchModels.size(); i++) {
                    BaseModel item = (BaseModel) unFullMatchModels.get(i);
                    if (item != null && item.getUserIdentityObject() != null
                            && item.getUserIdentityObject().uid == user.uid) {
                        item.addContactSource(from);
                    }
                }
            }
        }
        // Only this batch is sorted, by highest highlight weight first, with null models counted
        // as 0. Collections.sort is stable, so equal weights keep their source order. Earlier
        // dataList entries are not moved.
        if (SearchParams.isHighlightWeightSortEnabled()) {
            Collections.sort(models, new Comparator<BaseModel>() {
                @Override
                public final int compare(BaseModel lhs, BaseModel rhs) {
                    int lhsWeight = lhs == null ? 0 : lhs.getMaxHighlightWeight();
                    int rhsWeight = rhs == null ? 0 : rhs.getMaxHighlightWeight();
                    if (lhsWeight > rhsWeight) {
                        return -1;
                    }
                    if (lhsWeight == rhsWeight) {
                        return 0;
                    }
                    return 1;
                }
            });
        }
        // Appended after sorting; refreshWithSnapshot then updates the cut-down contact group.
        dataList.addAll(models);
        view.update(dataList);
        refreshWithSnapshot();
    }

    /**
     * Entry point for local org results; processExternalContacts calls the same code with isRemote
     * true.
     */
    final void processOrgContacts(String keyword, SearchQueryLogModel queryLog, OrgNodeItemWrapperObject wrapperObject) {
        processOrgContacts(keyword, queryLog, wrapperObject, false);
    }

    // 低可信度的联系人重排到召回节点之后
    protected static void appendLowCredibilityContacts(OrgNodeItemWrapperObject orgNodeItemWrapperObject) {
        // This check passes a default of true for the feature switch.
        FeatureConfig.getInstance();
        if (FeatureConfig.isEnabled("f_search_low_credibility_rec_reorder", true)) {
            LogUtils2.log("search", "[Contact]appending low credibility contacts %d",
                    new Object[]{Integer.valueOf(lowCredibilityNodes.size())});
            // Finds the first recall-mode node in the answer. Example: nodes [a, b, c] with only c
            // in recall mode give recallIndex 2; no recall node gives -1, and nothing changes.
            if (orgNodeItemWrapperObject != null && orgNodeItemWrapperObject.orgNodeItemObjectList != null) {
                // first node returned in recall mode
                int recallIndex = 0;
                // Linear scan that stops at the first node whose searchCallbackMode is a recall
                // mode.
                while (true) {
                    if (recallIndex >= orgNodeItemWrapperObject.orgNodeItemObjectList.size()) {
                        recallIndex = -1;
                        break;
                    }
                    OrgNodeItemObject nodeItemObject = orgNodeItemWrapperObject.orgNodeItemObjectList.get(recallIndex);
                    if (nodeItemObject != null && SearchUtils.isRecallMode(nodeItemObject.searchCallbackMode)) {
                        break;
                    }
                    recallIndex++;
                }
                if (recallIndex >= 0) {
                    LogUtils2.log("search", "processOrgContacts.recallIndex=%s",
                            new Object[]{Integer.valueOf(recallIndex)});
                    // In insert-before-recall mode, the nodes held so far go into the answer just
                    // before the first recall node, and the shared list is emptied.
                    if (SearchParams.isInsertLowCredibilityBeforeRecall()) {
                        if (lowCredibilityNodes.size() > 0) {
                            orgNodeItemWrapperObject.orgNodeItemObjectList.addAll(recallIndex, lowCredibilityNodes);
                            lowCredibilityNodes.clear();
                            return;
                        }
                        return;
                    }
                    // Otherwise the recall node and everything after it move from the answer into
                    // lowCredibilityNodes, to be shown by STEP_LOW_CREDIBILITY. Example: five
                    // nodes with recallIndex 2 keep nodes 0 and 1 and move nodes 2, 3 and 4.
                    List<OrgNodeItemObject> nodeList = orgNodeItemWrapperObject.orgNodeItemObjectList;
                    lowCredibilityNodes.addAll(nodeList.subList(recallIndex, nodeList.size()));
                    // addAll has already copied the tail. Removal runs from the end so the
                    // remaining indices stay valid.
                    for (int i = orgNodeItemWrapperObject.orgNodeItemObjectList.size() - 1; i >= recallIndex; i--) {
                        orgNodeItemWrapperObject.orgNodeItemObjectList.remove(i);
                    }
                }
                return;
            }
        }
    }

    private void processOrgContacts(String keyword, SearchQueryLogModel queryLog, OrgNodeItemWrapperObject wrapperObject,
                                    boolean isRemote) {
        // Builds models from org nodes. isRemote chooses external-contact models, which go to the
        // front of the batch; local org models are appended. A uid that is already listed either
        // gets the org node attached or is skipped. An empty answer only refreshes the view.
        if (wrapperObject != null && wrapperObject.orgNodeItemObjectList != null
                && wrapperObject.orgNodeItemObjectList.size() > 0) {
            BaseModel.ModelType modelType;
            // External contacts and org contacts use different model types for the same list type.
            if (isRemote) {
                modelType = BaseModelFactory.getExternalContactModelType(listType);
            } else {
                modelType = BaseModelFactory.getOrgContactModelType(listType);
            }
            List<BaseModel> models = new ArrayList<>();
            for (OrgNodeItemObject obj : wrapperObject.orgNodeItemObjectList) {
                // Nodes rejected by SearchUtils.isValidOrgNode are skipped without logging.
                if (SearchUtils.isValidOrgNode(obj)) {
                    int size = unFullMatchModels.size();
                    int i = 0;
                    // While partial matches are held, the first recall node or the first node with
                    // no full match hands the batch so far to appendUnFullMatchModel.
                    if (size > 0) {
                        if (SearchUtils.isRecallMode(obj.searchCallbackMode)) {
                            appendUnFullMatchModel(models);
                        }
                        // A node fully matches if the keyword fully matches its org nick name, its
                        // org user name, or its profile nick.
                        boolean fullMatch;
                        if (obj.employeeObject != null
                                && SearchUtils.isFullMatch(obj.employeeObject.orgNickName, keyword, this.matchMode)) {
                            fullMatch = true;
                        } else {
                            fullMatch = false;
                        }
                        if (obj.employeeObject != null
                                && SearchUtils.isFullMatch(obj.employeeObject.orgUserName, keyword, this.matchMode)) {
                            fullMatch = true;
                        }
                        if (!fullMatch && obj.userProfileObject != null
                                && SearchUtils.isFullMatch(obj.userProfileObject.nick, keyword, this.matchMode)) {
                            fullMatch = true;
                        }
                        if (!fullMatch) {
                            appendUnFullMatchModel(models);
                        }
                    }
                    // Nodes with a user profile are keyed by the profile uid; nodes with only an
                    // employee object are keyed by the employee uid.
                    if (obj.userProfileObject != null) {
                        if (!resultSources.containsKey(obj.userProfileObject.uid)) {
                            BaseModel model = BaseModelFactory.createOrgModel(modelType, obj, keyword);
                            if (queryLog != null) {
                                model.setLogUUID(queryLog.getUUID());
                                model.getItemLogModel().queryLogModel = queryLog.getQueryLogModel();
                                model.setLogEntry(queryLog.getEntry());
                            }
                            if (SearchUtils.isDeNode(obj)) {
                                model.setLogDe(true);
                            }
                            // The first recall result of the run gets a RecallSearchTipModel
                            // placed before it. Its index is where it will land in dataList.
                            // Example: 8 items listed and 3 in this batch give recallTipIndex 11.
                            if (!hasRecallTip && model.isRecallSearchResult()) {
                                hasRecallTip = true;
                                recallTipIndex = dataList.size() + models.size();
                                models.add(new RecallSearchTipModel(keyword));
                            }
                            // External models are inserted at index 0, so within a batch they end
                            // up in reverse order, ahead of the others.
                            if (isRemote) {
                                model.setLogSearchType(SearchLogConsts.SearchTypeCode.EXTERNAL_CONTACT.getValue());
                                models.add(0, model);
                            } else {
                                model.setLogSearchType(SearchLogConsts.SearchTypeCode.ORG_CONTACT.getValue());
                                models.add(model);
                            }
                            loadedCount++;
                            // Only a positive uid is recorded in resultSources, so nodes with uid
                            // 0 are never treated as duplicates.
                            if (obj.userProfileObject.uid > 0L) {
                                model.setLogValue(String.valueOf(obj.userProfileObject.uid));
                                resultSources.put(obj.userProfileObject.uid, ContactSource.UserProfile);
                            }
                            continue;
                        }
                        // For a uid already listed by a non-employee source and not a de node, the
                        // org node is attached to the first matching model that has none yet.
                        if (resultSources.get(obj.userProfileObject.uid) != ContactSource.Employee
                                && !SearchUtils.isDeNode(obj)) {
                            for (; i < dataList.size(); i++) {
                                BaseModel item = dataList.get(i);
                                if (item != null && item.getUserIdentityObject() != null
                                        && item.getUserIdentityObject().uid == obj.userProfileObject.uid
                                        && item.getOrgNodeItemObject() == null) {
                                    item.setOrgNodeItemObject(obj);
                                    break;
                                }
                            }
                        }
                        continue;
                    }
                    // Employee-only nodes create a model once per uid and record the source as
                    // Employee.
                    if (obj.employeeObject != null && !resultSources.containsKey(obj.employeeObject.uid)) {
                        if (!resultSources.containsKey(obj.employeeObject.uid)) {
                            BaseModel model = BaseModelFactory.createOrgModel(modelType, obj, keyword);
                            if (queryLog != null) {
                                model.setLogUUID(queryLog.getUUID());
                                model.getItemLogModel().queryLogModel = queryLog.getQueryLogModel();
                                model.setLogEntry(queryLog.getEntry());
                            }
                            if (SearchUtils.isDeNode(obj)) {
                                model.setLogDe(true);
                            }
                            if (!hasRecallTip && model.isRecallSearchResult()) {
                                hasRecallTip = true;
                                recallTipIndex = dataList.size() + models.size();
                                models.add(new RecallSearchTipModel(keyword));
                            }
                            if (isRemote) {
                                model.setLogSearchType(SearchLogConsts.SearchTypeCode.EXTERNAL_CONTACT.getValue());
                                models.add(0, model);
                            } else {
                                model.setLogSearchType(SearchLogConsts.SearchTypeCode.ORG_CONTACT.getValue());
                                models.add(model);
                            }
                            loadedCount++;
                            if (obj.employeeObject.uid > 0L) {
                                model.setLogValue(String.valueOf(obj.employeeObject.uid));
                                resultSources.put(obj.employeeObject.uid, ContactSource.Employee);
                            }
                            continue;
                        }
                        if (contactFilter != null && !SearchUtils.isDeNode(obj)) {
                            BaseModel model = contactFilter.findModel(obj.userProfileObject.uid);
                            if (model != null && model.getModelType() != BaseModel.ModelType.OrgContact
                                    && model.getModelType() != BaseModel.ModelType.OrgContactChooseSingle
                                    && model.getModelType() != BaseModel.ModelType.OrgContactChooseMulti) {
                                model.setOrgNodeItemObject(obj);
                            }
                        }
                    }
                }
            }
            // Partial matches still held at the end of the batch are handed over before the batch
            // joins dataList.
            appendUnFullMatchModel(models);
            dataList.addAll(models);
            view.update(dataList);
            refreshWithSnapshot();
            return;
        }
        // An empty or null answer only refreshes the view.
        view.update(dataList);
    }

    /**
     * 保存不完全命中的model到展示列表中
     */
    final void appendUnFullMatchModel(List<BaseModel> models) {
        // Does nothing while no partial matches are held.
        if (unFullMatchModels.size() > 0) {
            boolean needPost = true;
            LogUtils2.log("search", "appendUnFullMatchModel:%s",
                    new Object[]{Integer.valueOf(unFullMatchModels.size())});
            // On the main thread the runnable runs at once. From any other thread it is posted to
            // the main thread and runs later, after the caller has returned.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                needPost = false;
            }
            // AppendModelsRunnable receives this presenter, the batch list and whether it was
            // posted.
            Runnable appendModelsRunnable = new AppendModelsRunnable(this, models, needPost);
            if (needPost) {
                MainThreadHandler.getInstance().post(appendModelsRunnable);
                return;
            }
            appendModelsRunnable.run();
        }
    }

    /**
     * Kept for processOrgContacts, which looks up existing models by uid.
     */
    @Override
    public void setContactFilter(SearchFilter filter) {
        this.contactFilter = filter;
    }

    /**
     * Takes effect at the next reset, which picks the first step from it, and in each org and
     * cache request.
     */
    @Override
    public void setChooseOid(long oid) {
        this.chooseOid = oid;
    }

    /**
     * Reports whether the recommend step is enabled. Both setSearchKindFlag and reset can change
     * it.
     */
    @Override
    public boolean showRecommendContacts() {
        return recommendEnabled;
    }

    /**
     * 设置搜索类型
     */
    @Override
    public void setSearchKindFlag(int kindFlag) {
        // A flag of 0 is treated as 1, which enables almost every step.
        searchKindFlag = kindFlag;
        if (searchKindFlag == 0) {
            searchKindFlag = 1;
        }

        // Every switch is cleared first, so a call fully replaces the previous configuration.
        recommendIncluded = false;

        recommendEnabled = false;
        aliasSearchEnabled = false;
        commonContactEnabled = false;
        friendEnabled = false;
        localContactEnabled = false;
        orgContactEnabled = false;
        friendSearch = false;
        nonRelationSearch = false;
        localEmployeeCacheEnabled = false;
        employeeSearchEnabled = false;

        // Bit 0x2 enables recommend. Click history and the me step are added only for listType 2,
        // and only when their own settings are on.
        if ((searchKindFlag & 0x2) != 0) {
            recommendEnabled = true;
            // Example: flag 0x12 with listType 1 enables recommend, friend and more friend, but
            // neither click history nor the me step.
            recommendIncluded = SearchUtils.isClickHistoryEnabled() && listType == 2;
            employeeSearchEnabled = SearchParams.isSearchMeEnabled() && listType == 2;
        }

        if ((searchKindFlag & 0x4) != 0) {
            aliasSearchEnabled = true;
        }

        if ((searchKindFlag & 0x8) != 0) {
            commonContactEnabled = true;
        }

        // Bit 0x10 enables both friend steps together.
        if ((searchKindFlag & 0x10) != 0) {
            friendEnabled = true;
            friendSearch = true;
        }

        if ((searchKindFlag & 0x20) != 0) {
            localContactEnabled = true;
        }

        if ((searchKindFlag & 0x80) != 0) {
            orgContactEnabled = true;
        }

        // Bit 0x40 counts only when SearchParams enables non-relation search.
        if (SearchParams.isNonRelationSearchEnabled() && (searchKindFlag & 0x40) != 0) {
            nonRelationSearch = true;
        }

        if ((searchKindFlag & 0x100) != 0) {
            localEmployeeCacheEnabled = true;
        }

        // Bit 0x1 runs last and overrides the other bits. It enables every step except common
        // contact, which it turns off even when bit 0x8 is set: flag 0x9 leaves
        // commonContactEnabled false.
        if ((searchKindFlag & 0x1) != 0) {
            recommendIncluded = true;
            employeeSearchEnabled = SearchParams.isSearchMeEnabled() && listType == 2;
            recommendEnabled = true;
            aliasSearchEnabled = true;
            commonContactEnabled = false;
            friendEnabled = true;
            friendSearch = true;
            localContactEnabled = true;
            orgContactEnabled = true;
            nonRelationSearch = true;
            localEmployeeCacheEnabled = true;
        }
    }

    /**
     * Splits the given models between the recommend group and the contact group. While the
     * recommend group is below the display count, the models are added and the group is cut to
     * that count; the models past the count go to the contact group. Example: count 3 with 5
     * models gives 3 recommend and 2 contact entries; 2 models give 2 recommend and no contact
     * update.
     */
    private void showRecommendModels(List<BaseModel> models) {
        int recommendCount = SearchConsts.getRecommendDisplayCount(activity);
        int size = models.size();
        // A negative rest count means every model fit in the recommend group.
        int restCount = size - recommendCount;
        int index = 0;
        // A display count of 0 or below, or a group that is already full, leaves recommendModels
        // unchanged; the rest is then taken from index 0.
        if (recommendCount > 0 && recommendModels.size() < recommendCount) {
            recommendModels.addAll(models);
            if (recommendModels.size() > recommendCount) {
                List<BaseModel> limitedRecommend = Collections.synchronizedList(new ArrayList<BaseModel>(recommendCount));
                int lastIndex = 0;
                for (; index < recommendCount; index++) {
                    limitedRecommend.add(recommendModels.get(index));
                    lastIndex = index;
                }
                recommendModels = limitedRecommend;
                index = lastIndex + 1;
            }
        }
        // Both groups are pushed only when the view is a ContactSearchContract.View.
        if (view instanceof ContactSearchContract.View) {
            ((ContactSearchContract.View) view).updateAllFragment(SearchGroupType.RECOMMEND, recommendModels);
            if (restCount > 0) {
                List<BaseModel> restModels = CollectionUtils.newList(restCount);
                for (; index < size; index++) {
                    restModels.add(models.get(index));
                }
                ((ContactSearchContract.View) view).updateAllFragment(SearchGroupType.CONTACT, restModels);
            }
        }
    }

    /**
     * Fills the recommend group up to a fixed 3 entries. Each RecommendContactModel whose uid is
     * not yet listed is registered as Recommend and appended to dataList. isFromLocal true sends
     * the group to the view, and false sends null for that group.
     */
    void updateRecommendModels(List<BaseModel> models, boolean isFromLocal) {
        SearchConsts.getRecommendDisplayCount();
        // Once 3 models are held, new ones are ignored and only the fragment update below runs.
        if (recommendModels.size() < 3) {
            if (!CollectionUtils.isEmpty(models)) {
                for (BaseModel model : models) {
                    // contains uses the model's equals, so only a model equal to one already held
                    // is skipped.
                    if (!recommendModels.contains(model)) {
                        recommendModels.add(model);
                    }
                }
            }

            // Cut to the first 3 by assigning a new synchronized list.
            synchronized (recommendModels) {
                if (recommendModels.size() > 3) {
                    List<BaseModel> limitedRecommend = Collections.synchronizedList(new ArrayList<BaseModel>(3));
                    for (int i = 0; i < 3; i++) {
                        limitedRecommend.add(recommendModels.get(i));
                    }
                    recommendModels = limitedRecommend;
                }
            }

            // Iterating a synchronized list needs its lock held for the whole loop.
            synchronized (recommendModels) {
                for (BaseModel item : recommendModels) {
                    if (item instanceof RecommendContactModel
                            && !resultSources.containsKey(((RecommendContactModel) item).getUid())) {
                        resultSources.put(((RecommendContactModel) item).getUid(), ContactSource.Recommend);
                        if (!dataList.contains(item)) {
                            dataList.add(item);
                        }
                    }
                }
            }

            view.update(dataList);
        }

        // isFromLocal false comes from the snapshot path, which sends null for the recommend group
        // instead of the list.
        if (view instanceof ContactSearchContract.View) {
            if (isFromLocal) {
                ((ContactSearchContract.View) view).updateAllFragment(SearchGroupType.RECOMMEND, recommendModels);
                return;
            }
            ((ContactSearchContract.View) view).updateAllFragment(SearchGroupType.RECOMMEND, null);
        }
    }

    /**
     * Shows recommend models, merging the assure snapshot first on the contact detail page when
     * assure search is enabled. With no assure presenter, the models are shown directly. An empty
     * snapshot also shows them directly, while a non-empty one is merged into them and only the
     * cut-down list is refreshed.
     */
    private void showRecommendWithSnapshot(final List<BaseModel> models) {
        if (SearchInterfaceImpl.getInstance().isAssureSearchEnabled()
                && ContactDetailSearchFragment.isContactDetailPage(activity)) {
            // AssurePresenterProvider can return null, which falls back to the plain display.
            IAssureSearchPresenter assureSearchPresenter = AssurePresenterProvider.getAssurePresenter();
            if (assureSearchPresenter == null) {
                showRecommendModels(models);
                return;
            }
            ((ContactSearchContract.View) view).updateAllFragment(SearchGroupType.RECOMMEND, null);
            // The recommend group is emptied before the asynchronous snapshot request, so it stays
            // empty until the answer arrives.
            ISupplyListener call = new ISupplyListener() {
                @Override
                public final void onGetResult(Object obj) {
                    Collection data = (Collection) obj;
                    if (CollectionUtils.isEmpty(data)) {
                        SearchContactPresenter.this.showRecommendModels(models);
                        return;
                    }
                    // A merged snapshot does not call showRecommendModels, so recommendModels is
                    // not filled on this path.
                    SnapshotMerger.merge(models, data);
                    SearchContactPresenter.this.updateCutDownList();
                }
            };
            ISupplyListener listener = call;
            if (activity != null) {
                listener = ((EventButler) Doraemon.getArtifact("EVENTBUTLER"))
                        .newCallback(call, ISupplyListener.class, activity);
            }
            assureSearchPresenter.getSnapshot(getKeyWord(), listener);
            return;
        }
        // Outside the assure page, the models are shown at once.
        showRecommendModels(models);
    }

    /**
     * Separate-group version of showRecommendWithSnapshot: any snapshot is merged into the new
     * models, which always go through updateRecommendModels.
     */
    private void updateRecommendWithSnapshot(final List<BaseModel> models) {
        if (SearchInterfaceImpl.getInstance().isAssureSearchEnabled()
                && ContactDetailSearchFragment.isContactDetailPage(activity)) {
            IAssureSearchPresenter assureSearchPresenter = AssurePresenterProvider.getAssurePresenter();
            if (assureSearchPresenter == null) {
                updateRecommendModels(models, true);
                return;
            }
            ISupplyListener call = new ISupplyListener() {
                @Override
                public final void onGetResult(Object obj) {
                    Collection data = (Collection) obj;
                    if (!CollectionUtils.isEmpty(data)) {
                        SnapshotMerger.merge(models, data);
                    }
                    // Runs even for an empty snapshot, with isFromLocal false.
                    SearchContactPresenter.this.updateRecommendModels(models, false);
                    SearchContactPresenter.this.updateCutDownList();
                }
            };
            ISupplyListener listener = call;
            if (activity != null) {
                listener = ((EventButler) Doraemon.getArtifact("EVENTBUTLER"))
                        .newCallback(call, ISupplyListener.class, activity);
            }
            assureSearchPresenter.getSnapshot(getKeyWord(), listener);
            return;
        }
        updateRecommendModels(models, true);
    }

    /**
     * Refreshes the cut-down contact list, first merging the assure snapshot into dataList on the
     * contact detail page when assure search is enabled.
     */
    final void refreshWithSnapshot() {
        if (SearchInterfaceImpl.getInstance().isAssureSearchEnabled()
                && ContactDetailSearchFragment.isContactDetailPage(activity)) {
            IAssureSearchPresenter assureSearchPresenter = AssurePresenterProvider.getAssurePresenter();
            if (assureSearchPresenter == null) {
                updateCutDownList();
                return;
            }
            ISupplyListener call = new ISupplyListener() {
                @Override
                public final void onGetResult(Object obj) {
                    Collection data = (Collection) obj;
                    if (CollectionUtils.isEmpty(data)) {
                        SearchContactPresenter.this.updateCutDownList();
                        return;
                    }
                    // The snapshot is merged into dataList itself, before the cut-down list is
                    // rebuilt from it.
                    SnapshotMerger.merge(SearchContactPresenter.this.dataList, data);
                    SearchContactPresenter.this.updateCutDownList();
                }
            };
            ISupplyListener listener = call;
            if (activity != null) {
                listener = ((EventButler) Doraemon.getArtifact("EVENTBUTLER"))
                        .newCallback(call, ISupplyListener.class, activity);
            }
            assureSearchPresenter.getSnapshot(getKeyWord(), listener);
            return;
        }
        updateCutDownList();
    }

    /**
     * Rebuilds the cut-down list from the first entries of dataList while it holds fewer than the
     * target count, and leaves it unchanged once it is full.
     */
    private void updateCutDownList() {
        // Example: a display count of 3 gives a target of 7, or 8 with a recall tip, since the tip
        // is removed from the copy below.
        int rawCount = SearchConsts.getRecommendDisplayCount(activity) + 3 + 1;
        if (hasRecallTip) {
            rawCount++;
        }
        // The view's contact group is only notified when the list is rebuilt.
        if (cutDownList.size() < rawCount) {
            cutDownList.clear();
            List<BaseModel> truncatedModels;
            // The slice is copied while holding dataList's lock, so later changes to dataList do
            // not affect it.
            synchronized (dataList) {
                truncatedModels = new ArrayList<>(dataList.subList(0, Math.min(rawCount, dataList.size())));
            }
            // The tip is removed only if the model at recallTipIndex really is a
            // RecallSearchTipModel within the copied range.
            int tipIndex = recallTipIndex;
            if (tipIndex >= 0 && tipIndex < truncatedModels.size()
                    && truncatedModels.get(recallTipIndex) instanceof RecallSearchTipModel) {
                truncatedModels.remove(recallTipIndex);
            }
            cutDownList.addAll(truncatedModels);
            if (view instanceof ContactSearchContract.View) {
                ((ContactSearchContract.View) view).updateAllFragment(SearchGroupType.CONTACT, null);
            }
        }
    }

    /**
     * Writes one search_rec log line: the query uuid, then one bracket per model with uid, modify
     * time, score and weight. An empty list logs nothing.
     */
    private static void logRecommendModels(SearchQueryLogModel queryLog, List<BaseModel> models) {
        if (models.size() <= 0) {
            return;
        }
        DDStringBuilder builder = DDStringBuilderProxy.getDDStringBuilder();
        if (queryLog != null) {
            builder.append("uuid:").append(queryLog.getUUID());
        }
        builder.append(",contact:");
        for (BaseModel model : models) {
            if (model != null) {
                builder.append("[");
                if (model.getUserIdentityObject() != null) {
                    // Each uid is logged after a fixed constant is subtracted, not as its raw
                    // value.
                    builder.append(String.valueOf(model.getUserIdentityObject().uid - 111156789L)).append(",");
                }
                builder.append(String.valueOf(model.getModifyTime())).append(",")
                        .append(String.valueOf(model.getScore())).append(",")
                        .append(String.valueOf(model.getWeight())).append("] ");
            }
        }
        LogUtils2.log("search_rec", builder.toString(), new Object[0]);
    }

    @Override
    public void setFilterObject(FilterObject filterObject) {
        this.filterObject = filterObject;
    }

    /**
     * Leaves the recall tip out of the count whenever one was inserted; otherwise the base count
     * is used.
     */
    @Override
    public int getTotalCount() {
        if (dataList != null && recallTipIndex >= 0) {
            return dataList.size() - 1;
        }
        return super.getTotalCount();
    }

    @Override
    public String getSearchOrgContactsShowText() {
        return orgShowText;
    }

    @Override
    public SearchTipsObject getSearchTipsObject() {
        return searchTips;
    }

    /**
     * True only once matchMode is computed and fewer than the configured maximum of partial
     * matches are held. Example: with a maximum of 5 and 5 held, it is false, and new results skip
     * the full-match check and are listed directly.
     */
    final boolean hasRoomForMore() {
        return matchMode >= 0 && unFullMatchModels.size() < SearchParams.getMaxUnFullMatchCount().intValue();
    }

    /**
     * Handles the alias answer of the recommend step. It reads uids from openId, looks them up in
     * the local intimacy store, and adds the non-friend entries to recommendObjects with the alias
     * from the answer.
     */
    void processAliasRecommendResult(List list) {
        recommendCallbackCount++;
        if (list == null) {
            hasMoreRemote = false;
            return;
        }
        // More results are assumed only when a full page of pageSize came back.
        hasMoreRemote = list.size() >= pageSize;
        List<Long> uids = new ArrayList<>();
        Map<Long, String> aliasMap = new HashMap<>();
        for (Map map : (List<Map>) list) {
            if (map != null) {
                Long uid;
                // A missing or non-numeric openId throws NumberFormatException and the entry is
                // skipped.
                try {
                    uid = Long.valueOf((String) map.get("openId"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    continue;
                }
                // Uids of 0 or below are dropped. An alias is kept only when it is not empty.
                if (NumberUtils.unboxLong(uid, 0L) > 0L) {
                    uids.add(uid);
                    String alias = (String) map.get("alias");
                    if (!TextUtils.isEmpty(alias)) {
                        aliasMap.put(uid, alias);
                    }
                }
            }
        }
        if (uids.size() > 0) {
            // Only uids that the local intimacy store knows produce objects.
            List<UserIntimacyPushObject> objects = new UserIntimacyQuery().queryList(uids);
            if (objects != null) {
                for (UserIntimacyPushObject object : objects) {
                    // Friend-type entries are excluded from recommend results.
                    if (object != null && object.uid > 0L
                            && !TextUtils.equals(object.type, SearchLogConsts.SearchTypeCode.FRIEND.getValue())) {
                        object.alias = aliasMap.get(object.uid);
                        recommendObjects.add(object);
                    }
                }
            }
        }
    }

    /**
     * Handles the recommend answer: each map becomes an intimacy object, and non-friend entries
     * with a positive uid go into recommendObjects.
     */
    void processRecommendResult(List list) {
        recommendCallbackCount++;
        if (list == null) {
            hasMoreRecommend = false;
            return;
        }
        // A full page of pageSize keeps hasMoreRecommend true; a shorter page sets it false.
        hasMoreRecommend = list.size() >= pageSize;
        for (Map map : (List<Map>) list) {
            if (map != null) {
                UserIntimacyPushObject object = UserRecommendEntry.fromMap(map);
                if (object != null && object.uid > 0L
                        && !TextUtils.equals(object.type, SearchLogConsts.SearchTypeCode.FRIEND.getValue())) {
                    recommendObjects.add(object);
                }
            }
        }
    }

    /**
     * Tells the view the recommend search has run, when SearchParams enables it.
     */
    void markRecommendSearched() {
        if (SearchParams.isMarkRecommendSearched() && view instanceof ContactSearchContract.View) {
            ((ContactSearchContract.View) view).markRecommendSearched();
        }
    }

    /**
     * Turns valid org nodes from the remote recommend answer into intimacy objects with the
     * maximum score and saves all of them in UserIntimacyCache. With the reorder feature on, nodes
     * with negative searchCredibility go to lowCredibilityNodes instead of recommendObjects, and
     * the others are marked high credibility. With it off, every object goes to recommendObjects
     * unmarked.
     */
    static void cacheRemoteRecommend(OrgNodeItemWrapperObject wrapperObject) {
        if (wrapperObject != null && wrapperObject.orgNodeItemObjectList != null
                && wrapperObject.orgNodeItemObjectList.size() > 0) {
            // The logged threshold of 0.0 is the same bound the credibility comparison below uses.
            LogUtils2.log("search", "[Contact]lowCredibilityThreshold %f", new Object[]{Float.valueOf(0.0F)});
            List<UserIntimacyPushObject> pushObjects = new ArrayList<>();
            for (OrgNodeItemObject nodeItemObject : wrapperObject.orgNodeItemObjectList) {
                if (SearchUtils.isValidOrgNode(nodeItemObject)) {
                    // Objects without a positive uid are neither cached nor recommended.
                    UserIntimacyPushObject pushObject = UserIntimacyPushObject.fromOrgNodeItemObject(nodeItemObject,
                            (int) UserIntimacyPushObject.MAX_SCORE);
                    if (pushObject != null && pushObject.uid > 0L) {
                        pushObjects.add(pushObject);
                        FeatureConfig.getInstance();
                        // Only objects built from valid nodes are cached; the saved list includes
                        // the ones held back for low credibility.
                        if (FeatureConfig.isEnabled("f_search_low_credibility_rec_reorder")) {
                            if (nodeItemObject.searchCredibility < 0.0) {
                                lowCredibilityNodes.add(nodeItemObject);
                                continue;
                            }
                            pushObject.setHighCredibility(true);
                        }
                        recommendObjects.add(pushObject);
                    }
                }
            }
            // No cache write happens when no node produced an object.
            if (!pushObjects.isEmpty()) {
                UserIntimacyCache.getInstance().save(pushObjects);
            }
        }
    }

    /**
     * Builds profile models from alias answers. A new uid becomes an alias model, either listed or
     * held as a partial match, and then fetches the full profile to replace its names. Uids
     * already listed or filtered by SearchUtils.isFilteredUid are skipped.
     */
    void processAliasResult(List list, String keyword, SearchQueryLogModel queryLog) {
        if (list != null && list.size() > 0) {
            List<BaseModel> models = new ArrayList<>();
            BaseModel.ModelType modelType = BaseModelFactory.getProfileModelType(listType);
            for (Map map : (List<Map>) list) {
                if (map != null) {
                    UserProfileObject user = new UserProfileObject();
                    try {
                        user.uid = Long.valueOf((String) map.get("openId"));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        continue;
                    }
                    user.alias = TextTruncator.truncate((String) map.get("alias"), keyword, 40);
                    // The nick copies the truncated alias until the fetched profile arrives.
                    user.nick = user.alias;
                    boolean fullMatch;
                    // The full-match check uses the untruncated alias from the map.
                    if (hasRoomForMore()) {
                        fullMatch = SearchUtils.isFullMatch((String) map.get("alias"), keyword, matchMode);
                    } else {
                        fullMatch = true;
                    }
                    // The skip happens after the match check, so duplicates and filtered uids
                    // never reach resultSources or the lists.
                    if (resultSources.containsKey(Long.valueOf(user.uid)) || SearchUtils.isFilteredUid(user.uid)) {
                        continue;
                    }
                    resultSources.put(user.uid, ContactSource.Alias);
                    BaseModel model = BaseModelFactory.createAliasProfileModel(modelType, user, keyword);
                    if (queryLog != null) {
                        model.setLogUUID(queryLog.getUUID());
                        model.getItemLogModel().queryLogModel = queryLog.getQueryLogModel();
                        model.setLogEntry(queryLog.getEntry());
                    }
                    model.setLogSearchType(SearchLogConsts.SearchTypeCode.ALIAS.getValue());
                    model.setLogValue(String.valueOf(user.uid));
                    if (fullMatch) {
                        models.add(model);
                        loadedCount++;
                    } else {
                        unFullMatchModels.add(model);
                        LogUtils2.log("search", "add mUnFullMatchDataList:%s,%s",
                                new Object[]{Integer.valueOf(unFullMatchModels.size()), ContactSource.Alias});
                    }
                    // The loader updates both the temporary profile and the model's identity
                    // object when the profile arrives.
                    ProfileLoader loader = new ProfileLoader(user);
                    if (model != null) {
                        loader.identity = model.getUserIdentityObject();
                    }
                    loader.fetchProfile(user.uid);
                }
            }
            dataList.addAll(models);
            view.update(dataList);
            refreshWithSnapshot();
            return;
        }
        view.update(dataList);
    }

    /**
     * Parses each map into a UserProfileObject, drops entries that parse to null, and hands the
     * rest to processUserProfiles. A null list is treated as empty.
     */
    void processUserProfileMaps(String keyword, SearchQueryLogModel queryLog, List list, ContactSource from) {
        List<UserProfileObject> users = new ArrayList<>();
        if (list != null) {
            for (Map map : (List<Map>) list) {
                UserProfileObject user = ContactInterface.getInstance().parseUserProfile(map);
                if (user != null) {
                    users.add(user);
                }
            }
        }
        processUserProfiles(keyword, queryLog, users, from);
    }

    /**
     * Sends the remote friend search unless remote search is unavailable, or recommend timed out
     * and SearchParams says to skip friend search after a timeout. In those cases it moves
     * straight to the more-friend step.
     */
    void searchRemoteFriends() {
        if (SearchUtils.canSearchRemote() && (!recommendTimedOut || !SearchParams.isSkipFriendSearchAfterTimeout())) {
            SearchBaselineUtils.begin("qt_remote_friend");
            RemoteFriendCallback friend = new RemoteFriendCallback(this, this, getKeyWord(),
                    SearchLogConsts.SearchTypeCode.FRIEND.getValue(), getQueryLog());
            // Always requests from offset 0 with pageSize, whatever pageStart holds.
            SearchApiProvider.getApi().searchFriendEx(getQueryLog().getUUID(), getKeyWord(), 0, pageSize,
                    (ApiEventListener) friend);
            return;
        }
        searchStep = STEP_MORE_FRIEND;
        resetPageIfNeeded();
        onLoadByPage();
    }

    /**
     * Builds profile models from contact search items with a positive uid. It uses the same
     * full-match and duplicate rules as processUserProfiles, but matches on the nick alone.
     */
    void processContactItems(String keyword, SearchQueryLogModel queryLog, List list, ContactSource from) {
        if (list != null && list.size() > 0) {
            List<BaseModel> models = new ArrayList<>();
            BaseModel.ModelType modelType = BaseModelFactory.getProfileModelType(listType);
            for (ContactSearchItem item : (List<ContactSearchItem>) list) {
                if (item != null && item.uid > 0L) {
                    UserProfileObject user = new UserProfileObject();
                    user.uid = item.uid;
                    user.nick = item.nick;
                    user.avatarMediaId = item.avatarMediaId;
                    user.userType = item.userType;
                    boolean fullMatch;
                    // The full-match check uses the nick before it is truncated to 40 characters.
                    if (hasRoomForMore()) {
                        fullMatch = SearchUtils.isFullMatch(user.nick, keyword, matchMode);
                    } else {
                        fullMatch = true;
                    }
                    user.nick = TextTruncator.truncate(user.nick, keyword, 40);
                    int i = 0;
                    boolean containsKey = resultSources.containsKey(user.uid);
                    if (!containsKey) {
                        BaseModel model = BaseModelFactory.createProfileModel(from, modelType, user, keyword);
                        model.addContactSource(from);
                        if (queryLog != null) {
                            model.setLogUUID(queryLog.getUUID());
                            model.getItemLogModel().queryLogModel = queryLog.getQueryLogModel();
                            model.setLogEntry(queryLog.getEntry());
                        }
                        // The recall flag comes from each item's searchCallbackMode.
                        model.setRecallSearchResult(SearchUtils.isRecallMode(item.searchCallbackMode));
                        model.setLogSearchType(ContactSource.getSearchLogType(from));
                        model.setLogValue(String.valueOf(user.uid));
                        if (fullMatch) {
                            resultSources.put(user.uid, from);
                            models.add(model);
                            loadedCount++;
                            continue;
                        }
                        resultSources.put(user.uid, from);
                        unFullMatchModels.add(model);
                        LogUtils2.log("search", "add mUnFullMatchDataList:%s,%s",
                                new Object[]{Integer.valueOf(unFullMatchModels.size()), from});
                        continue;
                    }
                    // An uid already listed gains this source on its models in dataList and in
                    // unFullMatchModels.
                    for (int j = 0; j < dataList.size(); j++) {
                        BaseModel existing = dataList.get(j);
                        if (existing != null && existing.getUserIdentityObject() != null
                                && existing.getUserIdentityObject().uid == user.uid) {
                            existing.addContactSource(from);
                        }
                    }
                    for (; i < unFullMatchModels.size(); i++) {
                        BaseModel existing = (BaseModel) unFullMatchModels.get(i);
                        if (existing != null && existing.getUserIdentityObject() != null
                                && existing.getUserIdentityObject().uid == user.uid) {
                            existing.addContactSource(from);
                        }
                    }
                }
            }
            dataList.addAll(models);
            view.update(dataList);
            refreshWithSnapshot();
            return;
        }
        view.update(dataList);
    }

    /**
     * Builds local contact models from parsed maps. A contact fully matches if the keyword fully
     * matches its name or phone number, while room remains. A contact whose positive uid is
     * already listed only gains the LocalContact source. Contacts with uid 0 are never
     * deduplicated.
     */
    void processLocalContacts(String keyword, SearchQueryLogModel queryLog, List list) {
        if (list != null && list.size() > 0) {
            List<BaseModel> models = new ArrayList<>();
            BaseModel.ModelType modelType = BaseModelFactory.getLocalContactModelType(listType);
            for (int i = 0; i < list.size(); i++) {
                LocalContactObject contact = ContactInterface.getInstance().parseLocalContact((Map) list.get(i));
                boolean fullMatch;
                // Both fields are checked before either is truncated to 40 characters.
                if (hasRoomForMore() && !SearchUtils.isFullMatch(contact.name, keyword, matchMode)
                        && !SearchUtils.isFullMatch(contact.phoneNumber, keyword, matchMode)) {
                    fullMatch = false;
                } else {
                    fullMatch = true;
                }
                contact.name = TextTruncator.truncate(contact.name, keyword, 40);
                contact.phoneNumber = TextTruncator.truncate(contact.phoneNumber, keyword, 40);
                // Only contacts with a positive uid are checked against resultSources.
                if (contact.uid > 0L) {
                    if (resultSources.containsKey(contact.uid)) {
                        for (int j = 0; j < dataList.size(); j++) {
                            BaseModel existing = dataList.get(j);
                            if (existing != null && existing.getUserIdentityObject() != null
                                    && existing.getUserIdentityObject().uid == contact.uid) {
                                existing.addContactSource(ContactSource.LocalContact);
                            }
                        }
                        continue;
                    }
                    if (!fullMatch && resultSources.containsKey(contact.uid)) {
                        for (int j = 0; j < unFullMatchModels.size(); j++) {
                            BaseModel existing = (BaseModel) unFullMatchModels.get(j);
                            if (existing != null && existing.getUserIdentityObject() != null
                                    && existing.getUserIdentityObject().uid == contact.uid) {
                                existing.addContactSource(ContactSource.LocalContact);
                            }
                        }
                    }
                }
                // The model is built from the truncated name and number.
                BaseModel model = BaseModelFactory.createLocalContactModel(modelType, contact, keyword);
                model.addContactSource(ContactSource.LocalContact);
                if (queryLog != null) {
                    model.setLogUUID(queryLog.getUUID());
                    model.getItemLogModel().queryLogModel = queryLog.getQueryLogModel();
                    model.setLogEntry(queryLog.getEntry());
                }
                model.setLogSearchType(SearchLogConsts.SearchTypeCode.LOCAL_CONTACT.getValue());
                // Full matches count toward loadedCount; only those with a positive uid get a log
                // value and a resultSources entry.
                if (fullMatch) {
                    models.add(model);
                    loadedCount++;
                    if (contact.uid > 0L) {
                        model.setLogValue(String.valueOf(contact.uid));
                        resultSources.put(contact.uid, ContactSource.LocalContact);
                    }
                } else {
                    resultSources.put(contact.uid, ContactSource.LocalContact);
                    unFullMatchModels.add(model);
                    LogUtils2.log("search", "add mUnFullMatchDataList:%s,%s",
                            new Object[]{Integer.valueOf(unFullMatchModels.size()), ContactSource.LocalContact});
                }
                // Contacts linked to a user fetch that user's profile, which sets the avatar and
                // identity on the model.
                if (contact.uid > 0L && model instanceof LocalContactModel) {
                    LocalContactModel localContactModel = (LocalContactModel) model;
                    ProfileLoader loader = new ProfileLoader(localContactModel);
                    loader.identity = localContactModel.getUserIdentityObject();
                    loader.fetchProfile(contact.uid);
                }
            }
            dataList.addAll(models);
            view.update(dataList);
            refreshWithSnapshot();
            return;
        }
        view.update(dataList);
    }

    /**
     * Only the codes 500 and 40006 count. A null code gives false, because equals is called on the
     * literals.
     */
    static boolean isServerError(String code) {
        if ("500".equals(code)) {
            return true;
        }
        if ("40006".equals(code)) {
            return true;
        }
        return false;
    }

    /**
     * External contacts share the org node path, built as external-contact models and inserted at
     * the front of their batch.
     */
    void processExternalContacts(String keyword, SearchQueryLogModel queryLog, OrgNodeItemWrapperObject wrapperObject) {
        processOrgContacts(keyword, queryLog, wrapperObject, true);
    }

    /**
     * Applies server intimacy data that is newer than the versions sent. Recommend models whose
     * uid was deleted are removed from recommendModels and dataList; updated ones get the new
     * object and keep their old alias. The view and recommend group are refreshed only when the
     * pusher produced a result.
     */
    void updateUserIntimacy(Map versionMap, List list) {
        if (list != null) {
            PushUserResultObject resultObject = new PushUserResultObject();
            resultObject.objectList = new ArrayList<>();
            for (PushUserObject pushUserObject : (List<PushUserObject>) list) {
                // Example: sent version 5 and server version 7 is applied; server version 5 is
                // dropped.
                if (pushUserObject != null && pushUserObject.obj != null
                        && versionMap.containsKey(pushUserObject.obj.uid)
                        && (Long) versionMap.get(pushUserObject.obj.uid) < pushUserObject.obj.version) {
                    resultObject.objectList.add(pushUserObject);
                }
            }
            if (!resultObject.objectList.isEmpty()) {
                resultObject.updateTime = CallbackChecks.now();
                resultObject.size = resultObject.objectList.size();
                // forceUpdate is set before apply, and pusher.result is read afterwards to find
                // what was deleted and updated.
                UserIntimacyPusher pusher = new UserIntimacyPusher();
                pusher.resultObject = resultObject;
                pusher.forceUpdate = true;
                pusher.apply();
                if (pusher.result != null) {
                    // Deleted and updated uids are collected first, then applied in one pass over
                    // recommendModels.
                    Map<Long, UserIntimacyPushObject> newUidMap = new HashMap<>();
                    List<Long> deletedUids = new ArrayList<>();
                    if (pusher.result.deleted != null) {
                        for (UserIntimacyPushObject object : pusher.result.deleted) {
                            if (object != null) {
                                deletedUids.add(Long.valueOf(object.uid));
                            }
                        }
                    }
                    if (pusher.result.updated != null) {
                        for (UserIntimacyPushObject object : pusher.result.updated) {
                            if (object != null) {
                                newUidMap.put(object.uid, object);
                            }
                        }
                    }
                    Iterator<BaseModel> iterator = recommendModels.iterator();
                    while (iterator.hasNext()) {
                        BaseModel bm = iterator.next();
                        if (bm != null && bm instanceof RecommendContactModel) {
                            RecommendContactModel model = (RecommendContactModel) bm;
                            long uid = model.getUid();
                            // Removal goes through the iterator, so the loop can continue safely.
                            if (deletedUids.contains(uid)) {
                                iterator.remove();
                                if (dataList.contains(bm)) {
                                    dataList.remove(bm);
                                }
                                continue;
                            }
                            // The old alias is copied onto the new object, because the server data
                            // does not carry the alias gathered for this search.
                            if (newUidMap.containsKey(uid)) {
                                UserIntimacyPushObject newObject = newUidMap.get(uid);
                                if (model.getUserIntimacyPushObject() != null) {
                                    newObject.alias = model.getUserIntimacyPushObject().alias;
                                }
                                // When the model's uid equals AuthService's open id, the old
                                // searchExtra2OrgModel is kept if the new object has none.
                                if (AuthService.getInstance().getOpenId() == model.getUid()) {
                                    if (model != null && newObject != null) {
                                        SearchExtra2OrgModel origin = model.getUserIntimacyPushObject().searchExtra2OrgModel;
                                        if (newObject.searchExtra2OrgModel == null) {
                                            newObject.searchExtra2OrgModel = origin;
                                        }
                                        model.setUserIntimacyPushObject(newObject);
                                    }
                                    continue;
                                }
                                model.setUserIntimacyPushObject(newObject);
                            }
                        }
                    }
                    // Refreshes both the main list and the recommend group after the changes.
                    view.update(dataList);
                    if (view instanceof ContactSearchContract.View) {
                        ((ContactSearchContract.View) view).updateAllFragment(SearchGroupType.RECOMMEND, recommendModels);
                    }
                }
            }
        }
    }

    /**
     * Loads the org profile of the clicked contact for its org and passes the result, with the
     * object, to UserProfileListener. A null object does nothing.
     */
    void refreshClickedProfile(UserIntimacyPushObject clickedObject) {
        if (clickedObject != null) {
            ContactInterface.getInstance().getOrgUserProfile(clickedObject.uid, clickedObject.orgId,
                    new UserProfileListener(this, clickedObject));
        }
    }

    /**
     * Bundle arguments are not read by this presenter.
     */
    @Override
    public void setBundle(Bundle bundle) {
    }

    @Override
    public void setSelected(boolean selected) {
    }

    /**
     * Loads the full user profile of a result and refreshes its display data.
     */
    final class ProfileLoader {
        /**
         * The identity object of the model being filled. The profile copy writes display names
         * into it.
         */
        UserIdentityObject identity;
        /**
         * Set when the result came from an alias or profile answer. The fetched profile is copied
         * into it and its names are truncated around the keyword.
         */
        UserProfileObject userProfile;
        /**
         * Set when the result is a local contact. Only the avatar and identity are updated, with
         * no truncation.
         */
        LocalContactModel localContact;

        ProfileLoader(UserProfileObject user) {
            this.userProfile = user;
        }

        ProfileLoader(LocalContactModel local) {
            this.localContact = local;
        }

        /**
         * Fetches one user's profile and applies it to whichever target this loader was built for,
         * then refreshes the view and the contact group. Failures are ignored, so the model keeps
         * the data it had.
         */
        public final void fetchProfile(long uid) {
            ApiEventListener main = new ApiEventListener() {
                @Override
                public final void onDataReceived(Object obj) {
                    UserProfileObject remote = (UserProfileObject) obj;
                    if (remote == null) {
                        return;
                    }
                    // The labelled block lets the user-type-10 removal skip the profile copy and
                    // still reach the view refresh below.
                    update:
                    {
                        // drop results of user type 10 from the lists
                        if (remote.userType == 10) {
                            // The type check is on by default and can be turned off with the
                            // feature switch.
                            FeatureConfig.getInstance();
                            if (FeatureConfig.isEnabled("f_search_alias_search_check_user_type", true)) {
                                // Only the first model whose id equals the uid is removed, from
                                // dataList and from unFullMatchModels, while dataList's lock is
                                // held.
                                synchronized (SearchContactPresenter.this.dataList) {
                                    Iterator iterator = SearchContactPresenter.this.dataList.iterator();
                                    while (iterator.hasNext()) {
                                        BaseModel next = (BaseModel) iterator.next();
                                        if (next != null && TextUtils.equals(next.getId(), String.valueOf(remote.uid))) {
                                            iterator.remove();
                                            break;
                                        }
                                    }
                                    // A held partial match with the same id is removed too, so it
                                    // is not appended later.
                                    Iterator unFullMatchIterator = unFullMatchModels.iterator();
                                    while (unFullMatchIterator.hasNext()) {
                                        BaseModel next = (BaseModel) unFullMatchIterator.next();
                                        if (next != null && TextUtils.equals(next.getId(), String.valueOf(remote.uid))) {
                                            unFullMatchIterator.remove();
                                            break;
                                        }
                                    }
                                    break update;
                                }
                            }
                        }
                        // The fetched profile is copied into the local one, then into the
                        // identity.
                        if (userProfile != null) {
                            UserProfileObject.copyUserProfile(remote, userProfile);
                            UserIdentityObject.copyFromUserProfileObject(userProfile, identity);
                            if (identity != null) {
                                identity.alias = NameSanitizer.sanitize(identity.alias);
                                identity.nick = NameSanitizer.sanitize(identity.nick);
                                // The display name prefers the sanitized alias and falls back to
                                // the nick when the alias is empty.
                                identity.displayName = TextUtils.isEmpty(identity.alias) ? identity.nick : identity.alias;
                                userProfile.alias = TextTruncator.truncate(identity.alias, getKeyWord(), 40);
                                userProfile.nick = TextTruncator.truncate(identity.nick, getKeyWord(), 40);
                            }
                        } else if (localContact != null) {
                            localContact.setMediaId(remote.avatarMediaId);
                            UserIdentityObject.copyFromUserProfileObject(remote, identity);
                            if (identity != null) {
                                identity.alias = NameSanitizer.sanitize(identity.alias);
                                identity.nick = NameSanitizer.sanitize(identity.nick);
                                identity.displayName = TextUtils.isEmpty(identity.alias) ? identity.nick : identity.alias;
                            }
                        }
                    }

                    // Runs after either branch, including after a removal, so the list on screen
                    // matches dataList.
                    view.update(dataList);
                    if (view instanceof ContactSearchContract.View) {
                        ((ContactSearchContract.View) view).updateAllFragment(SearchGroupType.CONTACT, null);
                    }
                }

                // Failed profile loads are ignored.
                @Override
                public final void onException(String code, String reason) {
                }

                @Override
                public final void onProgress(Object o, int i) {
                }
            };

            // With an activity, the listener is wrapped by the event butler's newCallback and tied
            // to that activity.
            ApiEventListener eventListener = main;
            if (activity != null) {
                eventListener = ((EventButler) Doraemon.getArtifact("EVENTBUTLER"))
                        .newCallback(main, ApiEventListener.class, activity);
            }

            ContactInterface.getInstance().getUserProfile(uid, eventListener);
        }
    }

    /** The recommended contacts' intimacy entries gathered for the running keyword (click history, me, alias and recommend answers). */
    static final List<UserIntimacyPushObject> recommendObjects = Collections.synchronizedList(new ArrayList<UserIntimacyPushObject>());
    /** The peers of the user's single chats, for the non-relation step. */
    static final Set<Long> nonRelationUids = Collections.newSetFromMap(new ConcurrentHashMap<Long, Boolean>());
    /** The results held back as not-full matches, shown after the full ones. */
    final List<BaseModel> unFullMatchModels = Collections.synchronizedList(new ArrayList<BaseModel>());
    /** Where each listed user came from, by uid. */
    final Map<Long, ContactSource> resultSources = new ConcurrentHashMap<>();
    /** The org step's cursors, one per multi-org request. */
    final List<String> orgCursors = new ArrayList<>();
    /** The first results shown in the contact group (up to the recommend count plus 4). */
    final List<BaseModel> cutDownList = Collections.synchronizedList(new ArrayList<BaseModel>());
    /** Org nodes of low credibility, set aside to be shown after the recall results. */
    static final List<OrgNodeItemObject> lowCredibilityNodes = Collections.synchronizedList(new ArrayList<OrgNodeItemObject>());
}
