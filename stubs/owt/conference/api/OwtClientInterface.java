// Stand-in for the RTC engine's conference client interface: its observer of server, participant, stream and media events.
package owt.conference.api;

import org.webrtc.mozi.McsEvent;

import owt.base.McsCode;

public interface OwtClientInterface {

    interface OwtClientObserver {
        void onServerDisconnected(McsCode code);

        void onServerReconnecting();

        void onMessageReceived(String sender, String target, String message);

        void onParticipantJoined(IParticipant participant);

        void onStreamAdded(IRemoteStream stream);

        void onSignalHeartbeatAlive();

        void onSignalHeartbeatTimeout();

        void onMcsEvent(McsEvent event);
    }
}
