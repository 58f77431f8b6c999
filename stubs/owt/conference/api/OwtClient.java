// Stand-in for the RTC engine's conference client: holds its session config and audio controls; no media flows.
package owt.conference.api;

import org.webrtc.mozi.WindowRotationContextHelper;

import owt.base.AudioProcessingCtl;
import owt.base.OwtSessionConfig;
import owt.base.api.IAudioDeviceCtl;

public class OwtClient {
    private final OwtSessionConfig sessionConfig;
    private final AudioProcessingCtl audioProcessingCtl = new AudioProcessingCtl();
    private final IAudioDeviceCtl audioDeviceCtl = new IAudioDeviceCtl() {
        @Override
        public void initAudioOptions(boolean communication, boolean bluetooth, boolean musicMode, String extra) {
        }

        @Override
        public void switchAudioDeviceOption(int option) {
        }
    };
    private WindowRotationContextHelper.WindowContext windowContext;

    public OwtClient(OwtSessionConfig sessionConfig) {
        this.sessionConfig = sessionConfig;
    }

    public OwtSessionConfig getOwtSessionConfig() {
        return sessionConfig;
    }

    public boolean isMultiProcess() {
        return false;
    }

    public long getRemoteProcessLaunchTime() {
        return 0;
    }

    public AudioProcessingCtl getAudioProcessingCtl() {
        return audioProcessingCtl;
    }

    public IAudioDeviceCtl getAudioDeviceCtl() {
        return audioDeviceCtl;
    }

    public void setWindowContext(WindowRotationContextHelper.WindowContext context) {
        this.windowContext = context;
    }

    public VideoRenderFactory getVideoRenderFactory() {
        return null;
    }
}
