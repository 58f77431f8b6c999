/*
 * First screen of phone login and registration. The user enters a number and area code, and the
 * next button checks the number with the server before routing to password login, registration or
 * phone verification. onCreate wires each entry view to a small listener class in this package,
 * and those listeners call back into the static helpers here with the activity as argument. The
 * areaCode and phone fields are overwritten by checkPhone and read by queryMobileStatus2,
 * gotoPasswordLogin and AreaAndPrivacyReceiver, so after a submit they can differ from what is
 * currently typed. In exclusive mode the next button starts the login extension's Prepare step
 * instead of the server check.
 */
package com.alibaba.android.user.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.dingtalk.openapi.login.extensionpoint.EpLoginNode;
import com.alibaba.android.dingtalk.openapi.login.model.AccountObject;
import com.alibaba.android.dingtalk.userbase.AccountInterface;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkui.widget.button.DtProgressButton;
import com.alibaba.android.rimet.exclusive.ExclusiveInterface;
import com.alibaba.android.user.UserBaseActivity;
import com.alibaba.android.user.contact.utils.UserUtils;
import com.alibaba.android.user.identify.tasks.IdentifyBaseTask;
import com.alibaba.android.user.login.widget.AccountEditText;
import com.alibaba.android.user.login.widget.LoginPrivacyDialog;
import com.alibaba.android.user.login.widget.PhoneAuthDialog;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.impl.statistics.ut.DoraemonUT;
import com.alibaba.doraemon.navigator.Navigator;

import java.util.List;

import unnamed.ActivityUtils;
import unnamed.AlipayConfirmHelper;
import unnamed.AlipayIdentifyTask;
import unnamed.AlipayIdentifyView;
import unnamed.AlipayLoginEntry;
import unnamed.AlipayLoginPresenter;
import unnamed.AnalyticsTracker;
import unnamed.BaseIdentifyView;
import unnamed.BaxiaEnabledCheck;
import unnamed.ClickTracker;
import unnamed.CloudConfigUtils;
import unnamed.CollectionUtils;
import unnamed.ConferenceCommandChecker;
import unnamed.IdentifyPresenterImpl;
import unnamed.LoginConfig;
import unnamed.LoginExtensionManager;
import unnamed.LoginRpcClient;
import unnamed.PhoneCheckResult;
import unnamed.ProfileLogger;
import unnamed.RealmAuthenticator;
import unnamed.RegisterConfig;
import unnamed.ResourceIds4;
import unnamed.SmsIdentifyTask;
import unnamed.SpmTracker;
import unnamed.StatisticsTracker;
import unnamed.StringUtils;
import unnamed.SwitchConfig;
import unnamed.ViewUtils;

/**
 * 登录/注册第一步
 *
 */
public class NewUserLoginActivity extends UserBaseActivity {
    /**
     * This tag also serves as the sender marker. The privacy-agreement broadcast in AreaAndPrivacyReceiver is acted on
     * only when its "from" extra equals this value.
     */
    static final String TAG = NewUserLoginActivity.class.getSimpleName();

    /**
     * Its text is what checkPhone copies into areaCode and what onSaveInstanceState persists.
     */
    TextView areaCodeView;
    AccountEditText phoneInput;
    View areaView;
    /**
     * Set on the first text change, so the "PhoneNumber" click is tracked once per activity
     * instance.
     */
    private boolean phoneEdited;
    /**
     * Copied from areaCodeView in onCreate and again on each checkPhone; read by
     * queryMobileStatus2, gotoPasswordLogin and AreaAndPrivacyReceiver.
     */
    String areaCode;
    /**
     * Holds the number with spaces and hyphens removed by checkPhone, or the raw "phone" intent
     * extra before any submit.
     */
    String phone;
    /**
     * The AreaAndPrivacyReceiver registered with the local event bus in onCreate.
     */
    private BroadcastReceiver receiver;
    TextView moreButton;
    /**
     * Disabled and showing progress while a check is running; resetNextButton restores it.
     */
    private DtProgressButton nextButton;
    private ConferenceCommandChecker loginHelper;
    /**
     * Decides through canShowLoginEntry whether alipayButton appears, but only when the app is
     * installed, the cloud switch allows it and the realm is unrestricted.
     */
    private AlipayLoginEntry alipayLogin;
    private View alipayButton;

