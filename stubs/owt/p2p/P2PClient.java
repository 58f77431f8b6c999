// Stand-in for the RTC engine's P2P client: its peer connection channel keeps the statistics
// interval it is given. No media flows. The field names are the engine's own (c: channel,
// b: statistics).
package owt.p2p;

public class P2PClient {

    public static final class Stats {
        private volatile long interval;

        public void updateStatsInterval(long interval) {
            this.interval = interval;
        }
    }

    public static final class Channel {
        public final Stats b = new Stats();
    }

    public final Channel c = new Channel();
}
