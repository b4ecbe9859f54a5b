package at.dorrotra.securityapp.ui.login

import android.security.keystore.KeyGenParameterSpec
import app.routing.EncryptedPasswordStore
import java.io.InputStream
import java.io.OutputStream
import java.security.AlgorithmParameters
import java.security.InvalidKeyException
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import javax.crypto.Cipher
import javax.crypto.CipherSpi
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * The device's "AndroidKeyStore" (secure hardware Robolectric lacks): it generates AES keys for a
 * KeyGenParameterSpec and keeps them under their alias; a key never leaves it, so only its own
 * cipher uses it (AES/CBC/PKCS7Padding, done by the JVM's AES/CBC/PKCS5Padding: the same padding
 * for 16-byte blocks).
 */
object DeviceKeyStore : Provider("AndroidKeyStore", "1.0", "device keystore") {
    private val stored = mutableMapOf<String, DeviceKey>()

    class DeviceKey(val bytes: ByteArray) : SecretKey {
        override fun getAlgorithm() = "AES"
        override fun getFormat(): String? = null
        override fun getEncoded(): ByteArray? = null
    }

    class Store : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = stored[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCreationDate(alias: String): Date? = null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) { stored[alias] = key as DeviceKey }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) { stored.remove(alias) }
        override fun engineAliases() = Collections.enumeration(stored.keys.toList())
        override fun engineContainsAlias(alias: String) = alias in stored
        override fun engineSize() = stored.size
        override fun engineIsKeyEntry(alias: String) = alias in stored
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    }

    class Generator : KeyGeneratorSpi() {
        private var alias: String? = null
        override fun engineInit(random: SecureRandom?) = throw UnsupportedOperationException("needs a KeyGenParameterSpec")
        override fun engineInit(keysize: Int, random: SecureRandom?) = throw UnsupportedOperationException("needs a KeyGenParameterSpec")
        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) { alias = (params as KeyGenParameterSpec).keystoreAlias }
        override fun engineGenerateKey(): SecretKey =
            DeviceKey(ByteArray(32).also { SecureRandom().nextBytes(it) }).also { stored[alias!!] = it }
    }

    class Aes : CipherSpi() {
        private val c = Cipher.getInstance("AES/CBC/PKCS5Padding", "SunJCE")
        private fun raw(key: Key) = SecretKeySpec((key as? DeviceKey ?: throw InvalidKeyException("not a keystore key")).bytes, "AES")
        override fun engineSetMode(mode: String) {}
        override fun engineSetPadding(padding: String) {}
        override fun engineGetBlockSize() = 16
        override fun engineGetOutputSize(inputLen: Int) = c.getOutputSize(inputLen)
        override fun engineGetIV(): ByteArray? = c.iv
        override fun engineGetParameters(): AlgorithmParameters? = c.parameters
        override fun engineInit(opmode: Int, key: Key, random: SecureRandom?) = c.init(opmode, raw(key), random)
        override fun engineInit(opmode: Int, key: Key, params: AlgorithmParameterSpec?, random: SecureRandom?) = c.init(opmode, raw(key), params, random)
        override fun engineInit(opmode: Int, key: Key, params: AlgorithmParameters?, random: SecureRandom?) = c.init(opmode, raw(key), params, random)
        override fun engineUpdate(input: ByteArray, offset: Int, len: Int): ByteArray? = c.update(input, offset, len)
        override fun engineUpdate(input: ByteArray, offset: Int, len: Int, output: ByteArray, outOffset: Int) = c.update(input, offset, len, output, outOffset)
        override fun engineDoFinal(input: ByteArray?, offset: Int, len: Int): ByteArray = c.doFinal(input ?: ByteArray(0), offset, len)
        override fun engineDoFinal(input: ByteArray?, offset: Int, len: Int, output: ByteArray, outOffset: Int) = c.doFinal(input ?: ByteArray(0), offset, len, output, outOffset)
    }

    init {
        put("KeyStore.AndroidKeyStore", Store::class.java.name)
        put("KeyGenerator.AES", Generator::class.java.name)
        put("Cipher.AES/CBC/PKCS7Padding", Aes::class.java.name)
    }

    /** The device boots with an empty keystore. */
    fun install() { stored.clear(); Security.addProvider(this) }

    /** Also drops the app's cached handle to this keystore, as a new process would. */
    fun remove() {
        Security.removeProvider(name)
        stored.clear()
        EncryptedPasswordStore::class.java.getDeclaredField("keyStore").apply { isAccessible = true }.set(null, null)
    }
}
