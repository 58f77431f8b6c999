/*
 * Builds the newer add-friend screen from rounded list rows. onCreate reads the add-contact flag
 * and the feature, cloud and realm switches once, shows or hides single rows and whole cards, and
 * refreshes each RoundLinearLayout's corners only after the visibility inside it is final. onClick
 * sends taps by view id to QR, search, scanner, contacts, create or join organisation, ecological
 * organisation and service window flows. A local broadcast receiver, registered at the end of
 * onCreate and removed in onDestroy, handles card-recognition results tagged
 * "AddFriendV2Activity", the tag the scan branch gives to the scanner.
 */
package com.alibaba.android.user.contact.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.config.AddFriendConfig;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.rimet.realm.RealmInterface;
import com.alibaba.android.user.UserBaseActivity;
import com.alibaba.android.user.contact.view.RoundLinearLayout;
import com.alibaba.android.user.contact.view.RoundListItemView;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;
import com.alibaba.dingtalk.scanbase.QRCodeInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.Navigator;

import unnamed.AlipayConfirmHelper;
import unnamed.CloudConfigUtils;
import unnamed.EduHelper;
import unnamed.DisplayConfig;
import unnamed.ExtensionRegistry;
import unnamed.FeatureConfig;
import unnamed.RealmAuthenticator;
import unnamed.ResourceIds4.ColorResources;
import unnamed.ResourceIds4.IdResources;
import unnamed.ResourceIds4.LayoutResources;
import unnamed.ResourceIds4.StringResources;
import unnamed.ResourceUtils;
import unnamed.StringUtils;
import unnamed.UserEngine;
import unnamed.UserNavigator;
import unnamed.ViewUtils;

/**
 * Unlike AddFriendActivity, it holds no RawConfig and keeps no org-admin or face-to-face group
 * state.
 */
public class AddFriendV2Activity extends UserBaseActivity implements View.OnClickListener {

    /**
     * True shows the organisation card and its title; set from the intent in onCreate and false
     * when the extra is missing.
     */
    private boolean addContactMode;
    /**
     * Defaults to true until onCreate asks UserNavigator; a false value hides the whole add-friend
     * card only when no ExtensionRegistry instance exists as well.
     */
    private boolean friendEntryEnabled;
    /**
     * Current user's profile, read in onCreate and passed on when the create-organisation row is
     * tapped.
     */
    private UserProfileExtensionObject userProfile;

