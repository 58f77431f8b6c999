package com.alibaba.android.dingtalk.userbase;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.dingtalk.userbase.model.LocalContactObject;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.OrgInfoObject;
import com.alibaba.android.dingtalk.userbase.model.PersonStatusObject;
import com.alibaba.android.dingtalk.userbase.model.UserEmployeeInfoObject;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.event.EventCenterAPI;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.BasePlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.wukong.Callback;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import unnamed.SoundSetting;

/**
 * Module entry of the contact module, registered as "module_contact". This default answers as
 * a contact module with no data: lookups give null, 0 or an empty list, switches their default
 * (or false), requests fail with onException("", "no impl"), and navigation does nothing. The
 * contact implementation, when registered, overrides these.
 */
@RegisterPlugin("module_contact")
public class ContactInterface extends BasePlugin {

    /** Notification preferences of the current user. */
    public static class NotificationSettings {
        /** All notifications on unless the user turned them off. */
        public boolean isNotificationEnabled() {
            return true;
        }

        public boolean isClickToConversationEnabled() {
            return false;
        }

        /** Switches "ding", "vip", "vipWithMe", "atMe", "normal", "singleChat": on by default. */
        public boolean isSwitchOn(String key) {
            return true;
        }

        /** Null: the caller's fallbacks apply. */
        public SoundSetting getRedPacketSound() {
            return null;
        }

        public SoundSetting getVipSound() {
            return null;
        }

        public SoundSetting getAtMeSound() {
            return null;
        }

        public SoundSetting getNormalSound() {
            return null;
        }

        /** Channel key of a scene and sound type. */
        public String getChannelKey(int scene, int soundType) {
            return scene + "_" + soundType;
        }

        public Uri getSoundUri(int scene, int soundType) {
            return null;
        }
    }

    private final NotificationSettings notificationSettings = new NotificationSettings();

    public static ContactInterface getInstance() {
        return PluginManager.getInstance().getPlugin(ContactInterface.class);
    }

    public static ContactInterface getInterfaceImpl() {
        return getInstance();
    }

    public static ContactInterface a() {
        return getInstance();
    }

    public static boolean isHomePlusNewVersionEnabled(boolean defValue) {
        return defValue;
    }

    private static void noImpl(ApiEventListener<?> listener) {
        if (listener != null) {
            listener.onException("", "no impl");
        }
    }

    // ---- current user and orgs ----

    /** Environment type: 0 online, 1 pre-release. */
    public int A() {
        return getEnvType();
    }

    public int getEnvType() {
        return 0;
    }

    public int getEnvironment() {
        return getEnvType();
    }

    /** The current user's profile extension. */
    public UserProfileExtensionObject i() {
        return getCurrentUserProfileExtension();
    }

    /** The current user's employee record of the selected org. */
    public OrgEmployeeExtensionObject H() {
        return getCurrentOrgEmployeeExtension();
    }

    public UserProfileExtensionObject getCurrentUserProfileExtension() {
        return null;
    }

    public UserProfileExtensionObject getCurrentUserProfileExtensionObject() {
        return getCurrentUserProfileExtension();
    }

    public UserProfileExtensionObject getUserProfileExtension() {
        return getCurrentUserProfileExtension();
    }

    public void getUserProfileExtension(long uid, int type, ApiEventListener listener) {
        noImpl(listener);
    }

    public OrgEmployeeExtensionObject getCurrentOrgEmployeeExtension() {
        return null;
    }

    public OrgEmployeeExtensionObject getMainOrgEmployee() {
        return null;
    }

    public OrgEmployeeExtensionObject getMainOrgEmployeeExtension() {
        return getMainOrgEmployee();
    }

    public OrgEmployeeExtensionObject getOrgEmployee(long orgId) {
        return getOrgEmployeeExtension(orgId);
    }

    public OrgEmployeeExtensionObject getOrgEmployeeExtension(long orgId) {
        return null;
    }

    public OrgEmployeeExtensionObject getOrgEmployeeExtension() {
        return getCurrentOrgEmployeeExtension();
    }

    public OrgInfoObject getOrgInfo(long orgId) {
        return null;
    }

    public String getOrgSquareUrl(String param) {
        return "";
    }

    public long getCurrentOrgId() {
        return 0L;
    }

    public long getCurrentOrgId(long defOrgId) {
        return defOrgId;
    }

    public long getDefaultOrgId() {
        return 0L;
    }

    public long getSelectedOrgId() {
        return 0L;
    }

    public long getSelectedOrgIdV2() {
        return getSelectedOrgId();
    }

    public long getHomeSelectedOrgId() {
        return getSelectedOrgId();
    }

    public boolean hasSelectedOrg() {
        return false;
    }

    public void setSelectedOrgId(long orgId) {
    }

    public long getOrgIdByCorpId(String corpId) {
        return 0L;
    }

