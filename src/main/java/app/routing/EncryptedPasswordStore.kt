/*
 * Keeps one password encrypted under an AES key in the Android keystore, with the Base64
 * ciphertext and its IV saved in private shared preferences opened through the currently focused
 * activity. Callers first get a Cipher from createCipher. In encrypt mode the provider picks the
 * IV, and in decrypt mode the saved IV is used. That cipher is then passed to encryptPassword or
 * decryptPassword. The keystore instance is cached in the companion object and shared by every
 * instance. When the key has been permanently invalidated, createCipher wipes the saved data and
 * key, generates a new key and retries.
 */
package app.routing

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import android.util.Base64
import app.lifecycle.ActivityTracker
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.nio.charset.Charset
import java.security.Key
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.KeyGenerator
import javax.crypto.spec.IvParameterSpec

class EncryptedPasswordStore {
    private val prefsName = "BriteLinHelper"
    private val encryptedPasswordKey = "ENCRYPTED_SID_LOGIN_SHARED_PREF_KEY"
    private val ivKey = "ENCRYPTION_IV_SHARED_PREF_KEY"

    private val keyAlias = "SID_LOGIN"

    /**
     * Loads the AndroidKeyStore on the first call and returns the cached instance after that; if
     * getInstance throws, null is returned and the next call tries again.
     */
    companion object KeyStoreHolder {
        private var keyStore: KeyStore? = null

        fun loadKeyStore(): KeyStore? = keyStore ?: run {
            try {
                keyStore = KeyStore.getInstance("AndroidKeyStore")
                keyStore?.load(null)
            } catch (e: Exception) { }
            keyStore
        }
    }

    /**
     * The block mode and padding here must match the AES/CBC/PKCS7 transformation built in
     * createCipher and isKeyInvalid, or cipher init fails; the key also requires user
     * authentication.
     */
    private fun createKeySpec(): KeyGenParameterSpec {
        return KeyGenParameterSpec.Builder(keyAlias,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
            .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
            .setUserAuthenticationRequired(true)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
            .build()
    }

    private fun base64Decode(string: String): ByteArray {
        return Base64.decode(string, Base64.DEFAULT)
    }

    /**
     * Null when no activity has focus, so every read then returns null and every write is silently
     * dropped.
     */
    private fun getPreferences() = ActivityTracker.focusedActivity?.getSharedPreferences(
            prefsName,
            Context.MODE_PRIVATE)

    private fun getEncryptedPassword() = ActivityTracker.focusedActivity
            ?.let { getPreferences()?.getString(encryptedPasswordKey, null) }

    /**
     * commit writes synchronously, so the IV is on disk before saveEncryptedPassword runs.
     */
    private fun saveIv(iv: ByteArray) {
        val editor = getPreferences()?.edit()
        val ivString = base64Encode(iv)
        editor?.putString(ivKey, ivString)
        editor?.commit()
    }

    private fun saveEncryptedPassword(encryptedPassword: String) {
        val editor = getPreferences()?.edit()
        editor?.putString(encryptedPasswordKey, encryptedPassword)
        editor?.commit()
    }

    /**
     * Only initialises a generator with the spec and generates no key; any exception from
     * getInstance or init means false.
     */
    fun canCreateKey() = try {
        KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
            ?.init(createKeySpec())
        true
    } catch (exception: Exception) {
        false
    }

    /**
     * Removes the ciphertext and IV before deleting the keystore entry; a failure to delete is
     * ignored.
     */
    fun clearStoredKey() {
        getPreferences()?.edit()?.apply {
            remove(encryptedPasswordKey)
            remove(ivKey)
            commit()
        }
        KeyStoreHolder.loadKeyStore()?.apply {
            try { deleteEntry(keyAlias) } catch (exception: Exception) { }
        }
    }

    /**
     * Returns null when the keystore is unavailable, no key exists under the alias, or init
     * throws; in decrypt mode a missing saved IV makes the !! throw, which is caught and also
     * gives null.
     */
    fun createCipher(mode: Int): Cipher? { // Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE
        try {
            Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" +
                    KeyProperties.BLOCK_MODE_CBC + "/" +
                    KeyProperties.ENCRYPTION_PADDING_PKCS7).run cipher@{
                KeyStoreHolder.loadKeyStore()?.run {
                    val key = getKey(keyAlias, null) ?: return null
                    if (mode == Cipher.ENCRYPT_MODE) {
                        // Encrypt mode gets a fresh IV from the provider. encryptPassword stores it
                        // with the ciphertext, and decryption needs exactly that IV later.
                        init(mode, key)
                    } else {
                        init(mode,
                            key,
                            IvParameterSpec(getStoredIv()!!)
                        )
                    }
                    return this@cipher
                }
            }
        } catch (e: KeyPermanentlyInvalidatedException) {
            // The old ciphertext can't be decrypted with a new key, so clearing it first keeps the
            // saved password, IV and key consistent; the recursive call then builds the cipher
            // from the fresh key.
            clearStoredKey()
            getOrCreateKey()
            return createCipher(mode)
        } catch (e: Exception) { }
        return null
    }

