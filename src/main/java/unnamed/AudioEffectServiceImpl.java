/*
 * Switches the conference audio between a music mode and a communication mode, and toggles echo
 * cancellation, through the session's audio-processing and audio-device controls. attach, or the
 * session constructor, caches both controls from the session's client. attach also reads a
 * lazy-load flag that decides where the screencast and publish-service updates run: on the calling
 * thread, or inside the background task. The processing changes run through ThreadUtils.execute,
 * and the device re-initialisation is then posted separately through
 * AudioProcessingCtl.postRunnable. musicModeOn is set when music mode opens and cleared when it
 * closes, and decides whether closing music mode also re-initialises the device options.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.mozisdk.audio.AbstractAudioDevice;
import com.alibaba.android.mozisdk.conf.AudioType;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.AudioEffectService;
import com.alibaba.android.mozisdk.conf.service.PublishService;
import com.alibaba.android.mozisdk.conf.service.ServiceEngineRestrict;
import com.alibaba.android.mozisdk.conf.service.lazy.ServiceLoadRestrict;

import owt.base.AudioProcessingCtl;
import owt.base.OwtSessionConfig;
import owt.base.api.IAudioDeviceCtl;
import owt.base.api.IAudioProcessCtl;

/**
 * 音频效果管理
 */
@ServiceEngineRestrict(ServiceEngineRestrict.Scope.MCS)
@ServiceLoadRestrict(ServiceLoadRestrict.LoadScope.WHEN_USE)
public class AudioEffectServiceImpl extends BaseService implements AudioEffectService {
    /**
     * Session whose client supplies both controls and whose publish and screencast services
     * receive the mode changes. It is null until attach or the session constructor runs, which is
     * what the session checks in the mode methods guard against.
     */
    IConfSession confSession;
    /**
     * 音频处理
     */
    private IAudioProcessCtl audioProcessCtl;
    /**
     * Device control used to re-initialise the audio options after a mode switch; it is obtained
     * from the same client as audioProcessCtl.
     */
    IAudioDeviceCtl audioDeviceCtl;

    /**
     * True from the point openMusicMode's task enables music mode until closeMusicMode's task
     * clears it. When it is false, closeMusicMode skips the device re-initialisation.
     */
    private boolean musicModeOn;
    /**
     * Read from the session config only in attach. When true, the screencast save and the
     * stream-role change happen synchronously before the background task; when false they happen
     * inside it. It stays false when the session constructor is used, because that path never
     * reads it.
     */
    private boolean lazyLoadEnabled;

    /**
     * Leaves the session and both controls null until attach is called.
     */
    public AudioEffectServiceImpl() {
    }

    /**
     * Caches the two controls straight from the session but does not read the lazy-load flag, so
     * the mode methods take the in-task path.
     */
    public AudioEffectServiceImpl(IConfSession session) {
        this.confSession = session;
        audioProcessCtl = this.confSession.getMcsClient().getClient().getAudioProcessingCtl();
        audioDeviceCtl = this.confSession.getMcsClient().getClient().getAudioDeviceCtl();
    }

    @Override
    public final void attach(Context context, IConfSession session) {
        // Lets the base class keep its own session reference before this class caches the same
        // session and its controls.
        super.attach(context, session);

        this.confSession = session;
        audioProcessCtl = this.confSession.getMcsClient().getClient().getAudioProcessingCtl();
        audioDeviceCtl = this.confSession.getMcsClient().getClient().getAudioDeviceCtl();

        lazyLoadEnabled = this.confSession.getSessionConfig().getProperty(SessionConfig.GrayKey.OPT_LAZY_LOAD_SERVICES_ENABLE);
    }

