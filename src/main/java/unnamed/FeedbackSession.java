package unnamed;

import com.alibaba.dingtalk.feedback.v2.IFeedbackSession;

/**
 * One feedback request between the server's answer and the user's: opened when its dialog is about
 * to show, closed with the state the user ended it in, which its listener hears.
 */
public class FeedbackSession implements IFeedbackSession {

    /** What the session shows. */
    public static class DataCenter {
        private final FeedbackContent dataConfig;

        DataCenter(FeedbackContent dataConfig) {
            this.dataConfig = dataConfig;
        }

        public FeedbackContent getDataConfig() {
            return dataConfig;
        }
    }

    private final String feedbackId;
    private final DataCenter dataCenter;
    private OnStateChangeListener stateChangeListener;
    private State state = State.Init;

    public FeedbackSession(String feedbackId, FeedbackBizConfig bizConfig, FeedbackContent content) {
        this.feedbackId = feedbackId;
        this.dataCenter = new DataCenter(content);
    }

    @Override
    public String getFeedbackId() {
        return feedbackId;
    }

    @Override
    public String getTitle() {
        return dataCenter.getDataConfig().title;
    }

    public DataCenter getDataCenter() {
        return dataCenter;
    }

    public OnStateChangeListener getStateChangeListener() {
        return stateChangeListener;
    }

    public void setStateChangeListener(OnStateChangeListener listener) {
        this.stateChangeListener = listener;
    }

    public void open() {
        state = State.Opened;
        synchronized (OPEN) {
            OPEN.put(feedbackId, this);
        }
    }

    /** Ends the session; the listener hears every end but the silent reset to Init. */
    @Override
    public void close(State newState) {
        synchronized (OPEN) {
            if (OPEN.get(feedbackId) == this) {
                OPEN.remove(feedbackId);
            }
        }
        if (state == State.Opened) {
            state = newState;
            if (newState != State.Init && stateChangeListener != null) {
                stateChangeListener.onStateChange(newState);
            }
        }
    }
}
