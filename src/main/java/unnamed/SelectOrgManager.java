/*
 * Tracks the currently selected organisation, stored in preferences under
 * pref_key_exclusive_selected_org_id. getSelectedOrgId validates the stored id against the user's
 * organisations and falls back through several sources when it is not listed. setSelectedOrgId
 * saves a change, then passes it on to web view cookies, a local broadcast and a light-app channel
 * event. The other helpers resolve corpIds and organisation ids from the current user's profile.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.CookieManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.OrgInfoObject;
import com.alibaba.android.dingtalk.userbase.model.OrganizationSelectObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.user.contact.utils.UserUtils;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SelectOrgManager {

    private static final String TAG = "SelectOrgManager";

    /**
     * 获取当前选中的公司
     *
     * @param checkUnVisable 是否检测当前已经不可见
     * @param setIfCheckChanged 是否把得到的公司设为当前选中
     */
    public static long getSelectedOrgId(boolean checkUnVisable, boolean setIfCheckChanged) {
        List<Long> orgIdList;
        // With checkUnVisable, the visible-organisation list is used; otherwise the profile's own
        // ids from getOrgIdList are used.
        if (checkUnVisable) {
            VisibleOrgProvider.getInstance();
            orgIdList = VisibleOrgProvider.getOrgIdList(true);
        } else {
            orgIdList = getOrgIdList();
        }

        // No organisations means the method returns 0, and nothing is written even when
        // setIfCheckChanged is set.
        if (orgIdList == null || orgIdList.size() == 0) {
            return 0;
        }

        long orgId = PreferenceHelper.getLong("pref_key_exclusive_selected_org_id", 0L);
        // The stored id is returned unchanged while it is still listed, and it is not written
        // again.
        if (orgIdList.contains(orgId)) {
            return orgId;
        }

        // Fallbacks are tried in this order: the default-organisation provider (only with
        // checkUnVisable, where -1 means none), then the default employee's organisation, then the
        // first listed id. Example: stored id 9, list [4, 6], and no provider or employee default
        // give 4.
        if (checkUnVisable) {
            DefaultOrgProvider.getInstance();
            orgId = DefaultOrgProvider.getDefaultOrgId();
            if (orgId == -1L) {
                orgId = 0;
            }
        } else {
            orgId = 0;
        }

        if (orgId <= 0) {
            OrgEmployeeExtensionObject orgEmployeeExtensionObject = UserUtils.getDefaultOrgEmployee();
            if (orgEmployeeExtensionObject != null) {
                orgId = orgEmployeeExtensionObject.orgId;
            }
        }

        if (orgId <= 0) {
            orgId = orgIdList.get(0);
        }

        // Only a fallback result can be written back, and setSelectedOrgId does nothing when the
        // value is unchanged.
        if (setIfCheckChanged) {
            setSelectedOrgId(orgId);
        }

        return orgId;
    }

    /**
     * 设置当前默认选中的公司
     */
    public static void setSelectedOrgId(long orgId) {
        long old = PreferenceHelper.getLong("pref_key_exclusive_selected_org_id", 0L);
        // Everything inside runs only on an actual change, so repeated calls with the same id send
        // no broadcast and publish no event.
        if (old != orgId) {
            PreferenceHelper.putLong("pref_key_exclusive_selected_org_id", orgId);

            // corpId is null for 0 or an unknown id; the cookie then gets an empty value.
            String corpId = getCorpIdByOrgId(orgId);
            setCorpIdCookie(corpId);

            Intent intent = new Intent("action_key_select_org_id_change");
            LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getApplication()).sendBroadcast(intent);

            notifyOrgChanged();

            ProfileLogger.info(TAG, StringUtils.concat("select_org_id_change"
                    , ", corpId=", corpId));
        }
    }

    private static void setCorpIdCookie(String corpId) {
        CookieManager cookieManager = null;
        corpId = corpId == null ? "" : corpId;
        try {
            // CookieManager.getInstance can throw. The failure is logged, and no cookie is set.
            cookieManager = CookieManager.getInstance();
        } catch (Throwable t) {
            t.printStackTrace();
            ProfileLogger.error(TAG, "CookieManager.getInstance failed", t.getMessage());
        }
        if (cookieManager == null) {
            return;
        }

        // The same corpid cookie is written for each of the three cookie domains.
        cookieManager.setCookie(".chat.example", StringUtils.concat("dt_wv_global_current_corpid", "=", corpId, ";"));
        cookieManager.setCookie(".chatapps.example", StringUtils.concat("dt_wv_global_current_corpid", "=", corpId, ";"));
        cookieManager.setCookie(".corp.example", StringUtils.concat("dt_wv_global_current_corpid", "=", corpId, ";"));
    }

    private static void notifyOrgChanged() {
        LightAppRuntimeReverseInterface runtimeReverseInterface = LightAppRuntimeReverseInterface.getInterfaceImpl();
        // The event carries an empty JSON payload, so subscribers learn only that the organisation
        // changed.
        runtimeReverseInterface.getUniqueChannel("global_org_switcher_channel")
                .publish("global_org_changed_event", true, new JSONObject());
    }

    /**
     * Employee entries are searched before additional selectable organisations. An employee entry
     * can return a null corpId, but an additional entry matches only when its corpId is non-empty.
     * An id of 0, or an id found in neither list, gives null.
     */
    public static String getCorpIdByOrgId(long orgId) {
        if (orgId == 0) {
            return null;
        }

        UserProfileExtensionObject mCurrentUserProfileExtensionObject = ContactInterface.getInstance().getCurrentUserProfileExtensionObject();
        if (mCurrentUserProfileExtensionObject == null) {
            ProfileLogger.info(TAG, "getCurrentUserProfileExtentionObject is null");
            return null;
        }
        List<OrganizationSelectObject> additionalSelectableOrgs = mCurrentUserProfileExtensionObject.additionalSelectableOrgs;
        List<OrgEmployeeExtensionObject> orgEmployees = mCurrentUserProfileExtensionObject.orgEmployees;

        if (!CollectionUtils.isEmpty((Collection) orgEmployees)) {
            for (OrgEmployeeExtensionObject org : orgEmployees) {
                if (org != null && org.orgId != 0 && org.orgDetail != null) {
                    if (orgId == org.orgId) {
                        return org.orgDetail.corpId;
                    }
                }
            }
        }

        if (!CollectionUtils.isEmpty(additionalSelectableOrgs)) {
            for (OrganizationSelectObject org : additionalSelectableOrgs) {
                if (org != null && org.orgInfoObject != null && !TextUtils.isEmpty(org.orgInfoObject.corpId)) {
                    if (orgId == org.orgInfoObject.orgId) {
                        return org.orgInfoObject.corpId;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Returns the profile's orgSelectOrder list itself when it is non-empty. Otherwise it returns
     * a new list of additional-selectable ids followed by employee ids; an id in both lists
     * appears twice, and the list may be empty. It returns null when there is no profile.
     */
    public static List<Long> getOrgIdList() {
        UserProfileExtensionObject mCurrentUserProfileExtensionObject = ContactInterface.getInstance().getCurrentUserProfileExtensionObject();
        if (mCurrentUserProfileExtensionObject == null) {
            return null;
        }

        if (!CollectionUtils.isEmpty(mCurrentUserProfileExtensionObject.orgSelectOrder)) {
            return mCurrentUserProfileExtensionObject.orgSelectOrder;
        }

        List<Long> orgIdList = new ArrayList<>();

        List<OrganizationSelectObject> additionalSelectableOrgs = mCurrentUserProfileExtensionObject.additionalSelectableOrgs;
        List<OrgEmployeeExtensionObject> orgEmployees = mCurrentUserProfileExtensionObject.orgEmployees;

        if (!CollectionUtils.isEmpty((Collection) additionalSelectableOrgs)) {
            for (OrganizationSelectObject org : additionalSelectableOrgs) {
                if (org != null && org.orgInfoObject != null && org.orgInfoObject.orgId != 0) {
                    orgIdList.add(org.orgInfoObject.orgId);
                }
            }
        }
        if (!CollectionUtils.isEmpty((Collection) orgEmployees)) {
            for (OrgEmployeeExtensionObject org : orgEmployees) {
                if (org != null && org.orgId != 0) {
                    orgIdList.add(org.orgId);
                }
            }
        }

        return orgIdList;
    }

    /**
     * Uses the same merge as OrgSelectPresenter's private buildOrgMap, with employee details
     * winning on shared ids, but it records no main organisation. The profile argument must not be
     * null.
     */
    public static Map<Long, OrgInfoObject> buildOrgMap(UserProfileExtensionObject mCurrentUserProfileExtensionObject) {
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
                }
            }
        }
        return map;
    }
}