    public boolean isOrgEnabled() {
        return false;
    }

    public boolean isOrgSwitchEnabled() {
        return false;
    }

    public boolean isOrgSwitchDisabled() {
        return !isOrgSwitchEnabled();
    }

    public boolean isOrgSwitchOn(String key, long orgId) {
        return false;
    }

    public int getUserCount() {
        return 0;
    }

    // ---- profiles ----

    public UserProfileObject getUserProfile(long uid) {
        return null;
    }

    public UserProfileObject getUserProfileFromCache(long uid) {
        return getUserProfile(uid);
    }

    /** Completes the identities (names, avatars) from their profiles. */
    public void fetchUserIdentities(List<UserIdentityObject> identities, ApiEventListener listener) {
        noImpl(listener);
    }

    public UserProfileObject getCachedUserProfile(long uid) {
        return getUserProfile(uid);
    }

    public UserProfileObject getUserById(long uid) {
        return getUserProfile(uid);
    }

    public void getUserProfile(long uid, ApiEventListener listener) {
        noImpl(listener);
    }

    public void fetchUserProfile(long uid, ApiEventListener listener) {
        noImpl(listener);
    }

    public void fetchUserProfile(long uid, long orgId, ApiEventListener<UserProfileExtensionObject> listener) {
        noImpl(listener);
    }

    public void getUserProfileList(List<Long> uids, ApiEventListener listener) {
        noImpl(listener);
    }

    /** The profiles of the users; fromLocalFirst lets kept profiles answer first. */
    public void getUserProfileList(List<Long> uids, ApiEventListener listener, boolean fromLocalFirst) {
        getUserProfileList(uids, listener);
    }

    public void getUserProfiles(List<Long> uids, ApiEventListener listener) {
        noImpl(listener);
    }

    public void getEmployeesByStaffIds(String corpId, List<String> staffIds, ApiEventListener listener) {
        noImpl(listener);
    }

    public List<UserEmployeeInfoObject> getLocalEmployeeInfos(List<Long> uids, long orgId) {
        return Collections.emptyList();
    }

    public void fetchConversation(long conversationId, ApiEventListener listener) {
        noImpl(listener);
    }

    public String getDisplayName(UserProfileObject profile) {
        return profile == null ? null : profile.nick;
    }

    /** The name shown for a profile. */
    public String a(UserProfileObject profile) {
        return getDisplayName(profile);
    }

    /** The user's nick, fetched. */
    public void fetchUserNick(long uid, ApiEventListener<String> listener) {
        noImpl(listener);
    }

    /** Fetches a profile (as fetchUserProfile). */
    public void a(long uid, ApiEventListener listener) {
        fetchUserProfile(uid, listener);
    }

    public String getUserName(UserProfileObject profile) {
        return profile == null ? null : profile.nick;
    }

    public String getLocaleName(String extension) {
        return null;
    }

    public PersonStatusObject getPersonStatus(UserProfileObject profile) {
        return null;
    }

    /** Avatar decoration of the profile, null when it has none. */
    public String getAvatarDecoration(UserProfileExtensionObject profile) {
        return null;
    }

    public UserProfileObject parseUserProfile(Map map) {
        return null;
    }

    public LocalContactObject parseLocalContact(Map map) {
        return null;
    }

    /** The users a page handed on under key (see shareUserList); with remove they are handed on once. */
    public List<UserIdentityObject> getSharedUserList(String key, boolean remove) {
        synchronized (SHARED_USERS) {
            return remove ? SHARED_USERS.remove(key) : SHARED_USERS.get(key);
        }
    }

    public String getCachedValue(String key) {
        return null;
    }

    public boolean isConcerned(long uid) {
        return false;
    }

    public boolean isVip(long uid) {
        return false;
    }

    public void registerEventListener(EventCenterAPI.EventListener listener) {
    }

    public NotificationSettings getNotificationSettings() {
        return notificationSettings;
    }

    // ---- realm (exclusive) ----

    public boolean isRealmEnabled() {
        return false;
    }

    public boolean isRealmUser() {
        return false;
    }

    public boolean isRealmOrg(long orgId) {
        return false;
    }

    public boolean isRealmProfile(UserProfileObject profile) {
        return false;
    }

    public void checkRealmUser(long uid, Callback<Boolean> callback) {
        if (callback != null) {
            callback.onSuccess(Boolean.FALSE);
        }
    }

    public boolean isExclusiveEnabled() {
        return false;
    }

    public boolean isRestrictedUser() {
        return false;
    }

    public boolean isForeignUser(Application application, boolean defValue) {
        return false;
    }

    // ---- switches ----

    public boolean getBoolean(String key, boolean defValue) {
        return defValue;
    }

    public boolean getBooleanConfig(String key, boolean defValue) {
        return defValue;
    }

    public boolean getBooleanGlobalConfig(String key, boolean defValue) {
        return defValue;
    }

