/*
 * Robolectric tests for the account switch page, run on its presenter and list adapter. The page
 * reads its records off the main thread, so settle() and settleUntil() alternate real sleeps with
 * fake looper time. Switching to the current account must start nothing, and logging in with no
 * network must show a toast. A record without a saved profile must fall back to the phone login.
 * Signing out for another account must empty the upload list. Two accounts signed in one after the
 * other must both be listed, and tapping the other must sign it in and go home.
 */
package com.alibaba.android.user.login.change;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.user.datasource.LoginRecordDataSource;
import com.alibaba.android.rimet.biz.LaunchHomeActivity;
import com.alibaba.android.user.login.NewUserLoginActivity;
import com.alibaba.android.user.login.SignUpWithPwdActivity;
import com.alibaba.android.user.login.change.view.SwitchRecyclerAdapter;
import com.alibaba.android.user.login.change.model.LoginRecordObject;
import com.alibaba.dingtalk.cspace.upload.SpaceUploadManager;
import com.alibaba.wukong.auth.AuthService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import unnamed.LoginRpcClient;
import unnamed.R;
import unnamed.ServiceLocator;
import unnamed.UserEngine;

/** Switching between the accounts this device signed in with. */
@RunWith(RobolectricTestRunner.class)
public class AccountSwitchTest {

    /**
     * Each of the 20 rounds sleeps 20 ms so worker threads can post, then runs 1100 ms of looper
     * time so delayed posts fire: about 400 ms real and 22 s fake in all.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        }
    }

    @Test
    public void switchingToARecordWithoutAProfileFallsBackToLoginWithItsNumber() throws InterruptedException {
        UserProfileExtensionObject me = new UserProfileExtensionObject();
        me.uid = 7001L;
        me.nick = "Kim";
        // A signed-in user with a saved profile gives the page exactly one record to list.
        UserEngine.getInstance().setCurrentUid(7001L);
        UserEngine.getInstance().saveUserProfile(me, 7001L);
        UserEngine.getInstance().setLogin(true);

        AccountSwitchActivity activity = Robolectric.buildActivity(AccountSwitchActivity.class).setup().get();
        settle();
        assertEquals(1, activity.presenter.getViewModels().size());
        LoginRecordObject mine = activity.presenter.getViewModels().get(0).record;
        // Switching to the account already signed in is expected to start no activity.
        activity.presenter.switchAccount(mine);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The record store is fetched from the service locator by name and cast to its interface.
        LoginRecordDataSource records = (LoginRecordDataSource) ServiceLocator.getInstance().getService("LoginRecordDataSourceImpl");
        LoginRecordObject other = new LoginRecordObject();
        other.openId = 7002L;
        other.mobile = "13700000009";
        other.stateCode = "+86";
        other.accessToken = "token";
        // The second record shares the first one's group and has no saved profile, which is what
        // drives the fallback below.
        other.groupId = mine.groupId;
        records.saveRecord(other);

        // The current network info is kept so it can be restored; with none active, login must
        // only toast.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo wifi = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.presenter.login(other);
        assertEquals(activity.getString(R.string.network_no_connection), ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(wifi);

        // For a record with no profile the switch must open the phone login, prefilled with the
        // record's mobile.
        activity.presenter.switchAccount(other);
        settle();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewUserLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("13700000009", login.getStringExtra("phone"));
    }

    @Test
    public void signingOutForAnotherAccountDropsTheUploadsOfTheOneSignedOut() throws Exception {
        UserEngine.getInstance().setCurrentUid(7101L);
        UserEngine.getInstance().setLogin(true);
        AccountSwitchActivity activity = Robolectric.buildActivity(AccountSwitchActivity.class).setup().get();
        settle();
        // A three-byte file is added as an upload for "7" at "/" and then paused, so the list is
        // not empty before signing out.
        File file = new File(activity.getCacheDir(), "notes.txt");
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        SpaceUploadManager uploads = SpaceUploadManager.getInstance();
        uploads.pause(uploads.add(activity, Uri.fromFile(file), "7", "/"));
        assertFalse(uploads.getUploads().isEmpty());

        // The "log in other" button must both clear the uploads and start the phone login.
        activity.findViewById(R.id.account_switch_login_other).performClick();
        settle();
        assertTrue(uploads.getUploads().isEmpty());
        assertEquals(NewUserLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Same steps as the login page tests, but the password field is found by id instead of by
     * field.
     */
    private static void signIn(String phone, String password) {
        SignUpWithPwdActivity login = Robolectric.buildActivity(SignUpWithPwdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SignUpWithPwdActivity.class)
                        .putExtra("phone", phone).putExtra("areaCode", "+86")).setup().get();
        ((EditText) login.findViewById(R.id.et_pwd_login_password)).setText(password);
        login.findViewById(R.id.btn_pwd_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** settle() until done answers true: the page's records are read off the main thread; fails after 5 s. */
    private static void settleUntil(Callable<Boolean> done) throws Exception {
        // done is checked before each round, so there is no wait when it is already true.
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        }
        assertTrue(done.call());
    }

    @Test
    public void accountsSignedInOneAfterTheOtherAreListedAndTappingTheOtherSwitches() throws Exception {
        LoginRpcClient.Account ann = LoginRpcClient.getInstance().register("+86-13900000081", "password1", "Ann");
        LoginRpcClient.Account bo = LoginRpcClient.getInstance().register("+86-13900000082", "password2", "Bo");
        signIn("13900000081", "password1");
        AccountSwitchActivity first = Robolectric.buildActivity(AccountSwitchActivity.class).setup().get();
        // The page lists only the first account before the second one signs in.
        settleUntil(() -> first.presenter.getViewModels().size() == 1);
        first.findViewById(R.id.account_switch_login_other).performClick();
        settle();
        assertEquals(NewUserLoginActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        signIn("13900000082", "password2");

        AccountSwitchActivity page = Robolectric.buildActivity(AccountSwitchActivity.class).setup().get();
        settleUntil(() -> page.presenter.getViewModels().size() == 2);
        Set<Long> listed = new HashSet<>();
        SwitchRecyclerAdapter.ViewModel annRow = null;
        for (SwitchRecyclerAdapter.ViewModel row : page.presenter.getViewModels()) {
            listed.add(row.record.openId);
            // Keeps the row whose record belongs to ann; the list order is not assumed.
            annRow = row.record.openId == ann.uid ? row : annRow;
        }
        assertEquals(new HashSet<>(Arrays.asList(ann.uid, bo.uid)), listed);

        // Calls the adapter's click listener directly with the row's position instead of clicking
        // a view.
        page.adapter.onItemClickListener.onItemClick(page.presenter.getViewModels().indexOf(annRow), annRow);
        // Waits until the auth service reports ann's id, which shows the switch ran to its end.
        settleUntil(() -> AuthService.getInstance().getOpenId() == ann.uid);
        assertEquals(ann.uid, UserEngine.getInstance().getCurrentUid());
        assertEquals(LaunchHomeActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
