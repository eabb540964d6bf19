/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5Padding, exchanging ciphertext as Base64 text.
 * createCipher fills a private CipherBuilder with fixed algorithm names plus the caller's key,
 * salt and IV, and build turns the IV and random-source name into objects. On every encrypt or
 * decrypt the key is derived again: the password is digested, the digest is Base64-encoded, and
 * that text goes through PBKDF2 with the salt. Only the two safe wrappers are public, and they
 * turn every failure into a fallback value.
 */
package app.resources2

import android.util.Base64
import java.nio.charset.Charset
import java.security.Key
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

/**
 * Reads every setting from the builder on each call. Instances come only from CipherBuilder.build,
 * since the constructor is private.
 */
class CryptoSettings private constructor(private val builder: CryptoSettings.CipherBuilder) {

        /**
         * Null input gives null, and so does any failure, such as malformed Base64 or ciphertext
         * that does not decrypt under this key, so callers can't tell these cases apart.
         */
        fun decryptSafe(value: String?): String? {
        return try {
            decrypt(value)
        } catch (ignored: Exception) {
            null
        }
    }

    fun encryptSafe(value: String?): String? {
        try {
            val result = encrypt(value)
            // Decoding the fresh output only checks that it is well-formed Base64; the decoded
            // bytes are discarded.
            Base64.decode(result, builder.base64Mode)
            return result
        } catch (ignored: Exception) {
        }
        // Unlike decryptSafe, a failure here yields an empty string, not null.
        return ""
    }

        @Throws(Exception::class)
    private fun decrypt(value: String?): String? {
        if (value == null) return null
        val bytesEncrypted: ByteArray = Base64.decode(value, builder.base64Mode)
        // The same password and salt always produce the same key, and the digest and PBKDF2 work
        // is repeated on each call.
        val key: Key = deriveKey(hashPasswordChars(builder.password))
        val cipher: Cipher = Cipher.getInstance(builder.transformation)
        cipher.init(Cipher.DECRYPT_MODE, key, builder.ivParameterSpec, builder.secureRandom)

        val bytesDecrypted = cipher.doFinal(bytesEncrypted)
        // Output is read as UTF-8 whatever charsetName says, which matches encrypt while
        // charsetName stays UTF8 as createBuilder sets it.
        return String(bytesDecrypted, Charsets.UTF_8)
    }

        @Throws(Exception::class)
    private fun encrypt(value: String?): String? {
        if (value == null) return null

        val key = deriveKey(hashPasswordChars(builder.password))

        val charset: Charset = Charset.forName(builder.charsetName)
        val bytes: ByteArray = value.toByteArray(charset)
        val cipher: Cipher = Cipher.getInstance(builder.transformation)
        cipher.init(Cipher.ENCRYPT_MODE, key, builder.ivParameterSpec, builder.secureRandom)

        val bytesEncrypted = cipher.doFinal(bytes)
        // PKCS5 padding rounds the byte count up to the next multiple of 16 before Base64
        // encoding, e.g. 5 bytes give 16 and exactly 16 bytes give 32.
        return Base64.encodeToString(bytesEncrypted, builder.base64Mode)
    }

    @Throws(Exception::class)
    private fun deriveKey(password: CharArray): SecretKey {
        // PBEKeySpec takes keyLength in bits, so 128 yields a 16-byte key. Its encoded bytes are
        // rewrapped under keyAlgorithm so Cipher accepts them as an AES key.
        return SecretKeySpec(
            SecretKeyFactory.getInstance(builder.secretKeyType).generateSecret(
                PBEKeySpec(
                    password,
                    builder.salt.toByteArray(
                        Charset.forName(
                            builder.charsetName
                        )
                    ),
                    builder.iterationCount,
                    builder.keyLength
                )
            ).encoded,
            builder.keyAlgorithm
        )
    }

    @Throws(Exception::class)
    private fun hashPasswordChars(strPassword: String): CharArray {
        val messageDigest: MessageDigest = MessageDigest.getInstance(builder.digestAlgorithm)
        builder.charsetName?.let {
            messageDigest.update(strPassword.toByteArray(Charset.forName(it)))
        }
        val digestBytes: ByteArray = messageDigest.digest()

        // The Base64 text of the digest, not the raw password, is what PBKDF2 receives as its
        // password.
        val result = Base64.encodeToString(digestBytes, Base64.NO_PADDING)
        return result.toCharArray()
    }

