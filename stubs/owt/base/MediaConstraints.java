// Stand-in for the RTC engine's media constraints: track kinds.
package owt.base;

public final class MediaConstraints {
    public enum TrackKind {
        AUDIO,
        VIDEO,
        AUDIO_AND_VIDEO
    }

    private MediaConstraints() {
    }
}
