/*
 * Turns on the push-notification dialog switch through the mock config, opens a meeting as host,
 * and dispatches a system-message push of type 3 whose content holds a ui title, a text and two
 * styled buttons. After the engine idles, the test takes the latest dialog and checks the label
 * and text colour of its secondary button. The finally block clears the mock config so the switch
 * doesn't stay on for other tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.GaeaSwitches;
import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.mozisdk.conf.service.MessageService;
import com.alibaba.android.mozisdk.mozi.idl.push.ConfPushEvent;
import com.alibaba.android.mozisdk.mozi.idl.push.ConfPushEventDispatcher;
import com.alibaba.android.teleconf.mozi.MeetingScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A notice the server pushes into a meeting (type 3) shows as a dialog whose buttons take their styles. */
@RunWith(RobolectricTestRunner.class)
public class ConfPushNotificationBehaviorTest {

    @Test
    public void withTheDialogOptionOnTheShownNoticeColoursItsSecondaryButton() {
        GaeaConfigInterface.getInstance().setMockConfig(GaeaSwitches.on("opt_push_notification_dialog_android"));
        try {
            MeetingScreen.asHost("weekly", "g1");
            ConfPushEvent.ConfSystemMessagePushEvent push = new ConfPushEvent.ConfSystemMessagePushEvent();
            // The push must carry the running meeting's id to reach its screen.
            push.confId = MeetingScreen.session().getConfId();
            push.message = new MessageService.MessageListener.SystemMessage();
            push.message.type = 3;
            // The buttons come in order: "Later" styled secondary, then "Update" styled primary;
            // the secondary one is expected to land on the dialog's negative button.
            push.message.content = "{\"ui\":{\"title\":\"Notice\",\"content\":\"Update the app\",\"buttons\":["
                    + "{\"label\":\"Later\",\"style\":\"secondary\"},{\"label\":\"Update\",\"style\":\"primary\"}]}}";
            ConfPushEventDispatcher.getInstance().dispatch(push);
            // The push is handled on queued work, and idling runs that work so the dialog exists
            // before it is read.
            ConfTestEngine.idle();

            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            Button later = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            assertEquals("Later", later.getText().toString());
            // The expected colour is resolved with the same helper, from the theme attribute and
            // its fallback colour, against the button's own context.
            assertEquals(AttrColorUtils.getColor(later.getContext(), ResourceIds3.attr.tele_ui_attr_common_level1_base,
                    ResourceIds3.color.final_common_level1_base_color), later.getCurrentTextColor());
        } finally {
            GaeaConfigInterface.getInstance().setMockConfig(null);
        }
    }
}
