/*
 * Singleton that holds the user's realm type and applies realm models from the global config. The
 * type is a bit mask built by OR-ing each model's realmType. It is cached in userRealmType, where
 * Integer.MIN_VALUE means not loaded, and persisted under "sp_user_exclusive_type".
 * applyRealmModels sets the type, stores the models, records custom-tab validity when
 * VariantLogger.hasType accepts the type, and saves the main org id. When that id differs from the
 * stored one, it asks the realm service to inject realm LWP headers.
 */
package unnamed;

import com.alibaba.android.rimet.realm.idl.EnterpriseRealmIService;
import com.alibaba.android.rimet.realm.model.EntRealmModel;
import com.alibaba.android.rimet.realm.model.EntRealmModelsResult;
import com.alibaba.android.rimet.realm.model.EntRealmOrgModel;

import java.util.Collection;

public final class UserRealmManager {

    /**
     * Integer.MIN_VALUE marks a type not yet loaded; getUserRealmType reads preferences only while
     * it holds this value.
     */
    public int userRealmType = Integer.MIN_VALUE;
    public boolean customTabValid = false;
    public long lastMainOrgId = 0L;
    /** The user whose realm this is; 0 after logout. */
    public long uid = 0L;
    /** Set when the login went through a realm, so the realm data is asked for after it. */
    public boolean loginRealm = false;

    public final void setUserRealmType(int type) {
        VariantLogger.log(StringUtils.join("set user realm type:", String.valueOf(type)));
        userRealmType = type;
        PreferenceHelper.writeInt("sp_user_exclusive_type", type);
        // Each type change drops the stored custom-tab validity; applyRealmModels writes it back
        // only when hasType accepts the new type.
        PreferenceHelper.remove("pref_key_custom_tab_validity");
    }

    public final int getUserRealmType() {
        if (userRealmType == Integer.MIN_VALUE) {
            int defaultDomainUser = Integer.MIN_VALUE;
            int ret = PreferenceHelper.readInt("sp_user_exclusive_type", defaultDomainUser);
            if (ret == defaultDomainUser) {
                // fall back to the legacy domain user flag
                userRealmType = PreferenceHelper.getBoolean("pref_key_is_domain_user", false) ? 1 : 0;
                PreferenceHelper.writeInt("sp_user_exclusive_type", userRealmType);
            } else {
                userRealmType = ret;
            }
            VariantLogger.log(StringUtils.join("user realm type: ", String.valueOf(userRealmType)));
        }

        return userRealmType;
    }

    public final void applyRealmModels(RealmLoginContext loginContext, long uid, EntRealmModelsResult result) {
        // Example: models with realmType 2 and 4 give 6; an empty or null model list gives 0.
        int userType = computeRealmType(result);
        setUserRealmType(userType);

        RealmModelStore.InstanceHolder.instance.setUserRealmModels(loginContext, uid, result);

        if (VariantLogger.hasType(userType)) {
            // get custom tab validity
            boolean customTabValid = hasValidCustomTab(result);
            VariantLogger.log("[BPaas] custom tab validity is ".concat(String.valueOf(customTabValid)));
            PreferenceHelper.writeBoolean("pref_key_custom_tab_validity", customTabValid);
        }

        // The previous org id must be read before saveMainOrgId overwrites the same key, or the
        // comparison would always match.
        long lastMainOrgId = PreferenceStore.getLong("PreferenceForAppStart", "sp_realm_lwp_org");
        long currentMainOrgId = saveMainOrgId(result);
        // Example: stored 100 and a result mainOrgId of "200" differ, so header injection is
        // requested; when they are equal, nothing is sent.
        if (lastMainOrgId != currentMainOrgId) {
            VariantLogger.log("injectRealmLWPHeadersAfterReg...");
            EnterpriseRealmIService realmService = ServiceProvider.getService(EnterpriseRealmIService.class);
            if(realmService != null){
                realmService.injectRealmLWPHeadersAfterReg(new LoadCallback() {
                    @Override
                    public final void onException(String code, String reason, Throwable throwable) {
                        VariantTracker.track("inject_lwpheader", code);
                        VariantLogger.log(StringUtils.join("injectRealmLWPHeadersAfterReg failed.", code, reason));
                    }

                    @Override
                    public final void onLoadSuccess(Object data) {
                        VariantTracker.track("inject_lwpheader");
                        VariantLogger.log(StringUtils.join("injectRealmLWPHeadersAfterReg success."));
                    }
                });
            }
        }
    }

    private static long saveMainOrgId(EntRealmModelsResult result) {
        // A null result stores 0; otherwise mainOrgId is parsed, with 0L as the fallback passed.
        long mainOrgId = 0L;
        if (result != null) {
            mainOrgId = NumberParser.toLong(result.mainOrgId, 0L);
        }
        PreferenceStore.putLong("PreferenceForAppStart", "sp_realm_lwp_org", mainOrgId);
        return mainOrgId;
    }

    private static int computeRealmType(EntRealmModelsResult result) {
        int userRealmType = 0;
        // This early return gives 0, whereas a non-empty list whose entries all lack a type falls
        // through and gets 1.
        if (result == null || result.entRealmModels == null || result.entRealmModels.size() == 0) {
            return userRealmType;
        }

        for (EntRealmModel entRealm : result.entRealmModels) {
            if (entRealm == null || entRealm.realmType == null) {
                continue;
            }

            VariantLogger.log(StringUtils.join("append realm type: ", entRealm.realmType, " @" + entRealm.realmId));
            userRealmType |= entRealm.realmType;
        }

        // No usable realmType was found, so the domain bit 1 is used as the default.
        if (userRealmType == 0) {
            int REALMTYPE_DOMAIN = 1;
            VariantLogger.log("append realm default type: 1");
            userRealmType |= REALMTYPE_DOMAIN;
        }

        return userRealmType;
    }

    private static boolean hasValidCustomTab(EntRealmModelsResult result) {
        // An empty model list counts as no custom tab.
        if (result == null || CollectionUtils.isEmpty((Collection) result.entRealmModels)) {
            VariantLogger.log("[BPaas] realm model is empty, consider custom tab invalid");
            return false;
        }

        for (EntRealmModel entRealm : result.entRealmModels) {
            // Only models whose own type passes hasType are searched for orgs.
            if (entRealm == null || entRealm.realmType == null || !VariantLogger.hasType(entRealm.realmType)) {
                continue;
            }

            if (CollectionUtils.isEmpty((Collection) entRealm.entRealmOrgModels)) {
                continue;
            }

            for (EntRealmOrgModel entOrg : entRealm.entRealmOrgModels) {
                // Returns true at the first org whose availablePackageIds pass hasPackageIds.
                if (entOrg != null && VariantLogger.hasPackageIds(entOrg.availablePackageIds)) {
                    return true;
                }
            }
        }

        return false;
    }

    public static EntRealmModel getMainRealmModel() {
        return RealmModelStore.InstanceHolder.instance.getMainRealmModel();
    }

    /**
     * Writes "sp_main_realm_flag_orgid", a key separate from the "sp_realm_lwp_org" key used for
     * the header-injection comparison.
     */
    public static void saveMainRealmOrgId(long orgId) {
        PreferenceStore.putLong("PreferenceForAppStart", "sp_main_realm_flag_orgid", orgId);
    }

    public static final class InstanceHolder {
        public static UserRealmManager instance = new UserRealmManager();

        private InstanceHolder() {
        }
    }
}
