/*
 * Passes the engine client's active-speaker reports, a list of stream ids, to every registered
 * listener. attachClient adds it to the client's listeners, and onDestroy removes it and drops all
 * listeners.
 */
package com.alibaba.android.mozisdk.mozi.client;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import owt.conference.api.OwtClient;
import unnamed.BaseSubscriber;

/**
 * Component that hands the engine's active-speaker reports (stream ids) to its listeners.
 */
public class MoziSpeakerDetector extends BaseSubscriber implements OwtClient.Listener {

    public interface SpeakListener {
        void onSpeakChange(List<String> ids);
    }

    public final List<SpeakListener> speakListeners = new CopyOnWriteArrayList<>();
    private OwtClient owtClient;

    @Override
    public void attachClient(McsClientInterface client) {
        super.attachClient(client);
        // A null client, or one whose getClient returns null, leaves nothing registered, so
        // onDestroy then has nothing to remove.
        owtClient = client == null ? null : client.getClient();
        if (owtClient != null) {
            owtClient.addListener(this);
        }
    }

    public void addSpeakListener(SpeakListener listener) {
        if (listener != null && !speakListeners.contains(listener)) {
            speakListeners.add(listener);
        }
    }

    @Override
    public void onSpeakerChange(List<String> streamIds) {
        // Reports that still arrive once the inherited destroyed flag is set are dropped.
        if (destroyed) {
            return;
        }
        for (SpeakListener listener : speakListeners) {
            listener.onSpeakChange(streamIds);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (owtClient != null) {
            owtClient.removeListener(this);
        }
        speakListeners.clear();
    }
}
