/*
 * Lets the user set or reset a login password after phone verification, then sends them to the
 * next page. onCreate reads the intent extras and picks texts by source. It asks the authorization
 * API whether the phone still needs a password, and wires the eye toggle and an 8-character
 * minimum that gates the confirm button. onClick checks the input again and submits it. In the
 * secure reset flow it goes through the verify presenter with a temporary code; otherwise it uses
 * ProfileVersionManager's changePwd or changePwdV2. Both paths close the progress dialog,
 * re-enable the button and record a statistic. After a normal success outside the settings flows,
 * navigateAfterPasswordSet picks the next page from the target extra, the user profile and feature
 * switches.
 */
package com.alibaba.android.user.settings.activity;

import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.StateSet;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDProgressDialog;
import com.alibaba.android.dingtalkbase.widgets.views.ClearableEditText;
import com.alibaba.android.user.UserBaseActivity;
import com.alibaba.android.user.api.AuthorizationAPI;
import com.alibaba.android.user.contact.utils.UserUtils;
import com.alibaba.android.user.devset.DevSettingActivity;
import com.alibaba.android.user.idl.models.UserSecurityConfigModel;
import com.alibaba.android.user.login.verify.VerifyContract;
import com.alibaba.android.user.login.verify.VerifyView;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.impl.statistics.ut.DoraemonUT;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.statistics.Statistics;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityUtils;
import unnamed.AuthorizationApiProvider;
import unnamed.DataMasker;
import unnamed.EditProfileNavigator;
import unnamed.IntentExtras;
import unnamed.LoginRedirector;
import unnamed.NumberParser;
import unnamed.PasswordSetGuide;
import unnamed.PasswordSetGuideCallback;
import unnamed.ProfileLogger;
import unnamed.ProfileVersionManager;
import unnamed.ResourceIds4;
import unnamed.ResourceUtils;
import unnamed.SecurityConfigApiProvider;
import unnamed.SecurityVerifyConfig;
import unnamed.SpmTracker;
import unnamed.StatisticsTracker;
import unnamed.SwitchConfig;
import unnamed.TextIconDrawable;
import unnamed.ToastHelper;
import unnamed.TouchAreaUtils;
import unnamed.UserEngine;
import unnamed.VerifyPresenter;
import unnamed.ViewUtils;

/**
 * The intent's TARGET extra, kept in target, drives the title texts, action bar setup, back
 * handling, which change API runs and where navigation goes after success.
 */
public class ChangePwdActivity extends UserBaseActivity {

    static final String TAG = ChangePwdActivity.class.getSimpleName();

    private TextView descView;
    private TextView labelView;
    private TextView titleView;
    DDProgressDialog progressDialog;
    ClearableEditText pwdInput;
    Button confirmButton;
    private TextView mobileNumberView;
    UserProfileExtensionObject userProfile;
    private CheckBox seePwdCheckBox;

    /**
     * stateCode and mobile come from the current user profile; areaCode and phoneNumber come from
     * the intent and are used only when a profile value is empty.
     */
    private String stateCode;
    private String mobile;
    private String areaCode;
    private String phoneNumber;
    String target;

