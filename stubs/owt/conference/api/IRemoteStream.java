// Stand-in for the RTC engine's remote stream: observers hear when it ends, is updated, is muted,
// and when its media stops or starts arriving.
package owt.conference.api;

import owt.base.MediaConstraints;
import owt.base.RemoteStream;
import owt.base.api.IStream;

public interface IRemoteStream extends IStream {

    interface RemoteStreamObserver {
        void onEnded();

        void onUpdated();

        default void onStreamMuteOrUnmute(String streamId, MediaConstraints.TrackKind trackKind, boolean muted) {
        }

        default void onReceivingStateChange(RemoteStream.ReceivingState state) {
        }

        /** The media has not arrived for longer than the engine waits (true), or arrives again. */
        default void onCutoffChange(boolean cutoff) {
        }
    }

    RemoteStream.ReceivingState getReceivingState();

    void addObserver(RemoteStreamObserver observer);

    void removeObserver(RemoteStreamObserver observer);
}
