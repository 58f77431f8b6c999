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
}
