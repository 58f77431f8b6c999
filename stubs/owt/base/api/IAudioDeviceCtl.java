// Stand-in for the RTC engine's audio device controls.
package owt.base.api;

public interface IAudioDeviceCtl {
    void initAudioOptions(boolean communication, boolean bluetooth, boolean musicMode, String extra);

    void switchAudioDeviceOption(int option);
}
