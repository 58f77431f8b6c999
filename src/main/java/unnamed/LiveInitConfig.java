package unnamed;

/** How a link-mic client starts: its kind (3 a viewer linking in), whether it is on, its conversation. */
public class LiveInitConfig {
    public int type;
    public boolean enabled;
    public String conversationId;
}
