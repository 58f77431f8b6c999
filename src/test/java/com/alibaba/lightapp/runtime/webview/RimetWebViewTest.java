/*
 * Checks the app's web view. File access from file URLs is off. Engine event 19 with "gpu" brings
 * up a single relaunch dialog, and its positive button starts the launcher activity 2 s later as a
 * fresh task. Event 9 adds blank-page log records only for some values. The web logger's records
 * persist, so blank-page counts are compared with a starting count.
 */
package com.alibaba.lightapp.runtime.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.rimet.biz.LaunchHomeActivity;
import com.alibaba.lightapp.runtime.monitor.WebLogger;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The app's web view: its settings and the health watch on its engine events. */
@RunWith(RobolectricTestRunner.class)
public class RimetWebViewTest {

    /** The lifecycle monitor follows this test's application (statics outlive one test). */
    @Before
    public void followThisApplication() {
        // Registers a fetcher that builds the lifecycle monitor from this test's application, then
        // fetches it once so the artifact exists before the web view is created.
        Doraemon.registerArtifactFetcher(LifecycleMonitor.LIFECYCLE_ARTIFACT,
                () -> LifecycleMonitor.create(RuntimeEnvironment.getApplication()));
        Doraemon.getArtifact(LifecycleMonitor.LIFECYCLE_ARTIFACT);
    }

    /**
     * Counts the logger's records that contain UC_BLANKPAGE; because the records persist across
     * tests, callers compare counts before and after.
     */
    private static int blankRecords() {
        int count = 0;
        for (String record : WebLogger.getInstance().getRecords()) {
            if (record.contains("UC_BLANKPAGE")) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void blackPageAsksOnceToRelaunchWhichRestartsTheAppAndBlankPageIsReportedAtSixAndNineSeconds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RimetWebView webView = new RimetWebView(activity);
        assertFalse(webView.getSettings().getAllowFileAccessFromFileURLs());

        webView.getUCClient().onWebViewEvent(webView, 19, "gpu");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // Accepting relaunches the app 2 s later: its launcher, as a new task over a cleared one.
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The first idle runs the queued click work; the second advances the clock 2 s so the
        // delayed start fires.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent relaunch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LaunchHomeActivity.class.getName(), relaunch.getComponent().getClassName());
        int task = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking with both flags checks that both are set and ignores any other flags on the
        // intent.
        assertEquals(task, relaunch.getFlags() & task);
        webView.getUCClient().onWebViewEvent(webView, 19, "gpu");
        // A repeat of event 19 shows no new dialog: the latest dialog is still the first one.
        assertTrue(ShadowDialog.getLatestDialog() == dialog);

        int before = blankRecords();
        // Value 6 on its own adds nothing; after a 3, the values 6 and 9 each add one record, for
        // two in all.
        webView.getUCClient().onWebViewEvent(webView, 9, "6");
        assertEquals(before, blankRecords());
        webView.getUCClient().onWebViewEvent(webView, 9, "3");
        webView.getUCClient().onWebViewEvent(webView, 9, "6");
        webView.getUCClient().onWebViewEvent(webView, 9, "9");
        assertEquals(before + 2, blankRecords());
    }
}
