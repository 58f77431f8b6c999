package unnamed;

/** What changed in a ding (a modification or deletion), shown in its float window. */
public class DingChangeInfo {
    public Object data;
}
