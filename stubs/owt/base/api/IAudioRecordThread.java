// Stand-in for the RTC engine's thread that records shared device audio.
package owt.base.api;

public interface IAudioRecordThread {
    void enable(boolean enabled);

    void stopThread();
}
