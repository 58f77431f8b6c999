package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Encodes texts for the open APIs' answers: Base64 of the UTF-8 bytes, on one line. */
public final class CodecUtils {

    private CodecUtils() {
    }

    public static String encode(String text) {
        return text == null ? null : Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