    /**
     * Returns null when nothing is saved or when decryption throws, for example because the cipher
     * was built from a different key or IV.
     */
    fun decryptPassword(cipher: Cipher): String? {
        try {
            val encryptedPassword = getEncryptedPassword() ?: return null
            val decodedPassword = base64Decode(encryptedPassword)

            val inputStream = ByteArrayInputStream(decodedPassword)
            val cipherInputStream = CipherInputStream(inputStream, cipher)

            val numbers = mutableListOf<Byte>()
	        // Reading one byte at a time until -1 collects the whole plaintext, with the final
	        // block unpadded when the stream hits the end.
	        var readByte = cipherInputStream.read()
            while (readByte != -1) {
                numbers.add(readByte.toByte())
                readByte = cipherInputStream.read()
            }
            cipherInputStream.close()
            val values = ByteArray(numbers.size)
            for (i in values.indices) {
                values[i] = numbers[i]
            }
            return String(values, Charset.defaultCharset())
        } catch (exception: Exception) {
            return null
        }
    }

    fun base64Encode(data: ByteArray): String {
        return Base64.encodeToString(data, Base64.DEFAULT)
    }

    fun encryptPassword(cipher: Cipher, password: String): Boolean {
        try {
            // Empty passwords are refused and not saved.
            if (password.isEmpty()) return false
            val outputStream = ByteArrayOutputStream()
            val cipherOutputStream = CipherOutputStream(outputStream, cipher)
            cipherOutputStream.write(password.toByteArray(Charset.defaultCharset()))
            cipherOutputStream.flush()
            // close runs the final block with padding. A 5-byte password becomes 16 ciphertext
            // bytes, and a 16-byte password becomes 32 because PKCS7 then adds a whole padding
            // block.
            cipherOutputStream.close()
            val encryptedBytes = outputStream.toByteArray()
            val encryptedData = base64Encode(encryptedBytes)
            // The IV is read from the same cipher that produced this ciphertext, so decryption
            // later uses the matching IV.
            saveIv(cipher.iv)
            saveEncryptedPassword(encryptedData)
            return true
        } catch (exception: Throwable) {
            return false
        }
    }

    fun getStoredIv() = getPreferences()?.getString(ivKey, null)?.let { base64Decode(it) }

    /**
     * Returns the existing key, or else generates a new one under the alias; an exception during
     * lookup counts as no key.
     */
    fun getOrCreateKey(): Key? {
        return KeyStoreHolder.loadKeyStore()?.run {
            val key = try { getKey(keyAlias, null)
                             } catch (e: Exception) { null }
            key ?: KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
                ?.apply { init(createKeySpec()) }
                ?.generateKey()
        }
    }

    /**
     * True when the keystore or key is missing or when decrypt init throws. When no IV is saved,
     * init is skipped and the method returns false.
     */
    fun isKeyInvalid(): Boolean {
        try {
            val key = KeyStoreHolder.loadKeyStore()?.run {
                getKey(keyAlias, null) ?: return true
            } ?: return true
            Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" +
                    KeyProperties.BLOCK_MODE_CBC + "/" +
                    KeyProperties.ENCRYPTION_PADDING_PKCS7).run {
                // A new instance reads the same preferences, because getStoredIv depends only on
                // the focused activity.
                EncryptedPasswordStore().getStoredIv()?.let { iv -> init(Cipher.DECRYPT_MODE, key, IvParameterSpec(iv)) }
            }
        } catch (keyPermanentlyInvalidated: KeyPermanentlyInvalidatedException) {
            return true
        } catch (exception: Exception) {
            return true
        }
        return false
    }
}
