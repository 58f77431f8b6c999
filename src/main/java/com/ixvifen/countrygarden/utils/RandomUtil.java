/*
 * Builds numeric nonces from a shared SecureRandom.
 */
package com.ixvifen.countrygarden.utils;

import java.security.SecureRandom;

/** Random strings for request nonces. */
public final class RandomUtil {
    private static final SecureRandom RANDOM = new SecureRandom();

    private RandomUtil() {
    }

    /** length random decimal digits. */
    public static String getNumRandomString(int length) {
        StringBuilder out = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // nextInt(10) gives 0 to 9, added to '0' that is one digit character; length 0 gives
            // "", and a negative length throws when the builder is made.
            out.append((char) ('0' + RANDOM.nextInt(10)));
        }
        return out.toString();
    }
}
