package unnamed;

/** Which promotion to load: the organisation, channel and place. */
public class PayWallRequest {
    public String corpId;
    public String channel;
    public String locationTag;
}
