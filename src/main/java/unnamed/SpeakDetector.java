/*
 * Tracks which conference members are speaking. The RtcClient reports speaker ids through
 * onSpeakerChange, and a background task resolves them to publishers with their mic open. The task
 * then compares that set with the previous one to flip each member's speaking flag, replaces the
 * stored list, and notifies listeners. The detector registers as a speaker observer in attach2 and
 * start and unregisters in onDestroy.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.ServiceEngineRestrict;
import com.alibaba.android.mozisdk.conf.service.SpeakDetectService;
import com.alibaba.android.mozisdk.conf.service.lazy.ServiceLoadRestrict;
import com.alibaba.android.mozisdk.mozi.client.RtcClient;
import com.alibaba.android.mozisdk.utils.AlgorithmUtils;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

@ServiceEngineRestrict(ServiceEngineRestrict.Scope.ALL)
@ServiceLoadRestrict(ServiceLoadRestrict.LoadScope.RUNNING)
public class SpeakDetector extends BaseService implements SpeakDetectService, RtcClient.SpeakerObserver {
    /**
     * The list is replaced as a whole on each update rather than edited, and getSpeakers returns
     * the current reference.
     */
    private List<ConfMember> speakers = new LinkedList();
    private List<SpeakListener> listeners = new LinkedList();
    private RtcClient client;
    private IConfSession session10;

    public SpeakDetector() {
    }

    /**
     * This constructor only records the session and its client; observer registration waits for
     * attach2 or start.
     */
    public SpeakDetector(IConfSession session) {
        this.session10 = session;
        this.client = session.getClient();
    }

    @Override
    public final void attach2(Context context, IConfSession session) {
        super.attach2(context, session);
        this.session10 = session;
        this.client = session.getClient();
        if (this.client != null) {
            this.client.addSpeakerObserver(this);
        }

    }

    @Override
    public final void start() {
        super.start();
        if (this.client != null) {
            // start registers again, which also covers an instance whose client came from the
            // constructor rather than attach2.
            this.client.addSpeakerObserver(this);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.client != null) {
            this.client.removeSpeakerObserver(this);
        }

    }

    /**
     * Synchronized with addListener and removeListener, so the listener list cannot change
     * mid-iteration.
     */
    private synchronized void notifySpeakerChange(List<ConfMember> list) {
        for (SpeakListener listener : this.listeners) {
            if (listener != null) {
                listener.onSpeakerChange(list);
            }
        }

    }

    @Override
    public synchronized void addListener(SpeakListener listener) {
        // Null and already-present listeners are ignored.
        if (listener != null && !this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }

    }

    @Override
    public synchronized void removeListener(SpeakListener listener) {
        if (listener != null) {
            this.listeners.remove(listener);
        }

    }

    @Override
    public List<ConfMember> getSpeakers() {
        return this.speakers;
    }

    @Override
    public void onSpeakerChange(final List<String> ids) {
        // Resolving and diffing run on ThreadUtils' executor, not on the thread that delivered the
        // ids.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                final List<ConfMember> speakers = new LinkedList();
                if (!CollectionUtils4.isEmpty((Collection) ids)) {
                    for (String id : ids) {
                        // Ids with no publisher or with the mic closed are dropped: for ids a, b,
                        // c where b is muted and c is unknown, the new list is just a.
                        ConfMember member = SpeakDetector.this.session10.getPublisher(id);
                        if (member != null && member.isMicOpen()) {
                            speakers.add(member);
                        }
                    }
                }

                // Mark members that started or stopped speaking
                AlgorithmUtils.diff(SpeakDetector.this.speakers, speakers, new AlgorithmUtils.DiffCallback<ConfMember>() {
                    @Override
                    public void onAdd(List<ConfMember> list) {
                        if (!CollectionUtils4.isEmpty((Collection) list)) {
                            for (ConfMember member : list) {
                                if (member != null) {
                                    member.setSpeaking(true);
                                }
                            }
                        }

                    }

                    @Override
                    public void onRemove(List<ConfMember> list) {
                        if (!CollectionUtils4.isEmpty((Collection) list)) {
                            for (ConfMember member : list) {
                                if (member != null) {
                                    member.setSpeaking(false);
                                }
                            }
                        }

                    }
                });
                // The stored list is swapped only after the diff, so the next update is compared
                // against this one.
                SpeakDetector.this.speakers = speakers;
                SpeakDetector.this.notifySpeakerChange(speakers);
            }
        });
    }
}
