// Stand-in for the RTC engine's audio processing controls (noise suppression, music mode ...).
package owt.base.api;

public interface IAudioProcessCtl {
    void enableMusicMode(boolean enable, boolean async);

    void enableNoiseSuppression(boolean enable, boolean async);

    void enableEhanceNoiseSuppression(boolean enable, boolean async);

    void enableEchoCancellation(boolean enable, boolean async);

    void enableRenderIntelligibility(boolean enable, boolean async);

    void enableLighting(boolean enable, String dumpDir, boolean async);

    void enableVadReport(boolean enable, boolean async);
}
