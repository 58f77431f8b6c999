package com.alibaba.lightapp.runtime.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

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

/** The app's web view: its settings and the health watch on its engine events. */
@RunWith(RobolectricTestRunner.class)
public class RimetWebViewTest {

    /** The lifecycle monitor follows this test's application (statics outlive one test). */
    @Before
    public void followThisApplication() {
        Doraemon.registerArtifactFetcher(LifecycleMonitor.LIFECYCLE_ARTIFACT,
                () -> LifecycleMonitor.create(RuntimeEnvironment.getApplication()));
        Doraemon.getArtifact(LifecycleMonitor.LIFECYCLE_ARTIFACT);
    }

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
    public void blackPageAsksOnceToRelaunchAndBlankPageIsReportedAtSixAndNineSeconds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RimetWebView webView = new RimetWebView(activity);
        assertFalse(webView.getSettings().getAllowFileAccessFromFileURLs());

        webView.getUCClient().onWebViewEvent(webView, 19, "gpu");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        webView.getUCClient().onWebViewEvent(webView, 19, "gpu");
        assertTrue(ShadowDialog.getLatestDialog() == dialog);

        int before = blankRecords();
        webView.getUCClient().onWebViewEvent(webView, 9, "6");
        assertEquals(before, blankRecords());
        webView.getUCClient().onWebViewEvent(webView, 9, "3");
        webView.getUCClient().onWebViewEvent(webView, 9, "6");
        webView.getUCClient().onWebViewEvent(webView, 9, "9");
        assertEquals(before + 2, blankRecords());
    }
}
