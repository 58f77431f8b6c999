/*
 * One test joins two meetings through join(): one created by a device with biz type
 * "device_access_control", and one with a null biz type. It checks that only the first shows the
 * open-door button. Each join re-initialises the engine as "door", lets that session create the
 * meeting, signs in as "guest", joins through the navigator, and builds the page from the activity
 * intent the application shadow recorded. The door-guard switch is cleared in finally.
 */
package com.alibaba.android.teleconf.mozi.panel.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.GaeaSwitches;
import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.mozisdk.conf.ConfType;
import com.alibaba.android.mozisdk.request.CreateConfRequest;
import com.alibaba.android.teleconf.mozi.activity.JoinConfIntent;
import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AlirtcConfSession;
import unnamed.R;
import unnamed.TeleConfNavigator;

/** A meeting called by a door device shows the visitor bar, whose button asks the door to open. */
@RunWith(RobolectricTestRunner.class)
public class DoorGuardBarTest {

    @Test
    public void aDoorDevicesMeetingShowsTheOpenDoorBarAnOrdinaryOneDoesNot() {
        GaeaConfigInterface.getInstance().setMockConfig(GaeaSwitches.on("enable_door_guard_1114_android"));
        try {
            TeleVideoConfActivity screen = join("device_access_control");
            View open = screen.findViewById(R.id.conf_door_guard_accept_guest);
            assertNotNull(open);
            open.performClick();
            // Idling lets the open-door request finish before the toast is read.
            ConfTestEngine.idle();
            // The call gives the screen no door device to open (no caller), so the door stays shut.
            assertEquals("Could not open the door, check the network", ShadowToast.getTextOfLatestToast());

            // The second join runs under the same switch, so the missing button follows from the
            // null biz type alone.
            assertNull(join(null).findViewById(R.id.conf_door_guard_accept_guest));
        } finally {
            GaeaConfigInterface.getInstance().setMockConfig(null);
        }
    }

    /** A device ("door") starts a meeting of the biz type; the signed-in user joins it by its id. */
    private static TeleVideoConfActivity join(String bizType) {
        Application app = RuntimeEnvironment.getApplication();
        ConfTestEngine.init("door");
        AlirtcConfSession device = new AlirtcConfSession(app);
        CreateConfRequest create = new CreateConfRequest(ConfType.VideoConf);
        create.setConfTitle("visitor");
        create.setBizType(bizType);
        // makeCall works asynchronously; idling the engine before getConfId is read lets the
        // meeting's creation complete.
        device.makeCall(create, new ConfTestEngine.Result());
        ConfTestEngine.idle();
        // Signing in as another user after the meeting exists means the page joins as a member
        // other than its creator.
        ConfTestEngine.signIn("guest");
        JoinConfIntent intent = new JoinConfIntent();
        intent.confId = device.getConfId();
        TeleConfNavigator.getInstance().joinConf(app, intent);
        ConfTestEngine.idle();
        // Audio and camera permissions are granted before the activity is built, so the page sets
        // up with them already held.
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA);
        // The navigator only starts an activity; the page is built and set up from the intent
        // recorded by the application shadow.
        TeleVideoConfActivity screen = Robolectric.buildActivity(TeleVideoConfActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ConfTestEngine.idle();
        return screen;
    }
}
