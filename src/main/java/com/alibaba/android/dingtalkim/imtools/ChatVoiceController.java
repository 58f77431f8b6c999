package com.alibaba.android.dingtalkim.imtools;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.widgets.AudioRegulatorManager;
import com.alibaba.android.dingtalkbase.widgets.AudioRegulatorManager.AudioRegulator;
import com.alibaba.android.dingtalkbase.widgets.PhoneStatusManager;
import com.alibaba.android.dingtalkbase.widgets.VoiceModeManager;
import com.alibaba.android.dingtalkbase.widgets.VoiceModeManager.VoiceMode;
import com.alibaba.android.dingtalkbase.widgets.voice.VoicePlayer;
import com.alibaba.android.dingtalkbase.widgets.voice.VoicePlayer.VoicePlayerListener;
import com.alibaba.android.dingtalkim.activities.ChatMsgActivity;
import com.alibaba.android.dingtalkim.adapters.AbsChatViewHolder;
import com.alibaba.android.dingtalkim.adapters.ChatItemAdapter;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.chat.IVoiceRecordView;
import com.alibaba.android.dingtalkim.onebox.OneBoxCenter;
import com.alibaba.android.dingtalkim.views.VoiceRecordView;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.audio.AudioMagician;
import com.alibaba.doraemon.audio.AudioMagicianEx;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.AudioStreamController;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageContent.AudioContent;
import com.alibaba.wukong.im.MessageContent.EncryptAudioContent;
import com.alibaba.wukong.im.MessageListener;
import com.alibaba.wukong.im.MessageService;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.ActivityUtils;
import unnamed.AppContextHolder;
import unnamed.AccelerometerHelper;
import unnamed.AudioMessageUtils;
import unnamed.AudioStatsBuilder;
import unnamed.AudioUrlUtils;
import unnamed.AudioUtils;
import unnamed.CallbackChecks;
import unnamed.CallbackWrapper;
import unnamed.ConversationChecker;
import unnamed.DeviceIds;
import unnamed.DeviceUtils;
import unnamed.EncryptedAudioDownloader;
import unnamed.ImGrayUtil;
import unnamed.ImLogger;
import unnamed.ImSwitchUtils;
import unnamed.Logger;
import unnamed.MainThreadHandler;
import unnamed.MessageEventBus;
import unnamed.MessageParamsBuilder;
import unnamed.MessageUtils;
import unnamed.ParamsProcessor;
import unnamed.PlayerCallbackBase;
import unnamed.ResourceIds2;
import unnamed.SafeCallback;
import unnamed.SpmTracker;
import unnamed.StringUtils;
import unnamed.NumberParser;
import unnamed.ThemeColors;
import unnamed.ViewBackgroundUtils;

/**
 * Handles hold-to-record on the voice button and playback of voice messages. It switches between
 * speaker and earpiece from the proximity sensor and auto-plays the next unread audio. init must
 * be called before use and release when done.
 */
public final class ChatVoiceController implements SensorEventListener {
    public IVoiceRecordView recordView;
    public ChatMessageSender messageSender;
    public OneBoxCenter oneBoxCenter;
    public boolean isChatMode = false;
    public boolean attachReadMark = false;
    public boolean forwardMode = false;
    private final ChatVoiceListener listener;
    private final ListView listView;
    private final Button voiceButton;
    private final Activity activity;
    private final ChatItemAdapter chatAdapter;
    private String recordingId;
    private AudioStreamController audioStreamController;
    private SensorManager sensorManager;
    private Sensor proximitySensor;
    private SoundPool soundPool;
    private int soundId;
    private AudioRegulator audioRegulator;
    private long lastSendTime = 0L;
    private boolean isSensorRegistered = false;
    private boolean firstSensorEvent = true;
    long playingMessageId = -1L;
    Message pendingMessage = null;
    private boolean isListenerRegistered = false;
    private final boolean autoPlayNext = ImGrayUtil.isRecallMsgReplyMsgOpt();
    private final boolean useAudioEx = ImGrayUtil.isAudioPlayModeOpt();
    private final boolean useAccelerometerGray = ImGrayUtil.isAudioPlayUseAccelerometer();
    private final AccelerometerHelper accelerometerHelper = new AccelerometerHelper();
    private long accelerometerSensorEventTime = -1L;
    private float lastSensorDistance = -1.0f;
    private boolean isNearNow = false;
    private final boolean asyncChangeVoicePlayModeGray = ImGrayUtil.isAbandonAudioFocusFix();

    private ChatVoiceController(Activity activity, ListView listView, ChatItemAdapter chatAdapter, Button voiceButton, IVoiceRecordView recordView, ChatMessageSender messageSender, ChatVoiceListener listener) {
        this.activity = activity;
        this.listView = listView;
        this.chatAdapter = chatAdapter;
        this.voiceButton = voiceButton;
        this.recordView = recordView;
        this.messageSender = messageSender;
        this.listener = listener;
    }

    public static ChatVoiceController create(Activity activity, ListView listView, ChatItemAdapter chatAdapter, Button voiceButton, IVoiceRecordView recordView, ChatMessageSender messageSender, ChatVoiceListener listener) {
        return new ChatVoiceController(activity, listView, chatAdapter, voiceButton, recordView, messageSender, listener);
    }

    /**
     * The regulator is set first because mode changes triggered by the player listener use it.
     */
    public final void init() {
        audioRegulator = AudioRegulatorManager.getAudioRegulator(activity.getApplicationContext());
        initProximitySensor();
        bindVoiceButtonTouch();
        VoicePlayer.getInstance().addListener(playerListener);
    }

    public static boolean volumeUp() {
        // playState 1 is the playing state. The key is consumed only then, raising the player's
        // stream by one step and showing the volume UI.
        if (VoicePlayer.getInstance().playState == 1) {
            VoicePlayer voicePlayer = VoicePlayer.getInstance();
            if (voicePlayer.audioManager != null) {
                voicePlayer.audioManager.adjustStreamVolume(voicePlayer.getStreamType(), 1, 1);
            }
            return true;
        }
        return false;
    }

