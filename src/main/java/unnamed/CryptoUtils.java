package unnamed;

import com.dingtalk.cryptokit.Algorithm;

/**
 * Decryption through the crypto kit. The kit is not in this build, so decryption is refused:
 * texts the app keeps encrypted stay as they are.
 */
public final class CryptoUtils {

    private CryptoUtils() {
    }

    public static byte[] decrypt(Algorithm algorithm, byte[] key, byte[] data) {
        throw new UnsupportedOperationException("no crypto kit for " + algorithm);
    }
}
