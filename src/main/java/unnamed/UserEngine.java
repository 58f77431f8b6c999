/*
 * Process-wide singleton holding the signed-in user's uid, nickname, avatar and profile in
 * volatile fields, plus profiles kept per uid, per org and per open id in concurrent maps. Saving
 * a profile for the current uid, or while no uid is set, also refreshes the current fields.
 * Switching uid reloads them from the kept profile. signOut clears the current user and the
 * per-org data but keeps profiles for switching back; onKickOut drops those as well.
 */
package unnamed;

import com.alibaba.android.dingtalk.userbase.model.OrganizationSettingsObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The signed-in user as the app keeps it: current uid, the profiles saved for it, per-org
 * settings, and the login state.
 */
public final class UserEngine {

    private static final UserEngine INSTANCE = new UserEngine();

    /**
     * 0 means no user; isLogin requires a value above 0.
     */
    public volatile long uid;
    public volatile String nick;
    public volatile String avatarUrl;
    public volatile UserProfileExtensionObject profile;
    public volatile boolean hasPassword;

    private volatile boolean login;
    private final Map<Long, UserProfileExtensionObject> profiles = new ConcurrentHashMap<>();
    private final Map<Long, UserProfileExtensionObject> orgProfiles = new ConcurrentHashMap<>();
    private final Map<Long, OrganizationSettingsObject> orgSettings = new ConcurrentHashMap<>();
    private final Map<String, UserProfileExtensionObject> profilesByOpenId = new ConcurrentHashMap<>();

    private UserEngine() {
    }

    public static UserEngine getInstance() {
        return INSTANCE;
    }

    public static UserEngine get() {
        return INSTANCE;
    }

    public long getCurrentUid() {
        return uid;
    }

    public long getUid() {
        return uid;
    }

    public long getUserId() {
        return uid;
    }

    public long getCurrentUserId() {
        return uid;
    }

    /**
     * Loads the kept profile for the new uid. When none is kept, the current fields are cleared
     * only when moving from one non-zero uid to a different one. Setting the same uid, or the
     * first uid after 0, keeps a profile saved earlier.
     */
    public void setCurrentUid(long uid) {
        long previous = this.uid;
        this.uid = uid;
        UserProfileExtensionObject saved = profiles.get(uid);
        if (saved != null) {
            this.profile = saved;
            this.nick = saved.nick;
            // avatarUrl holds the profile's avatar media id as given.
            this.avatarUrl = saved.avatarMediaId;
        } else if (previous != uid && previous != 0L) {
            this.profile = null;
            this.nick = null;
            this.avatarUrl = null;
        }
    }

    public boolean isLogin() {
        // Both the flag and a positive uid are needed; for example, after setCurrentUid(0) with
        // login still true, this returns false.
        return login && uid > 0;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    /** Session of the signed-in user: present only while logged in. */
    public Object getSession() {
        // The uid, boxed as a Long, stands for the session.
        return isLogin() ? Long.valueOf(uid) : null;
    }

    public String getNick() {
        return nick;
    }

    public String getNickname() {
        return nick;
    }

    public String getCurrentNick() {
        return nick;
    }

    public UserProfileExtensionObject getUserProfile() {
        return profile;
    }

    public UserProfileExtensionObject getCurrentProfile() {
        return profile;
    }

    public UserProfileExtensionObject getCurrentUserProfile() {
        return profile;
    }

    public UserProfileExtensionObject getUserProfileExtension() {
        return profile;
    }

    public UserProfileExtensionObject getUserProfileExtension(String openId) {
        return openId == null ? null : profilesByOpenId.get(openId);
    }

    /** The user's profile as seen inside an org; the plain profile when none was saved for it. */
    public UserProfileExtensionObject getOrgUserProfile(long orgId) {
        UserProfileExtensionObject p = orgProfiles.get(orgId);
        return p != null ? p : profile;
    }

    public void saveOrgUserProfile(long orgId, UserProfileExtensionObject p) {
        if (p != null) {
            orgProfiles.put(orgId, p);
        }
    }

    public OrganizationSettingsObject getOrgSettings(long orgId) {
        return orgSettings.get(orgId);
    }

    public void saveOrgSettings(long orgId, OrganizationSettingsObject settings) {
        if (settings != null) {
            orgSettings.put(orgId, settings);
            // The notification comes after the store, so a listener that calls getOrgSettings sees
            // the new value.
            ProfileVersionManager.getInstance().notifyEvent("com.workapp.org.setting.update", settings);
        }
    }

    public void saveProfileForOpenId(String openId, UserProfileExtensionObject p) {
        if (openId != null && p != null) {
            profilesByOpenId.put(openId, p);
        }
    }

    /** Saves the current user's profile. */
    public void saveProfile(UserProfileExtensionObject p) {
        saveProfile(p, uid);
    }

    public void saveProfile(UserProfileExtensionObject p, long ownerUid) {
        if (p == null) {
            return;
        }
        // The profile is kept under ownerUid even when that is not the current user.
        profiles.put(ownerUid, p);
        // uid 0 means no user yet, so a profile saved before setCurrentUid becomes the current
        // one. For example, saveProfile(p, 42) with uid 0 takes its nick from p, and a later
        // setCurrentUid(42) finds p again in the map.
        if (ownerUid == uid || uid == 0L) {
            this.profile = p;
            this.nick = p.nick;
            this.avatarUrl = p.avatarMediaId;
        }
    }

    public void saveUserProfile(UserProfileExtensionObject p, long ownerUid) {
        saveProfile(p, ownerUid);
    }

    public void updateProfile(UserProfileExtensionObject p) {
        saveProfile(p, uid);
    }

    public void updateProfile(UserProfileExtensionObject p, long ownerUid) {
        saveProfile(p, ownerUid);
    }

    /** The account was signed out elsewhere: forget the user. */
    public void onKickOut() {
        signOut();
        // Beyond signOut, this drops every kept profile, leaving no account to switch back to.
        profiles.clear();
        profilesByOpenId.clear();
    }

    /** Signed out from the account switch page: the user is gone, the profiles kept for switching back stay. */
    public void signOut() {
        login = false;
        // Resetting uid to 0 also makes the next saveProfile adopt its profile as the current one.
        uid = 0L;
        nick = null;
        avatarUrl = null;
        profile = null;
        hasPassword = false;
        orgProfiles.clear();
        orgSettings.clear();
    }

    /** The profile kept for a user, or null. */
    public UserProfileExtensionObject getUserProfile(long uid) {
        return profiles.get(uid);
    }

    /** The profile kept for the account with this uid, or null. */
    public UserProfileExtensionObject getUserProfileExtension(long uid) {
        return getUserProfile(uid);
    }

    /** Every profile kept, the signed-in user's included. */
    public java.util.List<UserProfileExtensionObject> listProfiles() {
        java.util.List<UserProfileExtensionObject> list = new java.util.ArrayList<>(profiles.values());
        // The list check uses equals, so a current profile that is already kept is not listed
        // twice.
        if (profile != null && !list.contains(profile)) {
            list.add(profile);
        }
        return list;
    }
}