    /**
     * Read from the intent; it is passed to the password guide dialog and, in the forgetPwd
     * face-verify branch, helps decide between the safe check and the security page.
     */
    public boolean verifyFactorSupplement;
    private VerifyContract.View verifyView;
    private VerifyContract.Presenter verifyPresenter;
    /**
     * True only when intent_key_page_source equals from_secure_reset_pwd; it switches the texts
     * and the submit path, and allows back navigation.
     */
    private boolean fromSecureResetPwd;
    /**
     * identifyHistoryId, verifyContext and tempCode are used only by the secure reset submit; a
     * null verifyContext makes confirm do nothing after validation.
     */
    private long identifyHistoryId;
    private VerifyContract.VerifyContext verifyContext;
    private String pageTarget;
    private String tempCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // With no intent, onCreate returns before setContentView, so no views or listeners are set
        // up.
        if (intent == null) {
            return;
        }
        phoneNumber = intent.getStringExtra("setting_change_pwd");
        areaCode = intent.getStringExtra("areaCode");
        target = intent.getStringExtra("TARGET");
        verifyFactorSupplement = intent.getBooleanExtra("intent_key_verify_factor_supplement", false);
        fromSecureResetPwd = "from_secure_reset_pwd".equals(intent.getStringExtra("intent_key_page_source"));
        pageTarget = intent.getStringExtra("TARGET");
        tempCode = intent.getStringExtra("tempCode");
        identifyHistoryId = intent.getLongExtra("intent_key_identify_history_id", 0L);
        verifyContext = intent.getParcelableExtra("intent_key_verify_context");
        setContentView(ResourceIds4.LayoutResources.activity_change_pwd);
        hideToolbarDivide();

        titleView = (TextView) findViewById(ResourceIds4.IdResources.tv_change_pwd_title);
        descView = (TextView) findViewById(ResourceIds4.IdResources.tv_change_pwd_des);
        labelView = (TextView) findViewById(ResourceIds4.IdResources.tv_change_pwd_label);

        if (fromSecureResetPwd) {
            titleView.setText(ResourceUtils.getString(ResourceIds4.StringResources.dt_common_reset_pwd_title));
            descView.setText(ResourceUtils.getString(ResourceIds4.StringResources.dt_common_reset_pwd_tips));
            labelView.setText(ResourceUtils.getString(ResourceIds4.StringResources.dt_common_new_password));
        } else {
            titleView.setText(ResourceUtils.getString(ResourceIds4.StringResources.dt_login_set_a_password));
            descView.setText(ResourceUtils.getString(ResourceIds4.StringResources.dt_login_set_a_password_tips));
            labelView.setText(ResourceUtils.getString(ResourceIds4.StringResources.password));
        }

        // The student sign-up target overrides the title and description set just above, whichever
        // source branch ran.
        if ("SignUpWithPwdStudentActivity".equals(target)) {
            titleView.setText(ResourceIds4.StringResources.dt_login_student_set_new_pwd);
            descView.setText(ResourceIds4.StringResources.dt_login_student_set_new_pwd_hint);
        }

        pwdInput = (ClearableEditText) findViewById(ResourceIds4.IdResources.et_pwd_input);
        pwdInput.setClearDrawable(ViewUtils.createClearDrawable(ResourceIds4.ColorResources.ui_common_level3_base_color));
        confirmButton = (Button) findViewById(ResourceIds4.IdResources.btn_confirm);
        mobileNumberView = (TextView) findViewById(ResourceIds4.IdResources.tv_change_pwd_mobilenum);
        seePwdCheckBox = (CheckBox) findViewById(ResourceIds4.IdResources.cb_see_pwd);

        // Profile phone data is preferred for the has-password check; the intent's areaCode and
        // phoneNumber are sent only when stateCode or mobile is empty.
        userProfile = UserEngine.getInstance().getCurrentUserProfile();
        if (userProfile != null) {
            stateCode = userProfile.stateCode;
            mobile = userProfile.mobile;
        }
        if (!TextUtils.isEmpty(stateCode) && !TextUtils.isEmpty(mobile)) {
            checkHasPassword(stateCode, mobile);
        } else {
            checkHasPassword(areaCode, phoneNumber);
        }

        // Replaced with an empty string so the formatted phone_number text gets a real value
        // rather than a null argument.
        if (TextUtils.isEmpty(phoneNumber)) {
            phoneNumber = "";
        }
        mobileNumberView.setText(getString(ResourceIds4.StringResources.phone_number, phoneNumber));

