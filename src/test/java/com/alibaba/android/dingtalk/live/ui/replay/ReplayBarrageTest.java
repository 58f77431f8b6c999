/*
 * Builds a RecordBarrageFrame by hand, filling in its room id, barrage controller, recycler view
 * and room listener, and registers the listener with the DataNotifier singleton. Messages are
 * pushed through push as PowerMessages whose topic is the room id. Comments reach the adapter only
 * after half a second on the main looper, while the setting push reaches the callback and hides
 * the recycler without any idling. The finally block removes the listener so the singleton does
 * not hold this frame afterwards.
 */
package com.alibaba.android.dingtalk.live.ui.replay;

import static com.alibaba.android.dingtalk.live.LiveTestSupport.launchLiveModule;
import static com.alibaba.android.dingtalk.live.LiveTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.avbase.powermsg.msg.PowerMessage;
import com.alibaba.android.dingtalk.livebase.model.LiveInteractionSettingObject;
import com.alibaba.android.mozisdk.utils.DDCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import unnamed.BarrageController;
import unnamed.DataNotifier;
import unnamed.RecordBarrageFrame;

/** Job 16: a replay's recorded barrage takes the room's pushed comments and setting changes. */
@RunWith(RobolectricTestRunner.class)
public class ReplayBarrageTest {

    /**
     * The JSON goes in as bytes in the default charset, and the topic decides which room's
     * listener takes it.
     */
    private static void push(String topic, int type, String json) {
        DataNotifier.instance.notify(new PowerMessage(topic, type, json.getBytes(Charset.defaultCharset())));
    }

    @Test
    public void pushedCommentsShowUntilCommentsAreDisabled() {
        launchLiveModule();
        login(8L);
        // A one-element array lets the anonymous callback store the setting it is given, since a
        // local variable captured by it cannot be reassigned.
        final LiveInteractionSettingObject[] told = new LiveInteractionSettingObject[1];
        RecordBarrageFrame frame = new RecordBarrageFrame(RuntimeEnvironment.getApplication(), null,
                new DDCallback<LiveInteractionSettingObject>() {
                    @Override
                    public void onSuccess(LiveInteractionSettingObject data) {
                        told[0] = data;
                    }
                });
        frame.roomId = "replay1";
        frame.barrageController = new BarrageController();
        frame.recyclerView = new RecyclerView(RuntimeEnvironment.getApplication());
        // The listener is kept in the frame's field, so the same object can be removed in the
        // finally block.
        frame.dataChangedListener = new RecordBarrageFrame.RoomMessageListener(frame);
        DataNotifier.instance.addListener(frame.dataChangedListener);
        try {
            // A comment from user 9 to room replay1 is the one that should be shown.
            push("replay1", 20022, "{\"nick\":\"Ann\",\"content\":\"hi\",\"fromUserId\":9}");
            // the user's own comment and another room's are not shown
            push("replay1", 20022, "{\"nick\":\"Me\",\"content\":\"mine\",\"fromUserId\":8}");
            push("other", 20022, "{\"nick\":\"Bob\",\"content\":\"elsewhere\",\"fromUserId\":9}");
            // without the optimization, comments join the list after half a second
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            // Only Ann's first comment counts: user 8 is the one logged in, and the third push
            // went to another room.
            assertEquals(1, frame.barrageController.adapter.getItemCount());

            // The asserts follow with no idling, so the setting is handed to the callback and
            // applied while the push is delivered.
            push("replay1", 20021, "{\"disableComment\":true}");
            assertTrue(told[0].disableComment);
            assertEquals(View.GONE, frame.recyclerView.getVisibility());
            push("replay1", 20022, "{\"nick\":\"Ann\",\"content\":\"again\",\"fromUserId\":9}");
            // With comments disabled, the new comment is not added even after the half-second
            // wait, so the count stays at 1.
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            assertEquals(1, frame.barrageController.adapter.getItemCount());
        } finally {
            // Removal happens even if an assert fails, keeping the frame off the process-wide
            // notifier.
            DataNotifier.instance.removeListener(frame.dataChangedListener);
        }
    }
}
