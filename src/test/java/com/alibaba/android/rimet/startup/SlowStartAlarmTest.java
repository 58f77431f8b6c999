package com.alibaba.android.rimet.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.GaeaSwitches;
import com.alibaba.android.rimet.R;
import com.alibaba.android.rimet.biz.LaunchHomeActivity;
import com.alibaba.doraemon.Doraemon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import unnamed.LaunchStatistics;
import unnamed.LaunchStatusManager;
import unnamed.LaunchTimeline;

/** The slow-start alarm: when the home screen shows, a sampled start past the threshold is reported with its stages. */
@RunWith(RobolectricTestRunner.class)
public class SlowStartAlarmTest {

    @Test
    public void startPastTheThresholdUploadsTheStartupReportAndDeletesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GaeaConfigInterface.getInstance().setMockConfig(GaeaSwitches.of(key -> key.startsWith("start_up_cost_alarm_"), (key, defValue) -> defValue,
                // every start is sampled, and any cost of 1 ms or more is slow
                (key, defValue) -> "1"));
        // the home screen shows once a process: an earlier test's start in this JVM may have had it
        LaunchStatusManager.getInstance().homeShown.set(false);
        try {
            Activity home = Robolectric.buildActivity(LaunchHomeActivity.class).setup().get();
            home.onWindowFocusChanged(true);

            File startupFile = new File(app.getFilesDir(), "files/startup/startup.file");
            // the upload stand-in keeps what it is sent in its media store
            File media = new File(Doraemon.getContext().getFilesDir(), "lwp_media");
            String report = null;
            for (int i = 0; i < 100 && report == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                File[] stored = media.listFiles();
                for (int j = 0; stored != null && j < stored.length && !startupFile.exists(); j++) {
                    String content = new String(Files.readAllBytes(stored[j].toPath()), StandardCharsets.UTF_8);
                    if (content.startsWith("startup dt-startup-all")) {
                        report = content;
                    }
                }
            }
            assertTrue(report != null && report.contains("appAttach: "));
            assertFalse(startupFile.exists());

            // the robot alarm carries the home stages the screen stamped and the uploaded file's URL
            LaunchTimeline timeline = LaunchStatistics.getInstance().timeline;
            assertTrue(timeline.homeStart > 0 && timeline.homeFocus >= timeline.homeStart);
            String alarm = null;
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainModuleInterface")) {
                alarm = item.msg.startsWith("robot alarm ") ? item.msg : alarm;
            }
            assertTrue(alarm.contains("home2WindowFocus=" + (timeline.homeFocus - timeline.homeStart)));
            assertTrue(alarm.contains("filePath=file:"));

            // the messages tab's all-conversations page stamps the session stages
            ViewGroup tabs = home.findViewById(R.id.home_tab_bar);
            tabs.getChildAt(tabs.getChildCount() - 1).performClick();
            for (int i = 0; i < 100 && timeline.sessionLoadDone < timeline.sessionLoadStart; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(timeline.sessionStart >= timeline.homeFocus && timeline.sessionLoadStart >= timeline.sessionStart);
            assertTrue(timeline.sessionLoadDone >= timeline.sessionLoadStart);
        } finally {
            GaeaConfigInterface.getInstance().setMockConfig(null);
        }
    }
}
