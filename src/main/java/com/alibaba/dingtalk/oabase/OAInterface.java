package com.alibaba.dingtalk.oabase;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;

import com.alibaba.dingtalk.oabase.models.MicroAPPObject;
import com.alibaba.dingtalk.oabase.models.OALoadModel;
import com.alibaba.dingtalk.oabase.models.OrgMicroAPPObject;

import android.content.Context;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

import unnamed.JsonUtils2;
import unnamed.PreferenceHelper;

/**
 * Entry point of the work (OA) module: orgs, departments and micro apps. Got through
 * PluginManager; without a registered implementation this class answers no (0, false or null).
 */
public class OAInterface {
    private static final String CORP_ID_HOLDER = "$CORPID$";

    public static OAInterface getInstance() {
        return PluginManager.getInstance().getPlugin(OAInterface.class);
    }

    public static OAInterface q() {
        return getInstance();
    }

    public long a(Context p0) {
        return 0;
    }

    /** url with its corp id placeholder filled with corpId. */
    public String a(String url, String corpId) {
        return replaceCorpIdHolder(url, corpId);
    }

    public MicroAPPObject q(String appId) {
        return null;
    }

    public static void f(ApiEventListener p0) {
    }

    public static void e(ApiEventListener p0) {
    }

    public static void g(ApiEventListener p0) {
    }

    public String getCurrentDeptId(Context p0) {
        return null;
    }

    public String getCorpIdByDeptId(String p0) {
        return null;
    }

    public String b(long p0) {
        return null;
    }

    public MicroAPPObject b(String p0, String p1) {
        return null;
    }

    public String b(MicroAPPObject p0) {
        return null;
    }

    public OrgMicroAPPObject b(String p0) {
        return null;
    }

    public long getCurrentOrgId(Context p0) {
        return 0;
    }

    public long getCurrentUid(Context p0) {
        return 0;
    }

    public String getCorpId(long p0) {
        return null;
    }

    public MicroAPPObject getMicroApp(long p0) {
        return null;
    }

    public void setTabSelected(boolean p0) {
        
    }

    public boolean isOrgDataCached(long p0) {
        return false;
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

    /** Answers the org's work apps (null when the module has none). */
    public void fetchDisplayOAData(long orgId, ApiEventListener<OrgMicroAPPObject> listener) {
        listener.onDataReceived(b(String.valueOf(orgId)));
    }

    /** What the work tab loaded last, as saved under "oa_load_model_key"; null when nothing is. */
    public OALoadModel getLastLoadModel(Context context) {
        String json = PreferenceHelper.getString(context, "oa_load_model_key", null);
        return json == null ? null : JsonUtils2.fromJson(json, OALoadModel.class);
    }
}
