/*
 * Process-wide counter of live peer-connection channels that logs and notifies an observer when
 * more than a set maximum are registered. Callers add a channel when it is created and remove it
 * when it ends. Every method that touches the list is synchronized on the single instance.
 */
package owt.conference;

import java.util.LinkedList;
import java.util.List;

import owt.base.log.OwtLog;

import unnamed.ConferencePeerConnectionChannel;

public final class PCChannelGuard {

    /**
     * Defaults to 12. Zero or a negative value disables tracking: addChannel and removeChannel
     * then leave the list untouched.
     */
    private int maxChannels = 12;

    private List<ConferencePeerConnectionChannel> channels = new LinkedList<>();

    public interface PCChannelObserver {
        void onChannelLeak(int channels);
    }

    /**
     * Public and read without checks, so it may be null, in which case only the log is written.
     */
    public PCChannelObserver observer;

    public static final class SingletonHolder {
        private static final PCChannelGuard INSTANCE = new PCChannelGuard();

        private SingletonHolder() {
        }

        public static PCChannelGuard getInstance() {
            return INSTANCE;
        }
    }

    private PCChannelGuard() {
    }

    public synchronized void setMaxChannels(int max) {
        this.maxChannels = max;
    }
    private boolean isLimitEnabled() {
        return maxChannels > 0;
    }

    public synchronized void addChannel(ConferencePeerConnectionChannel channel) {
        if (!isLimitEnabled()) {
            return;
        }

        channels.add(channel);
        // Fires on every add while above the limit. With a maximum of 12, the 13th and 14th adds
        // both log and notify.
        if (channels.size() > maxChannels) {
            StringBuilder sb = new StringBuilder();
            sb.append("too many pc channels ").append(channels.size()).append(" : ");
            for (ConferencePeerConnectionChannel c : channels) {
                if (c != null) {
                    sb.append(c.getStatsChannelId()).append(",");
                }
            }
            OwtLog.e("PCChannelGuard", sb.toString());

            if (observer != null) {
                observer.onChannelLeak(channels.size());
            }
        }
    }

    public synchronized void removeChannel(ConferencePeerConnectionChannel channel) {
        if (!isLimitEnabled()) {
            return;
        }
        channels.remove(channel);
    }

    public synchronized int channelCount() {
        return channels.size();
    }
}
