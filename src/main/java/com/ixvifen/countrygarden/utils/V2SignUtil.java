package com.ixvifen.countrygarden.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The signatures of an SSO request: encode over who asks, when and with which nonce, and sign
 * over the body; each an upper-case SHA-256 hex digest keyed with the given secret.
 */
public final class V2SignUtil {

    private V2SignUtil() {
    }

    public static String encode(String operator, String secret, Long timestamp, String random) {
        return sha256(secret + "&" + operator + "&" + timestamp + "&" + random);
    }

    /** The body's signature; an empty body signs as "". */
    public static String bodySign(String secret, String body) {
        return sha256(secret + "&" + (body == null ? "" : body));
    }

    private static String sha256(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder out = new StringBuilder();
            for (byte b : hash) {
                out.append(String.format("%02X", b & 0xff));
            }
            return out.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
