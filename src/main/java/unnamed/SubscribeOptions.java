package unnamed;

/**
 * The engine's subscription of one stream: which media, and the largest size and rate wanted.
 */
public class SubscribeOptions {
    public String streamId;
    public boolean video = true;
    public boolean audio = true;
    public int width;
    public int height;
    public int frameRate;
}
