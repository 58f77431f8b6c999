package unnamed;

/** A ding change that came by sync, shown in its float window. */
public class DingSyncInfo {
    public Object data;
}
