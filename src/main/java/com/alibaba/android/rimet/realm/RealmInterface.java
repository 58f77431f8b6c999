/*
 * Inert default for the realm plugin, registered as module_realm and looked up through
 * PluginManager2. Most async requests fail at once through their callback's or listener's
 * onException with "no impl". The intercept check reports false, and fetchConfigMap never calls
 * its listener. Sync queries return fixed values: the given default, null, false, 0, -1, an empty
 * list, or true for most availability and feature flags. Setters and lifecycle hooks do nothing.
 * Only isRealmOrg and isExclusiveMode compute anything: the first over listRealmIds, the second by
 * asking ExclusiveInterface.
 */
package com.alibaba.android.rimet.realm;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.splash.SplashDataObject;
import com.alibaba.android.rimet.realm.interfaces.IOrgSelectPanel;
import com.alibaba.android.rimet.realm.interfaces.IRealmGuideManager;
import com.alibaba.android.rimet.realm.model.EntRealmManageEntranceModel;
import com.alibaba.android.rimet.realm.model.EntRealmModel;
import com.alibaba.android.rimet.realm.model.EntRealmModelsResult;
import com.alibaba.android.rimet.realm.model.EntRealmTraineeTipsModel;
import com.alibaba.android.rimet.realm.model.RealmAppOrgModel;
import com.alibaba.android.rimet.realm.strategy.InterceptListener;
import com.alibaba.android.rimet.realm.strategy.StrategyContext;
import com.alibaba.android.rimet.realm.view.IDockDrawerView;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.BasePlugin2;
import unnamed.PluginManager2;
import unnamed.ExclusiveStatus;

@RegisterPlugin("module_realm")
public class RealmInterface extends BasePlugin2 {
    /**
     * Returns whatever instance PluginManager2 holds for this class.
     */
    public static RealmInterface getInstance() {
        return PluginManager2.getInstance().getPlugin(RealmInterface.class);
    }

    public RealmInterface() {
    }

    /**
     * The flag is passed to BasePlugin2 unchanged.
     */
    public RealmInterface(boolean z) {
        super(z);
    }

    public void fetchSpace(SpaceDo spaceDo, Callback<Boolean> callback) {
        // The callback is not null-checked here, unlike in the next two methods, so a null
        // callback throws NullPointerException.
        callback.onException("", "no impl");
    }

    public void verifyEntAccess(long orgId, String spaceType, String cid, Callback<Boolean> callback) {
        if (callback != null) {
            callback.onException("", "no impl");
        }
    }

    public void checkConversation(Conversation conversation, Callback<Boolean> callback) {
        if (callback != null) {
            callback.onException("", "no impl");
        }
    }

    public void fetchManageEntrance(long j, ApiEventListener<EntRealmManageEntranceModel> apiEventListener) {
        // As in the other listener methods of this kind, a null listener throws
        // NullPointerException.
        apiEventListener.onException("", "no impl");
    }

    public void requestStatus(ApiEventListener<Boolean> apiEventListener) {
        apiEventListener.onException("", "no impl");
    }

    public void requestOrgFlag(long j, ApiEventListener<Boolean> apiEventListener) {
        apiEventListener.onException("", "no impl");
    }

    public void requestRealmInfo(ApiEventListener<ExclusiveStatus> apiEventListener) {
        apiEventListener.onException("", "no impl");
    }

    public void interceptStrategy(String type, String scene, StrategyContext strategyContext, InterceptListener interceptListener) {
        // The result is delivered synchronously, before this method returns.
        interceptListener.onInterceptResult(false);
    }

    public void sendJsonRequest(JSONObject jsonObject, Callback<JSONObject> callback) {
        callback.onException("", "no impl");
    }

    public void fetchConfigString(boolean z, ApiEventListener<String> apiEventListener) {
        apiEventListener.onException("", "no impl");
    }

    public void fetchAppOrg(long j, ApiEventListener<RealmAppOrgModel> apiEventListener) {
        apiEventListener.onException("", "no impl");
    }

    public List<Long> listRealmIds() {
        // The list is empty, so isRealmOrg is false for every id.
        return Collections.emptyList();
    }

    public void requestWithIds(String key, String appId, List<String> ids, ApiEventListener<String> apiEventListener) {
        apiEventListener.onException("", "no impl");
    }

    public boolean isAvailable() {
        return true;
    }

    public boolean isSupported() {
        return true;
    }

    public boolean isVisible() {
        return true;
    }

    public boolean isBlocked() {
        return false;
    }

    /**
     * The key is ignored; the caller's default comes straight back, as in the other OrDefault and
     * fallback getters.
     */
    public int getIntOrDefault(String key, int defaultValue) {
        return defaultValue;
    }

    public Bitmap loadBitmap(long j, String str) {
        return null;
    }

