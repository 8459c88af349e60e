/*
 * Writes and reads a self-describing encrypted stream made of a length-prefixed header, AES-CTR
 * ciphertext and a truncated HMAC-SHA256 tag. Both directions derive an encryption key from the
 * salt and a MAC key from the salt with one byte appended, using the same iteration count, so a
 * reader rebuilds both keys from header fields alone. encrypt writes the header at once and
 * returns a stream that encrypts, feeds each ciphertext byte to the MAC, and appends the tag only
 * when closed. decrypt parses the header and re-serializes it into the MAC. It then returns a
 * stream that holds back the final tag bytes and checks them once the source reaches end of
 * stream.
 */
package app.crypto

import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.Mac
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Streaming format (forward-only):
 *
 * Format layout (big-endian):
 *  Magic[4] = 'S','B','K','2'
 *  Version[1] = 0x03
 *  Reserved[1] = 0x00
 *  KdfNameLen[1] + KdfName[...] (== "PBKDF2-HMAC-SHA256")
 *  Iterations[4]
 *  SaltLen[1] + Salt[...]
 *  CipherNameLen[1] + CipherName[...] (== "AES-256-CTR")
 *  IvLen[1] + IV[...]
 *  TagLenBytes[1]
 *  [header bytes are produced, then CTR ciphertext is streamed, finally tag appended]
 *
 * Tag:
 *  The stream ends with the first `tagLenBytes` bytes of the HMAC-SHA256 (truncated tag).
 *
 * MAC scope:
 *  MAC protects header bytes (from Magic through TagLenBytes) and the ciphertext stream.
 *
 * Subkeys: 256-bit AES key and 256-bit HMAC-SHA256 key, both derived from a fresh salt per stream.
 */
object EncryptedStreamFormat {

    /** Streaming encryptor: returns [CipherOutputStream, HeaderInfo] */
    fun encrypt(
        out: OutputStream,
        secureRandom: SecureRandom,
        iterations: Int,
        saltLen: Int,
        ivLen: Int,
        tagLenBytes: Int,
    ): Pair<CipherOutputStream, HeaderInfo> {
        // 1) KDF: derive enc & auth subkeys
        val salt = KeyDerivation.newSalt(saltLen)
        // Both subkeys come from the same salt and iteration count; the MAC key's salt has 0x01
        // appended so the two derivations take different inputs.
        val encKey = KeyDerivation.deriveKey(salt, iterations, 256)
        val auth = KeyDerivation.deriveKey(salt + byteArrayOf(0x01), iterations, 256)

        val encK = SecretKeySpec(encKey, "AES")              // AES-256
        val authK = SecretKeySpec(auth, "HmacSHA256")        // 256-bit MAC key

        // 2) AES-CTR cipher
        val iv: ByteArray = ByteArray(ivLen).also(secureRandom::nextBytes)
        // With CTR and no padding the ciphertext is exactly as long as the plaintext, which lets
        // the reader find the tag purely as the last tagLenBytes bytes of the stream.
        val cipher = Cipher.getInstance("AES/CTR/NoPadding").apply {
            init(Cipher.ENCRYPT_MODE, encK, IvParameterSpec(iv))
        }

        // 3) write header
        val header = ByteArrayOutputStream().use { hdr ->
            DataOutputStream(hdr).apply {
                // magic
                write(MAGIC)
                // fields
                writeByte(VERSION.toInt())
                writeByte(0) // reserved
                // Each name is preceded by its length as one byte; writeBytes emits the low byte
                // of each char, which matches the UTF-8 the reader decodes because both names are
                // ASCII.
                writeByte(KDF_NAME.length); writeBytes(KDF_NAME)
                writeInt(iterations)
                // writeByte keeps only the low 8 bits of a length, so salt and IV lengths must
                // stay within 0..255 for the header to parse back to the same values.
                writeByte(salt.size); write(salt)
                writeByte(CIPHER_NAME.length); writeBytes(CIPHER_NAME)
                writeByte(ivLen); write(iv)
                writeByte(tagLenBytes)
                flush()
            }
            hdr.toByteArray()
        }
        // The header reaches the caller's stream unencrypted and before any ciphertext; the same
        // bytes go into the MAC next, so changing any header field makes verification fail.
        out.write(header)

        // 4) HMAC accumulates header + ciphertext
        val mac = Mac.getInstance("HmacSHA256").apply { init(authK) }
        mac.update(header)

        // 5) wrap OS with a tee to update HMAC and append tag on close
        val teedOut = object : OutputStream() {
            // Makes close idempotent: doFinal resets the Mac, so a second close would otherwise
            // append a second, wrong tag.
            private var finished = false
            override fun write(b: Int) {
                val one = byteArrayOf(b.toByte())
                // This stream sits beneath CipherOutputStream, so everything arriving here is
                // already ciphertext and the MAC covers ciphertext, not plaintext.
                mac.update(one)
                out.write(b)
            }

            override fun write(b: ByteArray, off: Int, len: Int) {
                if (len > 0) mac.update(b, off, len)
                out.write(b, off, len)
            }

            override fun flush() = out.flush()
            // CipherOutputStream.close writes the cipher's final bytes and then closes this
            // stream, so the caller must close the returned stream for the tag to be written;
            // doing so also closes the caller's out.
            override fun close() {
                if (finished) return
                finished = true
                val tag = mac.doFinal()
                // Only the first tagLenBytes of the 32-byte HMAC are written; a value above 32
                // makes this write throw, and decrypt accepts only 16 to 32.
                out.write(tag, 0, tagLenBytes)
                out.flush()
                out.close()
            }
        }

        return CipherOutputStream(teedOut, cipher) to HeaderInfo(
            version = VERSION.toInt(),
            kdfName = KDF_NAME,
            iterations = iterations,
            salt = salt,
            cipherName = CIPHER_NAME,
            iv = iv,
            tagLenBytes = tagLenBytes,
        )
    }

