package com.yandex.mobile.ads.impl

import android.content.Context
import android.util.Log
import java.io.File
import java.security.KeyStore
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/** The SDK's saved ad config. */
internal class AdConfig(val isEnabled: Boolean)

/** The SDK's shared parts. */
internal object SdkComponents {
    fun getInstance() = this

    /** The saved ad config, if any. */
    fun load(context: Context) = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE)
        .takeIf { it.contains("enabled") }?.let { AdConfig(it.getBoolean("enabled", false)) }
}

/** Where the SDK's trust store is saved. */
internal class TrustConfig(context: Context) {
    /**
     * Kept in the app's private files directory.
     */
    val file = File(context.filesDir, "ad_trust.p12")
}

/** Makes the SDK trust manager; an absent store trusts nothing. */
internal object TrustManagers {
    fun create(config: TrustConfig): X509TrustManager {
        val store = KeyStore.getInstance("PKCS12")
        // With no file, load(null, null) leaves the store empty, so the trust manager accepts no
        // issuer. use() accepts the null stream.
        config.file.takeIf { it.exists() }?.inputStream().use { store.load(it, null) }
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(store)
        // first() throws NoSuchElementException if the factory yields no X509TrustManager.
        return factory.trustManagers.filterIsInstance<X509TrustManager>().first()
    }
}

/** The SDK's debug log. */
internal object Logger {
    fun d() = Log.d("AdsSdk", "SSL certificate not trusted")
}
