// Stand-in for the RTC engine's video frame kinds.
package owt.conference.api;

public enum VideoFrameType {
    I420,
    TEXTURE,
    OTHER
}
