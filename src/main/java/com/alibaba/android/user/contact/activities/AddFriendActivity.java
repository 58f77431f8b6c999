/*
 * Builds the add-friend screen, which can also add contacts and organisations. onCreate reads
 * intent extras and feature, cloud and realm switches once, then shows or hides each entry row and
 * sets its texts. onClick later sends taps on those rows to scanner, contact, web and create or
 * join flows. A local broadcast receiver, registered at the end of onCreate and removed in
 * onDestroy, accepts card-recognition results only when they carry this activity's tag, which the
 * scan branch of onClick gives to the scanner. The key "addContact" is shared by the container
 * annotation and the constructor's config lookup.
 */
package com.alibaba.android.user.contact.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.config.AddFriendConfig;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.rimet.realm.RealmInterface;
import com.alibaba.android.user.UserBaseActivity;
import com.alibaba.android.user.contact.utils.UserUtils;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterContainer;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;
import com.alibaba.dingtalk.scanbase.QRCodeInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.Navigator;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityUtils;
import unnamed.AlipayConfirmHelper;
import unnamed.BannerConfig;
import unnamed.CloudConfigUtils;
import unnamed.ConfigCenter;
import unnamed.DisplayConfig;
import unnamed.EduHelper;
import unnamed.ExtensionRegistry;
import unnamed.FeatureConfig;
import unnamed.RealmAuthenticator;
import unnamed.ResourceIds4.IdResources;
import unnamed.ResourceIds4.LayoutResources;
import unnamed.ResourceIds4.StringResources;
import unnamed.SpmTracker;
import unnamed.StringUtils;
import unnamed.UserEngine;
import unnamed.UserNavigator;
import unnamed.ViewUtils;

/**
 * Registered as container "addContact", the same key the constructor uses to fetch its RawConfig;
 * the two RawConfigHolder methods below expose that config for reading or replacement.
 */
