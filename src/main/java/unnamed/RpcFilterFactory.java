package unnamed;

/** Makes the filter a call's request carries its extra parameters in; it starts empty. */
public final class RpcFilterFactory {
    private RpcFilterFactory() {
    }

    public static CorpIdFilter create() {
        return new CorpIdFilter();
    }
}
