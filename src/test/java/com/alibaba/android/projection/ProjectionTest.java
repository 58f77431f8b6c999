/*
 * Exercises the cast-code flow on the projection page. openPage installs a status handler that
 * records each status JSON together with the projecting flag at that moment, then starts the
 * activity. The test walks through three attempts: library absent, empty code, and an unknown long
 * code. confirmDownload accepts the download prompt between steps. The two lists are cleared
 * between steps so each check sees only that step's statuses, and tearDown destroys the page after
 * the test.
 */
package com.alibaba.android.projection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.dso.DynamicSoManager;
import com.alibaba.android.projection.activity.FocusProjectionActivity;
import com.alibaba.android.projection.impls.FocusInterfaceImpl;
import com.alibaba.android.projection.widget.ProjectionFailDialog;
import com.alibaba.dingtalk.projection.FocusInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/** Casting the screen to a projector by its cast code, from the cast page. */
@RunWith(RobolectricTestRunner.class)
public class ProjectionTest {
    /**
     * Parallel to projecting: index i of each list comes from the same onStatusChange call.
     */
    private final List<String> statuses = new ArrayList<>();
    private final List<Boolean> projecting = new ArrayList<>();
    private ActivityController<FocusProjectionActivity> page;

    private FocusInterface openPage() {
        FocusInterface focus = FocusInterface.getInstance();
        assertTrue(focus instanceof FocusInterfaceImpl);
        focus.setStatusHandler(new FocusInterface.StatusHandler() {
            @Override
            public void onStatusChange(String statusJson) {
                statuses.add(statusJson);
                // Read inside the callback, so it captures the projecting flag as it stood when
                // each status was raised.
                projecting.add(FocusInterface.getInstance().isProjecting());
            }
        });
        page = Robolectric.buildActivity(FocusProjectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FocusProjectionActivity.class)).setup();
        return focus;
    }

    @After
    public void tearDown() {
        if (page != null) {
            page.destroy();
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aCastCodeIsCheckedOnceTheLibraryIsDownloaded() throws Exception {
        FocusInterface focus = openPage();
        // off Wi-Fi the download is asked first; the library is not there, so the start ends
        focus.recordEvent("12345", null);
        confirmDownload();
        assertTrue(statuses.get(statuses.size() - 1).contains("\"idle\""));
        assertTrue(!focus.isProjecting());

        // the library can be had now: it loads, and an empty code is refused before anything is sent
        Field loaded = DynamicSoManager.class.getDeclaredField("loaded");
        loaded.setAccessible(true);
        Set<String> libraries = (Set<String>) loaded.get(DynamicSoManager.getInstance());
        libraries.add("pwp_client");
        libraries.add("yuvlibrary");
        // Cleared so that the emptiness check below refers only to the empty-code attempt.
        statuses.clear();
        projecting.clear();
        focus.recordEvent("", null);
        confirmDownload();
        // The empty code is refused with a toast before any status is raised, which is why
        // statuses stays empty.
        assertEquals("Input projection code", ShadowToast.getTextOfLatestToast());
        assertTrue(statuses.isEmpty());

        // a long code the share server does not know: the start fails, a dialog tells it, back to idle
        focus.recordEvent("1234567", null);
        // Runs the queued main-looper work so the start, its failure and the dialog all happen
        // before the checks.
        ShadowLooper.idleMainLooper();
        // The first status is "preparing" with the code, and projecting is true at that moment.
        // The last status is "idle" with projecting false and no device cast code left.
        assertTrue(statuses.get(0).contains("\"preparing\"") && statuses.get(0).contains("1234567"));
        assertTrue(projecting.get(0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProjectionFailDialog && dialog.isShowing());
        assertTrue(statuses.get(statuses.size() - 1).contains("\"idle\""));
        assertEquals(null, focus.getDeviceCastCode());
        assertTrue(!projecting.get(projecting.size() - 1));
    }

    /**
     * Runs up to one second of main-looper time so the prompt appears, then checks its message
     * mentions "download". It presses the positive button and idles again so the work the confirm
     * posted completes. The latest dialog must be an AlertDialog with a message view, or the cast
     * or the lookup fails.
     */
    private static void confirmDownload() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.contains("download"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }
}
