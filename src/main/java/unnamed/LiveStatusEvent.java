package unnamed;

/**
 * A change of a conference's live broadcast: its status code (some callers name it live status
 * or live ratio).
 */
public class LiveStatusEvent {
    public final int status;

    public LiveStatusEvent(int status) {
        this.status = status;
    }

    public int getLiveStatus() {
        return status;
    }

    public int getLiveRatio() {
        return status;
    }
}
