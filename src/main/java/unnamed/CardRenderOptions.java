package unnamed;

/** How a card is drawn in a chat row: its renderer (2 = DX), height (dp), widest width, message and context. */
public class CardRenderOptions {
    public int renderType;
    public float height;
    public float maxWidth;
    public String messageId;
    /** JSON the card's template reads (message stats, read state, source). */
    public String renderContext;
    /** Takes the card's long clicks before the card does; null for none. */
    public BaseMessageView longClickInterceptor;
}
