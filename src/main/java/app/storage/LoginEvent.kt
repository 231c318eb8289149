package app.storage

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES (CBC, PKCS#5 padding) decryption of a stored blob with the key and IV given to [init];
 * loadCipherKey derives the app's cipher key with it.
 */
class LoginEvent {
    private val cipher: Cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")

    fun init(key: ByteArray, iv: ByteArray) {
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
    }

    fun transform(data: ByteArray): ByteArray = cipher.doFinal(data)
}
