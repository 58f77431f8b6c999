// Stand-in for the long-link protocol's log owner: a component that names its log lines.
package com.selrovel.protocol.log;

public interface ILog {

    /** The prefix of a component's log lines. */
    class LogTag {
        private final String mTag;

        public LogTag(String tag) {
            this.mTag = tag;
        }

        public String tag() {
            return mTag;
        }

        @Override
        public String toString() {
            return mTag;
        }
    }

    LogTag getLogTag();
}
