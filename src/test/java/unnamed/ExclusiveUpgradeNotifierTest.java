/*
 * Checks that ExclusiveUpgradeNotifier posts progress, failure and install-prompt text as a single
 * notification under id 220001, each replacing the last. The singleton's context, notification
 * manager, package name and progress builder are set by hand; before the progress builder is set,
 * an update posts nothing. Updates are handled on a worker thread, so each step uses await to wait
 * for the posted notice to change before reading it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** The exclusive package's download notice: progress, failure and install prompt under one id. */
@RunWith(RobolectricTestRunner.class)
public class ExclusiveUpgradeNotifierTest {

    @Test
    public void progressFailureAndInstallReplaceOneNotice() throws Exception {
        AppGlobals.context = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notices = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        ExclusiveUpgradeNotifier notifier = ExclusiveUpgradeNotifier.SingletonHolder.instance;
        // Points the singleton at the Robolectric notification service so the shadow sees every
        // notice it posts.
        notifier.notificationManager = (NotificationManager) AppGlobals.context.getSystemService(Context.NOTIFICATION_SERVICE);

        // no download started: nothing shows
        notifier.updateDownloadProgress(42, null);
        // With nothing expected, await has no change to detect, so a plain sleep gives the worker
        // time to act before the check.
        Thread.sleep(300);
        assertNull(notices.getNotification(220001));

        notifier.packageName = "Corp";
        notifier.progressBuilder = notifier.createProgressBuilder();
        notifier.updateDownloadProgress(42, null);
        await(notices, null);
        Notification progress = notices.getNotification(220001);
        assertEquals(42, progress.extras.getInt(Notification.EXTRA_PROGRESS));
        // The text for 42 is " 42 %", leading space included.
        assertEquals(" 42 %", String.valueOf(progress.extras.getCharSequence(Notification.EXTRA_TEXT)));

        // Progress -1 switches the same notice to the failure text.
        notifier.updateDownloadProgress(-1, null);
        await(notices, progress);
        assertEquals("Download failed", String.valueOf(notices.getNotification(220001).extras.getCharSequence(Notification.EXTRA_TEXT)));

        Notification failed = notices.getNotification(220001);
        // Progress 100 with an install intent turns the notice into the install prompt, which
        // names the package set above in both its text and its title.
        notifier.updateDownloadProgress(100, new Intent("install"));
        await(notices, failed);
        Notification install = notices.getNotification(220001);
        assertEquals("Corp is downloaded: tap to install", String.valueOf(install.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals("Updating Corp", String.valueOf(install.extras.getCharSequence(Notification.EXTRA_TITLE)));
    }

    /** Waits (up to 5 s) until the notice differs from the one before; the updates run on a worker thread. */
    private static void await(ShadowNotificationManager notices, Notification before) throws InterruptedException {
        // Compares by identity, since each newly posted notice is a new object; the loop runs at
        // most 100 times at 50 ms, about 5 s, and returns even if nothing changed, leaving the
        // assertion to fail.
        for (int i = 0; i < 100 && notices.getNotification(220001) == before; i++) {
            Thread.sleep(50);
        }
    }
}
