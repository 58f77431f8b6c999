/*
 * Tests the group photo flow that GroupPhotoManager runs against the test RPC service. The first
 * test buys the function, opens the meeting as host with the three group-photo gray keys, starts
 * the photo from More and confirms. It then advances the running SnapshotTask until the manager is
 * Collected, queries the collected images through DetailPhotoListManager, and merges them. The
 * second test feeds updateGroupPhotoInfo directly to show which updates are ignored and that an
 * uncollected photo fails when its 60-second window passes. unbought forgets purchases after each
 * test; idle drains the main looper.
 */
package com.alibaba.android.teleconf.mozi.biz.groupphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.mozisdk.EngineConfig;
import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.confrpc.RpcHelper;
import com.alibaba.android.teleconf.mozi.MeetingScreen;
import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity;
import com.alibaba.android.teleconf.mozi.biz.purchase.ConfBizFunction;
import com.alibaba.android.teleconf.mozi.biz.groupphoto.ui.SnapshotCountdownContainerFragment;
import com.alibaba.android.teleconf.sdk.idl.MoziCreateGroupPhotoImageModel;
import com.alibaba.android.teleconf.sdk.idl.MoziGroupPhotoInfoModel;
import com.alibaba.android.teleconf.sdk.idl.MoziQueryUserImagesModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

import unnamed.GroupPhotoStatusSyncHandler;
import unnamed.SimpleConfRpcService;
import unnamed.SnapshotManager;
import unnamed.SnapshotStatusSyncHandler;

/** Group photo (bought): the host starts it from the running meeting's More, the server asks for a snapshot, the upload collects it, the merge ends it. */
@RunWith(RobolectricTestRunner.class)
public class GroupPhotoTest {

    @After
    public void unbought() {
        // Forgetting purchases keeps the bought group photo from carrying into the next test.
        ConfTestEngine.forgetPurchases();
    }

    private static IConfSession start(String uid) {
        // The three gray keys are put into GRAYS between init and the call that creates the
        // session.
        ConfTestEngine.init(uid);
        ConfTestEngine.GRAYS.put(EngineConfig.GrayKey.REGISTER_GROUP_PHOTO_RELATED_PUSH_HANDLERS.key(), "true");
        ConfTestEngine.GRAYS.put(SessionConfig.GrayKey.GROUP_PHOTO_INITIATE_ENABLED.key(), "true");
        ConfTestEngine.GRAYS.put(SessionConfig.GrayKey.GROUP_PHOTO_RESPONSE_ENABLED.key(), "true");
        return ConfTestEngine.call("photo");
    }