    /**
     * Accepts camera card-recognition broadcasts only when activity_identify equals
     * "AddFriendV2Activity", the tag set in the scan branch of onClick; results for other screens
     * are ignored.
     */
    private BroadcastReceiver cardRecognizeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.workapp.recognize.card.from.camera".equals(intent.getAction())) {
                String activityIdentify = intent.getStringExtra("activity_identify");
                if (TextUtils.equals("AddFriendV2Activity", activityIdentify)) {
                    String recognizeCardResult = intent.getStringExtra("recognize_card_result");
                    ContactInterface.getInstance().handleRecognizedCard(AddFriendV2Activity.this, recognizeCardResult);
                }
            }
        }
    };

    /**
     * These defaults hold only until onCreate reads the real values.
     */
    public AddFriendV2Activity() {
        this.addContactMode = false;
        this.friendEntryEnabled = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_add_friend_v3);
        addContactMode = getIntent().getBooleanExtra("intent_key_is_add_contact_mode", false);

        friendEntryEnabled = UserNavigator.isFriendEntryEnabled();

        userProfile = UserEngine.getInstance().getUserProfile();
        RoundListItemView createOrg = (RoundListItemView)findViewById(IdResources.tc_create_org);
        RoundListItemView joinOrg = (RoundListItemView)findViewById(IdResources.rl_join_org);
        RoundLinearLayout otherTitle = (RoundLinearLayout) findViewById(IdResources.ll_org_other);
        RoundLinearLayout otherCard = (RoundLinearLayout) findViewById(IdResources.ll_create_add_org);
        // The organisation card, its title and the friend sub-title are made visible first; rows
        // inside them are then shown or hidden one by one.
        if (addContactMode) {
            mActionBar.setTitle(StringResources.dt_contact_create_and_add_title);
            ViewUtils.setViewsVisibility(View.VISIBLE, otherTitle, otherCard, findViewById(IdResources.tv_add_friends_sub_title));
            FeatureConfig.init();
            // The join row is hidden when the feature switch is off (default on) or the cloud hide
            // switch is on (default off).
            if (!FeatureConfig.getBoolean("f_contact_find_more_team_from_contact_adding", true) || CloudConfigUtils.getBoolean(StringResources.is_addfriend_hide_join_group, false)) {
                ViewUtils.setViewsVisibility(View.GONE, joinOrg);
            } else {
                ViewUtils.setViewsVisibility(View.VISIBLE, joinOrg);
                if (EduHelper.InstanceHolder.getInstance().isEdu()) {
                    joinOrg.setTitle(ResourceUtils.getString(StringResources.dt_join_team_edu_title));
                    joinOrg.setTips(ResourceUtils.getString(StringResources.dt_join_team_edu_subtitle));
                } else {
                    joinOrg.setTitle(ResourceUtils.getString(StringResources.dt_functional_team_join));
                    // Non-education rows clear the tip with an empty string.
                    joinOrg.setTips("");
                }
            }
            if (EduHelper.InstanceHolder.getInstance().isEdu()) {
                createOrg.setTitle(ResourceUtils.getString(StringResources.dt_create_school_or_class));
                createOrg.setTips(ResourceUtils.getString(StringResources.dt_add_team_edu_subtitle));
            } else {
                createOrg.setTitle(ResourceUtils.getString(StringResources.act_create_org));
                createOrg.setTips("");
            }
            //添加联系人限制创建组织,若有权限，则可以创建，否者不可以
            boolean canCreate = RealmInterface.getInstance().getBooleanOrDefault("create_contacts", true) || RealmAuthenticator.isAuthorized();
            // canCreate is true when the realm value create_contacts is true (true when absent) or
            // RealmAuthenticator grants it; a false value hides the create row, and so does the
            // cloud hide switch when it is true.
            if (!canCreate){
                ViewUtils.setViewsVisibility(View.GONE, createOrg);
            } else {
                if (CloudConfigUtils.getBoolean(StringResources.is_addfriend_hide_create_group, false)) {
                    ViewUtils.setViewsVisibility(View.GONE, createOrg);
                } else {
                    ViewUtils.setViewsVisibility(View.VISIBLE, createOrg);
                }
            }

            View createServiceWindow = findViewById(IdResources.rl_create_service_window);
            // The service window row is shown when the realm int service_window is 0, which
            // includes when it is absent; any other value hides it.
            if(RealmInterface.getInstance().getIntOrDefault("service_window", 0) == 0) {
                ViewUtils.setViewsVisibility(View.VISIBLE, createServiceWindow);
            } else {
                ViewUtils.setViewsVisibility(View.GONE, createServiceWindow);
            }

            // Runs only after every row inside these two cards has its final visibility for this
            // mode.
            otherTitle.refreshRoundCorners();
            otherCard.refreshRoundCorners();
        } else {
            mActionBar.setTitle(StringResources.add_friend);
            // Plain add-friend mode hides the organisation card, its title and the sub-title.
            ViewUtils.setViewsVisibility(View.GONE, otherTitle, otherCard, findViewById(IdResources.tv_add_friends_sub_title));
        }

        RoundLinearLayout addFriend = (RoundLinearLayout)findViewById(IdResources.ll_add_friend);
        View addFriendTitle = findViewById(IdResources.tv_add_friends_sub_title);
        RoundListItemView addFriendMobile = (RoundListItemView) findViewById(IdResources.tc_add_friend_mobile);
        // The add-friend card and its sub-title are hidden only when friend entries are off and no
        // ExtensionRegistry instance exists; otherwise both are set visible.
        if (!friendEntryEnabled && ExtensionRegistry.getInstance() == null) {
            ViewUtils.setViewsVisibility(View.GONE, addFriend, addFriendTitle);
        } else {
            ViewUtils.setViewsVisibility(View.VISIBLE, addFriend, addFriendTitle);
            //支持配置关闭"手机通信录"入口
            if (!AddFriendConfig.getInstance().isEntryEnabled(AddFriendConfig.EntryType.PHONE_CONTACT)) {
                // Configuration can switch off the phone contact row by itself; the card's corners
                // are refreshed after this choice.
                ViewUtils.setViewsVisibility(View.GONE, addFriendMobile);
            } else {
                ViewUtils.setViewsVisibility(View.VISIBLE, addFriendMobile);
            }
            addFriend.refreshRoundCorners();

            ViewGroup myQrcodeBtn = (ViewGroup) findViewById(IdResources.ll_my_name_qrcode);
            // New QR path: the whole button gets a listener for openMyQrCodeV2, and with the MVP
            // shield on it is hidden and its listener cleared. The old path below puts the
            // listener on the text view instead, which routes through onClick.
            if (DisplayConfig.isNewQrcodeEnabled()) {
                if (CloudConfigUtils.getBoolean(StringResources.is_shield_mvp_function, false)) {
                    myQrcodeBtn.setVisibility(View.GONE);
                    myQrcodeBtn.setOnClickListener(null);
                } else {
                    myQrcodeBtn.setVisibility(View.VISIBLE);
                    TextView myQrcodeBtnText = (TextView) findViewById(IdResources.my_name_qrcode);
                    myQrcodeBtnText.setText(StringUtils.join(getString(StringResources.dt_user_my_qr_code), ": "));
                    myQrcodeBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlipayConfirmHelper.openMyQrCodeV2(AddFriendV2Activity.this);
                        }
                    });
                }
            } else {
                // Old QR path: shown only when the MVP shield is off and QR display is enabled.
                if (!CloudConfigUtils.getBoolean(StringResources.is_shield_mvp_function, false)
                        && DisplayConfig.isQrcodeEnabled()) {
                    myQrcodeBtn.setVisibility(View.VISIBLE);
                    TextView myQrcodeBtnText = (TextView) findViewById(IdResources.my_name_qrcode);
                    myQrcodeBtnText.setText(StringUtils.join(getString(StringResources.contact_my_qrcode), ": "));
                    myQrcodeBtnText.setOnClickListener(this);
                } else {
                    myQrcodeBtn.setVisibility(View.GONE);
                }
            }
        }

        //背景设为通用背景色
        ColorDrawable colorDrawable = new ColorDrawable();
        // The action bar and the status bar take the common background color, and the toolbar
        // divider is hidden.
        colorDrawable.setColor(getResources().getColor(ColorResources.ui_common_bg_color));
        mActionBar.setBackgroundDrawable(colorDrawable);
        setImmersiveStatusBarBackgroundColor(getResources().getColor(ColorResources.ui_common_bg_color));
        hideToolbarDivide();
        // Registered last; onDestroy unregisters it through the same LocalBroadcastManager.
        IntentFilter intentFilter = new IntentFilter("com.workapp.recognize.card.from.camera");
        LocalBroadcastManager.getInstance(this).registerReceiver(cardRecognizeReceiver, intentFilter);
    }

    @Override
    public void onClick(View v) {
        // Picks the QR opener with the same DisplayConfig switch that onCreate checked.
        if (v.getId() == IdResources.my_name_qrcode || v.getId() == IdResources.if_my_qrcode) {
            if (DisplayConfig.isNewQrcodeEnabled()) {
                AlipayConfirmHelper.openMyQrCodeV2(this);
            } else {
                AlipayConfirmHelper.openMyQrCode(this);
            }
        } else if (v.getId() == IdResources.tc_add_friend_search) {
            ((Navigator)Doraemon.getArtifact("NAVIGATOR")).from(this).to("https://qr.workspace.example/search_mobile_contacts.html");
        } else if (v.getId() == IdResources.tc_add_friend_scan) {
            Bundle param = new Bundle();
            param.putInt("intent_key_scan_only_show_one", 0);
            // The tag must match the receiver's check, or the recognition result is dropped.
            param.putString("activity_identify", "AddFriendV2Activity");
            QRCodeInterface.getInstance().openScanner(this, param);
        } else if (v.getId() == IdResources.tc_add_friend_mobile) {
            AlipayConfirmHelper.openContactEntry(this);
        } else if (v.getId() == IdResources.tc_create_org) {
            // Education accounts open a web guide; others open the create-organisation flow with
            // the stored profile and intent_key_from set to 452.
            if (EduHelper.InstanceHolder.getInstance().isEdu()) {
                WebViewInterface.getInstance().openUrl(this, "https://h5.workspace.example/edu/guide.html?matched=false&showmenu=false&dd_progress=false&from=500#/", null);
            } else {
                Bundle params = new Bundle();
                params.putInt("intent_key_from", 452);
                UserNavigator.openCreateOrg(this, userProfile, params);
            }
        } else if (v.getId() == IdResources.rl_join_org) {
            // The join page depends on the education flag.
            if (EduHelper.InstanceHolder.getInstance().isEdu()) {
                WebViewInterface.getInstance().openUrl(this, "https://h5.workspace.example/edu/guide.html?orgName=&showmenu=false&dd_progress=false#/join", null);
            } else {
                WebViewInterface.getInstance().openUrl(this, "https://h5.workspace.example/h5-join-team/joinTeamDistribution.html?dd_close=false&showmenu=false&dd_progress=false&bizSource=contactmore&searchEnabled=true&fromCase=contact#/", null);
            }
        } else if (v.getId() == IdResources.rl_create_ecological_org) {
            // The ecological and service window rows each open a fixed web page, with no further
            // checks at click time.
            WebViewInterface.getInstance().openUrl(this, "https://h5.workspace.example/ecologicalOrg/index.html#/create", null);
        } else if (v.getId() == IdResources.rl_create_service_window) {
            WebViewInterface.getInstance().openUrl(this, "https://h5.workspace.example/customer-service/link-service.html?source=contacts#/index", null);
        }
    }

    @Override
    public void onDestroy() {
        // Removes the receiver registered in onCreate so it does not outlive the activity.
        super.onDestroy();
        if(cardRecognizeReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(cardRecognizeReceiver);
        }
    }
}
