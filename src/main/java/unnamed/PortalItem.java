package unnamed;

/**
 * One entry of the task island, as kept and shown.
 */
public class PortalItem {
    public String id;
    public String type;
    public String title;
    public String content;
    public String icon;
    public String extension;
    /** When it was stored. */
    public long timestamp;
}
