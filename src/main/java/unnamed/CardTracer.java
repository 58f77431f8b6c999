package unnamed;

/** Traces calls into the card data center that the newer API replaced. */
public final class CardTracer {

    public static final class SingletonHolder {
        public static final CardTracer instance = new CardTracer();

        private SingletonHolder() {
        }
    }

    private CardTracer() {
    }

    public static void trace(String text) {
        CardLogger.log("CardTracer", text);
    }
}