    @Override
    public void openMusicMode() {
        // With lazy loading, the session check and the stream-role change run here on the caller's
        // thread, so a missing publish service aborts before any background work is queued.
        if (lazyLoadEnabled) {
            if (confSession == null || null == confSession.getPublishService()) {
                //没有正确执行初始化函数
                return;
            }
            if (confSession.getScreencastService() != null) {
                confSession.getScreencastService().saveAudioMusicMode(true);
            }
            confSession.getPublishService().setAudioStreamRole("camera", PublishService.AudioStreamRole.MULTIMEDIA.name());
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (!lazyLoadEnabled) {
                    if (confSession == null || null == confSession.getPublishService()) {
                        //没有正确执行初始化函数
                        return;
                    }
                    if (confSession.getScreencastService() != null) {
                        confSession.getScreencastService().saveAudioMusicMode(true);
                    }
                }
                audioProcessCtl.enableMusicMode(true, true);
                if (!lazyLoadEnabled) {
                    confSession.getPublishService().setAudioStreamRole("camera", PublishService.AudioStreamRole.MULTIMEDIA.name());
                }
                // Set only after music mode is enabled, so a later closeMusicMode knows it must
                // restore the device options.
                musicModeOn = true;
                // bluetoothUse is true only when the client exists, the bluetooth gray flag is on
                // and the current device is Bluetooth or A2dp. The third argument to
                // initAudioOptions is true here and false in closeMusicMode, and option 0 is then
                // selected.
                AudioProcessingCtl.postRunnable("openMusicMode", new Runnable() {
                    @Override
                    public void run() {
                        boolean bluetoothUse = confSession.getMcsClient() != null && confSession.getMcsClient().getClient()
                                .getOwtSessionConfig().getProperty(OwtSessionConfig.GrayKey.IS_BLUETOOTH_USE_AUDIO_DEFAULT) &&
                                isBluetoothDevice(AudioDeviceManager.Holder.getInstance().currentDevice);
                        audioDeviceCtl.initAudioOptions(true, bluetoothUse, true, "");
                        audioDeviceCtl.switchAudioDeviceOption(0);

                    }
                }, true);
            }
        });
    }

    @Override
    public void closeMusicMode(final int aecType) {
        if (lazyLoadEnabled) {
            if (confSession == null || null == confSession.getPublishService()) {
                //没有正确执行初始化函数
                return;
            }
            if (confSession.getScreencastService() != null) {
                confSession.getScreencastService().saveAudioMusicMode(false);
            }
            confSession.getPublishService().setAudioStreamRole("camera", PublishService.AudioStreamRole.COMMUNICATION.name());
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (!lazyLoadEnabled) {
                    if (confSession == null || null == confSession.getPublishService()) {
                        //没有正确执行初始化函数
                        return;
                    }
                    if (confSession.getScreencastService() != null) {
                        confSession.getScreencastService().saveAudioMusicMode(false);
                    }
                }
                audioProcessCtl.enableMusicMode(false, true);
                if (!lazyLoadEnabled) {
                    confSession.getPublishService().setAudioStreamRole("camera", PublishService.AudioStreamRole.COMMUNICATION.name());
                }

                // aecType selects noise suppression after leaving music mode. 2 turns on both
                // normal and enhanced suppression, 1 turns on normal and turns off enhanced, and
                // any other value, such as 0, turns normal suppression off without touching the
                // enhanced setting.
                if (2 == aecType) {
                    audioProcessCtl.enableNoiseSuppression(true, true);
                    audioProcessCtl.enableEhanceNoiseSuppression(true, true);
                } else if (1 == aecType) {
                    audioProcessCtl.enableNoiseSuppression(true, true);
                    audioProcessCtl.enableEhanceNoiseSuppression(false, true);
                } else {
                    audioProcessCtl.enableNoiseSuppression(false, true);
                }
                // Device options are restored only if this instance opened music mode. musicModeOn
                // is cleared right after posting, before the posted task has necessarily run.
                if (musicModeOn) {
                    AudioProcessingCtl.postRunnable("closeMusicMode", new Runnable() {
                        @Override
                        public void run() {
                            boolean bluetoothUse = confSession.getMcsClient() != null && confSession.getMcsClient().getClient()
                                    .getOwtSessionConfig().getProperty(OwtSessionConfig.GrayKey.IS_BLUETOOTH_USE_AUDIO_DEFAULT) &&
                                    isBluetoothDevice(AudioDeviceManager.Holder.getInstance().currentDevice);
                            audioDeviceCtl.initAudioOptions(true, bluetoothUse, false, "");
                            audioDeviceCtl.switchAudioDeviceOption(0);
                        }
                    }, true);
                    musicModeOn = false;
                }
            }
        });
    }

    @Override
    public void toggleEchoCancellation(final boolean enable) {
        // Passes enable to echo cancellation on a background thread, with no session check and no
        // state change.
        ThreadUtils.execute(new Runnable() {

            @Override
            public void run() {
                audioProcessCtl.enableEchoCancellation(enable, true);
            }
        });
    }

    /**
     * 当前音频设备是否为蓝牙设备
     */
    private static boolean isBluetoothDevice(AbstractAudioDevice device) {
        // Null gives false; otherwise the result is true when e() yields AudioType.Bluetooth or
        // AudioType.A2dp.
        return device != null && (device.e() == AudioType.Bluetooth || device.e() == AudioType.A2dp);
    }
}
