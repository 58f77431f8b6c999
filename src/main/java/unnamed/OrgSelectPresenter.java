package unnamed;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.OrgInfoObject;
import com.alibaba.android.dingtalk.userbase.model.OrganizationSelectObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalk.userbase.select.IOrgSelectView;
import com.alibaba.android.user.contact.homepage.v3.model.OrgComponent;
import com.alibaba.android.user.select.OrgSelectContract;
import com.alibaba.android.user.select.model.BaseViewModel;
import com.alibaba.android.user.select.model.OrgSelectContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the organisation picker. getSelectOrgList chooses which of the current user's
 * organisations to show and in what order. getViewModels turns that list into organisation rows,
 * dividers and extra items. The two methods share state: buildOrgMap, run from getSelectOrgList,
 * records mainOrgId, and getViewModels reads it to flag the main organisation and add a divider
 * after it, so getViewModels should follow getSelectOrgList on the same instance. getViewModels
 * also stores the selected row's index, which getPosition returns. validateSelectOrgData is a
 * standalone check that reports whether the profile's organisation lists agree.
 */
public final class OrgSelectPresenter implements OrgSelectContract {

    private static final String TAG = "OrgSelectPresenter";

    /**
     * Set only by buildOrgMap, when an employee entry is flagged as main. It is never reset, so if
     * later profiles flag no entry it keeps its last value; it starts at 0.
     */
    private long mainOrgId = 0;
    /**
     * Index of the selected organisation row within the last list built by getViewModels. It is
     * not reset per call, so when no row is selected it keeps its previous value.
     */
    private int position = 0;

    @Override
    public final List<OrgInfoObject> getSelectOrgList(OrgSelectContext context) {
        List<OrgInfoObject> orgList = new ArrayList<>();

        UserProfileExtensionObject mCurrentUserProfileExtensionObject = ContactInterface.getInstance().getCurrentUserProfileExtensionObject();
        if (context == null || mCurrentUserProfileExtensionObject == null) {
            ProfileLogger.info(TAG, "getCurrentUserProfileExtentionObject is null");
            return orgList;
        }
        // orgSelectOrder gives the user's preferred order. configOrgList, when it is non-empty,
        // limits which organisations may appear.
        List<Long> orgIdList = mCurrentUserProfileExtensionObject.orgSelectOrder;
        List<Long> configOrgList = context.orgList;
        final boolean useDefault = context.useDefault;
        // An empty configured list with useDefault false means the panel shows nothing. With
        // useDefault true, an empty configured list means there is no restriction.
        if (CollectionUtils.isEmpty(configOrgList) && !useDefault) {
            ProfileLogger.info(TAG, "select panel can not show org, orgList isEmpty & not useDefault");
            return orgList;
        }
        Map<Long, OrgInfoObject> map = buildOrgMap(mCurrentUserProfileExtensionObject);
        if (map.isEmpty()) {
            ProfileLogger.info(TAG, "select panel can not show org, orgEmployees and additionalSelectableOrgs isEmpty");
            return orgList;
        }

        // Three cases apply. If an order exists, it is followed and filtered by the configured
        // list. With no order and no configured list, every mapped organisation is added in
        // HashMap order. With no order but a configured list, the mapped organisations in that
        // list are added, also in HashMap order. Example: order [3, 0, 5, 7], configured [5, 3]
        // and map keys {3, 5}. The 0 is skipped, 7 fails the filter, and the result is [3, 5] in
        // order sequence.
        if (!CollectionUtils.isEmpty(orgIdList)) {
            for (int i = 0; i < orgIdList.size(); i++) {
                Long orgId = orgIdList.get(i);
                if (orgId == null || orgId == 0) {
                    continue;
                }
                if (!CollectionUtils.isEmpty(configOrgList) && !configOrgList.contains(orgId)) {
                    continue;
                }
                OrgInfoObject orgDetail = map.get(orgId);
                if (orgDetail != null) {
                    orgList.add(orgDetail);
                } else {
                    // Ids that pass the filter but have no details in the map are logged and
                    // dropped.
                    ProfileLogger.info(TAG, "select panel can not find orgdetail, org=" + orgId);
                }
            }
        } else if (CollectionUtils.isEmpty(configOrgList)) {
            orgList.addAll(map.values());
        } else {
            for (Long orgId: map.keySet()) {
                if (orgId != null && configOrgList.contains(orgId)) {
                    OrgInfoObject orgDetail = map.get(orgId);
                    if (orgDetail != null) {
                        orgList.add(orgDetail);
                    }
                }
            }
        }
        return orgList;
    }

