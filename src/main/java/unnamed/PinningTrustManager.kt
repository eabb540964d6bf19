/*
 * Checks server certificate chains in two steps. First, the default X509 trust manager built from
 * the given key store validates the chain. Then at least one certificate must have a public key
 * whose Base64-encoded SHA-256 hash appears in the pin list. That list joins built-in entries with
 * comma-separated pins read from the Koin property extra_pins.
 */
package unnamed

import android.util.Base64
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import org.koin.core.component.KoinComponent

class PinningTrustManager @Throws(KeyStoreException::class, NoSuchAlgorithmException::class) constructor(
        keyStore: KeyStore?
) : X509TrustManager, KoinComponent {

    private val LOG_TAG = PinningTrustManager::class.java.canonicalName

    /**
     * Koin is read at construction, so it must be started before this class is created. Blank
     * pieces are dropped, so an unset or empty property adds nothing, and repeated pins do no harm
     * because only membership is tested.
     */
    private val pins = listOf(
            "F044xtKJkcmw4NVhF30jp6spzsjBZruQ5TE4Co/u7hI=",
            "4oU/OGIZOku79vpeULZc5LuqnaBQ8KWXuhwW78dTPBE=",
            "KaOeTO2y9STXPJlg5sAAXN+xnHl+LRia5TeEjMZ3GXk=",
            "F044xtKJkcmw4NVhF30jp6spzsjBZruQ5TE4Co/u7hI=",
            "Wf7jgZ72lDCyipo/rGj3FsNNqJxy24nItoD+t7bAJVg=",
            "8iEiNA1Mr3gkVf4XzzM1kgKMuCTaK+Xo+PdTrt4blp0=",
            "HUpoyWBuXv11BNbaRwggWanIAwSf0kOT4crMC5vDhn4=",
            "LD6FGsvX4aiFzGCZacN4l0tpFT+ocCBrqEdiwDyls00=",
            "F044xtKJkcmw4NVhF30jp6spzsjBZruQ5TE4Co/u7hI=",
            "HUpoyWBuXv11BNbaRwggWanIAwSf0kOT4crMC5vDhn4="
    ) + getKoin().getProperty<String>("extra_pins").orEmpty().split(",").filter { it.isNotBlank() }

    private val defaultTrustManager: X509TrustManager?

    init {
        val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null key store makes the factory fall back to the platform's default trust store.
        trustManagerFactory.init(keyStore)
        val trustManagers = trustManagerFactory.trustManagers
        // Reported as NoSuchAlgorithmException to match the exceptions the constructor declares.
        if (trustManagers.isEmpty()) {
            throw NoSuchAlgorithmException("no trust manager found")
        }
        defaultTrustManager = trustManagers.filterIsInstance<X509TrustManager>().firstOrNull()
    }

    override fun checkClientTrusted(certificates: Array<X509Certificate>?, authType: String?) {

    }

    @Throws(CertificateException::class)
    override fun checkServerTrusted(certificates: Array<X509Certificate>?, authType: String?) {
        // The chain has to be valid for the key store before its pins count
        defaultTrustManager?.checkServerTrusted(certificates!!, authType)
        // One pinned certificate anywhere in the chain, leaf or CA, is enough; a null chain fails
        // here with a NullPointerException.
        for (certificate in certificates!!) {
            if (isPinnedCertificate(certificate)) {
                return
            }
        }
        throw CertificateException("No valid pins found in chain!")
    }


    override fun getAcceptedIssuers(): Array<X509Certificate>? {
        return null
    }

    @Throws(CertificateException::class)
    private fun isPinnedCertificate(certificate: X509Certificate): Boolean {
        return try {
            val sha256 = MessageDigest.getInstance("SHA-256")
            // The hash covers the encoded public key, not the whole certificate, so a reissued
            // certificate with the same key still matches.
            val publicKeyBytes = certificate.publicKey.encoded

            sha256.update(publicKeyBytes, 0, publicKeyBytes.size)

            // NO_WRAP keeps the result on one line with no trailing newline, so it can equal the
            // stored strings.
            val pin = Base64.encodeToString(sha256.digest(), Base64.NO_WRAP)

            pin in pins
        } catch (e: NoSuchAlgorithmException) {
            throw CertificateException(e)
        }

    }
}
