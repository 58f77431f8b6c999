// Stand-in for the RTC engine's remote stream: observers hear when it ends or is updated.
package owt.conference.api;

public interface IRemoteStream {

    interface RemoteStreamObserver {
        void onEnded();

        void onUpdated();
    }

    String id();

    void addObserver(RemoteStreamObserver observer);

    void removeObserver(RemoteStreamObserver observer);
}
