/*
 * Sets up and tears down a conference session's audio on Android. start saves the current audio
 * mode, acquires the shared audio session and registers a device listener. That listener's changes
 * set the AudioManager mode through ThreadUtils.execute. destroy reverses these steps and restores
 * the saved mode. When volume intelligibility is on, start also registers a VolumeChangeReceiver,
 * which tracks whether the voice-call stream is at maximum, and a SpeakerDeviceListener.
 */
package com.alibaba.android.mozisdk.mozi.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;

import com.alibaba.android.mozisdk.EngineType;
import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.mozisdk.audio.AbstractAudioDevice;
import com.alibaba.android.mozisdk.audio.AudioDeviceListener;
import com.alibaba.android.mozisdk.conf.AudioType;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.mozi.client.McsClientInterface;
import com.alibaba.android.mozisdk.utils.DDLog;

import unnamed.AudioDeviceChangeListener;
import unnamed.AudioDeviceManager;
import unnamed.AudioSessionHelper;
import unnamed.AudioVolumeHelper;
import unnamed.StringUtils;
import unnamed.ThreadUtils;

public final class ConfAudioProcess {
    public Context                     context;
    public AudioDeviceChangeListener   deviceChangeListener;
    public AudioManager                audioManager;
    public VolumeChangeReceiver        volumeChangeReceiver;
    /**
     * Gray flag read once in the constructor. When set, VolumeChangeReceiver takes the volume from
     * the broadcast extra and caches the maximum, instead of asking AudioManager on every
     * broadcast.
     */
    boolean                            fixStreamVolumeAnr;
    /**
     * -2 means no mode has been saved yet. saveAudioMode fills it only while it is -2, and nothing
     * sets it back, so destroy always restores the first mode saved.
     */
    private int                        savedAudioMode              = -2;
    /**
     * Written by start and by destroy. The queued switch reads it under the instance lock, which
     * destroy also holds. A switch queued before destroy but run after it therefore does nothing.
     */
    private volatile boolean           deviceSwitchEnabled         = false;
    int                                maxStreamVolume             = 0;
    IConfSession                       session;
    public AudioDeviceListener         audioDeviceListener         = new AudioDeviceListener() {
                                                                       public final void onAudioDeviceAvailable(final AbstractAudioDevice audioDevice) {}

                                                                       public final void onAudioDeviceUnavailable(final AbstractAudioDevice audioDevice) {}

                                                                       public final void onAudioDeviceChange(final AbstractAudioDevice audioDevice) {
                                                                           // The mode switch is handed to ThreadUtils.execute,
                                                                           // so it runs after this callback has returned. A
                                                                           // null device is ignored.
                                                                           ThreadUtils.execute(new Runnable() {
                                                                               // Runs later, so deviceSwitchEnabled is checked at
                                                                               // run time, not when the change was reported.
                                                                               public final void run() {
                                                                                   synchronized (ConfAudioProcess.this) {
                                                                                   if (!deviceSwitchEnabled) {
                                                                                       return;
                                                                                   }
                                                                                   // Stays true only when the new device is a wired
                                                                                   // headset and both Build.BRAND and Build.DEVICE
                                                                                   // match the one pair tested. Any other device clears
                                                                                   // it; for example, a wired headset on any other
                                                                                   // model clears it.
                                                                                   boolean notContainerMeizuPro7s = true;
                                                                                   if (audioDevice != null) {
                                                                                       if (audioDevice.getAudioType() != AudioType.WiredHeadset || !StringUtils.isEqual("Meizu", Build.BRAND) || !StringUtils.isEqual("PRO7S", Build.DEVICE)) {
                                                                                           notContainerMeizuPro7s = false;
                                                                                       }
                                                                                       if (notContainerMeizuPro7s) {
                                                                                           DDLog.d("ConfAudioProcess", "switch to audio mode2 0");
                                                                                           // For that pair, the wired headset is forced to
                                                                                           // MODE_NORMAL rather than the mode the device
                                                                                           // reports.
                                                                                           AudioVolumeHelper.setAudioMode(audioManager, AudioManager.MODE_NORMAL);
                                                                                           return;
                                                                                       }
                                                                                       DDLog.d("ConfAudioProcess", "switch to audio mode2 " + audioDevice.getAudioMode());
                                                                                       // Every other device gets the mode it reports
                                                                                       // through getAudioMode.
                                                                                       AudioVolumeHelper.setAudioMode(audioManager, audioDevice.getAudioMode());
                                                                                   }
                                                                                   }
                                                                               }
                                                                           });
                                                                       }
                                                                   };

    public ConfAudioProcess(Context context, IConfSession iConfSession) {
        this.context = context;
        this.session = iConfSession;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Needs a non-null session that has a session config. The flag is read only here, so later
        // gray changes do not reach this instance.
        this.fixStreamVolumeAnr = this.session.getSessionConfig().getProperty(SessionConfig.GrayKey.FIX_GET_STREAM_VOLUME_ANR);
    }

    /**
     * True only for the Mcs engine with the VOLUME_INTELLIGIBILITY_ENABLE gray key set. start and
     * destroy each evaluate it to decide whether to register or unregister the receiver and the
     * change listener.
     */
    public final boolean isVolumeIntelligibilityEnabled() {
        boolean intelligibilityEnable = false;
        if (this.session.getEngineType() == EngineType.Mcs && this.session.getSessionConfig().getProperty(SessionConfig.GrayKey.VOLUME_INTELLIGIBILITY_ENABLE)) {
            intelligibilityEnable = true;
        }
        return intelligibilityEnable;
    }

