// Stand-in for the RTC engine's audio processing: keeps the switches it is given; no audio is processed. Posted work runs at once.
package owt.base;

import owt.base.api.IAudioProcessCtl;

public class AudioProcessingCtl implements IAudioProcessCtl {
    public boolean musicMode;
    public boolean noiseSuppression;
    public boolean enhanceNoiseSuppression;
    public boolean echoCancellation;
    public boolean renderIntelligibility;
    public boolean lighting;
    public boolean vadReport;

    public static void postRunnable(String name, Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }

    public static void postRunnable(String name, Runnable runnable, boolean async) {
        postRunnable(name, runnable);
    }

    @Override
    public void enableMusicMode(boolean enable, boolean async) {
        musicMode = enable;
    }

    @Override
    public void enableNoiseSuppression(boolean enable, boolean async) {
        noiseSuppression = enable;
    }

    @Override
    public void enableEhanceNoiseSuppression(boolean enable, boolean async) {
        enhanceNoiseSuppression = enable;
    }

    @Override
    public void enableEchoCancellation(boolean enable, boolean async) {
        echoCancellation = enable;
    }

    @Override
    public void enableRenderIntelligibility(boolean enable, boolean async) {
        renderIntelligibility = enable;
    }

    @Override
    public void enableVadReport(boolean enable, boolean async) {
        vadReport = enable;
    }

    @Override
    public void enableLighting(boolean enable, String dumpDir, boolean async) {
        lighting = enable;
    }

    /** The engine takes the client audio config (JSON text); this stand-in has no audio to apply it to. */
    public void updateClientAudioConfig(String config, boolean async) {
    }
}
