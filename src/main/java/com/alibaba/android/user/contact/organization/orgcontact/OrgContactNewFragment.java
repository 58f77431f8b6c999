/*
 * Shows one level of an organization's contact tree (a department node, a department id, a label
 * or search results) in a list, and, depending on the scene mode from its arguments, adds
 * select-all headers, guide headers, invite entries and a menu. onCreate turns the arguments into
 * fields and builds an OrgListPresenter and an OrgInviteFuc, onCreateView finds the views, and
 * onActivityCreated registers the local broadcast receiver, creates the OrgAdapter and starts the
 * first loadOrgList. The presenter reports back through the IPresenterListener methods
 * (showProgress, onSuccess, showError, showEmptyView), and onSuccess rebuilds headers, selection,
 * the footer, the invite bar and the empty state from the presenter's model list. The fields
 * searchKeyword, selectAllChecked, hasData and retryCount are shared by the select-all handlers,
 * scroll paging and the retry view. onDestroy unregisters the receiver and the settings listener
 * and releases the presenter.
 */
package com.alibaba.android.user.contact.organization.orgcontact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.idl.OrganizationModel;
import com.alibaba.android.dingtalk.userbase.model.FilterObject;
import com.alibaba.android.dingtalk.userbase.model.OrgDeptNodeObject;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeObject;
import com.alibaba.android.dingtalk.userbase.model.OrgMemberObject;
import com.alibaba.android.dingtalk.userbase.model.OrgNodeItemObject;
import com.alibaba.android.dingtalk.userbase.model.OrgPermissionObject;
import com.alibaba.android.dingtalk.userbase.model.OrganizationSettingsObject;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.event.EventCenterAPI;
import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.widgets.WaterDrawable;
import com.alibaba.android.dingtalkbase.widgets.views.MotionTrackListView;
import com.alibaba.android.dingtalkui.widget.DtEmptyView;
import com.alibaba.android.rimet.realm.RealmInterface;
import com.alibaba.android.user.contact.activation.ActiveInviteView;
import com.alibaba.android.user.contact.activities.OrgInviteFuc;
import com.alibaba.android.user.contact.homepage.v3.model.branch.UnionNodeType;
import com.alibaba.android.user.contact.organization.base.BaseContactFragment;
import com.alibaba.android.user.contact.organization.base.INavigatorInterface;
import com.alibaba.android.user.contact.organization.base.IPresenterListener;
import com.alibaba.android.user.contact.organization.base.OnSearchListener;
import com.alibaba.android.user.contact.organization.orgcontact.header.SelectAllHeaderHolder;
import com.alibaba.android.user.contact.organization.orgcontact.header.SelectAllLabelHeaderHolder;
import com.alibaba.android.user.contact.organization.v2.UserContactActivityV2;
import com.alibaba.android.user.contact.utils.UserUtils;
import com.alibaba.android.user.contact.view.ExtraInviteMemberView;
import com.alibaba.android.user.idl.models.HrmEmpWithdrawVPO;
import com.alibaba.android.user.idl.services.HRMEmpWithdrawIService;
import com.alibaba.android.user.manager.header.HeaderType;
import com.alibaba.android.user.model.OrgAttachObject;
import com.alibaba.android.user.model.OrgInviteObject;
import com.alibaba.dingtalk.oabase.OAInterface;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.selrovel.protocol.core.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.ActivityUtils;
import unnamed.AnalyticsTracker;
import unnamed.BitmapUtils;
import unnamed.ChatResources;
import unnamed.CloudConfigUtils;
import unnamed.CollectionUtils;
import unnamed.ContactFeatures;
import unnamed.CreateDeptGuide;
import unnamed.EventTracker;
import unnamed.ContactHeaderManager;
import unnamed.HeaderManager;
import unnamed.LoadCallback;
import unnamed.ListScrollHandler;
import unnamed.NodeIdUtils;
import unnamed.OrgAdapter;
import unnamed.OrgEngine;
import unnamed.OrgHeaderHelper;
import unnamed.OrgListPresenter;
import unnamed.OrgNavigator;
import unnamed.OrgStatusChecker;
import unnamed.ChosenHelper;
import unnamed.MainThreadHandler;
import unnamed.PreferenceHelper;
import unnamed.ProfileLogger;
import unnamed.ProfileVersionManager;
import unnamed.QuitOrgHelper;
import unnamed.ResourceIds4;
import unnamed.ResourceUtils;
import unnamed.ServiceManager;
import unnamed.SetManagerGuide;
import unnamed.SpmTracker;
import unnamed.StatisticsTracker;
import unnamed.StringUtils;
import unnamed.TagCodeChecker;
import unnamed.ThemeIcons;
import unnamed.UpgradeGuide;
import unnamed.UserEngine;
import unnamed.UserNavigator;
import unnamed.ViewUtils;

