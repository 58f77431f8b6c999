package unnamed;

/**
 * The anchor page's comment mode: comments take the lower part of the screen, so a landscape
 * live's small window turns portrait-shaped while it is on.
 */
public class CommentAnchorPlugin {
    public final String cid;

    public CommentAnchorPlugin(String cid) {
        this.cid = cid;
    }
}