    @Override
    public final List<BaseViewModel> getViewModels(List<OrgInfoObject> orgListInfo,
                                           OrgSelectContext context) {
        List<BaseViewModel> viewModels = new ArrayList<>();

        if (context == null) {
            return viewModels;
        }

        // A positive selectedOrgId from the context wins. Otherwise, if the context asks for it,
        // the home page's selected id is used. Else the value stays 0, which marks no row as
        // selected.
        long selectOrgId = 0;
        if (context.selectedOrgId > 0) {
            selectOrgId = context.selectedOrgId;
        } else if (context.setSelectedOrgIdByHomeSet) {
            selectOrgId = ContactInterface.getInstance().getHomeSelectedOrgId();
        }

        if (!CollectionUtils.isEmpty(orgListInfo)) {
            int count = orgListInfo.size();
            for (int i = 0; i < count; i++) {
                OrgInfoObject org = orgListInfo.get(i);
                if (org == null) {
                    continue;
                }

                IOrgSelectView.OrgItem viewModel = new IOrgSelectView.OrgItem();
                viewModel.name = org.orgName != null ? org.orgName.trim() : null;
                viewModel.logo = OrgComponent.parseOrgLogoByOrgInfoObject(org);
                viewModel.org = org;
                viewModel.selected = selectOrgId > 0 && selectOrgId == org.orgId;
                // This only matches correctly after getSelectOrgList has run buildOrgMap for the
                // current profile.
                viewModel.mainOrg = mainOrgId == org.orgId;
                viewModel.needGuide = context.needGuide;
                // The filter receives the index in orgListInfo, not in viewModels. It may change
                // the item, including its visible flag, which decides whether a row is added at
                // all.
                if (context.filter != null) {
                    context.filter.filter(i, viewModel);
                }
                if (viewModel.visible) {
                    viewModels.add(new BaseViewModel(BaseViewModel.ViewType.Org, viewModel));
                    if (viewModel.selected) {
                        // The position counts divider rows too. Example: the main organisation is
                        // at index 0, followed by its divider, and the next selected organisation
                        // lands at position 2.
                        position = viewModels.size() - 1;
                    }
                    // count is the input size, so the main organisation gets a divider whenever
                    // more than one entry was passed in, even if the other entries are null or
                    // hidden.
                    if (mainOrgId == org.orgId && count > 1) {
                        viewModels.add(new BaseViewModel(BaseViewModel.ViewType.DIVIDER, null));
                    }
                }
            }
        }

        // A divider separates organisation rows from extras, but only when both exist.
        if (!CollectionUtils.isEmpty(viewModels) && !CollectionUtils.isEmpty(context.extras)) {
            viewModels.add(new BaseViewModel(BaseViewModel.ViewType.DIVIDER, null));
        }

        if (!CollectionUtils.isEmpty(context.extras)) {
            for (IOrgSelectView.ExtraItem extra : context.extras) {
                if (extra != null) {
                    viewModels.add(new BaseViewModel(BaseViewModel.ViewType.Extra, extra));
                }
            }
        }

        // Every non-empty result ends with one DIVIDER_VIEW row; an empty result stays empty.
        if (!CollectionUtils.isEmpty(viewModels)) {
            viewModels.add(new BaseViewModel(BaseViewModel.ViewType.DIVIDER_VIEW, null));
        }

        return viewModels;
    }

