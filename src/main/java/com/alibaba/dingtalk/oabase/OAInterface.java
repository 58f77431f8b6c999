package com.alibaba.dingtalk.oabase;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgInfoObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.dingtalk.oabase.models.MicroAPPObject;
import com.alibaba.dingtalk.oabase.models.OALoadModel;
import com.alibaba.dingtalk.oabase.models.OrgMicroAPPObject;

import android.content.Context;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

import unnamed.JsonUtils;
import unnamed.OaDataCache;
import unnamed.PreferenceHelper;
import unnamed.SelectOrgManager;

/**
 * Entry point of the work (OA) module: orgs, departments and micro apps. Got through
 * PluginManager. The signed-in user's orgs and the current one come from the user's profile and
 * the org selection (SelectOrgManager); departments and micro apps are the OA server's, which this
 * build has not, so those answer no (0, false or null).
 */
public class OAInterface {
    private static final String CORP_ID_HOLDER = "$CORPID$";

    public static OAInterface getInstance() {
        return PluginManager.getInstance().getPlugin(OAInterface.class);
    }

    public static OAInterface q() {
        return getInstance();
    }

    /** The current org: the one selected among the user's orgs. */
    public long a(Context context) {
        return SelectOrgManager.getSelectedOrgId(false, false);
    }

    /** url with its corp id placeholder filled with corpId. */
    public String a(String url, String corpId) {
        return replaceCorpIdHolder(url, corpId);
    }

    public MicroAPPObject q(String appId) {
        return null;
    }

    public static void f(ApiEventListener listener) {
    }

    /** Answers the current org's corpId. */
    public static void e(ApiEventListener listener) {
        listener.onDataReceived(getInstance().b(getInstance().a((Context) null)));
    }

    /** Answers the ids of the user's orgs (null when no one is signed in). */
    public static void g(ApiEventListener listener) {
        listener.onDataReceived(SelectOrgManager.getOrgIdList());
    }

    public String getCurrentDeptId(Context context) {
        return null;
    }

    public String getCorpIdByDeptId(String deptId) {
        return null;
    }

    /** The corpId of the user's org orgId; null for an org the user is not in. */
    public String b(long orgId) {
        return SelectOrgManager.getCorpIdByOrgId(orgId);
    }

    public MicroAPPObject b(String corpId, String appId) {
        return null;
    }

    /** The app's home page. */
    public String b(MicroAPPObject app) {
        return app == null ? null : app.homepage;
    }

    /** The user's org of corpId, with its id and name; null when the user is in none. */
    public OrgMicroAPPObject b(String corpId) {
        UserProfileExtensionObject profile = ContactInterface.getInstance().getCurrentUserProfileExtensionObject();
        if (profile != null && corpId != null) {
            for (OrgInfoObject org : SelectOrgManager.buildOrgMap(profile).values()) {
                if (corpId.equals(org.corpId)) {
                    OrgMicroAPPObject object = new OrgMicroAPPObject();
                    object.orgId = org.orgId;
                    object.orgName = org.orgName;
                    return object;
                }
            }
        }
        return null;
    }

    public long getCurrentOrgId(Context context) {
        return a(context);
    }

    public long getCurrentUid(Context context) {
        return 0;
    }

    public String getCorpId(long orgId) {
        return b(orgId);
    }

    public MicroAPPObject getMicroApp(long p0) {
        return null;
    }

    public void setTabSelected(boolean selected) {
        
    }

    public boolean isOrgDataCached(long orgId) {
        return OaDataCache.getInstance().getDisplayOADataFromCache(orgId) != null;
    }

    public boolean needRefreshOnTabSwitch() {
        return false;
    }

    /** url with the corp id placeholder "$CORPID$" replaced by corpId. */
    public String replaceCorpIdHolder(String url, String corpId) {
        return url == null || corpId == null ? url : url.replace(CORP_ID_HOLDER, corpId);
    }

    /** Answers the current org id. */
    public void fetchCurrentOrgId(Context context, ApiEventListener<Long> listener) {
        listener.onDataReceived(getCurrentOrgId(context));
    }

    /** Answers the org's display data: the user's org with its name (null when the user is in none). */
    public void fetchDisplayOAData(long orgId, ApiEventListener<OrgMicroAPPObject> listener) {
        listener.onDataReceived(b(b(orgId)));
    }

    /** What the work tab loaded last, as saved under "oa_load_model_key"; null when nothing is. */
    public OALoadModel getLastLoadModel(Context context) {
        String json = PreferenceHelper.getString(context, "oa_load_model_key", null);
        return json == null ? null : JsonUtils.fromJson(json, OALoadModel.class);
    }
}
