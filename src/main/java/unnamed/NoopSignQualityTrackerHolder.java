/*
 * Holds a signaling-quality tracker in which every callback is a no-op. The message-send hooks
 * return 0 as their context value.
 */
package unnamed;

import owt.conference.statistics.ISignQualityTracker;

public final class NoopSignQualityTrackerHolder {
    public static final class NoopSignQualityTracker implements ISignQualityTracker {
        private NoopSignQualityTracker() {
        }

        /**
         * Delegates to the private constructor. The byte argument is ignored.
         */
        public NoopSignQualityTracker(byte unused) {
            this();
        }

        @Override
        public final void onStartConnect(final String sockUrl) {

        }

        @Override
        public final void onConnected() {

        }

        @Override
        public final void onConnectError() {

        }

        @Override
        public final void close() {

        }

        @Override
        public final long onMsgSend(final String content) {
            // Callers that pass this value back to onMsgAck reach another no-op.
            return 0;
        }

        @Override
        public final long onMsgSendTransaction(final String content) {
            return 0;
        }

        @Override
        public final void onMsgAck(final long context) {

        }
    }
}
