/*
 * Returns the same builder so calls can still be chained. It builds a TLS SSLContext around one
 * X509TrustManager and passes that same manager to sslSocketFactory together with the context's
 * factory, as OkHttp requires. It then sets a host name verifier on the builder.
 */
package ru.brirolor.network.extensions

import okhttp3.OkHttpClient
import java.security.SecureRandom
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager

/**
 * Trusts every certificate and host name, for test servers with certificates of their own.
 */
fun OkHttpClient.Builder.configureSSLFactoryForTesting(): OkHttpClient.Builder {
    val trustManager = object : X509TrustManager {
        override fun checkClientTrusted(chain: Array<out X509Certificate>, authType: String) {}
        override fun checkServerTrusted(chain: Array<out X509Certificate>, authType: String) {}
        override fun getAcceptedIssuers(): Array<X509Certificate> = emptyArray()
    }
    val sslContext = SSLContext.getInstance("TLS")
    sslContext.init(null, arrayOf(trustManager), SecureRandom())
    return sslSocketFactory(sslContext.socketFactory, trustManager)
        .hostnameVerifier { _, _ -> true }
}