    public IOrgSelectPanel createOrgSelectPanel(Activity activity, ViewGroup viewGroup) {
        return null;
    }

    public IDockDrawerView createDockDrawerView(Context context) {
        return null;
    }

    public String getStringById(int i) {
        return null;
    }

    public String getStringWithFallback(int type, String key, String defaultValue) {
        return defaultValue;
    }

    public String getStringForFlag(int i, boolean z) {
        return null;
    }

    /**
     * Unlike getStringOrDefault, defaultStr is ignored and the result is null, so callers must
     * handle null.
     */
    public String getRealmString(long orgId, String key, String defaultStr) {
        return null;
    }

    public String getSplashText(SplashDataObject splashDataObject) {
        return null;
    }

    public String getStringValue(String str) {
        return null;
    }

    public String getStringOrDefault(String key, String defaultValue) {
        return defaultValue;
    }

    public void reset() {
    }

    public void onModelsResult(long j, EntRealmModelsResult entRealmModelsResult) {
    }

    public void onJsonReceived(long j, JSONObject jsonObject) {
    }

    public void setFlag(long j, boolean z) {
    }

    public void putConfig(Map<String, String> map) {
    }

    public void setEnabled(boolean z) {
    }

    public boolean isRealmEnabled(long j) {
        return false;
    }

    public boolean getBooleanOrDefault(String key, boolean defaultValue) {
        return defaultValue;
    }

    public int readInt(String key, int defaultValue) {
        return defaultValue;
    }

    public void clear() {
    }

    public void removeKey(String key) {
    }

    public void setConfigMap(Map<String, String> map) {
    }

    @Deprecated
    public boolean isLegacyEnabled(long j) {
        return false;
    }

    public int getOrderIndex(String str) {
        // -1 reports that the string has no position.
        return -1;
    }

    public void init2() {
    }

    /**
     * Unlike the other fetch methods, this one returns without calling the listener at all.
     */
    public void fetchConfigMap(ApiEventListener<Map<String, String>> apiEventListener) {
    }

    public boolean isPinned(long j) {
        return false;
    }

    public RawConfig getRawConfig(String str) {
        return null;
    }

    public void release() {
    }

    public boolean isJoined(long j) {
        return false;
    }

    public void onRealmChanged(long j) {
    }

    public boolean isOnline() {
        return false;
    }

    public void onRealmRemoved(long j) {
    }

    public boolean isReady() {
        return false;
    }

    @Deprecated
    public boolean isLegacyMode() {
        return false;
    }

    public boolean isManaged(long j) {
        return false;
    }

    public String getRealmName(long j) {
        return null;
    }

    public boolean hasRealm() {
        return false;
    }

    public EntRealmModel getCurrentRealm() {
        return null;
    }

    public void onRealmSelected(long j) {
    }

    public SplashDataObject getSplashData() {
        return null;
    }

    public EntRealmTraineeTipsModel getTraineeTips(long j) {
        return null;
    }

    public void refresh() {
    }

    public boolean isTrainee(long j) {
        return false;
    }

    public long getCurrentRealmId() {
        // With no realm data, both realm id getters report 0.
        return 0;
    }

    public long getDefaultRealmId() {
        return 0;
    }

    public boolean isGuideShown() {
        return false;
    }

    public IRealmGuideManager getGuideManager() {
        return null;
    }

    public boolean isPanelEnabled() {
        return true;
    }

    public boolean isDockEnabled() {
        return true;
    }

    public boolean isSearchEnabled() {
        return true;
    }

    public boolean isNotifyEnabled() {
        return true;
    }

    public boolean isChatEnabled() {
        return true;
    }

    public boolean isCalendarEnabled() {
        return true;
    }

    /**
     * Splash is the one feature flag in this group that is off, matching getSplashData and
     * getSplashCache returning null.
     */
    public boolean isSplashEnabled() {
        return false;
    }

    public SplashDataObject getSplashCache() {
        return null;
    }

    public boolean isUpgradeNeeded() {
        return false;
    }

    public void onExit() {
    }

    /**
     * Debug stays on by default, unlike the splash and upgrade checks.
     */
    public boolean isDebugEnabled() {
        return true;
    }

    /** The organisation is one of the realm's. */
    public boolean isRealmOrg(long orgId) {
        // The long is boxed to Long for contains; with the default empty list, isRealmOrg(42)
        // returns false.
        return listRealmIds().contains(orgId);
    }

    public boolean getBooleanConfig(String key, boolean def) {
        return def;
    }

    /** The user belongs to an exclusive org. */
    public boolean isExclusiveMode() {
        // Delegates elsewhere, so this result does not come from the plugin defaults here.
        return com.alibaba.android.rimet.exclusive.ExclusiveInterface.isExclusive();
    }
}
