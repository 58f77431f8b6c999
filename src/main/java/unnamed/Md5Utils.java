/*
 * Hashes text to lower-case hex MD5 by digesting its UTF-8 bytes; null text, or a platform without
 * MD5, gives an empty string.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 digests as lower-case hex. */
public final class Md5Utils {

    private Md5Utils() {
    }

    /** The text's MD5 in hex; "" for null. */
    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The mask turns a negative byte such as -1 into 255, so it prints as ff, and %02x
                // keeps leading zeros, so every result has 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