        companion object CipherFactory {

        
        fun createCipher(key: String, salt: String, iv: ByteArray): CryptoSettings {
            return CipherBuilder.BuilderFactory.createBuilder(key, salt, iv).build()
        }

    }
    /**
     * createBuilder sets every field except secureRandom and ivParameterSpec, which build derives,
     * so the defaults below are overwritten before use.
     */
    private class CipherBuilder {
        var password: String = ""
            private set
        var keyAlgorithm: String = "AES"
            private set
        var keyLength: Int = 0
            private set
        var salt: String = "bajlando"
            private set
        private var iv = ByteArray(0)
        var secretKeyType: String? = null
            private set
        var transformation: String? = null
            private set
        var digestAlgorithm: String? = null
            private set
        private var secureRandomAlgorithm: String? = null
        var secureRandom: SecureRandom? = null
            private set
        var charsetName: String? = "UTF8"
            private set
        var iterationCount: Int = 0
            private set
        var base64Mode = 0
            private set
        var ivParameterSpec: IvParameterSpec? = null
            private set

        fun setIvParameterSpec(ivParameterSpec: IvParameterSpec): CipherBuilder {
            this.ivParameterSpec = ivParameterSpec
            return this
        }

        private fun setPassword(password: String): CipherBuilder {
            this.password = password
            return this
        }

        private fun setKeyAlgorithm(keyAlgorithm: String): CipherBuilder {
            this.keyAlgorithm = keyAlgorithm
            return this
        }

        fun setKeyLength(keyLength: Int): CipherBuilder {
            this.keyLength = keyLength
            return this
        }

        private fun setSalt(salt: String): CipherBuilder {
            this.salt = salt
            return this
        }

        private fun setSecretKeyType(secretKeyType: String): CipherBuilder {
            this.secretKeyType = secretKeyType
            return this
        }

        fun setSecureRandom(secureRandom: SecureRandom): CipherBuilder {
            this.secureRandom = secureRandom
            return this
        }

        fun setSecureRandomAlgorithm(secureRandomAlgorithm: String): CipherBuilder {
            this.secureRandomAlgorithm = secureRandomAlgorithm
            return this
        }

        private fun setTransformation(transformation: String): CipherBuilder {
            this.transformation = transformation
            return this
        }

        private fun setBase64Mode(base64Mode: Int): CipherBuilder {
            this.base64Mode = base64Mode
            return this
        }

        private fun setCharsetName(charsetName: String): CipherBuilder {
            this.charsetName = charsetName
            return this
        }

        fun setDigestAlgorithm(digestAlgorithm: String): CipherBuilder {
            this.digestAlgorithm = digestAlgorithm
            return this
        }

        fun setIterationCount(iterationCount: Int): CipherBuilder {
            this.iterationCount = iterationCount
            return this
        }

        fun setIv(iv: ByteArray): CipherBuilder {
            this.iv = iv
            return this
        }

        /**
         * Must run after iv and secureRandomAlgorithm are set, since it turns them into the
         * objects Cipher.init receives.
         */
        fun build(): CryptoSettings {
            setSecureRandom(SecureRandom.getInstance(secureRandomAlgorithm))
            setIvParameterSpec(IvParameterSpec(iv))
            return CryptoSettings(this)
        }

        companion object BuilderFactory {

            
            /**
             * The IV passed in must be 16 bytes for AES/CBC, or Cipher.init throws and the safe
             * wrappers return their fallback values.
             */
            fun createBuilder(key: String, salt: String, iv: ByteArray): CryptoSettings.CipherBuilder {
                return CryptoSettings.CipherBuilder().setIv(iv).setPassword(key).setSalt(salt)
                    .setKeyLength(128).setKeyAlgorithm("AES").setCharsetName("UTF8")
                    .setIterationCount(1).setDigestAlgorithm("SHA1").setBase64Mode(Base64.DEFAULT)
                    .setTransformation("AES/CBC/PKCS5Padding").setSecureRandomAlgorithm("SHA1PRNG")
                    .setSecretKeyType("PBKDF2WithHmacSHA1")
            }

        }

    }
}
