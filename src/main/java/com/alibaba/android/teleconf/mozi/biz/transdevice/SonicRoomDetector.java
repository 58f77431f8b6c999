/*
 * Listens for a sonic code through the sonic detector library and turns it into room details with
 * a server query, reporting the outcome through a DetectCallback. startDetect turns off the
 * session's recording and playback and sets the volume to 0. A task posted one second later
 * creates the engine and arms a timeout. Detection events, the timeout and query results all end
 * on the main thread in stopDetect, which releases the engine and restores the audio. The started
 * flag, engine holder, callback and saved volume are the state these steps share.
 */
package com.alibaba.android.teleconf.mozi.biz.transdevice;

import android.content.Context;
import android.media.AudioManager;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.android.mozisdk.utils.RequestCallback;
import com.alibaba.android.teleconf.sdk.idl.model.QueryRoomByServerCodeParam;
import com.alibaba.android.teleconf.sdk.idl.model.QueryRoomByServerCodeResult;
import com.alibaba.android.teleconf.sdk.idl.service.ServerCodeIService;
import com.dingtalk.sonic.EngineConfigure;
import com.dingtalk.sonic.SonicDetector;

import unnamed.AudioVolumeHelper;
import unnamed.NumberParser;
import unnamed.ServiceLocator;
import unnamed.SonicDetectorHolder;
import unnamed.ThreadUtils;

public final class SonicRoomDetector {
    static final String TAG = "SonicRoomDetector";
    /**
     * Timeout in milliseconds (5000). It is counted from when the engine starts, so with the 1000
     * ms start delay a room with no code fails about 6 s after startDetect.
     */
    private static final int TIMEOUT = 5 * 1000;

    Context context;

    private IConfSession session;

    /**
     * Guards both entry points: a second start while running is ignored, and stop does nothing
     * unless a start happened, so each teardown runs once.
     */
    private boolean started;

    /**
     * Volume read before muting; stopDetect writes it back only if the session has not ended.
     */
    private int savedVolume;

    SonicDetectorHolder sonicEngine;

    private Runnable startTask;

    public SonicRoomDetector(Context context, IConfSession session) {
        this.context = context;
        this.session = session;
    }

