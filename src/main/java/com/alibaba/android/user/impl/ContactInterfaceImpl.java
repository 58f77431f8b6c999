package com.alibaba.android.user.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.dingtalk.userbase.ContactChooseRequest;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeObject;
import com.alibaba.android.dingtalk.userbase.model.OrgInfoObject;
import com.alibaba.android.dingtalk.userbase.model.PersonStatusObject;
import com.alibaba.android.dingtalk.userbase.model.UserEmployeeInfoObject;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.rimet.realm.RealmInterface;
import com.alibaba.android.user.contact.activities.MemberDeleteActivity;
import com.alibaba.android.user.contact.utils.UserUtils;
import com.alibaba.android.user.login.SignUpWithPwdActivity;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.EnvConfig;
import unnamed.MainThreadHandler;
import unnamed.NumberParser;
import unnamed.OrgNavigator;
import unnamed.PersonStatusHelper;
import unnamed.PreferenceHelper;
import unnamed.ProfileRefreshManager;
import unnamed.SelectOrgManager;
import unnamed.UserEngine;
import unnamed.UserNavigator;

/** The contact module: the signed-in user's profile and organisations, and its account pages. */
public class ContactInterfaceImpl extends ContactInterface {

    @Override
    public UserProfileExtensionObject getCurrentUserProfileExtension() {
        return UserEngine.getInstance().getUserProfile();
    }

    /** A Realm (exclusive-deployment) user: the signed-in user's realm type, as the realm module keeps it, is set. */
    @Override
    public boolean isRealmUser() {
        return com.alibaba.android.rimet.realm.RealmInterface.getInstance().isOnline();
    }

    /** The organisation the home screen shows: the one the user selected, else the main one. */
    @Override
    public long getSelectedOrgId() {
        return SelectOrgManager.getSelectedOrgId(false, false);
    }

    /** The organisation the user works in now: the selected one. */
    @Override
    public long getCurrentOrgId() {
        return getSelectedOrgId();
    }

    @Override
    public long getCurrentOrgId(long defOrgId) {
        long orgId = getCurrentOrgId();
        return orgId > 0 ? orgId : defOrgId;
    }

    @Override
    public OrgEmployeeExtensionObject getCurrentOrgEmployeeExtension() {
        return getOrgEmployeeExtension(getCurrentOrgId());
    }

    /** The employee record of the user's main organisation (the first one when none is marked main). */
    @Override
    public OrgEmployeeExtensionObject getMainOrgEmployee() {
        return UserUtils.getDefaultOrgEmployee();
    }

    @Override
    public long getDefaultOrgId() {
        OrgEmployeeExtensionObject main = getMainOrgEmployee();
        return main == null ? 0L : main.orgId;
    }

    /** The user has chosen an organisation on the home screen (the choice SelectOrgManager keeps). */
    @Override
    public boolean hasSelectedOrg() {
        return PreferenceHelper.getLong("pref_key_exclusive_selected_org_id", 0L) > 0;
    }

    @Override
    public void setSelectedOrgId(long orgId) {
        SelectOrgManager.setSelectedOrgId(orgId);
    }

    /** One of the user's organisations, as their profile holds it; null for another. */
    @Override
    public OrgInfoObject getOrgInfo(long orgId) {
        UserProfileExtensionObject profile = getCurrentUserProfileExtension();
        return profile == null ? null : SelectOrgManager.buildOrgMap(profile).get(orgId);
    }

    /** The environment the build runs against (EnvConfig): 0 online, 1 pre-release. */
    @Override
    public int getEnvType() {
        return EnvConfig.envType;
    }

    /** The number of people whose profiles this device keeps. */
    @Override
    public int getUserCount() {
        return UserEngine.getInstance().listProfiles().size();
    }

    @Override
    public void fetchUserProfile(long uid, ApiEventListener listener) {
        ProfileRefreshManager.getInstance().refreshProfile(uid, listener);
    }

    /** The login flow goes on to the home screen. */
    @Override
    public void continueLogin(Activity activity) {
        SignUpWithPwdActivity.goToHome(activity);
    }

    @Override
    public void openSecurityPage(Activity activity) {
        ((com.alibaba.doraemon.navigator.Navigator) com.alibaba.doraemon.Doraemon.getArtifact("NAVIGATOR")).from(activity).to("https://qr.app.example/page/account_security.html");
    }

