package unnamed;

/**
 * Stands in for the decoder of the app's hidden strings: answers the text as given.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(String text) {
        return text;
    }

    /** The serializer's decoder of a text field, which goes by the same name (see ValueCodec). */
    public static com.alibaba.obuf.android.serialization.TypeDecoder create() {
        return ValueCodec.INSTANCE;
    }
}
