package unnamed;

/** The look of the comment rows on a live page: their text colour and size. */
public class MessageStyleConfig {
    public int textColor = 0xFFFFFFFF;
    public float textSizeSp = 14f;
}