    /** A business card the camera recognised opens on the card result page. */
    @Override
    public void handleRecognizedCard(Activity activity, final String result) {
        ((com.alibaba.doraemon.navigator.Navigator) com.alibaba.doraemon.Doraemon.getArtifact("NAVIGATOR")).from(activity).to("https://qr.app.example/page/card_result.html", new com.alibaba.doraemon.navigator.IntentRewriter() {
            @Override
            public android.content.Intent onIntentRewrite(android.content.Intent intent) {
                intent.putExtra("recognize_card_result", result);
                return intent;
            }
        });
    }

    /** The accounts the server keeps whose nickname or number contains the keyword. */
    @Override
    public void searchProfileByKeyword(String keyword,
                                       ApiEventListener<java.util.List<com.alibaba.android.dingtalk.userbase.model.SearchProfileResultObject>> listener) {
        unnamed.LoginRpcClient.getInstance().searchProfiles(keyword, listener);
    }

    /** A person's profile page opens on their name card. */
    @Override
    public void a(Activity activity, long uid, boolean fromChat) {
        com.alibaba.android.user.profile.UserProfileActivity.start(activity, uid, fromChat);
    }

    /** The profiles this device keeps of the users, in the order asked; users without one are left out. */
    @Override
    public void getUserProfileList(java.util.List<Long> uids, final ApiEventListener listener) {
        if (listener == null) {
            return;
        }
        final java.util.List<UserProfileExtensionObject> profiles = new java.util.ArrayList<>();
        if (uids != null) {
            for (Long uid : uids) {
                UserProfileExtensionObject profile = uid == null ? null : UserEngine.getInstance().getUserProfile(uid);
                if (profile != null) {
                    profiles.add(profile);
                }
            }
        }
        unnamed.MainThreadHandler.post(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                listener.onDataReceived(profiles);
            }
        });
    }

    /** The people picker opens on the request in the arguments ("intent_key_contact_choose_request"). */
    @Override
    public void startContactChoose(Activity activity, android.os.Bundle args) {
        if (activity == null) {
            return;
        }
        // The organisation's structure ("OrgContactFragment") opens its member list.
        Object asked = args == null ? null : args.getSerializable("intent_key_contact_choose_request");
        boolean orgStructure = asked instanceof com.alibaba.android.dingtalk.userbase.ContactChooseRequest
                && "OrgContactFragment".equals(((com.alibaba.android.dingtalk.userbase.ContactChooseRequest) asked).from);
        android.content.Intent intent = new android.content.Intent(activity, orgStructure
                ? com.alibaba.android.user.contact.organization.v2.UserContactActivityV2.class
                : com.alibaba.android.user.contact.activities.ContactChooseActivity.class);
        if (args != null) {
            intent.putExtras(args);
        }
        activity.startActivity(intent);
    }

    @Override
    public long getOrgIdByCorpId(String corpId) {
        UserProfileExtensionObject profile = getCurrentUserProfileExtension();
        if (corpId != null && profile != null && profile.orgEmployees != null) {
            for (OrgEmployeeExtensionObject employee : profile.orgEmployees) {
                if (employee != null && employee.orgDetail != null && corpId.equals(employee.orgDetail.corpId)) {
                    return employee.orgId;
                }
            }
        }
        return 0L;
    }

    @Override
    public void openUrl(Activity activity, String url) {
        ((com.alibaba.doraemon.navigator.Navigator) com.alibaba.doraemon.Doraemon.getArtifact("NAVIGATOR")).from(activity).to(url);
    }

    /** The profile this device keeps of the user; without one the request fails. */
    @Override
    public void getUserProfile(final long uid, final ApiEventListener listener) {
        if (listener == null) {
            return;
        }
        final UserProfileExtensionObject profile = UserEngine.getInstance().getUserProfile(uid);
        unnamed.MainThreadHandler.post(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                if (profile == null) {
                    listener.onException("404", "no profile of " + uid);
                } else {
                    listener.onDataReceived(profile);
                }
            }
        });
    }

    /** The conversation the IM engine keeps under the id: the listener gets its cid. */
    @Override
    public void fetchConversation(long conversationId, final ApiEventListener listener) {
        IMEngine.getIMService(ConversationService.class).getConversation(new Callback<Conversation>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Conversation conversation) {
                listener.onDataReceived(conversation.conversationId());
            }

            @Override
            public void onException(String code, String reason) {
                listener.onException(code, reason);
            }

            @Override
            public void onProgress(Conversation data, int progress) {
            }
        }, String.valueOf(conversationId));
    }

    /** The signed-in user's employee record of the organisation. */
    @Override
    public OrgEmployeeExtensionObject getOrgEmployeeExtension(long orgId) {
        return unnamed.UserNavigator.findOrgEmployee(getCurrentUserProfileExtension(), orgId);
    }

    /** The profile this device keeps of the user; null without one. */
    @Override
    public UserProfileObject getUserProfile(long uid) {
        return UserEngine.getInstance().getUserProfile(uid);
    }

    @Override
    public void getUserProfileExtension(long uid, int type, ApiEventListener listener) {
        getUserProfile(uid, listener);
    }

    /** The kept profile, with its employee records of every organisation (the org's among them). */
    @Override
    public void fetchUserProfile(long uid, long orgId, ApiEventListener<UserProfileExtensionObject> listener) {
        getUserProfile(uid, listener);
    }

    @Override
    public void getUserProfiles(List<Long> uids, ApiEventListener listener) {
        getUserProfileList(uids, listener);
    }

    /** The user's name as shown, from the kept profile; without one the request fails. */
    @Override
    public void fetchUserNick(final long uid, final ApiEventListener<String> listener) {
        final UserProfileObject profile = getUserProfile(uid);
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (profile == null) {
                    listener.onException("404", "no profile of " + uid);
                } else {
                    listener.onDataReceived(getDisplayName(profile));
                }
            }
        });
    }

    /** The identities (name, avatar) of the users whose profiles are kept, in the order asked. */
    @Override
    public void fetchUsers(List<Long> uids, final ApiEventListener<List<UserIdentityObject>> listener) {
        final List<UserIdentityObject> users = new ArrayList<>();
        if (uids != null) {
            for (Long uid : uids) {
                UserProfileExtensionObject profile = uid == null ? null : UserEngine.getInstance().getUserProfile(uid);
                if (profile != null) {
                    users.add(UserIdentityObject.getUserIdentityObject(profile));
                }
            }
        }
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDataReceived(users);
            }
        });
    }

    /**
     * Completes the identities from the kept profiles: one known only by staff id takes the uid of
     * the person whose employee record has it. Those found are answered, in the order given.
     */
    @Override
    public void fetchUserIdentities(List<UserIdentityObject> identities, final ApiEventListener listener) {
        final List<UserIdentityObject> found = new ArrayList<>();
        if (identities != null) {
            for (UserIdentityObject identity : identities) {
                UserProfileExtensionObject profile = identity == null ? null : identity.uid > 0
                        ? UserEngine.getInstance().getUserProfile(identity.uid) : findByStaffId(identity.staffId, null);
                if (profile != null) {
                    UserIdentityObject complete = UserIdentityObject.getUserIdentityObject(profile);
                    complete.staffId = identity.staffId;
                    found.add(complete);
                }
            }
        }
        MainThreadHandler.post(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                listener.onDataReceived(found);
            }
        });
    }

    /** The kept profile whose employee record (of the organisation with corpId; any for null) has the staff id. */
    private static UserProfileExtensionObject findByStaffId(String staffId, String corpId) {
        if (staffId == null) {
            return null;
        }
        for (UserProfileExtensionObject profile : UserEngine.getInstance().listProfiles()) {
            if (employeeByStaffId(profile, staffId, corpId) != null) {
                return profile;
            }
        }
        return null;
    }

    private static OrgEmployeeExtensionObject employeeByStaffId(UserProfileExtensionObject profile, String staffId, String corpId) {
        if (profile != null && profile.orgEmployees != null) {
            for (OrgEmployeeExtensionObject employee : profile.orgEmployees) {
                if (employee != null && staffId.equals(employee.orgStaffId) && (corpId == null
                        || employee.orgDetail != null && corpId.equals(employee.orgDetail.corpId))) {
                    return employee;
                }
            }
        }
        return null;
    }

    /** The members of the organisation (by corpId) with these staff ids, by uid, from the kept profiles' employee records. */
    @Override
    public void getEmployeesByStaffIds(String corpId, List<String> staffIds, final ApiEventListener listener) {
        final HashMap<Long, OrgEmployeeObject> employees = new HashMap<>();
        for (UserProfileExtensionObject profile : UserEngine.getInstance().listProfiles()) {
            for (String staffId : staffIds) {
                OrgEmployeeExtensionObject record = employeeByStaffId(profile, staffId, corpId);
                if (record != null) {
                    OrgEmployeeObject employee = new OrgEmployeeObject();
                    employee.uid = profile.uid;
                    employee.orgStaffId = staffId;
                    employee.orgUserName = record.orgUserName;
                    employee.orgAvatarMediaId = record.orgAvatarMediaId;
                    employees.put(profile.uid, employee);
                }
            }
        }
        MainThreadHandler.post(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                listener.onDataReceived(employees);
            }
        });
    }

    /** The users' employee records in the organisation, from the kept profiles; users without one are left out. */
    @Override
    public List<UserEmployeeInfoObject> getLocalEmployeeInfos(List<Long> uids, long orgId) {
        List<UserEmployeeInfoObject> infos = new ArrayList<>();
        for (Long uid : uids) {
            if (uid != null && UserNavigator.findOrgEmployee(UserEngine.getInstance().getUserProfile(uid), orgId) != null) {
                UserEmployeeInfoObject info = new UserEmployeeInfoObject();
                info.uid = uid;
                info.orgId = orgId;
                infos.add(info);
            }
        }
        return infos;
    }

    @Override
    public void fetchEmployeeInfos(List<Long> uids, long orgId, int batchSize, boolean forceRemote,
                                   final ApiEventListener<List<UserEmployeeInfoObject>> listener) {
        final List<UserEmployeeInfoObject> infos = getLocalEmployeeInfos(uids, orgId);
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDataReceived(infos);
            }
        });
    }

    /** The status the person shows now. */
    @Override
    public PersonStatusObject getPersonStatus(UserProfileObject profile) {
        return PersonStatusHelper.getStatus(profile);
    }

    /** The person of a search row ("uid", "nick", "alias", "avatarMediaId"); null without a uid. */
    @Override
    public UserProfileObject parseUserProfile(Map map) {
        long uid = map == null ? 0L : NumberParser.parseLong(map.get("uid"), 0L);
        if (uid <= 0L) {
            return null;
        }
        UserProfileObject profile = new UserProfileObject();
        profile.uid = uid;
        profile.nick = (String) map.get("nick");
        profile.alias = (String) map.get("alias");
        profile.avatarMediaId = (String) map.get("avatarMediaId");
        return profile;
    }

    /** One of the realm organisations the user is in. */
    @Override
    public boolean isRealmOrg(long orgId) {
        return RealmInterface.getInstance().isJoined(orgId);
    }

    /** A person of the user's realm: one of their organisations is a realm organisation the user is in. */
    @Override
    public boolean isRealmProfile(UserProfileObject profile) {
        if (profile instanceof UserProfileExtensionObject && ((UserProfileExtensionObject) profile).orgEmployees != null) {
            for (OrgEmployeeExtensionObject employee : ((UserProfileExtensionObject) profile).orgEmployees) {
                if (employee != null && isRealmOrg(employee.orgId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The organisation's detail page. */
    @Override
    public void openOrgProfile(Activity activity, long orgId) {
        OrgEmployeeExtensionObject org = getOrgEmployeeExtension(orgId);
        if (org == null) {
            org = new OrgEmployeeExtensionObject();
            org.orgId = orgId;
        }
        OrgNavigator.toOrgDetail(activity, org);
    }

    /**
     * The people picker, as the bundle asks: at most "count_limit" people, titled, in the
     * organisation "choose_enterprise_oid", starting from "seleced_members"; it answers by
     * broadcast under "activity_identify".
     */
    @Override
    public void navToChoosePeople(Activity activity, Bundle bundle) {
        ContactChooseRequest.Builder builder = new ContactChooseRequest.Builder()
                .setTitle(bundle.getString("title"))
                .setOrgId(bundle.getLong("choose_enterprise_oid"))
                .setLimit(bundle.getInt("count_limit"))
                .setSelectedUsers(bundle.<UserIdentityObject>getParcelableArrayList("seleced_members"))
                .setActivityIdentify(bundle.getString("activity_identify"))
                .setNotifyByBroadcast(true);
        Bundle args = new Bundle();
        args.putSerializable("intent_key_contact_choose_request", builder.request);
        startContactChoose(activity, args);
    }

    /** The members page, where chosen members are taken off; it answers by broadcast under the action tag. */
    @Override
    public void navToDeleteMembers(Activity activity, int count, List members, String action) {
        Intent intent = new Intent(activity, MemberDeleteActivity.class);
        intent.putParcelableArrayListExtra("key_selected_user_list", new ArrayList<UserIdentityObject>(members));
        intent.putExtra("activity_identify", action);
        activity.startActivity(intent);
    }
}