    /**
     * Builds the screen in a fixed order: views, prefill from the intent, entry visibility,
     * background, restored state, listeners, the broadcast receiver and finally extension
     * attachment. The text watcher is added after both the intent and saved-state prefill, so
     * those setText calls neither mark the phone as edited nor change the next button.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds4.layout.activity_new_user_login);

        // 隐藏toolbar下面的分割线
        hideToolbarDivide();
        this.phoneInput = (AccountEditText) findViewById(ResourceIds4.id.et_phone);
        this.phoneInput.setClearDrawable(ViewUtils.createClearDrawable(ResourceIds4.color.ui_common_level3_base_color));
        this.areaCodeView = (TextView) findViewById(ResourceIds4.id.tv_area_code);
        this.areaView = findViewById(ResourceIds4.id.ll_area_view);
        this.nextButton = (DtProgressButton) findViewById(ResourceIds4.id.btn_next);
        TextView newUserView = (TextView) findViewById(ResourceIds4.id.login_new_user);
        // 是否显示注册入口
        boolean openNewRegister = !RealmAuthenticator.Holder.INSTANCE.isRestricted() && CloudConfigUtils.getBoolean(ResourceIds4.StringResources.is_support_new_user_register, true);
        // The register link and its divider are shown only when the realm is not restricted and
        // the cloud switch, true by default, allows registration.
        newUserView.setVisibility(openNewRegister ? View.VISIBLE : View.GONE);
        findViewById(ResourceIds4.id.divider_more).setVisibility(openNewRegister ? View.VISIBLE : View.GONE);
        newUserView.setOnClickListener(new RegisterEntryClickListener(this));

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("phone")) {
                String phone = intent.getStringExtra("phone");
                // An empty extra is ignored. A non-empty one prefills the field and enables next
                // directly, because the text watcher is not attached yet.
                if (!TextUtils.isEmpty(phone)) {
                    this.phone = phone;
                    this.phoneInput.setText(phone);
                    this.nextButton.setEnabled(true);
                }
            }
            // An explicit areaCode extra wins over LoginUtils.getDefaultAreaCode(), which is also
            // used when there is no intent.
            if (intent.hasExtra("areaCode")) {
                this.areaCodeView.setText(intent.getStringExtra("areaCode"));
            } else {
                String area = LoginUtils.getDefaultAreaCode();
                this.areaCodeView.setText(area);
            }
        } else {
            String area = LoginUtils.getDefaultAreaCode();
            this.areaCodeView.setText(area);
        }
        // Moves the cursor to the end of any prefilled number.
        Selection.setSelection(this.phoneInput.getText(), this.phoneInput.getText().length());
        // Seeds the field from the view, so areaCode has a value before the first submit.
        this.areaCode = this.areaCodeView.getText().toString();
        this.areaView.setContentDescription(StringUtils.concat(new String[]{this.getString(ResourceIds4.StringResources.login_title_select_area), this.areaCodeView.getText().toString()}));

        this.moreButton = (TextView) this.findViewById(ResourceIds4.id.login_more);
        this.moreButton.setOnClickListener(new MoreButtonClickListener(this));
        TextView studentButton = (TextView) this.findViewById(ResourceIds4.id.login_student_account);
        studentButton.setOnClickListener(new StudentLoginClickListener(this));


        // The student button and the divider next to it share one visibility switch.
        if (LoginConfig.isStudentLoginEnabled()) {
            ViewUtils.setVisibilities(View.VISIBLE, studentButton, this.findViewById(ResourceIds4.id.divider_conference));
        } else {
            ViewUtils.setVisibilities(View.GONE, studentButton, this.findViewById(ResourceIds4.id.divider_conference));
        }

        alipayButton = this.findViewById(ResourceIds4.id.login_alipay);
        // A single statistic id is generated here and passed to the presenter built for this
        // entry.
        String statisticId = StatisticsTracker.getInstance().genStatisticId("alipay_identify");
        this.alipayLogin = new AlipayLoginEntry(this);
        new AlipayLoginPresenter(this, this.alipayLogin, statisticId);
        alipayButton.setOnClickListener(new AlipayButtonClickListener(this));

        // Without the app installed, the button is hidden (8 is View.GONE) whatever the switch
        // says. When the app is installed, alipayLogin decides only if the switch allows it and
        // the realm is unrestricted; otherwise the button is hidden.
        boolean alipayInstalled = UserUtils.isAppInstalled("com.eg.android.AlipayGphone");
        if (!alipayInstalled) {
            if (CloudConfigUtils.getBoolean(ResourceIds4.StringResources.is_support_alipay_login, true) && !RealmAuthenticator.Holder.INSTANCE.isRestricted()) {
                ViewUtils.setVisibility(alipayButton, 8);
            } else {
                ViewUtils.setVisibility(alipayButton, 8);
            }
        } else {
            if (CloudConfigUtils.getBoolean(ResourceIds4.StringResources.is_support_alipay_login, true) && !RealmAuthenticator.Holder.INSTANCE.isRestricted()) {
                alipayLogin.canShowLoginEntry(alipayButton);
            } else {
                alipayButton.setVisibility(View.GONE);
            }
        }

        {
            // for Exclusive
            if (ExclusiveInterface.getInstance().isExclusive()) {
                // Exclusive mode makes the old bottom bar visible and wires none of the entries
                // below. Otherwise the new bar is made visible and its phone-auth, scan, more and
                // conference entries get listeners.
                ViewUtils.setVisibility(findViewById(ResourceIds4.id.view_login_bottom_old), View.VISIBLE);
            } else {
                ViewUtils.setVisibility(findViewById(ResourceIds4.id.view_login_bottom_new), View.VISIBLE);
                findViewById(ResourceIds4.id.ll_register_phone_auth).setOnClickListener(new PhoneAuthRegisterClickListener(this));

                View alipayEntryView = findViewById(ResourceIds4.id.if_alipay_login);
                if (LoginUtils.isAlipayEntryEnabled()) {
                    // 0 and 8 are View.VISIBLE and View.GONE. When hidden, the entry also loses
                    // its click listener.
                    ViewUtils.setVisibility(alipayEntryView, 0);
                    alipayEntryView.setOnClickListener(new AlipayEntryClickListener(this));
                } else {
                    ViewUtils.setVisibility(alipayEntryView, 8);
                    alipayEntryView.setOnClickListener(null);
                }

                View padScanView = findViewById(ResourceIds4.id.if_pad_scan);
                // 0 or 8
                padScanView.setVisibility(BaxiaEnabledCheck.isPadScanEnabled() && CollectionUtils.isEmpty((List) null) ? 0 : 8);
                padScanView.setOnClickListener(new PadScanClickListener(this));
                findViewById(ResourceIds4.id.if_login_more).setOnClickListener(new MoreEntryClickListener(this));

                // When the conference entry is on the bar, showMoreDialog leaves out its
                // video-conference item.
                if (UserUtils.isConferenceEntryEnabled()) {
                    ViewUtils.setVisibility(findViewById(ResourceIds4.id.view_login_conf_entry), View.VISIBLE);
                    findViewById(ResourceIds4.id.btn_login_conf).setOnClickListener(new ConferenceEntryClickListener(this));
                } else {
                    ViewUtils.setVisibility(findViewById(ResourceIds4.id.view_login_conf_entry), View.GONE);
                }
            }
        }

        View oidcView = this.findViewById(ResourceIds4.id.tv_oidc_login);
        // The OIDC entry is made visible (0) in every mode.
        ViewUtils.setVisibility(oidcView, 0);
        oidcView.setOnClickListener(new OidcLoginClickListener(this));

        try {
            // Below API 21 the background is decoded with inSampleSize 2, which halves each
            // dimension and keeps a quarter of the pixels, to limit memory. Newer versions load
            // the resource directly.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inSampleSize = 2;
                Bitmap bitmap = com.alibaba.wireless.security.aopsdk.replace.android.graphics.BitmapFactory.decodeResource(this.getResources(), ResourceIds4.drawable.login_bg, opts);
                getWindow().setBackgroundDrawable(new BitmapDrawable(this.getResources(), bitmap));
            } else {
                getWindow().setBackgroundDrawableResource(ResourceIds4.drawable.login_bg);
            }
        } catch (Throwable e) {
            // Any failure, including OutOfMemoryError, falls back to a plain colour. If that also
            // throws, only a warning is logged.
            try {
                getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, ResourceIds4.color.ui_common_fg_color)));
                ProfileLogger.warn("Signup setBackground oom");
            } catch (Throwable e2) {
                ProfileLogger.warn("Signup setBackground oom2");
            }
        }

        // Restored values replace the intent prefill because they are applied afterwards.
        // onSaveInstanceState omits empty values, and getString then returns null for that key.
        if (savedInstanceState != null) {
            this.phoneInput.setText(savedInstanceState.getString("phone"));
            this.areaCodeView.setText(savedInstanceState.getString("areaCode"));
            this.areaView.setContentDescription(StringUtils.concat(new String[]{this.getString(ResourceIds4.StringResources.login_title_select_area), this.areaCodeView.getText().toString()}));
        }

        this.phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!NewUserLoginActivity.this.phoneEdited) {
                    NewUserLoginActivity.this.phoneEdited = true;
                    ClickTracker.click("PhoneNumber");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // With the account-check switch off (it is on by default), next stays enabled
                // whatever is typed. Otherwise next is enabled only for non-empty text, so
                // deleting the last digit disables it.
                if (!SwitchConfig.getInstance().getBoolean("enable_login_account_check", true)) {
                    NewUserLoginActivity.this.nextButton.setEnabled(true);
                } else {
                    String text = null;
                    if (editable != null) {
                        text = editable.toString();
                    }
                    boolean enable = text != null && text.length() > 0;
                    NewUserLoginActivity.this.nextButton.setEnabled(enable);
                }
            }
        });
        this.phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View v, boolean hasFocus) {
            }
        });

        // One receiver handles both the area-selection and privacy-agreement actions on the local
        // event bus, registered against this activity.
        this.receiver = new AreaAndPrivacyReceiver(this);
        IntentFilter filter = new IntentFilter("com.workapp.select.area");
        filter.addAction("internal_action_privacy_agreement");
        ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).registerLocalReceiver(this.receiver, this, filter);

        // The conference command check runs as soon as the screen is built.
        this.loginHelper = new ConferenceCommandChecker(this);
        this.loginHelper.checkConferenceCommand();

        // Attached last in onCreate; onDestroy detaches it before calling super.
        LoginExtensionManager.getInstance().attachActivity(this);
    }

    @Override
    public void onDestroy() {
        LoginExtensionManager.getInstance().detachActivity(this);
        super.onDestroy();

    }

    /**
     * Opens registration with the trimmed number, or "" when blank. The displayed code wins when
     * non-empty, then the stored areaCode, else "". authType only labels the tracking event.
     */
    final void startRegister(String authType) {
        AnalyticsTracker.track("Login", "Register", authType);
        String phone = TextUtils.isEmpty(this.phoneInput.getTrimText()) ? "" : this.phoneInput.getTrimText().toString();

        String areaCode = (this.areaCodeView != null) && !TextUtils.isEmpty(this.areaCodeView.getText()) ? this.areaCodeView.getText().toString() : (TextUtils.isEmpty(this.areaCode) ? "" : this.areaCode);
        // RegisterConfig chooses between the new and legacy register pages; both receive the same
        // phone and area code.
        if (RegisterConfig.useNewRegisterPage()) {
            AlipayConfirmHelper.open(this, phone, areaCode);
        } else {
            AlipayConfirmHelper.openLegacy(this, phone, areaCode);
        }
    }

