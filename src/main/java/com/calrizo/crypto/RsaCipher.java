/*
 * Decrypts Base64 RSA-OAEP ciphertext with a PKCS#8 private key from RsaKeyStore, and encrypts
 * UTF-8 text with its X.509 public key, using SHA-256 for both the OAEP and MGF1 digests. Each
 * public method converts between strings and bytes, then hands off to a private byte-level helper
 * that parses the key anew on every call. Failures in these paths are swallowed and returned as
 * null, so callers cannot tell a bad key from bad input.
 */
package com.calrizo.crypto;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

public class RsaCipher {

    public static String decrypt(String input) {
        if (input == null) return null;
        byte[] bytes;
        try {
            // Malformed Base64 makes decode throw IllegalArgumentException, which becomes null
            // before any key work starts.
            bytes = Base64.decode(input, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return null;
        }
        return decryptBytes(bytes);
    }

    private static String decryptBytes(byte[] data) {
        String ret = null;
        // An empty byte array, such as one decoded from an empty input string, skips decryption
        // and returns null.
        if (data != null && data.length > 0) {
            try {
                // The key is fetched and parsed on each call rather than cached, so every call
                // uses whatever RsaKeyStore returns at that moment.
                byte[] pkcs8 = Base64.decode(RsaKeyStore.getPrivateKey(), Base64.NO_WRAP);
                PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(pkcs8);
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                RSAPrivateKey privateKey = (RSAPrivateKey) keyFactory.generatePrivate(keySpec);

                Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
                OAEPParameterSpec oaepSpec = new OAEPParameterSpec(
                        "SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT);
                // These parameters must match the encrypting side exactly. A padding or digest
                // mismatch makes doFinal throw, and ret stays null.
                cipher.init(Cipher.DECRYPT_MODE, privateKey, oaepSpec);
                byte[] out = cipher.doFinal(data);
                // The plaintext is read as UTF-8, the same charset encrypt uses. So encrypt
                // followed by decrypt gives back the original string when the two stored keys form
                // a pair.
                ret = new String(out, "UTF-8");
            } catch (Exception ignore) {
            }
        }
        return ret;
    }

    /**
     * Follows the same steps as the public-key path in PublicKeyEncryptor: decode the Base64 X.509
     * key, encrypt once with OAEP and SHA-256, and return unwrapped Base64. For a 2048-bit key the
     * output is 256 bytes, which is 344 Base64 characters.
     */
    private static String encryptBytes(byte[] data, String publicKeyBase64) {
        if (data != null && data.length > 0) {
            try {
                byte[] x509 = Base64.decode(publicKeyBase64, Base64.NO_WRAP);
                X509EncodedKeySpec keySpec = new X509EncodedKeySpec(x509);
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                RSAPublicKey publicKey = (RSAPublicKey) keyFactory.generatePublic(keySpec);

                Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
                OAEPParameterSpec oaepSpec = new OAEPParameterSpec(
                        "SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT);
                cipher.init(Cipher.ENCRYPT_MODE, publicKey, oaepSpec);
                // Input longer than the OAEP limit, 190 bytes for a 2048-bit key, throws here and
                // gives null. No chunking is done.
                byte[] enc = cipher.doFinal(data);
                return Base64.encodeToString(enc, Base64.NO_WRAP);
            } catch (Exception ignore) {
            }
        }
        return null;
    }

    public static String encrypt(String input) {
        if (input == null) return null;
        try {
            // The public key comes from RsaKeyStore, so encrypt pairs with decrypt only when the
            // native store holds a matching key pair.
            String publicKeyBase64 = RsaKeyStore.getPublicKey();
            return encryptBytes(input.getBytes("UTF-8"), publicKeyBase64);
        } catch (Exception ignore) {
        }
        return null;
    }
}
