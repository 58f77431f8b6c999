/*
 * Keeps participants and remote streams in maps keyed by id, with every map access synchronized on
 * the holder so that threads see whole puts and removes. The two version counters are volatile and
 * set apart from the maps, so nothing ties a version to the map contents at a given moment.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The conference client's view of the room: participants and streams with their total versions. */
public final class ConferenceInfoHolder {
    /**
     * LinkedHashMap keeps the order in which ids were first put; putting an id again replaces its
     * value but keeps its place.
     */
    private final Map<String, ConferenceParticipant> participants = new LinkedHashMap<>();
    private final Map<String, ConferenceRemoteStream> streams = new LinkedHashMap<>();
    private volatile long participantsVersion;
    private volatile long streamsVersion;

    /**
     * Returns a new list, so a caller can iterate it while another thread puts or removes entries;
     * later changes do not show in it.
     */
    public synchronized List<ConferenceParticipant> getParticipants() {
        return new ArrayList<>(participants.values());
    }

    public synchronized List<ConferenceRemoteStream> getRemoteStreams() {
        return new ArrayList<>(streams.values());
    }

    public synchronized ConferenceParticipant getParticipant(String id) {
        return participants.get(id);
    }

    public synchronized ConferenceRemoteStream getRemoteStream(String id) {
        return streams.get(id);
    }

    /**
     * Keyed by the participant's own id, so an entry with the same id is replaced; a null
     * participant throws NullPointerException here.
     */
    public synchronized void putParticipant(ConferenceParticipant participant) {
        participants.put(participant.getId(), participant);
    }

    /**
     * Returns the removed participant, or null when the id was not held.
     */
    public synchronized ConferenceParticipant removeParticipant(String id) {
        return participants.remove(id);
    }

    public synchronized void putRemoteStream(ConferenceRemoteStream stream) {
        streams.put(stream.getId(), stream);
    }

    public synchronized ConferenceRemoteStream removeRemoteStream(String id) {
        return streams.remove(id);
    }

    /**
     * The version is read without the holder's lock, so it may be newer or older than the maps a
     * caller reads next.
     */
    public long getParticipantsVersion() {
        return participantsVersion;
    }

    public void setParticipantsVersion(long version) {
        participantsVersion = version;
    }

    public long getStreamsVersion() {
        return streamsVersion;
    }

    public void setStreamsVersion(long version) {
        streamsVersion = version;
    }
}