    /**
     * Runs from the next button outside exclusive mode. Without network it only shows a notice and
     * leaves next enabled. Otherwise it cleans the number, so "138 0013-8000" becomes
     * "13800138000", and stores it together with the displayed area code. It then puts next into
     * progress and runs either the status query directly or a number check first.
     */
    final void checkPhone(String phone) {
        if (!ActivityUtils.isNetworkAvailable(this)) {
            showNetworkUnavailable();
            return;
        }

        phone = phone.replaceAll(" ", "").replaceAll("-", "");

        // Read at submit time, because AreaAndPrivacyReceiver updates only the view when a new
        // area is picked.
        areaCode = null != this.areaCodeView.getText() ? this.areaCodeView.getText().toString() : "";
        this.phone = phone;
        // From here every outcome must reach resetNextButton, or next stays disabled with its
        // spinner.
        this.nextButton.setEnabled(false);
        this.nextButton.showProgress();


        // The switch is off by default, so the server number check is skipped and the status query
        // runs at once.
        if (!SwitchConfig.getInstance().getBoolean("new_user_remove_check_phone_android", false)) {
            this.queryMobileStatus2();
        } else {
            ApiEventListener listener = SpmTracker.wrap(new ApiEventListener() {

                @Override
                public final void onProgress(Object data, int progress) {
                }

                @Override
                public final void onDataReceived(Object data) {
                    PhoneCheckResult result = (PhoneCheckResult) data;
                    // Only code -1 counts as an invalid number: next is reset and the server's
                    // message is shown. A null result or any other code goes on to the status
                    // query.
                    if (result != null && result.code == -1) {
                        NewUserLoginActivity.this.resetNextButton();
                        NewUserLoginActivity.this.showInvalidPhoneDialog(result.message);
                        ProfileLogger.log(NewUserLoginActivity.TAG, StringUtils.concat(new String[]{"checkPhoneNumber error: ", result.message}), new Object[0]);
                    } else {
                        NewUserLoginActivity.this.queryMobileStatus2();
                    }
                }

                @Override
                public final void onException(String errorCode, String reason) {
                    // Error code "22222" only resets next, with no dialog. Any other error still
                    // proceeds to the status query, so a failed check does not block the flow.
                    if ("22222".equals(errorCode)) {
                        NewUserLoginActivity.this.resetNextButton();
                    } else {
                        NewUserLoginActivity.this.queryMobileStatus2();
                    }
                    ProfileLogger.log(NewUserLoginActivity.TAG, StringUtils.concat(new String[]{"checkPhoneNumber exception : ", errorCode, reason}), new Object[0]);
                }
            }, ApiEventListener.class, this);

            // Uses the area code just copied from the view and the cleaned number.
            LoginRpcClient.getInstance().checkPhoneNumber(this.areaCode, phone, listener);
        }
    }

