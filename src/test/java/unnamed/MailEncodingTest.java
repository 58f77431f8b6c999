/*
 * Checks EncodedBody.writeTo for base64, quoted-printable and 8bit bodies, and ModifiedUtf7Codec
 * on IMAP folder names in both directions. It also checks that Base64Alphabet refuses a
 * 63-character alphabet.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** Mail bodies written in their transfer encoding, and IMAP folder names in modified UTF-7. */
public class MailEncodingTest {

    /**
     * Wraps text as UTF-8 bytes in an EncodedBody, writes it in the given encoding and returns the
     * output as ASCII, trimmed of surrounding whitespace such as line breaks.
     */
    private static String written(final String text, String encoding) throws Exception {
        EncodedBody body = new EncodedBody() {
            @Override
            public InputStream getInputStream() {
                return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
            }
        };
        body.setEncoding(encoding);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        body.writeTo(out);
        return out.toString("US-ASCII").trim();
    }

    @Test
    public void bodiesAndFolderNamesAreEncoded() throws Exception {
        assertEquals("aGVsbG8=", written("hello", "base64"));
        assertEquals("caf=C3=A9", written("café", "quoted-printable"));
        assertEquals("hello", written("hello", "8bit"));

        ModifiedUtf7Codec utf7 = new ModifiedUtf7Codec("X-MODIFIED-UTF-7", new String[0]);
        // The encoder's buffer may be larger than its content, so only the bytes up to limit are
        // read; encode runs twice, once for the array and once for the limit.
        assertEquals("Entw&APw-rfe", new String(utf7.encode("Entwürfe").array(), 0, utf7.encode("Entwürfe").limit(), StandardCharsets.US_ASCII));
        // A literal & is written as "&-".
        assertEquals("Tom &- Jerry", StandardCharsets.US_ASCII.decode(utf7.encode("Tom & Jerry")).toString());
        assertEquals("日本語/x", utf7.decode(ByteBuffer.wrap("&ZeVnLIqe-/x".getBytes(StandardCharsets.US_ASCII))).toString());
        try {
            new Base64Alphabet("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
