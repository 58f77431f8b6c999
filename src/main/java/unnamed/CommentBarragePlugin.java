package unnamed;

/**
 * The barrage of a live room that uses comments; historyMessageEnabled tells whether the room
 * shows comments sent before the viewer came.
 */
public class CommentBarragePlugin extends BarrageManager {
    public boolean historyMessageEnabled;
}