    public static boolean volumeDown() {
        // Same as volumeUp, lowering by one step.
        if (VoicePlayer.getInstance().playState == 1) {
            VoicePlayer voicePlayer = VoicePlayer.getInstance();
            if (voicePlayer.audioManager != null) {
                voicePlayer.audioManager.adjustStreamVolume(voicePlayer.getStreamType(), -1, 1);
            }
            return true;
        }
        return false;
    }

    private void bindVoiceButtonTouch() {
        voiceButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {

                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    ChatMsgActivity chatActivity = null;
                    // The record view is fetched from ChatMsgActivity only when none was supplied.
                    // chatActivity is set only on this path, so chat_type is tracked only then.
                    if (recordView == null && activity instanceof ChatMsgActivity) {
                        chatActivity = (ChatMsgActivity) activity;
                        recordView = chatActivity.getVoiceRecordView();
                    }
                    if (recordView != null) {
                        recordView.setRecordListener(recordViewListener);
                        SpmTracker spmTracker = SpmTracker.getTracker();
                        spmTracker.ctrlClicked("chat_voice_button_click");
                        Integer color = null;
                        if (recordView instanceof VoiceRecordView) {
                            color = recordView.getBgColor();
                        }

                        if (color != null) {
                            int rad = ActivityUtils.dpToPx(activity, 18.0f);
                            // RoundRectShape takes an x and y radius for each of the four corners,
                            // so eight 18 dp values.
                            RoundRectShape roundRectShape = new RoundRectShape(new float[]{rad, rad, rad, rad, rad, rad, rad, rad}, null, null);
                            ShapeDrawable bgDrawable = new ShapeDrawable(roundRectShape);
                            bgDrawable.getPaint().setColor(color.intValue());
                            ViewBackgroundUtils.setBackground(voiceButton, bgDrawable);
                        } else if (ThemeColors.isNewTheme()) {
                            voiceButton.setBackgroundResource(ResourceIds2.DrawableIds.input_panel_voice_btn_pressed_v2);
                        } else {
                            voiceButton.setBackgroundResource(ResourceIds2.DrawableIds.input_panel_voice_btn_pressed);
                        }
                        recordView.show(true);
                    }
                    Map<String, String> params = new HashMap<String, String>();
                    if (chatActivity != null && null != chatActivity.getConversation()) {
                        String chatType = ConversationUtils.isMultiUserId(chatActivity.getConversation().conversationId()) ? "oto" : "mtm";
                        params.put("chat_type", chatType);
                    }
                    SpmTracker.getTracker().ctrlClicked("chat_voice_button_longclick", params);
                    ActivityUtils.vibrate(activity.getApplicationContext(), 60L);
                    if (listener != null) {
                        listener.scrollToBottom();
                    }

                    if (oneBoxCenter != null) {
                        oneBoxCenter.setVisible(false);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (recordView != null) {
                        recordView.move(event.getRawY());
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (recordView != null) {
                        recordView.release(event.getRawY());
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (recordView != null) {
                        // The feature switch decides how a cancelled gesture ends. It either
                        // releases at the default Y, which finishes the recording, or cancels it.
                        if (FeatureSwitchInterface.getInstance().isEnabled("f_im_chat_cancel_as_up_enable")) {
                            recordView.release(ActivityUtils.getDefaultReleaseY(view.getContext()));
                        } else {
                            recordView.cancel();
                        }
                    }
                    break;
                default:
                    break;
                }
                // Returning true for every action keeps the button receiving MOVE and UP for the
                // whole gesture.
                return true;
            }
        });
    }

    private void initProximitySensor() {
        // Proximity listening is skipped for the listed device code. With the pad flag on, it is
        // also skipped on pads. sensorManager then stays null, so registerSensor and
        // unregisterSensor return early.
        if ("36241121811227".equals(DeviceIds.getDeviceId(AppContextHolder.getInstance().getContext(), true))
                || (DeviceUtils.isPad((Context) activity) && ImGrayUtil.isDisableProximitySensorOnPad())) {
            Logger.log("im", null,
                    "Pad device, disable listening for Proximity Sensor events.");
            return;
        }

        sensorManager = (SensorManager) AppContextHolder.getInstance().getContext()
                .getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            return;
        }

        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

    /**
     * With useAudioEx the tracked mode is kept across pauses and stops instead of falling back to
     * speaker.
     */
    private void resetVoiceMode() {
        if (useAudioEx) {
            return;
        }
        voiceMode = VoiceMode.Speaker;
    }