    /**
     * Parse header, verify tag at end, return a plaintext decrypt stream.
     * Tag verification fails with SecurityException on truncation/tampering.
     */
    fun decrypt(input: InputStream): CipherInputStream {
        // DataInputStream reads only the bytes each call asks for, so after the header the input
        // sits exactly at the first ciphertext byte, where the buffered wrapper continues.
        val din = DataInputStream(input)

        // Read header bytes and collect them for the MAC
        val headerBuf = ByteArrayOutputStream()
        // Every field read is written back in the same encoding, rebuilding the exact header bytes
        // the writer fed to its MAC.
        val hdr = DataOutputStream(headerBuf)

        // magic
        val magic = ByteArray(4).also(din::readFully)
        require(magic.contentEquals(MAGIC)) { "Invalid magic" }
        hdr.write(magic)

        // version
        val version = din.readUnsignedByte()
        require(version == VERSION.toInt()) { "Unsupported version: $version" }
        hdr.writeByte(version)

        // reserved
        val reserved = din.readUnsignedByte()
        // The reserved byte is not checked, only carried into the MAC.
        hdr.writeByte(reserved)

        // KDF name
        val kdfLen = din.readUnsignedByte()
        hdr.writeByte(kdfLen)
        val kdfBytes = ByteArray(kdfLen).also(din::readFully)
        hdr.write(kdfBytes)
        val kdf = String(kdfBytes, Charsets.UTF_8)
        require(kdf == KDF_NAME) { "Unsupported KDF: $kdf" }

        // iterations
        val iters = din.readInt()
        require(iters > 0) { "Invalid iteration count: $iters" }
        hdr.writeInt(iters)

        // salt
        val saltLen = din.readUnsignedByte()
        hdr.writeByte(saltLen)
        val salt = ByteArray(saltLen).also(din::readFully)
        hdr.write(salt)

        // cipher name
        val cipherLen = din.readUnsignedByte()
        hdr.writeByte(cipherLen)
        val cipherBytes = ByteArray(cipherLen).also(din::readFully)
        hdr.write(cipherBytes)
        val cipherName = String(cipherBytes, Charsets.UTF_8)
        require(cipherName == CIPHER_NAME) { "Unsupported cipher: $cipherName" }

        // iv
        val ivLen = din.readUnsignedByte()
        hdr.writeByte(ivLen)
        val iv = ByteArray(ivLen).also(din::readFully)
        hdr.write(iv)

        // tag length
        val tagLen = din.readUnsignedByte()
        hdr.writeByte(tagLen)
        hdr.flush()
        val headerBytes = headerBuf.toByteArray()

        // 1) Derive keys and start HMAC
        val encKey = KeyDerivation.deriveKey(salt, iters, 256)
        val auth = KeyDerivation.deriveKey(salt + byteArrayOf(0x01), iters, 256)
        val encK = SecretKeySpec(encKey, "AES")
        val authK = SecretKeySpec(auth, "HmacSHA256")

        val mac = Mac.getInstance("HmacSHA256").apply { init(authK) }
        // The tag length is checked after the Mac exists because its upper bound is the MAC output
        // length, 32 for HmacSHA256; the lower bound is MIN_TAG_LEN.
        require(tagLen in MIN_TAG_LEN..mac.macLength) { "Invalid tag length: $tagLen" }
        mac.update(headerBytes)

        // 2) Prepare pull-parser that verifies “tag-at-end”
        val buffered = input as? java.io.BufferedInputStream ?: java.io.BufferedInputStream(input, 64 * 1024)

        val macIn = object : InputStream() {
            private val source = buffered
            private val readBuf = ByteArray(64 * 1024)
            private val macBuf = ByteArray(64 * 1024)
            // tagRing is a circular buffer of the last tagLen bytes read, and ringPos marks its
            // oldest byte, the next one released as ciphertext.
            private val tagRing = ByteArray(tagLen)
            private var tagFilled = 0
            private var ringPos = 0
            private var finished = false

            override fun read(): Int {
                val one = ByteArray(1)
                val n = read(one, 0, 1)
                return if (n == -1) -1 else one[0].toInt() and 0xFF
            }

            override fun read(b: ByteArray, off: Int, len: Int): Int {
                if (finished) return -1
                if (len <= 0) return 0

                // Prime ring with tag bytes if needed
                while (tagFilled < tagLen) {
                    // Nothing is returned until the ring is full; if the source ends first, the
                    // stream is shorter than a tag and is rejected.
                    val n = source.read(readBuf, 0, minOf(readBuf.size, tagLen - tagFilled))
                    if (n == -1) throw SecurityException("Truncated stream (no tag)")
                    var i = 0; while (i < n) tagRing[tagFilled++] = readBuf[i++]
                }

                var written = 0
                while (written < len) {
                    val want = (len - written)
                    if (want <= 0) break
                    // Reading at most what the caller still wants means each byte read displaces
                    // exactly one ring byte into b, so nothing is left over in readBuf.
                    val n = source.read(readBuf, 0, minOf(readBuf.size, want))
                    if (n == -1) {
                        // Reached EOF: last tagLen bytes are tag
                        val calc = mac.doFinal()
                        val tagGot = ByteArray(tagLen)
                        // Example with tagLen 16 and 100 ciphertext bytes: priming holds bytes
                        // 0..15, each later byte k lands at index k % 16, and after 100 releases
                        // ringPos is 4, so the tag is read from index 4 and wraps through index 3.
                        for (i in 0 until tagLen) tagGot[i] = tagRing[(ringPos + i) % tagLen]
                        for (i in 0 until tagLen) {
                            if (calc[i] != tagGot[i]) throw SecurityException("MAC verification failed")
                        }
                        finished = true
                        // Bytes already copied in this call are returned first, and the next call
                        // sees finished and returns -1. Plaintext is handed out before the tag is
                        // checked, so only reaching end of stream without SecurityException
                        // confirms the whole content.
                        return if (written > 0) written else -1
                    }
                    // For each byte: swap with ring; the byte pushed out of the ring is ciphertext
                    var bi = 0
                    var macLen = 0
                    while (bi < n) {
                        val residual = readBuf[bi]
                        val incomingTagByte = residual
                        val outByte = tagRing[ringPos]
                        tagRing[ringPos] = incomingTagByte
                        ringPos = (ringPos + 1) % tagLen

                        b[off + written] = outByte
                        // macBuf collects the released ciphertext so the MAC is updated once per
                        // chunk; bytes still held in the ring never enter the MAC, which keeps the
                        // tag out of its own input.
                        macBuf[macLen++] = outByte
                        written++
                        if (written == len) break
                        bi++
                    }
                    if (macLen > 0) mac.update(macBuf, 0, macLen)
                }
                return written
            }
        }

        // 3) Build AES-CTR cipher and wrap
        val cipher = Cipher.getInstance("AES/CTR/NoPadding").apply {
            // CipherInputStream pulls ciphertext from macIn, so decryption and tag checking
            // advance together as the caller reads.
            init(Cipher.DECRYPT_MODE, encK, IvParameterSpec(iv))
        }
        val plaintext = CipherInputStream(macIn, cipher)
        return plaintext
    }