    /**
     * Handles the next button and the area selector by view id; clicks on any other view are
     * ignored.
     */
    public void onClick(View view) {
        if (view.getId() == ResourceIds4.id.btn_next) {
            ClickTracker.click("PhoneNumberNext");

            // A null trimmed text counts as empty. An empty number shows the invalid-number dialog
            // without changing next.
            String phone = this.phoneInput.getTrimText() == null ? "" : this.phoneInput.getTrimText().toString();
            if (TextUtils.isEmpty(phone)) {
                this.showInvalidPhoneDialog(getString(ResourceIds4.StringResources.login_empty_phone_number));
                return;
            }

            if (ExclusiveInterface.getInstance().isExclusive()) {

                final EpLoginNode.Request request = new EpLoginNode.Request();
                request.account = new AccountObject();
                request.account.value = phone;
                request.account.type = AccountObject.Type.Mobile;

                // The callback carries the trimmed number, not one cleaned the way checkPhone
                // cleans it.
                LoginExtensionManager.getInstance().runLogin(EpLoginNode.NodeType.Prepare, new ExclusivePrepareCallback(this, phone));
            } else {
                this.checkPhone(phone);
            }
        } else {
            if (view.getId() == ResourceIds4.id.ll_area_view) {
                // The chosen area comes back as the "com.workapp.select.area" broadcast handled in
                // AreaAndPrivacyReceiver.
                ClickTracker.click("CountryCode");
                ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(this).to("https://qr.dingtalk.com/select_area.html");
            }
        }
    }

