package unnamed;

/**
 * What a publisher publishes: the stream type and the size and frame rate of its video.
 */
public final class PublishParams {
    public String streamType;
    public VideoSpec videoSpec;
}
