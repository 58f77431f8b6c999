package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.mozi.session.IHeartBeat;
import com.alibaba.android.mozisdk.utils.DDLog;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Heartbeat of a large conference: in a large conference the client follows the state of the
 * members it shows only. Members are subscribed (subMembers) when a view starts listening to
 * them, and unsubscribed at once (unsubMembers) or at the next refresh (pendingUnsubMembers).
 * A refresh, run on the main thread through scheduler, settles the pending ones and keeps the
 * list of followed members that the next heartbeat carries.
 */
public class LargeConfHeartBeat implements IHeartBeat {

    private static final String TAG = "LargeConfHeartBeat";

    public final Set<ConfMember> subMembers = new LinkedHashSet<>();
    public final Set<ConfMember> unsubMembers = new LinkedHashSet<>();
    public final Set<ConfMember> pendingUnsubMembers = new LinkedHashSet<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    public final Executor scheduler = new Executor() {
        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    private volatile List<ConfMember> shownMembers = new ArrayList<>();

    /** Stops following member: at once, or at the next refresh. */
    public void removeSubMember(ConfMember member, boolean immediately) {
        if (member == null) {
            return;
        }
        if (immediately) {
            pendingUnsubMembers.remove(member);
            if (subMembers.remove(member)) {
                unsubMembers.add(member);
            }
        } else if (subMembers.contains(member)) {
            pendingUnsubMembers.add(member);
            scheduler.execute(new RefreshShowMemberTask());
        }
    }

    /** The members the next heartbeat says the client follows. */
    public List<ConfMember> getShownMembers() {
        return shownMembers;
    }

    /** Settles the pending unsubscriptions and takes the followed members for the next beat. */
    public class RefreshShowMemberTask implements Runnable {

        @Override
        public void run() {
            for (ConfMember member : pendingUnsubMembers) {
                if (subMembers.remove(member)) {
                    unsubMembers.add(member);
                }
            }
            pendingUnsubMembers.clear();
            shownMembers = new ArrayList<>(subMembers);
            DDLog.d(TAG, "refresh show members: " + shownMembers.size() + " followed, " + unsubMembers.size() + " dropped");
            unsubMembers.clear();
        }
    }
}