    public boolean getBooleanOrgConfig(String key, boolean defValue) {
        return defValue;
    }

    public boolean getCloudConfigBoolean(String key, boolean defValue) {
        return defValue;
    }

    public boolean getConfigBoolean(String key, boolean defValue) {
        return defValue;
    }

    public boolean isFeatureEnabled(String key, boolean defValue) {
        return defValue;
    }

    public boolean isSwitchEnabled(String key, boolean defValue) {
        return defValue;
    }

    public boolean isFeatureOpen(String key) {
        return false;
    }

    public boolean isGrayOpen(String module, String key) {
        return false;
    }

    public boolean isContactFlagEnabled() {
        return false;
    }

    public boolean isContactInitEnabled() {
        return false;
    }

    public boolean isContactSettingEnabled() {
        return false;
    }

    public boolean isCustomSearchEnabled() {
        return false;
    }

    public boolean isHomeInitRequired() {
        return false;
    }

    public boolean isProjectionRestricted(Context context) {
        return false;
    }

    public String formatTime(String time) {
        return time;
    }

    // ---- pages and flows ----

    public void continueLogin(Activity activity) {
    }

    public void openSecurityPage(Activity activity) {
    }

    public void handleRecognizedCard(Activity activity, String result) {
    }

    public void navToChoosePeople(Activity activity, Bundle bundle) {
    }

    public void navToDeleteMembers(Activity activity, int count, List members, String action) {
    }

    public void openCertification(Context context) {
    }

    /** Opens a user's profile page; fromChat when opened from their chat. */
    public void a(Activity activity, long uid, boolean fromChat) {
    }

    public void a(Activity activity, long uid) {
        a(activity, uid, false);
    }

    public void openOrgProfile(Activity activity, long orgId) {
    }

    public void openContactPage(Context context, Bundle bundle) {
    }

    public void showCreateOrgGuide(Activity activity) {
    }

    public void startContactChoose(Activity activity, Bundle args) {
    }

    // ---- login state and tracking ----

    public void onKickOut() {
    }

    public void reportLoginStatus(String status, String message) {
    }

    public void trackClick(String name) {
    }

    public void trackLogout(String from, String type, String message) {
    }

    /** Opens the contact module's region picker with the given options; it answers by broadcast. */
    public void startRegionSelector(Activity activity, Bundle args) {
    }

    /** Profiles whose name or number contains the keyword; none without the contact module. */
    public void searchProfileByKeyword(String keyword, ApiEventListener<java.util.List<com.alibaba.android.dingtalk.userbase.model.SearchProfileResultObject>> listener) {
        listener.onDataReceived(new java.util.ArrayList<com.alibaba.android.dingtalk.userbase.model.SearchProfileResultObject>());
    }

    /** The identities (name, avatar) of the users with these uids. */
    public void fetchUsers(List<Long> uids, ApiEventListener<List<com.alibaba.android.dingtalk.userbase.model.UserIdentityObject>> listener) {
        noImpl(listener);
    }

    /** Opens the page of the URL on the activity. */
    public void openUrl(Activity activity, String url) {
    }

    /** Opens the member picker: up to limit people, titled, answering with the identify tag. */
    public void navToChooseMembers(Activity activity, int limit, String title, String activityIdentify, List members) {
        Bundle bundle = new Bundle();
        bundle.putInt("count_limit", limit);
        bundle.putString("title", title);
        bundle.putString("activity_identify", activityIdentify);
        if (members != null) {
            bundle.putParcelableArrayList("seleced_members", new java.util.ArrayList<>(members));
        }
        navToChoosePeople(activity, bundle);
    }

    private static final java.util.Map<String, List<UserIdentityObject>> SHARED_USERS = new java.util.HashMap<>();

    /** Hands users on to the page that reads them under key (e.g. the picked members of a new group). */
    public void shareUserList(String key, List<UserIdentityObject> users) {
        synchronized (SHARED_USERS) {
            SHARED_USERS.put(key, users == null ? null : new java.util.ArrayList<>(users));
        }
    }

    private volatile ICustomEntryConfigInterceptor customEntryConfigInterceptor;

    /** The realm's interceptor of the custom entry config; null: none. */
    public void setCustomEntryConfigInterceptor(ICustomEntryConfigInterceptor interceptor) {
        customEntryConfigInterceptor = interceptor;
    }

    /** The users' employee records in the org, from the contact server (batch size per request). */
    public void fetchEmployeeInfos(List<Long> uids, long orgId, int batchSize, boolean forceRemote,
                                   ApiEventListener<List<UserEmployeeInfoObject>> listener) {
        noImpl(listener);
    }

    /** The user's profile with the employee records of the organisation. */
    public void getOrgUserProfile(long uid, long orgId, ApiEventListener listener) {
        fetchUserProfile(uid, orgId, listener);
    }
}