    public void startDetect(final DetectCallback callback) {
        if (started) {
            return;
        }
        started = true;

        // 停止推流
        session.enableAudioRecord(false);
        // 停止播放
        session.enableAudioPlay(false);
        // 调整音量至静音
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The volume must be read before it is set to 0, otherwise stopDetect would restore
        // silence.
        savedVolume = AudioVolumeHelper.getVolume(audioManager);
        AudioVolumeHelper.setVolume(audioManager, 0);

        // start detecting after a 1s delay
        startTask = new Runnable() {
            @Override
            public void run() {
                DDLog.d(TAG, "start detect room info with sonic");
                EngineConfigure engineConfigure = new EngineConfigure(EngineConfigure.EngineType.TMSONIC);
                // The engine is created only inside the delayed task, so a stopDetect within the
                // first second just removes this task and no engine ever exists.
                sonicEngine = SonicDetectorHolder.create(context, engineConfigure);
                // The callback is stored only here, so if stopDetect cancels the start task first,
                // the caller is never notified.
                SonicRoomDetector.this.callback = callback;
                sonicEngine.getDetector().startDetect(new SonicDetector.IDetectListener() {
                    @Override
                    public void onDetectBegin() {
                        DDLog.d(TAG, "sonic detect begin");
                    }

                    @Override
                    public void onDetectEnd() {
                    }

                    @Override
                    public void onDetected(final String code) {
                        // Listener events are posted to the main thread, where the start and
                        // timeout tasks also run, so the engine, callback and flag are updated
                        // from one thread.
                        ThreadUtils.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                DDLog.d(TAG, "sonic detected code : " + code);
                                // Releasing stops listening at once, but the timeout stays armed
                                // until stopDetect; if it fires while the room query is pending,
                                // stopDetect clears the callback and the later query result is
                                // dropped.
                                releaseEngine();
                                getRoomInfoWithSonicCode(code);
                            }
                        });
                    }

                    @Override
                    public void onDetectError(final int errorCode, final String errorMsg) {
                        ThreadUtils.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                if (SonicRoomDetector.this.callback != null) {
                                    SonicRoomDetector.this.callback.onFail(errorCode, errorMsg);
                                }
                                // onFail is delivered before stopDetect because stopDetect nulls
                                // the callback.
                                stopDetect();
                            }
                        });
                    }
                });
                // The timeout is armed only after detection has started, and stopDetect removes
                // it.
                ThreadUtils.getMainHandler().postDelayed(timeoutTask, TIMEOUT);
            }
        };
        ThreadUtils.getMainHandler().postDelayed(startTask, 1000);
    }

    public void stopDetect() {
        DDLog.d(TAG, "start detect room info with sonic");
        if (!started) {
            return;
        }
        started = false;
        // Removing startTask covers a stop during the one-second delay; removing timeoutTask keeps
        // an old timeout from reporting failure after a later restart.
        ThreadUtils.getMainHandler().removeCallbacks(startTask);
        releaseEngine();
        ThreadUtils.getMainHandler().removeCallbacks(timeoutTask);
        // With the callback null, any late detection, timeout or query result skips notification.
        callback = null;

        // If the conference has already ended, recording, playback and volume are left as they
        // are.
        if (session.getState() != IConfSession.ConfState.Ended) {
            session.enableAudioRecord(true);
            session.enableAudioPlay(true);
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            AudioVolumeHelper.setVolume(audioManager, savedVolume);
        }
    }

    void releaseEngine() {
        if (sonicEngine != null) {
            DDLog.d(TAG, "stop sonic detector");
            sonicEngine.getDetector().stopDetect();
            sonicEngine.getDetector().releaseDetector();
            sonicEngine = null;
        }
    }

    DetectCallback callback;

    /**
     * One timeout task per instance, so removeCallbacks in stopDetect matches the exact Runnable
     * posted by the start task.
     */
    Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            DDLog.d(TAG, "sonic detect timeout");
            if (callback != null) {
                callback.onFail(-1, "timeout");
            }
            stopDetect();
        }
    };

    private void getRoomInfoWithSonicCode(final String code) {
        DDLog.d(TAG, "getRoomInfoWithSonicCode, " + code);
        // The detected code is sent as currentCode; both the success and the failure handler hop
        // to the main thread and finish with stopDetect.
        ServerCodeIService queryService = ServiceLocator.getService(ServerCodeIService.class);
        QueryRoomByServerCodeParam param = new QueryRoomByServerCodeParam();
        param.currentCode = code;
        queryService.queryRoomByServerCode(param, new RequestCallback<QueryRoomByServerCodeResult>() {
            @Override
            public void onLoadSuccess(final QueryRoomByServerCodeResult result) {
                DDLog.d(TAG, "queryRoomByServerCode success, " + result.roomName);
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (SonicRoomDetector.this.callback != null) {
                            DetectResult2 detectResult = new DetectResult2();
                            detectResult.result = result;
                            detectResult.code = code;
                            SonicRoomDetector.this.callback.onSuccess(detectResult);
                        }
                        stopDetect();
                    }
                });
            }

            @Override
            public void onException(final String code, final String message, Throwable throwable) {
                DDLog.d(TAG, "queryRoomByServerCode failed, " + code + ", " + message);
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (SonicRoomDetector.this.callback != null) {
                            // The string error code becomes the int that onFail expects via
                            // NumberParser.parseInt, with 0 as its second argument.
                            SonicRoomDetector.this.callback.onFail(NumberParser.parseInt(code, 0), message);
                        }
                        stopDetect();
                    }
                });
            }
        });
    }



    /**
     * Success payload: the code that was heard and the server's room lookup result for it.
     */
    public static final class DetectResult2 {
        public String code;

        public QueryRoomByServerCodeResult result;
    }

    /**
     * Called on the main thread; a timeout reports errorCode -1 with message "timeout", and a
     * query failure reports the parsed server code and message.
     */
    public interface DetectCallback {
        void onSuccess(DetectResult2 result);

        void onFail(int errorCode, String errorMsg);
    }
}