    // ---------- helpers ----------

    class HeaderInfo(
        private val version: Int,
        private val kdfName: String,
        private val iterations: Int,
        private val salt: ByteArray,
        private val cipherName: String,
        private val iv: ByteArray,
        private val tagLenBytes: Int,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is HeaderInfo) return false
            if (version != other.version) return false
            if (kdfName != other.kdfName) return false
            if (iterations != other.iterations) return false
            if (salt != other.salt) return false
            if (cipherName != other.cipherName) return false
            if (iv != other.iv) return false
            if (tagLenBytes != other.tagLenBytes) return false

            return true
        }

        override fun hashCode(): Int {
            var result = version.hashCode()
            result = 31 * result + kdfName.hashCode()
            result = 31 * result + iterations
            result = 31 * result + salt.contentHashCode()
            result = 31 * result + cipherName.hashCode()
            result = 31 * result + iv.contentHashCode()
            result = 31 * result + tagLenBytes
            return result
        }

        /**
         * Salt and IV are printed as their byte values.
         */
        override fun toString(): String {
            return "HeaderInfo(version=$version, kdfName=${kdfName}, iterations=$iterations, " +
                    "salt=${salt.contentToString()}, cipherName=${cipherName}, iv=${iv.contentToString()}, " +
                    "tagLenBytes=${tagLenBytes})"
        }
    }

    /**
     * decrypt compares these four bytes before reading anything else.
     */
    private val MAGIC = byteArrayOf('S'.code.toByte(), 'B'.code.toByte(), 'K'.code.toByte(), '2'.code.toByte())
    private const val VERSION: Byte = 0x03
    private const val KDF_NAME = "PBKDF2-HMAC-SHA256"
    private const val CIPHER_NAME = "AES-256-CTR"

    /** A shorter tag would be too easy to guess; the backups write 32 bytes. */
    private const val MIN_TAG_LEN = 16
}
