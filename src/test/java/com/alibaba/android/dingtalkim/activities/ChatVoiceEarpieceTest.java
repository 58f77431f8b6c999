package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;

import com.alibaba.android.dingtalkim.ImTestSupport;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.conversation.ConversationImpl;
import com.alibaba.wukong.im.message.MessageImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.util.DataSource;

import java.util.Map;

import com.alibaba.android.dingtalkbase.widgets.voice.VoicePlayer;

/** Job 14: a voice playing in the open chat moves to the earpiece while the phone is held to the ear. */
@RunWith(RobolectricTestRunner.class)
public class ChatVoiceEarpieceTest {

    private static SensorEvent proximity(Sensor sensor, float distance) {
        return SensorEventBuilder.newBuilder(sensor, new float[] {distance}).build();
    }

    @Test
    public void nearTheEarTheVoiceTurnsTheScreenOffForTheEarpiece() {
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(sensor).setMaximumRange(8f);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(sensor);

        ImTestSupport.login(1);
        ConversationImpl chat = new ConversationImpl("earpiece-" + System.nanoTime(), Conversation.TYPE_GROUP);
        IMStore.getInstance().putConversation(chat);
        MessageImpl voice = new MessageImpl(chat.conversationId(), 2, 601, new MessageContent.AudioContent("file:///e1.amr", 60000, null, null));
        voice.mMid = 601;
        IMStore.getInstance().addMessage(voice);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("file:///e1.amr"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ChatMsgActivity page = ImTestSupport.openChat(chat.conversationId()).get();

        VoicePlayer.getInstance().play(String.valueOf(voice.messageId()), "file:///e1.amr", (Map<String, String>) null);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(sensors).sendSensorEventToListeners(proximity(sensor, 8f));
        shadowOf(sensors).sendSensorEventToListeners(proximity(sensor, 0f));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        shadowOf(sensors).sendSensorEventToListeners(proximity(sensor, 8f));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        VoicePlayer.getInstance().stop();
    }
}
