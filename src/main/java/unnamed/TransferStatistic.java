package unnamed;

/**
 * The record of one transfer of the IM engine's local messages into a new database: its status
 * and its counts and costs.
 */
public final class TransferStatistic {

    /** Counts and costs of the transfer. */
    public static final class Stats {
        public long totalConversationCount;
        public long transferredConversationCount;
        public long totalMessageCount;
        public long transferredMessageCount;
        public long transferCost;
        public long transferDuration;
        public long transferTimes;

        public long getTotalConversationCount() {
            return totalConversationCount;
        }

        public long getTransferredConversationCount() {
            return transferredConversationCount;
        }

        public long getTotalMessageCount() {
            return totalMessageCount;
        }

        public long getTransferredMessageCount() {
            return transferredMessageCount;
        }

        public long getTransferCost() {
            return transferCost;
        }

        public long getTransferDuration() {
            return transferDuration;
        }

        public long getTransferTimes() {
            return transferTimes;
        }
    }

    public volatile int status;
    public final Stats stats = new Stats();

    public int getStatus() {
        return status;
    }
}
