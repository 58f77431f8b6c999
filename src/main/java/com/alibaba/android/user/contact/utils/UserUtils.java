/*
 * Answers questions about the signed-in user from the current profile's org employee list, reads
 * two remote config switches, and keeps a few flags in the preference store. The private employees
 * and employee helpers fetch the list on every call rather than caching it, so each answer
 * reflects the profile at that moment. A missing profile or list reads as having no orgs: lookups
 * return null and the org checks treat the user as in none.
 */
package com.alibaba.android.user.contact.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.AuthOrgObject;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.doraemon.Doraemon;

import java.util.List;

import unnamed.PreferenceStore;

/** Facts about the current user and their orgs, for the contact and login pages. */
public final class UserUtils {
    private static final String KEY_NEED_SET_PASSWORD = "user_need_set_password";
    private static final String KEY_UNION_GUIDE_SHOWN = "user_union_guide_shown_";

    private UserUtils() {
    }

    /**
     * Null both when there is no current profile and when the profile has no employee list.
     */
    private static List<OrgEmployeeExtensionObject> employees() {
        UserProfileExtensionObject profile = ContactInterface.getInstance().getCurrentUserProfileExtension();
        return profile == null ? null : profile.orgEmployees;
    }

    /**
     * Returns the first record whose org id matches, skipping null entries; null when none
     * matches.
     */
    private static OrgEmployeeExtensionObject employee(long orgId) {
        List<OrgEmployeeExtensionObject> list = employees();
        if (list != null) {
            for (OrgEmployeeExtensionObject e : list) {
                if (e != null && e.orgId == orgId) {
                    return e;
                }
            }
        }
        return null;
    }

    /** The org a profile shows as certified: its org info, else its business org. */
    public static AuthOrgObject getAuthOrg(UserProfileExtensionObject profile) {
        if (profile == null) {
            return null;
        }
        // orgInfo wins whenever it is set, even if bizOrgInfo is set too.
        return profile.orgInfo != null ? profile.orgInfo : profile.bizOrgInfo;
    }

    public static boolean isCertified(AuthOrgObject authOrg) {
        // Any authLevel above 0 counts as certified; a level of 0 or below, or no org at all, does
        // not.
        return authOrg != null && authOrg.authLevel > 0;
    }

    /** The user's main org employee record, else the first one. */
    public static OrgEmployeeExtensionObject getDefaultOrgEmployee() {
        List<OrgEmployeeExtensionObject> list = employees();
        if (list == null || list.isEmpty()) {
            return null;
        }
        for (OrgEmployeeExtensionObject e : list) {
            if (e != null && e.isMainOrg) {
                return e;
            }
        }
        // When no record is marked main, the list's first entry is returned, and that entry may
        // itself be null.
        return list.get(0);
    }

    public static boolean isOrgUser() {
        List<OrgEmployeeExtensionObject> list = employees();
        return list != null && !list.isEmpty();
    }

    public static boolean isNoOrgUser() {
        return !isOrgUser();
    }

    public static boolean hasOrg(Context context) {
        return isOrgUser();
    }

    /** The user administers at least one of their orgs. */
    public static boolean isOrgAdmin() {
        List<OrgEmployeeExtensionObject> list = employees();
        if (list != null) {
            for (OrgEmployeeExtensionObject e : list) {
                if (e != null && e.mIsAdmin) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The org is a union of orgs. */
    public static boolean isUnionOrg(long orgId) {
        // Both union checks need the user to be an employee of orgId; for an org the user isn't
        // in, each returns false.
        OrgEmployeeExtensionObject e = employee(orgId);
        return e != null && e.unionOrgInfo != null;
    }

    /** The org belongs to a union. */
    public static boolean isSubOrg(long orgId) {
        OrgEmployeeExtensionObject e = employee(orgId);
        return e != null && e.unionInfo != null;
    }

    public static boolean isInactive(UserProfileExtensionObject profile) {
        return profile != null && !profile.isActive;
    }

    public static boolean isUserFlagEnabled() {
        // Both switches are read from the "contact" config group and default to false when no
        // value is set.
        return GaeaConfigInterface.getInstance().getBoolean("contact", "user_flag_enable_android", false, false);
    }

    public static boolean isConferenceEntryEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean("contact", "login_conf_entry_enable_android", false, false);
    }

    public static boolean isAppInstalled(String packageName) {
        Context context = Doraemon.getContext();
        if (context == null || packageName == null) {
            return false;
        }
        try {
            // Looking up the package info is only a probe: NameNotFoundException means the app
            // isn't installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Records whether the user still has to set a password. */
    public static void setNeedSetPassword(boolean need) {
        PreferenceStore.putBoolean(null, KEY_NEED_SET_PASSWORD, need);
    }

    public static boolean isUnionGuideShown(long orgId) {
        // The org id is appended to the key, so each org's guide is tracked on its own; for
        // example org 42 uses "user_union_guide_shown_42".
        return PreferenceStore.getBoolean(KEY_UNION_GUIDE_SHOWN + orgId, false);
    }

    public static void markUnionGuideShown(long orgId) {
        PreferenceStore.putBoolean(null, KEY_UNION_GUIDE_SHOWN + orgId, true);
    }

    /** Shows the banner image; the url (or media id) goes to the image view as its tag. */
    public static void setBannerImage(ImageView imageView, String url) {
        if (imageView != null) {
            imageView.setTag(url);
        }
    }

    /** A message dialog with one button that closes it; null when the activity is gone. */
    public static AlertDialog showAlertDialog(Activity activity, String message, String button) {
        // Checked first because a dialog can't be shown on an activity that is gone or finishing;
        // the caller gets null instead.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        // The button has no listener of its own, so a tap only closes the dialog, which
        // AlertDialog does by default.
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(button, null)
                .show();
    }
}