    /**
     * A simple dialog with the invalid-number title, the given message and one confirm button that
     * only dismisses it.
     */
    private void showInvalidPhoneDialog(String msg) {
        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(this);
        builder.setTitle(ResourceIds4.StringResources.login_invalid_phone_number_title).setMessage(msg).setPositiveButton(ResourceIds4.StringResources.sure, null);
        builder.show();
    }

    /**
     * The query key is areaCode, "-" and phone, so "+86" and "13800138000" give "+86-13800138000".
     * MobileStatusListener handles the answer and resets next on every path.
     */
    private void queryMobileStatus2() {
        String countryCodeAndPhone = StringUtils.concat(new String[]{this.areaCode, "-", this.phone});
        ApiEventListener listener = SpmTracker.wrap(new MobileStatusListener(this, countryCodeAndPhone), ApiEventListener.class, this);

        LoginRpcClient.getInstance().queryMobileStatus(countryCodeAndPhone, listener);
    }

    /**
     * Undoes the disabled, in-progress state that checkPhone sets.
     */
    final void resetNextButton() {
        this.nextButton.setEnabled(true);
        this.nextButton.dismissProgress();
    }

    /**
     * Stores the displayed area code and the trimmed field text, each only when non-empty. The
     * areaCode and phone fields themselves are not saved.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        CharSequence areaCodeText = this.areaCodeView.getText();
        if (areaCodeText != null) {
            String areaCode = areaCodeText.toString();
            if (!TextUtils.isEmpty(areaCode)) {
                outState.putString("areaCode", areaCode);
            }
        }

        CharSequence editable = this.phoneInput.getTrimText();
        if (editable != null) {
            String phone = editable.toString();
            if (!TextUtils.isEmpty(phone)) {
                outState.putString("phone", phone);
            }
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // In exclusive mode the extension manager sees the result first. If it reports the result
        // as handled, the base class is skipped.
        if (ExclusiveInterface.getInstance().isExclusive()) {
            if (LoginExtensionManager.getInstance().onActivityResult(this, requestCode, resultCode, data)) {
                ProfileLogger.log(TAG, "onActivityResult handled by LoginNode", new Object[0]);
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the options list in display order. The video-conference item comes first, only when
     * the bar has no conference entry and its switch, off by default, is on. Student login follows
     * when enabled, then report loss, then cancel. The cancel item has no listener.
     * MoreListChoiceListener receives the same list and the builder to handle the chosen index.
     */
    static void showMoreDialog(NewUserLoginActivity activity) {
        LoginMoreList list = new LoginMoreList();
        if (!UserUtils.isConferenceEntryEnabled() && SwitchConfig.getInstance().getBoolean("video_conf_command_android", false)) {
            LoginMoreList.LoginMoreItem videoMeetingItem = new LoginMoreList.LoginMoreItem();
            videoMeetingItem.title = activity.getString(ResourceIds4.StringResources.dt_login_join_video_conference);
            videoMeetingItem.listener = new VideoConferenceItemListener(activity);
            list.add(videoMeetingItem);
        }
        if (LoginConfig.isStudentLoginEnabled()) {
            list.add(LoginMoreList.createStudentItem(activity));
        }
        LoginMoreList.LoginMoreItem passwordItem = new LoginMoreList.LoginMoreItem();
        passwordItem.title = activity.getString(ResourceIds4.StringResources.login_report_loss_title);// 报失账号
        passwordItem.listener = new ReportLossItemListener(activity);
        list.add(passwordItem);
        // 取消
        LoginMoreList.LoginMoreItem cancelItem = new LoginMoreList.LoginMoreItem();
        cancelItem.title = activity.getString(ResourceIds4.StringResources.cancel);
        list.add(cancelItem);
        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);
        builder.setItems(list.getTitles(), new MoreListChoiceListener(activity, list, builder));
        builder.show();
    }

    /**
     * Used by both identity entry listeners when LoginConfig requires consent;
     * AlipayPrivacyListener receives the activity and handles the answer.
     */
    static void showAlipayPrivacyDialog(NewUserLoginActivity activity) {
        LoginPrivacyDialog dialog = LoginPrivacyDialog.newInstance();
        dialog.listener = new AlipayPrivacyListener(activity);
        dialog.show(activity);
    }

    /**
     * Runs the identity task in the "login" scene with source "new_user_alipay" and an empty first
     * parameter, driven by IdentifyPresenterImpl with a view for this activity.
     */
    static void identifyByAlipay(NewUserLoginActivity activity) {
        AlipayIdentifyTask task = new AlipayIdentifyTask(activity, "login");
        task.params = new IdentifyBaseTask.Params("", null, "new_user_alipay");
        new IdentifyPresenterImpl(new AlipayIdentifyView(activity), task).identifyByAlipay();
    }

    /**
     * Records the click with moreButton as the event view, then opens the in-app join-conference
     * URI through the main module.
     */
    static void joinConference(NewUserLoginActivity activity) {
        DoraemonUT.uploadClickPropsWithSpmD(activity.moreButton, "Login_V2_Join_Conf", null, "Login_V2_Join_Conf");
        MainModuleInterface.getInstance()
                .openUri((Activity) activity, Uri.parse("dingtalk://dingtalkclient/action/join_conf"), (Bundle) null);
    }

    /**
     * With SIM auth supported, this either opens registration or shows the phone auth dialog, and
     * next is not reset. Otherwise next is reset and SMS verification starts in the "register"
     * scene. From AreaAndPrivacyReceiver, phone looks like "+86-13800138000".
     */
    static void startPhoneAuth(NewUserLoginActivity activity, String phone) {
        if (CloudConfigUtils.getBoolean(ResourceIds4.StringResources.is_phone_sim_auth_support, true)) {
            if (BaxiaEnabledCheck.isPhoneAuthByRegister()) {
                activity.startRegister("new_user_bottom_phone_auth");
                return;
            }
            PhoneAuthDialog.newInstance(phone).show(activity);
            return;
        }
        activity.resetNextButton();
        // The SMS task gets a fresh statistic id on each attempt, and the source marks the number
        // as unregistered.
        SmsIdentifyTask task = new SmsIdentifyTask(activity, "register");
        SmsIdentifyTask.Params params = new SmsIdentifyTask.Params(phone);
        params.source = "new_user_phone_status_unregister";
        params.scene = "register";
        params.statisticId = StatisticsTracker.getInstance().genStatisticId("sms_identify");
        task.params = params;
        new IdentifyPresenterImpl(new BaseIdentifyView(activity), task).identifyBySms();
    }

    /**
     * Shows msg with one confirm button, or the server-down text when msg is null or empty.
     */
    static void showErrorDialog(NewUserLoginActivity activity, String msg) {
        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);
        builder.setPositiveButton(ResourceIds4.StringResources.sure, null);
        builder.setMessage(TextUtils.isEmpty(msg) ? activity.getResources().getString(ResourceIds4.StringResources.server_down) : msg).show();
    }

    /**
     * Resets next before showing the consent dialog, and PasswordLoginPrivacyListener handles the
     * answer. MobileStatusListener calls this instead of gotoPasswordLogin when consent is
     * required.
     */
    static void showRegisterPrivacyDialog(NewUserLoginActivity activity) {
        activity.resetNextButton();
        LoginPrivacyDialog dialog = LoginPrivacyDialog.newInstance();
        dialog.listener = new PasswordLoginPrivacyListener(activity);
        dialog.show(activity);
    }

    /**
     * Passes the last submitted phone and areaCode, plus a flag naming this screen as the origin,
     * to the account module's login. It then finishes this activity, so back does not return here.
     */
    static void gotoPasswordLogin(NewUserLoginActivity activity) {
        activity.resetNextButton();
        Bundle bundle = new Bundle();
        bundle.putBoolean("intent_key_from_new_user_login", true);
        bundle.putString("phone", activity.phone);
        bundle.putString("areaCode", activity.areaCode);
        AccountInterface.getInstance().startLogin(activity, bundle, false);
        activity.finish();
    }

    /**
     * Always returns 0; AreaAndPrivacyReceiver passes this value to LoginUtils.isClickAllowed.
     */
    static long getLastClickTime() {
        return 0L;
    }

    @Override
    public long getNecessaryPermissionsDelayMillis() {
        return -1L;
    }

    @Override
    public String getPageName() {
        return "login_InputPhone_v2";
    }

    @Override
    public String getPageSpmCnt() {
        return "a2o5v.13344137";
    }
}