public class OrgContactNewFragment extends BaseContactFragment implements View.OnClickListener, OrgInviteFuc.OrgInviteFuncListener, IPresenterListener, OnSearchListener {
    static final String TAG = OrgContactNewFragment.class.getName();
    /**
     * Spinner inside the list footer. Load-more requests show it, and onSuccess leaves it visible
     * only when the presenter reports more pages.
     */
    View footerLoadingView;
    private View inviteMemberLayout;
    private View inviteMemberDivider;
    private DtEmptyView emptyView;
    private View unionOrgDesView;
    private View unionOrgDivider;
    private IconFontTextView unionOrgIconView;
    private TextView unionOrgTextView;
    private View selectAllHeader;
    private CheckBox selectAllCheckBox;
    /**
     * Presenter that owns the model list the adapter shows. Every load, search and select-all
     * request goes through it, and its results come back to this fragment through the
     * IPresenterListener callbacks.
     */
    OrgListPresenter orgContactModel;
    private WaterDrawable waterDrawable;
    private boolean showWaterMark;
    private String searchKeyword;
    private ActiveInviteView activeInviteView;
    /**
     * Alert shown when adding chosen users fails with code 12115; it is kept in this field so
     * onDestroy can dismiss it if it is still showing.
     */
    AlertDialog duplicateDialog;
    private ExtraInviteMemberView inviteMemberEntry;
    private View listContainer;
    /**
     * Origin passed to the invite page. onCreate takes it from the "origin" argument, or sets 1000
     * or 9999 for an org creator or admin at the org level; zero or less makes onCreateView hide
     * the extra invite entry.
     */
    int inviteOrigin;
    String inviteOriginMeta;
    private String inviteTitle;
    private String inviteSubTitle;
    String inviteScene;
    /**
     * Users delivered by the "add_to_org_eapp_invite_member" broadcast. addInviteMembers prunes
     * this list and fills in user details in place before handing it to the adapter's chooser.
     */
    List<UserIdentityObject> pendingInviteMembers;
    /**
     * Statistic id for the first load; the sub-step timings "1" and "2" of that load are recorded
     * under it.
     */
    private String statIdOrgContact;
    /**
     * Statistic id for every load after the first, begun anew in each loadOrgList call.
     */
    private String statIdRefresh;
    /**
     * Maximum number of people that can be chosen, taken from the "count_limit" argument and
     * passed to the adapter and to the label select-all header.
     */
    private int countLimit;
    private String countLimitStr;
    private int operateOrg;
    private HeaderManager headerManager;
    private EventCenterAPI.EventListener eventListener;
    private int choosePeopleAction;
    OrgNodeItemObject orgNode;
    private OrgInviteFuc inviteFuc;
    private ChosenHelper chosenHelper;
    private FilterObject filterObject;
    private boolean needChangeDept;
    private INavigatorInterface navigator;
    OrgAdapter orgAdapter;
    private MotionTrackListView listView;
    private View progressView;
    private View footerView;
    /**
     * Picker scene from the "choose_mode" argument, 2 when absent. Scene 2 gets the manage menu,
     * guide headers and invite entries; 5 and 6 load departments only; 0, 3, 5, 7, 8 and 9 may get
     * a select-all header; and 7 to 9 count as the label modes.
     */
    private int sceneMode = 2;
    /**
     * True in scenes 5 and 6; it makes the presenter load departments only and forces nodeType 0
     * into the filter used by loadByNode.
     */
    private boolean isDeptMode = false;
    /**
     * Latest invite info from OrgInviteFuc. showEmptyView reads its toggle to decide whether a
     * non-manager gets an invite button.
     */
    private OrgInviteObject inviteInfo = null;
    private boolean inviteToggle = false;
    /**
     * Organization being shown; every presenter request, invite page and setting lookup is keyed
     * by it.
     */
    long orgId = 0;
    /**
     * Department being shown. When the argument is missing it falls back to the node's department,
     * and it also forms the identity that choose-result broadcasts must match.
     */
    long deptId = 0;
    private long labelId = 0;
    /**
     * True while a select-all is running. onSuccess then marks every loaded node and chains more
     * loadAll calls, and the error view retries with loadAll instead of a plain reload.
     */
    boolean selectAllChecked = false;
    /**
     * Whether the request in flight is a load-more; onSuccess skips header and adapter setup for
     * load-more results.
     */
    private boolean isScrollLoad = false;
    /**
     * Whether the presenter reported more pages. When it is false, checking select-all marks the
     * already loaded list at once instead of calling loadAll.
     */
    private boolean hasData = true;
    private boolean searchMode = false;
    /**
     * Set by the first successful load and never cleared here.
     */
    boolean loaded = false;
    boolean emptyShown = false;
    /**
     * Number of loadAll calls chained by onSuccess for one select-all. Each select-all toggle
     * resets it to zero, and the presenter's maxLoadTimes caps it.
     */
    private int retryCount = 0;
    /**
     * True until the first load finishes or fails; it routes statistics to statIdOrgContact
     * instead of statIdRefresh.
     */
    private boolean firstLoadPending = true;
    /**
     * True only when the org is a realm org whose "show_exit_org" config is false; it suppresses
     * the more menu item.
     */
    private boolean hideExitOrg = true;
    /**
     * Cached result of the roster withdraw request; once it is set, the more menu opens the quit
     * page without a new request.
     */
    HrmEmpWithdrawVPO quitOrgData = null;
    /**
     * Guard that keeps a second tap from starting a second withdraw request while one is pending;
     * it is cleared on success, on failure and when the ids are missing.
     */
    boolean quitRequesting = false;
    /**
     * Handler for the plain select-all header. Checking with pages still pending asks the
     * presenter to load everything, and onSuccess then marks the results; with no pages left it
     * marks the loaded list straight away. Unchecking clears the selection of the loaded list.
     */
    private SelectAllHeaderHolder.OnCheckListener selectAllListener = new SelectAllHeaderHolder.OnCheckListener() {
        @Override
        public final void onCheck(boolean isChecked) {
            OrgContactNewFragment.this.retryCount = 0;
            OrgContactNewFragment.this.selectAllChecked = isChecked;
            if (isChecked) {
                if (OrgContactNewFragment.this.hasData) {
                    OrgContactNewFragment.this.orgContactModel.loadAll(OrgContactNewFragment.this.getActivity(), OrgContactNewFragment.this.orgNode, OrgContactNewFragment.this.orgId, OrgContactNewFragment.this.filterObject);
                } else {
                    OrgContactNewFragment.this.chosenHelper.selectAll(OrgContactNewFragment.this.orgContactModel.getModelList(), true, OrgContactNewFragment.this.sceneMode);
                    OrgContactNewFragment.this.orgAdapter.notifyDataSetChanged();
                }
            } else {
                OrgContactNewFragment.this.chosenHelper.selectAll(OrgContactNewFragment.this.orgContactModel.getModelList(), false, OrgContactNewFragment.this.sceneMode);
                OrgContactNewFragment.this.orgAdapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * Handler for the label select-all header. It follows the same branches as the plain header
     * and shares the same selectAllChecked, retryCount and hasData state, so both headers drive
     * one select-all flow.
     */
    private SelectAllLabelHeaderHolder.OnCheckListener selectAllLabelListener = new SelectAllLabelHeaderHolder.OnCheckListener() {
        @Override
        public final void onCheck(boolean isChecked) {
            OrgContactNewFragment.this.retryCount = 0;
            OrgContactNewFragment.this.selectAllChecked = isChecked;
            if (isChecked) {
                if (OrgContactNewFragment.this.hasData) {
                    OrgContactNewFragment.this.orgContactModel.loadAll(OrgContactNewFragment.this.getActivity(), OrgContactNewFragment.this.orgNode, OrgContactNewFragment.this.orgId, OrgContactNewFragment.this.filterObject);
                } else {
                    OrgContactNewFragment.this.chosenHelper.selectAll(OrgContactNewFragment.this.orgContactModel.getModelList(), true, OrgContactNewFragment.this.sceneMode);
                    OrgContactNewFragment.this.orgAdapter.notifyDataSetChanged();
                }
            } else {
                OrgContactNewFragment.this.chosenHelper.selectAll(OrgContactNewFragment.this.orgContactModel.getModelList(), false, OrgContactNewFragment.this.sceneMode);
                OrgContactNewFragment.this.orgAdapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * Receiver for org and department change broadcasts plus two choose results. It does nothing
     * once the fragment is destroyed or before the adapter exists, and any action other than the
     * two special ones reloads the list from the first page.
     */
    private BroadcastReceiver orgReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (!OrgContactNewFragment.this.isFragmentDestroyed() && OrgContactNewFragment.this.orgAdapter != null) {
                if ("com.workapp.choose.people.from.contact".equals(intent.getAction())) {
                    // only handle results addressed to this fragment
                    if (!OrgContactNewFragment.this.getActivityIdentify().equals(intent.getStringExtra("activity_identify"))) {
                        return;
                    }
                    // Users picked elsewhere for this department are written to it through
                    // manageOrg; the list is reloaded when that call succeeds.
                    ArrayList<UserIdentityObject> chosenUsers = intent.getParcelableArrayListExtra("choose_user_identities");
                    OrgContactNewFragment.this.addChosenUsersToDept(chosenUsers);
                    return;
                }
                if ("add_to_org_eapp_invite_member".equals(intent.getAction())) {
                    // Only scenes 0 and 3 auto-select the invited members; every other scene just
                    // reloads the list.
                    if (OrgContactNewFragment.this.sceneMode != 0 && 3 != OrgContactNewFragment.this.sceneMode) {
                        OrgContactNewFragment.this.loadOrgList(false, false);
                        return;
                    }
                    OrgContactNewFragment.this.pendingInviteMembers = intent.getParcelableArrayListExtra("key_invite_member_list");
                    OrgContactNewFragment.this.addInviteMembers();
                    return;
                }
                OrgContactNewFragment.this.loadOrgList(false, false);
            }
        }
    };
    /**
     * Turns list scrolling into a vertical offset for the watermark, so the drawn text moves with
     * the content.
     */
    ListScrollHandler scrollListener = new ListScrollHandler() {
        @Override
        public final void onScrollYChanged(int scrollY) {
            OrgContactNewFragment.this.updateWaterMark(scrollY);
        }
    };

    @Override
    public final int getLayoutId() {
        return ResourceIds4.layout.fragment_enterprise_contact_new;
    }

    /**
     * Reads the arguments into fields and builds the presenter and the invite loader. It has to
     * run before onCreateView and onActivityCreated, which use orgContactModel, sceneMode,
     * inviteOrigin and the ids set here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = this.argumentBundle;
        this.choosePeopleAction = arg.getInt("choose_people_action");
        this.countLimit = arg.getInt("count_limit");
        this.countLimitStr = arg.getString("count_limit_str");
        this.sceneMode = arg.getInt("choose_mode", this.sceneMode);
        this.orgId = arg.getLong("display_enterprise_oid", 0L);
        this.orgNode = (OrgNodeItemObject) arg.getSerializable("node");
        this.deptId = arg.getLong("display_department_oid", 0L);
        // With no department argument the node's own department is used; for example, argument 0
        // and a node department of 42 give deptId 42.
        if (this.deptId <= 0 && this.orgNode != null && this.orgNode.deptObject != null) {
            this.deptId = this.orgNode.deptObject.deptId;
        }
        this.labelId = arg.getLong("intent_key_label_id", 0L);
        this.filterObject = (FilterObject) arg.getSerializable("intent_key_filter_model");
        this.needChangeDept = arg.getBoolean("key_need_change_dept", true);
        this.operateOrg = arg.getInt("orerate_org", 0);
        // The exit entry is hidden only for realm orgs whose config turns it off; any other org
        // keeps it available.
        this.hideExitOrg = RealmInterface.getInstance().isRealmOrg(this.orgId) && !RealmInterface.getInstance().getBooleanConfig("show_exit_org", true);
        this.navigator = new OrgNavigator();
        this.orgContactModel = new OrgListPresenter(getActivity(), this.orgNode, this.orgId);
        // Scenes 5 and 6 list departments only, and the presenter is told so through deptOnly.
        this.isDeptMode = this.sceneMode == 6 || this.sceneMode == 5;
        this.orgContactModel.deptOnly = this.isDeptMode;
        this.orgContactModel.setPresenterListener(this);
        this.inviteFuc = new OrgInviteFuc(this);
        final OrgInviteFuc orgInviteFuc = this.inviteFuc;
        // Invite info is requested for the whole org, which is why the department id is -1 rather
        // than deptId.
        long inviteOrgId = this.orgId;
        long inviteDeptId = -1;
        // With the cache enabled, cached JSON is delivered first and a refresh follows. The
        // delivery is posted to the main thread so it runs after onCreate returns. The runnable
        // checks the listener, which onDestroy clears, so a destroyed fragment is not called back.
        if (ContactFeatures.isInviteCacheEnabled()) {
            String cacheKey = OrgInviteFuc.getCacheKey(inviteOrgId, inviteDeptId);
            String inviteJson = ContactInterface.getInstance().getCachedValue(cacheKey);
            if (!StringUtils.isEmpty(inviteJson)) {
                final OrgInviteObject inviteObject = OrgInviteObject.fromJson(inviteJson);
                // deliver the cached invite info on the main thread before refreshing it
                MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (orgInviteFuc.listener != null) {
                            orgInviteFuc.listener.funcDidLoadInviteInfo(orgInviteFuc, inviteObject, OrgInviteFuc.LoadFrom.CACHE);
                        }
                    }
                });
            }
            orgInviteFuc.refreshInviteInfo(inviteOrgId, inviteDeptId);
        } else {
            orgInviteFuc.loadInviteInfo(inviteOrgId, inviteDeptId);
        }
        // External and partner department nodes skip all invite setup, which leaves inviteOrigin
        // at 0 and so hides the extra invite entry.
        if (this.orgNode == null || this.orgNode.deptObject == null || !(NodeIdUtils.isExternalDept(this.orgNode.deptObject) || NodeIdUtils.isPartnerDept(this.orgNode.deptObject))) {
            this.inviteOrigin = arg.getInt("origin", 0);
            if (!arg.getBoolean("disableInvite", false)) {
                // Invite values come from the arguments when an origin was given, a department is
                // shown, the scene is a department or default scene, or the user is neither
                // creator nor admin. Only a creator or admin at org level in another scene gets
                // synthesized defaults.
                if (this.inviteOrigin > 0 || this.deptId > 0 || this.isDeptMode || this.sceneMode == 2 || !(UserNavigator.isOrgCreator(this.orgId) || UserNavigator.isOrgAdmin(this.orgId))) {
                    this.inviteOriginMeta = arg.getString("originMeta");
                    this.inviteTitle = arg.getString("inviteTitle");
                    this.inviteSubTitle = arg.getString("inviteSubTitle");
                    this.inviteScene = arg.getString("inviteScene");
                } else {
                    boolean isResident = false;
                    if (this.orgNode != null && this.orgNode.deptObject != null && NodeIdUtils.isResidentDept(this.orgNode.deptObject)) {
                        // A resident department gets origin 1000 with the resident texts as title
                        // and subtitle.
                        this.inviteOrigin = 1000;
                        this.inviteOriginMeta = "residentHouseholderSet";
                        this.inviteTitle = getString(ResourceIds4.string.dt_contact_set_resident);
                        this.inviteSubTitle = getString(ResourceIds4.string.dt_contact_set_resident_des);
                        this.inviteScene = "residentHouseholderSet";
                        isResident = true;
                    }
                    if (!isResident) {
                        // Any other creator or admin case gets origin 9999, and the host
                        // activity's title, or an empty string, becomes the meta.
                        this.inviteOrigin = 9999;
                        this.inviteOriginMeta = this.hostActivity != null ? String.valueOf(this.hostActivity.getTitle()) : "";
                        this.inviteScene = "adminDefault";
                    }
                }
            }
        }
        // Both ids are created up front, but only the first-load timer starts here; loadOrgList
        // starts the refresh timer for later loads.
        this.statIdOrgContact = StatisticsTracker.getInstance().genStatisticId("org_contact");
        this.statIdRefresh = StatisticsTracker.getInstance().genStatisticId("org_contact", "refresh");
        StatisticsTracker.getInstance().begin(this.statIdOrgContact);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = this.contentView;
        this.listView = (MotionTrackListView) rootView.findViewById(ResourceIds4.id.list_view);
        this.listView.setDividerHeight(0);
        // Reaching the bottom requests the next page and passes selectAllChecked through, so a
        // running select-all keeps marking new pages. Scroll events go to both the watermark
        // handler and the base class listener.
        this.listView.setOnScrollListener(new BaseContactFragment.ScrollListener() {
            @Override
            public final void onScrollToBottom(AbsListView view, int scrollState) {
                ProfileLogger.info(OrgContactNewFragment.TAG, "onScrollChanged", new Object[0]);
                OrgContactNewFragment.this.footerLoadingView.setVisibility(View.VISIBLE);
                OrgContactNewFragment.this.loadOrgList(true, OrgContactNewFragment.this.selectAllChecked);
                OrgContactNewFragment.this.scrollListener.onScrollStateChanged(view, scrollState);
            }

            @Override
            public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                OrgContactNewFragment.this.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
        // Applies the background before the org settings are read in onActivityCreated;
        // showWaterMark is still false here, so the list gets the plain background color.
        updateWaterMark(0);
        this.progressView = rootView.findViewById(ResourceIds4.id.rl_progress);
        // The footer is added before onSuccess first sets the adapter. Its loading view is what
        // load-more and onSuccess toggle.
        this.footerView = LayoutInflater.from(getActivity()).inflate(ResourceIds4.layout.footer_view, (ViewGroup) null);
        this.listView.addFooterView(this.footerView);
        this.footerLoadingView = this.footerView.findViewById(ResourceIds4.id.footer_loading_view);
        this.emptyView = (DtEmptyView) rootView.findViewById(ResourceIds4.id.list_empty_view);
        this.listContainer = rootView.findViewById(ResourceIds4.id.ll_list_container);
        this.inviteMemberLayout = rootView.findViewById(ResourceIds4.id.layout_invite_member);
        this.inviteMemberDivider = rootView.findViewById(ResourceIds4.id.layout_invite_member_divider);
        this.inviteMemberEntry = (ExtraInviteMemberView) rootView.findViewById(ResourceIds4.id.org_invite_member_entry);
        // The org header helper is attached only in scene 2 and only when its feature is enabled.
        if (!isNotDefaultMode() && ContactFeatures.isOrgHeaderEnabled()) {
            this.orgContactModel.headerHelper = new OrgHeaderHelper(getActivity(), rootView);
        }
        // The extra invite entry is hidden in the label scenes 7 to 9 and whenever no invite
        // origin was set.
        if (this.sceneMode == 7 || this.sceneMode == 8 || this.sceneMode == 9 || this.inviteOrigin <= 0) {
            hideInviteEntry();
        } else {
            ViewUtils.setVisibility(this.inviteMemberEntry, 0);
            String conversionId = this.argumentBundle.getString("conversation_id");
            // Without a conversation id a tap opens the invite page directly. With one, the entry
            // binds all invite parameters itself and reports when it hides, so the fragment can
            // run hideInviteEntry.
            if (TextUtils.isEmpty(conversionId)) {
                this.inviteMemberEntry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        OrgContactNewFragment.this.inviteExtraMember();
                    }
                });
            } else {
                ExtraInviteMemberView.Params params = new ExtraInviteMemberView.Params();
                params.origin = this.inviteOrigin;
                params.originMeta = this.inviteOriginMeta;
                params.inviteScene = this.inviteScene;
                params.deptId = this.deptId;
                params.conversationId = conversionId;
                params.orgId = this.orgId;
                params.permission = this.orgContactModel.permission;
                params.node = this.orgNode;
                params.title = this.inviteTitle;
                params.subTitle = this.inviteSubTitle;
                this.inviteMemberEntry.setOnShowChangeListener(new ExtraInviteMemberView.OnShowChangeListener() {
                    @Override
                    public final void onShowChange(boolean isShow) {
                        if (!isShow) {
                            OrgContactNewFragment.this.hideInviteEntry();
                        }
                    }
                });
                this.inviteMemberEntry.bind(params);
            }
        }
        // Manager for the header rows added by onSuccess (guides and select-all), attached to this
        // list view.
        this.headerManager = new ContactHeaderManager(getActivity(), this.listView);
        this.unionOrgDesView = rootView.findViewById(ResourceIds4.id.ll_union_org_des);
        this.unionOrgDivider = rootView.findViewById(ResourceIds4.id.divider_union_org_des);
        this.unionOrgIconView = (IconFontTextView) rootView.findViewById(ResourceIds4.id.ll_union_org_icon);
        this.unionOrgTextView = (TextView) rootView.findViewById(ResourceIds4.id.ll_union_org_text);
        return rootView;
    }

    /**
     * Hides the extra invite entry. It returns early when the activity is gone, because the
     * entry's visibility callback can fire at any time.
     */
    final void hideInviteEntry() {
        if (!ActivityUtils.isActivityAlive(getActivity())) {
            return;
        }
        ViewUtils.setVisibility(this.inviteMemberEntry, 8);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.listContainer.getLayoutParams();
        this.listContainer.setLayoutParams(layoutParams);
    }

    /**
     * Registers the receiver, builds the adapter over the presenter's list and starts the first
     * load. It relies on the views found in onCreateView and the presenter built in onCreate.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.workapp.org.dept.update");
        filter.addAction("com.workapp.org.dept.add");
        filter.addAction("com.workapp.org.dept.delete");
        filter.addAction("com.workapp.org.employee.add");
        filter.addAction("com.workapp.org.employee.update");
        filter.addAction("com.workapp.org.employee.delete");
        filter.addAction("com.workapp.choose.people.from.contact");
        filter.addAction("add_to_org_eapp_invite_member");
        filter.addAction("action_set_dept_manager");
        // Registered on the application context's local broadcast manager for department,
        // employee, manager and choose-result actions; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(this.orgReceiver, filter);
        FragmentActivity context = getActivity();
        // The adapter receives the presenter's own model list and the presenter itself, so later
        // setData calls in onSuccess hand it the same list after each load.
        this.orgAdapter = new OrgAdapter(context, this.sceneMode, this.orgId);
        this.orgAdapter.setData(this.orgContactModel.getModelList());
        OrgAdapter orgAdapter = this.orgAdapter;
        orgAdapter.source = "OrgContactFragment";
        orgAdapter.node = this.orgNode;
        orgAdapter.countLimit = this.countLimit;
        orgAdapter.countLimitTip = this.countLimitStr;
        orgAdapter.needChangeDept = this.needChangeDept;
        orgAdapter.chooseAction = this.choosePeopleAction;
        orgAdapter.presenter = this.orgContactModel;
        this.selectAllHeader = LayoutInflater.from(getActivity()).inflate(ResourceIds4.layout.header_org_all_check, (ViewGroup) null);
        this.selectAllCheckBox = (CheckBox) this.selectAllHeader.findViewById(ResourceIds4.id.checkbox);
        // By the time onClick runs, the CheckBox has already toggled itself, so its current state
        // is the requested select-all state.
        this.selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                OrgContactNewFragment.this.retryCount = 0;
                OrgContactNewFragment.this.selectAllChecked = OrgContactNewFragment.this.selectAllCheckBox.isChecked();
                if (OrgContactNewFragment.this.selectAllCheckBox.isChecked()) {
                    if (OrgContactNewFragment.this.hasData) {
                        OrgContactNewFragment.this.orgContactModel.loadAll(OrgContactNewFragment.this.getActivity(), OrgContactNewFragment.this.orgNode, OrgContactNewFragment.this.orgId, OrgContactNewFragment.this.filterObject);
                    } else {
                        OrgContactNewFragment.this.chosenHelper.selectAll(OrgContactNewFragment.this.orgContactModel.getModelList(), true, OrgContactNewFragment.this.sceneMode);
                        OrgContactNewFragment.this.orgAdapter.notifyDataSetChanged();
                    }
                } else {
                    OrgContactNewFragment.this.chosenHelper.selectAll(OrgContactNewFragment.this.orgContactModel.getModelList(), false, OrgContactNewFragment.this.sceneMode);
                    OrgContactNewFragment.this.orgAdapter.notifyDataSetChanged();
                }
            }
        });
        // A tap on the header row outside the box flips the checkbox by hand first, then runs the
        // same select-all flow as a direct tap on the box.
        this.selectAllHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                OrgContactNewFragment.this.selectAllCheckBox.setChecked(!OrgContactNewFragment.this.selectAllCheckBox.isChecked());
                OrgContactNewFragment.this.retryCount = 0;
                OrgContactNewFragment.this.selectAllChecked = OrgContactNewFragment.this.selectAllCheckBox.isChecked();
                if (OrgContactNewFragment.this.selectAllCheckBox.isChecked()) {
                    if (OrgContactNewFragment.this.hasData) {
                        OrgContactNewFragment.this.orgContactModel.loadAll(OrgContactNewFragment.this.getActivity(), OrgContactNewFragment.this.orgNode, OrgContactNewFragment.this.orgId, OrgContactNewFragment.this.filterObject);
                    } else {
                        OrgContactNewFragment.this.chosenHelper.selectAll(OrgContactNewFragment.this.orgContactModel.getModelList(), true, OrgContactNewFragment.this.sceneMode);
                        OrgContactNewFragment.this.orgAdapter.notifyDataSetChanged();
                    }
                } else {
                    OrgContactNewFragment.this.chosenHelper.selectAll(OrgContactNewFragment.this.orgContactModel.getModelList(), false, OrgContactNewFragment.this.sceneMode);
                    OrgContactNewFragment.this.orgAdapter.notifyDataSetChanged();
                }
            }
        });
        // hasData is reset to true after the first request, so a select-all before any result
        // arrives goes through loadAll.
        loadOrgList(false, false);
        this.hasData = true;
        this.chosenHelper = new ChosenHelper(context);
        // The watermark flag starts from the cached org settings and is then kept current by the
        // settings event below.
        OrganizationSettingsObject settingsObject = UserEngine.getInstance().getOrgSettings(this.orgId);
        if (settingsObject != null) {
            this.showWaterMark = settingsObject.contactWaterMark;
            ProfileLogger.info("water", "setting:%s, bool: %s", new Object[]{settingsObject, Boolean.valueOf(this.showWaterMark)});
        }
        // Reacts only to "com.workapp.org.setting.update" events for this orgId by redrawing the
        // watermark at offset 0. It returns false in every case.
        this.eventListener = new EventCenterAPI.EventListener() {
            @Override
            public final boolean onEvent(Object receiver, String event, Object args) {
                if ("com.workapp.org.setting.update".equals(event)) {
                    if (OrgContactNewFragment.this.isFragmentDestroyed()) {
                        ProfileLogger.info(OrgContactNewFragment.TAG, "fragment destroyed", new Object[0]);
                        return false;
                    }
                    OrganizationSettingsObject settingsObject2 = (OrganizationSettingsObject) args;
                    ProfileLogger.info(OrgContactNewFragment.TAG, "onEventMainThread setting:%1$s, current:%2$s, currentChecked:%3$s", new Object[]{args, Long.valueOf(OrgContactNewFragment.this.orgId), OrgContactNewFragment.this.orgContactModel.permission});
                    if (settingsObject2.oid == OrgContactNewFragment.this.orgId) {
                        OrgContactNewFragment.this.showWaterMark = settingsObject2.contactWaterMark;
                        OrgContactNewFragment.this.updateWaterMark(0);
                    }
                }
                return false;
            }
        };
        ProfileVersionManager.getInstance().registerListener(this.eventListener);
        // The active invite banner exists only in scene 2 and is bound to the node's department
        // when there is one, otherwise to deptId.
        if (this.sceneMode == 2) {
            this.activeInviteView = (ActiveInviteView) this.contentView.findViewById(ResourceIds4.id.active_invite_view);
            if (this.activeInviteView != null) {
                long departId = this.deptId;
                if (this.orgNode != null && this.orgNode.deptObject != null) {
                    departId = this.orgNode.deptObject.deptId;
                }
                this.activeInviteView.bindOrg(this.orgId, departId);
            }
        }
    }

    /**
     * Builds the menu only in scene 2 outside search mode: item 3 for managers and item 6 for
     * operateOrg 2 or 3 when the exit entry is not hidden. The value 2 passed to setShowAsAction
     * is MenuItem.SHOW_AS_ACTION_ALWAYS. onSuccess and onSearchModeChanged invalidate the menu so
     * it follows permission and search changes.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        if (!this.searchMode && this.sceneMode == 2) {
            if (this.orgContactModel != null && this.orgContactModel.permission != null && this.orgContactModel.permission.canManager) {
                MenuItem item = !ContactFeatures.isManageIconEnabled() ? menu.add(0, 3, 0, ResourceIds4.string.dt_contacts_menu_manage) : menu.add(0, 3, 0, "").setIcon(ThemeIcons.getIcon(ResourceIds4.string.icon_manage, ChatResources.color.ui_common_theme_no_pressed_icon_bg_v2));
                item.setShowAsAction(2);
            }
            if (ContactFeatures.isMoreMenuEnabled()) {
                Drawable drawable = ThemeIcons.getIcon(ResourceIds4.string.icon_more, ChatResources.color.ui_common_theme_no_pressed_icon_bg_v2);
                if ((this.operateOrg == 2 || this.operateOrg == 3) && !this.hideExitOrg) {
                    menu.add(0, 6, 1, ResourceIds4.string.more).setIcon(drawable).setShowAsAction(2);
                }
            }
        }
    }

    /**
     * Item 3 opens the member management page with the org, node and title. Item 6 opens the quit
     * page, fetching the roster withdraw data the first time. Both return false; any other item is
     * passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 3) {
            SpmTracker.getInstance().ctrlClicked(UserContactActivityV2.class.getSimpleName(), "contact_memberlist_management_click", null);
            ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(getActivity()).to("https://qr.contacts.example/manager_org_member.html", new IntentRewriter() {
                @Override
                public final Intent onIntentRewrite(Intent intent) {
                    intent.putExtra("display_enterprise_oid", OrgContactNewFragment.this.orgId);
                    intent.putExtra("node", OrgContactNewFragment.this.orgNode);
                    intent.putExtra("title", OrgContactNewFragment.this.getString(ResourceIds4.string.org_team_member));
                    return intent;
                }
            });
        } else if (item.getItemId() == 6) {
            // Nothing happens when quitting is disabled for this org.
            if (!OrgStatusChecker.isQuitDisabled(this.orgId)) {
                if (this.quitOrgData != null) {
                    QuitOrgHelper.showQuitOrgPage(getActivity(), this.quitOrgData, this.orgId);
                } else if (!this.quitRequesting) {
                    this.quitRequesting = true;
                    String staffId = null;
                    String corpId = null;
                    OrgEmployeeExtensionObject orgEmpExt = ContactInterface.getInstance().getOrgEmployeeExtension(this.orgId);
                    if (orgEmpExt != null) {
                        staffId = orgEmpExt.orgStaffId;
                        if (orgEmpExt.orgDetail != null) {
                            corpId = orgEmpExt.orgDetail.corpId;
                        }
                    }
                    // Without both a staff id and a corp id no request is sent, and the guard is
                    // cleared so a later tap can try again.
                    if (TextUtils.isEmpty(staffId) || TextUtils.isEmpty(corpId)) {
                        this.quitRequesting = false;
                        ProfileLogger.error(TAG, "loadQuitOrgHrm error, staffId or corpId is null");
                    } else {
                        LoadCallback callback = new LoadCallback() {
                            @Override
                            public final void onLoadSuccess(Object result) {
                                HrmEmpWithdrawVPO vpo = (HrmEmpWithdrawVPO) result;
                                if (ActivityUtils.isActivityAlive(OrgContactNewFragment.this.getActivity())) {
                                    OrgContactNewFragment.this.quitRequesting = false;
                                    OrgContactNewFragment.this.quitOrgData = vpo;
                                    QuitOrgHelper.showQuitOrgPage(OrgContactNewFragment.this.getActivity(), OrgContactNewFragment.this.quitOrgData, OrgContactNewFragment.this.orgId);
                                }
                            }

                            @Override
                            public final void onException(String errorCode, String reason, Throwable exception) {
                                if (ActivityUtils.isActivityAlive(OrgContactNewFragment.this.getActivity())) {
                                    OrgContactNewFragment.this.quitRequesting = false;
                                    QuitOrgHelper.showQuitOrgPage(OrgContactNewFragment.this.getActivity(), OrgContactNewFragment.this.quitOrgData, OrgContactNewFragment.this.orgId);
                                    ProfileLogger.error(OrgContactNewFragment.TAG, StringUtils.concat(new String[]{"getRosterWithdraw onException, code=", errorCode, ",msg=", reason}));
                                }
                            }

                            // Limits the withdraw request to 2000 ms so the quit page is not held
                            // back long.
                            @Override
                            public final Request.Builder getRequestBuilder() {
                                Request.Builder requestBuilder = super.getRequestBuilder();
                                if (requestBuilder != null) {
                                    requestBuilder.timeout(2000L);
                                }
                                return requestBuilder;
                            }
                        };
                        ServiceManager.get(HRMEmpWithdrawIService.class).getRosterWithdraw(corpId, staffId, callback);
                    }
                }
            }
        } else {
            return super.onOptionsItemSelected(item);
        }
        return false;
    }

    /**
     * Search input is ignored unless the fragment is added and visible. An empty keyword makes
     * loadOrgList fall back to a normal load.
     */
    @Override
    public final void setSearchKeyword(String keyword) {
        if (isAdded() && isVisible()) {
            this.searchKeyword = keyword;
            loadOrgList(false, false);
        }
    }

    private boolean isNotDefaultMode() {
        return this.sceneMode != 2;
    }

    /**
     * Starts a load and picks the presenter call in this order: search keyword, department id
     * without node, node (or no label), then label id. For example, no keyword, a null node,
     * deptId 0 and labelId 7 reach loadByLabelId. Every call answers through onSuccess or
     * showError.
     */
    final void loadOrgList(boolean isLoadMore, boolean isSelectAll) {
        AnalyticsTracker.start("User", "OrgNodeLoad");
        if (this.firstLoadPending) {
            StatisticsTracker.getInstance().beginSub(this.statIdOrgContact, "1");
        } else {
            StatisticsTracker.getInstance().begin(this.statIdRefresh);
            StatisticsTracker.getInstance().beginSub(this.statIdRefresh, "1");
        }
        // Fresh loads pass isSelectAll false, which ends any running select-all chain.
        this.isScrollLoad = isLoadMore;
        this.selectAllChecked = isSelectAll;
        // A load-more only shows the footer spinner; a fresh load replaces the list with the
        // progress view.
        if (isLoadMore) {
            this.footerLoadingView.setVisibility(View.VISIBLE);
        } else {
            showProgress();
            onLoadStarted();
        }
        // The progress view is already showing when a missing presenter makes this return.
        if (this.orgContactModel == null) {
            return;
        }
        if (!TextUtils.isEmpty(this.searchKeyword)) {
            this.orgContactModel.search(getActivity(), this.searchKeyword, this.orgId, isLoadMore, this.filterObject);
        } else if (this.orgNode == null && this.deptId > 0) {
            this.orgContactModel.loadByDeptId(getActivity(), this.deptId, this.orgId, isLoadMore, this.filterObject);
        } else if (this.orgNode != null || this.labelId <= 0) {
            // Department scenes at org level (no node) load the department list for the root id -1
            // and return early.
            boolean adminMode = this.sceneMode == 5 || this.sceneMode == 6;
            if (adminMode && this.orgNode == null) {
                List<Long> ids = new ArrayList<>();
                ids.add(-1L);
                this.orgContactModel.loadDeptList(getActivity(), this.orgId, ids);
                return;
            }
            FilterObject tmpFilterObject = null;
            // The filter is copied through its IDL form so that forcing nodeType below leaves
            // filterObject unchanged for later loads.
            if (this.filterObject != null) {
                tmpFilterObject = FilterObject.fromIdl(this.filterObject.toIdl());
            }
            if (this.isDeptMode) {
                if (tmpFilterObject == null) {
                    tmpFilterObject = new FilterObject();
                }
                tmpFilterObject.nodeType = 0;
            }
            this.orgContactModel.loadByNode(getActivity(), this.orgNode, this.orgId, isLoadMore, tmpFilterObject);
        } else {
            this.orgContactModel.loadByLabelId(getActivity(), this.labelId, this.orgId, isLoadMore, this.filterObject);
        }
    }

    /**
     * Hides the list and shows the spinner and loading text. It also drops any retry click left by
     * showError.
     */
    @Override
    public void showProgress() {
        this.progressView.setVisibility(View.VISIBLE);
        this.listView.setVisibility(View.GONE);
        this.progressView.findViewById(ResourceIds4.id.progress_bar).setVisibility(View.VISIBLE);
        this.progressView.setOnClickListener(null);
        ((TextView) this.progressView.findViewById(ResourceIds4.id.tv_empty)).setText(ResourceIds4.string.loading);
    }

    /**
     * Shows the empty view only when the model list is null or empty, otherwise hides it. Scene 2
     * adds invite actions: managers get an add-staff button, other users get an invite button when
     * invite info has its toggle set, and ecological orgs override both.
     */
    @Override
    public void showEmptyView() {
        if (this.emptyView != null) {
            List<OrgNodeItemObject> list = this.orgContactModel.getModelList();
            if (list == null || list.size() <= 0) {
                this.emptyShown = true;
                this.listView.setVisibility(View.GONE);
                this.emptyView.setVisibility(View.VISIBLE);
                this.emptyView.setIconText(getString(ResourceIds4.string.icon_addperson));
                // The title depends on the case: label nodes get the no-label texts, department
                // scenes get the no-department title, and everything else gets the no-people
                // title.
                if (this.orgNode != null && this.orgNode.nodeType == OrgNodeItemObject.NodeType.LABEL) {
                    this.emptyView.setTitleText(getString(ResourceIds4.string.dt_contact_label_no_label));
                    this.emptyView.setDetailText(getString(ResourceIds4.string.dt_contact_label_manager_not_set));
                } else if (this.sceneMode == 5 || this.sceneMode == 6) {
                    this.emptyView.setTitleText(getString(ResourceIds4.string.empty_no_dept));
                } else {
                    this.emptyView.setTitleText(getString(ResourceIds4.string.empty_no_people));
                }
                // Outside scene 2 the empty view keeps only its title and the invite bar is not
                // refreshed.
                if (this.sceneMode != 2) {
                    return;
                }
                // When invites are hidden for this node, the detail text and the action are
                // cleared.
                if (ContactFeatures.isInviteHiddenForNode(this.orgNode)) {
                    this.emptyView.setIconText(getString(ResourceIds4.string.icon_empty_ding));
                    this.emptyView.setDetailText(null);
                    this.emptyView.a(null, null);
                } else {
                    this.emptyView.setIconText(getString(ResourceIds4.string.icon_addperson));
                    boolean isInvite = this.inviteInfo != null && this.inviteInfo.toggle;
                    OrgPermissionObject permissionObject = this.orgContactModel.permission;
                    if (permissionObject != null && permissionObject.canManager) {
                        this.emptyView.setDetailText(getString(ResourceIds4.string.dt_empty_dept_invite_member));
                        this.emptyView.a(getString(ResourceIds4.string.add_staff_title), new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                // Finds the current user's employee entry for this org. When
                                // several match, the last one wins, and with no match the click
                                // only records the statistic.
                                OrgEmployeeExtensionObject targetOrg = null;
                                UserProfileExtensionObject userProfileExtensionObject = UserEngine.getInstance().getUserProfileExtension();
                                if (userProfileExtensionObject != null && userProfileExtensionObject.orgEmployees != null && userProfileExtensionObject.orgEmployees.size() > 0) {
                                    for (OrgEmployeeExtensionObject orgEmployeeExtensionObject : userProfileExtensionObject.orgEmployees) {
                                        if (orgEmployeeExtensionObject != null && orgEmployeeExtensionObject.orgId == OrgContactNewFragment.this.orgId) {
                                            targetOrg = orgEmployeeExtensionObject;
                                        }
                                    }
                                }
                                if (targetOrg != null && OrgContactNewFragment.this.getActivity() != null) {
                                    OrgPermissionObject orgPermissionObject = OrgContactNewFragment.this.orgContactModel.permission;
                                    FragmentActivity activity = OrgContactNewFragment.this.getActivity();
                                    long targetOrgId = targetOrg.orgId;
                                    // Department id 0 (org level) becomes -1 for the invite page.
                                    long inviteDeptId = OrgContactNewFragment.this.deptId != 0 ? OrgContactNewFragment.this.deptId : -1L;
                                    String source = "contactDepartList";
                                    UserNavigator.openInvitePage(activity, targetOrgId, inviteDeptId, source, 9999, "contact-departList-emptyAdd", OrgContactNewFragment.this.orgNode, orgPermissionObject != null && orgPermissionObject.canManager);
                                    ProfileLogger.event("invite_new_members_enter");
                                }
                                SpmTracker.getInstance().ctrlClicked(OrgContactNewFragment.class.getSimpleName(), "contact_dept_nouser_addmember_click", null);
                            }
                        });
                    } else if (isInvite) {
                        this.emptyView.setDetailText(getString(ResourceIds4.string.dt_empty_dept_invite_member));
                        this.emptyView.a(getString(ResourceIds4.string.dt_contact_manager_invite_colleagues_join), new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                OrgEmployeeExtensionObject targetOrg = null;
                                SpmTracker.getInstance().ctrlClicked(OrgContactNewFragment.class.getSimpleName(), "contact_dept_invite_click", null);
                                UserProfileExtensionObject userProfileExtensionObject = UserEngine.getInstance().getUserProfileExtension();
                                if (userProfileExtensionObject != null && userProfileExtensionObject.orgEmployees != null && userProfileExtensionObject.orgEmployees.size() > 0) {
                                    for (OrgEmployeeExtensionObject orgEmployeeExtensionObject : userProfileExtensionObject.orgEmployees) {
                                        if (orgEmployeeExtensionObject != null && orgEmployeeExtensionObject.orgId == OrgContactNewFragment.this.orgId) {
                                            targetOrg = orgEmployeeExtensionObject;
                                        }
                                    }
                                }
                                if (targetOrg != null && OrgContactNewFragment.this.getActivity() != null) {
                                    OrgPermissionObject orgPermissionObject = OrgContactNewFragment.this.orgContactModel.permission;
                                    FragmentActivity activity = OrgContactNewFragment.this.getActivity();
                                    long targetOrgId = targetOrg.orgId;
                                    long inviteDeptId = OrgContactNewFragment.this.deptId != 0 ? OrgContactNewFragment.this.deptId : -1L;
                                    String source = "contactDepartList";
                                    UserNavigator.openInvitePage(activity, targetOrgId, inviteDeptId, source, 9999, "contact-departList-emptyAdd", OrgContactNewFragment.this.orgNode, orgPermissionObject != null && orgPermissionObject.canManager);
                                    ProfileLogger.event("invite_new_members_enter");
                                }
                            }
                        });
                    }
                    // Ecological orgs replace the detail and the action with a web page that
                    // invites into the union org, using orgId and deptId as query values.
                    if (ContactFeatures.isEcologicalOrg(this.orgId)) {
                        this.emptyView.setDetailText(getString(ResourceIds4.string.dt_contact_invite_ecological_org_tips));
                        this.emptyView.a(getString(ResourceIds4.string.dt_contact_manager_invite_ecological_join), new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                String url = String.format("https://h5.contacts.example/ecologicalOrg/index.html?unionOrgId=%s&deptId=%s#/invite", String.valueOf(OrgContactNewFragment.this.orgId), String.valueOf(OrgContactNewFragment.this.deptId));
                                WebViewInterface.getInstance().openUrl(v.getContext(), url, null);
                            }
                        });
                    }
                }
            } else {
                this.emptyShown = false;
                this.emptyView.setVisibility(View.GONE);
            }
            // When the empty view ends up hidden the invite bar is left as it is; when it is
            // shown, the bar is refreshed, and ecological orgs always show it.
            if (this.emptyView.getVisibility() != View.VISIBLE) {
                return;
            }
            if (ContactFeatures.isEcologicalOrg(this.orgId)) {
                updateInviteMember(true);
            } else {
                updateInviteMember(false);
            }
        }
    }

    /**
     * Records the failure under the first-load or refresh statistic with code "10000", then turns
     * the progress view into a tap-to-retry message.
     */
    @Override
    public void showError(String errorCode, String message) {
        AnalyticsTracker.fail("User", "OrgNodeLoad", errorCode, message);
        if (this.firstLoadPending) {
            StatisticsTracker.getInstance().commitFailed(this.statIdOrgContact, "10000");
            this.firstLoadPending = false;
        } else {
            StatisticsTracker.getInstance().commitFailed(this.statIdRefresh, "10000");
        }
        this.progressView.setVisibility(View.VISIBLE);
        this.listView.setVisibility(View.GONE);
        this.progressView.findViewById(ResourceIds4.id.progress_bar).setVisibility(View.GONE);
        this.progressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // A retry during select-all restarts loadAll with retryCount 1, so the retry
                // counts as the first chained load; otherwise the first page is loaded again.
                if (OrgContactNewFragment.this.selectAllChecked) {
                    OrgContactNewFragment.this.retryCount = 0;
                    OrgContactNewFragment.this.orgContactModel.loadAll(OrgContactNewFragment.this.getActivity(), OrgContactNewFragment.this.orgNode, OrgContactNewFragment.this.orgId, OrgContactNewFragment.this.filterObject);
                    OrgContactNewFragment.this.retryCount++;
                    return;
                }
                OrgContactNewFragment.this.loadOrgList(false, false);
            }
        });
        ((TextView) this.progressView.findViewById(ResourceIds4.id.tv_empty)).setText(ResourceIds4.string.load_error_retry);
    }

    @Override
    public void showContent() {
        this.listView.setVisibility(View.VISIBLE);
        this.progressView.setVisibility(View.GONE);
    }

    /**
     * True only when the model list is non-empty and every entry is a non-null label node; a null
     * presenter or an empty list gives false.
     */
    private boolean isAllLabelNodes() {
        if (this.orgContactModel == null) {
            return false;
        }
        List<OrgNodeItemObject> nodeItemObjects = this.orgContactModel.getModelList();
        if (nodeItemObjects == null || nodeItemObjects.size() == 0) {
            return false;
        }
        for (OrgNodeItemObject nodeItemObject : nodeItemObjects) {
            if (nodeItemObject == null || nodeItemObject.nodeType != OrgNodeItemObject.NodeType.LABEL) {
                return false;
            }
        }
        return true;
    }

    /**
     * Scenes 7, 8 and 9 are the label scenes, which use the label select-all header.
     */
    private boolean isLabelMode() {
        return 8 == this.sceneMode || 7 == this.sceneMode || 9 == this.sceneMode;
    }

    /**
     * Handles a finished page: it updates paging flags, and in scene 2 the guide headers; on a
     * fresh non-search load it adds select-all headers and sets the adapter. It then continues any
     * select-all, preselects managers, refreshes the invite bar, the union description, the
     * adapter data and the empty view, and closes the statistics.
     */
    @Override
    public void onSuccess(boolean hasMore, int addSize) {
        if (this.firstLoadPending) {
            StatisticsTracker.getInstance().endSub(this.statIdOrgContact, "1");
            StatisticsTracker.getInstance().beginSub(this.statIdOrgContact, "2");
        } else {
            StatisticsTracker.getInstance().endSub(this.statIdRefresh, "1");
        }
        this.loaded = true;
        this.hasData = hasMore;
        // The paging flag is mirrored into the base class's scrollEnabled field.
        this.scrollEnabled = this.hasData;
        // A fresh load that reports more pages shows the footer spinner right away.
        if (!this.isScrollLoad && this.hasData) {
            this.footerLoadingView.setVisibility(View.VISIBLE);
        }
        if (!isNotDefaultMode()) {
            // Inside a department the ecological upgrade guide is removed, and managers may get
            // the set-manager guide.
            if (this.deptId > 0) {
                if (this.headerManager.hasHeader(HeaderType.CONTACT_ECOLOGICAL_ORG_UPGRADE_GUIDE)) {
                    this.headerManager.removeHeader(HeaderType.CONTACT_ECOLOGICAL_ORG_UPGRADE_GUIDE);
                }
                if (UserNavigator.canManageDept(this.orgContactModel.permission)) {
                    boolean hasDept = this.orgNode != null && this.orgNode.deptObject != null;
                    boolean showSetManagerGuide;
                    // The guide is shown only when the department has members but no manager, and
                    // a node department must also not be external, partner or hidden. With no node
                    // department the guide is shown as soon as that holds.
                    if (UserNavigator.hasMembers(this.orgContactModel.getModelList()) && !UserNavigator.hasDeptManager(this.orgContactModel.getModelList())) {
                        if (hasDept) {
                            showSetManagerGuide = this.orgNode != null && !NodeIdUtils.isExternalDept(this.orgNode.deptObject) && !NodeIdUtils.isPartnerDept(this.orgNode.deptObject) && !NodeIdUtils.isHiddenDept(this.orgNode.deptObject);
                        } else {
                            showSetManagerGuide = true;
                        }
                    } else {
                        showSetManagerGuide = false;
                    }
                    if (showSetManagerGuide) {
                        HeaderManager headerManager = this.headerManager;
                        HeaderType headerType = HeaderType.CONTACT_GUIDE_SET_MANAGER;
                        OrgNodeItemObject orgNode = this.orgNode;
                        long orgId = this.orgId;
                        long departId = this.deptId;
                        // The node's positive department id takes precedence; for example, deptId
                        // 10 with a node department of 42 builds the guide for 42.
                        if (orgNode != null && orgNode.deptObject != null && orgNode.deptObject.deptId > 0) {
                            departId = orgNode.deptObject.deptId;
                        }
                        headerManager.addHeader(headerType, new SetManagerGuide.Params(orgNode, orgId, departId));
                    } else if (UserNavigator.hasDeptManager(this.orgContactModel.getModelList())) {
                        this.headerManager.removeHeader(HeaderType.CONTACT_GUIDE_SET_MANAGER);
                    }
                }
            } else {
                // At org level the create-department guide is kept in step with whether any
                // department exists, but only for the creator, with the picker guide enabled and
                // the guide not closed for this org.
                if (ActivityUtils.isPickerGuideEnabled() && UserNavigator.isOrgCreator(this.orgId) && !PreferenceHelper.getBoolean("pref_key_close_picker_no_dept_guide_header_" + this.orgId, false)) {
                    if (UserNavigator.hasNoDept(this.orgContactModel.getModelList())) {
                        this.headerManager.addHeader(HeaderType.CONTACT_GUIDE_CREATE_DEPT, new CreateDeptGuide.Params(this.orgId));
                    } else {
                        this.headerManager.removeHeader(HeaderType.CONTACT_GUIDE_CREATE_DEPT);
                    }
                }
                boolean isUpgradeGuide = false;
                boolean isUnion = UserUtils.isUnionOrg(this.orgId);
                boolean isSubOrg = UserUtils.isSubOrg(this.orgId);
                // The upgrade guide needs an empty header area, so a create-department guide added
                // just above keeps it from showing.
                boolean isEmptyHeader = this.headerManager.getHeaderCount() <= 0;
                boolean isUpgradeGuideClosed = PreferenceHelper.getBoolean("pref_key_close_picker_ecological_upgrade_guide_header_" + this.orgId, false);
                if (isUnion && isSubOrg && isEmptyHeader && !isUpgradeGuideClosed && ContactFeatures.isEcologicalUpgradeEnabled()) {
                    isUpgradeGuide = true;
                }
                if (isUpgradeGuide) {
                    this.headerManager.addHeader(HeaderType.CONTACT_ECOLOGICAL_ORG_UPGRADE_GUIDE, new UpgradeGuide.Params(this.orgId));
                }
            }
        }
        if (!this.isScrollLoad && TextUtils.isEmpty(this.searchKeyword)) {
            if (this.sceneMode == 0 || 3 == this.sceneMode || 5 == this.sceneMode || isLabelMode()) {
                // A select-all header needs at least one new item, and an all-label list gets one
                // only in the label scenes.
                if (addSize > 0 && (!isAllLabelNodes() || isLabelMode())) {
                    // Department choose actions never get a select-all header.
                    if (!TagCodeChecker.isDeptChooseAction(this.choosePeopleAction)) {
                        if (isLabelMode()) {
                            if (isAllLabelNodes()) {
                                String labelName = null;
                                if (this.orgNode != null && this.orgNode.labelObject != null && !TextUtils.isEmpty(this.orgNode.labelObject.name)) {
                                    labelName = this.orgNode.labelObject.name;
                                }
                                String labelTitle = labelName == null ? null : String.format(getActivity().getString(ResourceIds4.string.dt_contact_select_all_label_title), labelName);
                                // A locked label yields a header that cannot be clicked, so the
                                // negated value is passed as the clickable flag.
                                boolean labelClickable = NodeIdUtils.isLabelLocked(this.orgNode);
                                // The label header can be selected when loaded items plus already
                                // chosen ones stay within countLimit; for example, 30 loaded and
                                // 25 chosen give 55, which fails a limit of 50.
                                int chosenSize = (this.chosenHelper == null || this.chosenHelper.selection == null || this.chosenHelper.selection.getChooseResult() == null) ? 0 : this.chosenHelper.selection.getChooseResult().size();
                                int newSelectSize = ((this.orgContactModel == null || this.orgContactModel.getModelList() == null) ? 0 : this.orgContactModel.getModelList().size()) + chosenSize;
                                boolean labelSelectAllCanSelected = newSelectSize <= this.countLimit;
                                this.headerManager.addHeader(HeaderType.CONTACT_LABEL_SELECT_ALL, new SelectAllLabelHeaderHolder.Params(this.selectAllLabelListener, labelTitle, labelClickable ? false : true, labelSelectAllCanSelected, this.countLimitStr));
                            }
                        } else {
                            this.headerManager.addHeader(HeaderType.CONTACT_SELECT_ALL, new SelectAllHeaderHolder.Params(this.selectAllListener));
                        }
                    }
                }
            }
            // The adapter is set again on every fresh non-search load, after the header changes
            // above.
            this.listView.setAdapter(this.orgAdapter);
        } else if (!this.isScrollLoad && !TextUtils.isEmpty(this.searchKeyword)) {
            if (isLabelMode()) {
                this.headerManager.removeHeader(HeaderType.CONTACT_LABEL_SELECT_ALL);
            } else {
                this.headerManager.removeHeader(HeaderType.CONTACT_SELECT_ALL);
            }
        }
        ProfileLogger.info(TAG, "getOrgList, scroll:%1$s, size:%2$s, getMore:%3$s", new Object[]{Boolean.valueOf(hasMore), Integer.valueOf(addSize), Boolean.valueOf(this.isScrollLoad)});
        // During a select-all every loaded node is marked, and more loadAll calls are chained
        // while pages remain. With maxLoadTimes 3, a header tap makes four loadAll calls in total
        // (counts 0 to 3), and a retry tap makes three.
        if (this.selectAllChecked) {
            this.chosenHelper.selectAll(this.orgContactModel.getModelList(), true, this.sceneMode);
            if (hasMore && this.retryCount < this.orgContactModel.maxLoadTimes) {
                this.orgContactModel.loadAll(getActivity(), this.orgNode, this.orgId, this.filterObject);
                this.retryCount++;
            }
        }
        // Preselection runs after every load so department managers stay chosen as pages arrive.
        addPreselectedMembers(this.orgContactModel.getModelList());
        // The footer spinner stays visible (0) only while more pages exist; otherwise it is hidden
        // (8).
        this.footerLoadingView.setVisibility(hasMore ? 0 : 8);
        if (getActivity() != null) {
            getActivity().supportInvalidateOptionsMenu();
        }
        showContent();
        // Managers get the invite bar when this org shows it to managers, regardless of the invite
        // info toggle.
        if (ContactFeatures.isInviteShownForManager(this.orgId) && this.orgContactModel.permission != null && this.orgContactModel.permission.canManager) {
            updateInviteMember(true);
        }
        UnionNodeType.updateUnionOrgDesView(this.orgId, this.orgContactModel.getUnionInfo(), this.unionOrgDesView, this.unionOrgIconView, this.unionOrgTextView, this.unionOrgDivider);
        this.orgAdapter.setData(this.orgContactModel.getModelList());
        this.orgAdapter.notifyDataSetChanged();
        // The empty view runs after the adapter is updated, because it reads the same model list
        // to decide what to show.
        showEmptyView();
        if (this.firstLoadPending) {
            StatisticsTracker.getInstance().endSub(this.statIdOrgContact, "2");
            StatisticsTracker.getInstance().commitSuccess(this.statIdOrgContact);
            this.firstLoadPending = false;
        } else {
            StatisticsTracker.getInstance().endSub(this.statIdRefresh, "2");
            StatisticsTracker.getInstance().commitSuccess(this.statIdRefresh);
        }
        AnalyticsTracker.success("User", "OrgNodeLoad", null);
    }

    /**
     * In scene 3 with a department choose action, nodes of this department that are department
     * managers are added to the adapter's chooser, so they start selected.
     */
    private void addPreselectedMembers(List<OrgNodeItemObject> nodeItemObjects) {
        if (3 == this.sceneMode && TagCodeChecker.isDeptChooseAction(this.choosePeopleAction)) {
            for (OrgNodeItemObject nodeItemObject : nodeItemObjects) {
                if (nodeItemObject != null && nodeItemObject.deptObject != null && nodeItemObject.deptObject.deptId == this.deptId && UserNavigator.isDeptManagerNode(nodeItemObject)) {
                    UserIdentityObject identityObject = UserIdentityObject.getUserIdentityObject(nodeItemObject);
                    this.orgAdapter.chooser.addChooseObject(identityObject);
                }
            }
        }
    }

    /**
     * Unregisters the receiver once and nulls it, removes the settings listener, releases the
     * presenter and detaches the invite loader, so cached or network invite results that arrive
     * later reach no listener. A still-open duplicate alert is dismissed before the superclass
     * runs.
     */
    @Override
    public void onDestroy() {
        if (this.orgReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.orgReceiver);
            this.orgReceiver = null;
        }
        ProfileVersionManager.getInstance().unregisterListener(this.eventListener);
        this.eventListener = null;
        if (this.orgContactModel != null) {
            this.orgContactModel.release();
        }
        this.inviteFuc.listener = null;
        this.inviteFuc = null;
        if (this.duplicateDialog != null && this.duplicateDialog.isShowing()) {
            this.duplicateDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Only the invite bar uses this listener, attached in updateInviteMember. Ecological orgs open
     * the union invite web page; other orgs open the invite page for the presenter's current node
     * department, and nothing happens without a department or a matching employee entry.
     */
    @Override
    public void onClick(View v) {
        if (v != null) {
            int id = v.getId();
            if (id == ResourceIds4.id.layout_invite_member) {
                if (ContactFeatures.isEcologicalOrg(this.orgId)) {
                    SpmTracker.getInstance().ctrlClicked(OrgContactNewFragment.class.getSimpleName(), "contact_ecological_invite_click", null);
                    String url = String.format("https://h5.contacts.example/ecologicalOrg/index.html?unionOrgId=%s&deptId=%s#/invite", String.valueOf(this.orgId), String.valueOf(this.deptId));
                    WebViewInterface.getInstance().openUrl(v.getContext(), url, null);
                    return;
                }
                SpmTracker.getInstance().ctrlClicked(OrgContactNewFragment.class.getSimpleName(), "contact_dept_invite_click", null);
                if (this.orgContactModel != null && this.orgContactModel.currentNode != null && this.orgContactModel.currentNode.deptObject != null) {
                    OrgNodeItemObject node = this.orgContactModel.currentNode;
                    OrgEmployeeExtensionObject targetOrg = UserNavigator.findOrgEmployee(UserEngine.getInstance().getUserProfileExtension(), node.deptObject.orgId);
                    OrgPermissionObject orgPermission = this.orgContactModel.permission;
                    if (targetOrg != null && getActivity() != null) {
                        // Department id 0 becomes -1 before the invite page opens.
                        long departId = node.deptObject.deptId != 0 ? node.deptObject.deptId : -1L;
                        UserNavigator.openInvitePage(getActivity(), targetOrg.orgId, departId, "contactDepartList", 9999, "contact-departList-greenPlus", this.orgNode, orgPermission != null && orgPermission.canManager);
                        ProfileLogger.event("invite_new_members_enter");
                    }
                }
            }
        }
    }

    /**
     * After the search is cleared, the select-all header is refreshed only when no keyword
     * remains.
     */
    @Override
    public final void onSearchCleared() {
        if (!TextUtils.isEmpty(this.searchKeyword)) {
            return;
        }
        refreshSelectAll();
    }

    /**
     * Called by the presenter when the data changes; it redraws the rows and refreshes the
     * select-all header so both reflect the change.
     */
    @Override
    public final void onDataChanged() {
        if (this.orgAdapter != null) {
            this.orgAdapter.notifyDataSetChanged();
        }
        refreshSelectAll();
    }

    /**
     * Refreshes whichever select-all header the scene uses, the label one in scenes 7 to 9 and the
     * plain one otherwise. Nothing happens before the header manager exists.
     */
    private void refreshSelectAll() {
        if (this.headerManager != null) {
            if (isLabelMode()) {
                this.headerManager.updateHeader(HeaderType.CONTACT_LABEL_SELECT_ALL, 1001, false);
            } else {
                this.headerManager.updateHeader(HeaderType.CONTACT_SELECT_ALL, 1000, false);
            }
        }
    }

    /**
     * Draws the list background. Without a watermark it is a plain color. On API 16 and above a
     * single WaterDrawable is created lazily and shifted by scrollY on each call. Below that, a
     * tiled bitmap is built on every call. Calls before the fragment is added or before the list
     * exists are ignored.
     */
    private void updateWaterMark(int scrollY) {
        if (!isAdded()) {
            return;
        }
        if (this.listView == null) {
            return;
        }
        if (!this.showWaterMark || UserNavigator.isWaterMarkHidden()) {
            this.listView.setBackgroundColor(getResources().getColor(ResourceIds4.color.ui_common_fg_z1_color));
        } else if (ActivityUtils.isSdkAtLeast(16)) {
            if (this.waterDrawable == null) {
                this.waterDrawable = new WaterDrawable(getActivity());
                WaterDrawable waterDrawable = this.waterDrawable;
                waterDrawable.enabled = true;
                waterDrawable.uid = UserEngine.getInstance().getCurrentUid();
                this.waterDrawable.setUserProfile(UserEngine.getInstance().getOrgUserProfile(this.orgId));
                this.waterDrawable.textColor = getResources().getColor(ResourceIds4.color.ui_common_stamp_color);
                this.waterDrawable.bgColor = getResources().getColor(ResourceIds4.color.ui_common_fg_z1_color);
            }
            this.waterDrawable.setScrollY(scrollY);
            this.listView.setBackground(this.waterDrawable);
        } else {
            Bitmap mark = BitmapUtils.createWaterMarkBitmap(getActivity(), UserEngine.getInstance().getOrgUserProfile(this.orgId), UserEngine.getInstance().getCurrentUid(), getResources().getColor(ResourceIds4.color.ui_common_stamp_color));
            BitmapDrawable drawable = new BitmapDrawable(mark);
            drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            this.listView.setBackgroundDrawable(drawable);
        }
    }

    /**
     * searchMode is recorded and the menu rebuilt only when the active invite banner exists, which
     * only scene 2 sets up. The banner hides during search or when the cloud config shields it,
     * and it comes back only if it wanted to show.
     */
    @Override
    public void onSearchModeChanged(boolean isSearchMode) {
        if (this.activeInviteView == null) {
            return;
        }
        this.searchMode = isSearchMode;
        if (getActivity() != null) {
            getActivity().supportInvalidateOptionsMenu();
        }
        if (isSearchMode || CloudConfigUtils.getBoolean(ResourceIds4.string.is_shield_mvp_function, false)) {
            if (this.activeInviteView.shouldShow) {
                this.activeInviteView.setVisibility(View.GONE);
            }
        } else if (this.activeInviteView.shouldShow) {
            this.activeInviteView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * May run twice, once with cached info and once with fresh info. The toggle follows the server
     * only in scene 2 and is forced off for union department nodes or orgs with invites disabled.
     * For example, in scene 2 a server toggle of true on a union node still leaves the bar hidden.
     */
    @Override
    public void funcDidLoadInviteInfo(OrgInviteFuc func, OrgInviteObject orgInviteObject, OrgInviteFuc.LoadFrom loadFrom) {
        if (!isFragmentDestroyed() && isAdded()) {
            if (orgInviteObject == null) {
                return;
            }
            this.inviteInfo = orgInviteObject;
            if (this.inviteInfo.toggle != this.inviteToggle) {
                if (this.sceneMode != 2) {
                    this.inviteToggle = false;
                } else {
                    this.inviteToggle = this.inviteInfo.toggle;
                }
            }
            boolean isDepUion = this.orgNode != null && this.orgNode.deptObject != null && this.orgNode.deptObject.unionNode;
            if (!this.inviteToggle || isDepUion) {
                this.inviteToggle = false;
            }
            if (UserNavigator.isInviteDisabled(this.orgId)) {
                this.inviteToggle = false;
            }
            updateInviteMember(this.inviteToggle);
        }
    }

    /**
     * Failures are ignored, so the invite bar keeps its previous state.
     */
    @Override
    public void funcDidLoadInviteInfoFailed(OrgInviteFuc func, String from, String errorMsg) {
    }

    /**
     * Shows or hides the invite bar and its divider together. They are shown only when requested
     * and invites are not hidden for the node. The text switches for ecological orgs, and the
     * click listener is attached only when the bar is shown.
     */
    private void updateInviteMember(boolean show) {
        int dividerVisibility = View.GONE;
        boolean invite = false;
        if (show && !ContactFeatures.isInviteHiddenForNode(this.orgNode)) {
            invite = true;
        }
        TextView inviteHint = (TextView) this.inviteMemberLayout.findViewById(ResourceIds4.id.tv_invite_member);
        if (ContactFeatures.isEcologicalOrg(this.orgId)) {
            inviteHint.setText(ResourceUtils.getString(ResourceIds4.string.dt_contact_manager_invite_ecological_join));
        } else {
            inviteHint.setText(ResourceUtils.getString(ResourceIds4.string.dt_contact_manager_invite_colleagues_join));
        }
        View inviteLayout = this.inviteMemberLayout;
        int layoutVisibility = invite ? View.VISIBLE : View.GONE;
        ViewUtils.setVisibility(inviteLayout, layoutVisibility);
        View inviteDivider = this.inviteMemberDivider;
        if (invite) {
            dividerVisibility = View.VISIBLE;
        }
        ViewUtils.setVisibility(inviteDivider, dividerVisibility);
        if (invite && this.inviteMemberLayout != null) {
            this.inviteMemberLayout.setOnClickListener(this);
        }
    }

    /**
     * Lets the presenter turn scroll paging on or off through the base class flag.
     */
    @Override
    public void canScroll(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    // identifies choose results broadcast for this fragment's department
    private String getActivityIdentify() {
        // Joins TAG, "_" and deptId; for example, deptId 42 gives the class name followed by
        // "_42", which the receiver compares with the "activity_identify" extra.
        return StringUtils.concat(new String[]{TAG, "_", String.valueOf(this.deptId)});
    }

    /**
     * Records the origin and meta, then opens the invite page. Department 0 is sent as -1, an
     * empty scene as null, and the manager flag comes from the presenter's permission.
     */
    private void inviteExtraMember() {
        HashMap<String, String> map = new HashMap<>();
        map.put("origin", String.valueOf(this.inviteOrigin));
        map.put("originMeta", this.inviteOriginMeta);
        EventTracker.track("AddInviteExtraMember", map);
        OrgPermissionObject permission = this.orgContactModel.permission;
        FragmentActivity activity = getActivity();
        long inviteDeptId = this.deptId == 0 ? -1L : this.deptId;
        UserNavigator.openInvitePage(activity, this.orgId, inviteDeptId, TextUtils.isEmpty(this.inviteScene) ? null : this.inviteScene, this.inviteOrigin,
                this.inviteOriginMeta, this.orgNode, permission != null && permission.canManager);
    }

    /**
     * Writes the chosen users into this department through one manageOrg call with a single
     * department node. Success reloads the list and shows either the server's alert message or a
     * success toast; failure closes the loading dialog and shows an error. An empty or null list
     * does nothing.
     */
    private void addChosenUsersToDept(List<UserIdentityObject> chosenUsers) {
        if (chosenUsers != null && chosenUsers.size() > 0) {
            List<OrgMemberObject> members = new ArrayList<>();
            for (UserIdentityObject identityObject : chosenUsers) {
                members.add(OrgMemberObject.addUserIdentityObject(this.deptId, false, identityObject));
            }
            if (!members.isEmpty()) {
                List<OrgDeptNodeObject> deptNodes = new ArrayList<>();
                OrgDeptNodeObject deptNode = new OrgDeptNodeObject();
                deptNode.members = members;
                deptNode.id = this.deptId;
                if (this.orgNode != null && this.orgNode.deptObject != null) {
                    deptNode.name = this.orgNode.deptObject.deptName;
                }
                deptNodes.add(deptNode);
                OrganizationModel model = new OrganizationModel();
                model.orgId = this.orgId;
                // The loading dialog opened here is closed in both callbacks, before any other UI
                // work.
                showLoadingDialog();
                final String statisticId = StatisticsTracker.getInstance().genStatisticId("enterprise_contact", "add");
                StatisticsTracker.getInstance().begin(statisticId);
                ApiEventListener listener = new ApiEventListener() {
                    @Override
                    public final void onDataReceived(Object data) {
                        OrganizationModel result = (OrganizationModel) data;
                        StatisticsTracker.getInstance().commitSuccess(statisticId);
                        OrgContactNewFragment.this.dismissLoadingDialog();
                        if (!OrgContactNewFragment.this.isFragmentDestroyed() && OrgContactNewFragment.this.isAdded()) {
                            OrgContactNewFragment.this.loadOrgList(false, false);
                        }
                        if (result != null && !TextUtils.isEmpty(result.alertMsg)) {
                            ActivityUtils.showToastMessage(OrgContactNewFragment.this.getActivity(), result.alertMsg);
                            return;
                        }
                        ActivityUtils.showToast(ResourceIds4.string.add_2_group_success);
                    }

                    @Override
                    public final void onException(String code, String reason) {
                        StatisticsTracker.getInstance().commitFailed(statisticId, code);
                        OrgContactNewFragment.this.dismissLoadingDialog();
                        ProfileLogger.upload(StringUtils.concat(new String[]{"orgContactNewFragment Failed code:", code, ", reason:", reason}));
                        // Code 12115 gets a dialog showing the server's reason, stored so
                        // onDestroy can dismiss it; any other code gets an error toast.
                        if ("12115".equals(code) && OrgContactNewFragment.this.getActivity() != null) {
                            OrgContactNewFragment.this.duplicateDialog = UserUtils.showAlertDialog(OrgContactNewFragment.this.getActivity(), reason, OrgContactNewFragment.this.getString(ResourceIds4.string.dt_common_i_know));
                            return;
                        }
                        ActivityUtils.showErrorToast(code, reason);
                    }

                    @Override
                    public final void onProgress(Object data, int progress) {
                    }
                };
                // When an activity exists, the listener is wrapped through newCallback with that
                // activity, so the result is delivered in its context; otherwise the plain
                // listener is used.
                ApiEventListener callback = getActivity() != null
                        ? ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(listener, ApiEventListener.class, getActivity()) : listener;
                OrgAttachObject attachObject = new OrgAttachObject();
                attachObject.templateId = 0L;
                OrgEngine.getInstance().manageOrg(model, deptNodes, attachObject, callback);
            }
        }
    }

    /**
     * Auto-selects the members delivered by the invite broadcast. Entries with neither uid nor
     * staff id are dropped. Those missing a uid or nick are looked up by staff id, and the list is
     * then added to the chooser before reloading. Without a corp id the list is only reloaded.
     */
    private void addInviteMembers() {
        if (!CollectionUtils.isEmpty(this.pendingInviteMembers)) {
            String corpId = OAInterface.getInstance().getCorpId(this.orgId);
            if (TextUtils.isEmpty(corpId)) {
                loadOrgList(false, false);
                return;
            }
            // Removes entries in place from the list taken from the broadcast; entries with no uid
            // and no staff id cannot be identified later.
            Iterator<UserIdentityObject> iterator = this.pendingInviteMembers.iterator();
            while (iterator.hasNext()) {
                UserIdentityObject identityObject = iterator.next();
                if (identityObject.uid <= 0L && TextUtils.isEmpty(identityObject.staffId)) {
                    iterator.remove();
                }
            }
            // staff ids whose user info still has to be fetched
            List<String> staffIds = new ArrayList<>();
            for (UserIdentityObject identityObject : this.pendingInviteMembers) {
                if (identityObject != null && (identityObject.uid <= 0L || TextUtils.isEmpty(identityObject.nick))
                        && !TextUtils.isEmpty(identityObject.staffId)) {
                    staffIds.add(identityObject.staffId);
                }
            }
            // When nothing needs a lookup, the members are selected at once without a network
            // call.
            if (staffIds.isEmpty()) {
                if (this.pendingInviteMembers != null && this.orgAdapter != null && this.orgAdapter.chooser != null) {
                    this.orgAdapter.chooser.addChooseObject(this.pendingInviteMembers);
                }
                ActivityUtils.showToast(ResourceIds4.string.dt_picker_auto_select_users_tips);
                loadOrgList(false, false);
                return;
            }
            showLoadingDialog();
            ContactInterface.getInstance().getEmployeesByStaffIds(corpId, staffIds, new ApiEventListener() {
                @Override
                public final void onDataReceived(Object data) {
                    HashMap<Long, OrgEmployeeObject> employees = (HashMap<Long, OrgEmployeeObject>) data;
                    // Results are ignored once the activity is gone, so the loading dialog and the
                    // reload are skipped in that case.
                    if (ActivityUtils.isActivityAlive(OrgContactNewFragment.this.getActivity())) {
                        OrgContactNewFragment.this.dismissLoadingDialog();
                        if (employees != null && employees.size() > 0) {
                            Map<String, OrgEmployeeObject> employeesByStaffId = new HashMap<>();
                            for (Map.Entry<Long, OrgEmployeeObject> entry : employees.entrySet()) {
                                OrgEmployeeObject employee = entry.getValue();
                                Long uid = entry.getKey();
                                // Only employees with a staff id and a positive uid key are
                                // indexed, so pending members whose staff id is not in the result
                                // stay unchanged.
                                if (employee != null && !TextUtils.isEmpty(employee.orgStaffId) && uid > 0L) {
                                    employeesByStaffId.put(employee.orgStaffId, employee);
                                }
                            }
                            for (UserIdentityObject identityObject : OrgContactNewFragment.this.pendingInviteMembers) {
                                // Only entries still missing a uid get their uid, avatar, nick and
                                // display name from the matching employee.
                                if (identityObject != null && identityObject.uid <= 0L && !TextUtils.isEmpty(identityObject.staffId)) {
                                    OrgEmployeeObject employee = employeesByStaffId.get(identityObject.staffId);
                                    if (employee != null) {
                                        identityObject.uid = employee.uid;
                                        identityObject.mediaId = employee.orgAvatarMediaId;
                                        identityObject.nick = employee.orgUserName;
                                        identityObject.displayName = employee.orgUserName;
                                    }
                                }
                            }
                        }
                        if (OrgContactNewFragment.this.pendingInviteMembers != null && OrgContactNewFragment.this.orgAdapter != null && OrgContactNewFragment.this.orgAdapter.chooser != null) {
                            OrgContactNewFragment.this.orgAdapter.chooser.addChooseObject(OrgContactNewFragment.this.pendingInviteMembers);
                        }
                        ActivityUtils.showToast(ResourceIds4.string.dt_picker_auto_select_users_tips);
                        OrgContactNewFragment.this.loadOrgList(false, false);
                    }
                }

                // On lookup failure nothing is selected; the dialog is closed and the list
                // reloaded.
                @Override
                public final void onException(String code, String reason) {
                    OrgContactNewFragment.this.dismissLoadingDialog();
                    ProfileLogger.info(OrgContactNewFragment.TAG, "addInviteMembers getUidEmployeListMapByCorpIdAndStaffId fail code = ",
                            new Object[]{code, ",reason = ", reason});
                    OrgContactNewFragment.this.loadOrgList(false, false);
                }

                @Override
                public final void onProgress(Object data, int progress) {
                }
            });
        }
    }
}
