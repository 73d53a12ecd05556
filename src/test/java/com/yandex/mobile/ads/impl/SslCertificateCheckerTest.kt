package com.yandex.mobile.ads.impl

import android.net.http.SslCertificate
import android.net.http.SslError
import org.junit.Assert.assertEquals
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
        val error = SslError(0, SslCertificate(TrustManagers.create(TrustConfig(context)).acceptedIssuers[0]), "")
        val prefs = context.getSharedPreferences("ad_config", 0)
        val checked = { enabled: Boolean ->
            prefs.edit().putBoolean("enabled", enabled).commit()
            SslCertificateChecker().isCertificateTrusted(context, error)
        }
        assertEquals(true, checked(true))
        assertEquals(false, checked(false))
        file.delete()
        assertEquals(false, checked(true))
    }
}