    public final void playSendSuccessTip() {
        if (!FeatureSwitchInterface.getInstance().isEnabled("f_im_send_audio_success_play_tip")) {
            Logger.log(
                    "im", "ChatVoiceController", "feature play send success tip sound closed");
            return;
        }
        // The first call only loads the sound, and the load-complete listener plays it. The
        // listener then removes itself so later loads do not replay. Later calls play directly.
        if (soundPool == null) {
            try {
                soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
                soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                        if (soundPool != null) {
                            soundPool.setOnLoadCompleteListener(null);
                            playSoundEffect(soundId);
                        }
                    }
                });
                soundId = soundPool.load(activity, ResourceIds2.RawIds.audio_send_voice, 1);
            } catch (Exception e) {
                Logger.log(
                        "im", "ChatVoiceController",
                        StringUtils.join(new String[]{"initSoundPool exception : ", e.getMessage()}));
                if (soundPool != null) {
                    soundPool.release();
                    soundPool = null;
                }
            }
        } else {
            playSoundEffect(soundId);
        }
    }

    private void playSoundEffect(int soundId) {
        // The tip is not played while a voice message is playing.
        if (VoicePlayer.getInstance().playState == 1) {
            return;
        }
        // soundId stays 0 until a load has been issued, so nothing is played before then.
        if (soundPool != null && soundId > 0) {
            soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
        }
    }

    private VoiceMode voiceMode = VoiceMode.Speaker;

    public final void initVoiceMode() {
        // Mode initialization runs once per controller. A phone call returns before voiceInited is
        // set, so the next start tries again.
        if (voiceInited) {
            return;
        }

        if (PhoneStatusManager.getInstance(AppContextHolder.getInstance().getContext()).isCalling()) {
            ImLogger.logInfo("ChatVoiceController", "initVoiceMode return, has phone call");
            return;
        }
        final VoiceMode currentVoiceMode = VoiceModeManager.getVoiceMode(activity);

        ImLogger.logObjects("ChatVoiceController", new Object[]{"getVoiceMode:", currentVoiceMode});
        if (currentVoiceMode == VoiceMode.Speaker) {
            voiceMode = VoiceMode.Speaker;
            runAfterModeChange(null);
        } else {
            voiceMode = VoiceMode.EarPhone;
            switchVoiceModeAndRun(true, null);
        }

        voiceInited = true;
    }

    private boolean voiceInited;

    @Override
    public final void onSensorChanged(SensorEvent sensorEvent) {
        float distance = sensorEvent.values[0];
        // With the distance flag on, repeated identical readings are ignored. lastSensorDistance
        // is set back to -1 on unregister only under the accelerometer or useAudioEx flags.
        if (lastSensorDistance == distance && ImGrayUtil.isAudioPlaySensorDistanceOpt()) {
            ImLogger.logInfo("ChatVoiceController", "SensorEventListener onSensorChanged same distance");
            return;
        }

        lastSensorDistance = distance;
        ImLogger.logInfo("ChatVoiceController",
                "SensorEventListener onSensorChanged distance = " + distance + ", sensor = " + sensorEvent.sensor.toString());
        // Near means a reading of at least 0, below 5 and below the sensor's maximum range. With a
        // range of 8, a reading of 0 is near and 8 is far. With a range of 5, a reading of 5 is
        // far.
        isNearNow = distance >= 0.0 && distance < 5.0f && distance < sensorEvent.sensor.getMaximumRange();

        boolean recordAudio = recordView != null && recordView.isRecording();
        if (recordAudio) {
            ImLogger.logInfo("ChatVoiceController", "SensorEventListener onSensorChanged recording, return");
            return;
        }

        boolean isPlaying = VoicePlayer.getInstance().playState == 1;
        if (!isPlaying) {
            ImLogger.logInfo("ChatVoiceController", "SensorEventListener onSensorChanged not playing, return");
            return;
        }

        // without the distance gray the first event after registration is ignored
        if (!ImGrayUtil.isAudioPlaySensorDistanceOpt()) {
            if (firstSensorEvent) {
                ImLogger.logInfo("ChatVoiceController", "SensorEventListener onSensorChanged first sensor event");
                firstSensorEvent = false;
                return;
            }
        }

        if (PhoneStatusManager.getInstance(AppContextHolder.getInstance().getContext()).isCalling()) {
            ImLogger.logInfo("ChatVoiceController", "SensorEventListener onSensorChanged phone calling, return");
            return;
        }

        VoiceMode newVoiceMode;
        if (isNearNow) {
            newVoiceMode = VoiceMode.EarPhone;
        } else {
            newVoiceMode = VoiceMode.Speaker;
        }
        if (voiceMode == newVoiceMode) {
            ImLogger.logObjects("ChatVoiceController", new Object[]{"SensorEventListener onSensorChanged in mode:", voiceMode, ", return"});
            return;
        }

        String desc = null;
        if (isNearNow) {
            if (AudioUtils.INSTANCE.isWiredHeadsetOn()) {
                desc = "wired headset connected";
                ImLogger.logInfo("ChatVoiceController", desc);
                if (useAudioEx) {
                    ImLogger.logStrings("ChatVoiceController", new String[]{desc, ", return"});
                    return;
                } else {
                    ImLogger.logInfo("ChatVoiceController", desc);
                }
            } else if (AudioUtils.INSTANCE.isBluetoothConnected()) {
                desc = "bluetooth connected";
                ImLogger.logInfo("ChatVoiceController", desc);
                if (useAudioEx) {
                    ImLogger.logStrings("ChatVoiceController", new String[]{desc, ", return"});
                    return;
                } else {
                    ImLogger.logInfo("ChatVoiceController", desc);
                }
            } else if (accelerometerSensorEventTime != -1L
                    && SystemClock.elapsedRealtime() - accelerometerSensorEventTime > 400L) {
                // the proximity sensor fired without recent accelerometer movement
                desc = "hit proximity sensor, but not hit accelerometer";
                if (useAudioEx) {
                    ImLogger.logStrings("ChatVoiceController", new String[]{desc, ", return"});
                    return;
                } else {
                    ImLogger.logInfo("ChatVoiceController", desc);
                }
            }
        }

        final String finalDesc = desc;
        Runnable run = new Runnable() {
            public void run() {
                changeVoiceMode(newVoiceMode, finalDesc);
            }
        };
        // Without useAudioEx the mode change is posted to the main handler. With it, the change
        // runs inline and hands the audio route switch to a background task itself.
        if (!useAudioEx) {
            MainThreadHandler.getHandler().post(run);
        } else {
            run.run();
        }
    }

    private void changeVoiceMode(VoiceMode newVoiceMode, String desc) {
        changeVoiceMode(newVoiceMode, desc, true);
    }

    private void changeVoiceMode(VoiceMode newVoiceMode, String desc, boolean playAfterModeChanged) {
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        long start = SystemClock.elapsedRealtime();
        voiceMode = newVoiceMode;

        Object msgId = VoicePlayer.getInstance().currentAudioId;

        String currentMid = null;
        if (msgId instanceof String) {
            currentMid = (String) msgId;
            if (currentMid.contains("_")) {
                // The player id may be "refId_msgId", and the part after the first underscore is
                // used. For example "12_34" gives "34". A missing or non-numeric id parses to 0.
                currentMid = currentMid.split("_")[1];
            }
        }

        long mid = NumberParser.parseLong(currentMid, 0L);
        int currentPos = 0;
        // The position is read and playback paused before the stream type changes. Playback can
        // then resume from the same point on the new route.
        if (useAudioEx) {
            AudioMagician audioMagician = (AudioMagician) Doraemon.getArtifact("AUDIOEX");
            currentPos = (int) audioMagician.getCurrentPosition();
            VoicePlayer.getInstance().pause();
        }
        if (newVoiceMode == VoiceMode.EarPhone) {
            if (listener != null) {
                listener.acquireScreenLock();
            }

            // The earpiece route plays on STREAM_VOICE_CALL and the speaker route on STREAM_MUSIC.
            // The stream type is set before the route switch.
            setPlayStreamType2(AudioManager.STREAM_VOICE_CALL);
            final int finalCurrentPos = currentPos;
            switchVoiceModeAndRun(false, new Runnable() {
                @Override
                public void run() {
                    playAfterModeChange(playAfterModeChanged, mid, finalCurrentPos);
                }
            });
        } else {
            releaseScreenLock2();

            setPlayStreamType2(AudioManager.STREAM_MUSIC);
            final int finalCurrentPos = currentPos;
            runAfterModeChange(new Runnable() {
                @Override
                public void run() {
                    playAfterSeek(playAfterModeChanged, mid, finalCurrentPos);
                }
            });
        }
        // The cost covers only the synchronous part, because the route switch may continue on a
        // background task.
        long cost = SystemClock.elapsedRealtime() - start;

        ImLogger.logObjects("ChatVoiceController",
                new Object[]{"changeVoiceMode:", newVoiceMode, ", desc:", desc, ", cost:", cost, ", playAfterModeChanged:", playAfterModeChanged});

        SpmTracker.getTracker().commitCountEvent("im", "audioPlayMode",
                AudioStatsBuilder.build(newVoiceMode, desc, cost), 1.0);
    }

    private void playAfterModeChange(boolean playAfterModeChanged, long mid, int currentPos) {
        if (!useAudioEx) {
            // Without useAudioEx, switching to the earpiece only rewinds the current playback to
            // the start. No new play is issued.
            VoicePlayer.getInstance().seekTo(0);
            return;
        }
        if (!playAfterModeChanged) {
            return;
        }
        VoicePlayer.getInstance().stop();
        SafeCallback<Void> callback = new SafeCallback<Void>() {
            @Override
            public void onException(String error, String reason) {
                changeVoiceMode(VoiceMode.Speaker, reason, false);
            }
        };
        // The saved position is reused only when audio continuation is enabled, otherwise playback
        // restarts at 0. On failure the mode falls back to speaker with replay off, so the
        // fallback does not try to play again.
        seekTo(mid, !ImGrayUtil.isAudioContinueEnabled() ? 0 : currentPos,
                CallbackWrapper.wrap(callback, Callback.class, activity));
    }

    private void playAfterSeek(boolean playAfterModeChanged, long mid, int currentPos) {
        if (!useAudioEx) {
            return;
        }
        if (!playAfterModeChanged) {
            return;
        }
        VoicePlayer.getInstance().stop();
        seekTo(mid, currentPos, null);
    }

    private void seekTo(long mid, int currentPos, Callback<Void> callback) {
        MessageService messageService = IMEngine.getIMService(MessageService.class);
        ChatVoiceListener listener = this.listener;
        Conversation conversation;
        if (listener != null) {
            conversation = listener.getConversation();
        } else {
            conversation = null;
        }
        Message message = messageService.getMessageFromMemory(conversation != null ? conversation.conversationId() : null, mid);
        if (message == null) {
            ImLogger.logObjects("ChatVoiceController", new Object[]{"seekTo mid:", mid, ", pos", currentPos, ", message is null"});
            CallbackUtils.onException(callback, "", "message is null");
            return;
        }
        // Plain audio plays from its built URL. Encrypted audio is downloaded first and played
        // from the local file path. Any other content reports an exception to the callback.
        if (message.messageContent() instanceof AudioContent) {
            AudioContent audioContent = (AudioContent) message.messageContent();
            VoicePlayer.getInstance().playFrom(String.valueOf(message.messageId()), AudioUrlUtils.getPlayUrlWithAuthOpt(audioContent, message),
                    currentPos, (int) audioContent.duration(), null, CallbackChecks.buildParams(
                    "IM", CallbackChecks.buildMessageParams(message), audioContent.getAuthCode(), message.extension()),
                    AudioUtils.INSTANCE.buildCommonParams("OnSensorChange"));
            CallbackUtils.onSuccess(callback, null);
        } else if (message.messageContent() instanceof EncryptAudioContent) {
            final EncryptAudioContent encryptedContent = (EncryptAudioContent) message.messageContent();
            EncryptedAudioDownloader.getInstance().download(true, message, new ApiEventListener() {

                @Override
                public void onProgress(Object data, int progress) {
                }

                @Override
                public void onException(String code, String reason) {
                    String errMsg = StringUtils.join(new String[]{"downLoad encrypt audio exception, code:", code, ", reason:", reason});
                    ImLogger.logInfo("ChatVoiceController", errMsg);
                    ActivityUtils.showError(code, reason);
                    CallbackUtils.onException(callback, "", errMsg);
                }

                @Override
                public void onDataReceived(Object data) {
                    String audioFilePath = (String) data;
                    VoicePlayer.getInstance().playFrom(String.valueOf(message.messageId()), audioFilePath,
                            currentPos, (int) encryptedContent.duration(), null,
                            null, AudioUtils.INSTANCE.buildCommonParams("OnSensorChange"));
                    CallbackUtils.onSuccess(callback, null);
                }
            });
        } else {
            ImLogger.logInfo("ChatVoiceController", "other condition occurred");
            CallbackUtils.onException(callback, "", "other condition occurred");
        }
    }

    private void runOnUiThread(final Runnable run) {
        if (run == null) {
            return;
        }
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                runIfActivityAlive(run);
            }
        });
    }

    private void runIfActivityAlive(final Runnable run) {
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        run.run();
    }

    private void runAfterModeChange(final Runnable run) {
        // With useAudioEx the route switch runs on a background task. Otherwise it runs on the
        // calling thread. Either way the follow-up runs on the UI thread and only while the
        // activity is alive.
        if (useAudioEx) {
            ActivityUtils.newTask("changeVoiceMode").start(new Runnable() {
                public void run() {
                    runAfterRegulatorSwitch(run);
                }
            });
        } else {
            audioRegulator.switchToSpeaker(true);
            runOnUiThread(run);
        }
    }

    private void runAfterRegulatorSwitch(final Runnable run) {
        audioRegulator.switchToSpeaker(true);
        runOnUiThread(run);
    }

    private void switchVoiceModeAndRun(final boolean playAfterModeChanged, final Runnable run) {
        if (useAudioEx) {
            ActivityUtils.newTask("changeVoiceMode").start(new Runnable() {
                public void run() {
                    switchModeThenRun(playAfterModeChanged, run);
                }
            });
        } else {
            audioRegulator.switchToEarphone(playAfterModeChanged);
            runOnUiThread(run);
        }
    }

    private void switchModeThenRun(final boolean playAfterModeChanged, final Runnable run) {
        audioRegulator.switchToEarphone(playAfterModeChanged);
        runOnUiThread(run);
    }

    private static void setPlayStreamType2(int streamType) {
        AudioMagicianEx audioMagician = (AudioMagicianEx) Doraemon.getArtifact("AUDIOEX");
        audioMagician.setPlayStreamType(streamType);
    }

    private void releaseScreenLock2() {
        if (listener != null) {
            listener.releaseScreenLock();
        }
    }

    public final void unregisterSensor() {
        if (sensorManager == null) {
            return;
        }
        if (!isSensorRegistered) {
            return;
        }
        // The flag is cleared before unregistering, so a second call is a no-op even if
        // unregistering throws.
        isSensorRegistered = false;

        try {
            sensorManager.unregisterListener(this);
            releaseScreenLock2();
            // Leaving sensor mode always releases the screen lock and routes audio back to the
            // speaker.
            runAfterModeChange(null);
        } catch (Throwable th) {
            Logger.log("im", null, "unregisterSensorListener fail: " + th.getMessage());
        }

        if (useAccelerometerGray || useAudioEx) {
            lastSensorDistance = -1f;
            if (accelerometerHelper.sensorManager != null && accelerometerHelper.listener != null) {
                accelerometerHelper.sensorManager.unregisterListener(accelerometerHelper.listener);
                accelerometerHelper.listener = null;
            }
            accelerometerSensorEventTime = -1L;
        }

    }

    public final void registerSensor() {
        if (sensorManager == null) {
            return;
        }
        if (isSensorRegistered) {
            return;
        }
        // The flag is set before registering. A registration that throws still leaves it set, so
        // later calls return early.
        isSensorRegistered = true;

        try {
            sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
            // The first-event skip is rearmed on every registration.
            firstSensorEvent = true;
        } catch (Exception e) {
            // registration failures are ignored
        }

        if (useAccelerometerGray || useAudioEx) {
            // register returns false when no accelerometer is available, and that is only counted.
            // The event time then stays -1 and the movement check in onSensorChanged never
            // applies.
            if (accelerometerHelper.register(() -> recordSensorTime())) {
                // an accelerometer is available for later checks
                accelerometerSensorEventTime = 0L;
            } else {
                SpmTracker.getTracker().commitCountEvent("im", "accelerometerRegisterFail", 1.0);
            }
        }
    }

    /**
     * Records the time of the latest accelerometer movement.
     */
    private void recordSensorTime() {
        accelerometerSensorEventTime = SystemClock.elapsedRealtime();
    }

    public final void cancelRecording() {
        if (recordView != null && recordView.isRecording()) {
            recordView.cancel();
        }
    }

    public final void release() {
        if (listener != null) {
            releaseScreenLock2();
        }
        resetVoiceMode();
        unregisterSensor();
        unregisterMessageListener();
        VoicePlayer.getInstance().removeListener(playerListener);
        // The audio regulator is left alone during a phone call.
        if (!PhoneStatusManager.getInstance(AppContextHolder.getInstance().getContext()).isCalling()) {
            if (asyncChangeVoicePlayModeGray) {
                ActivityUtils.newTask("changeVoiceMode").start(new Runnable() {
                    @Override
                    public void run() {
                        resetAudioRegulator();
                    }
                });
            } else {
                audioRegulator.reset();
            }
        }
        if (recordView != null) {
            recordView.setRecordListener(null);
        }
        if (soundPool != null) {
            soundPool.setOnLoadCompleteListener(null);
            // The pool is copied to a local because the field is cleared below before the
            // background release runs.
            if (ImGrayUtil.isChatVoiceSoundPoolAnrFix()) {
                final SoundPool tempSoundPool = soundPool;
                ActivityUtils.newTask("ChatVoiceController").start(new Runnable() {
                    public void run() {
                        releaseSoundPool(tempSoundPool);
                    }
                });
            } else {
                soundPool.release();
            }
            soundPool = null;
        }
    }

    private void resetAudioRegulator() {
        audioRegulator.reset();
    }

    private static void releaseSoundPool(SoundPool soundPool) {
        soundPool.release();
    }

    private void unregisterMessageListener() {
        if (!autoPlayNext) {
            return;
        }
        if (!isListenerRegistered) {
            return;
        }
        isListenerRegistered = false;
        if (messageListener != null) {
            IMEngine.getIMService(MessageService.class).removeMessageListener(messageListener);
        }
    }

    private boolean isSendRestricted() {
        if (messageSender == null || messageSender.chatInfo == null) {
            return false;
        }
        Conversation conversation = messageSender.chatInfo.conversation;
        ParamsProcessor.getInstance();
        return ConversationChecker.isRestricted(conversation);
    }

    private boolean scrollToNextUnreadAudio(String msgIdStr, boolean readBySelfOrSender) {
        if (chatAdapter == null) {
            return false;
        }
        List<Message> dataSource = chatAdapter.getMessages();
        if (dataSource == null) {
            return false;
        }
        int index = -1;
        int temIndex = 0;
        Iterator<Message> iterator = dataSource.iterator();
        while (iterator.hasNext()) {
            Message message = iterator.next();
            String mid = String.valueOf(message.messageId());
            if (mid.equals(msgIdStr)) {
                index = temIndex;
                break;
            }
            temIndex++;
        }

        if (index < 0) {
            return false;
        }

        boolean shouldContinue;
        // The loop's exit depends on the earlier read state. If the finished audio was already
        // read before playing, only the message directly after it is checked. Otherwise the list
        // is scanned forward until the first unplayed audio from someone else.
        do {
            // The scan also stops at the adapter's count, not only at the list's size.
            shouldContinue = index < chatAdapter.getCount();
            if (!shouldContinue) {
                return false;
            }
            index++;
            if (index >= dataSource.size()) {
                return false;
            }
            Message audioMessage = dataSource.get(index);

            boolean fromMeOrOthers = AppContextHolder.getInstance().userManager.getCurrentUid() != audioMessage.senderId();
            boolean canAutoPlay = MessageUtils.isAutoPlayCandidate(audioMessage);
            boolean recalled = audioMessage.recallStatus() != 0;
            boolean shielded = audioMessage.shieldStatus() != 0;
            boolean audioReadStatus = AudioMessageUtils.isClickMessage(audioMessage)
                    ? audioMessage.isClicked() : audioMessage.iHaveRead();
            if (fromMeOrOthers && canAutoPlay && !recalled && !shielded && !audioReadStatus) {
                // List positions include header views, so the header count is added to the data
                // index. The 500 ms delay lets the smooth scroll settle before playback starts.
                listView.smoothScrollToPosition(listView.getHeaderViewsCount() + index);
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (audioMessage.messageContent() instanceof EncryptAudioContent) {
                            downloadAndPlayEncryptVoice(audioMessage);
                        } else {
                            playNextVoice(audioMessage);
                        }
                    }
                }, 500L);
                return true;
            }
        } while (!readBySelfOrSender);
        return false;
    }

    private static void playNextVoice(Message message) {
        if (message != null && message.messageContent() instanceof AudioContent) {
            AudioContent audioContent = (AudioContent) message.messageContent();
            Logger.log("im", "ChatVoiceController",
                    StringUtils.join(new String[]{"playVoice start next, messageId:", String.valueOf(message.messageId())}));
            Map<String, String> params = MessageParamsBuilder.build(message, audioContent.getAuthCode(), message.extension());
            String url = ImSwitchUtils.isAudioAuthUrlObtainOptEnabled()
                    ? AudioUrlUtils.getPlayUrlWithAuthOpt(audioContent, message) : AudioUrlUtils.getPlayUrl(audioContent, message);
            VoicePlayer.getInstance().play(String.valueOf(message.messageId()), url, params);
        }
    }

    private void downloadAndPlayEncryptVoice(final Message message) {
        if (message != null) {
            playingMessageId = message.messageId();
        }
        EncryptedAudioDownloader.getInstance().download(true, message, new ApiEventListener() {

            @Override
            public void onProgress(Object data, int progress) {
            }

            @Override
            public void onException(String code, String reason) {
                ActivityUtils.showError(code, reason);
            }

            @Override
            public void onDataReceived(Object data) {
                // play only if no other playback started meanwhile
                if (message == null || playingMessageId != message.messageId()) {
                    return;
                }
                VoicePlayer.getInstance().play(String.valueOf(message.messageId()), (String) data, null);
            }
        });
    }

    public interface ChatVoiceListener {

        void scrollToBottom();

        void releaseScreenLock();

        void acquireScreenLock();

        Conversation getConversation();
    }

    public final IVoiceRecordView.VoiceRecordViewListener recordViewListener = new IVoiceRecordView.VoiceRecordViewListener() {
        @Override
        public void onVoiceRecordCancel(int duration, File file) {
            if (recordView != null) {
                recordView.setRecordListener(null);
            }
            if (audioStreamController != null) {
                audioStreamController.cancel();
                audioStreamController = null;
            }
            if (file != null) {
                file.delete();
                Logger.log("im", null, "ChatVoiceController onVoiceRecordCancel delete file ");
            }
        }

        @Override
        public void onVoiceRecordFinish(int duration, File file, boolean skipped, String originName, List<Integer> silenceRecords) {
            if (recordView != null) {
                recordView.setRecordListener(null);
            }

            // A recording that finishes while the app is in the background is discarded and its
            // stream cancelled. Nothing is sent.
            LifecycleMonitor lifecycleMonitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
            if (lifecycleMonitor != null && lifecycleMonitor.isBackground()) {
                if (audioStreamController != null) {
                    audioStreamController.cancel();
                    audioStreamController = null;
                }

                return;
            }

            // A zero or negative duration discards the recording and cancels any stream.
            if (duration <= 0) {
                AudioStreamController tmpAudioStreamController = audioStreamController;
                if (audioStreamController != null) {
                    audioStreamController.cancel();
                    audioStreamController = null;
                }
                return;
            }

            if (file != null && file.exists()) {
                long currentTime = System.currentTimeMillis();
                // Two finishes within 1000 ms of each other send only the first. Finishes at
                // t=10,000 and t=10,800 drop the second. The 1000 ms gap is measured from the last
                // accepted send.
                if (currentTime - lastSendTime > 1000) {
                    new StringBuilder("sending(会话列表－聊天界面) start :").append(System.currentTimeMillis());
                    lastSendTime = currentTime;
                } else {
                    // ignore a second send within one second
                    Logger.log("im", null, "ChatVoiceController reSend duplicate cancel it ");
                    if (audioStreamController != null) {
                        audioStreamController.cancel();
                        audioStreamController = null;
                    }
                    return;
                }

                if (file != null) {
                    // An empty file shows the record_access_denied toast and cancels the stream
                    // instead of sending.
                    if (file.length() <= 0) {
                        ActivityUtils.showToast(ResourceIds2.StringIds.record_access_denied);
                        if (audioStreamController != null) {
                            Logger.log("im", null, "ChatVoiceController onVoiceRecordFinish file not valid");
                        }
                        if (audioStreamController != null) {
                            audioStreamController.cancel();
                            audioStreamController = null;
                        }
                        return;
                    }
                }

                if (listener != null) {
                    listener.scrollToBottom();
                }

                // On the streaming path the message was already created and sent in
                // onVoiceRecordBegin, and finish completes it. Otherwise the recorded file is sent
                // now.
                if (!forwardMode && !isSendRestricted() && IMInterface.getInstance().settings.audioStreamEnabled) {
                    if (audioStreamController != null) {
                        // duration is in seconds and is passed in milliseconds. For example 3
                        // becomes 3000.
                        audioStreamController.finish(duration * 1000L, silenceRecords);
                        audioStreamController = null;
                    }
                } else {
                    if (messageSender != null) {
                        messageSender.sendAudioFile(file.getAbsolutePath(), duration * 1000, silenceRecords);
                    }
                }
            } else {
                AudioStreamController tmpAudioStreamController = audioStreamController;
                if (audioStreamController != null) {
                    audioStreamController.cancel();
                    audioStreamController = null;
                }
            }
        }

        @Override
        public void onVoiceRecordBegin(final String rid) {
            recordingId = rid;

            // Chat mode always streams, regardless of forward mode, restrictions or the audio
            // stream setting.
            if (isChatMode) {
                Message message = IMEngine.getIMService(MessageBuilder.class).buildAudioMessage(rid, true);
                audioStreamController = message.getAudioStreamController();
                if (messageSender != null) {
                    messageSender.sendStreamingAudio(message, true, rid);
                }
            } else if (forwardMode || isSendRestricted() || !IMInterface.getInstance().settings.audioStreamEnabled) {
                audioStreamController = null;
            } else {
                Message message;
                if (attachReadMark) {
                    Message plainMessage = IMEngine.getIMService(MessageBuilder.class).buildAudioMessage(rid, true);
                    message = IMEngine.getIMService(MessageBuilder.class).appendAttributes(plainMessage, 1);
                } else {
                    message = IMEngine.getIMService(MessageBuilder.class).buildAudioMessage(rid, true);
                }

                audioStreamController = message.getAudioStreamController();
                if (messageSender != null) {
                    MessageEventBus.getInstance().onMessageCreate(message);
                    messageSender.sendStreamingAudio(message, false, rid);
                }
            }
        }

        @Override
        public void onVoiceRecordViewOpen() {
            if (asyncChangeVoicePlayModeGray) {
                ActivityUtils.newTask("changeVoiceMode").start(new Runnable() {
                    @Override
                    public void run() {
                        audioRegulator.reset();
                    }
                });
            } else {
                audioRegulator.reset();
            }
            // Opening the recorder stops any voice playback. Resetting playingMessageId drops a
            // pending encrypted download.
            VoicePlayer.getInstance().stop();
            playingMessageId = -1;
        }

        @Override
        public void onVoiceRecordViewClose() {
            if (audioStreamController != null) {
                audioStreamController.cancel();
            }
        }

        @Override
        public void onVoiceRecordInterrupt(long duration, List<Integer> silenceRecords) {
            if (recordView != null) {
                recordView.setRecordListener(null);
            }
            if (audioStreamController != null) {
                audioStreamController.interrupt(duration, silenceRecords);
                audioStreamController = null;
            }
            // Forward mode has no stream controller, so the interrupted recording is sent by its
            // recording id.
            if (forwardMode) {
                messageSender.sendInterruptedAudio(recordingId, duration, silenceRecords);
            }
        }
    };

    private MessageListener messageListener;

    private final VoicePlayerListener playerListener = new PlayerCallbackBase() {
        private String msgIdText = null;
        private String refIdText = null;
        private boolean markedRead = false;

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public void onStart(Object audioId) {
            // The proximity sensor is active only during playback. It is registered on start and
            // resume and unregistered on pause, stop and error. After completion it is
            // unregistered only when no next audio is queued.
            registerSensor();
            playingMessageId = -1;

            // Initialization is skipped while the phone is near. The proximity reading then
            // decides the route instead.
            if (!isNearNow) {
                initVoiceMode();
            }

            if (audioId instanceof String) {
                String audioParams = (String) audioId;
                if (audioParams.contains("_")) {
                    // audioId current is refId_msgId
                    String[] params = audioParams.split("_");
                    refIdText = params[0];
                    msgIdText = params[1];
                } else {
                    refIdText = msgIdText = audioParams;
                }
            }
            pendingMessage = null;
            Logger.log("im", null, "voice start msgId:" + msgIdText);

            if (chatAdapter != null && !TextUtils.isEmpty(msgIdText)) {
                int index = 0;
                List<Message> dataSource = chatAdapter.getMessages();
                Logger.log("im", null, "voice start chatListSize:" + (dataSource != null ? dataSource.size() : 0));
                if (dataSource != null && dataSource.size() > 0) {
                    long mid = Long.valueOf(msgIdText);
                    long refId = Long.valueOf(refIdText);
                    for (Message message : dataSource) {
                        index++;
                        if (autoPlayNext) {
                            // Without an underscore, refId equals mid. The played message can then
                            // become pendingMessage itself.
                            if (0L != refId && refId == message.messageId()) {
                                pendingMessage = message;
                            }
                        }
                        if (message.messageId() == mid) {
                            if (AppContextHolder.getInstance().userManager.getCurrentUid() != message.senderId()) {
                                Logger.log("im", null, "voice start msgId hit:" + mid);
                                if (AudioMessageUtils.isClickMessage(message)) {
                                    markedRead = message.isClicked();
                                } else {
                                    markedRead = message.iHaveRead();
                                }
                                if (AudioMessageUtils.isClickLoggable(message)) {
                                    Logger.log("im", null, "voice start msgId hit click:" + mid);
                                }
                                MessageUtils.markVoiceRead(message);
                                Logger.log("im", null, "voice start msgId:" + mid);
                                if (attachReadMark) {
                                    Map<String, String> localExtras = new HashMap<String, String>();
                                    localExtras.put("readTime", String.valueOf(System.currentTimeMillis()));
                                    message.updateLocalExtras(localExtras);
                                }
                            }
                            break;
                        }
                    }

                    if (autoPlayNext) {
                        // The first pass stops at the played message, so a referenced message
                        // after it is looked for here. index already points one past the match.
                        // With the match at position 3, the search starts at position 4.
                        if (pendingMessage == null && 0L != refId) {
                            int size = dataSource.size();
                            for (int i = index; i < size; i++) {
                                Message message = dataSource.get(i);
                                if (message != null && refId == message.messageId()) {
                                    pendingMessage = message;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            if (autoPlayNext) {
                boolean nextHandled = pendingMessage != null;
                if (nextHandled) {
                    // If the referenced message is already handled or pending, playback stops at
                    // once. Otherwise a single message listener watches for that state change or
                    // for its removal.
                    if (MessageUtils.isHandledAudio(pendingMessage) || MessageUtils.isPendingAudio(pendingMessage)) {
                        VoicePlayer.getInstance().stop();
                    } else {
                        // isListenerRegistered keeps the listener from being added twice. The
                        // listener object is created once and reused across plays.
                        if (!isListenerRegistered && autoPlayNext) {
                            isListenerRegistered = true;
                            if (messageListener == null) {
                                messageListener = new MessageListener() {
                                    @Override
                                    public void onAdded(List<Message> messages, DataType dataType) {
                                    }

                                    @Override
                                    public void onRemoved(List<Message> messages) {
                                        checkReferencedMessage(messages, true);
                                    }

                                    @Override
                                    public void onChanged(List<Message> messages) {
                                        checkReferencedMessage(messages, false);
                                    }

                                    // stops playback once the referenced message is gone or handled
                                    private void checkReferencedMessage(List<Message> messages, boolean removed) {
                                        // pendingMessage is read when the callback fires, so a
                                        // later onStart that changes it is respected.
                                        Message referenced = pendingMessage;
                                        if (referenced == null || messages == null) {
                                            return;
                                        }
                                        for (Message message : messages) {
                                            if (message != null && message.messageId() == referenced.messageId()) {
                                                if (removed || MessageUtils.isHandledAudio(message)
                                                        || MessageUtils.isPendingAudio(message)) {
                                                    VoicePlayer.getInstance().stop();
                                                }
                                                return;
                                            }
                                        }
                                    }
                                };
                            }
                            IMEngine.getIMService(MessageService.class).addMessageListener(messageListener);
                        }
                    }
                }
            }
        }

        @Override
        public void onResume(Object audioId) {
            registerSensor();
        }

        @Override
        public void onPause(Object audioId) {
            resetVoiceMode();
            unregisterSensor();
            refreshCountDown();
        }

        @Override
        public void onStop(Object audioId) {
            resetVoiceMode();
            unregisterSensor();
            refreshCountDown();
        }

        @Override
        public void onError(Object audioId, int errorCode) {
            resetVoiceMode();
            unregisterSensor();
            unregisterMessageListener();
            playingMessageId = -1;
        }

        @Override
        public void onComplete(Object audioId) {
            try {
                unregisterMessageListener();
                refreshCountDown();
                if (recordView != null && recordView.isRecording()) {
                    return;
                }
                // When the next unread audio is queued, the sensor and mode stay as they are so
                // the next message plays on the same route.
                boolean scrolled = scrollToNextUnreadAudio(msgIdText, markedRead);
                if (!scrolled) {
                    resetVoiceMode();
                    unregisterSensor();
                }
            } catch (Throwable t) {
                t.getMessage();
            }
        }

        // This starts the countdown for a received message that was played. It also updates its
        // cached view holder, which is keyed by message id.
        private void refreshCountDown() {
            if (chatAdapter == null || TextUtils.isEmpty(msgIdText)) {
                return;
            }
            List<Message> dataSource = chatAdapter.getMessages();
            if (dataSource == null || dataSource.size() <= 0) {
                return;
            }
            long mid = Long.valueOf(msgIdText);
            for (Message message : dataSource) {
                if (message.messageId() == mid) {
                    if (AppContextHolder.getInstance().userManager.getCurrentUid() != message.senderId()) {
                        final Conversation conversation = message.conversation();
                        if (conversation == null) {
                            continue;
                        }
                        MessageCountDownManager.CountDownInfo countDown =
                                MessageCountDownManager.getInstance().startCountDown(message, conversation.tag());
                        Map<Long, AbsChatViewHolder> cache = chatAdapter.holderCache;
                        if (cache != null) {
                            AbsChatViewHolder cacheHolder = cache.get(mid);
                            if (cacheHolder != null) {
                                cacheHolder.bindCountDown(countDown);
                            }
                        }
                    }
                }
            }
        }
    };

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
