/*
 * Encrypts UTF-8 text with an RSA public key given as Base64 X.509 bytes, using OAEP with SHA-256,
 * and returns unwrapped Base64. The caller supplies the key in one of three ways: the SDK config
 * key, a key it passes in, or one built from DeviceInfoHelper values. All three paths run through
 * encryptWithKey and then encryptBytes. Failures inside those two methods come back as null rather
 * than as exceptions.
 */
package com.calrizo.crypto;

import android.util.Base64;

import com.calrizo.core.config.SdkConfig;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

public class PublicKeyEncryptor {

    public static String encryptWithDefaultKey(String input) {
        return encryptWithKey(input, SdkConfig.getInstance().getPublicKey());
    }

    public static String encryptWithKey(String input, String publicKeyBase64) {
        if (input == null) return null;
        try {
            // The try covers the checked exception of getBytes with a named charset. An empty
            // string gives zero bytes, which encryptBytes turns into null.
            return encryptBytes(input.getBytes("UTF-8"), publicKeyBase64);
        } catch (Exception ignore) {
        }
        return null;
    }

    private static String encryptBytes(byte[] data, String publicKeyBase64) {
        if (data != null && data.length > 0) {
            try {
                byte[] x509 = Base64.decode(publicKeyBase64, Base64.NO_WRAP);
                X509EncodedKeySpec keySpec = new X509EncodedKeySpec(x509);
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                RSAPublicKey publicKey = (RSAPublicKey) keyFactory.generatePublic(keySpec);

                // The explicit spec sets both the OAEP digest and the MGF1 digest to SHA-256, so
                // the decrypting side must use the same pair. RsaCipher.decryptBytes builds an
                // identical spec.
                Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
                OAEPParameterSpec oaepSpec = new OAEPParameterSpec(
                        "SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT);
                cipher.init(Cipher.ENCRYPT_MODE, publicKey, oaepSpec);
                // OAEP with SHA-256 limits plaintext to the key length in bytes minus 66, for
                // example 190 bytes for a 2048-bit key. Longer input throws here and the method
                // returns null.
                byte[] enc = cipher.doFinal(data);
                return Base64.encodeToString(enc, Base64.NO_WRAP);
            } catch (Exception ignore) {
            }
        }
        return null;
    }

    // 公钥由两段设备信息拼接而成
    public static String encryptWithDeviceInfo(String input) {
        String plain = input;
        // The joined string is decoded as Base64 key text, so it must decode to a valid X.509
        // public key or the result is null.
        String key = DeviceInfoHelper.readAppId() + DeviceInfoHelper.buildEncryptedInfo();
        return encryptWithKey(plain, key);
    }
}
