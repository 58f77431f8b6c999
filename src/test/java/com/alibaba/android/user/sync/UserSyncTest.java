/*
 * Robolectric tests that feed pushes straight into SyncService and check what the account module's
 * handlers did with them. The profile test pushes version changes for several uids, sends a
 * too-long signal and pushes on a second topic. It reads the results back from
 * ProfileVersionManager and UserEngine. The red-dot test adds a callback to CardRedDotHandler and
 * checks that delivery waits for the main looper.
 */
package com.alibaba.android.user.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.android.dingtalk.userbase.idl.UserProfileChangeModel;
import com.alibaba.android.dingtalk.userbase.idl.namecard.CardRedPointPushModel;
import com.alibaba.android.dingtalk.userbase.model.CardRedPointPushObject;
import com.alibaba.android.user.namecard.utils.CardRedDotHandler;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncService;
import com.alibaba.wukong.sync.SyncType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.LoginRpcClient;
import unnamed.ProfileVersionManager;
import unnamed.UserEngine;

/** The account module's sync handlers, registered at start, receive the server's pushes. */
@RunWith(RobolectricTestRunner.class)
public class UserSyncTest {

    private static UserProfileChangeModel change(long uid, long version) {
        UserProfileChangeModel model = new UserProfileChangeModel();
        model.uid = uid;
        model.version = version;
        return model;
    }

    @Test
    public void profileChangePushesKeepTheLatestVersionOfTheSignedInUser() {
        LoginRpcClient.Account account = LoginRpcClient.getInstance().register("+86-13300000001", "password", "Gil");
        UserEngine.getInstance().setCurrentUid(account.uid);
        // Versions 3, 7 and 5 for the signed-in uid leave 7, the highest, rather than the last.
        // The change for uid 42 leaves its latest version at 0. One ack comes back for the whole
        // four-item batch.
        List<SyncAck> acks = SyncService.getInstance().push(SyncType.SYNC_A, "16", 16130,
                Arrays.asList(change(account.uid, 3), change(account.uid, 7), change(account.uid, 5), change(42L, 99)));
        assertEquals(7L, ProfileVersionManager.getInstance().getLatestVersion(account.uid));
        assertEquals(0L, ProfileVersionManager.getInstance().getLatestVersion(42L));
        assertEquals(1, acks.size());

        // After the too-long signal and a drained looper, the user's profile is still readable
        // with the nick given at registration.
        SyncService.getInstance().pushTooLong(SyncType.SYNC_A, "16");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Gil", UserEngine.getInstance().getUserProfile(account.uid).nick);

        // On the user.profile topic, versions 5 then 3 for uid 77 leave 3, the last pushed rather
        // than the highest, unlike the first push above.
        SyncService.getInstance().push(SyncType.SYNC_A, "user.profile", 108000, Arrays.asList(change(77L, 5), change(77L, 3)));
        assertEquals(3L, ProfileVersionManager.getInstance().getLatestVersion(77L));
    }

    @Test
    public void nameCardRedDotsReachEveryCallbackOnTheMainThread() {
        final List<List<CardRedPointPushObject>> received = new ArrayList<>();
        CardRedDotHandler.getInstance().callbacks.add(new CardRedDotHandler.CardRedDotCallback() {
            @Override
            public void onSyncDataArrived(List<CardRedPointPushObject> objects) {
                received.add(objects);
            }
        });
        CardRedPointPushModel model = new CardRedPointPushModel();
        model.count = 2;
        // The null entry in the list is dropped. The callback gets one object carrying count 2,
        // and gets nothing until the main looper runs.
        SyncService.getInstance().push(SyncType.SYNC_A, "16", 16120, Arrays.asList(model, null));
        assertTrue(received.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        assertEquals(1, received.get(0).size());
        assertEquals(2, received.get(0).get(0).count);
    }
}