        // Starts disabled; the watcher below enables it only once the input, with spaces removed,
        // has at least 8 characters.
        confirmButton.setEnabled(false);
        pwdInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Spaces are stripped before counting, so "abc d efgh" (10 characters) counts as 9
                // and enables confirm, while "abc d ef" counts as 6 and keeps it disabled; onClick
                // applies the same rule.
                String pwd = pwdInput.getText().toString().replaceAll(" ", "");
                boolean complete = false;
                if (null == pwd) {
                    ProfileLogger.log(TAG, "Pwd null error", new Object[0]);
                } else if (pwd.length() >= 8) {
                    complete = true;
                }
                confirmButton.setEnabled(complete);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Both eye icons are 22dp squares in the theme icon color; the checked state shows the
        // closed eye and any other state the open eye.
        int dimen = ActivityUtils.dp2px(this, 22.0F);
        TextIconDrawable closeEye = new TextIconDrawable(getString(ResourceIds4.StringResources.icon_closeeye), getResources().getColor(ResourceIds4.ColorResources.ui_common_theme_icon_bg_color));
        closeEye.width = dimen;
        closeEye.height = dimen;
        TextIconDrawable eye = new TextIconDrawable(getString(ResourceIds4.StringResources.icon_eye), getResources().getColor(ResourceIds4.ColorResources.ui_common_theme_icon_bg_color));
        eye.width = dimen;
        eye.height = dimen;
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, closeEye);
        stateListDrawable.addState(StateSet.WILD_CARD, eye);
        seePwdCheckBox.setBackgroundDrawable(stateListDrawable);
        // The listener is attached after this call, so setting checked here does not change the
        // input type.
        seePwdCheckBox.setChecked(true);
        seePwdCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked masks the text and unchecked shows it; the cursor is then moved back to
                // the end of the text after the input type changes.
                if (isChecked) {
                    pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                pwdInput.setSelection(pwdInput.getText().length());
            }
        });

        // Grows the checkbox's touch area by 8dp on every side.
        int contentArea = ActivityUtils.dp2px(this, 8.0F);
        TouchAreaUtils.expand(seePwdCheckBox, contentArea, contentArea, contentArea, contentArea);

        // The view only reports verify results to StatisticsTracker; the presenter built on it
        // runs the secure reset submit in onClick.
        verifyView = new VerifyView(this, new VerifyView.OnVerifyResultListener() {
            @Override
            public void onVerifySuccess(String source) {
                StatisticsTracker.getInstance().commitSuccess(source);
            }

            @Override
            public void onVerifyFailed(String source, String code, String msg) {
                StatisticsTracker.getInstance().commitFailed(source, code);
            }
        });
        verifyPresenter = new VerifyPresenter(this, verifyView);

        // Restores the typed text that onSaveInstanceState stored under the key phone.
        if (null != savedInstanceState) {
            pwdInput.setText(savedInstanceState.getString("phone"));
        }

        // From settings the action bar gets an up button and confirm reads OK; in every other flow
        // the title is blank, up is hidden and confirm reads Next.
        if ("intent_key_change_pwd_from_setting".equals(target)) {
            if (mActionBar != null) {
                mActionBar.setHomeButtonEnabled(true);
                mActionBar.setDisplayShowHomeEnabled(true);
                mActionBar.setDisplayHomeAsUpEnabled(true);
            }
            confirmButton.setText(ResourceIds4.StringResources.login_ok);
        } else {
            if (mActionBar != null) {
                mActionBar.setTitle("");
                mActionBar.setHomeButtonEnabled(false);
                mActionBar.setDisplayShowHomeEnabled(true);
                mActionBar.setDisplayHomeAsUpEnabled(false);
                // setHomeAsUpIndicator is called only on API 18 and above.
                if (ActivityUtils.isSdkAtLeast(18)) {
                    mActionBar.setHomeAsUpIndicator(ResourceIds4.DrawableResources.small_home_up_indicator);
                }
            }
            confirmButton.setText(ResourceIds4.StringResources.login_next);
        }

        // Lifting a finger on the scroll area hides the keyboard; returning false leaves the touch
        // for the scroll view to handle as usual.
        findViewById(ResourceIds4.IdResources.vertical_scroll_layout).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ActivityUtils.hideSoftInput(ChangePwdActivity.this, pwdInput);
                }
                return false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Adds a leading plus when it is missing, so area code 86 with phone 5551234 is sent as
     * +86-5551234; a code already starting with + is left as is.
     */
    private void checkHasPassword(String areaCode, String phoneNumber) {
        AuthorizationAPI authorizationAPI = AuthorizationApiProvider.getInstance();
        authorizationAPI.setOAuthUrl(DevSettingActivity.oauthUrl);
        if (areaCode != null && !areaCode.startsWith("+")) {
            areaCode = "+" + areaCode;
        }
        // The listener is wrapped by the event butler together with this activity; the reply is
        // stored through UserUtils.setNeedSetPassword, and an error only shows its reason as a
        // toast.
        authorizationAPI.checkHasPwd(areaCode + "-" + phoneNumber, ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new ApiEventListener<Boolean>() {
            public void onDataReceived(Boolean hasToSetPwd) {
                UserUtils.setNeedSetPassword(NumberParser.toBoolean(hasToSetPwd, true));
                // False here marks the password as ready: the main module is told, the loading
                // dialog is closed, and the engine flag is set.
                if (!NumberParser.toBoolean(hasToSetPwd, true)) {
                    MainModuleInterface.getInstance().onPasswordReady();
                    ChangePwdActivity.this.dismissLoadingDialog();
                    UserEngine.getInstance().hasPassword = true;
                }
            }

            public void onException(String code, String reason) {
                ActivityUtils.showToast(reason);
            }

            public void onProgress(Boolean data, int progress) {
            }

        }, ApiEventListener.class, this));

    }

    /**
     * Reacts only to the confirm button. An offline tap is logged with a net unavailable error and
     * returns before any request.
     */
    public void onClick(View view) {
        if (view.getId() != ResourceIds4.IdResources.btn_confirm) {
            return;
        }
        if (!ActivityUtils.isNetworkAvailable(this)) {
            uploadNextClick(view, "net unavailable");
            showNetworkUnavailable();
            return;
        }
        ActivityUtils.hideSoftInput(this, pwdInput);
        // The watcher's rule is applied again here: under 8 characters after stripping spaces
        // shows a toast and sends nothing.
        String password = pwdInput.getText().toString().replaceAll(" ", "");
        boolean passwordAvailable = false;
        if (null == password) {
            ProfileLogger.log(TAG, "Pwd null error", new Object[0]);
        } else {
            int passwordLength = password.length();
            if (passwordLength >= 8) {
                passwordAvailable = true;
            }
        }
        if (!passwordAvailable) {
            ToastHelper.show(ChangePwdActivity.this, getString(ResourceIds4.StringResources.dt_pwd_unavailable_tip));
            return;
        }

        // The secure reset path submits the password with the temporary code and verify context;
        // if the context, presenter or view is null the tap does nothing further.
        if (fromSecureResetPwd) {
            if (null == verifyContext || verifyPresenter == null || verifyView == null) {
                return;
            }
            // A statistic id is begun before the request and committed as success or failure in
            // the callback; the button stays disabled and the dialog stays shown until a callback
            // runs.
            final String statId = StatisticsTracker.getInstance().genStatisticId("user_info_update", "password");
            StatisticsTracker.getInstance().begin(statId);
            confirmButton.setEnabled(false);
            showProgressDialog();
            AuthorizationAPI authorizationAPI = AuthorizationApiProvider.getInstance();
            authorizationAPI.setOAuthUrl(DevSettingActivity.oauthUrl);
            verifyPresenter.verifyByTmpCodeV2(tempCode, password, identifyHistoryId,
                    verifyContext.initProfileModel, verifyContext, new ApiEventListener() {
                        @Override
                        public void onDataReceived(Object data) {
                            // Callbacks skip all UI work once the activity is no longer alive. On
                            // success this path only clears the need-password flag and restores
                            // the UI; it neither finishes nor navigates.
                            if (!ActivityUtils.isActivityAlive(ChangePwdActivity.this)) {
                                return;
                            }
                            uploadNextClick(null, null);
                            UserUtils.setNeedSetPassword(false);
                            confirmButton.setEnabled(true);
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            dismissLoadingDialog();
                            StatisticsTracker.getInstance().commitSuccess(statId);
                        }

                        @Override
                        public void onException(String code, String msg) {
                            if (!ActivityUtils.isActivityAlive(ChangePwdActivity.this)) {
                                return;
                            }
                            uploadNextClick(null, msg);
                            ((Statistics) Doraemon.getArtifact("STATISTICS")).commitFaultEvent(13603);
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            dismissLoadingDialog();
                            confirmButton.setEnabled(true);
                            // Three specific codes map to fixed string resources; any other code
                            // shows the server message if it is non-empty, or nothing.
                            if ("12304".equals(code)) {
                                ToastHelper.show(ChangePwdActivity.this, getResources().getString(ResourceIds4.StringResources.network_error));
                            } else if ("12303".equals(code)) {
                                ToastHelper.show(ChangePwdActivity.this, getResources().getString(ResourceIds4.StringResources.server_down));
                            } else if ("123002".equals(code)) {
                                ToastHelper.show(ChangePwdActivity.this, getResources().getString(ResourceIds4.StringResources.login_error_phone_code));
                            } else if (!TextUtils.isEmpty(msg)) {
                                ToastHelper.show(ChangePwdActivity.this, msg);
                            }
                            // Failures are recorded with the fixed value 10000 plus the server
                            // code.
                            StatisticsTracker.getInstance().commitFailed(statId, "10000", code);
                        }

                        @Override
                        public void onProgress(Object data, int progress) {

                        }
                    });

            return;
        }

        // Normal path: the same statistic, button and dialog handling as the reset path, but the
        // callback is wrapped by the event butler.
        final String statId = StatisticsTracker.getInstance().genStatisticId("user_info_update", "password");
        StatisticsTracker.getInstance().begin(statId);
        confirmButton.setEnabled(false);
        showProgressDialog();
        AuthorizationAPI authorizationAPI = AuthorizationApiProvider.getInstance();
        authorizationAPI.setOAuthUrl(DevSettingActivity.oauthUrl);
        // One listener serves both API variants chosen at the end of the method.
        ApiEventListener changePwdListener = ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new ApiEventListener<Void>() {

            public void onDataReceived(Void data) {
                uploadNextClick(null, null);
                UserUtils.setNeedSetPassword(false);
                confirmButton.setEnabled(true);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                dismissLoadingDialog();
                // Settings and empty_pwd flows end here with a success toast, a local
                // action_user_password_changed broadcast and finish. Other flows show the password
                // guide, where skip calls navigateAfterPasswordSet(true) and continue calls it
                // with false.
                if ("intent_key_change_pwd_from_setting".equals(target)
                        || "empty_pwd".equals(target)) {
                    ActivityUtils.showToast(getString(ResourceIds4.StringResources.input_pwd_change_success));
                    LocalBroadcastManager.getInstance(ChangePwdActivity.this).sendBroadcast(new Intent("action_user_password_changed"));
                    finish();
                } else {
                    PasswordSetGuide.show(ChangePwdActivity.this, verifyFactorSupplement, new PasswordSetGuideCallback() {
                        @Override
                        public void onSkip() {
                            navigateAfterPasswordSet(true);
                        }

                        @Override
                        public void onContinue() {
                            navigateAfterPasswordSet(false);
                        }
                    });
                }
                StatisticsTracker.getInstance().commitSuccess(statId);
            }

            @Override
            public void onProgress(Void aVoid, int i) {

            }

            public void onException(String code, String msg) {
                uploadNextClick(null, msg);
                ((Statistics) Doraemon.getArtifact("STATISTICS")).commitFaultEvent(13603);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                dismissLoadingDialog();
                confirmButton.setEnabled(true);
                if ("12304".equals(code)) {
                    ToastHelper.show(ChangePwdActivity.this, getResources().getString(ResourceIds4.StringResources.network_error));
                } else if ("12303".equals(code)) {
                    ToastHelper.show(ChangePwdActivity.this, getResources().getString(ResourceIds4.StringResources.server_down));
                } else if ("123002".equals(code)) {
                    ToastHelper.show(ChangePwdActivity.this, getResources().getString(ResourceIds4.StringResources.login_error_phone_code));
                } else if (!TextUtils.isEmpty(msg)) {
                    ToastHelper.show(ChangePwdActivity.this, msg);
                }
                StatisticsTracker.getInstance().commitFailed(statId, "10000", code);
            }

        }, ApiEventListener.class, this);
        // register_by_phone uses changePwdV2; every other target uses changePwd.
        if ("register_by_phone".equals(target)) {
            ProfileVersionManager.getInstance().changePwdV2(password, changePwdListener);
        } else {
            ProfileVersionManager.getInstance().changePwd(password, changePwdListener);
        }
    }

    /**
     * Decides where to go once the password has been set: profile completion,
     * the student welcome page, the account safety check or the next login step.
     */
    private void navigateAfterPasswordSet(boolean skipSafeCheck) {
        // Edit-profile routing wins when the intent asks for it and the profile is incomplete;
        // every branch inside returns, so none of the target-based routing below runs.
        Intent intent = getIntent();
        if (IntentExtras.getBoolean(intent, "intent_key_result_to_edit_profile", false)
                && null != userProfile && !userProfile.isDataComplete) {
            UserProfileExtensionObject p = userProfile;
            if (p != null) {
                // A profile flagged invite_skip_new_user_guide goes to the edit-profile page
                // through SpmTracker, but only while the is_skip_new_user_guide switch (default
                // true) is on.
                boolean invitationFromContacts = p.extensionMap != null
                        && "true".equals(p.extensionMap.get("invite_skip_new_user_guide"))
                        && SwitchConfig.getInstance().getBoolean("is_skip_new_user_guide", true);
                if (invitationFromContacts) {
                    SpmTracker.from(ChangePwdActivity.this).to("https://qr.app.example/user/edit_profile_v2.html", new EditProfileNavigator.FromLoginRewriter());
                    return;
                }
                String orgName = "";
                boolean isVirtualOrg = false;
                // Only the first org employee is read. Its org name and virtualOrg setting are
                // passed on, staying empty and false when the employee or its nested objects are
                // null.
                if (p.orgEmployees != null && p.orgEmployees.size() > 0) {
                    OrgEmployeeExtensionObject employee = p.orgEmployees.get(0);
                    if (employee != null) {
                        orgName = employee.orgName;
                        if (employee.orgDetail != null) {
                            if (employee.orgDetail.settingsObject != null) {
                                isVirtualOrg = employee.orgDetail.settingsObject.virtualOrg;
                            }
                        }
                    }
                    EditProfileNavigator.openEditProfile(ChangePwdActivity.this, true, orgName, isVirtualOrg, p.isDataComplete);
                    return;
                }
                // Reached only when the profile has no org employees, so no org name is passed.
                EditProfileNavigator.openEditProfile(ChangePwdActivity.this, true, null, false, p.isDataComplete);
                return;
            }
            return;
        }

        // Student sign-up opens a welcome web page while the nav_student_welcome_page switch
        // (default true) is on; with the switch off it falls through to continueLogin.
        if ("SignUpWithPwdStudentActivity".equals(target)
                && SwitchConfig.getInstance().getBoolean("nav_student_welcome_page", true)) {
            WebViewInterface.getInstance().openUrl(ChangePwdActivity.this,
                    "https://page.app.example/wow/app/act/xxhhyy" + "?lwfrom=2020041719214356000", null);
        } else if ("forgetPwd".equals(target)) {
            // With face verify enabled, the safe check opens only when the user chose continue in
            // a supplement flow; skip, or no supplement, goes to the security page.
            boolean securityVerifyByFace = SecurityVerifyConfig.isFaceVerifyEnabled();
            if (securityVerifyByFace) {
                if (!skipSafeCheck && verifyFactorSupplement) {
                    openAccountSafeCheck();
                } else {
                    openSecurityPage();
                }
            } else if (SwitchConfig.getInstance().getBoolean("enable_account_safe_check_android", false)) {
                SecurityConfigApiProvider.getInstance().getSecurityConfig(new ApiEventListener<UserSecurityConfigModel>() {
                    @Override
                    public void onDataReceived(UserSecurityConfigModel data) {
                        if (data != null && data.hasSecurityConfig != null && !data.hasSecurityConfig) {
                            openAccountSafeCheck();
                        } else {
                            openSecurityPage();
                        }
                    }

                    @Override
                    public void onException(String code, String msg) {
                        ProfileLogger.log(TAG, "getSecurityConfig fail:" + code + msg, new Object[0]);
                        openSecurityPage();
                    }

                    @Override
                    public void onProgress(UserSecurityConfigModel data, int progress) {

                    }
                });
            } else {
                openSecurityPage();
            }
        } else {
            // Every other target continues the login flow.
            ContactInterface.getInstance().continueLogin(ChangePwdActivity.this);
        }
    }

    /**
     * Created once with the sending message and reused on later submits; onDestroy dismisses it.
     */
    private void showProgressDialog() {
        if (null == progressDialog) {
            progressDialog = new DDProgressDialog(this);
            progressDialog.setMessage(getString(ResourceIds4.StringResources.sending));
        }
        progressDialog.show();
    }

    final void openAccountSafeCheck() {
        // The rewriter returns the intent unchanged.
        SpmTracker.from(this).to("https://qr.app.example/account_safe_check.html", new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                return intent;
            }
        });
    }

    final void openSecurityPage() {
        // The security page opens only when LoginRedirector reports that it did not redirect.
        if (!LoginRedirector.redirectIfNeeded(ChangePwdActivity.this)) {
            ContactInterface.getInstance().openSecurityPage(ChangePwdActivity.this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The typed text is stored under the key phone, which onCreate reads back.
        outState.putString("phone", pwdInput.getText().toString());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back works only from settings or secure reset; in every other flow the press is ignored.
        if ("intent_key_change_pwd_from_setting".equals(target)
                || fromSecureResetPwd) {
            super.onBackPressed();
        }
    }

    @Override
    public Map<String, String> getPageArgs() {
        if (getIntent() == null) {
            return super.getPageArgs();
        }
        // The page args carry only login_method, taken from intent_key_verify_source, which may be
        // null.
        String loginType = getIntent().getStringExtra("intent_key_verify_source");
        Map<String, String> props = new HashMap<>();
        props.put("login_method", loginType);
        return props;
    }

    /**
     * The click event sends the country code, the mobile number masked by DataMasker, and the
     * error only when it is non-empty; the view is null when called from request callbacks.
     */
    private void uploadNextClick(View view, String error) {
        Map<String, String> args = new HashMap<>();
        args.put("country_id", stateCode);
        args.put("phone", DataMasker.mask(mobile));
        if (!TextUtils.isEmpty(error)) {
            args.put("error", error);
        }
        DoraemonUT.uploadClickPropsWithSpmD(view, "next", args, "next");
    }

    @Override
    public String getPageName() {
        return "Login_SetPWD";
    }

    @Override
    public String getPageSpmCnt() {
        return "signup0.12306912";
    }
}
