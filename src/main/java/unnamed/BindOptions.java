package unnamed;

/**
 * How a stream is bound to a render target: the subscription it needs.
 */
public class BindOptions {
    public SubscribeOptions subscribeOptions;
}
