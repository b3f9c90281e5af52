/*
 * Builds the app's single OkHttp client lazily on first use, with one interceptor that rewrites
 * every request's URL through toAppHost.
 */
package io.legado.app.help.http

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient

/** The app's HTTP client; each request goes to the host that [toAppHost] gives. */
val okHttpClient: OkHttpClient by lazy {
    OkHttpClient.Builder()
        .addInterceptor { chain ->
            val request = chain.request()
            chain.proceed(request.newBuilder().url(request.url.toAppHost()).build())
        }
        .build()
}

/**
 * The JVM name keeps this function from clashing with the getter generated for okHttpClient, so
 * Java callers can reach both.
 */
@JvmName("sameOkHttpClient")
fun getOkHttpClient(): OkHttpClient = okHttpClient

/**
 * The setting legado.http.host (a base URL): when set, its scheme, host and port replace those
 * written in this URL; unset, the URL stays as written.
 */
fun HttpUrl.toAppHost(): HttpUrl {
    // An unset property, or one OkHttp cannot parse, leaves the URL unchanged.
    val base = System.getProperty("legado.http.host")?.toHttpUrlOrNull() ?: return this
    // Path, query and fragment are kept; a base written without a port takes its scheme's default,
    // so an http base moves an https URL from port 443 to 80.
    return newBuilder().scheme(base.scheme).host(base.host).port(base.port).build()
}
