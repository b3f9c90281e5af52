/*
 * A single entry point for image loads, so they follow the same host rewrite as the HTTP client.
 */
package io.legado.app.help.glide

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import io.legado.app.help.http.toAppHost
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

object ImageLoader {
    /** A Glide request for the image at [url], sent to the app's HTTP host (see toAppHost). */
    fun load(context: Context, url: String?): RequestBuilder<Drawable> =
        Glide.with(context).load(url?.toHttpUrlOrNull()?.toAppHost()?.toString() ?: url)
}
