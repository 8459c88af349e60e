/*
 * Turns text into a fixed-length hex SHA-512 digest, and sha512 wraps sha512Hash for callers that
 * do not handle the checked exception.
 */
package app.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-512 of a text's UTF-8 bytes as 128 lower-case hex characters.
 */
public class HashUtil {
    public static String sha512Hash(String text) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-512");
        byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // For a negative byte, %x adds 256, so -1 prints as "ff" and 10 prints as "0a". The 64
            // digest bytes therefore give exactly 128 characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * As sha512Hash, but a missing algorithm gives "".
     */
    public static String sha512(String text) {
        try {
            return sha512Hash(text);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
}
