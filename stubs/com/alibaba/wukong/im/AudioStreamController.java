// Stand-in for the IM engine's streaming-audio controller: tracks how a recording that is sent while
// it is being made ends (finished, interrupted or cancelled).
package com.alibaba.wukong.im;

import java.util.List;

public class AudioStreamController {

    public enum State {
        STREAMING, FINISHED, INTERRUPTED, CANCELLED
    }

    private volatile State mState = State.STREAMING;
    private volatile long mDuration;
    private volatile List<Integer> mVolumns;

    public void finish(long durationMs, List<Integer> volumns) {
        end(State.FINISHED, durationMs, volumns);
    }

    public void interrupt(long duration, List<Integer> volumns) {
        end(State.INTERRUPTED, duration, volumns);
    }

    public void cancel() {
        end(State.CANCELLED, mDuration, mVolumns);
    }

    public State getState() {
        return mState;
    }

    public long getDuration() {
        return mDuration;
    }

    public List<Integer> getVolumns() {
        return mVolumns;
    }

    private synchronized void end(State state, long duration, List<Integer> volumns) {
        if (mState != State.STREAMING) {
            return;
        }
        mState = state;
        mDuration = duration;
        mVolumns = volumns;
    }
}
