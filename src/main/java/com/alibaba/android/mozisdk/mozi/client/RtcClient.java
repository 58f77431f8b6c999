package com.alibaba.android.mozisdk.mozi.client;

import android.content.Context;

import com.alibaba.android.mozisdk.mozi.client.render.RtcRender;
import com.alibaba.android.mozisdk.mozi.client.stream.StreamProvider;
import com.alibaba.android.mozisdk.statistic.Event;

import java.util.List;

/**
 * The media client of a session: room, participants, streams and renders.
 */
public interface RtcClient {

    /** Told about participants, streams, events and the signalling link of the room. */
    interface ClientObserver {
        default void onParticipantJoin(RtcParticipant participant) {
        }

        default void onParticipantLeave(RtcParticipant participant) {
        }

        default void onStreamAdded(RtcStream stream) {
        }

        default void onStreamRemoved(RtcStream stream) {
        }

        default void onEvent(Event event) {
        }

        default void onSignalHeartbeatAlive() {
        }

        default void onSignalHeartbeatTimeout() {
        }

        default void onSignalDisconnected(int code) {
        }
    }

    /** Told which participants are speaking now. */
    interface SpeakerObserver {
        void onSpeakerChange(List<String> ids);
    }

    /** This client as the given client interface, or null when it is not one. */
    <T> T toClient(Class<T> clientClass);

    RtcRender createRender(Context context);

    StreamProvider<RtcStream> getLocalStreamProvider();

    /** Publication id of the local stream of the given video type, or null. */
    String getPublicationId(String videoType);

    void addObserver(ClientObserver observer);

    void removeObserver(ClientObserver observer);

    /** The stream with the given id, or null. */
    RtcStream getStream(String streamId);

    void addSpeakerObserver(SpeakerObserver observer);

    void removeSpeakerObserver(SpeakerObserver observer);
}
