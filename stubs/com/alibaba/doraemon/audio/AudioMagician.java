// Stand-in for the Doraemon audio engine (player/recorder device): a plain stand-in that plays nothing and
// records silence (the device has no microphone here), so it is never busy.
package com.alibaba.doraemon.audio;

public class AudioMagician {

    public static final String AUDIO_ARTIFACT = "AUDIO";

    public boolean isPlaying() {
        return false;
    }

    public boolean isRecording() {
        return false;
    }

    /** Position of the playing clip in ms; nothing plays here. */
    public long getCurrentPosition() {
        return 0;
    }

    private String recordingPath;

    /** Starts recording into a cache file and answers its path. */
    public String startRecord() {
        recordingPath = new java.io.File(System.getProperty("java.io.tmpdir"), "audio_" + System.nanoTime() + ".ogg").getPath();
        return recordingPath;
    }

    /** Ends the recording: its file holds a tenth of a second of silence (8 kHz, 16 bit). */
    public void stopRecord() {
        if (recordingPath == null) {
            return;
        }
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(recordingPath)) {
            out.write(new byte[1600]);
        } catch (java.io.IOException e) {
            // the cache file can't be written: the recording stays empty
        }
        recordingPath = null;
    }

    /** Deletes a recording's cache file. */
    public void removeAudioCacheAsync(String path) {
        if (path != null) {
            new java.io.File(path).delete();
        }
    }
}
