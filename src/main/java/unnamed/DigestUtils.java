/*
 * Hashes a string's UTF-8 bytes with SHA-256 and writes the 32-byte result as 64 lower-case hex
 * characters.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Digests of texts. */
public final class DigestUtils {

    private DigestUtils() {
    }

    /** The SHA-256 digest of text as lower-case hex. */
    public static String digest(String text) {
        try {
            // A null text throws here, before any hashing.
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder out = new StringBuilder();
            for (byte b : hash) {
                // Masking with 0xff keeps negative bytes to two digits: -1 becomes ff, not a
                // sign-extended value.
                out.append(String.format("%02x", b & 0xff));
            }
            return out.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide SHA-256, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
