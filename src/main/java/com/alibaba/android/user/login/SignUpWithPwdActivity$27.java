package com.alibaba.android.user.login;

import android.content.Intent;

import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import unnamed.AccountActivator;
import unnamed.AnalyticsTracker;
import unnamed.BaxiaEnabledCheck;
import unnamed.NumberParser;
import unnamed.ProfileLogger;

/**
 * Chooses where the user lands after a successful login.
 */
final class SignUpWithPwdActivity$27 implements Runnable {
    final UserProfileExtensionObject userProfile;
    final Statistics statistics;
    final SignUpWithPwdActivity activity;

    SignUpWithPwdActivity$27(SignUpWithPwdActivity signUpWithPwdActivity, UserProfileExtensionObject userProfileExtensionObject, Statistics statistics) {
        this.activity = signUpWithPwdActivity;
        this.userProfile = userProfileExtensionObject;
        this.statistics = statistics;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // A temporary-password login overrides every other route. A null authResult counts as not
        // temporary.
        if (this.activity.authResult == null || !this.activity.authResult.loginByTmpPwd) {
            // Activation runs only when BaxiaEnabledCheck is enabled and authResult is present
            // with inActiveToActive set.
            if (!(BaxiaEnabledCheck.isEnabled() && this.activity.authResult != null && this.activity.authResult.inActiveToActive)) {
                if (this.userProfile.isDataComplete) {
                    // Only the first org employee is checked. If it is org-authorized,
                    // conversations are requested before going home.
                    if (this.userProfile.orgEmployees != null && this.userProfile.orgEmployees.size() > 0 && this.userProfile.orgEmployees.get(0).isOrgAuth) {
                        IMEngine.getIMService(ConversationService.class).listConversations(null, 0, 3);
                        ProfileLogger.log("SignUpWithPwdActivity", "loginWithPwd suc. org auth", new Object[0]);
                    }
                    this.statistics.startOffLineSubDurationStatistics("login", "to_home_activity");
                    SignUpWithPwdActivity.goToHome(this.activity);
                    ProfileLogger.log("SignUpWithPwdActivity", "loginWithPwd suc. person complete", new Object[0]);
                } else {
                    // An incomplete profile never reaches home, so login timing is ended here
                    // instead of continuing to the home screen.
                    this.statistics.removeOffLineDurationStatistics("login");
                    this.statistics.endDurationStatistics("DD", "login", "totalTime");
                    if (this.userProfile.orgEmployees == null || this.userProfile.orgEmployees.size() <= 0) {
                        SignUpWithPwdActivity.goToOrgEntry(this.activity, null, false, this.userProfile.isDataComplete);
                        ProfileLogger.log("SignUpWithPwdActivity", "loginWithPwd suc. person not complete", new Object[0]);
                    } else {
                        OrgEmployeeExtensionObject orgEmployeeExtensionObject = this.userProfile.orgEmployees.get(0);
                        // virtualOrg stays false unless orgDetail and settingsObject are both
                        // present.
                        boolean virtualOrg = false;
                        if (!(orgEmployeeExtensionObject == null || orgEmployeeExtensionObject.orgDetail == null || orgEmployeeExtensionObject.orgDetail.settingsObject == null)) {
                            virtualOrg = orgEmployeeExtensionObject.orgDetail.settingsObject.virtualOrg;
                        }
                        SignUpWithPwdActivity signUpWithPwdActivity = this.activity;
                        // orgName starts as "", so a null first employee passes "" rather than
                        // null.
                        String orgName = "";
                        if (orgEmployeeExtensionObject != null) {
                            orgName = orgEmployeeExtensionObject.orgName;
                        }
                        SignUpWithPwdActivity.goToOrgEntry(signUpWithPwdActivity, orgName, virtualOrg, this.userProfile.isDataComplete);
                        ProfileLogger.log("SignUpWithPwdActivity", "loginWithPwd suc. person not complete, has org", new Object[0]);
                    }
                }
            } else {
                SignUpWithPwdActivity signUpWithPwdActivity2 = this.activity;
                AccountActivator.activate(signUpWithPwdActivity2, signUpWithPwdActivity2.authResult, this.userProfile);
            }
        } else {
            // A temporary password has to be changed right after logging in.
            ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(this.activity).to("https://qr.dingtalk.com/pwd.html", new IntentRewriter() {

                public final Intent onIntentRewrite(Intent intent) {
                    intent.putExtra("setting_change_pwd", activity.phoneNumber);
                    intent.putExtra("areaCode", activity.areaCode);
                    intent.putExtra("TARGET", activity.getTarget());
                    intent.putExtra("intent_key_verify_source", "appeal");
                    intent.putExtra("intent_key_result_to_edit_profile", true);
                    // factorSupplement is parsed with false as the fallback value.
                    intent.putExtra("intent_key_verify_factor_supplement", NumberParser.parse(activity.authResult.factorSupplement, false));
                    return intent;
                }
            });
        }
        // The login event is committed after whichever route was taken.
        AnalyticsTracker.commit("Login", "Login", null);
    }
}
