package com.alibaba.android.dingtalkim.base.chat;

import java.io.File;
import java.util.List;

/**
 * The panel shown while the voice button is held: it records, follows the finger (up to cancel)
 * and tells its listener how the recording went. Durations are in seconds.
 */
public interface IVoiceRecordView {

    interface VoiceRecordViewListener {
        void onVoiceRecordCancel(int duration, File file);

        void onVoiceRecordFinish(int duration, File file, boolean skipped, String originName, List<Integer> silenceRecords);

        void onVoiceRecordBegin(String rid);

        void onVoiceRecordViewOpen();

        void onVoiceRecordViewClose();

        void onVoiceRecordInterrupt(long duration, List<Integer> silenceRecords);
    }

    void setRecordListener(VoiceRecordViewListener listener);

    /** The panel's own colour for the held button, or null for the theme's. */
    Integer getBgColor();

    void show(boolean show);

    void move(float rawY);

    void release(float rawY);

    void cancel();

    boolean isRecording();
}
