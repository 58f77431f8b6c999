package unnamed;

import com.alibaba.android.dingtalk.common.multimedia.record.RecordError;

import java.util.List;

/** Told what the audio recorder does; every callback does nothing unless overridden. */
public abstract class AudioRecordListener {

    public void onStart(String filePath) {
    }

    public void onResume() {
    }

    /** One encoded (Ogg/Opus) frame of the recording. */
    public void onFrameRecorded(boolean isLast, int sequence, byte[] frameData) {
    }

    public void onPause(long duration) {
    }

    public void onStop(String filePath, long duration) {
    }

    public void onError(RecordError errorCode) {
    }

    public void notifySampleResult(long sampleSeconds, List<Integer> list) {
    }

    public void recordError() {
    }

    public void recordError(String errMsg) {
    }

    public void recordFileSize(long fileSize, int duration) {
    }

    /** The latest volume samples. */
    public void volume(List<Integer> volume) {
    }
}
