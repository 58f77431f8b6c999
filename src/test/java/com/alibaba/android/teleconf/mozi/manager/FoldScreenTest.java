/*
 * Three tests register a sensor of type 36 with the shadow sensor manager before the meeting
 * screen opens, then feed readings through hinge() and check FoldStatusManager, the page-layout
 * setting and the fragments shown. A reading is the value triple {angle, 0, folded}, and every
 * call advances the main looper by one second before the caller asserts. The second and third
 * tests switch Gaea flags on and clear the mock config in finally, so later tests start without
 * them whether or not an assertion fails.
 */
package com.alibaba.android.teleconf.mozi.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.GaeaSwitches;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.teleconf.mozi.MeetingScreen;
import com.alibaba.android.mozisdk.conf.MemberNodeManager;
import com.alibaba.android.teleconf.mozi.fragment.MoziVideoConfRunningFocusFragment;
import com.alibaba.android.teleconf.mozi.fragment.speaker.shared.SpeakerModeLocalFocusManager;
import com.alibaba.android.teleconf.mozi.fragment.speaker.shared.SpeakerModeSharedData;
import com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey;
import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity;
import com.alibaba.android.teleconf.mozi.setting.data.item.LayoutMode;
import com.alibaba.android.teleconf.mozi.v3.conf.running.TeleVideoConfRunningV3HalfFoldFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;

import unnamed.PageLayoutModeItem;
import unnamed.R;
import unnamed.ReminderManager;
import unnamed.SettingFactory;

/**
 * The hinge sensor, as the meeting's fold detector hears it: half-folded for a second switches the
 * page to the speaker layout; opening the phone again puts the grid back. On the running page
 * that follows the fold, the folded page takes its place, and the host's End meeting closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class FoldScreenTest {

    /**
     * Sends one reading to every registered listener, then advances the main looper by 1000 ms.
     * Any delay the detector waits for before acting on a posture therefore runs out before the
     * caller checks the result.
     */
    private static void hinge(ShadowSensorManager sensors, Sensor hinge, float angle, float folded) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(hinge, new float[] {angle, 0f, folded}).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    @Test
    public void aHalfFoldShowsTheSpeakerAndUnfoldingPutsTheGridBack() {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager sensors = shadowOf(manager);
        // The sensor is created and added before MeetingScreen.asHost, in each of the three tests.
        Sensor sensor = ShadowSensor.newInstance(36);
        sensors.addSensor(sensor);
        MeetingScreen.asHost("weekly", "g1");
        IConfSession session = MeetingScreen.session();
        FoldStatusManager fold = FoldStatusManager.get(session);
        PageLayoutModeItem layout = (PageLayoutModeItem) SettingFactory.getSetting(session, TeleSettingKey.PageLayoutMode);
        // The grid is set first, so that a switch to Speaker and the return to the grid both show
        // as changes in the setting.
        layout.setLayoutMode(LayoutMode.FourGrid);

        // At 30 degrees, with the folded value 1, no half fold is reported; at 90 degrees it is. A
        // reading of 180 degrees with folded value 0 counts as open again.
        hinge(sensors, sensor, 30f, 1f);
        assertFalse(fold.isHalfFolding());
        hinge(sensors, sensor, 90f, 1f);
        assertTrue(fold.isHalfFolding());
        // getLayoutMode takes a fallback, and each assertion passes a fallback other than the
        // expected mode. A setting that is merely absent therefore fails the check instead of
        // passing by chance.
        assertEquals(LayoutMode.Speaker, layout.getLayoutMode(LayoutMode.FourGrid));

        hinge(sensors, sensor, 180f, 0f);
        assertFalse(fold.isHalfFolding());
        assertEquals(LayoutMode.FourGrid, layout.getLayoutMode(LayoutMode.Speaker));
    }

    @Test
    public void aHalfFoldShowsTheSpeakerGalleryEvenWhenTheFocusPageStays() {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = ShadowSensor.newInstance(36);
        shadowOf(manager).addSensor(sensor);
        GaeaConfigInterface.getInstance().setMockConfig(GaeaSwitches.on("opt_half_fold_switch_android"));
        try {
            // beforeOpen runs before the page opens, so the page starts in the Speaker layout, and
            // the focus fragment asserted next is the one shown.
            MeetingScreen.beforeOpen = confId -> ((PageLayoutModeItem) SettingFactory.getSetting(MeetingScreen.session(),
                    TeleSettingKey.PageLayoutMode)).setLayoutMode(LayoutMode.Speaker);
            TeleVideoConfActivity screen = MeetingScreen.asHost("weekly", "g1", "g2");
            IConfSession session = MeetingScreen.session();
            assertNotNull(MeetingScreen.find(screen.getSupportFragmentManager(), MoziVideoConfRunningFocusFragment.class));
            // Focusing node 1 and finding galleryVisible false set the baseline: the gallery is
            // hidden while the focus page stays. Only the fold then turns it on.
            SpeakerModeLocalFocusManager.getInstance(session).setFocusedNode(MemberNodeManager.fromSession(session).getNodeAt(1));
            SpeakerModeSharedData gallery = SpeakerModeSharedData.getInstance(session);
            assertFalse(gallery.galleryVisible);

            hinge(shadowOf(manager), sensor, 90f, 1f);
            assertTrue(FoldStatusManager.get(session).isHalfFolding());
            assertTrue(gallery.galleryVisible);
        } finally {
            GaeaConfigInterface.getInstance().setMockConfig(null);
        }
    }

    @Test
    public void halfFoldedTheRunningPageShowsItsFoldedFormWithTheToolbarAndRemindersAndEndMeetingClosesIt() {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = ShadowSensor.newInstance(36);
        shadowOf(manager).addSensor(sensor);
        // This switch makes the fold bring in TeleVideoConfRunningV3HalfFoldFragment, the fragment
        // looked up after the hinge reading.
        GaeaConfigInterface.getInstance().setMockConfig(GaeaSwitches.on("enable_mozi_running_page_android"));
        try {
            TeleVideoConfActivity screen = MeetingScreen.asHost("weekly", "g1");
            hinge(shadowOf(manager), sensor, 90f, 1f);
            TeleVideoConfRunningV3HalfFoldFragment folded =
                    MeetingScreen.find(screen.getSupportFragmentManager(), TeleVideoConfRunningV3HalfFoldFragment.class);
            assertNotNull(folded);
            View page = folded.getView();
            // "Silence" is the mic tab's label, so finding it inside the folded fragment's view
            // shows that the toolbar came with it.
            assertNotNull(MeetingScreen.withText(page, "Silence"));
            // The reminder manager's view must be the one inside the folded page, the same
            // instance, so reminders render there.
            assertSame(page.findViewById(R.id.reminder_view), ReminderManager.getInstance(MeetingScreen.session()).reminderView);
            MeetingScreen.tap(screen.getWindow().getDecorView(), "End meeting");
            // End meeting is tapped twice: once on the page, and once more on the confirm dialog
            // that the first tap opens.
            MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "End meeting");
            assertTrue(screen.isFinishing());
        } finally {
            GaeaConfigInterface.getInstance().setMockConfig(null);
        }
    }
}
