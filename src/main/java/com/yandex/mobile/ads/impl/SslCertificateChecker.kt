/*
 * Decides whether an Android SSL error may be overridden: it returns true only when the SDK
 * configuration loads and is enabled, the error has no host-name mismatch, an X.509 certificate is
 * present, and a trust manager built from TrustConfig accepts that certificate. Any exception
 * thrown during that check yields false.
 */
package com.yandex.mobile.ads.impl

import android.content.Context
import android.net.http.SslError
import java.security.KeyStore
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/** Decides whether an SSL error may be ignored by checking its certificate with the SDK trust manager. */
internal class SslCertificateChecker : SslErrorChecker {

    private val certificateValidator: X509TrustManager by lazy(ValidatorFactory)

    override fun isCertificateTrusted(context: Context, sslError: SslError): Boolean {
        val adConfig = SdkComponents.getInstance().load(context) ?: return false
        // Host mismatch is rejected up front because checkServerTrusted validates the chain, not
        // the host name.
        if (!adConfig.isEnabled || sslError.hasError(SslError.SSL_IDMISMATCH)) return false
        val cert: X509Certificate = sslError.certificate.x509Certificate ?: return false
        val trustManager = TrustManagers.create(TrustConfig(context))
        return try {
            // The certificate is checked alone as a one-element chain with the fixed auth type
            // "RSA".
            trustManager.checkServerTrusted(arrayOf(cert), "RSA")
            true
        } catch (e: Exception) {
            Logger.d()
            false
        }
    }

    /**
     * Implementing the function type lets the companion serve directly as the lazy initializer, so
     * invoke runs only when certificateValidator is first read.
     */
    private companion object ValidatorFactory : () -> X509TrustManager {
        override fun invoke(): X509TrustManager {
            // Platform default trust manager backed by the system key store
            val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            factory.init(null as KeyStore?)
            // first() throws NoSuchElementException if the factory returns no X509TrustManager.
            return factory.trustManagers.filterIsInstance<X509TrustManager>().first()
        }
    }
}
