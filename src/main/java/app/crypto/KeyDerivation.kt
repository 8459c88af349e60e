/*
 * Derives fixed-length key bytes from a random salt, so the same salt, iteration count and key
 * size always reproduce the same key.
 */
package app.crypto

import java.security.SecureRandom
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

/**
 * PBKDF2-HMAC-SHA256 keys of the backup format (EncryptedStreamFormat). A backup is restored on
 * any install, so the keys come from the app's own passphrase and the salt stored in the file.
 */
object KeyDerivation {

    private const val PASSPHRASE = "com.zenvaro.terence.sneaker"

    fun newSalt(length: Int): ByteArray = ByteArray(length).also(SecureRandom()::nextBytes)

    fun deriveKey(salt: ByteArray, iterations: Int, keyBits: Int): ByteArray {
        val spec = PBEKeySpec(PASSPHRASE.toCharArray(), salt, iterations, keyBits)
        // encoded is the raw key, keyBits / 8 bytes long; for example, 256 bits give 32 bytes.
        return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).encoded
    }
}