    /**
     * Takes the audio for the session: the mode to restore later is saved, device changes switch
     * the mode, the focus is held, and with volume intelligibility the volume and the output
     * device are followed. destroy undoes each step.
     */
    public final void start() {
        // Must come first, so the mode in effect before any device switch is the one saved.
        saveAudioMode();
        AudioSessionHelper.getInstance(this.context).acquire();
        // Set before the listener is added, so a change reported right after registration passes
        // the runnable's check.
        this.deviceSwitchEnabled = true;
        AudioDeviceManager.HOLDER.getInstance().addListener(this.audioDeviceListener);
        if (isVolumeIntelligibilityEnabled()) {
            this.volumeChangeReceiver = new VolumeChangeReceiver((byte) 0);
            // onReceive also filters on the voice-call stream type, so broadcasts for other
            // streams leave the state unchanged.
            this.context.registerReceiver(this.volumeChangeReceiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
            this.deviceChangeListener = new SpeakerDeviceListener(this);
            AudioDeviceManager.HOLDER.getInstance().addChangeListener(this.deviceChangeListener);
        }
    }

    /**
     * Only the first call stores a mode. Later calls, including those from a later start, keep
     * that value.
     */
    public final void saveAudioMode() {
        if (this.savedAudioMode == -2) {
            this.savedAudioMode = AudioVolumeHelper.getAudioMode(this.audioManager);
            DDLog.d("ConfAudioProcess", "save audio mode " + this.savedAudioMode);
        }
    }

    /**
     * Synchronized on the same lock as the queued switch, so clearing deviceSwitchEnabled cannot
     * interleave with a switch that has already passed its check. The steps run in order: stop
     * switches, drop listeners, restore the mode, then release the audio session acquired in
     * start.
     */
    public final synchronized void destroy() {
        this.deviceSwitchEnabled = false;
        AudioDeviceManager.HOLDER.getInstance().removeListener(this.audioDeviceListener);
        if (isVolumeIntelligibilityEnabled()) {
            unregisterVolumeReceiver();
            unregisterDeviceListener();
        }
        DDLog.d("ConfAudioProcess", "destroy with audio mode " + this.audioManager.getMode());
        // Skipped when start never ran, so destroy alone leaves the mode unchanged.
        if (this.savedAudioMode != -2) {
            DDLog.d("ConfAudioProcess", "restore to audio mode " + this.savedAudioMode);
            AudioVolumeHelper.setAudioMode(this.audioManager, this.savedAudioMode);
        }
        AudioSessionHelper.getInstance(this.context).release();
    }

    /**
     * The null checks make a second call, or a call without start, a no-op. Clearing the field
     * also stops SpeakerDeviceListener from acting.
     */
    private void unregisterVolumeReceiver() {
        if (this.context != null && this.volumeChangeReceiver != null) {
            this.context.unregisterReceiver(this.volumeChangeReceiver);
            this.volumeChangeReceiver = null;
        }
    }

    private void unregisterDeviceListener() {
        if (this.deviceChangeListener != null) {
            AudioDeviceManager.HOLDER.getInstance().removeChangeListener(this.deviceChangeListener);
            this.deviceChangeListener = null;
        }
    }

    public final class VolumeChangeReceiver extends BroadcastReceiver {
        private boolean atMaxVolume = false;
        private boolean volumeSettled = false;

        private VolumeChangeReceiver() {}

        public VolumeChangeReceiver(byte b) {
            this();
        }

        /**
         * Returns true only when the output is the speaker, the last voice-call broadcast showed
         * maximum volume, and nothing threw. If the MCS client or its inner client is null, the
         * render call is skipped but the extension key is still written and true is returned. A
         * throwable is logged and gives false.
         */
        public final boolean enableVolumeIntelligibility() {
            if (AudioType.Speaker != AudioDeviceManager.HOLDER.getInstance().getCurrentAudioType()) {
                return false;
            }
            if (this.atMaxVolume) {
                try {
                    McsClientInterface mcsClientProxy = ConfAudioProcess.this.session.getMcsClient();
                    if (!(mcsClientProxy == null || mcsClientProxy.getClient() == null)) {
                        mcsClientProxy.getClient().getAudioProcessingCtl().enableRenderIntelligibility(true, true);
                    }
                    ConfAudioProcess.this.session.getLocalExtension().put("key_volume_intelligibility", "volume_intelligibility_enable");
                    return true;
                } catch (Throwable th) {
                    DDLog.exception("ConfAudioProcess", th);
                }
            }
            return false;
        }

        public final void onReceive(Context context, Intent intent) {
            boolean streamVolumeIsMaxVol;
            // The -1 default never equals STREAM_VOICE_CALL, so an intent without a stream type is
            // ignored.
            if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION") && intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1) == AudioManager.STREAM_VOICE_CALL) {
                if (ConfAudioProcess.this.fixStreamVolumeAnr) {
                    int streamVolumeCur = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", -1);
                    // -1 marks a missing value extra, and only then is AudioManager queried.
                    if (streamVolumeCur == -1) {
                        streamVolumeCur = ConfAudioProcess.this.audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                    }
                    if (ConfAudioProcess.this.maxStreamVolume == 0) {
                        ConfAudioProcess.this.maxStreamVolume = ConfAudioProcess.this.audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
                    }
                    // Example: with a cached maximum of 7, a value extra of 7 sets atMaxVolume
                    // true, and a later extra of 5 sets it false.
                    if (ConfAudioProcess.this.maxStreamVolume == streamVolumeCur) {
                        streamVolumeIsMaxVol = true;
                    } else {
                        streamVolumeIsMaxVol = false;
                    }
                } else {
                    streamVolumeIsMaxVol = ConfAudioProcess.this.audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL) == ConfAudioProcess.this.audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
                }
                if (streamVolumeIsMaxVol != this.atMaxVolume) {
                    this.atMaxVolume = streamVolumeIsMaxVol;
                }
            }
        }
    }
}
