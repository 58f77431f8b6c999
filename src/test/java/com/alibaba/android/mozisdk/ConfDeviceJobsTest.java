/*
 * Each test starts a call through ConfTestEngine and checks one device-side job. The jobs are:
 * closing music mode sets the noise-suppression flags on the engine's AudioProcessingCtl; enabling
 * lighting deletes a wav dump but keeps the log; the performance evaluator reports the rounded
 * mean of two trackers after its delay; and BackgroundStateService follows a Robolectric activity
 * through pause and resume. Flags go into ConfTestEngine.GRAYS before call(), so the session
 * starts with them in place. Results that land off the test thread are polled with short sleeps
 * and then asserted.
 */
package com.alibaba.android.mozisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.deviceevaluator.DeviceEvaluatorService;
import com.alibaba.android.mozisdk.conf.service.AudioEffectService;
import com.alibaba.android.mozisdk.conf.service.DumpAudioService;
import com.alibaba.android.mozisdk.mozi.client.MoziClient;
import com.alibaba.doraemon.ArtifactFetcher;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import owt.base.AudioProcessingCtl;
import unnamed.BackgroundStateService;
import unnamed.DeviceFdTracker;
import unnamed.DeviceMemoryTracker;

/** The call's audio effects and dumps, the device performance level, and the app going to the background. */
@RunWith(RobolectricTestRunner.class)
public class ConfDeviceJobsTest {

    @Before
    public void setUp() {
        ConfTestEngine.init("6001");
    }

    @Test
    public void closingMusicModeSetsNoiseSuppressionAndLightingClearsAudioDumps() throws Exception {
        ConfTestEngine.GRAYS.put("enhance_noise_music_mode_enable", "true");
        IConfSession session = ConfTestEngine.call("music");
        AudioProcessingCtl audio = ((MoziClient) session.getMcsClient()).getClient().getAudioProcessingCtl();
        AudioEffectService effects = session.getAPI(AudioEffectService.class);

        // Mode 1 is expected to give plain noise suppression with the enhanced flag off, and mode
        // 2 to switch the enhanced flag on; noiseSuppression stays true in both cases.
        effects.closeMusicMode(1);
        // waitFor polls instead of asserting at once because the flags change asynchronously after
        // closeMusicMode returns.
        waitFor(audio, false);
        assertTrue(audio.noiseSuppression);
        effects.closeMusicMode(2);
        waitFor(audio, true);
        assertTrue(audio.noiseSuppression);

        // Both files are created in the session's log directory so the next step can show which of
        // them lighting removes: the wav dump goes and the log stays.
        File dir = new File(session.getLogDirPath());
        File wav = new File(dir, "mic.wav");
        File log = new File(dir, "call.log");
        assertTrue(wav.createNewFile() && log.createNewFile());
        session.getAPI(DumpAudioService.class).enableLighting(true, true);
        // The loop polls for at most 500 × 10 ms, about 5 s, so a deletion that never happens
        // fails the assertion instead of hanging the test.
        for (int i = 0; i < 500 && wav.exists(); i++) {
            Thread.sleep(10);
        }
        assertFalse(wav.exists());
        assertTrue(log.exists());
        assertTrue(audio.lighting);
    }

    @Test
    public void performanceLevelIsTheRoundedMeanOfTheTrackersAfterThirtySeconds() throws Exception {
        ConfTestEngine.GRAYS.put("enable_performance_evaluator", "true");
        IConfSession session = ConfTestEngine.call("evaluated");
        DeviceEvaluatorService evaluator = session.getAPI(DeviceEvaluatorService.class);
        // The trackers' levels are averaged as a float and then rounded: levels 2 and 3 give 2.5,
        // which Math.round turns into 3. Integer division would drop the half and give 2.
        int expected = Math.round((new DeviceMemoryTracker().getRuntimeLevel() + new DeviceFdTracker().getRuntimeLevel()) / 2f);
        // Advancing the main looper by 30 s runs the evaluator's delayed work without waiting in
        // real time; the loop below then allows for any remaining asynchronous step.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        for (int i = 0; i < 500 && evaluator.getCurrentPerformanceLevel() != expected; i++) {
            Thread.sleep(10);
        }
        assertEquals(expected, evaluator.getCurrentPerformanceLevel());
    }

    @Test
    public void goingToTheBackgroundDuringTheCallIsRemembered() {
        // The fetcher hands this one monitor out for LIFECYCLE_ARTIFACT, so whatever looks up that
        // artifact sees the lifecycle of the activity driven below.
        final LifecycleMonitor monitor = LifecycleMonitor.create(RuntimeEnvironment.getApplication());
        Doraemon.registerArtifactFetcher(LifecycleMonitor.LIFECYCLE_ARTIFACT, new ArtifactFetcher() {
            @Override
            public Object getArtifact() {
                return monitor;
            }
        });
        // setup() takes the activity to resumed before the call starts, so the session begins in
        // the foreground; pause().stop() then moves the app to the background.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        IConfSession session = ConfTestEngine.call("background");
        BackgroundStateService background = session.getAPI(BackgroundStateService.class);
        assertFalse(background.inBackground);
        screen.pause().stop();
        assertTrue(background.inBackground);
        screen.start().resume();
        assertFalse(background.inBackground);
        // wasBackgrounded stays true after the return to the foreground, while inBackground
        // follows the current state.
        assertTrue(background.wasBackgrounded);
    }

    /**
     * Waits up to 500 × 10 ms until noise suppression is on and the enhanced flag equals the
     * wanted value. Only the enhanced flag is asserted here, so callers assert noiseSuppression
     * themselves.
     */
    private static void waitFor(AudioProcessingCtl audio, boolean enhanced) throws InterruptedException {
        for (int i = 0; i < 500 && !(audio.noiseSuppression && audio.enhanceNoiseSuppression == enhanced); i++) {
            Thread.sleep(10);
        }
        assertEquals(enhanced, audio.enhanceNoiseSuppression);
    }
}