@RegisterContainer("addContact")
public class AddFriendActivity extends UserBaseActivity
    implements View.OnClickListener, RawConfigHolder {

  /**
   * Null when ConfigCenter has no instance at construction; otherwise whatever it returns for
   * "addContact", until setRawConfig overwrites it.
   */
  private RawConfig rawConfig;
  /**
   * True shows the organisation create and join rows under a contacts title; false gives the plain
   * add-friend layout. onCreate reads it from the intent, so the constructor default only matters
   * before then.
   */
  private boolean addContactMode;
  /**
   * Defaults to true; onCreate replaces it with UserNavigator's answer, and a false value hides
   * the search, scan and phone rows only when no ExtensionRegistry instance exists as well.
   */
  private boolean friendEntryEnabled;
  /**
   * Profile of the current user, taken in onCreate and passed on when the create-organisation flow
   * opens; null until onCreate runs.
   */
  private UserProfileExtensionObject userProfile;
  /**
   * Set from the org-admin check in onCreate and read only when deciding whether to wire the
   * create-organisation banner.
   */
  private boolean canCreateOrg;
  /**
   * Intent flag asking for the face-to-face group row; the row is shown only if a feature switch
   * also allows it and the MVP shield flag is off.
   */
  private boolean showF2fCreateGroup;

  /**
   * Listens on the local channel for camera card-recognition results. The activity_identify extra
   * must equal "AddFriendActivity", the tag the scan branch of onClick puts in the scanner bundle;
   * broadcasts with any other tag are ignored.
   */
  private BroadcastReceiver cardRecognizeReceiver =
      new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
          // Putting the constant first means a broadcast with a null action is skipped instead of
          // throwing.
          if ("com.workapp.recognize.card.from.camera".equals(
              intent.getAction())) {
            String activityIdentify = intent.getStringExtra("activity_identify");
            if (TextUtils.equals("AddFriendActivity", activityIdentify)) {
              // The result string goes to ContactInterface unchanged, with this activity as
              // context; a missing extra arrives as null.
              final String recognizeCardResult =
                  intent.getStringExtra("recognize_card_result");
              ContactInterface.getInstance()
                  .handleRecognizedCard(AddFriendActivity.this, recognizeCardResult);
            }
          }
        }
      };

  /**
   * Runs before onCreate; when ConfigCenter has no instance, rawConfig stays null instead of
   * throwing.
   */
  public AddFriendActivity() {
    this.rawConfig =
        ConfigCenter.getInstance() == null
            ? null
            : ConfigCenter.getInstance().getConfig("addContact");
    this.addContactMode = false;
    this.friendEntryEnabled = true;
    this.showF2fCreateGroup = false;
  }

  @Override
  public void setRawConfig(RawConfig rawConfig) {
    this.rawConfig = rawConfig;
  }

  @Override
  public RawConfig getRawConfig() {
    return rawConfig;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutResources.activity_add_friend_v2);
    // Defaults to false, so an intent without the extra gets the plain add-friend layout.
    addContactMode = getIntent().getBooleanExtra("intent_key_is_add_contact_mode", false);

    showF2fCreateGroup = getIntent().getBooleanExtra("show_header_f2f_create_group", false);
    canCreateOrg = UserUtils.isOrgAdmin();
    friendEntryEnabled = UserNavigator.isFriendEntryEnabled();

    userProfile = UserEngine.getInstance().getUserProfile();
    View createOrg = findViewById(IdResources.tc_create_org);
    View joinOrg = findViewById(IdResources.rl_join_org);
    View joinOrgDividerLine = findViewById(IdResources.rl_join_org_divider);
    // Contact-adding mode: the join row is hidden when the feature switch is off (default on) or
    // the cloud switch asks to hide it (default off); otherwise its texts are set here.
    if (addContactMode) {
      mActionBar.setTitle(StringResources.dt_user_add_contacts);
        // init runs before the getBoolean read on the next line.
        FeatureConfig.init();
      if (!FeatureConfig.getBoolean("f_contact_find_more_team_from_contact_adding", true) || CloudConfigUtils.getBoolean(StringResources.is_addfriend_hide_join_group, false)) {
          joinOrg.setVisibility(View.GONE);
      } else {
          joinOrg.setVisibility(View.VISIBLE);
          TextView joinOrgTitle = (TextView) findViewById(IdResources.tv_join_org_title);
          TextView joinOrgTip = (TextView) findViewById(IdResources.tv_join_org_tip);
          // Education accounts get school wording for the join row, and the same check below picks
          // the create row's texts.
          if (EduHelper.InstanceHolder.getInstance().isEdu()) {
              joinOrgTitle.setText(StringResources.dt_join_team_edu_title);
              joinOrgTip.setText(StringResources.dt_join_team_edu_subtitle);
          } else {
              joinOrgTitle.setText(StringResources.dt_functional_team_join);
              joinOrgTip.setText(StringResources.dt_join_team_more_collaboration);
          }
      }

      TextView createOrgTitle = (TextView) findViewById(IdResources.if_create_org_title);
      TextView createOrgTip = (TextView) findViewById(IdResources.tv_create_org_tip);
      if (EduHelper.InstanceHolder.getInstance().isEdu()) {
        createOrgTitle.setText(StringResources.dt_create_school_or_class);
        createOrgTip.setText(StringResources.dt_add_team_edu_subtitle);
      } else {
          createOrgTitle.setText(StringResources.act_create_org);
          createOrgTip.setText(StringResources.dt_open_free_office_app);
      }
      //添加联系人限制创建组织,若有权限，则可以创建，否者不可以
        boolean canCreate = RealmInterface.getInstance().getBooleanOrDefault("create_contacts", true) || RealmAuthenticator.isAuthorized();
      // canCreate is true when the realm value create_contacts is true (true when absent) or
      // RealmAuthenticator grants it; a false value or the cloud hide switch removes the create
      // row.
      if (!canCreate || CloudConfigUtils.getBoolean(StringResources.is_addfriend_hide_create_group, false)) {
        createOrg.setVisibility(View.GONE);
        // The divider goes only when the join row is hidden too, so no divider is left standing by
        // itself.
        if (ViewUtils.isViewAllHidden(joinOrg)) {
            joinOrgDividerLine.setVisibility(View.GONE);
        }
      } else {
          // The banner is wired only for an org admin with an available activity and no
          // organisation yet; in every other case it is left untouched.
          if (canCreateOrg && ActivityUtils.isActivityAvailable()) {
              if (!UserUtils.hasOrg(this)) {
                  ImageView createOrgBanner = (ImageView) findViewById(IdResources.iv_create_org_banner);
                  createOrgBanner.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                          createOrg();
                      }
                  });
                  String bannerUrl = BannerConfig.getBannerUrl("create_org_banner_in_add_member_v2");
                  // Education accounts use a fixed image reference; others use the URL configured
                  // for the banner key.
                  UserUtils.setBannerImage(createOrgBanner, EduHelper.InstanceHolder.getInstance().isEdu() ? "@lADPDgQ9rBTR6LjM8M0EZQ" : bannerUrl);
              }
          }
      }
    } else {
        // Plain add-friend mode hides both organisation rows and the sub-title.
        mActionBar.setTitle(StringResources.add_friend);
        createOrg.setVisibility(View.GONE);
        joinOrg.setVisibility(View.GONE);
        findViewById(IdResources.tv_add_friends_sub_title).setVisibility(View.GONE);
    }

    // All three checks must pass: intent flag, feature switch (default off) and MVP shield off.
    if (showF2fCreateGroup
        && ContactInterface.getInstance()
            .isFeatureEnabled(
                "im_f2f_create_group_enabled", false)
        && !CloudConfigUtils.getBoolean(StringResources.is_shield_mvp_function, false)) {
        findViewById(IdResources.tc_create_group_f2f).setVisibility(View.VISIBLE);
    }

    // Search, scan and phone rows plus the sub-title are hidden only when friend entries are off
    // and no ExtensionRegistry instance exists.
    if (!friendEntryEnabled && ExtensionRegistry.getInstance() == null) {
        ViewUtils.setVisibility(findViewById(IdResources.tv_add_friends_sub_title), View.GONE);
        ViewUtils.setVisibility(findViewById(IdResources.tc_add_friend_search), View.GONE);
        ViewUtils.setVisibility(findViewById(IdResources.tc_add_friend_scan), View.GONE);
        ViewUtils.setVisibility(findViewById(IdResources.tc_add_friend_mobile), View.GONE);
    }
    // Separately, configuration can switch off the phone contact row alone.
    if (!AddFriendConfig.getInstance().isEntryEnabled(AddFriendConfig.EntryType.PHONE_CONTACT)) {
        ViewUtils.setVisibility(findViewById(IdResources.tc_add_friend_mobile), View.GONE);
    }

    ViewGroup myQrcodeBtn = (ViewGroup)findViewById(IdResources.ll_my_name_qrcode);
    // Shown only when the MVP shield flag is off and QR display is enabled. The listener is set on
    // the text view, so taps arrive in onClick under the my_name_qrcode id.
    if (!CloudConfigUtils.getBoolean(StringResources.is_shield_mvp_function, false)
        && DisplayConfig.isQrcodeEnabled()) {
      myQrcodeBtn.setVisibility(View.VISIBLE);
      TextView myQrcodeBtnText = (TextView)findViewById(IdResources.my_name_qrcode);
      myQrcodeBtnText.setText(
          StringUtils.join(getString(StringResources.contact_my_qrcode), ": "));
      myQrcodeBtnText.setOnClickListener(this);
    } else {
      myQrcodeBtn.setVisibility(View.GONE);
    }

    // Registered after the views are set up; onDestroy unregisters it through the same
    // LocalBroadcastManager.
    IntentFilter intentFilter =
        new IntentFilter("com.workapp.recognize.card.from.camera");
    LocalBroadcastManager.getInstance(this)
        .registerReceiver(cardRecognizeReceiver, intentFilter);
  }

  /**
   * Shared by the banner tap and the create row. Education accounts open a web guide; others go to
   * the create-organisation flow with the stored profile and intent_key_from set to 452.
   */
  final void createOrg() {
      if (EduHelper.InstanceHolder.getInstance().isEdu()) {
          WebViewInterface.getInstance().openUrl(this, "https://h5.workspace.example/edu/guide.html?matched=false&showmenu=false&dd_progress=false&from=500#/", null);
      } else {
          Bundle params = new Bundle();
          params.putInt("intent_key_from", 452);
          UserNavigator.openCreateOrg(this, userProfile, params);
      }
  }

  @Override
  public void onClick(View v) {
    // Both ids open the same QR code entry.
    if (v.getId() == IdResources.my_name_qrcode || v.getId() == IdResources.if_my_qrcode) {
      AlipayConfirmHelper.openMyQrCode(this);
    } else if (v.getId() == IdResources.tc_add_friend_search) {
      ((Navigator)Doraemon.getArtifact("NAVIGATOR"))
          .from(this)
          .to("https://qr.workspace.example/search_mobile_contacts.html");
    } else if (v.getId() == IdResources.tc_add_friend_scan) {
      // The tag "AddFriendActivity" must match the receiver's check, or the recognition result
      // that follows is dropped.
      Bundle param = new Bundle();
      param.putInt("intent_key_scan_only_show_one", 0);
      param.putString("activity_identify", "AddFriendActivity");
      QRCodeInterface.getInstance().openScanner(this, param);
    } else if (v.getId() == IdResources.tc_add_friend_mobile) {
      AlipayConfirmHelper.openContactEntry(this);
    } else if (v.getId() == IdResources.tc_create_org) {
        createOrg();
    } else if (v.getId() == IdResources.rl_join_org) {
        // The join page depends on the education flag.
        if (EduHelper.InstanceHolder.getInstance().isEdu()) {
            WebViewInterface.getInstance().openUrl(this, "https://h5.workspace.example/edu/guide.html?orgName=&showmenu=false&dd_progress=false#/join", null);
        } else {
            WebViewInterface.getInstance().openUrl(this, "https://h5.workspace.example/h5-join-team/joinTeamDistribution.html?dd_close=false&showmenu=false&dd_progress=false&bizSource=contactmore&searchEnabled=true&fromCase=contact#/", null);
        }
    } else if (v.getId() == IdResources.tc_create_group_f2f) {
      // Logs the click with type "2" before the face-to-face group flow opens.
      Map<String, String> params = new HashMap<>();
      params.put("type", "2");
      SpmTracker.getInstance().ctrlClicked("f2f_create_group_clicked", params);
      IMInterface.getInstance().openF2fCreateGroup(AddFriendActivity.this);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only request code 1 is handled. A RESULT_OK result whose employee object has orgId above 0
    // opens that organisation's profile; anything else, including a null intent or an orgId of 0,
    // does nothing.
    if (requestCode == 1) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            OrgEmployeeExtensionObject org = (OrgEmployeeExtensionObject) data.getSerializableExtra("employee_info");
            if (org != null && org.orgId > 0) {
                ContactInterface.getInstance()
                .openOrgProfile(this, org.orgId);
            }
        }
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