    @Test
    public void aStartedGroupPhotoCollectsTheLocalSnapshotAndMerges() throws Exception {
        SimpleConfRpcService.buyFunction(ConfBizFunction.GroupPhoto.getKey());
        // The two sync handlers are created but not kept.
        new SnapshotStatusSyncHandler();
        new GroupPhotoStatusSyncHandler();
        TeleVideoConfActivity screen = MeetingScreen.asHostWith(new String[] {EngineConfig.GrayKey.REGISTER_GROUP_PHOTO_RELATED_PUSH_HANDLERS.key(),
                SessionConfig.GrayKey.GROUP_PHOTO_INITIATE_ENABLED.key(), SessionConfig.GrayKey.GROUP_PHOTO_RESPONSE_ENABLED.key()}, "photo", "g1");
        IConfSession session = MeetingScreen.session();
        GroupPhotoManager manager = GroupPhotoManager.getInstance(session);
        MeetingScreen.tap(screen.getWindow().getDecorView(), "More");
        MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Group photo");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the confirm, draining the main looper lets the start go through: the manager is
        // Collecting and the countdown fragment is on the screen.
        idle();
        assertEquals(GroupPhotoManager.State.Collecting, manager.state);
        assertNotNull(MeetingScreen.find(screen.getSupportFragmentManager(), SnapshotCountdownContainerFragment.class));
        SnapshotManager snapshots = SnapshotManager.obtain(session);
        // The snapshot task is Previewing until it is advanced.
        assertEquals(SnapshotTask.State.Previewing, snapshots.runningTask.getState());

        // The countdown ends: the shutter takes the local frame, which is uploaded and reported.
        snapshots.runningTask.advanceState();
        // Sleeps 20 ms and drains the main looper up to 100 times (about 2 seconds), giving the
        // upload time to report, until the state is Collected.
        for (int i = 0; i < 100 && manager.state != GroupPhotoManager.State.Collected; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(GroupPhotoManager.State.Collected, manager.state);
        // groupPhotoCount is a boxed Integer, hence the comparison with Integer.valueOf(1): the
        // host's one snapshot.
        assertEquals(Integer.valueOf(1), manager.groupPhotoInfo.groupPhotoCount);

        final List<String> inserted = new ArrayList<>();
        // Each insertion is recorded as start+count, so one batch of one image at index 0 reads
        // [0+1].
        DetailPhotoListManager photos = new DetailPhotoListManager(new DetailPhotoListManager.OnResultUpdateListener() {
            @Override
            public void onResultInserted(int startIndex, int count) {
                inserted.add(startIndex + "+" + count);
            }

            @Override
            public void onResultCleared() {
            }
        });
        photos.initGroupPhotoInfo(manager.groupPhotoInfo);
        MoziQueryUserImagesModel query = new MoziQueryUserImagesModel();
        query.conferenceId = session.getConfId();
        query.groupPhotoId = manager.groupPhotoInfo.groupPhotoId;
        // LoadMoreCallback feeds the result back into photos; the whole result fits in one page,
        // so nextToken comes back null.
        photos.getAppService().queryUserImages(query, new DetailPhotoListManager.LoadMoreCallback(photos, query));
        idle();
        assertEquals(1, photos.getUserImageCount());
        assertEquals("host", photos.getUserImageInfoList().get(0).uid);
        assertEquals("[0+1]", inserted.toString());
        assertNull(photos.getNextToken());

        MoziCreateGroupPhotoImageModel merge = new MoziCreateGroupPhotoImageModel();
        merge.requestId = RpcHelper.generateRequestIdV3();
        merge.conferenceId = session.getConfId();
        merge.groupPhotoId = manager.groupPhotoInfo.groupPhotoId;
        merge.title = "Team";
        // CreateImageCallback gets the manager's current state, Collected here; after the reply
        // the manager is Merged and holds a mediaId.
        manager.getRpc().createGroupPhotoImage(merge, new GroupPhotoManager.CreateImageCallback(manager, manager.state));
        idle();
        assertEquals(GroupPhotoManager.State.Merged, manager.state);
        assertNotNull(manager.groupPhotoInfo.mediaId);
    }

    @Test
    public void staleOrForeignUpdatesAreDroppedAndAnUncollectedPhotoFailsWhenItsTimeIsUp() {
        IConfSession session = start("5002");
        GroupPhotoManager manager = GroupPhotoManager.getInstance(session);
        // Status 0 at version 3 starts collecting p1.
        manager.updateGroupPhotoInfo(info(session, "p1", 0, 3L), false, true);
        assertEquals(GroupPhotoManager.State.Collecting, manager.state);

        // Each of these is ignored: version 2 is older than 3, version 3 equals it, p2 is another
        // photo, other is another conference, and the last has no version. Any of them applied
        // with status 1 would have moved the state off Collecting.
        manager.updateGroupPhotoInfo(info(session, "p1", 1, 2L), false, true);
        manager.updateGroupPhotoInfo(info(session, "p1", 1, 3L), false, true);
        manager.updateGroupPhotoInfo(info(session, "p2", 1, 4L), false, true);
        MoziGroupPhotoInfoModel otherConference = info(session, "p1", 1, 5L);
        otherConference.conferenceId = "other";
        manager.updateGroupPhotoInfo(otherConference, false, true);
        manager.updateGroupPhotoInfo(info(session, "p1", 1, null), false, true);
        assertEquals(GroupPhotoManager.State.Collecting, manager.state);

        // effectiveDuration is 60; advancing the main looper by 61 seconds passes it, so the
        // uncollected photo fails and groupPhotoInfo is cleared.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals(GroupPhotoManager.State.Failed, manager.state);
        assertNull(manager.groupPhotoInfo);
    }

    /**
     * Builds an update for this session's conference with the current user as photographer,
     * startTime 1 and effectiveDuration 60; only id, status and version vary per call.
     */
    private static MoziGroupPhotoInfoModel info(IConfSession session, String id, int status, Long version) {
        MoziGroupPhotoInfoModel info = new MoziGroupPhotoInfoModel();
        info.conferenceId = session.getConfId();
        info.photographerId = session.getSelf().getUid();
        info.groupPhotoId = id;
        info.startTime = 1L;
        info.effectiveDuration = 60L;
        info.status = status;
        info.version = version;
        return info;
    }

    private static void idle() {
        // Runs every task due now on the main looper without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
