/*
 * A recording panel driven in a fixed order: show(true) starts, move tracks the finger, and
 * release or cancel ends. show makes the panel visible, gets the audio artifact, starts recording
 * and notes the start time. release sends unless the final position is in the cancel zone. Both
 * ending routes go through stop, which ends recording, hides the panel and returns whole seconds,
 * so a second end call is ignored.
 */
package com.alibaba.android.dingtalkim.views;

import android.content.Context;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.base.chat.IVoiceRecordView;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.audio.AudioMagician;

import java.io.File;
import java.util.ArrayList;

import unnamed.ActivityUtils;
import unnamed.R;

/**
 * The voice recording panel over the chat. Showing it starts a recording through the app's audio
 * engine; releasing the finger in the lower half of the screen finishes it, above that (or on
 * cancel) it is dropped.
 */
public class VoiceRecordView extends FrameLayout implements IVoiceRecordView {
    private final TextView tip;
    private VoiceRecordViewListener listener;
    private AudioMagician recorder;
    private String recordPath;
    private long startTime;
    private boolean recording;
    private boolean cancelZone;

    public VoiceRecordView(Context context) {
        super(context);
        tip = new TextView(context);
        tip.setGravity(Gravity.CENTER);
        tip.setBackgroundColor(0xCC000000);
        tip.setTextColor(0xFFFFFFFF);
        addView(tip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(View.GONE);
    }

    @Override
    public void setRecordListener(VoiceRecordViewListener listener) {
        this.listener = listener;
    }

    @Override
    public Integer getBgColor() {
        return null;
    }

    @Override
    public void show(boolean show) {
        // Ignores hide requests and repeated shows while recording, so a running recording never
        // restarts; the panel is hidden only in stop.
        if (!show || recording) {
            return;
        }
        setVisibility(View.VISIBLE);
        cancelZone = false;
        tip.setText(R.string.im_voice_release_to_send);
        // The listener is read once into a local, so both callbacks reach the same listener even
        // if it is replaced meanwhile.
        VoiceRecordViewListener l = listener;
        if (l != null) {
            l.onVoiceRecordViewOpen();
        }
        recorder = (AudioMagician) Doraemon.getArtifact(AudioMagician.AUDIO_ARTIFACT);
        // The returned path is kept because release and cancel build the File handed to the
        // listener from it.
        recordPath = recorder.startRecord();
        startTime = SystemClock.elapsedRealtime();
        recording = true;
        if (l != null) {
            l.onVoiceRecordBegin(new File(recordPath).getName());
        }
    }

    @Override
    public void move(float rawY) {
        if (!recording) {
            return;
        }
        // Example: with a release Y of 2000, a finger at 900 is in the cancel zone and one at 1100
        // is not.
        cancelZone = rawY < ActivityUtils.getDefaultReleaseY(getContext()) / 2;
        tip.setText(cancelZone ? R.string.im_voice_release_to_cancel : R.string.im_voice_release_to_send);
    }

    @Override
    public void release(float rawY) {
        // Recomputing the zone from the lift point makes that point, not the last move, decide
        // between sending and cancelling.
        move(rawY);
        if (cancelZone) {
            cancel();
            return;
        }
        int duration = stop();
        // A negative duration means no recording was running, so no callbacks fire.
        if (duration < 0) {
            return;
        }
        VoiceRecordViewListener l = listener;
        if (l != null) {
            File file = new File(recordPath);
            l.onVoiceRecordFinish(duration, file, false, file.getName(), new ArrayList<Integer>());
            l.onVoiceRecordViewClose();
        }
    }

    @Override
    public void cancel() {
        int duration = stop();
        if (duration < 0) {
            return;
        }
        VoiceRecordViewListener l = listener;
        if (l != null) {
            l.onVoiceRecordCancel(duration, new File(recordPath));
            l.onVoiceRecordViewClose();
        }
    }

    @Override
    public boolean isRecording() {
        return recording;
    }

    /** Ends the recording and hides the panel; answers the seconds recorded, -1 when none ran. */
    private int stop() {
        if (!recording) {
            return -1;
        }
        recording = false;
        recorder.stopRecord();
        setVisibility(View.GONE);
        // Integer division truncates, so 2999 ms gives 2 and a sub-second recording reports 0.
        return (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
    }
}
