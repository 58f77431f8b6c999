package com.alibaba.android.teleconf.mozi.panel.settings;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.record.RecordService;
import com.alibaba.android.rimet.R;
import com.alibaba.android.teleconf.mozi.MeetingScreen;
import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** The rows of the "More" sheet: the page layout picker and cloud recording. */
@RunWith(RobolectricTestRunner.class)
public class MoreSheetTest {

    @Test
    public void nineTilesNeedFourMembers() {
        TeleVideoConfActivity screen = MeetingScreen.asHost("weekly", "g1", "g2");
        MeetingScreen.tap(screen.getWindow().getDecorView(), "More");
        MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Layout");
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        MeetingScreen.forgetTaps();
        picker.findViewById(R.id.nine_grid_button).performClick();
        ConfTestEngine.idle();
        assertEquals("This layout needs at least 3 participants", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRecordRowStartsCloudRecordingAndStopsItAfterConfirming() {
        TeleVideoConfActivity screen = MeetingScreen.asHost("weekly", "g1");
        IConfSession session = MeetingScreen.session();
        RecordService record = session.getAPI(RecordService.class);
        MeetingScreen.tap(screen.getWindow().getDecorView(), "More");
        MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Record");
        assertEquals(RecordService.CloudRecordState.Recording, record.getCloudRecordStatus().state);
        assertEquals("Cloud recording started", ShadowToast.getTextOfLatestToast());
        assertEquals(RecordService.CloudRecordState.Recording,
                MeetingScreen.OTHERS.get(0).getAPI(RecordService.class).getCloudRecordStatus().state);

        MeetingScreen.tap(screen.getWindow().getDecorView(), "More");
        MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Stop recording");
        assertEquals(RecordService.CloudRecordState.Recording, record.getCloudRecordStatus().state);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        ConfTestEngine.idle();
        assertEquals(RecordService.CloudRecordState.Stopped, record.getCloudRecordStatus().state);
    }
}
