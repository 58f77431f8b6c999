/*
 * Tests GroupPhotoDetailActivity, which the meeting screen starts from More once the manager holds
 * a collected photo. The first test pushes a collected update straight into GroupPhotoManager,
 * opens the page from the started intent, retakes through the confirm dialog, and checks that the
 * page finishes when the session leaves. The second takes a real snapshot, opens the page, shares,
 * and decodes the merged picture from the chooser's send intent. It also checks the footer text's
 * contrast in the light and night themes through contrast, which renders the page into a bitmap.
 */
package com.alibaba.android.teleconf.mozi.biz.groupphoto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;

import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.mozisdk.EngineConfig;
import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.teleconf.mozi.MeetingScreen;
import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity;
import com.alibaba.android.teleconf.mozi.biz.groupphoto.GroupPhotoManager;
import com.alibaba.android.teleconf.mozi.biz.purchase.ConfBizFunction;
import com.alibaba.android.teleconf.sdk.idl.MoziGroupPhotoInfoModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import unnamed.GroupPhotoStatusSyncHandler;
import unnamed.ResourceIds3;
import unnamed.SimpleConfRpcService;
import unnamed.SnapshotManager;
import unnamed.SnapshotStatusSyncHandler;

/**
 * The detail page, opened from the running meeting's More once a photo is collected (group photo bought), shows a collected photo,
 * retakes it with a countdown, closes when the conference ends, and shares the merged picture.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupPhotoDetailTest {

    @After
    public void unbought() {
        ConfTestEngine.forgetPurchases();
    }

    @Test
    public void theDetailPageShowsTheCollectedPhotoRetakesWithACountdownAndClosesAtTheEnd() {
        SimpleConfRpcService.buyFunction(ConfBizFunction.GroupPhoto.getKey());
        new SnapshotStatusSyncHandler();
        new GroupPhotoStatusSyncHandler();
        TeleVideoConfActivity screen = MeetingScreen.asHostWith(new String[] {EngineConfig.GrayKey.REGISTER_GROUP_PHOTO_RELATED_PUSH_HANDLERS.key(),
                SessionConfig.GrayKey.GROUP_PHOTO_INITIATE_ENABLED.key(), SessionConfig.GrayKey.GROUP_PHOTO_RESPONSE_ENABLED.key()}, "detail", "g1");
        IConfSession session = MeetingScreen.session();
        GroupPhotoManager manager = GroupPhotoManager.getInstance(session);
        MoziGroupPhotoInfoModel info = new MoziGroupPhotoInfoModel();
        info.conferenceId = session.getConfId();
        info.photographerId = session.getSelf().getUid();
        info.groupPhotoId = "p1";
        info.startTime = 1L;
        info.effectiveDuration = 60L;
        info.status = 1;
        info.version = 1L;
        // Status 1 at version 1 puts the manager straight into Collected without any snapshot
        // being taken.
        manager.updateGroupPhotoInfo(info, false, true);
        assertEquals(GroupPhotoManager.State.Collected, manager.state);

        MeetingScreen.tap(screen.getWindow().getDecorView(), "More");
        MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Group photo");
        // Robolectric records started activities instead of running them, so the intent from the
        // menu tap is read from the shadow and the page is built from it by hand.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        GroupPhotoDetailActivity activity = Robolectric.buildActivity(GroupPhotoDetailActivity.class, intent).setup().get();
        ConfTestEngine.idle();
        assertEquals(View.VISIBLE, activity.findViewById(ResourceIds3.id.recycler).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(ResourceIds3.id.share).getVisibility());

        // Retake: the host confirms, and the page shows the countdown while the snapshot previews.
        activity.findViewById(ResourceIds3.id.retake).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the retake puts the manager back into Collecting.
        ConfTestEngine.idle();
        assertEquals(GroupPhotoManager.State.Collecting, manager.state);
        // The countdown lives in the child fragment manager of the fragment tagged content, not in
        // the activity's own.
        Fragment detail = activity.getSupportFragmentManager().findFragmentByTag("content");
        assertNotNull(detail.getChildFragmentManager().findFragmentByTag(SnapshotCountdownContainerFragment.getTAG()));

        // Leaving the session makes the detail page finish.
        session.leave();
        ConfTestEngine.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareMergesTheMembersPicturesAndHandsTheMergedPictureToTheShareSheet() throws Exception {
        SimpleConfRpcService.buyFunction(ConfBizFunction.GroupPhoto.getKey());
        new SnapshotStatusSyncHandler();
        new GroupPhotoStatusSyncHandler();
        TeleVideoConfActivity screen = MeetingScreen.asHostWith(new String[] {EngineConfig.GrayKey.REGISTER_GROUP_PHOTO_RELATED_PUSH_HANDLERS.key(),
                SessionConfig.GrayKey.GROUP_PHOTO_INITIATE_ENABLED.key(), SessionConfig.GrayKey.GROUP_PHOTO_RESPONSE_ENABLED.key()}, "team", "g1", "g2");
        IConfSession session = MeetingScreen.session();
        GroupPhotoManager manager = GroupPhotoManager.getInstance(session);
        MeetingScreen.tap(screen.getWindow().getDecorView(), "More");
        MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Group photo");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ConfTestEngine.idle();
        // Advancing the running snapshot task takes the shot; the loop then waits up to about 2
        // seconds for Collected.
        SnapshotManager.obtain(session).runningTask.advanceState();
        for (int i = 0; i < 100 && manager.state != GroupPhotoManager.State.Collected; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(GroupPhotoManager.State.Collected, manager.state);

        MeetingScreen.forgetTaps();
        MeetingScreen.tap(screen.getWindow().getDecorView(), "More");
        MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Group photo");
        // The same detail intent is reused at the end to build the page again under the night
        // theme.
        Intent detail = shadowOf(screen).getNextStartedActivity();
        GroupPhotoDetailActivity activity = Robolectric.buildActivity(GroupPhotoDetailActivity.class, detail).setup().get();
        ConfTestEngine.idle();
        // The footer reads on what is drawn behind it, in the light theme here and in the dark one at the end.
        assertTrue(contrast(activity, "Workspace photos collected") >= 4.5);
        // Sharing merges first, so the loop waits up to about 2 seconds for the page to start the
        // chooser.
        activity.findViewById(ResourceIds3.id.share).performClick();
        Intent chooser = null;
        for (int i = 0; i < 100 && chooser == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            chooser = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(GroupPhotoManager.State.Merged, manager.state);
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT, whose EXTRA_STREAM is the Uri
        // of the merged picture.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // One member's picture (the host's blank 720 px frame) makes a grid of one column: the picture itself.
        Bitmap merged = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM)));
        assertEquals(720, merged.getWidth());
        assertEquals(720, merged.getHeight());
        // The centre pixel of the 720 by 720 picture must have each channel under 16, near black.
        int pixel = merged.getPixel(360, 360);
        assertTrue(Color.red(pixel) < 16 && Color.green(pixel) < 16 && Color.blue(pixel) < 16);

        // The +night qualifier switches resources to the dark theme for the page built next.
        RuntimeEnvironment.setQualifiers("+night");
        GroupPhotoDetailActivity dark = Robolectric.buildActivity(GroupPhotoDetailActivity.class, detail).setup().get();
        // 4.5 to 1 is the WCAG AA minimum contrast ratio for normal text.
        assertTrue(contrast(dark, "Workspace photos collected") >= 4.5);
        assertTrue(contrast(dark, "Take again") >= 4.5);
    }

    /** The shown word's colour against the page's pixel drawn just inside its corner (its padding). */
    private static double contrast(GroupPhotoDetailActivity activity, String word) {
        // Idles first so the page is laid out and its text is final before drawing.
        ConfTestEngine.idle();
        View page = activity.getWindow().getDecorView();
        // The whole decor view is drawn into the bitmap, so the sampled pixel is what actually
        // sits behind the word.
        Bitmap drawn = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(drawn));
        TextView view = (TextView) MeetingScreen.withText(page, word);
        int[] at = new int[2];
        // Window coordinates match the bitmap because the decor view is drawn from the window's
        // origin; adding 1 on each axis samples just inside the view's top-left corner.
        view.getLocationInWindow(at);
        // calculateContrast takes foreground, then background, and returns a ratio from 1 to 21;
        // it throws if the sampled background is translucent.
        return ColorUtils.calculateContrast(view.getCurrentTextColor(), drawn.getPixel(at[0] + 1, at[1] + 1));
    }
}
