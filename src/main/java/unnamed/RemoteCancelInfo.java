package unnamed;

/** A task notification handled on another device: the task whose window is to close. */
public class RemoteCancelInfo {
    public String bizId;
    /** The version of the notification it closes. */
    public long version;
}