    @Override
    public final int getPosition() {
        return position;
    }

    /**
     * Keyed by orgId. Employee entries are put after the additional selectable organisations, so
     * for an id in both lists the employee's orgDetail wins. Entries with a 0 id or missing
     * details are ignored.
     */
    private Map<Long, OrgInfoObject> buildOrgMap(UserProfileExtensionObject mCurrentUserProfileExtensionObject) {
        Map<Long, OrgInfoObject> map = new HashMap<>();
        List<OrganizationSelectObject> additionalSelectableOrgs = mCurrentUserProfileExtensionObject.additionalSelectableOrgs;
        List<OrgEmployeeExtensionObject> orgEmployees = mCurrentUserProfileExtensionObject.orgEmployees;

        if (!CollectionUtils.isEmpty((Collection) additionalSelectableOrgs)) {
            for (OrganizationSelectObject org : additionalSelectableOrgs) {
                if (org != null && org.orgInfoObject != null && org.orgInfoObject.orgId != 0) {
                    map.put(org.orgInfoObject.orgId, org.orgInfoObject);
                }
            }
        }
        if (!CollectionUtils.isEmpty((Collection) orgEmployees)) {
            for (OrgEmployeeExtensionObject org : orgEmployees) {
                if (org != null && org.orgId != 0 && org.orgDetail != null) {
                    map.put(org.orgId, org.orgDetail);
                    if (org.isMainOrg) {
                        mainOrgId = org.orgId;
                    }
                }
            }
        }
        return map;
    }

    /**
     * Runs only when the setting enables it, and reports exactly one outcome per call. It fails
     * with 1001 when there is no profile. It succeeds when orgEmployees and orgSelectOrder are
     * both empty. It fails with 1002 or 1003 when exactly one of them is empty. It succeeds when
     * both are non-empty. The list contents are never compared.
     */
    public static void validateSelectOrgData() {
        if (SettingPerformance.isOrgDataCheckEnabled()) {
            UserProfileExtensionObject mCurrentUserProfileExtensionObject = ContactInterface.getInstance().getCurrentUserProfileExtensionObject();
            if (mCurrentUserProfileExtensionObject == null) {
                AnalyticsTracker.commitFail("User", "SelectOrgDataValid"
                        , "1001", "getCurrentUserProfileExtentionObject is null");
                ProfileLogger.info(TAG, "getCurrentUserProfileExtentionObject is null");
                return;
            }

            if (CollectionUtils.isEmpty(mCurrentUserProfileExtensionObject.orgEmployees) && CollectionUtils.isEmpty(mCurrentUserProfileExtensionObject.orgSelectOrder)) {
                AnalyticsTracker.commitSuccess("User", "SelectOrgDataValid", null);
                ProfileLogger.info(TAG, "user has not org");
                return;
            }

            if (!CollectionUtils.isEmpty(mCurrentUserProfileExtensionObject.orgEmployees) && CollectionUtils.isEmpty(mCurrentUserProfileExtensionObject.orgSelectOrder)) {
                AnalyticsTracker.commitFail("User", "SelectOrgDataValid"
                        , "1002", "orgEmployees is not empty, but orgSelectOrder is empty!");
                ProfileLogger.info(TAG, "orgEmployees is not empty, but orgSelectOrder is empty!");
                return;
            }

            if (CollectionUtils.isEmpty(mCurrentUserProfileExtensionObject.orgEmployees) && !CollectionUtils.isEmpty(mCurrentUserProfileExtensionObject.orgSelectOrder)) {
                AnalyticsTracker.commitFail("User", "SelectOrgDataValid"
                        , "1003", "orgSelectOrder is not empty, but orgEmployees is empty!");
                ProfileLogger.info(TAG, "orgSelectOrder is not empty, but orgEmployees is empty!");
                return;
            }

            AnalyticsTracker.commitSuccess("User", "SelectOrgDataValid", null);
            ProfileLogger.info(TAG, "user has org");
        }
    }
}
