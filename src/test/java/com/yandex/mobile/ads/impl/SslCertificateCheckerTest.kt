/*
 * Checks SslCertificateChecker against a PKCS12 store copied into the SDK trust file, changing the
 * saved config and error type between calls.
 */
package com.yandex.mobile.ads.impl

import android.net.http.SslCertificate
import android.net.http.SslError
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SslCertificateCheckerTest {
    @Test
    fun trustsWithEnabledConfigAndStore() {
        val context = RuntimeEnvironment.getApplication()
        val file = TrustConfig(context).file
        file.writeBytes(javaClass.getResource("/ad_trust.p12")!!.readBytes())
        // The certificate is one of the store's own accepted issuers, so config, error type or a
        // missing store decide each result.
        val cert = SslCertificate(TrustManagers.create(TrustConfig(context)).acceptedIssuers[0])
        fun checked(enabled: Boolean, error: Int = SslError.SSL_UNTRUSTED): Boolean {
            // commit writes synchronously, so the next check sees this value.
            context.getSharedPreferences("ad_config", 0).edit().putBoolean("enabled", enabled).commit()
            return SslCertificateChecker().isCertificateTrusted(context, SslError(error, cert, ""))
        }
        assertTrue(checked(true))
        assertFalse(checked(true, SslError.SSL_IDMISMATCH))
        assertFalse(checked(false))
        file.delete()
        assertFalse(checked(true))
    }
}
