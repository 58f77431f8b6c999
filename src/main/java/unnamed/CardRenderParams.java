package unnamed;

/** How a pinned box's card is drawn: the render options plus its width and the box it stands in. */
public class CardRenderParams extends CardRenderOptions {
    public float width;
    public int distributePlatform;
    public String miniAppId;
    public String boxId;
    public String widgetName;
}
