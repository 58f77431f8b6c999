package com.alibaba.android.user.impl;

import android.app.Activity;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.user.login.SignUpWithPwdActivity;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import unnamed.ProfileRefreshManager;
import unnamed.SelectOrgManager;
import unnamed.UserEngine;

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

    /** The organisation the home screen shows. */
    @Override
    public long getHomeSelectedOrgId() {
        return SelectOrgManager.getSelectedOrgId(false, false);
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
}
