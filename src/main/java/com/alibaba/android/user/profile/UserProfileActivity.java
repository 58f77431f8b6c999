/*
 * Profile page for the one user id taken from the intent. It binds the locally kept profile at
 * once, then a newer one. For another user that comes from a single profile fetch, and for the
 * signed-in user it comes through the card cache listener. The cache is opened in onCreate and the
 * listener is removed in onDestroy, so the two must stay paired.
 */
package com.alibaba.android.user.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.user.namecard.utils.NameCardCache;
import com.alibaba.android.user.namecard.utils.NameCardCaches;
import com.alibaba.android.user.namecard.widget.ProfileNameCard;

import unnamed.ActivityUtils;
import unnamed.R;
import unnamed.UserEngine;

/**
 * A person's profile page: their name card, from the profile kept on this device at once and
 * again when the fresh one arrives. The user's own page also shows their status (or the prompt to
 * set one) and follows their own profile through the card cache.
 */
public class UserProfileActivity extends DingtalkBaseActivity {

    public static final String EXTRA_UID = "user_id";
    public static final String EXTRA_FROM_CHAT = "from_chat";

    private ProfileNameCard card;
    private long uid;
    private NameCardCache selfCache;
    private final NameCardCache.ProfileListener selfListener = new NameCardCache.ProfileListener() {
        @Override
        public void freshProfile(UserProfileObject profile) {
            // Binds only an extension profile for this page's uid; any other arrival is dropped.
            if (profile instanceof UserProfileExtensionObject && profile.uid == uid) {
                bind((UserProfileExtensionObject) profile);
            }
        }
    };

    public static void start(Activity activity, long uid, boolean fromChat) {
        // A missing activity or a non-positive id opens nothing, which matches the check in
        // onCreate.
        if (activity == null || uid <= 0) {
            return;
        }
        activity.startActivity(new Intent(activity, UserProfileActivity.class)
                .putExtra(EXTRA_UID, uid).putExtra(EXTRA_FROM_CHAT, fromChat));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        card = (ProfileNameCard) findViewById(R.id.user_profile_card);
        uid = getIntent().getLongExtra(EXTRA_UID, 0L);
        // An intent without a valid id closes the page before anything is bound.
        if (uid <= 0) {
            finish();
            return;
        }
        UserProfileExtensionObject kept = UserEngine.getInstance().getUserProfile(uid);
        // The signed-in user's profile may be kept only as the current profile and not by id, so
        // that is the fallback.
        if (kept == null && uid == UserEngine.getInstance().getUid()) {
            kept = UserEngine.getInstance().getUserProfile();
        }
        bind(kept);
        // Only the user's own page listens to the cache; other pages fetch once.
        if (isSelf()) {
            selfCache = NameCardCaches.open(selfListener);
        } else {
            ContactInterface.getInstance().fetchUserProfile(uid, new ApiEventListener<UserProfileExtensionObject>() {
                @Override
                public void onDataReceived(UserProfileExtensionObject profile) {
                    // The answer can come after the page has closed, and binding then would touch
                    // dead views.
                    if (ActivityUtils.isActivityAlive(UserProfileActivity.this)) {
                        bind(profile);
                    }
                }

                @Override
                public void onException(String code, String reason) {
                }
            });
        }
    }

    private boolean isSelf() {
        return uid == UserEngine.getInstance().getUid();
    }

    private void bind(UserProfileExtensionObject profile) {
        // Callers can pass a missing kept or fetched profile without checking; the card keeps what
        // it already showed.
        if (profile == null) {
            return;
        }
        card.setNick(profile.nick);
        card.bindProfile(profile);
        card.bindPersonStatus(profile);
    }

    @Override
    protected void onDestroy() {
        // selfCache is null on another user's page, and close ignores a null cache.
        NameCardCaches.close(selfCache, selfListener);
        super.onDestroy();
    }
}
