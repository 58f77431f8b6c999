// Stand-in for the Doraemon audio engine (player/recorder device): a plain stand-in that plays and records
// nothing, so it is never busy.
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

    /** Starts recording into a cache file and answers its path; nothing is captured here. */
    public String startRecord() {
        return new java.io.File(System.getProperty("java.io.tmpdir"), "audio_" + System.nanoTime() + ".ogg").getPath();
    }

    public void stopRecord() {
    }

    /** Deletes a recording's cache file. */
    public void removeAudioCacheAsync(String path) {
        if (path != null) {
            new java.io.File(path).delete();
        }
    }
}
