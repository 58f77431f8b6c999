/*
 * Creates the push core service from an explicit intent, connects the long link, and grants the
 * app its LWP_IPC permission. It then sends the "pause" IPC-call broadcast twice. With a uid other
 * than this process's, the link state stays at 1; with this process's own uid, it drops to 0. The
 * main looper is idled after each broadcast so the receiver runs before the state is read.
 */
package com.selrovel.protocol.multiprocess.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.selrovel.protocol.android.LWP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The push core service from the manifest and its IPC-call broadcast. */
@RunWith(RobolectricTestRunner.class)
public class PushCoreServiceTest {

    @Test
    public void pauseCallFromThisAppPausesTheLinkAndOtherAppsAreIgnored() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(PushCoreService.class, new Intent().setClassName(app, PushCoreService.class.getName()))
                .create();
        LWP.connect();
        // The permission name is the package name plus ".permission.LWP_IPC", and it is granted
        // before either broadcast is sent.
        shadowOf(app).grantPermissions(app.getPackageName() + ".permission.LWP_IPC");

        // Any uid other than Process.myUid() counts as another app, so this pause must be ignored.
        app.sendBroadcast(ipcCall("pause", Process.myUid() + 1));
        // Broadcast receivers run on the main looper, and idling it delivers the broadcast before
        // the state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, LWP.getNetworkState(null).lwpConnectState);

        app.sendBroadcast(ipcCall("pause", Process.myUid()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, LWP.getNetworkState(null).lwpConnectState);
    }

    /**
     * The intent carries the method name under "ipc-call" and the sender's uid under "app-uid",
     * and the service's receiver reads both.
     */
    private static Intent ipcCall(String method, int uid) {
        return new Intent("com.selrovel.protocol.multiprocess.IPC_CALL").putExtra("ipc-call", method).putExtra("app-uid", uid);
    }
}
