package com.yandex.mobile.ads.impl

import android.content.Context
import android.net.http.SslError

/** Tells whether an SSL error may be ignored. */
internal interface SslErrorChecker {
    /**
     * True only when this error may be ignored for this context.
     */
    fun isCertificateTrusted(context: Context, sslError: SslError): Boolean
}
