package unnamed;

/**
 * What a module hands the task island to keep: its id and type (both required), and what the
 * island shows of it.
 */
public class PortalRequest {
    public String id;
    public String type;
    public String title;
    public String content;
    public String icon;
    public String extension;
}
